/*
 * Validates and saves atos whose efeitos are designações, encerramentos of designações and
 * interruptions or suspensions of agendamentos, and runs the designação queries that other
 * services and screens use. Each salvar* entry point fills in fixed document metadata on the ato,
 * checks that its first efeito has the expected class, rejects duplicates with a filtered search
 * and then hands the ato to the inherited salvarAto. The inherited efetivar and cancelar hooks
 * apply or undo lotação side effects by closing or reopening the servidor's previous lotação. Most
 * searches build a Designacao filter entity, add restrictions through its config() and pass it to
 * pesquisar; the map methods instead run SQL against diariooficial views.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.EfeitoData;
import mppb.diariooficial.model.entities.EncerramentoDesignacao;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Especialidade;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.service.OrgaoExecucaoService;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring service with request scope, so each HTTP request gets its own instance and its own
 * injected collaborators.
 */
@Service
@Scope(value = "request")
public class DesignacaoService extends AbstractEfeitoService<Designacao> {

	@Autowired
	private EncerramentoDesignacaoService encerramentoDesignacaoService;

	@Autowired
	private OrgaoExecucaoService orgaoExecucaoService;

	@Autowired
	private PessoaService pessoaService;

	/**
	 * Used only to search EfeitoData rows when looking up cumulative substitutions by one specific
	 * date.
	 */
	@Autowired
	private PersistenceService<EfeitoData> efeitoDataService;

	@Autowired
	private DesignacaoService designacaoService;

	/**
	 * Plain saving is blocked for designações; callers go through salvarSimples, update or one of
	 * the ato-based salvar* methods.
	 */
	@Override
	public Long salvar(Designacao entity) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Bypasses the blocked salvar override and goes straight to the inherited save, with no
	 * validation of its own.
	 */
	public Long salvarSimples(Designacao entity) {
		return super.salvar(entity);
	}

	/**
	 * Saves only designações that already exist; a designação whose isNew() is true is rejected
	 * with a BusinessRuleException.
	 */
	protected Long update(Designacao entity) {
		if (entity.isNew()) {
			throw new BusinessRuleException("Designacao não pode ser criado.");
		}
		return super.salvar(entity);
	}

