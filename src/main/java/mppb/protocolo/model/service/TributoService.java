/*
 * Request-scoped Spring service that gives Tributo the generic entity operations; its own code
 * only names the entity class.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.Tributo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service @Scope("request")
public class TributoService extends AbstractEntityService<Tributo> {
	
	@Override
	public Class entityClass() {
		return Tributo.class;
	}
	
}
