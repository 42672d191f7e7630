/*
 * Request-scoped Spring service whose only own code, entityClass, points the inherited entity
 * operations at OrgaoMovimento.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.OrgaoMovimento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class OrgaoMovimentoService extends AbstractEntityService<OrgaoMovimento> {
	
	@Override
	public Class entityClass() {
		return OrgaoMovimento.class;
	}

}
