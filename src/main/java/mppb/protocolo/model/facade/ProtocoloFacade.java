/*
 * Serves as the single entry point through which callers reach the protocol module's services:
 * almost every method hands its arguments unchanged to one injected service and returns that
 * service's answer. The class keeps no data of its own beyond the service references Spring
 * injects, so one call never affects another through fields here. Methods that save, delete, move
 * or sign records are mostly marked @Transaction, while lookups, counts and statistics are not.
 * Only excluirProtocolo does work of its own: it reloads the record and deletes it only when its
 * type code is "D".
 */
package mppb.protocolo.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.Assinatura;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.ClasseAssuntoTipoDocumento;
import mppb.protocolo.model.entities.ControleSorteio;
import mppb.protocolo.model.entities.Distribuicao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.FluxoConversao;
import mppb.protocolo.model.entities.GrupoOrgaoClasse;
import mppb.protocolo.model.entities.GrupoOrgaoMovimento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Lote;
import mppb.protocolo.model.entities.Modelo;
import mppb.protocolo.model.entities.MovimentoTipoDocumento;
import mppb.protocolo.model.entities.OrgaoClasse;
import mppb.protocolo.model.entities.OrgaoMovimento;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.entities.Prazo;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.Sorteio;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.TipoInteressadoItem;
import mppb.protocolo.model.entities.TipoVolumeFisico;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.protocolo.model.entities.Tributo;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.protocolo.model.entities.documento.VolumeFisico;
import mppb.protocolo.model.service.AgendamentoPautaService;
import mppb.protocolo.model.service.ArquivamentoService;
import mppb.protocolo.model.service.ArquivoService;
import mppb.protocolo.model.service.AssinaturaService;
import mppb.protocolo.model.service.AtribuicaoService;
import mppb.protocolo.model.service.ChefeImediatoService;
import mppb.protocolo.model.service.ClasseAssuntoTipoDocumentoService;
import mppb.protocolo.model.service.ControleSorteioService;
import mppb.protocolo.model.service.DistribuicaoService;
import mppb.protocolo.model.service.DocumentoService;
import mppb.protocolo.model.service.FluxoConversaoService;
import mppb.protocolo.model.service.GenericoService;
import mppb.protocolo.model.service.GrupoOrgaoClasseService;
import mppb.protocolo.model.service.GrupoOrgaoMovimentoService;
import mppb.protocolo.model.service.InteressadoService;
import mppb.protocolo.model.service.JuntadaService;
import mppb.protocolo.model.service.LoteService;
import mppb.protocolo.model.service.ModeloProtocoloService;
import mppb.protocolo.model.service.MovimentacaoService;
import mppb.protocolo.model.service.MovimentoTipoDocumentoService;
import mppb.protocolo.model.service.OrgaoClasseService;
import mppb.protocolo.model.service.OrgaoMovimentoService;
import mppb.protocolo.model.service.PastaDocumentoService;
import mppb.protocolo.model.service.PastaService;
import mppb.protocolo.model.service.PautaService;
import mppb.protocolo.model.service.PrazoService;
import mppb.protocolo.model.service.PreferencialService;
import mppb.protocolo.model.service.ProtocoloAssuntoService;
import mppb.protocolo.model.service.ProtocoloMovimentoService;
import mppb.protocolo.model.service.ProtocoloService;
import mppb.protocolo.model.service.PublicacaoService;
import mppb.protocolo.model.service.SolicitacaoDiariaSubstituicaoCumulativaService;
import mppb.protocolo.model.service.SorteioService;
import mppb.protocolo.model.service.TipoDocProtocoloService;
import mppb.protocolo.model.service.TipoFormularioService;
import mppb.protocolo.model.service.TipoInteressadoItemService;
import mppb.protocolo.model.service.TipoInteressadoService;
import mppb.protocolo.model.service.TipoVolumeFisicoService;
import mppb.protocolo.model.service.TramitacaoService;
import mppb.protocolo.model.service.TributoService;
import mppb.protocolo.model.service.VolumeFisicoService;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope makes Spring create a fresh facade for each HTTP request, so the injected service
 * references below are the only thing the facade's methods share during that request.
 */
@Service
@Scope("request")
public class ProtocoloFacade extends AbstractFacade {

