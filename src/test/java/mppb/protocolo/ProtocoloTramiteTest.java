/*
 * Integration tests that drive ProtocoloFacade through the life of a process, using the shared
 * fixture of ProtocoloTestBase. Each test opens processes with processo and runs one kind of
 * operation. It then rereads by id to check the órgão, assignment, distribution, joining or
 * deadline state, and the code of the last movement recorded. Calls receive id-only references
 * from protocolos, so the facade loads state itself. Most tests end by checking that bad input
 * fails, either with an exact business message through ProtocoloDocumentoTest.falhaCom or with the
 * exception type the test expects.
 */
package mppb.protocolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mppb.diariooficial.model.entities.Designacao;
import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.entities.Prazo;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.protocolo.model.entities.documento.ImpedimentoSuspeicao;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.junit.Test;

/**
 * Moving processes: movements, tramitação, assignment, distribution and draw, joining, conversion,
 * archiving, class change, deadlines, priority and council agendas.
 */
public class ProtocoloTramiteTest extends ProtocoloTestBase {

	/**
	 * Turns entities into new references that hold only their ids, so facade calls never act on
	 * the tests' possibly stale objects.
	 */
	private List<Protocolo> protocolos(Protocolo... protocolos) {
		List<Protocolo> l = new ArrayList<Protocolo>();
		for (Protocolo p : protocolos) {
			l.add(new Protocolo(p.getId()));
		}
		return l;
	}

	/**
	 * Rereads the protocol first, so the code includes movements added by earlier calls.
	 */
	private Long codigoUltimoMovimento(Protocolo p) {
		return recarrega(p).getUltimoMovimento().getCodMovimento();
	}

	private ProtocoloMovimento ultimoMovimento(Protocolo p) {
		ProtocoloMovimento filtro = new ProtocoloMovimento();
		filtro.setProtocolo(new Protocolo(p.getId()));
		// With ids ordered descending, the single row sought is the movement with the highest id
		// for the protocol.
		filtro.config().addOrderBy("id", br.gov.pb.mp.framework.persistence.util.FilterConfig.Ordem.desc);
		return facade.pesquisarUmProtocoloMovimento(filtro);
	}

	// PR-6
	@Test
	public void movimentaComDocumentoEConfirma() {
		Pasta p1 = processo("<p>Um</p>");
		Pasta p2 = processo("<p>Dois</p>");
		// One dispatch document and one movement applied to two processes give two ids, one per
		// process, which must differ.
		List<Long> ids = facade.movimentar(protocolos(p1, p2), documento("<p>Despacho</p>"), movimento(Movimento.MOVIMENTO_CIENTE_E_RESPONDA_SE), servidor);
		assertEquals(2, ids.size());
		assertNotEquals(ids.get(0), ids.get(1));
		assertEquals(Movimento.MOVIMENTO_CIENTE_E_RESPONDA_SE, codigoUltimoMovimento(p2));
		Generico avulso = documento("<p>Avulso</p>");
		// A null pasta saves the document on its own, outside any process, and the three-argument
		// movimentar then moves it without a document.
		facade.salvarDocumentoOuProcesso(null, avulso, servidor);
		facade.movimentar(protocolos(avulso), movimento(Movimento.MOVIMENTO_CIENTE_E_ARQUIVE_SE), servidor);
		assertEquals(Movimento.MOVIMENTO_CIENTE_E_ARQUIVE_SE, codigoUltimoMovimento(avulso));
		ProtocoloMovimento pm = ultimoMovimento(avulso);
		Date registro = pm.getDataRegistro();
		// A different, newly made servant confirms the movement. The registration date must stay
		// as it was, and no confirmation may remain pending.
		facade.confirmarMovimento(new ProtocoloMovimento(pm.getId()), servidor("S"));
		assertEquals(registro, facade.pesquisarUmProtocoloMovimento(new ProtocoloMovimento(pm.getId())).getDataRegistro());
		assertFalse(facade.hasConfirmacaoMovimentoPendente(new Protocolo(avulso.getId())));
		// Rejection shows up as a deletion date on the movement, which can still be read by id.
		facade.rejeitarMovimento(facade.pesquisarUmProtocoloMovimento(new ProtocoloMovimento(pm.getId())), servidor);
		assertNotNull(facade.pesquisarUmProtocoloMovimento(new ProtocoloMovimento(pm.getId())).getDataExclusao());
	}

