package mppb.diariooficial.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.Escopo;
import mppb.diariooficial.model.entities.Exoneracao;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;
import mppb.diariooficial.model.entities.Modelo;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.diariooficial.model.service.AgendamentoService;
import mppb.diariooficial.model.service.AtoSemEfeitoService;
import mppb.diariooficial.model.service.AtoService;
import mppb.diariooficial.model.service.DeferimentoProcessoService;
import mppb.diariooficial.model.service.DesignacaoModeloService;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.diariooficial.model.service.DiarioOficialService;
import mppb.diariooficial.model.service.EncerramentoDesignacaoService;
import mppb.diariooficial.model.service.EscopoService;
import mppb.diariooficial.model.service.ExoneracaoService;
import mppb.diariooficial.model.service.ExtratoAtaService;
import mppb.diariooficial.model.service.GrupoAtoService;
import mppb.diariooficial.model.service.InterrupcaoAgendamentoService;
import mppb.diariooficial.model.service.ModeloDocumentoService;
import mppb.diariooficial.model.service.NaturezaAtoService;
import mppb.diariooficial.model.service.SuspensaoAgendamentoService;
import mppb.diariooficial.model.service.TipoDocumentoService;
import mppb.protocolo.model.service.PastaDocumentoService;
import mppb.protocolo.model.service.PublicacaoService;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Facade do Diario Oficial.
 */
@Service
@Scope(value = "request")
public class DiarioOficialFacade extends AbstractFacade {

	private static final long serialVersionUID = 1L;

	@Autowired
	private AtoService atoService;

	@Autowired
	private PublicacaoService publicacaoService;

	@Autowired
	private ExtratoAtaService extratoAtaService;

	@Autowired
	private ExoneracaoService exoneracaoService;

	@Autowired
	private DeferimentoProcessoService deferimentoProcessoService;

	@Autowired
	private DeferimentoProcessoService resenhaService;

	@Autowired
	private AtoSemEfeitoService atoSemEfeitoService;

	@Autowired
	private SuspensaoAgendamentoService suspensaoAgendamentoService;

	@Autowired
	private DesignacaoModeloService designacaoModeloService;

	@Autowired
	private PastaDocumentoService pastaDocumentoService;

	@Autowired
	private DiarioOficialService diarioOficialService;

	@Autowired
	private GrupoAtoService grupoAtoService;

	@Autowired
	private ModeloDocumentoService modeloService;

	@Autowired
	private NaturezaAtoService naturezaAtoService;

	@Autowired
	private TipoDocumentoService tipoDocumentoService;

	@Autowired
	private DesignacaoService designacaoService;

	@Autowired
	private InterrupcaoAgendamentoService interrupcaoAgendamentoService;

	@Autowired
	private EscopoService escopoService;

	@Autowired
	private EncerramentoDesignacaoService encerramentoDesignacaoService;

	@Autowired
	private AgendamentoService agendamentoService;

	public Long getProximoNumeroEdicaoDiarioOficial() {
		return diarioOficialService.getProximoNumeroEdicaoDiarioOficial();
	}

	@Transaction
	public void cancelarDiarioOficial(DiarioOficial diarioOficial) {
		super.verificaPermissao("diariooficial.diariooficial.cancelar");

		diarioOficialService.cancelarDiarioOficial(diarioOficial);
	}

	/**
	 * Pesquisa pelos atos publicados.
	 * 
	 * @param filtro Filtro dos atos.
	 * @return Lista contendo os atos publicados.
	 */
	public List<Ato> pesquisarAtosPublicados(Ato filtro) {
		return diarioOficialService.pesquisarAtosPublicados(filtro);
	}

	/**
	 * Pesquisa pelos atos publicados por servidor.
	 * 
	 * @param filtro Filtro dos atos.
	 * @return Lista contendo os atos publicados.
	 */
	public List<Ato> pesquisarAtosPublicadosPorServidor(Ato filtro) {
		return diarioOficialService.pesquisarAtosPublicadosPorServidor(filtro);
	}

	/**
	 * Pesquisa pelos atos não publicados.
	 * 
	 * @param filtro Filtro dos atos.
	 * @return Lista contendo os atos que ainda não foram publicados no Diario
	 *         Oficial.
	 */
	public List<Ato> pesquisarAtosNaoPublicados(Ato filtro) {
		return diarioOficialService.pesquisarAtosNaoPublicados(filtro);
	}

