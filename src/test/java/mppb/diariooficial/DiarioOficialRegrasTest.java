/*
 * Checks the rules behind publishing acts in the diário through the facade, using builders and
 * lookups inherited from DiarioOficialTestBase. Most effect tests follow one cycle: build an Ato
 * with effects, save it with the facade method for that effect kind, publish it into an edition,
 * assert the change on the affected record, then cancel the edition and assert the change is
 * undone. Validation tests compare the exact message text that erro yields for a refused save, so
 * rewording a message in the facade breaks them. State is read back through fresh lookups by id,
 * so assertions see what was persisted rather than the test's own objects. The signing test
 * changes the static permission list on AbstractFacade and sets it back before moving on.
 */
package mppb.diariooficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.EncerramentoDesignacao;
import mppb.diariooficial.model.entities.Exoneracao;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.diariooficial.model.service.task.NotificaAtoPublicadoTask;
import mppb.ged.model.entities.Arquivo;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.entities.Funcao;

import org.junit.Test;

/** The rules the diário jobs rest on: effects applied and cancelled, designation overlaps, dates, signing. */
public class DiarioOficialRegrasTest extends DiarioOficialTestBase {

	/**
	 * Looks the designation up again by id alone, so the caller sees the end date that publishing
	 * or cancelling stored, not the stale value on the test's own object.
	 */
	private Designacao designacao(Designacao designacao) {
		return facade.pesquisarUmaDesignacao(new Designacao(designacao.getId()));
	}

	/**
	 * Cancels through a new DiarioOficial carrying only the id; tests call it after publishing to
	 * check that every effect of that edition is reverted.
	 */
	private void cancelar(DiarioOficial diario) {
		facade.cancelarDiarioOficial(new DiarioOficial(diario.getId()));
	}

	// ---------------------------------------------------------------- effects applied and cancelled

