/*
 * Checks the authorization facade's user and profile searches, and how a login is mapped to
 * features. Users, servant records and systems come from AutorizacaoTestBase with unique logins
 * and siglas. Profiles 8 and 9 must already exist in the database.
 */
package mppb.autorizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Perfil;
import mppb.autorizacao.model.entities.Sistema;
import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.facade.AutorizacaoFacade;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AutorizacaoFacadeTest extends AutorizacaoTestBase {

	@Autowired
	private AutorizacaoFacade autorizacaoFacade;

	// AUT-1: a user is found by login; profiles are listed; an unknown login finds nothing.
	@Test
	public void pesquisaUsuarioEPerfil() {
		Usuario usuario = usuario();
		Usuario filtro = new Usuario();
		filtro.setLogin(usuario.getLogin());
		assertEquals(usuario.getId(), autorizacaoFacade.pesquisarUmUsuario(filtro).getId());
		assertEquals(1, autorizacaoFacade.pesquisarUsuario(filtro).size());
		// Profile 8 is not created here; it must already be present.
		assertEquals(1, autorizacaoFacade.pesquisarPerfil(new Perfil(8L)).size());
		// A freshly made login matches no user, so pesquisarUmUsuario returns null.
		filtro.setLogin("ninguem" + unico());
		assertNull(autorizacaoFacade.pesquisarUmUsuario(filtro));
	}

	// AUT-2: a member's login gets the features of profile 8 in the system, a servant's those of 9.
	@Test
	public void funcionalidadesDoPerfil() {
		List<Funcionalidade> membro = new ArrayList<Funcionalidade>(), servidor = new ArrayList<Funcionalidade>();
		Sistema sistema = sistema(membro, servidor);
		Usuario promotor = usuario();
		// Cargo tipo "M" leads to profile 8's features and "S" to profile 9's, as the two
		// assertions below expect.
		servidor(promotor, "M");
		Usuario tecnico = usuario();
		servidor(tecnico, "S");

		Sistema filtro = new Sistema();
		filtro.setSigla(sistema.getSigla());
		// The filter carries only the sigla. The result must equal the one-feature list that
		// sistema() filled for that profile, so features of other systems in the shared profiles
		// are excluded.
		assertEquals(membro, autorizacaoFacade.pesquisarFuncionalidadesDePerfil(filtro, promotor.getLogin()));
		assertEquals(servidor, autorizacaoFacade.pesquisarFuncionalidadesDePerfil(filtro, tecnico.getLogin()));
	}

	// Rules of AUT-2: a login with no servant record, or another system, gets no features.
	@Test
	public void semServidorOuSistemaNenhumaFuncionalidade() {
		// A login with no servant record gets nothing, and a member gets nothing in an unknown
		// sigla.
		Sistema sistema = sistema(new ArrayList<Funcionalidade>(), new ArrayList<Funcionalidade>());
		Usuario semServidor = usuario();
		assertTrue(autorizacaoFacade.pesquisarFuncionalidadesDePerfil(sistema, semServidor.getLogin()).isEmpty());
		Usuario promotor = usuario();
		servidor(promotor, "M");
		Sistema outro = new Sistema();
		outro.setSigla("X" + unico());
		assertTrue(autorizacaoFacade.pesquisarFuncionalidadesDePerfil(outro, promotor.getLogin()).isEmpty());
	}
}