	/**
	 * Version stamp that Java serialization compares when a stored instance is read back; it needs
	 * to change only if the serialized form of the class changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each field below is filled by Spring before any facade method can run; the methods read
	 * these references and never reassign them.
	 */
	@Autowired
	private PreferencialService preferencialService;
	@Autowired
	private ChefeImediatoService chefeImediatoService;
	@Autowired
	private AssinaturaService assinaturaService;
	@Autowired
	private TributoService tributoService;
	@Autowired
	private AtribuicaoService atribuicaoService;
	/**
	 * The field is named modeloService but holds a ModeloProtocoloService; every Modelo lookup,
	 * save and delete in this facade goes through it.
	 */
	@Autowired
	private ModeloProtocoloService modeloService;
	@Autowired
	private SolicitacaoDiariaSubstituicaoCumulativaService solicitacaoDiariaSubstituicaoCumulativaService;
	@Autowired
	private TipoInteressadoItemService tipoInteressadoItemService;
	@Autowired
	private FluxoConversaoService fluxoConversaoService;
	@Autowired
	private TipoVolumeFisicoService tipoVolumeFisicoService;
	@Autowired
	private GrupoOrgaoClasseService grupoOrgaoClasseService;
	@Autowired
	private OrgaoClasseService orgaoClasseService;
	@Autowired
	private GrupoOrgaoMovimentoService grupoOrgaoMovimentoService;
	@Autowired
	private ControleSorteioService controleSorteioService;
	@Autowired
	private SorteioService sorteioService;
	@Autowired
	private LoteService loteService;
	@Autowired
	private OrgaoMovimentoService orgaoMovimentoService;
	@Autowired
	private ClasseAssuntoTipoDocumentoService classeAssuntoTipoDocumentoService;
	@Autowired
	private MovimentoTipoDocumentoService movimentoTipoDocumentoService;
	@Autowired
	private ArquivamentoService arquivamentoService;
	@Autowired
	private MovimentacaoService movimentacaoService;
	@Autowired
	private PastaDocumentoService pastaDocumentoService;
	@Autowired
	private DistribuicaoService distribuicaoService;
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired
	private PublicacaoService publicacaoService;
	@Autowired
	private ProtocoloAssuntoService protocoloAssuntoService;
	/**
	 * The field is named tipoDocumentoService but holds a TipoDocProtocoloService, which backs
	 * every TipoDocumento search, save and delete here.
	 */
	@Autowired
	private TipoDocProtocoloService tipoDocumentoService;
	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private PrazoService prazoService;
	@Autowired
	private InteressadoService interessadoService;
	@Autowired
	private PastaService pastaService;
	@Autowired
	private ArquivoService arquivoService;
	@Autowired
	private PautaService pautaService;
	@Autowired
	private VolumeFisicoService volumeFisicoService;
	@Autowired
	private AgendamentoPautaService agendamentoPautaService;
	@Autowired
	private DocumentoService documentoService;
	@Autowired
	private TipoFormularioService tipoFormularioService;
	@Autowired
	private TipoInteressadoService tipoInteressadoService;
	@Autowired
	private GenericoService genericoService;
	@Autowired
	private TramitacaoService tramitacaoService;
	@Autowired
	private JuntadaService juntadaService;
	

	/**
	 * Returns the subordinate-organ ids as a List<Long>; criaStringIdsOrgaosSubordinados asks the
	 * same service for a String form built from the same Orgao.
	 */
	public List<Long> criaListaIdsOrgaosSubordinados(Orgao orgaoAtual) {
		return protocoloService.criaListaIdsOrgaosSubordinados(orgaoAtual);
	}
	
	/**
	 * The filter object is passed as-is; which of its fields restrict the search is decided inside
	 * the service.
	 */
	public List<TipoDocumento> pesquisarTipoDocumento(TipoDocumento filtro) {
		return tipoDocumentoService.pesquisar(filtro);
	}
	
	public List<Prazo> pesquisarPrazos(Prazo prazo) {
		return prazoService.pesquisar(prazo);
	}
	
	/**
	 * Same Prazo filter shape as pesquisarPrazos, but answered by the service's pesquisarPendentes
	 * query.
	 */
	public List<Prazo> pesquisarPrazosPendentes(Prazo prazo) {
		return prazoService.pesquisarPendentes(prazo);
	}
	
	public TipoDocumento pesquisarUmTipoDocumento(TipoDocumento filtro) {
		// pesquisarUm hands back a general type, so the cast narrows it; a null result passes
		// through the cast as null, and a result of another class would throw ClassCastException.
		return (TipoDocumento) tipoDocumentoService.pesquisarUm(filtro);
	}
	
	public Prazo pesquisarUmPrazo(Prazo prazo) {
		return (Prazo) prazoService.pesquisarUm(prazo);
	}
	
	public Tributo pesquisarUmTributo(Tributo tributo) {
		return (Tributo) tributoService.pesquisarUm(tributo);
	}
	
	/**
	 * Narrows ControleSorteio records to those the service's designation-active query accepts,
	 * using the given filter.
	 */
	public List<ControleSorteio> pesquisarControleSorteioComDesignacaoAtiva(ControleSorteio filtro) {
		return controleSorteioService.pesquisarControleSorteioComDesignacaoAtiva(filtro);
	}
	
	public List<Preferencial> pesquisarPreferencial(Preferencial filtro) {
		return preferencialService.pesquisar(filtro);
	}
	
	public Preferencial pesquisarUmPreferencial(Preferencial filtro) {
		return (Preferencial) preferencialService.pesquisarUm(filtro);
	}
	
	/**
	 * Returns one Prazo instead of a list; choosing which record counts as most overdue happens in
	 * the service.
	 */
	public Prazo pesquisarPrazoMaisAtrasado(Prazo prazo) {
		return prazoService.pesquisarMaisAtrasado(prazo);
	}
	
	/**
	 * Both the person and the class are forwarded together, so the service receives both criteria
	 * in a single query call.
	 */
	public List<Protocolo> pesquisarProtocolosInteressado(Pessoa pessoa, Classe classe){
		return protocoloService.pesquisarProtocolosInteressado(pessoa, classe);
	}
	
	public String criaStringIdsOrgaosSubordinados(Orgao orgaoAtual) {
		return protocoloService.criaStringIdsOrgaosSubordinados(orgaoAtual);
	}

	/**
	 * Makes the same call as pesquisarUmTipoDocumento, so both names return the same result for
	 * the same filter.
	 */
	public TipoDocumento pesquisarUmaTipoDocumento(TipoDocumento filtro) {
		return (TipoDocumento) tipoDocumentoService.pesquisarUm(filtro);
	}
	
	public List<ProtocoloMovimento> pesquisarProtocoloMovimento(ProtocoloMovimento filtro) {
		return protocoloMovimentoService.pesquisar(filtro);
	}
	
	public ProtocoloMovimento pesquisarUmProtocoloMovimento(ProtocoloMovimento filtro) {
		return (ProtocoloMovimento) protocoloMovimentoService.pesquisarUm(filtro);
	}
	
