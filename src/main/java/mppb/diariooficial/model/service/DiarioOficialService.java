package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.service.task.NotificaAtoPublicadoTask;
import mppb.protocolo.model.service.ArquivoService;
import mppb.protocolo.model.service.PautaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Persists official diaries and drives the effectuation and reversal of their acts and effects.
 * Request scope gives each request its own instance and its own injected services.
 */
@Service
@Scope("request")
public class DiarioOficialService extends AbstractEntityService<DiarioOficial> {

	@Autowired
	private AtoService atoService;

	@Autowired
	private ArquivoService arquivoService;

	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private DesignacaoService designacaoService;

	@Autowired
	private DeferimentoProcessoService deferimentoProcessoService;

	@Autowired
	private EncerramentoDesignacaoService encerramentoDesignacaoService;

	@Autowired
	private AgendamentoService agendamentoService;

	@Autowired
	private PautaService pautaService;

	@Autowired
	private InterrupcaoAgendamentoService interrupcaoAgendamentoService;
	
	@Autowired
	private SuspensaoAgendamentoService suspensaoAgendamentoService;

	@Autowired
	private ExoneracaoService exoneracaoService;

	public Class entityClass() {
		return DiarioOficial.class;
	}

	/**
	 * Every act is pointed back at this diary and saved with it. An existing diary, such as one being
	 * cancelled, skips the isNew branch, so its effects are never applied twice.
	 */
	@Override
	public Long salvar(DiarioOficial diarioOficial) {
		//só aplicado quando o diário está sendo criado:
		//efetiva os atos do diário e seus efeitos e marca as pendências
		//de notificação e movimentação
		if (diarioOficial.isNew()) {
			// Effects run before the pending flags are set and before the save, so a failing act
			// stops creation and no pending flags are persisted.
			efetivarAtos(diarioOficial);
			diarioOficial.setFaltaNotificar(true);
			diarioOficial.setFaltaMovimentar(true);
			diarioOficial.setFaltaMovimentarExtratoAta(true);
		}

		Long id = super.salvar(diarioOficial);
		for (Ato ato : diarioOficial.getAtos()) {
			ato.setDiarioOficial(diarioOficial);
			atoService.salvarSimples(ato);
		}
		return id;
	}

	/**
	 * Registra no diário oficial o documento já assinado informado no filtro.
	 */
	public Long assinar(DiarioOficial filtro) {
		if (filtro == null || filtro.getId() == null) {
			throw new BusinessRuleException("Diário para assinar não especificado.");
		}
		if (filtro.getDocumentoAssinado() == null) {
			throw new BusinessRuleException("Diário não tem PDF assinado.");
		}
		// The diary is reloaded by id so only the signed document is taken from the filter; other
		// fields sent by the caller are ignored.
		DiarioOficial diarioOficial = (DiarioOficial) pesquisarUm(
		        (DiarioOficial) filtro.newFilter());
		diarioOficial.setDocumentoAssinado(filtro.getDocumentoAssinado());
		// Saved through the base class so no act is effected again.
		Long id = super.salvar(diarioOficial);
		return id;
	}

	/**
	 * Notifica os diários oficiais publicados que ainda estão pendentes de notificação,
	 * por meio da NotificaAtoPublicadoTask.
	 */
	public void notificarDiariosPendentes() {
		// The task is built by hand rather than injected, so it must receive the application
		// context before notificar runs.
		NotificaAtoPublicadoTask task = new NotificaAtoPublicadoTask();
		task.setApplicationContext(applicationContext);
		task.notificar();
	}

	/**
	 * Salva o diário sem efetivar os atos
	 * 
	 * @param diarioOficial
	 * @return
	 */
	public Long salvarSimples(DiarioOficial diarioOficial) {
		// Skips the isNew branch of salvar, so no act or effect is applied here.
		return super.salvar(diarioOficial);
	}

	/**
	 * Efetiva cada ato do diário e seus efeitos. Qualquer erro é relançado indicando
	 * o ato que o causou.
	 * 
	 * @param diarioOficial
	 */
	private void efetivarAtos(DiarioOficial diarioOficial) {
		List<Ato> atos = diarioOficial.getAtos();
		for (Ato ato : atos) {
			try {
				// Predecessor acts are undone before this act's own effects are applied.
				efetivarAto(ato);
				List<Efeito> efeitos = ato.getEfeitos();
				efetivarEfeitos(efeitos);
			} catch (Exception e) {
				// The first failing act stops the loop; its number and id go into the message and
				// the original cause is kept.
				throw new SystemException("Erro ao processar o ato/portaria " + ato.getNumero()
				        + " de ID " + ato.getId(), e);
			}
		}
	}