	/**
	 * Fixes the ato as a portaria of the procurador-geral group with the dispensar-designação
	 * natureza, overwriting whatever the caller set.
	 */
	public Long salvarEncerramentoDesignacao(Ato ato) {
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DISPENSAR_DESIGNACAO));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		// Only the first efeito is inspected; an empty efeitos list makes get(0) throw before any
		// business check runs.
		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(EncerramentoDesignacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo encerramento de designação.");
		}
		EncerramentoDesignacao encerramento = (EncerramentoDesignacao) efeito;

		// The duplicate check must run before salvarAto so that a rejected ato is never persisted.
		verificaEncerramentoSimilar(ato, encerramento);

		return salvarAto(ato);
	}

	/**
	 * Looks for other encerramentos that target the same designação id, filtered further by
	 * addRestrictionAtoInativoIfUpdate for this ato; any match is rejected as an unpublished
	 * duplicate.
	 */
	private void verificaEncerramentoSimilar(Ato ato, EncerramentoDesignacao desig) {
		EncerramentoDesignacao filtro = new EncerramentoDesignacao();
		// Only the id is copied into a fresh Designacao, so the search matches on identity rather
		// than on the other fields of the loaded designação.
		filtro.setDesignacaoEncerrada(new Designacao(desig.getDesignacaoEncerrada().getId()));
		filtro.setAto(new Ato());
		addRestrictionAtoInativoIfUpdate(ato, filtro);
		List<EncerramentoDesignacao> list = encerramentoDesignacaoService.pesquisar(filtro);
		if (list != null && !list.isEmpty()) {
			throw new BusinessRuleException("Já existe ato não publicado de encerramento para a mesma designação.");
		}
	}

	/**
	 * Requires exactly one kind of date: either the period fields (dataInicial and/or dataFinal)
	 * or a non-empty efeitoDatas list, but never both and never neither.
	 */
	private void verificaDatas(Designacao desig) {
		// The outer test is false only when a period date and a non-empty efeitoDatas list are
		// both present, which falls through to the "só poderá" error.
		if ((desig.getDataInicial() == null && desig.getDataFinal() == null)
				|| (desig.getEfeitoDatas() == null || desig.getEfeitoDatas().isEmpty())) {
			// Reached when at most one kind is filled. Example: dataInicial set and efeitoDatas
			// empty returns here; nothing set at all gets past this test and throws "deve
			// preencher".
			if ((desig.getDataInicial() != null || desig.getDataFinal() != null)
					|| (desig.getEfeitoDatas() != null && !desig.getEfeitoDatas().isEmpty())) {
				return;
			}
			throw new BusinessRuleException("Você deve preencher um tipo de data.");
		}
		throw new BusinessRuleException("Você só poderá preencher um tipo de data.");
	}

	/**
	 * Attaching the ato first lets the inherited duplicate check compare against the ato being
	 * saved, using the designação's own tipo.
	 */
	private void verificaSeTemAtoNaoPublicadoSimilar(Ato ato, Designacao desig) {
		desig.setAto(ato);
		verificaSeHaOutroAindaNaoPublicado(desig, desig.getTipoDesignacao());
	}

	/**
	 * Runs only for auxiliar designações; when auxiliar is null or false, the method returns
	 * without querying.
	 */
	private void verificaSeJaTemDesignacaoAuxiliarSimilar(Ato ato, Designacao desig) {
		if (desig.getAuxiliar() == null || !desig.getAuxiliar()) {
			return;
		}
		// published auxiliar designation of the same servidor and órgão de execução still in force in the new period
		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(desig.getServidor().getId()));
		filtro.setFuncao(new Funcao(desig.getFuncao().getId()));
		filtro.setAuxiliar(true);
		filtro.setAto(new Ato());
		addRestrictionAtoAtivo(filtro.getAto());
		// This is the overlap test. An existing designação conflicts if its dataFinal is null or
		// falls on or after the first second of the new start day, or of today when the new one
		// has no start. Example: a new 1–10 May period clashes with an existing open-ended one
		// from 5 May.
		filtro.config().addRestrictionNullOuMaiorOuIgualQue("dataFinal",
				desig.getDataInicial() != null ? DateUtil.primeiroSegundo(desig.getDataInicial()) : DateUtil.primeiroSegundo(new Date()));
		// With no new dataFinal the new period is open-ended, so any existing designação that
		// starts later still overlaps and no upper bound is added.
		if (desig.getDataFinal() != null) {
			filtro.config().addRestrictionMenorOuIgualQue("dataInicial", DateUtil.ultimoSegundo(desig.getDataFinal()));
		}
		List<Designacao> list = pesquisar(filtro);
		if (list != null && !list.isEmpty()) {
			throw new BusinessRuleException("Já existe designação para auxiliar deste servidor no órgão de execução selecionado no mesmo período.");
		}
	}

	/**
	 * Forbids a designação in the same função (órgão de execução) where the servidor already holds
	 * an open titularidade, counting unpublished atos as well.
	 */
	private void verificaSeEhTitular(Designacao desig) {
		List<Designacao> titularidades = pesquisarUltimaTitularidadeDataFinalAberta((Servidor) desig.getServidor()
				.newFilter(), true);
		if (titularidades != null) {
			Funcao orgaoExecucao = desig.getFuncao();
			for (Designacao titularidade : titularidades) {
				// Ids are compared with equals, so matching Long values count as the same função
				// even when they are different boxed objects.
				if (titularidade.getFuncao().getId().equals(orgaoExecucao.getId())
						&& titularidade.getDataFinal() == null) {
					throw new BusinessRuleException(
							"Servidor não pode ter designação quando já for titular do órgão de execução.");
				}
			}
		}
	}

	/**
	 * Sets portaria and procurador-geral group, validates the interruption and suspension dates
	 * against their agendamentos, then saves; the natureza is left as the caller set it.
	 */
	public Long salvarInterromperSuspender(Ato ato) {
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
		verificaDataAgendamentoInterrupcaoSuspensao(ato);
		return salvarAto(ato);
	}

	/**
	 * Walks every efeito, not just the first; efeitos of other classes are ignored, and a null
	 * list skips validation entirely.
	 */
	@SuppressWarnings("rawtypes")
	private void verificaDataAgendamentoInterrupcaoSuspensao(Ato ato) {
		List<Efeito> efeitos = ato.getEfeitos();
		if (efeitos != null) {
			for (Efeito efeito : efeitos) {
				Class clazz = efeito.entityClass();
				if (clazz.equals(InterrupcaoAgendamento.class)) {
					InterrupcaoAgendamento interrupcao = (InterrupcaoAgendamento) efeito;
					verificaDataInterrupcao(interrupcao);
				}
				if (clazz.equals(SuspensaoAgendamento.class)) {
					SuspensaoAgendamento suspensao = (SuspensaoAgendamento) efeito;
					verificaDataSuspensao(suspensao);
				}
			}
		}
	}

	/**
	 * If either suspension date is missing, no validation is done at all; the range check runs
	 * first and the order check second.
	 */
	private void verificaDataSuspensao(SuspensaoAgendamento suspensao) {
		Date dataInicial = suspensao.getAgendamento().getDataInicial();
		Date dataFinal = suspensao.getAgendamento().getDataFinal();
		Date dataSuspensaoInicial = suspensao.getDataSuspensaoInicial();
		Date dataSuspensaoFinal = suspensao.getDataSuspensaoFinal();
		if (dataSuspensaoFinal == null || dataSuspensaoInicial == null) {
			return;
		}
		verificaDataSuspensao(dataInicial, dataFinal, dataSuspensaoInicial, dataSuspensaoFinal);
		// Uses the Date.before method, so equal start and end dates are accepted as a one-day
		// suspension.
		if (dataSuspensaoFinal.before(dataSuspensaoInicial)) {
			throw new BusinessRuleException("Data final deve ser posterior à data inicial.");
		}
	}

	/**
	 * Checks that every non-null date in datas lies within the agendamento's [dataInicial,
	 * dataFinal] range, using DateUtil.dentroIntervalo.
	 */
	private void verificaDataSuspensao(Date dataInicial, Date dataFinal, Date... datas) {
		// An agendamento without both bounds, or an empty datas array, is rejected outright rather
		// than skipped.
		if ((datas == null) || (datas.length == 0) || (dataInicial == null || dataFinal == null)) {
			throw new BusinessRuleException("Data especificada não está válida");
		}
		for (Date date : datas) {
			// Null entries in datas are skipped, so an interrupção with no dataInterrupcao passes
			// as long as the agendamento bounds are set.
			if (date != null) {
				boolean dentroIntervalo = DateUtil.dentroIntervalo(dataInicial, dataFinal, date);
				if (!dentroIntervalo) {
					throw new BusinessRuleException("Data especificada não está dentro do intervalo válido para as férias: "
							+ ElFunctions.formatDateBR(dataInicial) + " até " + ElFunctions.formatDateBR(dataFinal));
				}
			}
		}
	}

	/**
	 * Reuses the suspension range check with a single date, so the error message shown to the user
	 * is the same as for suspensions.
	 */
	private void verificaDataInterrupcao(InterrupcaoAgendamento interrupcao) {
		Date dataInicial = interrupcao.getAgendamento().getDataInicial();
		Date dataFinal = interrupcao.getAgendamento().getDataFinal();
		Date dataInterrupcao = interrupcao.getDataInterrupcao();
		verificaDataSuspensao(dataInicial, dataFinal, dataInterrupcao);
	}

	/**
	 * The validation order matters: the titular check, then overlapping auxiliar, then unpublished
	 * duplicates, then the date-kind rule, each throwing on the first failure; the natureza is not
	 * set here.
	 */
	public Long salvarAuxiliarSubstituir(Ato ato) {
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao desig = (Designacao) efeito;

		verificaSeEhTitular(desig);
		verificaSeJaTemDesignacaoAuxiliarSimilar(ato, desig);
		verificaSeTemAtoNaoPublicadoSimilar(ato, desig);
		verificaDatas(desig);

		return salvarAto(ato);
	}

	/**
	 * Promoção and remoção differ only in the natureza they set; both use TIPO_DOCUMENTO_ATO
	 * rather than portaria and share the same duplicate check.
	 */
	public Long salvarPromocao(Ato ato) {
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_PROMOCAO));
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_ATO));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao desig = (Designacao) efeito;

		verificaSeAtoNaoPublicadoDePromocaoOuRemocao(ato, desig);

		return salvarAto(ato);
	}

	/**
	 * Rejects the ato if the servidor already has a non-excluded designação of tipo "T" that
	 * matches the restriction added by addRestrictionAtoInativoIfUpdate.
	 */
	private void verificaSeAtoNaoPublicadoDePromocaoOuRemocao(Ato ato, Designacao desig) {
		Designacao filtro = new Designacao();
		filtro.setServidor((Servidor) desig.getServidor().newFilter());
		filtro.setTipoDesignacao("T");
		filtro.setExcluido(false);
		filtro.setAto(new Ato());
		addRestrictionAtoInativoIfUpdate(ato, filtro);

		List<Designacao> list = super.pesquisar(filtro);
		if ((list != null && !list.isEmpty())) {
			throw new BusinessRuleException("Já existe ato não publicado de mudança de titularidade para o mesmo servidor.");
		}
	}

	/**
	 * Same flow as salvarPromocao, with NATUREZA_REMOCAO as the natureza.
	 */
	public Long salvarRemocao(Ato ato) {
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_REMOCAO));
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_ATO));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao desig = (Designacao) efeito;

		verificaSeAtoNaoPublicadoDePromocaoOuRemocao(ato, desig);

		return salvarAto(ato);
	}

	/**
	 * The natureza defaults to designar função only when the caller left it null, so a caller can
	 * preset another natureza.
	 */
	public Long salvarDesignacaoFuncao(Ato ato) {
		if (ato.getNaturezaAto() == null) {
			ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNAR_FUNCAO));
		}
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao designacao = (Designacao) efeito;

		// A duplicate here means same função, órgão and servidor, narrowed by
		// addRestrictionAtoInativoIfUpdate.
		Designacao filtro = new Designacao();
		filtro.setFuncao((Funcao) designacao.getFuncao().newFilter());
		filtro.setOrgao((Orgao) designacao.getOrgao().newFilter());
		filtro.setServidor((Servidor) designacao.getServidor().newFilter());
		filtro.setAto(new Ato());

		addRestrictionAtoInativoIfUpdate(ato, filtro);

		List<Designacao> designacoesAnteriores = super.pesquisar(filtro);

		if (designacoesAnteriores != null && !designacoesAnteriores.isEmpty()) {
			throw new BusinessRuleException("Já existe designação de função cadastrada como ato não publicado.");
		}

		return salvarAto(ato);
	}

	/**
	 * Same flow as salvarDesignacaoFuncao, but the duplicate key also includes dataInicial, so the
	 * same servidor can have shifts on different start dates.
	 */
	public Long salvarDesignacaoPlantao(Ato ato) {
		if (ato.getNaturezaAto() == null) {
			ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNAR_PLANTAO));
		}
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao designacao = (Designacao) efeito;

		Designacao filtro = new Designacao();
		filtro.setFuncao((Funcao) designacao.getFuncao().newFilter());
		filtro.setOrgao((Orgao) designacao.getOrgao().newFilter());
		filtro.setServidor((Servidor) designacao.getServidor().newFilter());
		// Without this field, any second shift for the same função, órgão and servidor would be
		// rejected as a duplicate.
		filtro.setDataInicial(designacao.getDataInicial());
		filtro.setAto(new Ato());

		addRestrictionAtoInativoIfUpdate(ato, filtro);

		List<Designacao> designacoesAnteriores = super.pesquisar(filtro);

		if (designacoesAnteriores != null && !designacoesAnteriores.isEmpty()) {
			throw new BusinessRuleException("Já existe designação de plantão cadastrada como ato não publicado.");
		}

		return salvarAto(ato);
	}

	/**
	 * For lotação the duplicate key is órgão, servidor and the ato's natureza, with no função
	 * involved.
	 */
	public Long salvarDesignacaoLotacao(Ato ato) {
		if (ato.getNaturezaAto() == null) {
			ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_LOTAR_SERVIDOR));
		}
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Designacao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo designação.");
		}
		Designacao designacao = (Designacao) efeito;

		Designacao filtro = new Designacao();
		filtro.setOrgao((Orgao) designacao.getOrgao().newFilter());
		filtro.setServidor((Servidor) designacao.getServidor().newFilter());
		filtro.setAto(new Ato());
		// Requires ato.getNaturezaAto() to be non-null, which the default set just above ensures.
		filtro.getAto().setNaturezaAto((NaturezaAto) ato.getNaturezaAto().newFilter());

		addRestrictionAtoInativoIfUpdate(ato, filtro);

		List<Designacao> designacoesAnteriores = super.pesquisar(filtro);

		if (designacoesAnteriores != null && !designacoesAnteriores.isEmpty()) {
			throw new BusinessRuleException("Já existe designação de lotação cadastrada como ato não publicado.");
		}

		return salvarAto(ato);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class entityClass() {
		return Designacao.class;
	}

	/**
	 * Returns all open titularidades (tipo "T", with a start and no end) of the servidor, newest
	 * start first, always skipping excluded atos.
	 */
	public List<Designacao> pesquisarUltimaTitularidadeDataFinalAberta(Servidor servidor,
			boolean considerarNaoPublicados) {
		Designacao filtro = new Designacao();
		filtro.setServidor((Servidor) servidor.newFilter());
		filtro.setTipoDesignacao("T");
		filtro.config().addRestrictionNotNull("dataInicial");
		filtro.config().addRestrictionNull("dataFinal");
		filtro.config().addOrderBy("dataInicial", FilterConfig.Ordem.desc);
		filtro.setAto(new Ato());
		// When considerarNaoPublicados is true, no ato-activity restriction is added, so
		// unpublished atos are included too.
		if (!considerarNaoPublicados)
			super.addRestrictionAtoAtivo(filtro.getAto());
		filtro.getAto().setExcluido(false);
		List<Designacao> list = pesquisar(filtro);
		return list;
	}

	/**
	 * Returns the titularidade with the latest non-null dataFinal on a non-excluded ato that
	 * passes addRestrictionAtoAtivo, or null when there is none.
	 */
	public Designacao pesquisarUltimaTitularidadeDataFinalFechada(Servidor servidor) {
		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(servidor.getId()));
		filtro.setTipoDesignacao("T");
		filtro.config().setMaxResults(1);
		filtro.config().addOrderBy("dataFinal", FilterConfig.Ordem.desc);
		filtro.config().addRestrictionNotNull("dataFinal");
		filtro.setAto(new Ato());
		super.addRestrictionAtoAtivo(filtro.getAto());
		filtro.getAto().setExcluido(false);

		List<Designacao> list = pesquisar(filtro);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * The designacao argument only supplies the paging flag; all rows with designacao_tipoletra T
	 * or S are returned unfiltered.
	 */
	public List<Map<String, Object>> pesquisarMapaPorMembro(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('T', 'S')");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}

	/**
	 * Same view and letters as pesquisarMapaPorMembro, limited to rows whose ativo column is 'A'.
	 */
	public List<Map<String, Object>> pesquisarMapaPorMembroEmVigor(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('T', 'S') and ativo = 'A' ");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}

	/**
	 * Rows with letter L whose ativo is 'A'; again only the paging flag comes from the argument.
	 */
	public List<Map<String, Object>> pesquisarMapaLotacoesPorMembroEmVigor(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('L') and ativo = 'A' ");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}

	public List<Map<String, Object>> pesquisarMapaLotacoesPorMembro(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('L')  ");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}


	public List<Map<String, Object>> pesquisarMapaFuncoesPorMembro(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('F')");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}

	public List<Map<String, Object>> pesquisarMapaFuncoesPorMembroEmVigor(Designacao designacao) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_por_membro_vw where designacao_tipoletra in ('F') and ativo = 'A' ");
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), designacao.config().isPaged());
		return result;
	}

	/**
	 * Returns the highest entrância among the servidor's open titularidades held in promotorias,
	 * or 0 when there are none.
	 */
	public Long consultaNivelEntranciaMembro(Servidor servidor, boolean considerarNaoPublicados) {
		List<Designacao> titularidades = pesquisarUltimaTitularidadeDataFinalAberta((Servidor) servidor.newFilter(),
				considerarNaoPublicados);
		if (titularidades != null && !titularidades.isEmpty()) {
			Long maiorEntrancia = 0L;
			for (Designacao titular : titularidades) {
				Promotoria promotoriaTitular = null;
				if (titular != null) {
					Orgao orgaoTitular = titular.getOrgao();
					OrgaoExecucao orgaoExecucaoTitular = (OrgaoExecucao) orgaoExecucaoService.pesquisarUm(new OrgaoExecucao(titular.getFuncao().getId()));
					if (orgaoTitular != null && orgaoTitular.getTipoOrgao().equals(Orgao.TIPO_ORGAO_PROMOTORIA)) {
						promotoriaTitular = pessoaService.pesquisarUmaPromotoria(new Promotoria(orgaoTitular.getId()));
						if (promotoriaTitular != null) {
							Promotoria promotoria = promotoriaTitular;
							// The promotoria's entrância is converted to a Long.
							Long entrancia = new Long(promotoria.getEntrancia());
							// A second-instance órgão de execução counts one level higher.
							// Example: entrância 3 with instância "2" gives 4, which beats another
							// titularidade at plain 3.
							if (orgaoExecucaoTitular.getInstancia().equals("2")) {
								entrancia += 1;
							}
							// Titularidades outside a promotoria, or without a promotoria record,
							// never raise the maximum, so the method can return 0 even when
							// titularidades exist.
							if (entrancia > maiorEntrancia) {
								maiorEntrancia = entrancia;
							}
						}
					}
				}
			}
			return maiorEntrancia;
		}
		return 0L;
	}

	/**
	 * Looks for any tipo "T" designação of the servidor under addRestrictionAtoInativo, fetching
	 * at most one row because only existence matters.
	 */
	public boolean existeDesignacaoNaoPublicadaQueAlteraTitularidade(Servidor servidor) {
		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(servidor.getId()));
		filtro.setAto(new Ato());
		addRestrictionAtoInativo(filtro.getAto());
		filtro.setTipoDesignacao("T");
		filtro.config().setMaxResults(1);
		List<Designacao> list = pesquisar(filtro);
		if (list != null && !list.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the caller's designacao object itself as the filter, so paging, servidor and ato are
	 * overwritten on the object the caller passed in.
	 */
	public List<Designacao> pesquisarDesignacoesServidor(Designacao designacao, boolean apenasEmVigor,
			boolean considerarNaoPublicadas) {
		Servidor servidor = new Servidor(designacao.getServidor().getId());

		Designacao filtro = designacao;
		filtro.config().setPaged(false);
		filtro.setServidor(servidor);
		filtro.setTipoDesignacao(designacao.getTipoDesignacao());
		filtro.setExercerCumular(designacao.getExercerCumular());
		filtro.setAto(new Ato());
		super.addRestrictionAtoAtivo(filtro.getAto());

		// Keeps only designações in force now: started on or before the current moment and not yet
		// ended.
		if (apenasEmVigor) {
			filtro.config().addRestrictionBetween("dataInicial", null, new Date());
			// If the filter carries a dataFinal, open-ended designações are left out by the
			// between restriction; otherwise a null dataFinal also counts as in force.
			if (filtro.getDataFinal() != null) {
				filtro.config().addRestrictionBetween("dataFinal", new Date(), null);
			} else {
				filtro.config().addRestrictionNullOuMaiorOuIgualQue("dataFinal", new Date());
			}
		}

		List<Designacao> list = pesquisar(filtro);

		// Caso considerarNaoPublicadas, retira da lista as designacoes cujo
		// encerramento ainda nao foi publicado
		if (considerarNaoPublicadas) {
			List<Designacao> result = new ArrayList<Designacao>();
			List<Designacao> encerradas = new ArrayList<Designacao>();
			List<EncerramentoDesignacao> encerramentos = encerramentoDesignacaoService
					.getDesignacoesEncerradasNaoPublicadas(designacao.getAto(), servidor);
			if (encerramentos != null) {
				for (EncerramentoDesignacao encerramento : encerramentos) {
					encerradas.add(encerramento.getDesignacaoEncerrada());
				}
			}
			// Membership uses Designacao.equals, so an entry is dropped when it equals the
			// designação targeted by an unpublished encerramento.
			for (Designacao d : list) {
				if (!encerradas.contains(d)) {
					result.add(d);
				}
			}
			list = result;
		}

		return list;
	}

	/**
	 * Changes the given filter in place: it turns paging off, adds restrictions and creates an Ato
	 * on it when none is present.
	 */
	public List<Designacao> pesquisarDesignacoesAtivas(Designacao designacao) {
		designacao.config().addRestrictionBetween("dataInicial", null, new Date());
		designacao.config().setPaged(false);
		// Adds a null-or-greater-or-equal restriction on dataFinal with no explicit date argument.
		designacao.config().addRestrictionNullOuMaiorOuIgualQue("dataFinal");
		if (designacao.getAto() == null) {
			designacao.setAto(new Ato());
		}
		super.addRestrictionAtoAtivo(designacao.getAto());
		List<Designacao> list = pesquisar(designacao);
		return list;
	}

	/**
	 * Only lotações (tipo "L") have cancel side effects; every other tipo is a no-op.
	 */
	@Override
	public void cancelar(Designacao designacao) {
		if (designacao.getTipoDesignacao().equals("L")) {
			cancelarLotacao(designacao);
		}
	}

	@Override
	public void efetivar(Designacao designacao) {
		if (designacao.getTipoDesignacao().equals("L")) {
			efetivarLotacao(designacao);
		}
	}

	/**
	 * When a lotação takes effect, the servidor's previous open lotação is closed the day before
	 * the new one starts. Example: a new lotação starting 10 March sets the old dataFinal to 9
	 * March.
	 */
	private void efetivarLotacao(Designacao designacao) {
		if (!designacao.getTipoDesignacao().equals("L")) {
			return;
		}
		Designacao ultimaLotacao = pesquisarUltimaLotacoesDataFinalAbertaComDataAnterior(designacao);
		// A previous lotação that already has an end date is left untouched, so an earlier
		// explicit closing is not overwritten.
		if (ultimaLotacao != null && ultimaLotacao.getDataFinal() == null) {
			ultimaLotacao.setDataFinal(DateUtil.addToDate(designacao.getDataInicial(), Calendar.DAY_OF_MONTH, -1));
			super.salvar(ultimaLotacao);
		}
	}

	/**
	 * Reverses efetivarLotacao: it reopens the previous lotação only if its end is exactly one day
	 * before this lotação's start, meaning it was closed by that step.
	 */
	private void cancelarLotacao(Designacao designacao) {
		if (!designacao.getTipoDesignacao().equals("L")) {
			return;
		}
		Designacao ultimaLotacao = pesquisarUltimaLotacoesDataFinalAbertaComDataAnterior(designacao);
		if (ultimaLotacao != null && DateUtil.addToDate(designacao.getDataInicial(), Calendar.DAY_OF_MONTH, -1)
				.equals(ultimaLotacao.getDataFinal())) {
			ultimaLotacao.setDataFinal(null);
			super.salvar(ultimaLotacao);
		}
	}

	/**
	 * Finds the servidor's latest lotação with an active ato that starts no later than the end of
	 * the given lotação's start day, leaving the given lotação out; the dataFinal check is left to
	 * callers.
	 */
	private Designacao pesquisarUltimaLotacoesDataFinalAbertaComDataAnterior(Designacao designacao) {
		Designacao filtro = new Designacao();
		filtro.setServidor((Servidor) designacao.getServidor().newFilter());
		filtro.setTipoDesignacao("L");
		filtro.config().setMaxResults(1);
		// Using the last second of the day includes a lotação that starts on the same day, at any
		// time of that day.
		filtro.config().addRestriction(Restrictions.le("dataInicial", DateUtil.ultimoSegundo(designacao.getDataInicial())));

		filtro.config().addOrderBy("dataInicial", FilterConfig.Ordem.desc);

		filtro.setAto(new Ato());
		// Without this exclusion the query would return the lotação being processed, since it
		// satisfies its own date bound.
		filtro.config().addRestrictionNotIn("id", new Object[] { designacao.getId() });
		super.addRestrictionAtoAtivo(filtro.getAto());
		List<Designacao> list = pesquisar(filtro);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Builds SQL over diariooficial.mapa_agendamentos_vw, adding a condition only for each filter
	 * value that is present.
	 */
	public List<Map<String, Object>> pesquisarMapaDeAgendamentos(Agendamento filtro) {
		StringBuilder query = new StringBuilder();
		query.append("select * from diariooficial.mapa_agendamentos_vw where 1=1 ");
		String tipoAgendamento = filtro.getTipoAgendamento();
		if (tipoAgendamento != null && !tipoAgendamento.equals("")) {
			// Aspas simples duplicadas para nao quebrar o literal SQL
			query.append(" and tipoagendamentoletra =  '" + tipoAgendamento.replace("'", "''") + "' ");
		}
		// The id is appended as a number, and only when hasValidID() reports an id.
		if (filtro.getServidor() != null && filtro.getServidor().hasValidID()) {
			query.append(" and servidor_id = " + filtro.getServidor().getId());
		}
		List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), filtro.config().isPaged());
		return result;
	}

	/**
	 * Closes every other open titularidade of the servidor, unpublished ones included, on the day
	 * before this designação starts, then saves this designação.
	 */
	public void informarExercicio(Designacao designacao) {
		Date dateInicial = designacao.getDataInicial();
		List<Designacao> ultimasTitularidadeAberta = pesquisarUltimaTitularidadeDataFinalAberta(
				new Servidor(designacao.getServidor().getId()), true);
		if (ultimasTitularidadeAberta != null) {
			for (Designacao ultimaTitularidadeAberta : ultimasTitularidadeAberta) {
				// The designação itself is skipped, so when it is the only open titularidade
				// nothing is saved at all.
				if (!ultimaTitularidadeAberta.getId().equals(designacao.getId())) {
					Date dataFinal = DateUtil.addToDate(dateInicial, Calendar.DAY_OF_MONTH, -1);
					ultimaTitularidadeAberta.setDataFinal(dataFinal);
					super.salvar(ultimaTitularidadeAberta);
					super.salvar(designacao);
				}
			}
		}
	}

	/**
	 * Convenience overload that builds an órgão-only filter and delegates to the Designacao
	 * version.
	 */
	public List<Servidor> pesquisarServidoresDaLotacao(Orgao orgao) {
		Designacao filtro = new Designacao();
		filtro.setOrgao(new Orgao(orgao.getId()));
		return pesquisarServidoresDaLotacao(filtro);
	}

	/**
	 * Replaces the filter's servidor with an empty one ordered by pessoa física name, then returns
	 * designações in force now through pesquisarDesignacoesAtivas.
	 */
	public List<Designacao> pesquisarServidoresDaLotacaoDesignacao(Designacao filtro) {
		filtro.setServidor(new Servidor());
		filtro.getServidor().setPessoaFisica(new PessoaFisica());
		filtro.getServidor().getPessoaFisica().config().addOrderBy("nome");
		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		List<Designacao> designacoes = pesquisarDesignacoesAtivas(filtro);
		return designacoes;
	}

	/**
	 * Collapses designações to distinct servidores by equals, keeping the name order from the
	 * query and the first occurrence of each.
	 */
	public List<Servidor> pesquisarServidoresDaLotacao(Designacao filtro) {
		List<Designacao> designacoes = pesquisarServidoresDaLotacaoDesignacao(filtro);
		List<Servidor> servidores = new ArrayList<Servidor>();
		for (Designacao designacao : designacoes) {
			if (!servidores.contains(designacao.getServidor())) {
				servidores.add(designacao.getServidor());
			}
		}
		return servidores;
	}

	/**
	 * Convenience overload building an órgão-only filter for the Designacao version below.
	 */
	public List<Designacao> pesquisarDesignacoesDeMembrosDaLotacao(Orgao orgao) {
		Designacao filtro = new Designacao();
		filtro.setOrgao(new Orgao(orgao.getId()));
		return pesquisarDesignacoesDeMembrosDaLotacao(filtro);
	}

	/**
	 * Restricts to servidores whose cargo tipo is "M", ordered by função name, keeping only
	 * designações in force now.
	 */
	public List<Designacao> pesquisarDesignacoesDeMembrosDaLotacao(Designacao filtro) {
		filtro.setAto(new Ato());
		filtro.setServidor(new Servidor());
		filtro.getServidor().setCargo(new Cargo());
		TipoCargo tipoCargo = new TipoCargo();
		tipoCargo.setTipo("M");
		filtro.getServidor().getCargo().setTipoCargo(tipoCargo);
		filtro.setFuncao(new Funcao());
		filtro.getFuncao().config().addOrderBy("nome");
		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		addRestrictionAtoAtivo(filtro.getAto());
		List<Designacao> designacoes = pesquisarDesignacoesAtivas(filtro);
		return designacoes;
	}

	/**
	 * Returns one designação per servidor whose especialidade can distribute, keeping the first
	 * one the query returns for each servidor.
	 */
	public List<Designacao> pesquisarDesignacoesEspecialidadeDistribuicao(Designacao filtro) {
		filtro.setAto(new Ato());
		filtro.setServidor(new Servidor());
		Especialidade especialidade = new Especialidade();
		especialidade.setPodeDistribuir(true);
		filtro.getServidor().setEspecialidade(especialidade);
		filtro.getServidor().setPessoaFisica(new PessoaFisica());

		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		addRestrictionAtoAtivo(filtro.getAto());
		List<Designacao> designacoes = pesquisar(filtro);
		List<Designacao> designacoesAux = new ArrayList<Designacao>();
		for (Designacao designacao : designacoes) {
			if (!temServidor(designacoesAux, designacao.getServidor())) {
				designacoesAux.add(designacao);
			}
		}
		return designacoesAux;
	}

	/**
	 * Designações of the órgão on active atos, ordered by servidor name, with only the first
	 * designação kept for each servidor.
	 */
	public List<Designacao> pesquisarDesignacoesDaLotacao(Orgao orgao) {
		Designacao filtro = new Designacao();
		filtro.setAto(new Ato());
		filtro.setServidor(new Servidor());
		filtro.getServidor().setCargo(new Cargo());
		filtro.getServidor().setPessoaFisica(new PessoaFisica());
		filtro.getServidor().getPessoaFisica().config().addOrderBy("nome");
		filtro.setOrgao(new Orgao(orgao.getId()));

		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		addRestrictionAtoAtivo(filtro.getAto());
		List<Designacao> designacoes = pesquisar(filtro);
		List<Designacao> designacoesAux = new ArrayList<Designacao>();
		for (Designacao designacao : designacoes) {
			if (!temServidor(designacoesAux, designacao.getServidor())) {
				designacoesAux.add(designacao);
			}
		}
		return designacoesAux;
	}

	/**
	 * Cumulative substitutions (exercerCumular "R", tipo "S") of the servidor published in the
	 * diário from the first second of the day 60 days ago onward, ordered by publication date.
	 */
	public List<Designacao> pesquisarUltimasSubstituicoesCumulativas(Servidor servidor) {
		Designacao filtro = new Designacao();
		filtro.setAto(new Ato());
		addRestrictionAtoAtivo(filtro.getAto());
		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		filtro.setExercerCumular("R");
		filtro.setTipoDesignacao("S");
		filtro.setServidor(servidor);
		filtro.getAto().getDiarioOficial().config().addOrderBy("dataPublicacao");
		filtro.getAto().getDiarioOficial().config()
				.addRestrictionBetween("dataPublicacao",
						DateUtil.primeiroSegundo(DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -60)),
						null);
		List<Designacao> designacoes = pesquisar(filtro);
		return designacoes;
	}

	/**
	 * Designações of the same kind whose period covers the date: they start on or before it and
	 * have no end or end on or after it.
	 */
	private List<Designacao> pesquisarSubstituicoesCumulativasPorPeriodo(Servidor servidor, Date data) {
		Designacao filtro = new Designacao();
		filtro.setAto(new Ato());
		addRestrictionAtoAtivo(filtro.getAto());
		filtro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		filtro.setExercerCumular("R");
		filtro.setTipoDesignacao("S");
		filtro.setServidor(servidor);
		filtro.config().addRestrictionNotNull("dataInicial");
		filtro.config().addRestrictionMenorOuIgualQue("dataInicial", data);
		filtro.config().addRestrictionNullOuMaiorOuIgualQue("dataFinal", data);
		List<Designacao> designacoes = pesquisar(filtro);
		return (designacoes != null && !designacoes.isEmpty()) ? designacoes : new ArrayList<Designacao>();
	}

	/**
	 * Finds designações tied to the date through EfeitoData rows rather than through their period:
	 * it collects the efeito ids first, then loads matching cumulative substitutions by those ids.
	 */
	@SuppressWarnings("rawtypes")
	private List<Designacao> pesquisarSubstituicoesCumulativasPorEfeitoData(Servidor servidor, Date data) {
		EfeitoData filtro = new EfeitoData();
		filtro.setData(data);
		filtro.setEfeito(new Efeito());
		filtro.getEfeito().setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		filtro.getEfeito().setAto(new Ato());
		addRestrictionAtoAtivo(filtro.getEfeito().getAto());
		// With no EfeitoData on this date the second query is skipped, and an empty list is
		// returned.
		List<EfeitoData> efeitosData = efeitoDataService.pesquisar(filtro);
		if (efeitosData != null && !efeitosData.isEmpty()) {
			List<Long> idsDesignacao = new ArrayList<Long>();
			for (EfeitoData efeitoData : efeitosData) {
				idsDesignacao.add(efeitoData.getEfeito().getId());
			}
			Designacao filtroDesignacao = new Designacao();
			filtroDesignacao.setExercerCumular("R");
			filtroDesignacao.setTipoDesignacao("S");
			filtroDesignacao.setServidor(servidor);
			filtroDesignacao.config().addRestrictionIn("id", idsDesignacao);
			List<Designacao> designacoes = pesquisar(filtroDesignacao);
			return designacoes;
		}
		return new ArrayList<Designacao>();
	}

	/**
	 * Combines designações matched by specific date and by covering period, then sorts them by
	 * their diário's publication date, oldest first.
	 */
	public List<Designacao> pesquisarSubstituicoesCumulativasPorData(Servidor servidor, Date data) {
		List<Designacao> designacoes = new ArrayList<Designacao>();
		designacoes.addAll(pesquisarSubstituicoesCumulativasPorEfeitoData(servidor, data));
		designacoes.addAll(pesquisarSubstituicoesCumulativasPorPeriodo(servidor, data));

		Collections.sort(designacoes, new Comparator<Designacao>() {
			@Override
			public int compare(Designacao o1, Designacao o2) {
				return o1.getAto().getDiarioOficial().getDataPublicacao()
						.compareTo(o2.getAto().getDiarioOficial().getDataPublicacao());
			}
		});

		return designacoes;
	}

	/**
	 * Linear scan using Servidor.equals; used to keep the first designação of each servidor in a
	 * result list.
	 */
	private boolean temServidor(List<Designacao> designacoes, Servidor servidor) {
		for (Designacao designacao : designacoes) {
			if (designacao.getServidor().equals(servidor)) {
				return true;
			}
		}
		return false;
	}

}