	@Test
	public void novaLotacaoEncerraAAnteriorECancelamentoAReabre() {
		Servidor servidor = servidor("S");
		Designacao anterior = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 5, 2024));
		ato.addEfeito(designacao(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 5, 2024), null));
		facade.salvarDesignacaoLotacao(ato);
		DiarioOficial diario = publicar(ato.getId());
		// Publishing ends the previous open lotação on the day before the new one starts: a start
		// of 1/5/2024 gives an end of 30/4/2024.
		assertEquals(data(30, 4, 2024), designacao(anterior).getDataFinal());
		cancelar(diario);
		// The previous lotação was open before publication, so cancelling must clear its end back
		// to null.
		assertNull(designacao(anterior).getDataFinal());

		// A previous lotação that already has its own end keeps it.
		Servidor outro = servidor("S");
		Designacao comFim = designacaoPublicada(outro, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 1, 2024), data(31, 1, 2024));
		Ato seguinte = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 5, 2024));
		seguinte.addEfeito(designacao(outro, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 5, 2024), null));
		facade.salvarDesignacaoLotacao(seguinte);
		DiarioOficial segundo = publicar(seguinte.getId());
		// This end of 31/1/2024 was set before the new act existed, so it must survive both
		// publishing and cancelling; a cancel that simply cleared the end would pass the first
		// block but fail here.
		assertEquals(data(31, 1, 2024), designacao(comFim).getDataFinal());
		cancelar(segundo);
		assertEquals(data(31, 1, 2024), designacao(comFim).getDataFinal());
	}

	@Test
	public void encerramentoPublicadoEncerraDesignacaoECancelamentoRestauraDataFinal() {
		Servidor servidor = servidor("S");
		Designacao designacao = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 1, 2024), data(31, 12, 2024));
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(30, 6, 2024));
		ato.addEfeito(encerramento(servidor, designacao, data(30, 6, 2024)));
		facade.salvarDesignacaoEncerrarEncerramento(ato);
		DiarioOficial diario = publicar(ato.getId());
		// The encerramento moves the end from 31/12/2024 to 30/6/2024, and cancelling must restore
		// the earlier end rather than clear it.
		assertEquals(data(30, 6, 2024), designacao(designacao).getDataFinal());
		cancelar(diario);
		assertEquals(data(31, 12, 2024), designacao(designacao).getDataFinal());
	}

	@Test
	public void exoneracaoEncerraDesignacoesAbertasECancelamentoAsReabre() {
		Servidor servidor = servidor("S");
		Designacao aberta = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		// The same servant gets one open designation and one already ended, so the test can tell
		// which of them the exoneration touches.
		Designacao comFim = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_FUNCAO, data(1, 1, 2024), data(31, 3, 2024));
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_ATO, null, data(30, 4, 2024));
		Exoneracao exoneracao = new Exoneracao();
		exoneracao.setServidor(servidor);
		exoneracao.setDataExoneracao(data(30, 4, 2024));
		ato.addEfeito(exoneracao);
		facade.salvarExoneracao(ato);
		DiarioOficial diario = publicar(ato.getId());
		// The exoneration on 30/4/2024 closes only the open lotação; the function designation
		// keeps its own end of 31/3/2024, and after cancelling only the lotação is reopened.
		assertEquals(data(30, 4, 2024), designacao(aberta).getDataFinal());
		assertEquals(data(31, 3, 2024), designacao(comFim).getDataFinal());
		cancelar(diario);
		assertNull(designacao(aberta).getDataFinal());
		assertEquals(data(31, 3, 2024), designacao(comFim).getDataFinal());
	}

	@Test
	public void deferimentoPublicadoEValidoEInvalidoAposCancelamento() {
		Ato resenha = ato(TipoDocumento.TIPO_DOCUMENTO_RESENHA, null, data(11, 3, 2024));
		// The modulo keeps the generated process number below 100000; a unique value of 1234567,
		// for example, gives 34567.
		DeferimentoProcesso deferimento = deferimento(servidor("S"), String.valueOf(unico() % 100000), DeferimentoProcesso.TIPO_INDEFERIDO);
		resenha.addEfeito(deferimento);
		facade.salvarResenha(resenha);
		DiarioOficial diario = publicar(resenha.getId());
		// A published deferimento reads back as valid.
		assertTrue(facade.pesquisarUmDeferimentoProcesso(new DeferimentoProcesso(deferimento.getId())).getValido());
		Ato repetida = ato(TipoDocumento.TIPO_DOCUMENTO_RESENHA, null, data(12, 3, 2024));
		repetida.addEfeito(deferimento(servidor("S"), String.valueOf(unico() % 100000), DeferimentoProcesso.TIPO_DEFERIMENTO));
		// The resenha mixes a fresh process number with the one already published, and the save is
		// refused with the duplicate-process message.
		repetida.addEfeito(deferimento(servidor("S"), deferimento.getNumeroProcesso(), DeferimentoProcesso.TIPO_DEFERIMENTO));
		assertEquals("Já existe publicação de resenha com número de processo informado.", erro(() -> facade.salvarResenha(repetida)));
		cancelar(diario);
		// After the edition is cancelled, the same deferimento reads back as not valid.
		assertFalse(facade.pesquisarUmDeferimentoProcesso(new DeferimentoProcesso(deferimento.getId())).getValido());
	}

	@Test
	public void interrupcaoESuspensaoMudamAsFeriasEOCancelamentoDesfaz() {
		Servidor servidor = servidor("M");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		Agendamento ferias = agendamento(servidor, data(1, 7, 2024), data(30, 7, 2024));
		ato.addEfeito(ferias);
		facade.salvarAgendamento(ato);
		publicar(ato.getId());
		// The published schedule is reloaded so the interruption and suspension point at the
		// persisted agendamento.
		Agendamento agendamento = facade.pesquisarUmAgendamento(new Agendamento(ferias.getId()));

		Ato interrupcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_INTERRUPCAO_AGENDAMENTO, data(10, 7, 2024));
		InterrupcaoAgendamento interrompe = new InterrupcaoAgendamento();
		interrompe.setServidor(servidor);
		interrompe.setAgendamento(agendamento);
		interrompe.setDataInterrupcao(data(20, 7, 2024));
		interrupcao.addEfeito(interrompe);
		// Both acts are saved before either is published; the interruption on 20/7 and the partial
		// suspension from 5/7 to 8/7 both fall inside the 1/7 to 30/7 holiday.
		facade.salvarInterromperSuspender(interrupcao);
		Ato suspensao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_SUSPENSAO_AGENDAMENTO_PARCIAL, data(10, 7, 2024));
		SuspensaoAgendamento suspende = new SuspensaoAgendamento();
		suspende.setServidor(servidor);
		suspende.setAgendamento(agendamento);
		suspende.setDataSuspensaoInicial(data(5, 7, 2024));
		suspende.setDataSuspensaoFinal(data(8, 7, 2024));
		suspensao.addEfeito(suspende);
		facade.salvarInterromperSuspender(suspensao);

		DiarioOficial diarioInterrupcao = publicar(interrupcao.getId());
		// Each act goes into its own edition, so each can be cancelled on its own.
		DiarioOficial diarioSuspensao = publicar(suspensao.getId());
		agendamento = facade.pesquisarUmAgendamento(new Agendamento(ferias.getId()));
		assertEquals(data(20, 7, 2024), agendamento.getDataInterrupcao());
		assertEquals(data(5, 7, 2024), agendamento.getDataSuspensaoInicial());
		// The editions are cancelled in reverse order of publication; after both cancels the
		// interruption date and the suspension start are null again.
		cancelar(diarioSuspensao);
		cancelar(diarioInterrupcao);
		agendamento = facade.pesquisarUmAgendamento(new Agendamento(ferias.getId()));
		assertNull(agendamento.getDataInterrupcao());
		assertNull(agendamento.getDataSuspensaoInicial());
	}

	@Test
	public void atoTornadoSemEfeitoPerdeSeusEfeitosEOsRecuperaNoCancelamento() {
		Servidor servidor = servidor("S");
		Designacao anterior = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 1, 2024), null);
		Ato lotacao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 5, 2024));
		lotacao.addEfeito(designacao(servidor, funcao(), orgao(), Designacao.TIPO_LOTACAO, data(1, 5, 2024), null));
		facade.salvarDesignacaoLotacao(lotacao);
		publicar(lotacao.getId());
		assertEquals(data(30, 4, 2024), designacao(anterior).getDataFinal());

		Ato semEfeito = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 5, 2024));
		// The new act points at the lotação act by id only; publishing it marks that act as
		// without effect and undoes its effect, which reopens the previous lotação.
		semEfeito.setAtoTornadoSemEfeito(new Ato(lotacao.getId()));
		facade.salvarAtoTornarSemEfeito(semEfeito);
		DiarioOficial diario = publicar(semEfeito.getId());
		assertTrue(recarregar(lotacao).getSemEfeito());
		assertNull(designacao(anterior).getDataFinal());
		// A filter that holds only the act number finds no published act once that act is without
		// effect.
		Ato publicado = new Ato();
		publicado.setNumero(lotacao.getNumero());
		assertTrue(facade.pesquisarAtosPublicados(publicado).isEmpty());

		// Cancelling the sem-efeito edition reapplies the lotação, so the previous lotação again
		// ends on 30/4/2024.
		cancelar(diario);
		assertFalse(recarregar(lotacao).getSemEfeito());
		assertEquals(data(30, 4, 2024), designacao(anterior).getDataFinal());
	}

	@Test
	public void correcaoPublicadaRepublicaOAtoCorrigido() {
		Ato original = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 3, 2024));
		facade.salvarAto(original);
		publicar(original.getId());
		Ato correcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 3, 2024));
		correcao.setIncorrecao(true);
		// The correction links to the reloaded, published original; saving it copies the
		// original's number and adds the republication marker to the text.
		correcao.setAtoCorrigido(recarregar(original));
		facade.salvarAto(correcao);
		assertEquals(original.getNumero(), recarregar(correcao).getNumero());
		assertTrue(recarregar(correcao).getTexto().contains("Republicado por incorreção(*)"));
		// Saving again must not add a second marker: the first and last index of the marker are
		// equal only when it occurs exactly once.
		facade.salvarAto(correcao);
		String texto = recarregar(correcao).getTexto();
		assertEquals(texto.indexOf("Republicado por incorreção(*)"), texto.lastIndexOf("Republicado por incorreção(*)"));
		publicar(correcao.getId());
		// Publishing the correction flags the original act as republished.
		assertTrue(recarregar(original).getRepublicado());
	}

	@Test
	public void retificacaoDeFeriasInvalidaAAnteriorERecusaOutraPendente() {
		Servidor servidor = servidor("M");
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 6, 2024));
		Agendamento ferias = agendamento(servidor, data(1, 7, 2024), data(30, 7, 2024));
		ato.addEfeito(ferias);
		facade.salvarAgendamento(ato);
		publicar(ato.getId());

		Agendamento retificar = facade.pesquisarUmAgendamento(new Agendamento(ferias.getId()));
		// The retification attaches a new unpublished act and moves the start from 1/7 to 2/7;
		// that act ends up holding exactly one effect.
		retificar.setAto(ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(2, 6, 2024)));
		retificar.setDataInicial(data(2, 7, 2024));
		facade.retificarAgendamento(retificar);
		Ato retificacao = retificar.getAto();
		assertEquals(1, recarregar(retificacao).getEfeitos().size());

		// A second retification of the same schedule is refused while the first retification act
		// is still unpublished.
		Agendamento outra = facade.pesquisarUmAgendamento(new Agendamento(ferias.getId()));
		outra.setAto(ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(3, 6, 2024)));
		assertEquals("Já existe ato não publicado para o mesmo período/exercício/servidor.", erro(() -> facade.retificarAgendamento(outra)));

		// Publishing the retification marks the original schedule not valid, and cancelling that
		// edition makes it valid again.
		DiarioOficial diario = publicar(retificacao.getId());
		assertFalse(facade.pesquisarUmAgendamento(new Agendamento(ferias.getId())).getValido());
		cancelar(diario);
		assertTrue(facade.pesquisarUmAgendamento(new Agendamento(ferias.getId())).getValido());
	}

	// ---------------------------------------------------------------- designation overlaps

	@Test
	public void substituicaoRecusaTitularOutraPendenteESobreposicaoAuxiliar() {
		Servidor membro = servidor("M");
		Funcao funcao = funcao();
		Orgao orgao = orgao();
		// The member is already titular of this órgão, so a substitution designation there is
		// refused.
		designacaoPublicada(membro, funcao, orgao, Designacao.TIPO_TITULAR, data(1, 1, 2024), null);
		Ato titular = substituir(membro, funcao, orgao, false, data(1, 3, 2024), data(31, 3, 2024));
		assertEquals("Servidor não pode ter designação quando já for titular do órgão de execução.",
				erro(() -> facade.salvarAuxiliarSubstituir(titular)));

		Servidor outro = servidor("M");
		Funcao outraFuncao = funcao();
		// This auxiliar act is saved but not published; another pending one for the same servant
		// and órgão is refused, even though its April period does not overlap March.
		facade.salvarAuxiliarSubstituir(substituir(outro, outraFuncao, orgao, true, data(1, 3, 2024), data(31, 3, 2024)));
		assertEquals("Já existe ato para auxiliar ou substituir deste servidor no órgão de execução selecionado.",
				erro(() -> facade.salvarAuxiliarSubstituir(substituir(outro, outraFuncao, orgao, true, data(1, 4, 2024), data(30, 4, 2024)))));

		Servidor auxiliar = servidor("M");
		Ato publicado = substituir(auxiliar, outraFuncao, orgao, true, data(1, 3, 2024), data(31, 3, 2024));
		facade.salvarAuxiliarSubstituir(publicado);
		publicar(publicado.getId());
		// Once the March act is published, a period from 15/3 to 15/4 overlaps it and is refused.
		assertEquals("Já existe designação para auxiliar deste servidor no órgão de execução selecionado no mesmo período.",
				erro(() -> facade.salvarAuxiliarSubstituir(substituir(auxiliar, outraFuncao, orgao, true, data(15, 3, 2024), data(15, 4, 2024)))));
		// An April period starting 1/4 is adjacent to the published 1/3 to 31/3 period without
		// overlapping it, so it is accepted.
		facade.salvarAuxiliarSubstituir(substituir(auxiliar, outraFuncao, orgao, true, data(1, 4, 2024), data(30, 4, 2024)));
	}

	@Test
	public void substituicaoExigeExatamenteUmTipoDeData() {
		Servidor membro = servidor("M");
		// With neither a date range nor any individual day set, the save is refused.
		assertEquals("Você deve preencher um tipo de data.",
				erro(() -> facade.salvarAuxiliarSubstituir(substituir(membro, funcao(), orgao(), false, null, null))));
		// The start date is set here, and individual days are added below, so two kinds of date
		// are present at once.
		Ato duasDatas = substituir(membro, funcao(), orgao(), false, data(1, 3, 2024), null);
		Designacao designacao = (Designacao) duasDatas.getEfeitos().get(0);
		// Replaces the effect's day list with a new list holding one day, 5/3/2024, that is not
		// marked deleted.
		designacao.setEfeitoDatas(new java.util.ArrayList<mppb.diariooficial.model.entities.EfeitoData>());
		mppb.diariooficial.model.entities.EfeitoData dia = new mppb.diariooficial.model.entities.EfeitoData();
		dia.setData(data(5, 3, 2024));
		dia.setEfeito(designacao);
		dia.setExcluido(false);
		designacao.getEfeitoDatas().add(dia);
		assertEquals("Você só poderá preencher um tipo de data.", erro(() -> facade.salvarAuxiliarSubstituir(duasDatas)));
		// Clearing the start date leaves only the day list; the save is then accepted, and the
		// text names that single day.
		designacao.setDataInicial(null);
		facade.salvarAuxiliarSubstituir(duasDatas);
		assertTrue(recarregar(duasDatas).getTexto().contains("durante o dia 05/03/2024"));
	}

	@Test
	public void encerramentoPendenteRecusaOutroEEscondeADesignacao() {
		Servidor servidor = servidor("S");
		Designacao designacao = designacaoPublicada(servidor, funcao(), orgao(), Designacao.TIPO_SUBSTITUICAO, data(1, 1, 2024), null);
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(30, 6, 2024));
		ato.addEfeito(encerramento(servidor, designacao, data(30, 6, 2024)));
		// The first encerramento is saved but not published, so a second pending encerramento of
		// the same designation is refused.
		facade.salvarDesignacaoEncerrarEncerramento(ato);
		Ato outro = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(30, 7, 2024));
		outro.addEfeito(encerramento(servidor, designacao, data(30, 7, 2024)));
		assertEquals("Já existe ato não publicado de encerramento para a mesma designação.",
				erro(() -> facade.salvarDesignacaoEncerrarEncerramento(outro)));

		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(servidor.getId()));
		// The two lookups differ only in the last flag: with true, the pending encerramento hides
		// the designation and the list is empty; with false, the single designation is listed.
		assertTrue(facade.pesquisarDesignacoesServidor(filtro, false, true).isEmpty());
		Designacao semConsiderar = new Designacao();
		semConsiderar.setServidor(new Servidor(servidor.getId()));
		assertEquals(1, facade.pesquisarDesignacoesServidor(semConsiderar, false, false).size());
	}

	/**
	 * Builds an unsaved portaria holding one substitution designation with the given auxiliar
	 * flag; null dates are passed through so tests can trigger the date-kind checks. The act date
	 * is always 1/3/2024, whatever period is given.
	 */
	private Ato substituir(Servidor servidor, Funcao funcao, Orgao orgao, boolean auxiliar, Date inicio, Date fim) {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_DESIGNACAO_EXERCER_SUAS_FUNCOES, data(1, 3, 2024));
		Designacao designacao = designacao(servidor, funcao, orgao, Designacao.TIPO_SUBSTITUICAO, inicio, fim);
		designacao.setAuxiliar(auxiliar);
		designacao.setExercerCumular(Designacao.EXERCERCUMULAR_EXERCER_SUAS_FUNCOES);
		ato.addEfeito(designacao);
		return ato;
	}

	/**
	 * Builds an unsaved encerramento that closes the given designation on the given date.
	 */
	private EncerramentoDesignacao encerramento(Servidor servidor, Designacao designacao, Date data) {
		EncerramentoDesignacao encerramento = new EncerramentoDesignacao();
		encerramento.setServidor(servidor);
		encerramento.setDesignacaoEncerrada(designacao);
		encerramento.setDataEncerramento(data);
		return encerramento;
	}

	// ---------------------------------------------------------------- act numbers and publication dates

	@Test
	public void atoExigeDataENumeroUnicoSoNoMesmoAno() {
		Ato semData = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 1, 2024));
		// The first four acts are each refused before they are stored: one has no date, one is a
		// portaria with no number, one is an incorrection with no corrected act, and one cites a
		// process number that cannot be found.
		semData.setDataEfeito(null);
		assertEquals("Data do ato está nula.", erro(() -> facade.salvarAto(semData)));
		Ato semNumero = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 1, 2024));
		semNumero.setNumero(null);
		assertEquals("Atos do tipo Portaria precisam de um número válido.", erro(() -> facade.salvarAto(semNumero)));
		Ato correcao = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 1, 2024));
		correcao.setIncorrecao(true);
		assertEquals("Ato corrigido não encontrado.", erro(() -> facade.salvarAto(correcao)));
		Ato processo = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(1, 1, 2024));
		// The 999. prefix plus a unique value gives a process number the test expects not to
		// exist; note that the expected message ends with a space.
		DeferimentoProcesso efeito = deferimento(servidor("S"), "999." + unico(), DeferimentoProcesso.TIPO_DEFERIMENTO);
		processo.addEfeito(efeito);
		assertEquals("Processo " + efeito.getNumeroProcesso() + " não existe no MPVirtual. ", erro(() -> facade.salvarAto(processo)));

		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(10, 10, 2023));
		facade.salvarAto(ato);
		publicar(ato.getId());
		// The number of the published 2023 act is accepted for a 2024 act but refused for another
		// 2023 date, so uniqueness holds per document type and year.
		Ato outroAno = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(10, 1, 2024));
		outroAno.setNumero(ato.getNumero());
		facade.salvarAto(outroAno);
		Ato mesmoAno = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(11, 11, 2023));
		mesmoAno.setNumero(ato.getNumero());
		assertEquals("Já existe ato publicado com mesmo número e tipo de documento no ano.", erro(() -> facade.salvarAto(mesmoAno)));
	}

	@Test
	public void tarefasComecamConformeADataDePublicacao() {
		NotificaAtoPublicadoTask tarefa = new NotificaAtoPublicadoTask();
		// The reference point is the first second of the current day.
		Date hoje = DateUtil.primeiroSegundo(new Date());
		DiarioOficial passado = new DiarioOficial();
		passado.setDataPublicacao(DateUtil.addToDate(hoje, Calendar.DAY_OF_MONTH, -3));
		passado.setDataRegistro(passado.getDataPublicacao());
		// For an edition published three days ago, tasks start at the beginning of today.
		assertEquals(hoje, tarefa.getAPartirDe(passado));
		DiarioOficial deHoje = new DiarioOficial();
		deHoje.setDataPublicacao(new Date());
		deHoje.setDataRegistro(DateUtil.addToDate(hoje, Calendar.HOUR_OF_DAY, 14));
		// For an edition published today and registered at 14:00, tasks start at the registration
		// time plus 35 minutes, which is 14:35.
		assertEquals(DateUtil.addToDate(deHoje.getDataRegistro(), Calendar.MINUTE, 35), tarefa.getAPartirDe(deHoje));
		DiarioOficial futuro = new DiarioOficial();
		futuro.setDataPublicacao(DateUtil.addToDate(hoje, Calendar.DAY_OF_MONTH, 2));
		futuro.setDataRegistro(new Date());
		// For an edition dated two days ahead, tasks start at that publication date plus 35
		// minutes, and the registration time is ignored.
		assertEquals(DateUtil.addToDate(futuro.getDataPublicacao(), Calendar.MINUTE, 35), tarefa.getAPartirDe(futuro));
	}

	@Test
	public void edicaoCanceladaNaoContaParaAProximaEVoltaADisponibilizarOsAtos() {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(3, 3, 2024));
		facade.salvarAto(ato);
		DiarioOficial diario = publicar(ato.getId());
		// A newly published edition reports that it can be cancelled.
		assertTrue(facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId())).isCancelavel());
		cancelar(diario);
		// After the cancel, the next edition number equals the cancelled edition's number, so a
		// cancelled edition does not use up its number.
		assertEquals(diario.getNumeroEdicao(), facade.getProximoNumeroEdicaoDiarioOficial());
		// The same act can be published again, and it then points at the new edition.
		DiarioOficial novo = publicar(ato.getId());
		assertEquals(novo.getId(), recarregar(ato).getDiarioOficial().getId());
	}

	// ---------------------------------------------------------------- signing

	@Test
	public void assinaturaExigePermissaoETomaSoODocumentoAssinado() {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, null, data(4, 3, 2024));
		facade.salvarAto(ato);
		DiarioOficial diario = publicar(ato.getId());
		DiarioOficial assinado = new DiarioOficial(diario.getId());
		assinado.setDocumentoAssinado(new Arquivo(pdf(), "application/pdf", diario.criarNomeArquivoAssinado()));
		// The request carries edition number -1 and a cancelled flag; the saved edition must keep
		// its own number and stay not cancelled, which shows that only the signed document is
		// taken from the request.
		assinado.setNumeroEdicao(-1L);
		assinado.setCancelado(true);

		// Permissions are static on AbstractFacade. With an empty list, signing is refused;
		// PERMISSOES is set back before the next call so that call runs with write permission.
		AbstractFacade.setPermissoes(Collections.<String>emptyList());
		assertEquals("Usuário sem permissão: diariooficial.diariooficial.escrita", erro(() -> facade.assinarDiarioOficial(assinado)));
		AbstractFacade.setPermissoes(PERMISSOES);
		facade.assinarDiarioOficial(assinado);
		DiarioOficial salvo = facade.pesquisarUmDiarioOficial(new DiarioOficial(diario.getId()));
		assertEquals(diario.getNumeroEdicao(), salvo.getNumeroEdicao());
		assertFalse(salvo.getCancelado());
		assertEquals(diario.criarNomeArquivoAssinado(), salvo.getDocumentoAssinado().getNomeArquivo());
	}
}