	// PR-7
	@Test
	public void tramitaParaOutroOrgaoERecebeVolume() {
		Pasta p = processo("<p>Tramitar</p>");
		Orgao destino = orgao("Destino " + unico(), 124L);
		// Moves the process from the fixture órgão to a second one that has its own numbering
		// code, 124.
		facade.tramitar(protocolos(p), orgao, destino);
		Protocolo tramitado = recarrega(p);
		assertEquals(destino.getId(), tramitado.getOrgaoAtual().getId());
		assertEquals(destino.getId(), tramitado.getUltimaTramitacao().getOrgaoDestino().getId());
		// After tramitação the last atribuição is marked as returned.
		assertTrue(tramitado.getUltimaAtribuicao().getDevolvido());
		// Confirming receipt of the physical volume clears the volume-to-receive flag.
		facade.confirmarRecebimentoVolumeFisico(protocolos(p));
		assertFalse(recarrega(p).getVolumeAReceber());
		// This document inside the process was never assigned, so tramitating it must throw
		// NullPointerException.
		Documento semAtribuicao = p.getPastaDocumentos().get(0).getDocumento();
		try {
			facade.tramitar(protocolos(semAtribuicao), orgao, destino);
			fail();
		} catch (NullPointerException e) {
			// no atribuição to close
		}
	}

	// PR-8
	@Test
	public void atribuiDevolveEResgata() {
		Pasta p = processo("<p>Atribuir</p>");
		Servidor outro = servidor("S");
		// The other servant needs a designação in the órgão before being assigned.
		designacao(outro, orgao);
		facade.atribuir(protocolos(p), outro, servidor, false, true, orgao);
		Atribuicao a = recarrega(p).getUltimaAtribuicao();
		assertEquals(outro.getId(), a.getAtribuido().getId());
		assertFalse(a.getDevolvido());
		// Returning records the return-to-registry movement, and rescuing then marks the same
		// atribuição as rescued.
		facade.devolverUm(new Protocolo(p.getId()), orgao);
		assertTrue(recarrega(p).getUltimaAtribuicao().getDevolvido());
		assertEquals(Movimento.MOVIMENTO_DEVOLUCAO_AO_CARTORIO, codigoUltimoMovimento(p));
		facade.resgatarUm(new Protocolo(p.getId()), orgao);
		assertTrue(recarrega(p).getUltimaAtribuicao().getResgatado());
		// The fixture servant is expected to have no immediate chiefs.
		assertTrue(facade.pesquisarChefesImediatos(servidor).isEmpty());
		try {
			facade.devolverUm(new Protocolo(p.getPastaDocumentos().get(0).getDocumento().getId()), orgao);
			fail();
		} catch (NullPointerException e) {
			// never assigned
		}
	}

	// PR-9
	@Test
	public void distribuiERedistribui() {
		Pasta p = processo("<p>Distribuir</p>");
		Designacao d = designacao(servidor("M"), orgao);
		// The first distribution to a member's designação records the member distribution code and
		// counts one process for that designação in the órgão.
		facade.distribuir(new Protocolo(p.getId()), d, servidor);
		assertEquals(Movimento.MOVIMENTO_DISTRIBUICAO_MEMBRO, codigoUltimoMovimento(p));
		assertEquals(1, facade.quantidadeProcessosDistribuidos(d, orgao).intValue());
		// On a process already distributed, the four-argument overload records a redistribution
		// and assigns the process to the designated servant.
		facade.distribuir(new Protocolo(p.getId()), d, servidor, orgao);
		assertEquals(Movimento.MOVIMENTO_REDISTRIBUICAO, recarrega(p).getUltimaDistribuicao().getMovimento().getCodMovimento());
		assertEquals(d.getServidor().getId(), recarrega(p).getUltimaAtribuicao().getAtribuido().getId());
		try {
			// A designação id that is not stored must end in NullPointerException.
			facade.distribuir(new Protocolo(processo("<p>x</p>").getId()), new Designacao(-1L), servidor);
			fail();
		} catch (NullPointerException e) {
			// unknown designação
		}
	}

