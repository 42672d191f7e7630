/*
 * Singleton Spring service for GrupoOrgao entities, with one instance shared by all callers. Its
 * only behavior of its own is reporting GrupoOrgao.class as its entity type.
 */
package mppb.publico.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.publico.model.entities.GrupoOrgao;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class GrupoOrgaoService extends AbstractEntityService<GrupoOrgao> {

	@Override
	public Class entityClass() {

		return GrupoOrgao.class;
	}

}
