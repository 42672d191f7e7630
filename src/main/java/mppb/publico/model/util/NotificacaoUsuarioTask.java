/*
 * Abstract base for tasks that e-mail users: subclasses implement run and notificar, and use the
 * helpers here to turn a matrícula into an address and to build an HTML Email. Address lookup
 * queries the UsuarioService bean taken from the Spring ApplicationContext, so
 * setApplicationContext must be called before getEmailByMatricula. isProducao creates a
 * JdbcService on first use, unless one was supplied through setJdbc, and inspects its connection
 * URL.
 */
package mppb.publico.model.util;

import br.gov.pb.mp.framework.util.Email;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractTask;
import br.gov.pb.mp.sistemabase.persistence.service.ConnectionProperties;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.UsuarioService;

import org.springframework.context.ApplicationContext;

public abstract class NotificacaoUsuarioTask extends AbstractTask {

	protected ApplicationContext applicationContext;
	protected static final String SERVIDOR_SMTP = "203.0.113.10";

	private List<Email> emails;
	private JdbcService jdbc;

	/**
	 * Returns null when no user matches or the login is null or blank; otherwise it returns the
	 * login followed by a fixed domain, e.g. login "abc" gives "abc@" plus that domain.
	 */
	protected String getEmailByMatricula(String matricula) {
		Usuario usuario = getUsuarioByMatricula(matricula);
		if(usuario != null && usuario.getLogin() != null && !usuario.getLogin().trim().equals("")){
			String endereco = usuario.getLogin()+"@orgao.example";
			return endereco;
		} else{
			return null;
		}
	}

	private Usuario getUsuarioByMatricula(String matricula) {
		// A null or empty matrícula returns null without querying, while one made only of spaces
		// is still queried. When several users match, the first in the returned list wins; when
		// none match, a notice is printed to standard output.
		if (matricula != null && !matricula.equals("")) {
			Usuario filtro = new Usuario();
			filtro.setMatricula(matricula);
			List<Usuario> usuarios = getUsuarioService().pesquisar(filtro);
			if (usuarios != null && !usuarios.isEmpty()) {
				return usuarios.get(0);
			} else {
				System.out.println("Servidor "+matricula+" não encontrado para enviar o e-mail");
				return null;
			}
		} 
		return null;
	}

	protected UsuarioService getUsuarioService() {
		return (UsuarioService) applicationContext.getBean(StringUtils
				.firstLower(UsuarioService.class.getSimpleName()));
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public abstract void run();
	
	// identifica o ambiente de produção pela URL da conexão com o banco
	public boolean isProducao() {
		// The JdbcService is created once and reused by later calls; initJDBC loads the properties
		// file, so the URL read below comes from that file.
		if (jdbc == null) {
			this.initJDBC();
		}
		String url = jdbc.getProperties().getUrl();
		boolean ehProducao = url.contains("10.128.0.24")
				|| url.contains("postgresql.orgao.example");
		return ehProducao;
	}
	
	protected void initJDBC() {
		jdbc = new JdbcService(ConnectionProperties.HIBERNATE_CONNECTION_PROPERTIES);
		jdbc.carregarArquivoDePropriedades();
	}
	
	protected Email createEmail(String from, String assunto, String mensagem,Set<String> to){
		Email email = new Email();
		email.setAddress(SERVIDOR_SMTP);
		email.setFrom(from);
		email.setSubject(assunto);
		email.setMessage(mensagem);
		email.setMime("text/html");
		// Recipients are copied into a new list in the set's iteration order; a null set makes the
		// ArrayList constructor throw NullPointerException.
		email.setTo(new ArrayList<String>(to));
		return email;
	}
	public abstract void notificar();

	public JdbcService getJdbc() {
		return jdbc;
	}

	public void setJdbc(JdbcService jdbc) {
		this.jdbc = jdbc;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
}
