package br.gov.pb.mp.sistemabase.model.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import br.gov.pb.mp.framework.util.ws.WebserviceException;
import br.gov.pb.mp.sistemabase.model.entities.ILogon;
import br.gov.pb.mp.sistemabase.model.entities.Usuario;
import br.gov.pb.mp.sistemabase.model.entities.WeakLogonImpl;

/**
 * Stand-in for the access-control web service behind IControleAcesso (the maker's sign-in
 * service, which can't be had): NOT a rebuilt one. It keeps, for this process only and in
 * memory, the logins with their passwords, the systems each login may use with its
 * services, and the tokens it issued. It starts empty: until a caller registers a login with
 * cadastrarUsuario, every sign-in fails.
 */
@Service
public class ControleAcessoService implements IControleAcesso {

	private final Map<String, String> senhas = new ConcurrentHashMap<String, String>();
	/** sigla of the system → login → services. */
	private final Map<String, Map<String, List<String>>> acessos = new ConcurrentHashMap<String, Map<String, List<String>>>();
	/** token → login. */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	/** Registers (or replaces) a login's password. */
	public void cadastrarUsuario(String login, String senha) {
		senhas.put(login, senha);
	}

	/** Gives a login access to a system, with those services. */
	public void concederAcesso(String login, String sistemaSigla, List<String> servicos) {
		acessos.computeIfAbsent(sistemaSigla, s -> new ConcurrentHashMap<String, List<String>>()).put(login, new ArrayList<String>(servicos));
	}

	/** Signs the user in and issues a token for it (consultaAutorizacao reads it back). */
	public String emitirToken(Usuario usuario) throws WebserviceException {
		autenticar(usuario);
		String token = UUID.randomUUID().toString();
		tokens.put(token, usuario.getLogin());
		return token;
	}

	@Override
	public void autenticar(Usuario usuario) throws WebserviceException {
		String esperado = usuario.getLogin() == null ? null : senhas.get(usuario.getLogin());
		if (esperado == null || !esperado.equals(usuario.getPassword())) {
			throw new WebserviceException("Login/senha inválidos");
		}
	}

	@Override
	public ILogon autorizar(Usuario usuario, String sistemaSigla) throws WebserviceException {
		return logon(usuario.getLogin(), sistemaSigla);
	}

	@Override
	public ILogon consultaAutorizacao(String token, String sistemaSigla, Usuario usuario) throws WebserviceException {
		String login = token == null ? null : tokens.get(token);
		if (login == null) {
			return null;
		}
		usuario.setLogin(login);
		return logon(login, sistemaSigla);
	}

	private ILogon logon(String login, String sistemaSigla) throws WebserviceException {
		Map<String, List<String>> doSistema = sistemaSigla == null ? null : acessos.get(sistemaSigla);
		List<String> servicos = doSistema == null || login == null ? null : doSistema.get(login);
		if (servicos == null) {
			throw new WebserviceException("Usuário sem acesso ao sistema " + sistemaSigla);
		}
		Usuario logado = new Usuario();
		logado.setLogin(login);
		WeakLogonImpl logon = new WeakLogonImpl();
		logon.setUsuarioLogado(logado);
		logon.getServicos().addAll(servicos);
		return logon;
	}
}