	/**
	 * Pesquisa pelas substituicoes cumulativas em aberto de um Servidor.
	 * 
	 * @param servidor Servidor.
	 * @return Lista contendo todas as designacoes de substituicoes cumulativas em
	 *         aberto do servidor.
	 */
	public List<Designacao> pesquisarUltimasSubstituicoesCumulativas(Servidor servidor) {
		return designacaoService.pesquisarUltimasSubstituicoesCumulativas(servidor);
	}

	/**
	 * Pesquisa pela ultima titularidade de um Servidor.
	 * 
	 * @param servidor Servidor.
	 * @return Ultima titularidade em aberto de um Servidor.
	 */
	public List<Designacao> pesquisarUltimaTitularidadeDataFinalAberta(Servidor servidor,
			boolean considerarNaoPublicados) {
		return designacaoService.pesquisarUltimaTitularidadeDataFinalAberta(servidor, considerarNaoPublicados);
	}

	/**
	 * Salva um TipoDocumento.
	 * 
	 * @param tipoDocumento TipoDocumento.
	 */
	@Transaction
	public void salvarTipoDocumento(TipoDocumento tipoDocumento) {
		tipoDocumentoService.salvar(tipoDocumento);
	}

	/**
	 * Salva uma Promocao.
	 * 
	 * @param ato Ato contendo os dados da promoção.
	 */
	@Transaction
	public Long salvarPromocao(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.promocao.escrita");

		return designacaoService.salvarPromocao(ato);
	}

	@Transaction
	public Long salvarAtoTornarSemEfeito(Ato ato) {
		super.verificaPermissao("diariooficial.ato.semefeito.escrita");

		return atoSemEfeitoService.salvarAtoTornarSemEfeito(ato);
	}

	/**
	 * Salva uma Remocao.
	 * 
	 * @param ato Ato contendo os dados da remoção.
	 */
	@Transaction
	public Long salvarRemocao(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.remocao.escrita");

		return designacaoService.salvarRemocao(ato);
	}

	/**
	 * Salva uma ResenhaDeferimento.
	 * 
	 * @param ato Ato contendo os dados da resenha.
	 */
	@Transaction
	public Long salvarResenha(Ato ato) {
		return resenhaService.salvarResenha(ato);
	}

	/**
	 * Salva uma designação coletiva.
	 * 
	 * @param ato Ato contendo os dados da designação coletiva.
	 */
	@Transaction
	public Long salvarDesignacaoColetiva(Ato ato) {
		return resenhaService.salvarDesignacaoColetiva(ato);
	}

	@Transaction
	public Long salvarAuxiliarSubstituir(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.exercercumular.escrita");

		return designacaoService.salvarAuxiliarSubstituir(ato);
	}

	/**
	 * Salva uma DesignacaoFuncao.
	 * 
	 * @param ato Ato contendo os dados da designação de função.
	 */
	@Transaction
	public Long salvarDesignacaoFuncao(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.funcao.escrita");

		return designacaoService.salvarDesignacaoFuncao(ato);
	}

	/**
	 * Salva uma DesignacaoPlantao.
	 * 
	 * @param ato Ato contendo os dados da designação de plantão.
	 */
	@Transaction
	public Long salvarDesignacaoPlantao(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.plantao.extraordinario.escrita");

		return designacaoService.salvarDesignacaoPlantao(ato);
	}

	/**
	 * Salva uma DesignacaoLotacao.
	 * 
	 * @param ato Ato contendo os dados da designação de lotação.
	 */
	@Transaction
	public Long salvarDesignacaoLotacao(Ato ato) {
		super.verificaPermissao("diariooficial.lotacao.escrita");

		return designacaoService.salvarDesignacaoLotacao(ato);
	}

	@Transaction
	public Long salvarInterromperSuspender(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.interrompersuspender.escrita");

		return designacaoService.salvarInterromperSuspender(ato);
	}

	@Transaction
	public Long salvarAgendamento(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.agendamento.escrita");

		return agendamentoService.salvarAtoAgendamento(ato);
	}

	/**
	 * Exclui um TipoDocumento.
	 * 
	 * @param tipoDocumento TipoDocumento.
	 */
	@Transaction
	public void excluirTipoDocumento(TipoDocumento tipoDocumento) {
		tipoDocumentoService.excluir(tipoDocumento);
	}

