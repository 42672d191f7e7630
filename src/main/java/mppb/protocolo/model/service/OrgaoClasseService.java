/*
 * Request-scoped Spring service whose only own code, entityClass, points the inherited entity
 * operations at OrgaoClasse.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.OrgaoClasse;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class OrgaoClasseService extends AbstractEntityService<OrgaoClasse> {
	
	@Override
	public Class entityClass() {
		return OrgaoClasse.class;
	}

}
