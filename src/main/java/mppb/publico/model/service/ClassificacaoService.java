/*
 * Request-scoped Spring service for Classificacao entities. Each HTTP request gets its own
 * instance, and the class itself only reports Classificacao.class as its entity type.
 */
package mppb.publico.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.recursoshumanos.model.entities.Classificacao;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope("request")
@Service
public class ClassificacaoService extends AbstractEntityService<Classificacao> {

	public Class entityClass() {

		return Classificacao.class;
	}
}
