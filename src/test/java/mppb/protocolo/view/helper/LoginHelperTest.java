/*
 * Exercises LoginHelper.login against ControleAcessoService. Each case first registers the user's
 * login with the password "segredo" through credenciais and may grant services on a system; only
 * then does it sign in. Sign-in is either by password, with a null or empty token, or by a token
 * issued for the same credentials, passed with a blank Usuario. Successful cases read the granted
 * services from the WeakLogonImpl and the stored user from getUsuarioPersistente. Refused cases
 * match the exception type and its exact message.
 */
package mppb.protocolo.view.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.sistemabase.model.entities.ILogon;
import br.gov.pb.mp.sistemabase.model.entities.Usuario;
import br.gov.pb.mp.sistemabase.model.entities.WeakLogonImpl;
import br.gov.pb.mp.sistemabase.model.service.ControleAcessoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mppb.autorizacao.AutorizacaoTestBase;
import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Sistema;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class LoginHelperTest extends AutorizacaoTestBase {

	@Autowired
	private LoginHelper loginHelper;
	@Autowired
	private ControleAcessoService controleAcesso;

	/**
	 * Registers the login with the fixed password "segredo" on every call, then returns
	 * credentials carrying senha instead. Passing "errada" therefore builds a mismatch on purpose,
	 * and passing "segredo" builds a match.
	 */
	private Usuario credenciais(mppb.autorizacao.model.entities.Usuario usuario, String senha) {
		controleAcesso.cadastrarUsuario(usuario.getLogin(), "segredo");
		Usuario credenciais = new Usuario();
		credenciais.setLogin(usuario.getLogin());
		credenciais.setPassword(senha);
		return credenciais;
	}

	// LH-1: the right password gives the logon with the services granted, and the user record attached.
	@Test
	public void loginComSenha() throws IOException {
		mppb.autorizacao.model.entities.Usuario usuario = usuario();
		// Access is granted before login, since the logon's services are expected to equal exactly
		// this one-element list.
		controleAcesso.concederAcesso(usuario.getLogin(), "PROT", Arrays.asList("protocolo.protocolo.escrita"));
		ILogon logon = loginHelper.login(credenciais(usuario, "segredo"), null, "PROT");

		assertEquals(Arrays.asList("protocolo.protocolo.escrita"), ((WeakLogonImpl) logon).getServicos());
		assertEquals(usuario.getId(), ((mppb.autorizacao.model.entities.Usuario) logon.getUsuarioPersistente()).getId());
	}

	// LH-1: a servant without access to the system gets the features of its default profile; a token
	// signs in too.
	@Test
	public void logonPadraoEToken() throws Exception {
		// Starts empty, yet its first element is read after sistema returns, so sistema is
		// expected to fill it with the member-profile features.
		List<Funcionalidade> membro = new ArrayList<Funcionalidade>();
		Sistema sistema = sistema(membro, new ArrayList<Funcionalidade>());
		mppb.autorizacao.model.entities.Usuario usuario = usuario();
		servidor(usuario, "M");
		// An empty token still signs in with the credentials. The user has no grant on this new
		// system, so the only service expected is the first member feature.
		ILogon logon = loginHelper.login(credenciais(usuario, "segredo"), "", sistema.getSigla());
		assertEquals(Arrays.asList(membro.get(0).getServico()), ((WeakLogonImpl) logon).getServicos());
		assertEquals(usuario.getLogin(), logon.getUsuarioLogado().getLogin());

		controleAcesso.concederAcesso(usuario.getLogin(), sistema.getSigla(), Arrays.asList("a.b.escrita"));
		String token = controleAcesso.emitirToken(credenciais(usuario, "segredo"));
		// A blank Usuario with the token issued above: the token alone must identify the user.
		logon = loginHelper.login(new Usuario(), token, sistema.getSigla());
		assertEquals(usuario.getId(), ((mppb.autorizacao.model.entities.Usuario) logon.getUsuarioPersistente()).getId());
	}

	// Rules of LH-1: a wrong password, a token of another system, an unknown token.
	@Test
	public void loginRecusado() throws Exception {
		mppb.autorizacao.model.entities.Usuario usuario = usuario();
		try {
			// The password differs from the "segredo" that credenciais registers.
			loginHelper.login(credenciais(usuario, "errada"), null, "PROT");
			fail();
		} catch (SystemException e) {
			assertEquals("Login/senha inválidos", e.getMessage());
		}
		// The token is issued for valid credentials, so the next refusal can only come from the
		// system sigla.
		String token = controleAcesso.emitirToken(credenciais(usuario, "segredo"));
		try {
			// A sigla made unique per call, on which this user was never granted access.
			loginHelper.login(new Usuario(), token, "SEM" + unico());
			fail();
		} catch (SystemException e) {
			assertEquals("Usuário não tem autorização de acesso", e.getMessage());
		}
		try {
			loginHelper.login(new Usuario(), "token-desconhecido", "PROT");
			fail();
		} catch (BusinessRuleException e) {
			assertEquals("O token passado está inválido", e.getMessage());
		}
	}
}