	/**
	 * EncerramentoDesignacao.
	 * 
	 * @param ato Ato contendo os dados do encerramento de designação.
	 */
	@Transaction
	public Long salvarDesignacaoEncerrarEncerramento(Ato ato) {
		super.verificaPermissao("diariooficial.designacao.dispensar.escrita");

		return designacaoService.salvarEncerramentoDesignacao(ato);
	}

	/**
	 * Exoneracao.
	 * 
	 * @param ato Ato contendo os dados da exoneração.
	 */
	@Transaction
	public Long salvarExoneracao(Ato ato) {
		super.verificaPermissao("diariooficial.servidor.exoneracao");

		return exoneracaoService.salvarExoneracao(ato);
	}

	/**
	 * ExtratoAta.
	 * 
	 * @param ato Ato contendo os dados do extrato de ata.
	 */
	@Transaction
	public Long salvarExtratoAta(Ato ato) {
		super.verificaPermissao("diariooficial.ato.extratoata.escrita");

		return extratoAtaService.salvar(ato);
	}

	public List<Map<String, Object>> pesquisarMapaPorMembro(Designacao designacao) {
		return designacaoService.pesquisarMapaPorMembro(designacao);
	}

	public List<Map<String, Object>> pesquisarMapaPorMembroEmVigor(Designacao designacao) {
		return designacaoService.pesquisarMapaPorMembroEmVigor(designacao);
	}

	public List<Map<String, Object>> pesquisarMapaDeAgendamentos(Agendamento filtro) {
		return designacaoService.pesquisarMapaDeAgendamentos(filtro);
	}

	public List<Map<String, Object>> pesquisarMapaFuncoesPorMembro(Designacao filtro) {
		return designacaoService.pesquisarMapaFuncoesPorMembro(filtro);
	}

	public List<Map<String, Object>> pesquisarMapaLotacoesPorMembro(Designacao filtro) {
		return designacaoService.pesquisarMapaLotacoesPorMembro(filtro);
	}

	public List<Map<String, Object>> pesquisarMapaLotacoesPorMembroEmVigor(Designacao filtro) {
		return designacaoService.pesquisarMapaLotacoesPorMembroEmVigor(filtro);
	}

	public List<Map<String, Object>> pesquisarMapaFuncoesPorMembroEmVigor(Designacao filtro) {
		return designacaoService.pesquisarMapaFuncoesPorMembroEmVigor(filtro);
	}

	public List<Servidor> pesquisarServidoresDaLotacao(Orgao orgao) {
		return designacaoService.pesquisarServidoresDaLotacao(orgao);
	}

	public List<Servidor> pesquisarServidoresDaLotacao(Designacao designacao) {
		return designacaoService.pesquisarServidoresDaLotacao(designacao);
	}

	public List<Designacao> pesquisarServidoresDaLotacaoDesignacao(Designacao designacao) {
		return designacaoService.pesquisarServidoresDaLotacaoDesignacao(designacao);
	}

	public List<Designacao> pesquisarDesignacoesDeMembrosDaLotacao(Orgao orgao) {
		return designacaoService.pesquisarDesignacoesDeMembrosDaLotacao(orgao);
	}

	public List<Designacao> pesquisarDesignacoesDeMembrosDaLotacao(Designacao designacao) {
		return designacaoService.pesquisarDesignacoesDeMembrosDaLotacao(designacao);
	}

	public List<Designacao> pesquisarDesignacoesEspecialidadeDistribuicao(Designacao designacao) {
		return designacaoService.pesquisarDesignacoesEspecialidadeDistribuicao(designacao);
	}

	public List<Designacao> pesquisarDesignacoesDaLotacao(Orgao orgao) {
		return designacaoService.pesquisarDesignacoesDaLotacao(orgao);
	}

	public boolean existeDesignacaoNaoPublicadaQueAlteraTitularidade(Servidor servidor) {
		return designacaoService.existeDesignacaoNaoPublicadaQueAlteraTitularidade(servidor);
	}

	/**
	 * Metodo para buscar itens por filtro de entidades.
	 * 
	 * @param filtro A entidade constando alguns itens ou vazia.
	 * @return Uma lista de entidades com o resultado do filtro.
	 */
	public List<Ato> pesquisarAto(Ato filtro) {
		return atoService.pesquisar(filtro);
	}