	public List<PastaDocumento> pesquisarPastaDocumento(PastaDocumento filtro) {
		return pastaDocumentoService.pesquisar(filtro);
	}
	
	public List<Interessado> pesquisarInteressado(Interessado filtro) {
		return interessadoService.pesquisar(filtro);
	}
	
	public List<ProtocoloAssunto> pesquisarProtocoloAssunto( ProtocoloAssunto filtro ) {
		return protocoloAssuntoService.pesquisar(filtro);
	}
	
	public ProtocoloAssunto pesquisarUmProtocoloAssunto( ProtocoloAssunto filtro ) {
		return (ProtocoloAssunto) protocoloAssuntoService.pesquisarUm(filtro);
	}
	
	/**
	 * Looks the file up by id alone and returns the page count as a Long computed by
	 * ArquivoService.
	 */
	public Long recuperaNumeroPaginasArquivo(Long idArquivo) {
		return arquivoService.recuperaNumeroPaginas(idArquivo);
	}
	
	/**
	 * Returns the Long that the service's salvar yields for the saved TipoDocumento.
	 */
	@Transaction
	public Long salvarTipoDocumento(TipoDocumento tipoDocumento) {
		return tipoDocumentoService.salvar(tipoDocumento);
	}
	
	@Transaction
	public Long salvarControleSorteio(ControleSorteio controleSorteio) {
		return controleSorteioService.salvar(controleSorteio);
	}
	
	/**
	 * Each map in the list is one result row whose keys are chosen by the service's query.
	 */
	public List<Map<String, Object>> quantidadeProtocolosAtribuidosPorOrgao(Orgao orgao) {
		return protocoloService.quantidadeProtocolosAtribuidosPorOrgao(orgao);
	}
	
	/**
	 * Passes the designation through; criarPessoasParaAssinaturaExistente reaches the same service
	 * method with a null designation instead.
	 */
	public List<Assinatura> recuperaAssinaturasExistentes(Documento documento, Designacao designacao) {
		return	assinaturaService.criarPessoasParaAssinaturaExistente(documento, designacao);
	}
	
	@Transaction
	public void excluirPreferencial(Preferencial preferencial) {
		preferencialService.excluir(preferencial);
	}
	
	@Transaction
	public void confirmarRecebimentoVolumeFisico(List<Protocolo> protocolos) {
		volumeFisicoService.confirmarRecebimento(protocolos);
	}
	
	@Transaction
	public void excluirProtocolo(Protocolo protocolo){
		// Replaces the argument with the record pesquisarUm finds for protocolo.newFilter(), so
		// the type test and the deletion both use that fetched instance; if nothing is found, the
		// next line throws NullPointerException, and any type other than "D" returns without
		// deleting or signalling anything.
		protocolo = (Protocolo) protocoloService.pesquisarUm(protocolo.newFilter());
		
		// apenas protocolos do tipo documento ("D") são excluídos
		if ( protocolo.getTipoProtocolo().equals("D") )
			protocoloService.excluir(protocolo);
	}
	
	@Transaction
	public Long salvarPreferencial(Preferencial preferencial) {
		return preferencialService.salvar(preferencial);
	}
	
	@Transaction
	public void excluirTipoDocumento(TipoDocumento tipoDocumento) {
		tipoDocumentoService.excluir(tipoDocumento);
	}
	
	@Transaction
	public void salvarInteressadosDocumento( Documento documento ) {
		documentoService.salvarInteressadosDocumento(documento);
	}
	
	/**
	 * Receives a Protocolo but routes it to PastaService, passing the new class and subject
	 * together in one call.
	 */
	@Transaction
	public void alterarClasseAssunto(Protocolo objeto, Classe novaClasse, Assunto novoAssunto) {
		pastaService.alterarClasseAssunto(objeto, novaClasse, novoAssunto);
	}
	
	public List<TipoFormulario> pesquisarTipoFormulario(TipoFormulario filtro) {
		return tipoFormularioService.pesquisar(filtro);
	}
	
	/**
	 * Gera um PDF do protocolo com a capa do processo.
	 */
	public Arquivo geraPDF(Protocolo protocolo, boolean isProtocoloPrincipal) {
		// Passes the caller's flag straight through to the service's two-argument overload.
		return protocoloService.geraPDFProtocoloComCapa(protocolo, isProtocoloPrincipal);
	}
	
	/**
	 * Calls the service's one-argument overload, leaving any choice about principal status to the
	 * service.
	 */
	public Arquivo geraPDF(Protocolo protocolo) {
		return protocoloService.geraPDFProtocoloComCapa(protocolo);
	}
	
	/**
	 * Returns raw PDF bytes instead of an Arquivo, produced by DocumentoService.gerarDocumentoPDF.
	 */
	public byte[] recuperaPDFDocumento(Documento documento) {
		return documentoService.gerarDocumentoPDF(documento);
	}
	
	/**
	 * Takes the same isAdministrador flag as pesquisarProtocoloCaixa, but gets a Long count from a
	 * separate service method instead of the list.
	 */
	public Long quantidadeCaixa(Protocolo protocolo, boolean isAdministrador) {
		return protocoloService.quantidadeProtocolosCaixa(protocolo, isAdministrador);
	}
	
	/**
	 * The parameter is spelled desiginacao; it is forwarded unchanged together with the current
	 * organ.
	 */
	public Integer quantidadeProcessosDistribuidos(Designacao desiginacao, Orgao orgaoAtual) {
		return protocoloService.quantidadeProcessosDistribuidos(desiginacao, orgaoAtual);
	}
	