	/**
	 * os efeitos referentes ao ato estão sendo efetivados à parte, mas o cancelamento de atos
	 * anteriores dessa versão devem ser feito aqui.
	 * 
	 * @param ato
	 */
	private void efetivarAto(Ato ato) {
		efetivarAtoDeIncorrecao(ato);
		efetivarAtoDeTornarSemEfeito(ato);
	}

	/**
	 * marca o ato anterior como sem efeito e cancela os efeitos dele
	 * 
	 * @param ato
	 */
	private void efetivarAtoDeTornarSemEfeito(Ato ato) {
		if (ato.getAtoTornadoSemEfeito() != null) {
			ato.getAtoTornadoSemEfeito().setSemEfeito(true);
			List<Efeito> efeitosSubstituidos = ato.getAtoTornadoSemEfeito().getEfeitos();
			cancelarEfeitos(efeitosSubstituidos);
			atoService.salvarSimples(ato.getAtoTornadoSemEfeito());
		}
	}

	/**
	 * marca o ato corrigido como republicado e cancela os efeitos dele
	 * 
	 * @param ato
	 */
	private void efetivarAtoDeIncorrecao(Ato ato) {
		// When incorrecao is set, getAtoCorrigido must be non-null.
		if (ato.getIncorrecao()) {
			ato.getAtoCorrigido().setRepublicado(true);
			List<Efeito> efeitosSubstituidos = ato.getAtoCorrigido().getEfeitos();
			cancelarEfeitos(efeitosSubstituidos);
			atoService.salvarSimples(ato.getAtoCorrigido());
		}
	}

	/**
	 * Desfaz as alterações feitas nos atos anteriores
	 * 
	 * @param ato
	 */
	private void cancelarAto(Ato ato) {
		cancelarAtoDeIncorrecao(ato);
		cancelarAtoDeTornarSemEfeito(ato);
	}

	/**
	 * volta a dar efeito ao ato anterior e efetiva novamente os efeitos dele
	 * 
	 * @param ato
	 */
	private void cancelarAtoDeTornarSemEfeito(Ato ato) {
		if (ato.getAtoTornadoSemEfeito() != null) {
			ato.getAtoTornadoSemEfeito().setSemEfeito(false);
			List<Efeito> efeitosSubstituidos = ato.getAtoTornadoSemEfeito().getEfeitos();
			efetivarEfeitos(efeitosSubstituidos);
			atoService.salvarSimples(ato.getAtoTornadoSemEfeito());
		}
	}

	/**
	 * desmarca a republicação do ato corrigido e efetiva novamente os efeitos dele
	 * 
	 * @param ato
	 */
	private void cancelarAtoDeIncorrecao(Ato ato) {
		if (ato.getIncorrecao()) {
			//a versão que estou cancelando não sera mais republicada
			ato.getAtoCorrigido().setRepublicado(false);
			List<Efeito> efeitosSubstituidos = ato.getAtoCorrigido().getEfeitos();
			efetivarEfeitos(efeitosSubstituidos);
			atoService.salvarSimples(ato.getAtoCorrigido());
		}
	}

	/**
	 * realiza a efetivação de cada tipo de efeito pelo seu serviço; falha se não houver
	 * serviço para o tipo de efeito
	 * 
	 * @param efeitos
	 */
	private void efetivarEfeitos(List<Efeito> efeitos) {
		if (efeitos == null || efeitos.isEmpty()) {
			return;
		}
		for (Efeito efeito : efeitos) {
			// Effects are dispatched by their entity class name. The registered service must
			// extend AbstractEfeitoService or the whole effectuation fails, whereas
			// cancelarEfeitos skips such effects silently.
			AbstractEntityService service = super.getServiceMap(efeito.entityClass().getName());
			if (service != null && service instanceof AbstractEfeitoService) {
				AbstractEfeitoService efeitoService = (AbstractEfeitoService) service;
				efeitoService.efetivar(efeito);
			} else {
				throw new BusinessRuleException(
				        "Não foi encontrado serviço para cancelar o tipo de efeito indicado.");
			}
		}
	}

	/**
	 * Next edition is the highest non-cancelled edition plus one: latest 41 gives 42, and no diary
	 * gives 1. Cancelled diaries are skipped, so cancelling 42 while 41 is the latest active makes
	 * 42 the next number again.
	 */
	public Long getProximoNumeroEdicaoDiarioOficial() {
		DiarioOficial diarioOficialMaisRecente = pesquisarDiarioOficialMaisRecente();
		if (diarioOficialMaisRecente == null) {
			return 1L;
		}
		return diarioOficialMaisRecente.getNumeroEdicao() + 1L;
	}

