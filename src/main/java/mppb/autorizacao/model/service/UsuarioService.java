/*
 * Request-scoped Spring service that gives Usuario entities the inherited AbstractEntityService
 * operations; entityClass names the managed type.
 */
package mppb.autorizacao.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.autorizacao.model.entities.Usuario;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class UsuarioService extends AbstractEntityService<Usuario>{

	public Class<Usuario> entityClass() {
		return Usuario.class;
	}

}