	//TIPO FORMULARIO
	public TipoFormulario pesquisarUmaTipoFormulario(TipoFormulario filtro){
		// Narrows the general result with a cast; a null result stays null.
		return (TipoFormulario) tipoFormularioService.pesquisarUm(filtro);
	}
	
	@Transaction
	public Long salvarTipoFormulario(TipoFormulario tipoFormulario){
		return tipoFormularioService.salvar(tipoFormulario);
	}
	
	@Transaction
	public void excluirTipoFormulario(TipoFormulario tipoFormulario){
		tipoFormularioService.excluir(tipoFormulario);
	}
	
	//TIPO INTERESSADO
	public List<TipoInteressado> pesquisarTipoInteressado(TipoInteressado filtro) {
		return tipoInteressadoService.pesquisar(filtro);
	}
	
	/**
	 * Calls the two-argument devolver; resgatar reaches the same service method with an extra true
	 * argument.
	 */
	@Transaction
	public void devolver(List<Protocolo> protocolos, Orgao orgaoUsuarioLogado) {
		atribuicaoService.devolver(protocolos, orgaoUsuarioLogado);
	}
	
	/**
	 * Differs from devolver only by passing true as the third argument to
	 * atribuicaoService.devolver.
	 */
	@Transaction
	public void resgatar(List<Protocolo> protocolos, Orgao orgaoUsuarioLogado) {
		atribuicaoService.devolver(protocolos, orgaoUsuarioLogado, true);
	}
	
	/**
	 * Single-protocol form of resgatar: calls devolverUm with true as its third argument.
	 */
	@Transaction
	public void resgatarUm(Protocolo protocolo, Orgao orgaoUsuarioLogado) {
		atribuicaoService.devolverUm(protocolo, orgaoUsuarioLogado, true);
	}
	
	/**
	 * Single-protocol form of devolver, calling devolverUm without the extra flag.
	 */
	@Transaction
	public void devolverUm(Protocolo protocolo, Orgao orgaoUsuarioLogado) {
		atribuicaoService.devolverUm(protocolo, orgaoUsuarioLogado);
	}
	
	/**
	 * Arquivar passes a Movimento along with the protocols, while desarquivar below takes the
	 * protocols alone.
	 */
	@Transaction
	public void arquivar(List<Protocolo> protocolos, Movimento movimento){
		arquivamentoService.arquivar(protocolos, movimento);
	}
	
	/**
	 * Single-protocol counterpart of arquivar, with the same Movimento argument.
	 */
	@Transaction
	public void arquivarUm(Protocolo protocolo, Movimento movimento){
		arquivamentoService.arquivarUm(protocolo, movimento);
	}
	
	/**
	 * Takes only the protocol list; the service receives no movement.
	 */
	@Transaction
	public void desarquivar(List<Protocolo> protocolos){
		arquivamentoService.desarquivar(protocolos);
	}
	
	/**
	 * Single-protocol counterpart of desarquivar.
	 */
	@Transaction
	public void desarquivarUm(Protocolo protocolo){
		arquivamentoService.desarquivarUm(protocolo);
	}
	
	//TIPO INTERESSADO
	public TipoInteressado pesquisarUmTipoInteressado(TipoInteressado filtro){
		// Narrows the general result with a cast; a null result stays null.
		return (TipoInteressado) tipoInteressadoService.pesquisarUm(filtro);
	}
	
	@Transaction
	public Long salvarTipoInteressado(TipoInteressado tipoInteressado){
		return tipoInteressadoService.salvar(tipoInteressado);
	}
	
	@Transaction
	public void excluirTipoInteressado(TipoInteressado tipoInteressado){
		tipoInteressadoService.excluir(tipoInteressado);
	}
	
	// DOCUMENTOS/PROCESSOS
	@Transaction
	public void salvarDocumentoOuProcesso( Pasta pasta, Documento entidade, Servidor servidorLogado ) {
		documentoService.salvarDocumentoOuProcesso(pasta, entidade, servidorLogado);
	}
	
	@Transaction
	public void salvarDadosComplementares( Documento documento ) {
		// Saves the Documento through ProtocoloService.salvarSimples instead of through
		// DocumentoService.
		protocoloService.salvarSimples(documento);
	}
	
	public List<Protocolo> pesquisarProtocolo(Protocolo filtro) {
		return protocoloService.pesquisar(filtro);
	}
	
	/**
	 * The isAdministrador flag is passed to the service, which uses it in building this inbox
	 * search.
	 */
	public List<Protocolo> pesquisarProtocoloCaixa(Protocolo filtro, boolean isAdministrador) {
		return protocoloService.pesquisarProtocoloCaixa(filtro, isAdministrador);
	}

	public List<Protocolo> pesquisarProtocoloTodos(Protocolo filtro) {
		return protocoloService.pesquisarProtocoloTodos(filtro);
	}
	
	public List<VolumeFisico> pesquisarVolumeFisico(VolumeFisico filtro){
		return volumeFisicoService.pesquisar(filtro);
	}
	
	public List<Protocolo> pesquisarProtocoloTodosGeral(Protocolo filtro) {
		return protocoloService.pesquisarProtocoloTodosGeral(filtro);
	}
	
	/**
	 * Archived-items search, answered by its own service method.
	 */
	public List<Protocolo> pesquisarProtocoloCaixaArquivadosGeral(Protocolo filtro) {
		return protocoloService.pesquisarProtocoloCaixaArquivadosGeral(filtro);
	}