	// PR-10
	@Test
	public void sorteiaUmProcessoParaCadaDesignacao() {
		List<Designacao> designacoes = new ArrayList<Designacao>();
		for (int i = 0; i < 3; i++) {
			designacoes.add(designacao(servidor("M"), orgao));
		}
		List<Protocolo> processos = protocolos(processo("<p>A</p>"), processo("<p>B</p>"), processo("<p>C</p>"));
		// Three member designações and three processes go into one draw.
		facade.sortear(designacoes, processos, orgao, servidor, false);
		// The last distributions of the three processes must name three distinct designações, so
		// no designação gets two processes.
		Set<Long> contemplados = new HashSet<Long>();
		for (Protocolo p : processos) {
			contemplados.add(recarrega(p).getUltimaDistribuicao().getDesignacao().getId());
		}
		assertEquals(3, contemplados.size());
	}

	// PR-10: the servant named in a suspicion document of the process can't receive it
	@Test
	public void sorteioSemDesignacaoApta() {
		// Builds a suspicion declaration that names the only designated servant, joins it to the
		// process through a suspicion movement, and expects the draw to reject that process.
		Servidor impedido = servidor("M");
		Designacao d = designacao(impedido, orgao);
		Pasta p = processo("<p>Impedimento</p>");
		TipoDocumento tipo = new TipoDocumento();
		tipo.setNome("Impedimento " + unico());
		// The declaration's document type uses a form with sigla DIS, unlike the fixture's GEN.
		tipo.setTipoFormulario(tipoFormulario("DIS"));
		facade.salvarTipoDocumento(tipo);
		ImpedimentoSuspeicao declaracao = new ImpedimentoSuspeicao();
		// This generic document is built only to reuse its text.
		Generico base = documento("<p>Declaro-me suspeito</p>");
		declaracao.setTexto(base.getTexto());
		declaracao.setTipoDocumento(new TipoDocumento(tipo.getId()));
		declaracao.setOrgaoAtual(orgao);
		declaracao.setOrgaoCriador(orgao);
		declaracao.setServidorImpedidoOuSuspeito(impedido);
		facade.movimentar(protocolos(p), declaracao, movimento(Movimento.MOVIMENTO_SUSPEICAO), servidor);
		try {
			facade.sortear(lista(d), protocolos(p), orgao, servidor, false);
			fail();
		} catch (br.gov.pb.mp.framework.persistence.exception.BusinessRuleException e) {
			// The message includes the number of the stored process.
			assertEquals("Não há designações aptas a receber o processo de número " + p.getNumeracao().getNumero()
					+ ". Favor desmarcar este processo antes de efetuar o sorteio", e.getMessage());
		}
	}

	// PR-11
	@Test
	public void anexaEApensa() {
		Pasta principal = processo("<p>Principal</p>");
		Pasta anexo = processo("<p>Anexo</p>");
		Pasta apenso = processo("<p>Apenso</p>");
		// The list passed to anexar holds the principal itself as well as the annexed process;
		// afterwards the annexed process has the principal as its pasta.
		facade.anexar(protocolos(anexo, principal), principal);
		assertEquals(principal.getId(), recarrega(anexo).getPasta().getId());
		// Apensation stores a Juntada, found here by its secondary pasta, with joining type P.
		facade.apensar(protocolos(apenso), principal);
		Juntada filtro = new Juntada();
		filtro.setPastaSecundaria(new Pasta(apenso.getId()));
		Juntada juntada = facade.pesquisarUmaJuntada(filtro);
		assertEquals("P", juntada.getTipoJuntada());
		// This document is joined to the principal while the apenso is still attached.
		Generico doc = documento("<p>Juntado depois do apensamento</p>");
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		facade.juntarDocumentos(lista((Protocolo) documentoSalvo(doc.getId())), new Pasta(principal.getId()), movimento(Movimento.MOVIMENTO_JUNTADA));
		// After detaching, the apenso has no pasta.
		facade.desapensar(juntada);
		assertNull(recarrega(apenso).getPasta());
		// the apenso leaves with its own copy of the document joined meanwhile
		PastaDocumento doApenso = new PastaDocumento();
		doApenso.setPasta(new Pasta(apenso.getId()));
		List<PastaDocumento> entradas = facade.pesquisarPastaDocumento(doApenso);
		// The two entries are the apenso's first document and one more, and neither has doc's id.
		assertEquals(2, entradas.size());
		for (PastaDocumento entrada : entradas) {
			assertFalse(doc.getId().equals(entrada.getDocumento().getId()));
		}
		// An empty list and a principal without an id must fail with these messages.
		ProtocoloDocumentoTest.falhaCom("Lista de processos para anexar não pode ser vazia.", () -> facade.anexar(new ArrayList<Protocolo>(), principal));
		ProtocoloDocumentoTest.falhaCom("Processo principal não é válido.", () -> facade.anexar(protocolos(anexo), new Pasta()));
	}

