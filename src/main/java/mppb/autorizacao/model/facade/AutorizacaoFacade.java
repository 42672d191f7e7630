/*
 * Exposes user, profile and feature lookups as one request-scoped Spring bean, passing each call
 * unchanged to the matching injected entity service and returning its result. Usuario and Perfil
 * searches use the services' inherited search methods. The feature lookup goes to
 * FuncionalidadeService, which works out the user's profile from the login before loading
 * features.
 */
package mppb.autorizacao.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;

import java.util.List;

import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Perfil;
import mppb.autorizacao.model.entities.Sistema;
import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.FuncionalidadeService;
import mppb.autorizacao.model.service.PerfilService;
import mppb.autorizacao.model.service.UsuarioService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AutorizacaoFacade extends AbstractFacade {

	private static final long serialVersionUID = 1L;

	@Autowired
	private UsuarioService usuarioService;
	@Autowired
	private PerfilService perfilService;
	@Autowired
	private FuncionalidadeService funcionalidadeService;

	/**
	 * Calls the inherited pesquisarUm, which returns a single Usuario for the filter rather than a
	 * list.
	 */
	public Usuario pesquisarUmUsuario(Usuario usuario) {
		return usuarioService.pesquisarUm(usuario);
	}

	public List<Usuario> pesquisarUsuario(Usuario usuario) {
		return usuarioService.pesquisar(usuario);
	}

	public List<Perfil> pesquisarPerfil(Perfil perfil) {
		return perfilService.pesquisar(perfil);
	}
	
	/**
	 * The login alone picks the profile, so callers pass no Perfil here.
	 */
	public List<Funcionalidade> pesquisarFuncionalidadesDePerfil(Sistema sistema, String login) {
		return funcionalidadeService.pesquisarFuncionalidadesDePerfil(sistema, login);
	}


}
