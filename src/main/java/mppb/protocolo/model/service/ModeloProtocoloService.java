/*
 * Request-scoped Spring service that ties the inherited entity operations to Modelo through
 * entityClass.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.Modelo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ModeloProtocoloService extends AbstractEntityService<Modelo> {
	
	@Override
	public Class entityClass() {
		return Modelo.class;
	}

}