	// PR-12
	@Test
	public void juntaEDesentranhaDocumento() {
		Pasta p = processo("<p>Processo</p>");
		Generico doc = documento("<p>Juntar</p>");
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		// Joining a stored standalone document links it to the process through a PastaDocumento,
		// looked up here by the document.
		facade.juntarDocumentos(lista((Protocolo) documentoSalvo(doc.getId())), new Pasta(p.getId()), movimento(Movimento.MOVIMENTO_JUNTADA));
		PastaDocumento filtro = new PastaDocumento();
		filtro.setDocumento(new Documento(doc.getId()));
		PastaDocumento pd = facade.pesquisarUmaPastaDocumento(filtro);
		assertEquals(p.getId(), pd.getPasta().getId());
		// Removing the document from the process sets a deletion date, and the entry stays
		// readable by id.
		facade.desentranharDocumento(pd);
		assertNotNull(facade.pesquisarUmaPastaDocumento(new PastaDocumento(pd.getId())).getDataExclusao());
		ProtocoloDocumentoTest.falhaCom("Lista de documentos para juntar não pode ser vazia.",
				() -> facade.juntarDocumentos(new ArrayList<Protocolo>(), new Pasta(p.getId()), movimento(Movimento.MOVIMENTO_JUNTADA)));
		// An empty list and an entry without a pasta must fail with these messages.
		ProtocoloDocumentoTest.falhaCom("Processo não é válido.", () -> facade.desentranharDocumento(new PastaDocumento()));
	}

	// PR-13
	@Test
	public void converteProcesso() {
		Pasta antigo = processo("<p>Notícia de fato</p>");
		// The target class gets a fresh code, so a new class is made.
		Classe nova = classe(Long.valueOf(unico().substring(3)), false);
		Generico doc = documento("<p>Portaria de conversão</p>");
		Pasta pastaNova = novaPasta();
		pastaNova.setClasse(nova);
		// The new pasta, with its new class, travels on the conversion document.
		doc.setPasta(pastaNova);
		Long id = facade.conversao(new Pasta(antigo.getId()), doc, servidor);
		Documento convertido = documentoSalvo(id);
		// The converted pasta keeps the old number, and the old pasta now has the new one as its
		// pasta.
		assertEquals(antigo.getNumeracao().getNumero(), convertido.getPasta().getNumeracao().getNumero());
		assertEquals(convertido.getPasta().getId(), recarrega(antigo).getPasta().getId());
		ProtocoloDocumentoTest.falhaCom("FluxoConversao está nulo.", () -> facade.salvarFluxoConversao(null));
	}

	// PR-14
	@Test
	public void arquivaEDesarquiva() {
		Pasta p = processo("<p>Arquivar</p>");
		// Archiving puts the process in the general archive box, queried by órgão atual;
		// unarchiving records its own movement code and takes the process out again.
		facade.arquivarUm(new Protocolo(p.getId()), movimento(Movimento.MOVIMENTO_ARQUIVAMENTO));
		Protocolo filtro = new Protocolo();
		filtro.setOrgaoAtual(orgao);
		assertTrue(ids(facade.pesquisarProtocoloCaixaArquivadosGeral(filtro)).contains(p.getId()));
		facade.desarquivarUm(new Protocolo(p.getId()));
		assertEquals(Movimento.MOVIMENTO_DESARQUIVAMENTO, codigoUltimoMovimento(p));
		assertFalse(ids(facade.pesquisarProtocoloCaixaArquivadosGeral(filtro)).contains(p.getId()));
		// This pasta is saved straight through persistence with process type P and no document,
		// and archiving it must throw.
		Pasta vazia = novaPasta();
		vazia.setTipoProtocolo("P");
		persistence.salvar(vazia);
		try {
			facade.arquivarUm(new Protocolo(vazia.getId()), movimento(Movimento.MOVIMENTO_ARQUIVAMENTO));
			fail();
		} catch (RuntimeException e) {
			// a pasta needs a document
		}
	}

