/*
 * Shared setup for the diário tests: a Spring context loaded from applicationContext.xml, the full
 * permission list set before each test, and helpers that build and save entities. Names and
 * numbers come from unico(), so data from different runs and modules does not collide. Some
 * helpers only build an entity; ato, designacao, deferimento and agendamento return it unsaved,
 * for the caller to save through the facade method for its kind. publicar turns saved acts into a
 * diário, and diário signing is left to subclasses.
 */
package mppb.diariooficial;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.diariooficial.model.facade.DiarioOficialFacade;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.TipoCargo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Data of the diário tests, made through the services of the start's context (unique names and
 * numbers: the tests of every module share one database). The user holds every permission key the
 * facade checks.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class DiarioOficialTestBase {

	/**
	 * These keys are set again before each test, because AbstractFacade keeps them in a static.
	 */
	protected static final List<String> PERMISSOES = Arrays.asList("diariooficial.ato.escrita",
			"diariooficial.diariooficial.escrita", "diariooficial.diariooficial.cancelar",
			"diariooficial.designacao.promocao.escrita", "diariooficial.designacao.remocao.escrita",
			"diariooficial.designacao.funcao.escrita", "diariooficial.designacao.plantao.extraordinario.escrita",
			"diariooficial.lotacao.escrita", "diariooficial.designacao.exercercumular.escrita",
			"diariooficial.designacao.agendamento.escrita", "diariooficial.designacao.interrompersuspender.escrita",
			"diariooficial.designacao.dispensar.escrita", "diariooficial.servidor.exoneracao",
			"diariooficial.ato.semefeito.escrita", "diariooficial.ato.extratoata.escrita");

	@Autowired
	protected DiarioOficialFacade facade;

	@Autowired
	protected PersistenceService<AbstractEntity> persistence;

	@Before
	public void permissoes() {
		// JUnit runs this before the @Before methods of subclasses.
		AbstractFacade.setPermissoes(PERMISSOES);
	}

	protected static long unico() {
		// Keeps the last twelve digits of the nano clock: 98765432101234567 gives 432101234567.
		return System.nanoTime() % 1000000000000L;
	}

	protected static Date data(int dia, int mes, int ano) {
		return DateUtil.createDate(dia, mes, ano);
	}

	protected <E extends AbstractEntity> E salvar(E entidade) {
		// The object passed in is returned, and callers read getId() from it afterwards.
		persistence.salvar(entidade);
		return entidade;
	}

	/** A servidor (tipo de cargo "M" for a member, "S" otherwise), with its person and cargo. */
	protected Servidor servidor(String tipoCargo) {
		// The one n is used in every name and as the matrícula, so all the parts of a servidor can
		// be traced to each other.
		long n = unico();
		TipoCargo tipo = new TipoCargo();
		tipo.setNome("Tipo " + n);
		tipo.setTipo(tipoCargo);
		salvar(tipo);
		Cargo cargo = new Cargo();
		cargo.setNome("Cargo " + n);
		cargo.setTipoCargo(tipo);
		cargo.setExcluido(false);
		salvar(cargo);
		PessoaFisica pessoa = new PessoaFisica();
		pessoa.setNome("Pessoa Teste " + n);
		pessoa.setSexo("M");
		pessoa.setExcluido(false);
		salvar(pessoa);
		Servidor servidor = new Servidor();
		servidor.setMatricula(String.valueOf(n));
		servidor.setAtivo("A");
		servidor.setPessoaFisica(pessoa);
		servidor.setCargo(cargo);
		servidor.setExcluido(false);
		return salvar(servidor);
	}

	protected Orgao orgao() {
		Orgao orgao = new Orgao();
		orgao.setNome("Órgão Teste " + unico());
		orgao.setTipoOrgao(Orgao.TIPO_ORGAO_ORGAO);
		orgao.setExcluido(false);
		return salvar(orgao);
	}

	protected Funcao funcao() {
		Funcao funcao = new Funcao();
		funcao.setNome("Função Teste " + unico());
		funcao.setExcluido(false);
		return salvar(funcao);
	}

	/** A new act of the type and nature given, dated dataEfeito, with a unique number. */
	protected Ato ato(Long tipoDocumento, Long natureza, Date dataEfeito) {
		Ato ato = new Ato();
		ato.setTipoDocumento(new TipoDocumento(tipoDocumento));
		// A null natureza leaves the act without a NaturezaAto.
		ato.setNaturezaAto(natureza == null ? null : new NaturezaAto(natureza));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
		// The number is the unique value, a slash and the year of dataEfeito, for example
		// "432101234567/2024".
		ato.setNumero(unico() + "/" + DateUtil.getYearFromDate(dataEfeito));
		ato.setDataEfeito(dataEfeito);
		ato.setTexto("O PROCURADOR-GERAL DE JUSTIÇA RESOLVE teste. CUMPRA-SE.");
		ato.setExcluido(false);
		return ato;
	}

	protected Designacao designacao(Servidor servidor, Funcao funcao, Orgao orgao, String tipo, Date inicio, Date fim) {
		Designacao designacao = new Designacao();
		designacao.setServidor(servidor);
		designacao.setFuncao(funcao);
		designacao.setOrgao(orgao);
		designacao.setTipoDesignacao(tipo);
		designacao.setDataInicial(inicio);
		designacao.setDataFinal(fim);
		return designacao;
	}

	protected DeferimentoProcesso deferimento(Servidor servidor, String numeroProcesso, String tipo) {
		DeferimentoProcesso deferimento = new DeferimentoProcesso();
		deferimento.setServidor(servidor);
		deferimento.setNumeroProcesso(numeroProcesso);
		// The exercise is fixed at 2024, matching the dates the tests use.
		deferimento.setExercicio(2024L);
		deferimento.setTipoDeferimento(tipo);
		return deferimento;
	}

	protected Agendamento agendamento(Servidor servidor, Date inicio, Date fim) {
		Agendamento agendamento = new Agendamento();
		agendamento.setServidor(servidor);
		// Always a vacation agendamento for exercise 2024, period 1.
		agendamento.setTipoAgendamento(Agendamento.TIPO_AGENDAMENTO_FERIAS);
		agendamento.setExercicio(2024L);
		agendamento.setPeriodo(1L);
		agendamento.setDataInicial(inicio);
		agendamento.setDataFinal(fim);
		return agendamento;
	}

	/** A designation act of the type given (lotação, titular...), published in a new diário. */
	protected Designacao designacaoPublicada(Servidor servidor, Funcao funcao, Orgao orgao, String tipo, Date inicio, Date fim) {
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, NaturezaAto.NATUREZA_DESIGNAR_FUNCAO, inicio);
		Designacao designacao = designacao(servidor, funcao, orgao, tipo, inicio, fim);
		ato.addEfeito(designacao);
		// The act is saved through salvarDesignacaoFuncao whatever the tipo, so the designation
		// gets its id there.
		facade.salvarDesignacaoFuncao(ato);
		publicar(ato.getId());
		// The designation is reloaded by the id filled in on save, so it has the state after
		// publication.
		return facade.pesquisarUmaDesignacao(new Designacao(designacao.getId()));
	}

	/** A new diário (next edition, published yesterday) holding the acts given. */
	protected DiarioOficial publicar(Long... idsAtos) {
		// Run on 10/03, this gives publication date 09/03, with the registration date now.
		return publicar(DateUtil.addToDate(new Date(), java.util.Calendar.DAY_OF_MONTH, -1), new Date(), idsAtos);
	}

	protected DiarioOficial publicar(Date dataPublicacao, Date dataRegistro, Long... idsAtos) {
		List<Ato> atos = new ArrayList<Ato>();
		for (Long id : idsAtos) {
			// Each act is reloaded from the facade, so the diário holds the saved acts rather than
			// the caller's copies.
			atos.add(facade.pesquisarUmAto(new Ato(id)));
		}
		DiarioOficial diario = new DiarioOficial();
		diario.setAtos(atos);
		// The edition number is asked for when the diário is built, before it is saved.
		diario.setNumeroEdicao(facade.getProximoNumeroEdicaoDiarioOficial());
		diario.setDataPublicacao(dataPublicacao);
		diario.setDataRegistro(dataRegistro);
		diario.setCancelado(false);
		diario.setExcluido(false);
		// The diário is saved but not signed; tasks start only when it is signed.
		facade.salvarDiarioOficial(diario);
		return diario;
	}

	protected Ato recarregar(Ato ato) {
		return facade.pesquisarUmAto(new Ato(ato.getId()));
	}

	/** A one-page PDF, as a signed diário or document. */
	protected static byte[] pdf() {
		try (PDDocument documento = new PDDocument(); ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
			// One blank page is enough for a PDF file that can be read.
			documento.addPage(new PDPage());
			documento.save(saida);
			return saida.toByteArray();
		} catch (IOException e) {
			// The write goes to memory, so an IOException is not expected and is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** The message of the BusinessRuleException that the job throws (fails when it throws none). */
	protected static String erro(Runnable job) {
		try {
			job.run();
		} catch (BusinessRuleException e) {
			// Only a BusinessRuleException is caught; any other exception propagates and fails the
			// test.
			return e.getMessage();
		}
		throw new AssertionError("Nenhuma BusinessRuleException");
	}
}