	/**
	 * Makes the same service call as pesquisarProtocoloTodos, so both methods give the same list
	 * for the same filter.
	 */
	public List<Protocolo> pesquisarProtocoloCaixaDocumentosTodos(Protocolo filtro) {
		return protocoloService.pesquisarProtocoloTodos(filtro);
	}

	public Generico pesquisarUmGenerico( Generico entidade ) {
		// Narrows the general result with a cast; a null result stays null.
		return (Generico) genericoService.pesquisarUm(entidade);
	}
	
	public List<Documento> pesquisarDocumento( Documento filtro ) {
		return documentoService.pesquisar(filtro);
	}

	public Documento pesquisarUmDocumento( Documento filtro ) {
		return (Documento) documentoService.pesquisarUm(filtro);
	}
	
	public Interessado pesquisarUmInteressado( Interessado filtro ) {
		return (Interessado) interessadoService.pesquisarUm(filtro);
	}
	
	public List<Pasta> pesquisarPasta( Pasta filtro ) {
		return pastaService.pesquisar(filtro);
	}
	
	public Pasta pesquisarUmaPasta( Pasta filtro ) {
		return (Pasta) pastaService.pesquisarUm(filtro);
	}
	
	public Assinatura pesquisarUmaAssinatura(Assinatura filtro) {
		return (Assinatura) assinaturaService.pesquisarUm(filtro);
	}
	
	public List<Assinatura> pesquisarAssinatura(Assinatura filtro) {
		return assinaturaService.pesquisar(filtro);
	}
	
	public List<Generico> pesquisarGenerico( Generico filtro ) {
		return genericoService.pesquisar(filtro);
	}
	
	public Arquivo pesquisarUmArquivo( Arquivo arquivo ) {
		return (Arquivo) arquivoService.pesquisarUm(arquivo);
	}
	
	public List<Arquivo> pesquisarArquivo(Arquivo arquivo ) {
		return arquivoService.pesquisar(arquivo);
	}
	
	public List<Tramitacao> pesquisarTramitacao( Tramitacao filtro ) {
		return tramitacaoService.pesquisar(filtro);
	}
	
	public List<Atribuicao> pesquisarAtribuicao( Atribuicao filtro ) {
		return atribuicaoService.pesquisar(filtro);
	}
	
	@Transaction
	public Long salvarTramitacao( Tramitacao tramitacao) {
		return tramitacaoService.salvar(tramitacao);
	}
	
	@Transaction
	public void atribuir( List<Protocolo> protocolos, Servidor atribuido, Servidor atribuidor, boolean transparente, boolean reservado, Orgao lotacaoAtual) {
		atribuicaoService.atribuir( protocolos, atribuido, atribuidor, transparente, reservado, lotacaoAtual);
	}
	
	
	@Transaction
	public void atribuir( List<Protocolo> protocolos, Servidor atribuido, Servidor atribuidor, boolean transparente, boolean reservado, Orgao lotacaoAtual,Orgao orgaoDestino) {
		atribuicaoService.atribuir( protocolos, atribuido, atribuidor, transparente, reservado, lotacaoAtual, orgaoDestino );
	}

	/**
	 * Looks up designations for the logged-in servant through ChefeImediatoService.
	 */
	public List<Designacao> pesquisarChefesImediatos(Servidor servidorLogado) {
		return chefeImediatoService.pesquisarChefesImediatos(servidorLogado);
	}
	
	@Transaction
	public void distribuir( List<Protocolo> protocolos, Designacao designacao, Servidor distribuidor ) {
		distribuicaoService.distribuir(protocolos, designacao, distribuidor);
	}
	
	@Transaction
	public void distribuir( List<Protocolo> protocolos, Designacao designacao, Servidor distribuidor, Orgao lotacaoDistribuidor ) {
		distribuicaoService.distribuir(protocolos, designacao, distribuidor, lotacaoDistribuidor);
	}
	
	@Transaction
	public Distribuicao distribuir( Protocolo protocolo, Designacao designacao, Servidor distribuidor ) {
		return distribuicaoService.distribuir(protocolo, designacao, distribuidor);
	}
	
	@Transaction
	public Distribuicao distribuir( Protocolo protocolo, Designacao designacao, Servidor distribuidor, Orgao lotacaoDistribuidor ) {
		return distribuicaoService.distribuir(protocolo, designacao, distribuidor, lotacaoDistribuidor);
	}
	
	@Transaction
	public void excluirTramitacao(Tramitacao tramitacao) {
		tramitacaoService.excluir(tramitacao);
	}
	
	@Transaction
	public void salvarProtocolo( Protocolo protocolo ) {
		protocoloService.salvar(protocolo);
	}
	
	@Transaction
	public void salvarPrazo( Prazo prazo ) {
		prazoService.salvarPrazo( prazo );
	}
	
	@Transaction
	public void salvarSorteio( Sorteio sorteio ) {
		sorteioService.salvar( sorteio );
	}
	
	@Transaction
	public void salvarLote( Lote lote ) {
		loteService.salvar( lote );
	}
	
	@Transaction
	public void finalizarPrazo( Prazo prazo ) {
		prazoService.finalizarPrazo( prazo );
	}
	
	@Transaction
	public void cancelarPrazo( Prazo prazo ) {
		prazoService.cancelarPrazo( prazo );
	}
	
	@Transaction
	public void assinarDocumento(Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado) {
		assinaturaService.assinarDocumento(documento, designacao, tipoAssinatura, servidorLogado);
	}
	
	@Transaction
	public void salvarEAssinarDocumento(Pasta pasta, Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado) {
		documentoService.salvarEAssinarDocumento(pasta, documento, designacao, tipoAssinatura, servidorLogado);
	}

