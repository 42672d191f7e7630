/*
 * Integration tests drive DiarioOficialFacade one job per test, first with valid input and then
 * with the mistake its validation refuses; the refusal is checked by its exact message. Acts carry
 * effects such as designações, agendamentos, exonerações and deferimentos, and each kind is saved
 * through its own facade method. Publishing places acts in a DiarioOficial edition, after which
 * the searches for published acts, agendas and designações see them. Cancelling the edition
 * returns its acts to the unpublished state. Builders, dates, publishing and the facade itself
 * come from DiarioOficialTestBase.
 */
package mppb.diariooficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.gov.pb.mp.framework.util.exception.SystemException;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Exoneracao;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;
import mppb.diariooficial.model.entities.Modelo;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;
import mppb.protocolo.model.entities.Pauta;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Promotoria;
import mppb.recursoshumanos.model.entities.Especialidade;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.Classificacao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.EncerramentoDesignacao;
import mppb.diariooficial.model.entities.Escopo;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.ged.model.entities.Arquivo;
import mppb.publico.model.entities.Servidor;

import org.junit.Test;

/** One test per job of DiarioOficialFacade (jobs.md DO-1 … DO-19), good input and the checked mistake. */
public class DiarioOficialFacadeTest extends DiarioOficialTestBase {

	// DO-1
	@Test
	public void salvaPortariaNumeradaERecusaNumeroRepetidoNoAno() {
		// The second argument of ato takes a natureza id; it is null here and set by the facade in
		// the typed saves.
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(10, 5, 2024));
		facade.salvarAto(ato);
		assertNotNull(facade.pesquisarUmAto(new Ato(ato.getId())));

