/*
 * Builds authorization data for the tests through the application's services. usuario saves a
 * user; servidor links a servant record to that user's matrícula through a new cargo and tipo.
 * sistema saves a system with one feature added to each of profiles 8 and 9. Logins, matrículas,
 * siglas and names take numbers from unico, because every module's tests share one database. Call
 * usuario before servidor, since the servant is matched to the user only by matrícula.
 */
package mppb.autorizacao;

import java.util.ArrayList;
import java.util.List;

import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Perfil;
import mppb.autorizacao.model.entities.Sistema;
import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.FuncionalidadeService;
import mppb.autorizacao.model.service.PerfilService;
import mppb.autorizacao.model.service.UsuarioService;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.ServidorService;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.service.CargoService;
import mppb.recursoshumanos.model.service.TipoCargoService;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Users, systems and profile features made through the services (unique logins and siglas: the tests
 * of every module share one database).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class AutorizacaoTestBase {

	@Autowired
	protected UsuarioService usuarioService;
	@Autowired
	protected PerfilService perfilService;
	@Autowired
	protected FuncionalidadeService funcionalidadeService;
	@Autowired
	private ServidorService servidorService;
	@Autowired
	private CargoService cargoService;
	@Autowired
	private TipoCargoService tipoCargoService;

	/**
	 * Keeps the last nine digits of System.nanoTime(), giving 0 to 999,999,999; the values wrap
	 * around once every second of nanoTime.
	 */
	protected static long unico() {
		return System.nanoTime() % 1000000000L;
	}

	/** A user with a new login and matrícula. */
	protected Usuario usuario() {
		// One number is used for login, matrícula and name, so servidor() can reach this user
		// through the matrícula.
		long n = unico();
		Usuario usuario = new Usuario();
		usuario.setLogin("usuario" + n);
		usuario.setMatricula(String.valueOf(n));
		usuario.setNome("Usuário " + n);
		usuarioService.salvar(usuario);
		return usuario;
	}

	/** A servant record for the user's matrícula, whose cargo has the tipo given (M: member). */
	protected void servidor(Usuario usuario, String tipoCargo) {
		// Each call saves a new TipoCargo and Cargo, so the tipo given decides the profile without
		// touching shared rows.
		TipoCargo tipo = new TipoCargo();
		tipo.setTipo(tipoCargo);
		tipo.setNome("Tipo " + unico());
		tipoCargoService.salvar(tipo);
		Cargo cargo = new Cargo();
		cargo.setNome("Cargo " + unico());
		cargo.setTipoCargo(tipo);
		cargoService.salvar(cargo);
		PessoaFisica pessoa = new PessoaFisica();
		pessoa.setNome(usuario.getNome());
		pessoa.setTipo("F");
		servidorService.salvar(pessoa);
		Servidor servidor = new Servidor();
		// The matrícula copied from the user is the only link between login and servant.
		servidor.setMatricula(usuario.getMatricula());
		servidor.setPessoaFisica(pessoa);
		servidor.setCargo(cargo);
		servidorService.salvar(servidor);
	}

	/** A new system with two features, the first granted to profile 8 (members), the second to 9. */
	protected Sistema sistema(List<Funcionalidade> doPerfil8, List<Funcionalidade> doPerfil9) {
		Sistema sistema = new Sistema();
		sistema.setSigla("S" + unico());
		sistema.setNome("Sistema " + sistema.getSigla());
		// The system is saved through the feature service before its features reference it.
		funcionalidadeService.salvar(sistema);
		doPerfil8.add(funcionalidade(sistema, 8L));
		doPerfil9.add(funcionalidade(sistema, 9L));
		return sistema;
	}

	private Funcionalidade funcionalidade(Sistema sistema, Long idPerfil) {
		Funcionalidade funcionalidade = new Funcionalidade();
		funcionalidade.setSistema(sistema);
		// The service string comes from the sigla and profile; for example, sigla S123 and profile
		// 8 give s123.perfil8.escrita.
		funcionalidade.setServico(sistema.getSigla().toLowerCase() + ".perfil" + idPerfil + ".escrita");
		funcionalidade.setNome(funcionalidade.getServico());
		funcionalidadeService.salvar(funcionalidade);
		// The profile must already exist. Its features are copied into a new list with this one
		// appended, then set back and saved, so the profile keeps its earlier features.
		Perfil perfil = perfilService.pesquisarUm(new Perfil(idPerfil));
		List<Funcionalidade> funcionalidades = new ArrayList<Funcionalidade>(perfil.getFuncionalidades());
		funcionalidades.add(funcionalidade);
		perfil.setFuncionalidades(funcionalidades);
		perfilService.salvar(perfil);
		return funcionalidade;
	}
}