	@Transaction
	public void movimentarEAssinarDocumentos(List<Protocolo> protocolos, Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado, Movimento movimento) {
		movimentacaoService.movimentarEAssinarDocumentos(protocolos, documento, designacao, tipoAssinatura, servidorLogado, movimento);
	}
	
	@Transaction
	public void converterEAssinarDocumento(Protocolo protocoloParaConverter, Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado) {
		juntadaService.converterEAssinarDocumento(protocoloParaConverter, documento, designacao, tipoAssinatura, servidorLogado);
	}
	
	/**
	 * Same service method as recuperaAssinaturasExistentes, but always passes null as the
	 * designation.
	 */
	public List<Assinatura> criarPessoasParaAssinaturaExistente(Documento documento){
		return assinaturaService.criarPessoasParaAssinaturaExistente(documento, null);
	}
	
	/**
	 * Returns the Arquivo that DocumentoService.atualizaPDF produces for the document.
	 */
	public Arquivo atualizaPDF(Documento documento) {
		return documentoService.atualizaPDF(documento);
	}

	@Transaction
	public void tramitar(List<Protocolo> protocolos, Orgao orgaoOrigem, Orgao orgaoDestino) {
		tramitacaoService.tramitar(protocolos, orgaoOrigem, orgaoDestino);
	}
	
	@Transaction
	public void tramitar(Map<Long, Orgao> protocolosDestinos, Orgao orgaoOrigem) {
		tramitacaoService.tramitarMapa(protocolosDestinos, orgaoOrigem);
	}

	public Protocolo pesquisarUmProtocolo( Protocolo filter ) {
		// Narrows the general result with a cast; a null result stays null.
		return (Protocolo) protocoloService.pesquisarUm(filter);
	}
	
	@Transaction
	public Long salvarPasta( Pasta pasta ) {
		return pastaService.salvar(pasta);
	}

	public List<Juntada> pesquisarJuntada( Juntada filtro ) {
		return juntadaService.pesquisar(filtro);
	}
	
	public Juntada pesquisarUmaJuntada( Juntada filtro ) {
		// Narrows the general result with a cast; a null result stays null.
		return (Juntada) juntadaService.pesquisarUm(filtro);
	}
	
	public TipoVolumeFisico pesquisarUmTipoVolumeFisico(TipoVolumeFisico filtro){
		return (TipoVolumeFisico) tipoVolumeFisicoService.pesquisarUm(filtro);
	}
	
	public PastaDocumento pesquisarUmaPastaDocumento( PastaDocumento filtro ) {
		return (PastaDocumento) pastaDocumentoService.pesquisarUm(filtro);
	}
	
	@Transaction
	public void anexar( List<Protocolo> protocolos, Pasta principal ) {
		juntadaService.anexar(protocolos, principal);
	}

	@Transaction
	public void desanexar( Juntada juntada ) {
		juntadaService.desanexar(juntada);
	}
	
	@Transaction
	public void apensar( List<Protocolo> protocolos, Pasta principal ) {
		juntadaService.apensar(protocolos, principal);
	}

	@Transaction
	public void desapensar( Juntada juntada ) {
		juntadaService.desapensar(juntada);
	}
	
	@Transaction
	public void juntarDocumentos( List<Protocolo> protocolos, Pasta pasta, Movimento movimentoEscolhido ) {
		juntadaService.juntarDocumentos(protocolos, pasta, movimentoEscolhido);
	}
	
	@Transaction
	public void sortear(List<Designacao> designacoesSelecionadas, List<Protocolo> protocolos, Orgao lotacaoAtual, Servidor servidorLogado, boolean atribuirDistribuicao) {
		sorteioService.sortear(designacoesSelecionadas, protocolos, lotacaoAtual, servidorLogado, atribuirDistribuicao );
	}
	
	@Transaction
	public void desentranharDocumento(PastaDocumento pastaDocumento) {
		juntadaService.desentranharDocumentos(pastaDocumento);
	}

	@Transaction
	public Long conversao( Protocolo protocoloParaConverter, Protocolo novoProtocoloConversao, Servidor servidorLogado ) {
		return juntadaService.conversao(protocoloParaConverter, novoProtocoloConversao, servidorLogado);
	}
	
	@Transaction
	public List<Long> movimentar(List<Protocolo> protocolos, Documento documento, Movimento movimento, Servidor servidorLogado) {
		return movimentacaoService.movimentar(protocolos, documento, movimento, servidorLogado);
	}
	@Transaction
	public void movimentar(List<Protocolo> protocolos, Movimento movimento, Servidor servidorLogado) {
		movimentacaoService.movimentar(protocolos, movimento, servidorLogado);
	}
	
	@Transaction
	public void confirmarMovimento( ProtocoloMovimento protocoloMovimento, Servidor servidorLogado ) {
		movimentacaoService.confirmarMovimento(protocoloMovimento, servidorLogado);
	}
	
	@Transaction
	public void rejeitarMovimento( ProtocoloMovimento protocoloMovimento, Servidor servidorLogado) {
		movimentacaoService.rejeitarMovimento(protocoloMovimento, servidorLogado);
	}
	
	@Transaction
	public void desvinculaDocumentoDaPasta(Documento documento) {
		documentoService.desvinculaDocumentoDaPasta(documento);
	}
	
	@Transaction
	public void descartarDocumentoVinculado(Documento documento) {
		documentoService.descartarDocumentoVinculado(documento);
	}
	
