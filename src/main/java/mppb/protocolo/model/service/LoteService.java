/*
 * Request-scoped Spring service that ties the inherited entity operations to Lote through
 * entityClass.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.Lote;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LoteService extends AbstractEntityService<Lote> {

	@Override
	public Class entityClass() {
		return Lote.class;
	}
}
