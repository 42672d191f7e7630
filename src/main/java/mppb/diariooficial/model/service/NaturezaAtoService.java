/*
 * Request-scoped generic service for NaturezaAto records, whose constants other services use to
 * classify the acts they save.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.NaturezaAto;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class NaturezaAtoService extends AbstractEntityService<NaturezaAto> {

	public Class entityClass() {
		return NaturezaAto.class;
	}
}