	public Long salvarDocumentoOuProcesso(Pasta pasta, Documento entity, Servidor servidorLogado, boolean isConversaoVinculado) {
		// Adds isConversaoVinculado to the three-argument save and returns the service's Long.
		return documentoService.salvarDocumentoOuProcesso(pasta, entity, servidorLogado, isConversaoVinculado);
	}
	
	public List<Interessado> pesquisarPessoasInteressadasPasta(Pasta pasta, List<Juntada> juntadas) {
		// The juntadas list is forwarded as given to PastaService.
		return pastaService.pesquisarPessoasInteressadasPasta(pasta, juntadas);
	}
	
	public List<Interessado> pesquisarPessoasInteressadasPasta(Pasta pasta) {
		// Overload without juntadas, answered by the service's one-argument form.
		return pastaService.pesquisarPessoasInteressadasPasta(pasta);
	}
	
	public void carregaPessoasInteressadas(Protocolo protocolo) {
		// Returns nothing; the service receives the caller's own Protocolo instance.
		protocoloService.carregaPessoasInteressadas(protocolo);
	}
	
	public boolean isProtocoloAssinado(Protocolo protocolo) {
		// Yes/no checks on one protocol, each answered by its own ProtocoloService method.
		return protocoloService.isProtocoloAssinado(protocolo);
	}
	
	public boolean hasDocumentoVinculadoPendente(Protocolo protocolo) {
		return protocoloService.hasDocumentoVinculadoPendente(protocolo);
	}
	
	public boolean hasConfirmacaoMovimentoPendente(Protocolo protocolo) {
		return protocoloService.hasConfirmacaoMovimentoPendente(protocolo);
	}
	
	@Transaction
	public void criaCopiaNaCaixaDeEntrada(Documento documento) {
		documentoService.criaCopiaNaCaixaDeEntrada(documento);
	}
	
	public Documento criaCopia(Documento documento) {
		// Returns the Documento copy that DocumentoService.criaCopia produces.
		return documentoService.criaCopia(documento);
	}
	
	public List<TipoInteressadoItem> pesquisarTipoInteressadoItem(TipoInteressadoItem filtro) {
		// Lookups for configuration records; each filter is passed unchanged to its service.
		return tipoInteressadoItemService.pesquisar(filtro);
	}
	
	public List<GrupoOrgaoClasse> pesquisarGrupoOrgaoClasse(GrupoOrgaoClasse filtro) {
		return grupoOrgaoClasseService.pesquisar(filtro);
	}
	
	public List<Sorteio> pesquisarSorteio(Sorteio filtro) {
		return sorteioService.pesquisar(filtro);
	}
	
	public List<OrgaoClasse> pesquisarOrgaoClasse(OrgaoClasse filtro) {
		return orgaoClasseService.pesquisar(filtro);
	}

	public List<GrupoOrgaoMovimento> pesquisarGrupoOrgaoMovimento(GrupoOrgaoMovimento filtro) {
		return grupoOrgaoMovimentoService.pesquisar(filtro);
	}
	
	public List<OrgaoMovimento> pesquisarOrgaoMovimento(OrgaoMovimento filtro) {
		return orgaoMovimentoService.pesquisar(filtro);
	}
	
	public List<ClasseAssuntoTipoDocumento> pesquisarClasseAssuntoTipoDocumento(ClasseAssuntoTipoDocumento filtro) {
		return classeAssuntoTipoDocumentoService.pesquisar(filtro);
	}
	
	public List<FluxoConversao> pesquisarFluxoConversao(FluxoConversao filtro) {
		return fluxoConversaoService.pesquisar(filtro);
	}
	
	public List<Modelo> pesquisarModelo(Modelo filtro) {
		// Modelo records go through the ModeloProtocoloService held in modeloService.
		return modeloService.pesquisar(filtro);
	}
	
	public Modelo pesquisarUmModelo(Modelo filtro) {
		// Narrows the general result with a cast; a null result stays null.
		return (Modelo) modeloService.pesquisarUm(filtro);
	}
	
	@Transaction
	public void salvarModelo(Modelo modelo) {
		modeloService.salvar(modelo);
	}
	
	@Transaction
	public void excluirModelo(Modelo modelo) {
		modeloService.excluir(modelo);
	}
	
	public List<MovimentoTipoDocumento> pesquisarMovimentoTipoDocumento(MovimentoTipoDocumento filtro) {
		return movimentoTipoDocumentoService.pesquisar(filtro);
	}
	
	@Transaction
	public Long salvarFluxoConversao(FluxoConversao fluxoConversao) {
		return fluxoConversaoService.salvar(fluxoConversao);
	}
	
	public List<Map<String, Object>> recuperaEstatisticasProcessos(Protocolo filtro) {
		// Statistics come back as lists of maps, one map per row, with keys set by the service's
		// query.
		return protocoloService.recuperaEstatisticasProcessos(filtro);
	}
	
	public List<Map<String, Object>> recuperaEstatisticasProcessosPorDistribuicao(Protocolo filtro) {
		return protocoloService.recuperaEstatisticasProcessosPorDistribuicao(filtro);
	}
	
	public List<Map<String, Object>> recuperaValoresSonegacao(Protocolo filtro) {
		return protocoloService.recuperaValoresSonegacao(filtro);
	}
	
	public List<Map<String, Object>> recuperaEstatisticasProcessosPorServidor(Protocolo filtro) {
		return protocoloService.recuperaEstatisticasProcessosPorServidor(filtro);
	}
	
	public List<Pauta> pesquisarPautasFinalizadasNaoPublicadas(Ato filtro) {
		// Takes an Ato from the official-gazette module as its filter.
		return pautaService.pesquisarPautasFinalizadasNaoPublicadas(filtro);
	}
	