	/**
	 * Pesquisa o diário oficial não cancelado com o número de edição mais recente
	 * 
	 * @return
	 */
	public DiarioOficial pesquisarDiarioOficialMaisRecente() {
		DiarioOficial filtro = new DiarioOficial();
		filtro.config().addOrderBy("numeroEdicao", FilterConfig.Ordem.desc);
		filtro.setCancelado(false);
		filtro.config().setMaxResults(1);
		// Diaries without an edition number are excluded so they cannot be picked as the latest.
		filtro.config().addRestrictionNotNull("numeroEdicao");
		DiarioOficial diarioOficial = (DiarioOficial) pesquisarUm(filtro);
		return diarioOficial;
	}

	public void cancelarDiarioOficial(DiarioOficial filtro) {
		//cancela o diário oficial
		DiarioOficial diarioOficial = (DiarioOficial) pesquisarUm(new DiarioOficial(filtro.getId()));
		// Nothing happens if no diary has the given id.
		if (diarioOficial != null) {
			diarioOficial.setCancelado(true);
			if (diarioOficial.getDocumentoAssinado() != null) {
				diarioOficial.getDocumentoAssinado().setDataExclusao(new Date());
			}
			// The diary already exists, so salvar only relinks its acts here and does not effect
			// them.
			salvar(diarioOficial);
		} else {
			return;
		}

		List<Ato> atos = diarioOficial.getAtos();
		verificarChoqueRepublicacaoAtos(atos);
		cancelarAtos(atos);
	}

	/**
	 * Impede o cancelamento se algum ato tiver um ato de republicação ainda não publicado
	 * 
	 * @param atos
	 */
	private void verificarChoqueRepublicacaoAtos(List<Ato> atos) {
		for (Ato ato : atos) {
			//verifica se outro ato de mesmo número está na fila
			Ato filtroRepublicacao = new Ato();
			filtroRepublicacao.setNumero(ato.getNumero());
			filtroRepublicacao.setIncorrecao(true);

			// Only correction acts with the same number that are not yet published count; any
			// match blocks cancellation.
			designacaoService.addRestrictionAtoInativo(filtroRepublicacao);
			List<Ato> list = atoService.pesquisar(filtroRepublicacao);

			if (list != null && !list.isEmpty()) {
				throw new BusinessRuleException("O ato " + ato.getNumero()
				        + " possui um ato de republicação ainda não publicado."
				        + " Por esse motivo, o diário não pode ser cancelado.");
			}
		}
	}

	/**
	 * - Desvincula o diário oficial do ato para que ele volte a ficar disponível
	 * - Cancela os efeitos do ato e desfaz as alterações nos atos anteriores
	 * - Salva o ato
	 * 
	 * @param atos
	 */
	private void cancelarAtos(List<Ato> atos) {
		for (Ato ato : atos) {
			// Clearing the diary makes the act available again for a new diary.
			ato.setDiarioOficial(null);
			List<Efeito> efeitos = ato.getEfeitos();
			// This act's own effects are undone before its predecessors are restored, the reverse
			// of the order in efetivarAtos.
			cancelarEfeitos(efeitos);
			cancelarAto(ato);
			atoService.salvarSimples(ato);
		}
	}

	/**
	 * Realiza o cancelamento de cada tipo de efeito pelo seu serviço; efeitos sem serviço
	 * são ignorados.
	 * 
	 * @param efeitos
	 */
	private void cancelarEfeitos(List<Efeito> efeitos) {
		if (efeitos == null || efeitos.isEmpty()) {
			return;
		}
		for (Efeito efeito : efeitos) {
			AbstractEntityService service = super.getServiceMap(efeito.entityClass().getName());
			if (service != null && service instanceof AbstractEfeitoService) {
				AbstractEfeitoService efeitoService = (AbstractEfeitoService) service;
				efeitoService.cancelar(efeito);
			}
		}
	}

	public List<Ato> pesquisarAtosPublicados(Ato filtro) {
		designacaoService.addRestrictionAtoAtivo(filtro);
		return atoService.pesquisar(filtro);
	}

	public List<Ato> pesquisarAtosPublicadosPorServidor(Ato filtro) {
		return atoService.pesquisarAtosPublicadosPorServidor(filtro);
	}

	public List<Ato> pesquisarAtosNaoPublicados(Ato filtro) {
		designacaoService.addRestrictionAtoInativo(filtro);
		return atoService.pesquisar(filtro);
	}

}