	public Ato pesquisarUmAto(Ato atoFiltro) {
		return (atoService.pesquisarUm(atoFiltro));
	}

	public List<DiarioOficial> pesquisarDiarioOficial(DiarioOficial filtro) {
		return diarioOficialService.pesquisar(filtro);
	}

	public DiarioOficial pesquisarUmDiarioOficial(DiarioOficial filtro) {
		return diarioOficialService.pesquisarUm(filtro);
	}

	/**
	 * Salva um Diario Oficial.
	 * 
	 * @param diarioOficial Diário oficial dos Atos. 
	 */
	@Transaction
	public Long salvarDiarioOficial(DiarioOficial diarioOficial) {
		super.verificaPermissao("diariooficial.diariooficial.escrita");

		return diarioOficialService.salvar(diarioOficial);
	}
	
	@Transaction
	public Long assinarDiarioOficial(DiarioOficial diarioOficial) {
		super.verificaPermissao("diariooficial.diariooficial.escrita");
		Long id = diarioOficialService.assinar(diarioOficial);

		// após assinar o diário, fazendo a movimentação dos atos e enviando notificações
		diarioOficialService.notificarDiariosPendentes();
		publicacaoService.movimentarDiariosPendentes();
		publicacaoService.movimentarProcessosComExtratoDeAta();
		
		return id;
	}

	/**
	 * Metodo para buscar designacoes por filtro.
	 * 
	 * @return uma lista com as designacoes encontradas.
	 */
	public List<Designacao> pesquisarDesignacao(Designacao filtro) {
		return designacaoService.pesquisar(filtro);
	}

	public List<Escopo> pesquisarEscopo(Escopo filtro) {
		return escopoService.pesquisar(filtro);
	}

	/**
	 * Salva um ato no banco de dados.
	 * 
	 * @param entidade Entidade da classe dos itens.
	 */
	@Transaction
	public void salvarAto(Ato entidade) {
		super.verificaPermissao("diariooficial.ato.escrita");

		atoService.salvar(entidade);
	}

	/**
	 * Atualiza o ato passado por parâmetro tendo como base no Id salvando
	 * eventuais modificações.
	 * 
	 * @param entidade Item a ser atualizado.
	 */
	@Transaction
	public void atualizarAto(Ato entidade) {
		super.verificaPermissao("diariooficial.ato.escrita");

		atoService.salvarSimples(entidade);
	}

	/**
	 * Atualiza a designacao.
	 * 
	 * @param entidade Item a ser atualizado.
	 */
	@Transaction
	public void atualizarDesignacao(Designacao entidade) {
		designacaoService.salvarSimples(entidade);
	}

	/**
	 * Pesquisa os grupoatos cadastrados.
	 */
	public List<GrupoAto> pesquisarGrupoAto(GrupoAto filtro) {
		return grupoAtoService.pesquisar(filtro);
	}

	/**
	 * Método para apagar um item passando uma entidade que possa ser
	 * encontrada no banco de dados por seu id.
	 *
	 * @param entidade
	 */
	@Transaction
	public void excluirAto(Ato entidade) {
		super.verificaPermissao("diariooficial.ato.escrita");

		atoService.excluir(entidade);
	}

	public List<TipoDocumento> pesquisarTipoDocumento(TipoDocumento filtro) {
		return tipoDocumentoService.pesquisar(filtro);
	}

	public List<Designacao> pesquisarDesignacoesServidor(Designacao designacao, boolean apenasEmVigor,
			boolean considerarNaoPublicadas) {
		return designacaoService.pesquisarDesignacoesServidor(designacao, apenasEmVigor, considerarNaoPublicadas);
	}

	public Designacao pesquisarUmaDesignacao(Designacao designacao) {
		return designacaoService.pesquisarUm(designacao);
	}

	public Exoneracao pesquisarUmaExoneracao(Exoneracao exoneracao) {
		return exoneracaoService.pesquisarUm(exoneracao);
	}

	public List<Exoneracao> pesquisarExoneracao(Exoneracao exoneracao) {
		return exoneracaoService.pesquisar(exoneracao);
	}

	public List<Agendamento> pesquisarAgendamento(Agendamento filtro) {
		return agendamentoService.pesquisar(filtro);
	}

	public Agendamento pesquisarUmAgendamento(Agendamento agendamento) {
		return agendamentoService.pesquisarUm(agendamento);
	}

