/*
 * Request-scoped Spring service whose only own code, entityClass, points the inherited entity
 * operations at Numeracao.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.Numeracao;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class NumeracaoService extends AbstractEntityService<Numeracao> {

	@Override
	public Class entityClass() {
		return Numeracao.class;
	}

}