	// PR-15
	@Test
	public void alteraParaClasseSigilosa() {
		Pasta p = processo("<p>Classe</p>");
		Long idDoc = p.getPastaDocumentos().get(0).getDocumento().getId();
		// The class code is new, so sigiloso true takes effect.
		Classe sigilosa = classe(Long.valueOf(unico().substring(3)), true);
		// The change is made through the process's document rather than the pasta.
		facade.alterarClasseAssunto(p.getPastaDocumentos().get(0).getDocumento(), sigilosa, assunto);
		Pasta alterada = facade.pesquisarUmaPasta(new Pasta(p.getId()));
		assertEquals(sigilosa.getId(), alterada.getClasse().getId());
		// Moving to a secret class records a secrecy decree as the latest secrecy movement.
		assertEquals(Movimento.MOVIMENTO_DECRETACAO_SIGILO, alterada.getUltimoMovimentoSigilosidade().getMovimento().getCodMovimento());
		// Counts the movements before repeating the same change, which must add none.
		Long movimentos = (long) alterada.getProtocolosMovimentos().size();
		facade.alterarClasseAssunto(p.getPastaDocumentos().get(0).getDocumento(), sigilosa, assunto);
		assertEquals(movimentos.longValue(), facade.pesquisarUmaPasta(new Pasta(p.getId())).getProtocolosMovimentos().size());
	}

	// PR-19
	@Test
	public void prorrogaPrazo() {
		Pasta p = processo("<p>Prazo</p>");
		// A new process has no deadline, so there is no most overdue one.
		assertNull(facade.pesquisarPrazoMaisAtrasado(filtroPrazo(p)));
		Prazo x = new Prazo();
		x.setProtocolo(new Protocolo(p.getId()));
		x.setDescricao("Resposta do ofício");
		// The deadline is two days (2 × 86400000 ms) past, so it is overdue and reported with
		// situation A.
		x.setDataLimite(new Date(System.currentTimeMillis() - 2 * 86400000L));
		facade.salvarPrazo(x);
		assertEquals("A", facade.pesquisarPrazoMaisAtrasado(filtroPrazo(p)).getSituacao());
		Prazo y = new Prazo();
		y.setProtocolo(new Protocolo(p.getId()));
		// A new deadline generated from the first, ten days ahead and without a description. After
		// it is saved, the first is marked extended with situation R, and the new one takes the
		// first's description.
		y.setPrazoGerador(facade.pesquisarUmPrazo(new Prazo(x.getId())));
		y.setObservacao("Pedido de mais prazo");
		y.setDataLimite(new Date(System.currentTimeMillis() + 10 * 86400000L));
		facade.salvarPrazo(y);
		Prazo prorrogado = facade.pesquisarUmPrazo(new Prazo(x.getId()));
		assertTrue(prorrogado.getProrrogado());
		assertEquals("R", prorrogado.getSituacao());
		assertEquals("Resposta do ofício", facade.pesquisarUmPrazo(new Prazo(y.getId())).getDescricao());
		// Both deadlines are listed, and both still count as pending.
		assertEquals(2, facade.pesquisarPrazos(filtroPrazo(p)).size());
		assertEquals(2, facade.pesquisarPrazosPendentes(filtroPrazo(p)).size());
		// Finishing the extension leaves no overdue deadline for the process.
		facade.finalizarPrazo(facade.pesquisarUmPrazo(new Prazo(y.getId())));
		assertNull(facade.pesquisarPrazoMaisAtrasado(filtroPrazo(p)));
	}

	/**
	 * Builds a filter that matches only this protocol's deadlines.
	 */
	private Prazo filtroPrazo(Protocolo p) {
		Prazo filtro = new Prazo();
		filtro.setProtocolo(new Protocolo(p.getId()));
		return filtro;
	}

