/*
 * Request-scoped service for GrupoOrgaoClasse. All saving and querying comes from
 * AbstractEntityService, and this class only supplies the entity class it manages.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.GrupoOrgaoClasse;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GrupoOrgaoClasseService extends AbstractEntityService<GrupoOrgaoClasse> {

	@Override
	public Class entityClass() {
		return GrupoOrgaoClasse.class;
	}
	
	
	
	
}
