/*
 * Request-scoped service for GrupoAto records that only names its entity class for the generic
 * base.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.GrupoAto;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GrupoAtoService extends AbstractEntityService<GrupoAto> {

	public Class entityClass() {
		return GrupoAto.class;
	}

}
