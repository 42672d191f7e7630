/*
 * Request-scoped Spring service that gives Perfil entities the inherited AbstractEntityService
 * operations; entityClass names the managed type.
 */
package mppb.autorizacao.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.autorizacao.model.entities.Perfil;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PerfilService extends AbstractEntityService<Perfil>{

	@Override
	public Class<Perfil> entityClass() {
		return Perfil.class;
	}

}
