/*
 * Request-scoped Spring service that binds the generic entity service to ProtocoloAssunto. Saving
 * and querying are inherited, with one instance per web request.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.ProtocoloAssunto;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ProtocoloAssuntoService extends AbstractEntityService<ProtocoloAssunto>{

	@Override
	public Class entityClass() {
		return ProtocoloAssunto.class;
	}

}