	public List<Pauta> pesquisarPautasAtosValidos(DiarioOficial filtro) {
		// Takes a DiarioOficial as its filter.
		return pautaService.pesquisarPautasAtosValidos(filtro);
	}
	
	public List<Map<String, Object>> recuperaUltimasAtualizacoes(Protocolo filtro) {
		return protocoloService.recuperaUltimasAtualizacoes(filtro);
	}
	
	public List<Map<String, Object>> recuperaProcessosAdministrativosNaoTramitadosMBean(Protocolo filtro) {
		return protocoloService.recuperaProcessosAdministrativosNaoTramitadosMBean(filtro);
	}
	
	public List<Map<String, Object>> recuperaUltimasAtualizacoesGeral(Protocolo filtro) {
		return protocoloService.recuperaUltimasAtualizacoesGeral(filtro);
	}
	
	public List<Map<String, Object>> recuperaUltimasNotificacoes(Pessoa filtro) {
		// Filters notifications by Pessoa.
		return protocoloService.recuperaUltimasNotificacoes(filtro);
	}
	
	public List<Map<String, Object>> pesquisarNomeInteressadoEmProcessosQueTramitaramNoSetor(Pessoa filtro, Orgao orgao) {
		// Combines a person filter with an organ to search interested names in processes that
		// passed through that sector.
		return interessadoService.pesquisarNomeInteressadoEmProcessosQueTramitaramNoSetor(filtro, orgao);
	}
	
	public String quantidadeUltimasNotificacoes(Pessoa filtro) {
		// The notification count is returned as a String, not as a number.
		return protocoloService.quantidadeUltimasNotificacoes(filtro);
	}
	
	@Transaction
	public Documento vincularAoReferente(Documento documento) {
		return documentoService.vincularAoReferente(documento);
	}
	
	@Transaction
	public Documento desarquivarVincular(Documento documento) {
		return documentoService.desarquivarVincular(documento);
	}
	
	public List<Map<String, Object>> recuperaTop100() {
		// Takes no filter; what enters the top 100 is decided by ProtocoloMovimentoService.
		return protocoloMovimentoService.recuperaTop100();
	}
	
	@Transaction
	public void movimentarPublicacaoDiarioOficial(DiarioOficial diarioOficial) {
		publicacaoService.movimentarPublicacaoDiarioOficial(diarioOficial);
	}
	
	public Protocolo pesquisarProtocoloPeloNumero(String numeroProcesso) {
		// Returns a Protocolo directly, with no cast, since the service's method is typed.
		return protocoloService.pesquisarProtocoloPeloNumero(numeroProcesso);
	}
	
	public List<Pauta> pesquisarPauta(Pauta filtro) {
		return pautaService.pesquisar(filtro);
	}
	
	public Pauta pesquisarUmaPauta( Pauta filtro ) {
		// Narrows the general result with a cast; a null result stays null.
		return (Pauta) pautaService.pesquisarUm(filtro);
	}
	
	@Transaction
	public Long salvarPauta(Pauta pauta) {
		return pautaService.salvar(pauta);
	}
	
	@Transaction
	public void salvarAgendamentosPauta(List<AgendamentoPauta> agendamentosPauta) {
		pautaService.salvarAgendamentosPauta(agendamentosPauta);
	}
	
	@Transaction
	public void finalizarPauta(Pauta pauta, List<AgendamentoPauta> agendamentosPauta) {
		pautaService.finalizarPauta(pauta, agendamentosPauta);
	}
	
	@Transaction
	public void excluirPauta(Pauta pauta) {
		pautaService.excluir(pauta);
	}
	
	public List<Map<String, Object>> consultarProcessoParaPauta() {
		// Takes no argument and returns map rows from PautaService.
		return pautaService.consultarProcessoParaPauta();
	}
	
	public List<AgendamentoPauta> pesquisarAgendamentoPauta(AgendamentoPauta filtro) {
		return agendamentoPautaService.pesquisar(filtro);
	}
	
	@Transaction
	public void salvarAgendamentoPauta(Long idProtocolo, Long idPauta) {
		agendamentoPautaService.salvarAgendamento(idProtocolo, idPauta);
	}
	
	@Transaction
	public void retirarAgendamentoPauta(Long idAgendamentoPauta, Long idPauta) {
		agendamentoPautaService.retirarAgendamento(idAgendamentoPauta, idPauta);
	}
	
	@Transaction
	public void marcarPrioritario(List<Protocolo> protocolos) {
		protocoloMovimentoService.marcarPrioritario(protocolos);
	}
	
	@Transaction
	public void removerPrioridade(List<Protocolo> protocolos) {
		protocoloMovimentoService.removerPrioridade(protocolos);
	}
	
	public List<Interessado> pesquisaInteressadosDeProtocolo(Protocolo protocolo) {
		// Answered by ProtocoloService, not InteressadoService.
		return protocoloService.pesquisaInteressadosDeProtocolo(protocolo);
	}

	public double recuperaQuantidadeDeDiariasPedidasNaData(Date data, Servidor servidor) {
		// Returns a double, so fractional daily counts can come back.
		return solicitacaoDiariaSubstituicaoCumulativaService.recuperaQuantidadeDeDiariasPedidasNaData(data, servidor);
	}

	public double recuperaQuantidadeDeDiariasPedidasNoMes(int mes, int ano, Servidor servidor) {
		// Month and year are passed as ints without any range check here; the service receives
		// them unchanged.
		return solicitacaoDiariaSubstituicaoCumulativaService.recuperaQuantidadeDeDiariasPedidasNoMes(mes, ano, servidor);
	}
	
	
}