		// Both acts fall in 2024, so reusing the number within the year is refused.
		Ato repetido = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(20, 8, 2024));
		repetido.setNumero(ato.getNumero());
		assertEquals("Já existe ato publicado com mesmo número e tipo de documento no ano.", erro(() -> facade.salvarAto(repetido)));

		Servidor servidor = servidor("S");
		// An id-only act carrying the revisado flag. atribuirEfeitos attaches the effect list to
		// the stored act.
		Ato revisado = new Ato(ato.getId());
		revisado.setRevisado(true);
		Designacao efeito = designacao(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(10, 5, 2024), null);
		efeito.setExcluido(false);
		facade.atribuirEfeitos(revisado, java.util.Collections.<Efeito>singletonList(efeito));
		assertEquals(servidor.getId(), recarregar(ato).getEfeitos().get(0).getServidor().getId());
		Ato alterado = recarregar(ato);
		alterado.setFundamentacao("fundamentação");
		// alterado was reloaded, so it still has revisado true, which the later check confirms
		// survived the update.
		facade.atualizarAto(alterado);
		Ato filtro = new Ato();
		filtro.setNumero(ato.getNumero());
		assertEquals("fundamentação", facade.pesquisarAto(filtro).get(0).getFundamentacao());
		assertTrue(recarregar(ato).getRevisado());

		// The copy keeps the effects but not the number.
		Ato copia = facade.duplicarAto(new Ato(ato.getId()));
		assertNull(recarregar(copia).getNumero());
		assertEquals(servidor.getId(), recarregar(copia).getEfeitos().get(0).getServidor().getId());
		facade.excluirAto(new Ato(copia.getId()));
		assertNull(recarregar(copia));
	}

	// DO-19
	@Test
	public void salvaTipoDocumentoDeNomeUnicoEListaCadastros() {
		String nome = "Edital " + unico();
		TipoDocumento tipo = new TipoDocumento();
		tipo.setNome(nome);
		tipo.setExcluido(false);
		facade.salvarTipoDocumento(tipo);
		TipoDocumento filtro = new TipoDocumento();
		filtro.setNome(nome);
		assertTrue(facade.pesquisarTipoDocumento(filtro).get(0).getAtivo());

		TipoDocumento repetido = new TipoDocumento();
		repetido.setNome(" " + nome + " ");
		assertEquals("Já existe um tipo de documento com o nome especificado.", erro(() -> facade.salvarTipoDocumento(repetido)));

		Ato ato = ato(tipo.getId(), null, data(1, 2, 2024));
		facade.salvarAto(ato);
		assertEquals("Existe pelo menos um ato associado ao este tipo de documento.", erro(() -> facade.excluirTipoDocumento(tipo)));
		facade.excluirAto(new Ato(ato.getId()));
		facade.excluirTipoDocumento(tipo);
		assertTrue(facade.pesquisarTipoDocumento(filtro).isEmpty());

		assertEquals("Procuradoria-Geral de Justiça", facade.pesquisarGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL)).get(0).getNome());
		assertNotNull(facade.pesquisarUmaNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_PROMOCAO)).getModelo());
		assertFalse(facade.pesquisarNaturezaAto(new NaturezaAto()).isEmpty());
		Escopo todas = new Escopo();
		todas.setSigla("T");
		List<Escopo> escopos = facade.pesquisarEscopo(todas);
		assertEquals(Escopo.TIPO_ESCOPO_TODAS_ATUACOES, escopos.get(0).getId());
		assertTrue(facade.pesquisarEscopo(new Escopo()).size() >= 8);
	}

	// DO-2
	@Test
	public void listaAtoPublicadoEDepoisDoCancelamentoComoNaoPublicado() {
		Servidor servidor = servidor("S");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(3, 2, 2024));
		ato.addEfeito(designacao(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(3, 2, 2024), null));
		facade.salvarDesignacaoLotacao(ato);
		DiarioOficial diario = publicar(ato.getId());

		Ato filtro = new Ato();
		filtro.setNumero(ato.getNumero());
		assertEquals(1, facade.pesquisarAtosPublicados(filtro).size());
		assertEquals(ato.getId(), facade.pesquisarAtosPublicadosPorServidor(porServidor(servidor)).get(0).getId());
		// A freshly created servant has no act, so the per-servant search is empty.
		assertTrue(facade.pesquisarAtosPublicadosPorServidor(porServidor(servidor("S"))).isEmpty());

		// Cancelling returns the act to unpublished, so it leaves both published searches and
		// appears in the unpublished one.
		facade.cancelarDiarioOficial(new DiarioOficial(diario.getId()));
		Ato naoPublicado = new Ato();
		naoPublicado.setNumero(ato.getNumero());
		assertEquals(1, facade.pesquisarAtosNaoPublicados(naoPublicado).size());
		Ato publicado = new Ato();
		publicado.setNumero(ato.getNumero());
		assertTrue(facade.pesquisarAtosPublicados(publicado).isEmpty());
		assertTrue(facade.pesquisarAtosPublicadosPorServidor(porServidor(servidor)).isEmpty());
	}

	/**
	 * Searches by servant go through the first effect of an otherwise empty act.
	 */
	private static Ato porServidor(Servidor servidor) {
		Ato filtro = new Ato();
		filtro.addEfeito(new Efeito());
		filtro.getEfeitos().get(0).setServidor(servidor);
		return filtro;
	}

	// DO-3
	@Test
	public void criaEdicaoSeguinteERecusaEfeitoSemServico() {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(4, 2, 2024));
		facade.salvarAto(ato);
		// The next edition number is read before publishing and must be the one the new edition
		// receives; afterwards it rises by one, for example 57, then 58.
		Long proxima = facade.getProximoNumeroEdicaoDiarioOficial();
		DiarioOficial diario = publicar(ato.getId());
		assertEquals(proxima, diario.getNumeroEdicao());
		assertEquals(Long.valueOf(proxima + 1), facade.getProximoNumeroEdicaoDiarioOficial());
		DiarioOficial recente = facade.pesquisarDiarioOficialMaisRecente();
		assertEquals(diario.getId(), recente.getId());
		// A new edition starts with all three pending flags set.
		assertTrue(recente.getFaltaNotificar() && recente.getFaltaMovimentar() && recente.getFaltaMovimentarExtratoAta());
		assertEquals(1, facade.pesquisarDiarioOficial(new DiarioOficial(diario.getId())).size());
		assertEquals(diario.getId(), recarregar(ato).getDiarioOficial().getId());

		// The bare Efeito has no type. Publishing fails with a SystemException naming the act,
		// whose cause says no service exists for the effect type.
		Ato semServico = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(4, 2, 2024));
		Efeito efeito = new Efeito();
		efeito.setExcluido(false);
		semServico.addEfeito(efeito);
		facade.salvarAto(semServico);
		try {
			publicar(semServico.getId());
			fail();
		} catch (SystemException e) {
			assertEquals("Erro ao processar o ato/portaria " + semServico.getNumero() + " de ID " + semServico.getId(), e.getMessage());
			assertEquals("Não foi encontrado serviço para cancelar o tipo de efeito indicado.", e.getCause().getMessage());
		}
	}

	// DO-4
	@Test
	public void assinaDiarioComPdfAssinado() {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(5, 2, 2024));
		ato.addEfeito(designacao(servidor("S"), funcao(), orgao(), Designacao.TIPO_LOTACAO, data(5, 2, 2024), null));
		facade.salvarDesignacaoLotacao(ato);
		DiarioOficial diario = publicar(ato.getId());

		// An unsigned diário is refused, and a diário with no id gets a different message.
		assertEquals("Diário não tem PDF assinado.", erro(() -> facade.assinarDiarioOficial(new DiarioOficial(diario.getId()))));
		assertEquals("Diário para assinar não especificado.", erro(() -> facade.assinarDiarioOficial(new DiarioOficial())));

		DiarioOficial assinado = new DiarioOficial(diario.getId());
		// assinarDiarioOficial returns the id of the signed diário.
		assinado.setDocumentoAssinado(new Arquivo(pdf(), "application/pdf", diario.criarNomeArquivoAssinado()));
		assertEquals(diario.getId(), facade.assinarDiarioOficial(assinado));
		assertNotNull(facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId())).getDocumentoAssinado());

		// a signed diário cancelled: the next one is still signed
		facade.cancelarDiarioOficial(new DiarioOficial(diario.getId()));
		// After a signed edition is cancelled, a new edition can still be published and signed.
		Ato outroAto = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(5, 2, 2024));
		facade.salvarAto(outroAto);
		DiarioOficial outro = publicar(outroAto.getId());
		DiarioOficial outroAssinado = new DiarioOficial(outro.getId());
		outroAssinado.setDocumentoAssinado(new Arquivo(pdf(), "application/pdf", outro.criarNomeArquivoAssinado()));
		assertEquals(outro.getId(), facade.assinarDiarioOficial(outroAssinado));
	}

	// DO-5
	@Test
	public void cancelaDiarioERecusaQuandoHaRepublicacaoPendente() {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(6, 2, 2024));
		facade.salvarAto(ato);
		DiarioOficial diario = publicar(ato.getId());

		// A correcting act pointing at the published one blocks cancelling while it stays
		// unpublished. Deleting it lets the cancel go through.
		Ato correcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(7, 2, 2024));
		correcao.setIncorrecao(true);
		correcao.setAtoCorrigido(new Ato(ato.getId()));
		correcao.getAtoCorrigido().setNumero(ato.getNumero());
		facade.salvarAto(correcao);
		assertEquals("O ato " + ato.getNumero() + " possui um ato de republicação ainda não publicado."
				+ " Por esse motivo, o diário não pode ser cancelado.",
				erro(() -> facade.cancelarDiarioOficial(new DiarioOficial(diario.getId()))));

		facade.excluirAto(new Ato(correcao.getId()));
		facade.cancelarDiarioOficial(new DiarioOficial(diario.getId()));
		assertTrue(facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId())).getCancelado());
		// Cancelling unlinks the act from the diário.
		assertNull(recarregar(ato).getDiarioOficial());
	}

	// DO-6
	@Test
	public void promoveMembroCitandoArtigosERecusaSegundaPromocaoPendente() {
		Servidor membro = servidor("M");
		Funcao funcao = funcao();
		Orgao orgao = orgao();
		Ato promocao = ato(TipoDocumento.TIPO_DOCUMENTO_ATO, null, data(2, 3, 2024));
		Designacao designacao = designacao(membro, funcao, orgao, Designacao.TIPO_TITULAR, data(2, 3, 2024), null);
		// With criterio "A", the generated text cites art. 117 e 118, and the facade sets the
		// promotion natureza.
		designacao.setCriterio("A");
		promocao.addEfeito(designacao);
		facade.salvarPromocao(promocao);
		assertTrue(recarregar(promocao).getTexto().contains("art. 117 e 118"));
		assertEquals(NaturezaAto.NATUREZA_PROMOCAO, recarregar(promocao).getNaturezaAto().getId());

		// A removal for the same member is refused while the promotion is unpublished.
		Ato remocao = ato(TipoDocumento.TIPO_DOCUMENTO_ATO, null, data(3, 3, 2024));
		remocao.addEfeito(designacao(membro, funcao(), orgao, Designacao.TIPO_TITULAR, data(3, 3, 2024), null));
		assertEquals("Já existe ato não publicado de mudança de titularidade para o mesmo servidor.",
				erro(() -> facade.salvarRemocao(remocao)));
	}

	// DO-7
	@Test
	public void lotaServidorERecusaSegundaLotacaoPendente() {
		Servidor servidor = servidor("S");
		Orgao orgao = orgao();
		Ato lotacao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(4, 3, 2024));
		lotacao.addEfeito(designacao(servidor, funcao(), orgao, Designacao.TIPO_LOTACAO, data(4, 3, 2024), null));
		facade.salvarDesignacaoLotacao(lotacao);
		// The act was built with a null natureza; salvarDesignacaoLotacao fills it in.
		assertEquals(NaturezaAto.NATUREZA_LOTAR_SERVIDOR, recarregar(lotacao).getNaturezaAto().getId());

		Ato outra = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(5, 3, 2024));
		// A second lotação for the same servant is refused while the first is unpublished.
		outra.addEfeito(designacao(servidor, funcao(), orgao, Designacao.TIPO_LOTACAO, data(5, 3, 2024), null));
		assertEquals("Já existe designação de lotação cadastrada como ato não publicado.",
				erro(() -> facade.salvarDesignacaoLotacao(outra)));

		Ato funcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(6, 3, 2024));
		Funcao exercida = funcao();
		funcao.addEfeito(designacao(servidor, exercida, orgao, Designacao.TIPO_FUNCAO, data(6, 3, 2024), null));
		facade.salvarDesignacaoFuncao(funcao);
		// Same servant, função and órgão as the pending função designation.
		Ato mesmaFuncao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(6, 3, 2024));
		mesmaFuncao.addEfeito(designacao(servidor, exercida, orgao, Designacao.TIPO_FUNCAO, data(6, 3, 2024), null));
		assertEquals("Já existe designação de função cadastrada como ato não publicado.", erro(() -> facade.salvarDesignacaoFuncao(mesmaFuncao)));
		Ato plantao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(7, 3, 2024));
		// A plantão whose start and end fall on the same day renders as "no dia 07/03/2024".
		plantao.addEfeito(designacao(servidor, funcao(), orgao, Designacao.TIPO_PLANTAO, data(7, 3, 2024), data(7, 3, 2024)));
		facade.salvarDesignacaoPlantao(plantao);
		assertTrue(recarregar(plantao).getTexto().contains("no dia 07/03/2024"));

		Ato auxiliar = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_DESIGNACAO_EXERCER_SUAS_FUNCOES, data(8, 3, 2024));
		Designacao substituicao = designacao(servidor, funcao(), orgao, Designacao.TIPO_SUBSTITUICAO, data(8, 3, 2024), data(20, 3, 2024));
		// The exercer/cumular choice matches the act's natureza; the auxiliary save then generates
		// the text.
		substituicao.setExercerCumular(Designacao.EXERCERCUMULAR_EXERCER_SUAS_FUNCOES);
		auxiliar.addEfeito(substituicao);
		facade.salvarAuxiliarSubstituir(auxiliar);
		assertNotNull(recarregar(auxiliar).getTexto());

		Ato semFuncao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(9, 3, 2024));
		// salvarDesignacaoFuncao checks the effect type, so an Exoneracao is refused.
		semFuncao.addEfeito(new Exoneracao());
		assertEquals("Efeito não é do tipo designação.", erro(() -> facade.salvarDesignacaoFuncao(semFuncao)));
	}

	// DO-8
	@Test
	public void publicaResenhaDeferidaEDesignacaoColetivaComAnexo() {
		Servidor servidor = servidor("S");
		Ato resenha = ato(TipoDocumento.TIPO_DOCUMENTO_RESENHA, null, data(11, 3, 2024));
		// The process number comes from unico() % 100000, so it has at most five digits.
		DeferimentoProcesso deferimento = deferimento(servidor, String.valueOf(unico() % 100000), DeferimentoProcesso.TIPO_DEFERIMENTO);
		resenha.addEfeito(deferimento);
		facade.salvarResenha(resenha);
		// A granted resenha's text starts with "DEFERIDO: ".
		assertTrue(facade.getTextoResenha(recarregar(resenha).getEfeitos(), false).startsWith("DEFERIDO: "));
		assertEquals(servidor.getId(), facade.pesquisarUmDeferimentoProcesso(new DeferimentoProcesso(deferimento.getId())).getServidor().getId());

		Ato semNumero = ato(TipoDocumento.TIPO_DOCUMENTO_RESENHA, null, data(11, 3, 2024));
		// A number of a single space counts as unfilled.
		semNumero.addEfeito(deferimento(servidor, " ", DeferimentoProcesso.TIPO_INDEFERIDO));
		assertEquals("Número de processo deve ser preenchido", erro(() -> facade.salvarResenha(semNumero)));

		Ato coletiva = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(12, 3, 2024));
		coletiva.addEfeito(designacao(servidor, funcao(), orgao(), Designacao.TIPO_FUNCAO, data(12, 3, 2024), null));
		// The second designation has an end date and the first is open. The save returns the id of
		// the act it creates.
		coletiva.addEfeito(designacao(servidor("S"), funcao(), orgao(), Designacao.TIPO_FUNCAO, data(12, 3, 2024), data(12, 4, 2024)));
		Long id = facade.salvarDesignacaoColetiva(coletiva);
		// ISO-8859-1 maps each byte to one char, so the anexo decodes to text starting with the
		// PDF signature "%PDF".
		assertTrue(new String(recarregar(new Ato(id)).getAnexo(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// A collective act with no effects is refused.
		assertEquals("É necessário adicionar ao menos uma designação.", erro(() -> facade.salvarDesignacaoColetiva(
				ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(12, 3, 2024)))));
	}

	// DO-9
	@Test
	public void agendaFeriasERecusaDatasInvertidas() {
		Servidor servidor = servidor("M");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		Agendamento ferias = agendamento(servidor, data(1, 7, 2024), data(30, 7, 2024));
		ato.addEfeito(ferias);
		facade.salvarAgendamento(ato);
		// The text gives the vacation period with dates formatted as dd/MM/yyyy.
		assertTrue(recarregar(ato).getTexto().contains("para o período de 01/07/2024 a 30/07/2024"));
		Agendamento filtro = new Agendamento();
		filtro.setServidor(new Servidor(servidor.getId()));
		assertEquals(1, facade.pesquisarAgendamento(filtro).size());
		// The agenda appears in published searches only after publicar.
		assertTrue(facade.pesquisarAgendamentosPublicados(filtro).isEmpty());
		publicar(ato.getId());
		Agendamento publicados = new Agendamento();
		publicados.setServidor(new Servidor(servidor.getId()));
		assertEquals(ferias.getId(), facade.pesquisarAgendamentosPublicados(publicados).get(0).getId());

		Ato invertido = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		// A start of 30 July after an end of 1 July is refused.
		invertido.addEfeito(agendamento(servidor, data(30, 7, 2024), data(1, 7, 2024)));
		assertEquals("Data final deve ser posterior à data inicial.", erro(() -> facade.salvarAgendamento(invertido)));
	}

	// DO-10
	@Test
	public void interrompeFeriasDentroDoPeriodoERecusaDataFora() {
		Servidor servidor = servidor("M");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		Agendamento ferias = agendamento(servidor, data(1, 7, 2024), data(30, 7, 2024));
		ato.addEfeito(ferias);
		facade.salvarAgendamento(ato);
		publicar(ato.getId());

		// The interruption date of 10 July lies inside the 1–30 July vacation.
		Ato interrupcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_INTERRUPCAO_AGENDAMENTO, data(10, 7, 2024));
		InterrupcaoAgendamento efeito = new InterrupcaoAgendamento();
		efeito.setServidor(servidor);
		// The agenda is reloaded through the facade before being set on the effect.
		efeito.setAgendamento(facade.pesquisarUmAgendamento(new Agendamento(ferias.getId())));
		efeito.setDataInterrupcao(data(10, 7, 2024));
		interrupcao.addEfeito(efeito);
		facade.salvarInterromperSuspender(interrupcao);
		assertEquals(efeito.getId(), facade.pesquisarUmaInterrupcaoAgendamento(new InterrupcaoAgendamento(efeito.getId())).getId());
		InterrupcaoAgendamento porAgendamento = new InterrupcaoAgendamento();
		porAgendamento.setAgendamento(new Agendamento(ferias.getId()));
		assertEquals(1, facade.pesquisarInterrupcaoAgendamento(porAgendamento).size());

		// 10 August falls outside 01/07–30/07, and the refusal lists that range.
		Ato fora = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_INTERRUPCAO_AGENDAMENTO, data(10, 8, 2024));
		InterrupcaoAgendamento agosto = new InterrupcaoAgendamento();
		agosto.setServidor(servidor);
		agosto.setAgendamento(efeito.getAgendamento());
		agosto.setDataInterrupcao(data(10, 8, 2024));
		fora.addEfeito(agosto);
		assertEquals("Data especificada não está dentro do intervalo válido para as férias: 01/07/2024 até 30/07/2024",
				erro(() -> facade.salvarInterromperSuspender(fora)));

		// A partial suspension of 12–15 July, inside the vacation period.
		Ato suspensao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_SUSPENSAO_AGENDAMENTO_PARCIAL, data(12, 7, 2024));
		SuspensaoAgendamento suspende = new SuspensaoAgendamento();
		suspende.setServidor(servidor);
		suspende.setAgendamento(efeito.getAgendamento());
		suspende.setDataSuspensaoInicial(data(12, 7, 2024));
		suspende.setDataSuspensaoFinal(data(15, 7, 2024));
		suspensao.addEfeito(suspende);
		facade.salvarInterromperSuspender(suspensao);
		assertEquals(suspende.getId(), facade.pesquisarUmaSuspensaoAgendamento(new SuspensaoAgendamento(suspende.getId())).getId());
		SuspensaoAgendamento suspensoes = new SuspensaoAgendamento();
		suspensoes.setServidor(new Servidor(servidor.getId()));
		assertEquals(1, facade.pesquisarSuspensaoAgendamento(suspensoes).size());
	}

	// DO-11
	@Test
	public void dispensaDesignacaoQueTerminaNaPublicacaoEExonera() {
		Servidor servidor = servidor("S");
		// A substitution already published, starting 1 January 2024 with an open end.
		Designacao designacao = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 1, 2024), null);
		Ato dispensa = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(31, 3, 2024));
		EncerramentoDesignacao encerramento = new EncerramentoDesignacao();
		encerramento.setServidor(servidor);
		encerramento.setDesignacaoEncerrada(designacao);
		encerramento.setDataEncerramento(data(31, 3, 2024));
		dispensa.addEfeito(encerramento);
		facade.salvarDesignacaoEncerrarEncerramento(dispensa);
		publicar(dispensa.getId());
		// Publishing the dispensa sets the designação's end date to the closing date, 31 March
		// 2024.
		assertEquals(data(31, 3, 2024), facade.pesquisarUmaDesignacao(new Designacao(designacao.getId())).getDataFinal());

		Ato errado = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(31, 3, 2024));
		// A plain designação effect, refused here by the encerramento save and below by the
		// exoneração save.
		errado.addEfeito(designacao(servidor, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 1, 2024), null));
		assertEquals("Efeito não é do tipo encerramento de designação.", erro(() -> facade.salvarDesignacaoEncerrarEncerramento(errado)));

		Ato exoneracao = ato(TipoDocumento.TIPO_DOCUMENTO_ATO, null, data(30, 4, 2024));
		Exoneracao exonera = new Exoneracao();
		exonera.setServidor(servidor);
		exonera.setDataExoneracao(data(30, 4, 2024));
		exoneracao.addEfeito(exonera);
		facade.salvarExoneracao(exoneracao);
		Exoneracao filtro = new Exoneracao();
		filtro.setServidor(new Servidor(servidor.getId()));
		assertEquals(exonera.getId(), facade.pesquisarExoneracao(filtro).get(0).getId());
		assertEquals(data(30, 4, 2024), facade.pesquisarUmaExoneracao(new Exoneracao(exonera.getId())).getDataExoneracao());
		assertEquals("Efeito não é do tipo exoneração.", erro(() -> facade.salvarExoneracao(errado)));
	}

	// DO-12
	@Test
	public void tornaAtoSemEfeitoComGrupoERecusaSemGrupo() {
		Ato alvo = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 4, 2024));
		facade.salvarAto(alvo);
		Ato semEfeito = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 4, 2024));
		semEfeito.setAtoTornadoSemEfeito(new Ato(alvo.getId()));
		semEfeito.setNumeroAtoSemEfeito(alvo.getNumero());
		facade.salvarAtoTornarSemEfeito(semEfeito);
		assertTrue(recarregar(semEfeito).getTexto().contains("tornar sem efeito o ato nº " + alvo.getNumero()));

		Ato semGrupo = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 4, 2024));
		// The group is cleared explicitly, so the act as built by ato carries one by default.
		semGrupo.setGrupoAto(null);
		assertEquals("Grupo de ato não foi cadastrado.", erro(() -> facade.salvarAtoTornarSemEfeito(semGrupo)));
	}

	// DO-13
	@Test
	public void extratoDeAtaNumeradoPelaDataDaPauta() {
		Pauta pauta = new Pauta();
		pauta.setData(data(5, 3, 2024));
		pauta.setAtivo(true);
		salvar(pauta);
		Ato extrato = ato(TipoDocumento.TIPO_EXTRATO_DO_CONSELHO, null, data(6, 3, 2024));
		extrato.setPauta(new Pauta(pauta.getId()));
		facade.salvarExtratoAta(extrato);
		// The extrato takes its number from the pauta's date, 05/03, not from its own date of
		// 06/03. The facade also sets the grupo to the conselho superior.
		assertEquals("05/03/2024", recarregar(extrato).getNumero());
		assertEquals(GrupoAto.GRUPO_ATO_CONSELHO_SUPERIOR, recarregar(extrato).getGrupoAto().getId());

		Ato semData = ato(TipoDocumento.TIPO_EXTRATO_DO_CONSELHO, null, data(6, 3, 2024));
		// With dataEfeito null, the save is refused even though a pauta is set.
		semData.setDataEfeito(null);
		semData.setPauta(new Pauta(pauta.getId()));
		assertEquals("Data do ato está nula.", erro(() -> facade.salvarExtratoAta(semData)));
	}

	// DO-14
	@Test
	public void entranciaDaTitularidadeAbertaEZeroSemTitularidade() {
		Servidor membro = servidor("M");
		Promotoria promotoria = new Promotoria();
		promotoria.setNome("Promotoria Teste " + unico());
		promotoria.setTipoOrgao(Orgao.TIPO_ORGAO_PROMOTORIA);
		// Entrância is stored as the string "3" and read back below as Long 3 for the member
		// holding an open titularidade here.
		promotoria.setEntrancia("3");
		promotoria.setOrdem(3L);
		promotoria.setExcluido(false);
		salvar(promotoria);
		Classificacao classificacao = new Classificacao();
		classificacao.setNome("Classificação " + unico());
		salvar(classificacao);
		OrgaoExecucao orgaoExecucao = orgaoExecucao(promotoria, classificacao, "1");
		OrgaoExecucao segundaInstancia = orgaoExecucao(promotoria, classificacao, "2");
		Designacao titular = designacaoPublicada(membro, orgaoExecucao, promotoria, Designacao.TIPO_TITULAR, data(1, 1, 2024), null);

		assertEquals(Long.valueOf(3), facade.consultaNivelEntranciaMembro(membro, false));
		// A member with no titularidade gets 0 rather than null.
		assertEquals(Long.valueOf(0), facade.consultaNivelEntranciaMembro(servidor("M"), false));
		assertEquals(titular.getId(), facade.pesquisarUltimaTitularidadeDataFinalAberta(membro, false).get(0).getId());
		assertFalse(facade.existeDesignacaoNaoPublicadaQueAlteraTitularidade(membro));
		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(membro.getId()));
		assertEquals(1, facade.pesquisarDesignacoesServidor(filtro, true, true).size());
		Designacao porServidor = new Designacao();
		porServidor.setServidor(new Servidor(membro.getId()));
		assertEquals(1, facade.pesquisarDesignacao(porServidor).size());
		// an ended post of entrância 4 (second instância): the member's entrância is still that of the open one
		designacaoPublicada(membro, segundaInstancia, promotoria, Designacao.TIPO_TITULAR, data(1, 1, 2023), data(9, 12, 2023));
		assertEquals(Long.valueOf(3), facade.consultaNivelEntranciaMembro(membro, false));
		// Called with true, the search still returns exactly one titularidade for this member.
		assertEquals(1, facade.pesquisarUltimaTitularidadeDataFinalAberta(membro, true).size());

		// A cumulative substitution for 1–28 February 2024. After publishing, a search on 10
		// February finds it and one on 10 March does not.
		Designacao cumulativa = designacao(membro, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 2, 2024), data(28, 2, 2024));
		cumulativa.setExercerCumular(Designacao.EXERCERCUMULAR_RESPONDER_CUMULATIVAMENTE);
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_DESIGNACAO_RESPONDER_CUMULATIVAMENTE, data(1, 2, 2024));
		ato.addEfeito(cumulativa);
		facade.salvarAuxiliarSubstituir(ato);
		publicar(ato.getId());
		assertEquals(cumulativa.getId(), facade.pesquisarUltimasSubstituicoesCumulativas(new Servidor(membro.getId())).get(0).getId());
		assertEquals(1, facade.pesquisarSubstituicoesCumulativasPorData(new Servidor(membro.getId()), data(10, 2, 2024)).size());
		assertTrue(facade.pesquisarSubstituicoesCumulativasPorData(new Servidor(membro.getId()), data(10, 3, 2024)).isEmpty());
	}

	/**
	 * Builds an órgão de execução on the promotoria with instância "1" or "2". It is persisted
	 * through the base's salvar, whose result is returned.
	 */
	private OrgaoExecucao orgaoExecucao(Promotoria promotoria, Classificacao classificacao, String instancia) {
		OrgaoExecucao orgaoExecucao = new OrgaoExecucao();
		orgaoExecucao.setNome("Órgão de execução Teste " + unico());
		orgaoExecucao.setInstancia(instancia);
		orgaoExecucao.setPromotoria(promotoria);
		orgaoExecucao.setClassificacao(classificacao);
		orgaoExecucao.setExcluido(false);
		return salvar(orgaoExecucao);
	}

	// DO-15
	@Test
	public void servidoresEmExercicioNoOrgaoEVazioComDesignacoesEncerradas() {
		Orgao orgao = orgao();
		Servidor um = servidor("M");
		Servidor outro = servidor("S");
		// Both lotações are open-ended. Only um was created with "M", and the member search counts
		// one.
		designacaoPublicada(um, funcao(), orgao, Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		designacaoPublicada(outro, funcao(), orgao, Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		assertEquals(2, facade.pesquisarServidoresDaLotacao(orgao).size());
		assertEquals(2, facade.pesquisarDesignacoesDaLotacao(orgao).size());
		assertEquals(1, facade.pesquisarDesignacoesDeMembrosDaLotacao(orgao).size());
		Designacao daLotacao = new Designacao();
		daLotacao.setOrgao(new Orgao(orgao.getId()));
		assertEquals(2, facade.pesquisarServidoresDaLotacao(daLotacao).size());
		Especialidade especialidade = new Especialidade();
		especialidade.setPodeDistribuir(true);
		// outro gets an especialidade with podeDistribuir set and is saved again, so the
		// distribution search returns him.
		outro.setEspecialidade(salvar(especialidade));
		salvar(outro);
		Designacao distribuicao = new Designacao();
		distribuicao.setOrgao(new Orgao(orgao.getId()));
		assertEquals(outro.getId(), facade.pesquisarDesignacoesEspecialidadeDistribuicao(distribuicao).get(0).getServidor().getId());

		Orgao encerrado = orgao();
		// The lotação ended on 31 December 2023, so the órgão shows no servants.
		designacaoPublicada(servidor("S"), funcao(), encerrado, Designacao.TIPO_LOTACAO, data(1, 1, 2023), data(31, 12, 2023));
		assertTrue(facade.pesquisarServidoresDaLotacao(encerrado).isEmpty());
		Designacao filtro = new Designacao();
		filtro.setOrgao(new Orgao(encerrado.getId()));
		assertTrue(facade.pesquisarServidoresDaLotacaoDesignacao(filtro).isEmpty());
	}

	// DO-16
	@Test
	public void mapaEmVigorTrazSoDesignacoesAtivas() {
		Servidor membro = servidor("M");
		Designacao ativa = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_TITULAR, data(1, 1, 2024), null);
		Designacao encerrada = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 1, 2023), data(31, 1, 2023));
		Designacao lotacao = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		Designacao funcao = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_FUNCAO, data(1, 1, 2024), null);

		// The map rows are reduced to their designacao_id values by ids.
		List<Long> emVigor = ids(facade.pesquisarMapaPorMembroEmVigor(new Designacao()));
		assertTrue(emVigor.contains(ativa.getId()));
		assertFalse(emVigor.contains(encerrada.getId()));
		assertTrue(ids(facade.pesquisarMapaPorMembro(new Designacao())).contains(encerrada.getId()));
		assertTrue(ids(facade.pesquisarMapaLotacoesPorMembro(new Designacao())).contains(lotacao.getId()));
		assertTrue(ids(facade.pesquisarMapaLotacoesPorMembroEmVigor(new Designacao())).contains(lotacao.getId()));
		assertTrue(ids(facade.pesquisarMapaFuncoesPorMembro(new Designacao())).contains(funcao.getId()));
		assertTrue(ids(facade.pesquisarMapaFuncoesPorMembroEmVigor(new Designacao())).contains(funcao.getId()));

		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		ato.addEfeito(agendamento(membro, data(1, 7, 2024), data(30, 7, 2024)));
		facade.salvarAgendamento(ato);
		publicar(ato.getId());
		Agendamento filtro = new Agendamento();
		filtro.setServidor(new Servidor(membro.getId()));
		filtro.setTipoAgendamento(Agendamento.TIPO_AGENDAMENTO_FERIAS);
		assertEquals(1, facade.pesquisarMapaDeAgendamentos(filtro).size());
		// A tipo matching no agenda empties the map.
		filtro.setTipoAgendamento("X'");
		assertTrue(facade.pesquisarMapaDeAgendamentos(filtro).isEmpty());
	}

	// DO-17
	@Test
	public void exercicioEncerraTitularidadeAnteriorNaVespera() {
		Servidor membro = servidor("M");
		Designacao encerrada = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_TITULAR, data(1, 1, 2023), data(9, 12, 2023));
		Designacao anterior = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_TITULAR, data(1, 1, 2024), null);
		Designacao nova = designacaoPublicada(membro, funcao(), orgao(), Designacao.TIPO_TITULAR, data(1, 6, 2024), null);
		// The new titularidade starts 1 June 2024. informarExercicio closes the still-open earlier
		// one on the day before, 31 May, and leaves the already-ended one and the new one as they
		// were.
		facade.informarExercicio(nova);
		assertEquals(data(31, 5, 2024), facade.pesquisarUmaDesignacao(new Designacao(anterior.getId())).getDataFinal());
		assertEquals(data(9, 12, 2023), facade.pesquisarUmaDesignacao(new Designacao(encerrada.getId())).getDataFinal());
		assertNull(facade.pesquisarUmaDesignacao(new Designacao(nova.getId())).getDataFinal());

		Servidor sozinho = servidor("M");
		Designacao unica = designacaoPublicada(sozinho, funcao(), orgao(), Designacao.TIPO_TITULAR, data(1, 6, 2024), null);
		// With no earlier titularidade to close, the only one stays open.
		facade.informarExercicio(unica);
		assertNull(facade.pesquisarUmaDesignacao(new Designacao(unica.getId())).getDataFinal());
		unica.setComplemento("complemento");
		// atualizarDesignacao persists the changed complemento.
		facade.atualizarDesignacao(unica);
		assertEquals("complemento", facade.pesquisarUmaDesignacao(new Designacao(unica.getId())).getComplemento());
	}

	// DO-18
	@Test
	public void preencheTextoDoModeloDaNaturezaERecusaNaturezaSemModelo() {
		Modelo modelo = new Modelo();
		modelo.setNome("Modelo " + unico());
		// The template uses {ato.dataEfeito} and an {#efeitos}…{/efeitos} loop. The expected
		// result "Ato de 02/03/2024, com NOME." shows the date formatted as dd/MM/yyyy, the
		// doubled comma printed once, and the name upper-cased.
		modelo.setConteudo("Ato de {ato.dataEfeito},, com {#efeitos}{efeito.servidor.nome}{/efeitos}.");
		modelo.setExcluido(false);
		facade.salvarModelo(modelo);
		Modelo filtro = new Modelo();
		filtro.setNome(modelo.getNome());
		assertEquals(1, facade.pesquisarModelo(filtro).size());
		NaturezaAto natureza = natureza(modelo);
		Servidor servidor = servidor("S");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, natureza.getId(), data(2, 3, 2024));
		ato.addEfeito(new Efeito());
		ato.getEfeitos().get(0).setServidor(servidor);
		ato.getEfeitos().get(0).setTipoEfeito(Efeito.TIPO_EFEITO_GENERICO);
		assertEquals("Ato de 02/03/2024, com " + servidor.getPessoaFisica().getNome().toUpperCase() + ".", facade.pegaTextoDeModelo(ato));

		// A natureza saved without a model makes pegaTextoDeModelo fail with a message naming that
		// natureza.
		NaturezaAto semModelo = natureza(null);
		Ato outro = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, semModelo.getId(), data(2, 3, 2024));
		assertEquals("Modelo não encontrado para natureza de ato: " + semModelo.getNome(), erro(() -> facade.pegaTextoDeModelo(outro)));

		facade.excluirModelo(new Modelo(modelo.getId()));
		assertTrue(facade.pesquisarModelo(filtro).isEmpty());
	}

	/**
	 * Persists an active natureza with the given model, which may be null.
	 */
	private NaturezaAto natureza(Modelo modelo) {
		NaturezaAto natureza = new NaturezaAto();
		natureza.setNome("Natureza " + unico());
		natureza.setModelo(modelo);
		natureza.setAtivo(true);
		natureza.setExcluido(false);
		return salvar(natureza);
	}

	/**
	 * Reads designacao_id from each row as a Long; a missing id adds null, so the list keeps one
	 * entry per row.
	 */
	private static List<Long> ids(List<Map<String, Object>> linhas) {
		List<Long> ids = new ArrayList<Long>();
		for (Map<String, Object> linha : linhas) {
			Object id = linha.get("designacao_id");
			ids.add(id == null ? null : ((Number) id).longValue());
		}
		return ids;
	}
}