	// PR-20
	@Test
	public void marcaERemovePrioridade() {
		Pasta p = processo("<p>Prioridade</p>");
		// Marking sets the priority preference and a priority of 10; removing it clears the
		// preference.
		facade.marcarPrioritario(protocolos(p));
		assertEquals(Preferencial.PREFERENCIAL_PRIORITARIO, recarrega(p).getPreferencial().getId());
		assertEquals(10L, recarrega(p).getPrioridade().longValue());
		facade.removerPrioridade(protocolos(p));
		assertNull(recarrega(p).getPreferencial());
		try {
			// An id that is not stored must fail with a runtime exception.
			facade.marcarPrioritario(protocolos(new Protocolo(-1L)));
			fail();
		} catch (RuntimeException e) {
			// no such protocol
		}
	}

	// PR-21 and PR-22
	@Test
	public void pautaEAgendamentos() {
		Pauta pauta = new Pauta();
		// Adds nanoTime % 100000 whole days to a fixed base, e.g. 12345 days for a clock ending in
		// 12345, so runs rarely share a date; a second pauta on the same date is rejected, as the
		// next lines check.
		pauta.setData(new Date(4102444800000L + (System.nanoTime() % 100000) * 86400000L));
		facade.salvarPauta(pauta);
		Pauta mesmaData = new Pauta();
		mesmaData.setData(pauta.getData());
		ProtocoloDocumentoTest.falhaCom("Já existe pauta cadastrada para a data informada.", () -> facade.salvarPauta(mesmaData));
		ProtocoloDocumentoTest.falhaCom("Pauta está nula.", () -> facade.salvarPauta(null));
		Pasta p = processo("<p>Pauta</p>");
		// Scheduling records the inclusion movement and gives one agendamento for the pauta;
		// withdrawing it records the withdrawal movement.
		facade.salvarAgendamentoPauta(p.getId(), pauta.getId());
		assertEquals(Movimento.MOVIMENTO_INCLUIDO_EM_PAUTA, codigoUltimoMovimento(p));
		AgendamentoPauta filtro = new AgendamentoPauta();
		filtro.setPauta(new Pauta(pauta.getId()));
		List<AgendamentoPauta> agendamentos = facade.pesquisarAgendamentoPauta(filtro);
		assertEquals(1, agendamentos.size());
		facade.retirarAgendamentoPauta(agendamentos.get(0).getId(), pauta.getId());
		assertEquals(Movimento.MOVIMENTO_RETIRADO_DA_PAUTA, codigoUltimoMovimento(p));
		boolean candidato = false;
		// After withdrawal the process is again a pauta candidate. Ids are read as Number, so any
		// numeric column type can be compared with the Long id.
		for (Map<String, Object> linha : facade.consultarProcessoParaPauta()) {
			candidato |= p.getId().equals(((Number) linha.get("id")).longValue());
		}
		assertTrue(candidato);
		// Limits the filter to inclusion agendamentos, and the first one found is given a decision
		// movement.
		filtro.setTipoAgendamento(AgendamentoPauta.TIPO_AGENDAMENTO_PAUTA_INCLUSAO);
		AgendamentoPauta decidido = facade.pesquisarAgendamentoPauta(filtro).get(0);
		decidido.setMovimentoDecisao(movimento(Movimento.MOVIMENTO_CIENTE_E_ARQUIVE_SE));
		// Finishing the pauta with that decision must make it inactive, set its finish date, keep
		// the decision, and list it among finished unpublished pautas.
		facade.finalizarPauta(facade.pesquisarUmaPauta(new Pauta(pauta.getId())), lista(decidido));
		Pauta finalizada = facade.pesquisarUmaPauta(new Pauta(pauta.getId()));
		assertFalse(finalizada.getAtivo());
		assertNotNull(finalizada.getDataFinalizacao());
		assertNotNull(facade.pesquisarAgendamentoPauta(filtro).get(0).getMovimentoDecisao());
		assertTrue(ids(facade.pesquisarPautasFinalizadasNaoPublicadas(null)).contains(pauta.getId()));
		try {
			// An unknown agendamento id must end in NullPointerException.
			facade.retirarAgendamentoPauta(-1L, pauta.getId());
			fail();
		} catch (NullPointerException e) {
			// unknown agendamento
		}
	}

	/**
	 * Collects entity ids into a set for membership checks.
	 */
	private static <P extends br.gov.pb.mp.framework.persistence.entities.AbstractEntity> Set<Long> ids(List<P> lista) {
		Set<Long> ids = new HashSet<Long>();
		for (P p : lista) {
			ids.add(p.getId());
		}
		return ids;
	}
}
