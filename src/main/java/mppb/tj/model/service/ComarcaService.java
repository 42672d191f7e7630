/*
 * A request-scoped service that gives the shared entity-service base the Comarca type, for use by
 * TJFacade.
 */
package mppb.tj.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.tj.model.entities.Comarca;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ComarcaService extends AbstractEntityService<Comarca> {

	@Override
	public Class entityClass() {
		return Comarca.class;
	}

}
