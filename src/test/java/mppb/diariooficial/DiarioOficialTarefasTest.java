/*
 * Integration tests for the three tasks that signing a diário starts: filing in the process,
 * notifying the servidor by mail, and filing the extrato de ata. Each test builds its data through
 * the base class and signs a diário with diarioAssinado. It then polls the database with aguardar
 * until a flag shows the task has run, and checks the result. An in-process SMTP server is started
 * before each test and stopped after it, and mensagensPara reads what it received. System
 * properties are the shared state: the mail host and port, and, in the notification test,
 * jdbc.url, which is changed and then put back.
 */
package mppb.diariooficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.Configuracao;

import br.gov.pb.mp.framework.util.date.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.UsuarioService;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Numeracao;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.Publicacao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The three tasks that signing a diário starts (jobs.md TASK-1 … TASK-3), run by their timer against
 * the database. Mail goes to the in-process SMTP server of the test.
 */
public class DiarioOficialTarefasTest extends DiarioOficialTestBase {

	private GreenMail smtp;

	@Autowired
	private UsuarioService usuarioService;

	@Before
	public void smtp() {
		// A dynamic port lets the server start even when the fixed test port is taken; the port
		// actually bound is read back below.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// Mail sent with these system properties reaches this server instead of a real one.
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void pararSmtp() {
		smtp.stop();
		// Clearing the properties keeps later tests from sending to the port of a server that has
		// already stopped.
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	/**
	 * A lotação act for the servidor in a diário published yesterday, signed: signing starts the
	 * tasks, which run as soon as the signing has committed.
	 */
	private DiarioOficial diarioAssinado(Servidor servidor, String numeroProcesso) {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 3, 2024));
		Designacao lotacao = designacao(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 3, 2024), null);
		// A null number leaves the lotação without a process, so the filing task has no process to
		// move.
		lotacao.setNumeroProcesso(numeroProcesso);
		ato.addEfeito(lotacao);
		facade.salvarDesignacaoLotacao(ato);
		return diarioAssinado(ato.getId());
	}

	private DiarioOficial diarioAssinado(Long idAto) {
		return diarioAssinado(publicar(idAto));
	}

	private DiarioOficial diarioAssinado(DiarioOficial diario) {
		// Only the id and the signed PDF are sent to assinarDiarioOficial, and the file name comes
		// from criarNomeArquivoAssinado.
		DiarioOficial assinado = new DiarioOficial(diario.getId());
		assinado.setDocumentoAssinado(new Arquivo(pdf(), "application/pdf", diario.criarNomeArquivoAssinado()));
		facade.assinarDiarioOficial(assinado);
		// The diário is reloaded so its flags, such as faltaNotificar, are read from the database
		// rather than from the object that was sent.
		return facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId()));
	}

	private DiarioOficial diario(DiarioOficial diario) {
		// Reloads by id, so a poll sees flags that the task threads wrote after signing.
		return facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId()));
	}

	private static void aguardar(Callable<Boolean> condicao) throws Exception {
		// Polls up to 300 times, 100 ms apart, which is about 30 seconds, and stops as soon as the
		// condition holds.
		for (int i = 0; i < 300 && !condicao.call(); i++) {
			Thread.sleep(100);
		}
		// The condition is checked once more, so one that only turns true after the last sleep
		// still passes.
		assertTrue("a tarefa não rodou", condicao.call());
	}

	private List<MimeMessage> mensagensPara(String endereco) throws Exception {
		List<MimeMessage> mensagens = new ArrayList<MimeMessage>();
		for (MimeMessage mensagem : smtp.getReceivedMessages()) {
			// Only the first TO recipient is compared, as an exact string.
			if (mensagem.getRecipients(Message.RecipientType.TO)[0].toString().equals(endereco)) {
				mensagens.add(mensagem);
			}
		}
		return mensagens;
	}

	// TASK-1
	@Test
	public void notificaServidorPorEmailSoEmProducao() throws Exception {
		Servidor servidor = servidor("S");
		Usuario usuario = new Usuario();
		// The mail address is derived from this login, and the user is tied to the servidor
		// through the shared matrícula.
		usuario.setLogin("diario" + unico());
		usuario.setNome(servidor.getPessoaFisica().getNome());
		usuario.setMatricula(servidor.getMatricula());
		usuario.setExcluido(false);
		salvar(usuario);
		String endereco = usuario.getLogin() + "@orgao.example";

		DiarioOficial diario = diarioAssinado(servidor, null);
		Long arquivo = diario.getDocumentoAssinado().getId();
		// The Arquivo's internet flag turning true shows the signing tasks have run, so the checks
		// that follow are not made too early.
		aguardar(() -> Boolean.TRUE.equals(((Arquivo) persistence.pesquisarUm(new Arquivo(arquivo))).getInternet()));
		assertTrue(mensagensPara(endereco).isEmpty());
		// Before the URL change, no mail has gone out and the diário still waits to be notified.
		assertTrue(diario(diario).getFaltaNotificar());

		String url = System.getProperty("jdbc.url");
		String producao = Configuracao.get("jdbc.url");
		// The ApplicationName parameter is joined with "&" when the configured URL already has a
		// query and with "?" otherwise; with this URL, notificarDiariosPendentes is expected to
		// send the mail.
		System.setProperty("jdbc.url", producao + (producao.contains("?") ? "&" : "?") + "ApplicationName=postgresql.orgao.example");
		try {
			facade.notificarDiariosPendentes();
			aguardar(() -> !diario(diario).getFaltaNotificar());
		} finally {
			// The earlier value is restored, or cleared when there was none, so the changed URL
			// does not reach the other tests, which share the JVM.
			if (url == null) {
				System.clearProperty("jdbc.url");
			} else {
				System.setProperty("jdbc.url", url);
			}
		}
		List<MimeMessage> mensagens = mensagensPara(endereco);
		assertEquals(1, mensagens.size());
		// The subject ends with the publication date as dd/MM/yyyy, for example 09/03/2024.
		assertEquals("[Diário Oficial Eletrônico] Ato de seu interesse foi publicado no DOE de "
				+ new java.text.SimpleDateFormat("dd/MM/yyyy").format(diario.getDataPublicacao()), mensagens.get(0).getSubject());
	}

	// TASK-2
	@Test
	public void publicacaoNoProcessoFicaVisivelENaoTocaDiarioCancelado() throws Exception {
		Servidor servidor = servidor("S");
		Usuario usuario = new Usuario();
		usuario.setLogin("diario" + unico());
		usuario.setMatricula(servidor.getMatricula());
		usuario.setExcluido(false);
		// The saved user becomes the service's current user.
		usuarioService.setUsuario(salvar(usuario));
		Movimento filtro = new Movimento();
		filtro.setCodMovimento(Movimento.MOVIMENTO_PUBLICACAO);
		// The publication movement is created only when missing, because the database is shared
		// and it may already exist.
		if (persistence.pesquisarUm(filtro) == null) {
			filtro.setNome("Publicação no Diário Oficial");
			filtro.setFase(false);
			salvar(filtro);
		}
		Numeracao numeracao = new Numeracao();
		// Example: unico() = 432101234567 gives 456789012 for the first part (mod 10^9) and 34567
		// for the second (mod 10^5, from a second call), so "456789012.34567".
		numeracao.setNumero(String.format("%09d.%05d", unico() % 1000000000L, unico() % 100000L));
		salvar(numeracao);
		Protocolo processo = new Protocolo();
		processo.setNumeracao(numeracao);
		processo.setTipoProtocolo("P");
		processo.setOrgaoAtual(orgao());
		processo.setDataRegistro(new Date());
		salvar(processo);

		DiarioOficial diario = diarioAssinado(servidor, numeracao.getNumero());
		Publicacao publicacao = new Publicacao();
		publicacao.setAto(new Ato(diario.getAtos().get(0).getId()));
		// Right after signing, the act's Publicacao is transparente; once faltaMovimentar clears,
		// it is no longer, and the process's last movement is the publication.
		assertTrue(((Publicacao) persistence.pesquisarUm(publicacao)).getTransparente());
		aguardar(() -> !diario(diario).getFaltaMovimentar());
		Publicacao visivel = new Publicacao();
		visivel.setAto(new Ato(diario.getAtos().get(0).getId()));
		assertFalse(((Publicacao) persistence.pesquisarUm(visivel)).getTransparente());
		assertEquals(Movimento.MOVIMENTO_PUBLICACAO, ((Protocolo) persistence.pesquisarUm(new Protocolo(processo.getId())))
				.getUltimoMovimento().getCodMovimento());

		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 3, 2024));
		facade.salvarAto(ato);
		DiarioOficial cancelado = publicar(ato.getId());
		facade.cancelarDiarioOficial(new DiarioOficial(cancelado.getId()));
		// The task is run directly on a cancelled diário; after a one-second wait its
		// faltaMovimentar must still be true.
		facade.movimentarDiariosPendentes();
		Thread.sleep(1000);
		assertTrue(diario(cancelado).getFaltaMovimentar());
	}

	// TASK-3
	@Test
	public void extratoDeAtaEntraNosProcessosDaPautaUmaSoVez() throws Exception {
		Servidor servidor = servidor("S");
		Usuario usuario = new Usuario();
		usuario.setLogin("diario" + unico());
		usuario.setMatricula(servidor.getMatricula());
		usuario.setExcluido(false);
		usuarioService.setUsuario(salvar(usuario));
		Movimento decisao = new Movimento();
		decisao.setNome("Decisão do Conselho " + unico());
		// The modulus keeps the code within six digits, and unico() keeps it from clashing with
		// existing movements.
		decisao.setCodMovimento(unico() % 1000000L);
		decisao.setFase(false);
		decisao.setAtualizaSigilo(false);
		salvar(decisao);
		Pauta pauta = new Pauta();
		pauta.setData(data(5, 3, 2024));
		pauta.setAtivo(true);
		// A finalisation date makes the pauta count as finished.
		pauta.setDataFinalizacao(new Date());
		salvar(pauta);
		List<Protocolo> processos = new ArrayList<Protocolo>();
		for (int i = 0; i < 2; i++) {
			Numeracao numeracao = new Numeracao();
			// The loop index is the second part of the number, so the two processes differ even if
			// unico() repeats.
			numeracao.setNumero(String.format("%09d.%05d", unico() % 1000000000L, i));
			salvar(numeracao);
			Pasta processo = new Pasta();
			processo.setNumeracao(numeracao);
			processo.setTipoProtocolo("P");
			processo.setOrgaoAtual(orgao());
			processo.setDataRegistro(new Date());
			processos.add(salvar(processo));
			Documento inicial = new Documento();
			inicial.setTipoProtocolo("D");
			inicial.setPasta(processo);
			inicial.setDataRegistro(new Date());
			// Each process gets one document filed through a PastaDocumento link, and an
			// agendamento ties it to the pauta with the decision movement.
			PastaDocumento juntada = new PastaDocumento();
			juntada.setProtocolo(processo);
			juntada.setPasta(processo);
			juntada.setDocumento(salvar(inicial));
			juntada.setTipoProtocoloMovimento("P");
			juntada.setDataRegistro(new Date());
			juntada.setTransparente(false);
			salvar(juntada);
			AgendamentoPauta agendamento = new AgendamentoPauta();
			agendamento.setProtocolo(processo);
			agendamento.setPauta(pauta);
			agendamento.setMovimentoDecisao(decisao);
			agendamento.setDataRegistro(new Date());
			agendamento.setTransparente(true);
			salvar(agendamento);
		}
		Ato extrato = ato(TipoDocumento.TIPO_EXTRATO_DO_CONSELHO, null, data(6, 3, 2024));
		extrato.setPauta(new Pauta(pauta.getId()));
		extrato.setCriador(servidor);
		facade.salvarExtratoAta(extrato);
		// published tomorrow: its task has not run when another diário is signed
		diarioAssinado(publicar(DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, 1), new Date(), extrato.getId()));
		// After the first signing, each process of the pauta holds exactly one signed extrato
		// document.
		for (Protocolo processo : processos) {
			assertEquals(1, documentosDoAto(processo, extrato));
		}
		Ato outro = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(7, 3, 2024));
		facade.salvarAto(outro);
		diarioAssinado(outro.getId());
		// Signing another diário starts the tasks again, and the count must stay at one, so the
		// extrato is not filed twice.
		for (Protocolo processo : processos) {
			assertEquals(1, documentosDoAto(processo, extrato));
		}
	}

	/** The signed "Extrato de Ata" documents of the act filed in the process. */
	private int documentosDoAto(Protocolo processo, Ato ato) {
		// Counts links that are not deleted between the process and documents of the act that have
		// the protocolo "Extrato de Ata" type and at least one signature; that TipoDocumento is
		// written out in full because the imported name is the diário one.
		return persistence.executeSQLQuery("select pd.id_documento from protocolo.pastadocumento pd"
				+ " join protocolo.documento d on d.id_protocolo = pd.id_documento"
				+ " where pd.dataexclusao is null and pd.id_pasta = " + processo.getId() + " and d.id_ato = " + ato.getId()
				+ " and d.id_tipodocumento = " + mppb.protocolo.model.entities.TipoDocumento.TIPO_EXTRATO_DE_ATA
				+ " and exists (select 1 from protocolo.assinatura a where a.id_documento = d.id_protocolo)").size();
	}
}
