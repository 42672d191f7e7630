/*
 * A request-scoped service that gives the shared entity-service base the Termo type, for use by
 * TJFacade.
 */
package mppb.tj.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.tj.model.entities.Termo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TermoService extends AbstractEntityService<Termo> {

	@Override
	public Class entityClass() {
		return Termo.class;
	}

}