	public List<Agendamento> pesquisarAgendamentosPublicados(Agendamento filtro) {
		return agendamentoService.pesquisarAgendamentosPublicados(filtro);
	}

	@Transaction
	public void retificarAgendamento(Agendamento agendamento) {
		agendamentoService.retificarAgendamento(agendamento);
	}

	public NaturezaAto pesquisarUmaNaturezaAto(NaturezaAto naturezaAto) {
		return naturezaAtoService.pesquisarUm(naturezaAto);
	}

	/**
	 * Metodo para buscar itens por filtro de entidades.
	 * 
	 * @param filtro A entidade constando alguns itens ou vazia.
	 * @return Uma lista de entidades com o resultado do filtro.
	 */
	public List<Modelo> pesquisarModelo(Modelo filtro) {
		return modeloService.pesquisar(filtro);
	}

	public List<InterrupcaoAgendamento> pesquisarInterrupcaoAgendamento(InterrupcaoAgendamento filtro) {
		return interrupcaoAgendamentoService.pesquisar(filtro);
	}

	/**
	 * Metodo para apagar um item passando uma entidade que possa ser
	 * encontrada no banco de dados por seu id.
	 *
	 * @param entidade
	 */
	@Transaction
	public void excluirModelo(Modelo entidade) {
		modeloService.excluir(entidade);
	}

	/**
	 * Salva, e modifica as entidades no banco de dados
	 * 
	 * @param entidade
	 */
	@Transaction
	public Long salvarModelo(Modelo entidade) {
		return modeloService.salvar(entidade);
	}

	public DiarioOficial pesquisarDiarioOficialMaisRecente() {
		return diarioOficialService.pesquisarDiarioOficialMaisRecente();
	}

	public String pegaTextoDeModelo(Ato ato) {
		return designacaoModeloService.pegaTextoDeModelo(ato);
	}

	public Long consultaNivelEntranciaMembro(Servidor servidor, boolean considerarNaoPublicados) {
		return designacaoService.consultaNivelEntranciaMembro(servidor, considerarNaoPublicados);
	}

	@Transaction
	public void atribuirEfeitos(Ato entidade, List<Efeito> efeitos) {
		atoService.atribuirEfeitos(entidade, efeitos);
	}

	public SuspensaoAgendamento pesquisarUmaSuspensaoAgendamento(SuspensaoAgendamento suspensaoAgendamento) {
		return suspensaoAgendamentoService.pesquisarUm(suspensaoAgendamento);
	}

	public List<SuspensaoAgendamento> pesquisarSuspensaoAgendamento(SuspensaoAgendamento suspensaoAgendamento) {
		return suspensaoAgendamentoService.pesquisar(suspensaoAgendamento);
	}

	public List<NaturezaAto> pesquisarNaturezaAto(NaturezaAto filtro) {
		return naturezaAtoService.pesquisar(filtro);
	}

	public DeferimentoProcesso pesquisarUmDeferimentoProcesso(DeferimentoProcesso deferimentoProcesso) {
		return resenhaService.pesquisarUm(deferimentoProcesso);
	}

	public String getTextoResenha(List<Efeito> efeitos, boolean styled) {
		return deferimentoProcessoService.getTextoResenha(efeitos, styled);
	}

	public InterrupcaoAgendamento pesquisarUmaInterrupcaoAgendamento(InterrupcaoAgendamento interrupcaoAgendamento) {
		return interrupcaoAgendamentoService.pesquisarUm(interrupcaoAgendamento);
	}

	@Transaction
	public void informarExercicio(Designacao entidade) {
		designacaoService.informarExercicio(entidade);
	}

	@Transaction
	public Ato duplicarAto(Ato ato) {
		return atoService.duplicar(ato);
	}

	public void notificarDiariosPendentes() {
		diarioOficialService.notificarDiariosPendentes();
	}

	@Transaction
	public void movimentarDiariosPendentes() {
		publicacaoService.movimentarDiariosPendentes();
	}

	@Transaction
	public void movimentarExtratosDeAtaPendentes() {
		publicacaoService.movimentarProcessosComExtratoDeAta();
	}

	public List<Designacao> pesquisarSubstituicoesCumulativasPorData(Servidor servidor, Date data) {
		return designacaoService.pesquisarSubstituicoesCumulativasPorData(servidor, data);
	}
}
