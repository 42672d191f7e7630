package mppb.protocolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.Configuracao;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.service.task.NotificaAtribuicaoTask;
import mppb.publico.model.entities.Servidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * TASK-4: the mail to the servant a process is assigned to, received by an SMTP server of the test.
 */
public class NotificaAtribuicaoTaskTest extends ProtocoloTestBase {

	@Autowired
	private ApplicationContext applicationContext;

	private GreenMail smtp;
	private String portaAnterior;
	private String hostAnterior;
	private String urlAnterior;

	@Before
	public void iniciaSmtp() throws Exception {
		int porta;
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(porta, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		portaAnterior = System.setProperty("mail.smtp.port", String.valueOf(porta));
		hostAnterior = System.setProperty("mail.smtp.host", "127.0.0.1");
	}

	@After
	public void paraSmtp() {
		smtp.stop();
		restaura("mail.smtp.port", portaAnterior);
		restaura("mail.smtp.host", hostAnterior);
		if (urlAnterior != null || System.getProperty("jdbc.url", "").contains("orgao.example")) {
			restaura("jdbc.url", urlAnterior);
		}
	}

	private static void restaura(String chave, String valor) {
		if (valor == null) {
			System.clearProperty(chave);
		} else {
			System.setProperty(chave, valor);
		}
	}

	/**
	 * The task mails only in production, which it tells by the database URL of the settings; the
	 * URL of this database is given the production name as a mere parameter, so it still points here.
	 */
	private void producao() {
		String url = Configuracao.get("jdbc.url");
		urlAnterior = System.setProperty("jdbc.url", url + (url.contains("?") ? "&" : "?") + "ApplicationName=postgresql.orgao.example");
	}

	private void notifica(Atribuicao atribuicao) {
		producao();
		NotificaAtribuicaoTask task = new NotificaAtribuicaoTask();
		task.setApplicationContext(applicationContext);
		task.setAtribuicoes(lista(atribuicao));
		task.notificar();
	}

	private Atribuicao atribui(Servidor atribuido) {
		Pasta p = processo("<p>Concluso</p>");
		usuario(atribuido);
		designacao(atribuido, orgao);
		facade.atribuir(lista(new Protocolo(p.getId())), atribuido, servidor, false, true, orgao);
		try {
			// lets the task that atribuir schedules itself run first (outside production it mails nothing)
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return recarrega(p).getUltimaAtribuicao();
	}

	// the task started by the assignment itself (PR-8)
	@Test
	public void enviaUmEmailAoAtribuido() throws Exception {
		Servidor atribuido = servidor("M");
		producao();
		Atribuicao atribuicao = atribui(atribuido);
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage[] recebidos = smtp.getReceivedMessages();
		assertEquals(1, recebidos.length);
		assertEquals("[MPVirtual] Auto de número " + atribuicao.getProtocolo().getNumeracao().getNumero() + " concluso ao membro",
				recebidos[0].getSubject());
		assertEquals("u" + atribuido.getMatricula() + "@orgao.example", recebidos[0].getAllRecipients()[0].toString());
	}

	@Test
	public void naoEnviaQuemNaoQuerSerNotificado() throws Exception {
		Servidor atribuido = servidor("S");
		atribuido.setNotificar(false);
		persistence.salvar(atribuido);
		notifica(atribui(atribuido));
		Thread.sleep(2000);
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
