package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.crypto.Criptografia;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.pdf.PDFTextWriter;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.framework.util.reflection.Bean;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.Assinatura;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;
import mppb.publico.model.service.ServidorService;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.ClasseService;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.apache.tools.ant.filters.StringInputStream;
import org.apache.tools.ant.util.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Service responsavel pelas operações relacionadas com a classe {@link Documento}
 * 
 */
public abstract class AbstractDocumentoService <D extends Documento>  extends AbstractProtocoloService<D>
{
	@Autowired
	private PastaDocumentoService pastaDocumentoService;

	@Autowired
	private MovimentoTaxonomiaService movimentoService;

	@Autowired
	private VolumeFisicoService volumeFisicoService;

	@Autowired
	private ClasseService classeService;

	@Autowired
	private TipoInteressadoService tipoInteressadoService;

	@Autowired
	private AssinaturaService assinaturaService;

	@Autowired
	private PessoaService pessoaService;

	@Autowired
	private PastaService pastaService;

	@Autowired
	private GenericoService genericoService;
	
	@Autowired
	private ServidorService servidorService;
	
	@Autowired
	private ProtocoloService protocoloService;
	
	@Autowired
	private TipoDocProtocoloService tipoDocumentoService;
	
	@Autowired
	private InteressadoService interessadoService;
	
	@Autowired
	private DocumentoPautaService documentoPautaService;
	
	@Autowired
	private ExtrajudicialService extrajudicialService;
	
	@Autowired
	private AdiamentoFeriasService adiamentoFeriasService;
	
	@Autowired
	private InterrupcaoFeriasService interrupcaoFeriasService;
	
	@Autowired
	private AdiamentoFeriasSineDieService adiamentoFeriasSineDieService;
	
	@Autowired
	private SuspensaoFeriasService suspensaoFeriasService;
	
	@Autowired
	private GozoFeriasService gozoFeriasService;
	
	@Autowired
	private ImpedimentoSuspeicaoService impedimentoSuspeicaoService;
	
	@Autowired
	private SonegacaoService SonegacaoService;
	
	@Autowired
	private DecisaoService decisaoService;
	
	@Autowired
	private CorregedoriaService corregedoriaService;
	
	@Autowired
	private AcordaoTCEService acordaoTCEService;
	
	@Autowired
	private LicencaAfastamentoService licencaAfastamentoService;	
			
	@Autowired
	private LicencaEspecialConcessaoService licencaEspecialConcessaoService;
	
	@Autowired
	private LicencaEspecialGozoService licencaEspecialGozoService;
	
	@Autowired
	private LicencaEspecialConcessaoGozoService licencaEspecialConcessaoGozoService;		
	
	@Autowired
	private LicencaEspecialAdiamentoSineDieService licencaEspecialAdiamentoSineDieService;		
	
	@Autowired
	private LicencaEspecialAdiamentoService licencaEspecialAdiamentoService;		
	
	@Autowired
	private LicencaEspecialSuspensaoService licencaEspecialSuspensaoService;
	
	@Autowired
	private LicencaEspecialInterrupcaoService licencaEspecialInterrupcaoService;
	
	@Autowired
	private GenericoAdministrativoService genericoAdministrativoService;
	
	@Autowired
	private DocumentoTextoService documentoTextoService;

	@Autowired
	private SolicitacaoDiariaPorDeslocamentoService solicitacaoDiariaPorDeslocamentoService;
	
	@Autowired
	private SolicitacaoDiariaSubstituicaoCumulativaService solicitacaoDiariaSubstituicaoCumulativaService;
	
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	
	/**
	 * Método responsável por {@link #salvarDocumentoOuProcesso salvar} o documento
	 * e inserí-lo em uma pasta existente
	 * 
	 * @param pasta - Pasta onde o documento será inserido
	 * @param entity - Entidade que será persistida
	 * @param designacao - Designacao que irá assinar o documento automaticamente
	 * @param servidorLogado - O servidor logado da sessão
	 */
	public Long salvarEAssinarDocumento(Pasta pasta, D entity, Designacao designacao, String tipoAssinatura, Servidor servidorLogado) 
	{
		// The signature is prepared on the entity before saving, so it is persisted together with
		// the document.
		assinaturaService.prepararParaAssinarDocumento(entity, designacao, tipoAssinatura, servidorLogado);

		return salvarDocumentoOuProcesso(pasta, entity, false, false);
	}

		
	/**
	 * Método responsável por {@link #salvarDocumentoOuProcesso salvar} o documento
	 * privado e inserí-lo em uma pasta existente
	 * 
	 * @param pasta - Pasta onde o documento será inserido
	 * @param entity - Entidade que será persistida
	 */
	public Long salvarDocumentoOuProcesso(Pasta pasta, D entity, Servidor servidorLogado)
	{
		// With no designação and type "D", the document gets the signature setup used for private
		// documents.
		assinaturaService.prepararParaAssinarDocumento(entity, null, "D", servidorLogado);
		
		return salvarDocumentoOuProcesso(pasta, entity, false, false);
	}
	
	public Long salvarDocumentoOuProcesso(Pasta pasta, D entity, Servidor servidorLogado, 
			boolean isConversaoVinculado, boolean isMovimentoTransparente)
	{
		//criando assinatura caso seja um documento privado
		assinaturaService.prepararParaAssinarDocumento(entity, null, "D", servidorLogado);
		
		return salvarDocumentoOuProcesso(pasta, entity, isConversaoVinculado, isMovimentoTransparente);
	}
	
	public Long salvarDocumentoOuProcesso(Pasta pasta, D entity, Servidor servidorLogado, boolean isConversaoVinculado)
	{
		// entity.getPasta() must not be null here, because its registration date is stamped
		// directly.
		entity.setProtocoloVinculado(null);
		entity.getPasta().setDataRegistro(new Date());
		entity.setUsuarioRegistro((Usuario)getUsuario());
		
		return salvarDocumentoOuProcesso(pasta, entity, isConversaoVinculado, false);
	}

	private void validaRequerenteProcessoAdministrativo(Pasta pasta, D entity) 
	{
		// The requirement applies only to an unlinked document opening a new
		// administrative-process pasta with no interessados. In that case pasta.getClasse() must
		// not be null.
		if (entity.getProtocoloVinculado() == null && 
			pasta != null && 
			pasta.isNew() && 
			pasta.getClasse().getItemCodigo().equals(Classe.CLASSE_PROCESSO_ADMINISTRATIVO) && 
			(entity.getInteressados() == null || entity.getInteressados().isEmpty()))
		{
			throw new BusinessRuleException("O requerente é obrigatório.");
		}
	}
	
	/**
	 * Salva o documento ou o processo passando uma pasta onde o {@link Registravel} será colocado.
	 * 
	 * Caso a pasta seja null o {@link Registravel} não será colocado dentro dela. Sendo assim caso
	 * seja necessário salvar somente o documento ou processo apenas é necessário passar {@code null}
	 * no pasta.
	 * 
	 * @param pasta - Pasta onde o {@link Registravel} será colocado
	 * @param entity - Documento ou processo que será persistido
	 * 
	 * @return o id do protocolo
	 */
	private Long salvarDocumentoOuProcesso(Pasta pasta, D entity, boolean isConversaoVinculado,
			boolean isMovimentoTransparente)
	{
		validaRequerenteProcessoAdministrativo(pasta, entity);
		
		// Only a text that is present but blank is validated; a null text skips the check. A
		// Generico of type "B" may be blank. Other documents may be blank unless their form, or
		// the document type's form, has textoOpcional explicitly false. A null textoOpcional
		// allows a blank text.
		if (entity.getTexto() != null && entity.getTexto().trim().equals(""))
		{
			if (entity instanceof Generico)
			{
				if (!((Generico)entity).getTipoGenerico().equals("B")) {
					throw new ValidationException("Digite o texto do documento.");
				}
			}
			else
			{
				TipoFormulario tipoFormulario = entity.getTipoFormulario();
				if (tipoFormulario == null) {
					tipoFormulario = entity.getTipoDocumento().getTipoFormulario();
				}
				if (tipoFormulario.getTextoOpcional() != null && !tipoFormulario.getTextoOpcional()) {
					throw new ValidationException("Digite o texto do documento.");
				}
			}
		}
		
		// Read before saving, because saving gives the entity an id and isNew would then be false.
		boolean isNew = entity.isNew();
		
		// A stored process is taken as stored in this call (the instance that the reloads below
		// return and the save writes), also when the caller holds it from an earlier call.
		Pasta pastaArmazenada = (pasta != null && pasta.hasValidID()) ? pastaService.pesquisarUm(new Pasta(pasta.getId())) : null;
		if (pastaArmazenada != null)
		{
			pasta = pastaArmazenada;
		}
		
		// Everything saved through this path is marked as protocol type "D".
		entity.setTipoProtocolo("D");
		
		if(pasta != null)
		{
			// The pasta's preferencial follows the document only when it has a valid id; otherwise
			// it is cleared.
			if(entity.getPreferencial() != null && entity.getPreferencial().hasValidID())
			{
				pasta.setPreferencial(entity.getPreferencial());
			}
			else
			{
				pasta.setPreferencial(null);
			}
		}
		
		// Captured before line 297 can clear the link. eraVinculadoEAgoraNaoEhMais depends on
		// comparing this value with the state after the save.
		boolean isProtocoloVinculado = entity.getProtocoloVinculado() != null;
		//se for novo e protocolo vinculado nao executa porque nao atribui pasta ainda
		
		if((isNew && !isProtocoloVinculado) || entity.getMovimentoEscolhido() != null || isConversaoVinculado)
		{
			entity.setProtocoloVinculado(null);
			atribuiPastaAoDocumento(pasta, entity, isConversaoVinculado, isMovimentoTransparente);
		}
		
		// The linked protocol's pasta is reloaded by id and used both as pasta and as
		// protocoloVinculado.
		if (isNew && isProtocoloVinculado)
		{
			Pasta pastaBd = pastaService.pesquisarUm(new Pasta(entity.getProtocoloVinculado().getId()));
			entity.setPasta(pastaBd);
			entity.setProtocoloVinculado(pastaBd);
		}
		
		// A standalone document with no pasta and no assignment is put into the logged user's
		// inbox.
		if(entity.getPasta() == null && entity.getUltimaAtribuicao() == null && !isProtocoloVinculado)
		{
			criaAtribuicaoComTramitacao(entity);
		}
		
		// Must run before the save so that the pasta fields copied here are persisted along with
		// the document.
		atualizaNumeroOrigem(entity);
		
		if (entity instanceof Generico)
		{
			genericoService.salvar((Generico)entity);
		}
		else
		{
			salvar(entity);
		}
		
		boolean eraVinculadoEAgoraNaoEhMais = isProtocoloVinculado && entity.getProtocoloVinculado() == null;
		
		// The juntada is created after the save because the PastaDocumento filter needs the entity
		// id. Only the most recent PastaDocumento is taken (dataRegistro desc, max 1 result) and
		// passed as the generating movement.
		if((isNew && pasta != null) || eraVinculadoEAgoraNaoEhMais)
		{			
			Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_JUNTADA);
			
			PastaDocumento filtro = new PastaDocumento();
			filtro.setDocumento(new Documento(entity.getId()));
			filtro.config().addOrderBy("dataRegistro", FilterConfig.Ordem.desc);
			filtro.config().setMaxResults(1);
			
			PastaDocumento pastaDocumento = pastaDocumentoService.pesquisarUm(filtro);
			
			criaProtocoloMovimentoJuntadaParaDocumento(entity, movimento, pastaDocumento);
		}
		
		return entity.getId();
	}

	/**
	 * The document's origin number, summary, origin and preferencial are copied to the pasta in
	 * two cases: when the pasta is not yet saved, or when this document is the first
	 * PastaDocumento of the stored pasta. A stored pasta must have at least one PastaDocumento,
	 * because get(0) is called.
	 */
	private void atualizaNumeroOrigem(D entity) 
	{
		if(entity.getPasta() == null)
		{
			return;
		}

		Pasta pastaAtual = null;
		if(entity.getPasta().hasValidID())
		{
			pastaAtual = pastaService.pesquisarUm(new Pasta(entity.getPasta().getId()));
			if(!pastaAtual.getPastaDocumentos().get(0).getDocumento().equals(entity))
			{
				return;
			}
		}
		else
		{
			pastaAtual = entity.getPasta();
		}
		pastaAtual.setNumeroOrigem(entity.getNumeroOrigem());
		pastaAtual.setResumo(entity.getResumo());
		
		// An origin without a valid id is dropped so it is not persisted as a reference.
		if( entity.getOrigem() == null || !entity.getOrigem().hasValidID() )
		{
			entity.setOrigem(null);
		}
		
		pastaAtual.setOrigem(entity.getOrigem());
		pastaAtual.setPreferencial(entity.getPreferencial());
		entity.setPasta(pastaAtual);
	}

	/**
	 * @see br.gov.pb.mp.sistemabase.model.service.AbstractBaseService#salvar(br.gov.pb.mp.framework.persistence.entity.BaseObject)
	 */
	@Override
	public Long salvar(Documento documento) 
	{
		// Saving requires a document type with a valid id, otherwise a BusinessRuleException is
		// thrown. The type is reloaded, so the entity carries the stored type and its form.
		// arquivoAutomatico defaults to true.
		if(documento.getTipoDocumento() != null && documento.getTipoDocumento().hasValidID())
		{
			if (documento.getOrigem() != null && !documento.getOrigem().hasValidID()) {
				documento.setOrigem(null);
			}
			
			TipoDocumento tipoDocumento = tipoDocumentoService.pesquisarUm(new TipoDocumento(documento.getTipoDocumento().getId()));
			
			if(documento.getArquivoAutomatico() == null)
			{
				documento.setArquivoAutomatico(true);
			}
			
			// Signatures for already existing people are appended to any signatures the document
			// already holds, not substituted for them.
			List<Assinatura> assinaturasExistentes = assinaturaService.criarPessoasParaAssinaturaExistente(documento, null);
			
			if(assinaturasExistentes != null && !assinaturasExistentes.isEmpty())
			{
				if(documento.getAssinaturas() == null)
				{
					documento.setAssinaturas(assinaturasExistentes);
				}
				else
				{
					documento.getAssinaturas().addAll(assinaturasExistentes);
				}
			}
			
			documento.setTipoDocumento(tipoDocumento);
			if (documento.getTipoFormulario() == null)
			{
				documento.setTipoFormulario(tipoDocumento.getTipoFormulario());
			}
			
			// The text is normalised with preservaTagsSimplesHTML before every save.
			documento.setTexto(StringUtils.preservaTagsSimplesHTML(documento.getTexto()));
			
			return protocoloService.salvar(documento);
		}
		else
		{
			throw new BusinessRuleException("Tipo de documento inválido.");
		}
	}

	/**
	 * Atribui uma pasta ao documento.
	 * Caso o documento não possua uma pasta, este será colocado na nova, caso a pasta em questão seja nova.
	 * Caso a pasta seja existente, será criado um juntada deste documento na pasta.
	 * 
	 * @param pasta - Pasta
	 * @param documento - Documento a ser colocado na pasta
	 */
	protected void atribuiPastaAoDocumento(Pasta pasta, Documento documento) {atribuiPastaAoDocumento(pasta, documento, false, false);}
	/**
	 * The movement depends on the pasta state. A new pasta or a conversion gets the class's
	 * initial movement, falling back to process registration. An updated pasta gets the chosen
	 * movement or a juntada. In any other state the movement stays a blank Movimento.
	 */
	protected void atribuiPastaAoDocumento(Pasta pasta, Documento documento, boolean isConversaoDocumentoVinculado, boolean isMovimentoTransparente)
	{
		Classe classe = null;
		
		if(pasta != null)
		{
			// An empty list is replaced as well as a null one, so the add below always has a
			// mutable list.
			if (pasta.getPastaDocumentos() == null || pasta.getPastaDocumentos().isEmpty())
			{
				pasta.setPastaDocumentos(new ArrayList<PastaDocumento>());
			}
			
			Movimento movimento = new Movimento();

			if(pasta.isNew() || isConversaoDocumentoVinculado)
			{
				classe = classeService.pesquisarClassePeloCodigoTaxonomia(pasta.getClasse().getItemCodigo());
				movimento = classe.getMovimentoInicial();

				if (movimento == null)
				{
					movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_REGISTRO_PROCESSO);
				}
				
			}
			else if (pasta.isUpdate())
			{
				if (documento.getMovimentoEscolhido() == null)
				{
					movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_JUNTADA);
				}
				else 
				{ 
					movimento = movimentoService.pesquisarUm(documento.getMovimentoEscolhido());
				}
			}
			PastaDocumento pastaDocumento = new PastaDocumento();
			pastaDocumento.setDocumento(documento);
			
			protocoloMovimentoService.setarAtributosProtocoloMovimento(pasta, pastaDocumento, movimento);
			
			pastaDocumento.setPasta(pasta);
			pastaDocumento.setTipoProtocoloMovimento("P");
			pastaDocumento.setDocumentoGerado(documento);
			pastaDocumento.setTransparente(isMovimentoTransparente);
	
			pastaDocumento.getProtocolo().setUltimoMovimento(movimento);
			
			if(movimento.getAtualizaSigilo())
			{
				pasta.setUltimoMovimentoSigilosidade(pastaDocumento);
			}
			
			pasta.getPastaDocumentos().add(pastaDocumento);
			pasta.setTipoProtocolo("P");
			
			documento.setPasta(pasta);
			
			setInteressadosNaPasta(pasta, documento);
			
			// Only a new pasta receives its own inbox assignment. classe is non-null only when it
			// was looked up above, so the secrecy decree is created only for a new or converted
			// pasta of a secret class.
			if(pasta.isNew())
			{
				criaAtribuicaoComTramitacao(pasta);
				
				if(classe != null && classe.getSigiloso())
				{
					criaMovimentoSigilosidadeTransparente(pasta, Movimento.MOVIMENTO_DECRETACAO_SIGILO);
				}
			}
		}
	}

	/**
	 * Cria um {@link ProtocoloMovimento juntada} deste documento na pasta em questão, um movimento de juntada na pasta.
	 * 
	 * @param documento - Documento
	 * @param movimento - Movimento a ser utilizado para gerar a juntada
	 * @param protocoloMovimentoGerador - Movimento que gerou a juntada
	 */
	protected void criaProtocoloMovimentoJuntadaParaDocumento(Documento documento, Movimento movimento,
			ProtocoloMovimento protocoloMovimentoGerador)
	{
		ProtocoloMovimento protocoloMovimento = prepararParaCriarProtocoloMovimentoJuntadaParaDocumento(documento, movimento, protocoloMovimentoGerador);
		protocoloMovimentoService.salvar(protocoloMovimento);
	}

	/**
	 * Retira o documento da pasta, cria um movimento de desentranhamento para este documento
	 * e uma segunda associação para o documento, na ultima pasta que este estava conectado onde o
	 * tipo {@link ProtocoloMovimento do movimento} dessa instância da 
	 * pasta é do tipo desentranhado e seu movimento o movimento em questão.
	 * 
	 * @param pastaDocumento - Pasta de documento a ser retirado o documento em questão
	 */
	protected void retiraDocumentoDaPasta(PastaDocumento pastaDocumento)
	{
		// The PastaDocumento is reloaded so its pasta and document reflect the stored state.
		pastaDocumento = pastaDocumentoService.pesquisarUm((PastaDocumento)pastaDocumento.newFilter());

		Pasta pasta = pastaDocumento.getPasta();
		Documento documento = pastaDocumento.getDocumento();
		
		if(pasta != null)
		{
			if(pasta.getPastaDocumentos() == null || pasta.getPastaDocumentos().isEmpty())
			{
				pasta.setPastaDocumentos(new ArrayList<PastaDocumento>());
			}
			// Signed documents are not simply detached. A desentranhamento record is created and
			// the original PastaDocumento points to it. The document then gets a fresh assignment
			// and a movement generated from that PastaDocumento. Unsigned documents are
			// soft-deleted through dataExclusao.
			if (pastaDocumento.getDocumento().getAssinaturas() != null && !pastaDocumento.getDocumento().getAssinaturas().isEmpty())
			{
				PastaDocumento pastaDocumentoDesentranhado = new PastaDocumento();
				pastaDocumentoDesentranhado.setDocumento(documento);
				pastaDocumentoDesentranhado.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_PASTA_DOCUMENTO);
				pastaDocumentoDesentranhado.setDocumentoGerado(documento);
				
				Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_DESENTRANHAMENTO);
				
				protocoloMovimentoService.setarAtributosProtocoloMovimento(pasta, pastaDocumentoDesentranhado, movimento);
				
				pastaDocumentoDesentranhado.setPasta(pasta);
				documento.setPasta(null);
				
				pasta.setUltimoMovimento(movimento);
				
				pastaDocumentoService.salvar(pastaDocumentoDesentranhado);
				
				pastaDocumento.setPastaDocumento(pastaDocumentoDesentranhado);
				pastaDocumentoService.salvar(pastaDocumento);
				
				criaAtribuicaoComTramitacao(documento);
				// The assignment is saved explicitly because the document itself is not saved in
				// this branch.
				protocoloMovimentoService.salvar(documento.getUltimaAtribuicao());
				
				criaProtocoloMovimentoJuntadaParaDocumento(documento, movimento, pastaDocumento);
			}
			else 
			{
				pastaDocumento.setDataExclusao(new Date());
				
				criaAtribuicaoComTramitacao(documento);
				
				documento.setPasta(null);
				documento.setUsuarioAtualizacao((Usuario)getUsuario());
				
				pastaDocumento.setDataExclusao(new Date());
				pastaDocumentoService.salvar(pastaDocumento);
			}
		}
	}
	
	public void desvinculaDocumentoDaPasta(Documento documento)
	{
		// The document is reloaded, put back into the user's inbox, and detached from both link
		// and pasta before saving.
		documento = pesquisarUm((Documento)documento.newFilter());
		criaAtribuicaoComTramitacao(documento);
		documento.setProtocoloVinculado(null);
		documento.setDataAtualizacao(new Date());
		documento.setUsuarioAtualizacao((Usuario)getUsuario());
		documento.setPasta(null);
		
		salvar(documento);
	}
	
	/**
	 * Método responsável por preparar uma instancia de {@link ProtocoloMovimento} para persistir no banco.
	 * 
	 * @param documento
	 * @param movimento
	 */
	protected ProtocoloMovimento prepararParaCriarProtocoloMovimentoJuntadaParaDocumento(Documento documento, Movimento movimento,
														ProtocoloMovimento protocoloGerador)
	{
		// Side effect: the document's ultimoMovimento becomes the given movement before anything
		// is persisted. Type "M" marks the record as a movement.
		ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();
		
		protocoloMovimentoService.setarAtributosProtocoloMovimento(documento, protocoloMovimento, movimento);
		
		documento.setUltimoMovimento(movimento);
		protocoloMovimento.setProtocoloMovimentoGerador(protocoloGerador);
		protocoloMovimento.setTipoProtocoloMovimento("M");
		
		return protocoloMovimento;
	}
	
	/**
	 * Cria a atribuição de um protocolo à caixa de entrada do servidor logado e uma {@link Tramitacao} desse protocolo,
	 * ambas transparentes.
	 * @param generico {@link Protocolo}
	 */
	public void criaAtribuicaoComTramitacao(Protocolo generico)
	{
		criaAtribuicaoComTramitacao(generico, true, true);
	}
	
	/**
	 * Recebe um protocolo e cria uma nova associação entre o {@link Atribuicao} e {@link Servidor servidor} logado,
	 * cria uma nova {@link Tramitacao} para o {@link Protocolo} e associa ambos.
	 * 
	 * @param protocolo {@link Protocolo} que será efetuada a Atribuicao
	 * @param isAtribuicaoTransparente - Atribui a ação de ser transparentação
	 * @param isTramitacaoTransparente - Tramitação de ser transparentação
	 */
	public void criaAtribuicaoComTramitacao(Protocolo protocolo, boolean isAtribuicaoTransparente, boolean isTramitacaoTransparente)
	{
		// The logged user's servidor is both atribuidor and atribuido. A tipo "M" servidor gets
		// the member forwarding movement; all others get the servidor one. Nothing is persisted
		// here, so callers must save the protocol or the atribuicao.
		Servidor filtro = new Servidor();
		filtro.setMatricula(((Usuario)getUsuario()).getMatricula());
		
		Servidor servidor = servidorService.pesquisarUmServidor(filtro);
		Long codigo = null;
		
		if ("M".equals(servidor._getTipoServidor()))
		{
			codigo = Movimento.MOVIMENTO_ENCAMINHAMENTO_MEMBRO;
		}
		else
		{
			codigo = Movimento.MOVIMENTO_ENCAMINHAMENTO_SERVIDOR;
		}

		Atribuicao atribuicao = new Atribuicao();
		Movimento movimentoAtribuicao = movimentoService.pesquisarPeloCodigoTaxonomia(codigo);
		
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, atribuicao, movimentoAtribuicao);

		// A null gerarAtribuicaoDevolvida counts as false.
		if (protocolo.getGerarAtribuicaoDevolvida() != null && protocolo.getGerarAtribuicaoDevolvida()) {
			atribuicao.setDevolvido(true);
		}
		else {
			atribuicao.setDevolvido(false);
		}
		atribuicao.setAtribuidor(servidor);
		atribuicao.setAtribuido(servidor);
		atribuicao.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_ATRIBUICAO);

		Tramitacao tramitacao = new Tramitacao();
		Movimento movimentoTramitacao = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_ENC_ORGAO_INTERNO);
		
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, tramitacao, movimentoTramitacao);
		tramitacao.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_TRAMITACAO);
		tramitacao.setTransparente(isTramitacaoTransparente);
		// Origin and destination are the same órgão, so the protocol stays where it is and only
		// enters the user's inbox.
		tramitacao.setOrgaoOrigem(protocolo.getOrgaoAtual());

		tramitacao.setOrgaoDestino(protocolo.getOrgaoAtual());

		atribuicao.setTramitacao(tramitacao);
		
		protocolo.setUltimaTramitacao(tramitacao);
		protocolo.setUltimaAtribuicao(atribuicao);
		
		atribuicao.setTransparente(isAtribuicaoTransparente);
	}
	
	/**
	 * Método responsável por gerar corpo do Documento com a Template 
	 * cadastrada para o tipo de documento do {@link Documento}
	 * 
	 * @param documento - Documento a ser processado
	 * @return
	 */
	public abstract String geraDocumentoComTemplate(D documento);
	
	/**
	 * Atribui os interessados listados no documento a pasta
	 * 
	 * @param pasta - Pasta a qual os interessados serão atribuidos
	 * @param documento - Documento o qual os interessados serão colocados na pasta
	 */
	private void setInteressadosNaPasta(Pasta pasta, Documento documento) 
	{
		if (documento.getInteressados() != null)
		{
			if (pasta.getInteressados() == null)
			{
				pasta.setInteressados(new ArrayList<Interessado>());
			}
			for (Interessado interessado : documento.getInteressados())
			{
				Interessado copia = new Interessado();
				copia.setServidor(interessado.getServidor());
				copia.setTipoInteressado(interessado.getTipoInteressado());
				copia.setPessoa(interessado.getPessoa());
				copia.setProtocolo(pasta);
				copia.setDataRegistro(new Date());
				pasta.getInteressados().add(copia);
			}
		}
	}
	
	/**
	 * Builds the stamps for the PDF. The pasta line is at y=25 and only appears when there is a
	 * pasta. The document line is at y=15. The verification code line is at y=7 and only appears
	 * when a hash exists. The signature stamp is rotated 90 degrees at x=580, y=400: blue when
	 * signed, red "DOCUMENTO NÃO ASSINADO" otherwise. documento.getArquivo() must not be null.
	 */
	private List<PDFTextWriter> adicionaMetaDados(D documento) {
		List<Assinatura> assinaturas = (List<Assinatura>)documento.getAssinaturas();
		List<PDFTextWriter> textWriters = new ArrayList<PDFTextWriter>();
		PDFTextWriter w = null;
		if (documento.getPasta() != null) { 
			  w = new PDFTextWriter();
		      w.setTexto(documento.getPasta().getClasse().getNome() + " " + documento.getPasta().getNumeracao().getNumero());
		      w.setTamanho(9);
		      w.setX(45);
		      w.setY(25);
		      w.setRotate(0);
		      w.setColorR(0);
		      w.setColorG(0);
		      w.setColorB(0);
		      w.setAlinhamento("L");
		      textWriters.add(w);
		}
	  	   w = new PDFTextWriter();
	  	   w.setTexto("Documento " + documento.getNumeracao().getNumero() + 
	  			      " criado em " + 
	  			      DateUtil.formatDate("dd/MM/yyyy' às 'HH:mm", documento.getDataRegistro()));
	      w.setTamanho(9);
	      w.setX(45);
	      w.setY(15);
	      w.setRotate(0);
	      w.setColorR(0);
	      w.setColorG(0);
	      w.setColorB(0);
	      w.setAlinhamento("L");
	      textWriters.add(w);
	  	    
	  	    if (documento.getArquivo().getHash() != null && !documento.getArquivo().getHash().isEmpty()) { 
		  	      w = new PDFTextWriter();
			      w.setTexto("Este documento pode ser verificado no endereço http://www.orgao.example/validacao através do código " + 
				             documento.getArquivo().getHash());
			      w.setTamanho(7);
			      w.setX(45);
			      w.setY(7);
			      w.setRotate(0);
			      w.setColorR(0);
			      w.setColorG(0);
			      w.setColorB(0);
			      w.setAlinhamento("L");
			      textWriters.add(w);
		  	      } 
	  	     
	      String assinadoPor = "Assinado eletronicamente por: ";
	      // Monta lista de assinaturas
	      if (assinaturas != null && !assinaturas.isEmpty()) { 	
	  	      List<String> listaAssinaturas = new ArrayList<String>();
		      String nome;
		      String data;
		      String nomeDeTela;
		      PessoaFisica pessoaFisica;
	    	  for (Assinatura assinatura: assinaturas)
	    		{
	    			nome = null;
	    	       //Verifica se tem nome de tela, assim mais amigável para mostrar no documento
	    	      if (assinatura.getPessoa().getTipo().equals("F"))
	    	      {
	    	        pessoaFisica = pessoaService.pesquisarUmaPessoaFisica(
	    	               new PessoaFisica(assinatura.getPessoa().getId()));
	    	        nomeDeTela = pessoaFisica.getNomeDeTela();
	    	  	      if (nomeDeTela != null && !nomeDeTela.trim().equals("")) {
	    		  	      nome = nomeDeTela;
	    		  	      }
	    	  	      }
	    	  	//Se não teve nome de tela, pegas o nome dele
	  	  		  if (nome == null) {
	  	  			nome = assinatura.getPessoa().getNome();
	  	  			nome = (ElFunctions.firstPart(nome) + " " + ElFunctions.lastPart(nome)).toUpperCase();
	  	  		        }
	    	    // Only the day is shown for each signature, not the time.
	    	    data = DateUtils.format(assinatura.getDataAssinatura(),"dd/MM/yyyy");
	      		listaAssinaturas.add(nome + " em " + data);
	    	  
	    		}
	      
		      w = new PDFTextWriter();
		      w.setTexto(assinadoPor + StringUtils.criarListaComVirgulaE(listaAssinaturas));
		      w.setTamanho(9);
		      w.setX(580);
		      w.setY(400);
		      w.setRotate(90);
		    	  w.setColorR(0);
		    	  w.setColorG(0);
		    	  w.setColorB(255);
		    	  w.setAlinhamento("C");
		    	  textWriters.add(w);
	        } else { // Não está assinado
		      w = new PDFTextWriter();
		      w.setTexto("DOCUMENTO NÃO ASSINADO");
		      w.setTamanho(9);
		      w.setX(580);
		      w.setY(400);
			      w.setRotate(90);
		    	  w.setColorR(255);
		    	  w.setColorG(0);
		    	  w.setColorB(0);
		    	  w.setAlinhamento("C");
		    	  textWriters.add(w);
	        }
	      return (textWriters);
	}
	
	/**
	 * Gera um {@link Arquivo#getBytes() array de bytes} de um protocolo contendo a capa do documento e seu pdf original.
	 * A capa é uma página em PDF, com um texto livre, que é gerado com a propriedade o objetivo identificar o protocolo.
	 * O protocolo pode ser, ainda, um protocolo vinculado a um processo ou a uma pasta, e para atender o caso um bookmark
	 * é colocado para informar qual protocolo está vinculado na pasta em questão, além de adição em um arquivo diferente,
	 * dos pdfs dos protocolos que estão antes da pasta vinculados a outras pastas.
	 * 
	 * @see PDFUtil#concatPDFs(List, boolean, List)
	 * @param protocolo - Protocolo que será gerado a partir da sua interessidade global em um pdf.
	 * @param isProtocoloPrincipal se true insere uma capa de descrição do documento dentro do mesmo, caso false somente o pdf original do documento é retornado.
	 * @param interessados - Interessados globais que se relacionam com o documento
	 */
	@Override
	public Arquivo geraPDFProtocoloComCapa(D documento, boolean isProtocoloPrincipal) 
	{
		return geraPDFProtocoloComCapa(documento, isProtocoloPrincipal, new ArrayList<Interessado>());
	}
	
	/**
	 * @see #geraPDFProtocoloComCapa(Protocolo, boolean, List)
	 * @param protocolo -  Protocolo que será gerado a partir da sua interessidade global em um pdf.
	 * @param isProtocoloPrincipal se true insere uma capa de descrição do documento dentro do mesmo, caso false somente o pdf original do documento é retornado.
	 * @param interessados - Interessados globais que se relacionam com o documento
	 */
	@Override
	public Arquivo geraPDFProtocoloComCapa(D documento, boolean isProtocoloPrincipal,
			List<Interessado> interessados) {
		
		return geraPDFProtocolo(documento, isProtocoloPrincipal, interessados, true);
	}
	
	public Arquivo geraPDFProtocolo(D documento)
	{
		return geraPDFProtocolo(documento, true, null, false);
	}
	
	public Arquivo geraPDFProtocolo(D documento, boolean isProtocoloPrincipal, List<Interessado> interessados, boolean comCapa)
	{
		// The document's interessados are appended to the caller's list, so a list passed across
		// several calls accumulates them. A null list skips this step.
		if(interessados != null && documento.getInteressados() != null){
			interessados.addAll(documento.getInteressados());
		}
		byte[] pdf = null;
		byte[] pdfOriginal = null;
		
		// An existing file is stamped as is. Only documents without one are rendered from their
		// template.
		if(documento.getArquivo() != null)
		{
			pdfOriginal = documento.getArquivo().getBytes();
		}
		else
		{
			pdfOriginal = gerarDocumentoPDF(documento);
		}
		
		//Se for para gerar com a Capa adiciona os metadados
		//Caso não adiciona nos pdfs resultantes inserção de capa e
		//numeração de ordem.
		if (comCapa){
			List<PDFTextWriter> textWriters = adicionaMetaDados(documento);
			List<InputStream> streams = new ArrayList<InputStream>();
			streams.add(new ByteArrayInputStream(pdfOriginal));
		  			  	      
		  pdf = PDFUtil.concatPDFs(streams, isProtocoloPrincipal, textWriters);
		} else {
			pdf = pdfOriginal;
		}
		// The file name is the type name plus the number with "/" turned into "-". For example,
		// "Ofício" with number "15/7" gives "Ofício-15-7.pdf". Without a number it is just
		// "Ofício.pdf".
		String numeracao = "";
		if(documento.getNumeracao() != null)
		{
			numeracao = "-" + documento.getNumeracao().getNumero().replaceAll("/", "-");
		}
		
		Arquivo arquivo = new Arquivo(pdf, "application/pdf", documento.getTipoDocumento().getNome() + numeracao + ".pdf");

		return arquivo;
	}
	
	
	public byte[] gerarDocumentoPDF(Documento documento) {
		salvaImagensTemp();
		if(documento.getTexto() != null)
		{
			// Each &nbsp; becomes a hidden "_" span, which keeps the space's width in the PDF
			// without printing the character.
			documento.setTextoProcessado(documento.getTexto().replaceAll("&nbsp;", "<span style='visibility:hidden'>_</span>"));
		}
		
		// The template comes from the concrete service registered for the document's entity class,
		// not from this instance.
		AbstractDocumentoService service = (AbstractDocumentoService)super.getServiceMap(documento.entityClassName());
		String textoComTemplateHTML = service.geraDocumentoComTemplate(documento);

		byte[] bytes = PDFUtil.convertHTMLToPDF(new StringInputStream(StringUtils.unescapeHTML(textoComTemplateHTML)));
		
		return bytes;
	}
	
	@Override
	public Class entityClass()
	{
		return Documento.class;
	}
	
	/**
	 * Only a document linked to a process can be discarded. Otherwise a BusinessRuleException is
	 * thrown.
	 */
	public void descartarDocumentoVinculado(Documento documento)
	{
		documento = pesquisarUm((Documento)documento.newFilter());
		if(documento.getProtocoloVinculado() != null)
		{
			protocoloService.excluir(documento);
		}
		else
		{
			throw new BusinessRuleException("Este documento não está vinculado a um processo");
		}
	}
	
	
	    
	/**
	 * Pesquisar as pessoas interessadas pelo {@link Documento} passado, iterando entre elas e adicioanando uma 
	 * linha do tipo/nome em uma {@link StringBuilder}, que será passada como parâmetro para ser adicionada na consulta.
	 * 
	 * @param documento - Documento
	 * @return
	 */
	private String geraPessoasInteressadasParaTextoConsulta(Documento documento)
	{
		StringBuilder sb = new StringBuilder();
		if(documento.getInteressados() != null)
		{
			// The discarded size() call only touches the collection; with a lazily loaded mapping
			// this loads it before the loop.
			documento.getInteressados().size();
		
			// Excluded interessados are skipped. Each remaining one adds type name, person name
			// and then the matrícula (when the servidor id is non-null and non-zero), CPF or CNPJ.
			// The text only feeds the search field.
			for (Interessado interessadoAux : documento.getInteressados()) 
			{
				if(interessadoAux.getDataExclusao() != null)
				{
					continue;
				}
				Pessoa pessoa = pessoaService.pesquisarUm((Pessoa)interessadoAux.getPessoa().newFilter());
				
				//eh preciso o tipo interessado por causa do nome do tipo interessado
				TipoInteressado tipoInteressado = tipoInteressadoService.pesquisarUm
						(new TipoInteressado(interessadoAux.getTipoInteressado().getId()));
				
				sb.append(tipoInteressado.getNome() + ": ");				
				sb.append(pessoa.getNome());
				if(interessadoAux.getServidor() != null &&
						interessadoAux.getServidor().getId() != null &&
						interessadoAux.getServidor().getId() != 0L )
				{
					sb.append(" - " + "Matrícula: ");
					Servidor servidor = servidorService.pesquisarUmServidor( new Servidor(interessadoAux.getServidor().getId() ));
					sb.append(servidor.getMatricula());
				}
				else if(pessoa.getTipo().equals("F"))
				{
					PessoaFisica pf = (PessoaFisica)pessoa;
					if(pf.getCpf() != null && !pf.getCpf().equals("") )
					{
						sb.append(" CPF: ");
						sb.append(pf.getCpf());
					}
				}
				else if(pessoa.getTipo().equals("J"))
				{
					PessoaJuridica pj = (PessoaJuridica)pessoa;
					if(pj.getCnpj() != null && !pj.getCnpj().equals("") )
					{
						sb.append(" CNPJ: ");
						sb.append(pj.getCnpj());
					}					
				}		
				sb.append("\n");
			}//for
		}
		
		return sb.toString();
	}
	    
	
	
	/**
	 * An existing hash is kept. Otherwise random lowercase MD5 values are drawn until no protocolo
	 * has a file with that hash.
	 */
	private String criarHash(Arquivo arquivo)
	{
		String hash = arquivo.getHash();
			
		if (hash == null || hash.isEmpty())
		{
			hash = Criptografia.randomMD5().toLowerCase();
			
			Protocolo filtro = new Protocolo();	
			filtro.setArquivo(new Arquivo());
			filtro.getArquivo().setHash(hash);
			List<Protocolo> listProtocolo = protocoloService.pesquisar(filtro);
			
			while(listProtocolo != null && !listProtocolo.isEmpty())
			{
				hash = Criptografia.randomMD5().toLowerCase();	
				filtro.setArquivo(new Arquivo());
				filtro.getArquivo().setHash(hash);
				listProtocolo = protocoloService.pesquisar(filtro);

			}
		}
		return hash;
	}
	
	public Arquivo atualizaPDF(Documento documento)
	{
		List<Assinatura> assinaturas = null;
		
		// Signatures are queried only for a persisted document.
		if(!documento.isNovo())
		{
			Assinatura filtro = new Assinatura();
			filtro.setDocumento(new Documento(documento.getId()));
			assinaturas = assinaturaService.pesquisar(filtro);
		}
		
		AbstractDocumentoService serviceMap = (AbstractDocumentoService)super.getServiceMap(documento.entityClassName());
		
		salvaImagensTemp();
		if(documento.getTexto() != null)
		{
			documento.setTextoProcessado(processaTexto(documento));
		}
		
		if (serviceMap == null)
		{
			throw new SystemException( "Falta adicionar @Autowired em " + AbstractDocumentoService.class + " para o service de " + documento.getClass() + "."); 
		}
		
		String pessoasInteressadasParaTextoConsulta = geraPessoasInteressadasParaTextoConsulta(documento);
		Arquivo arquivo = null;

		if(serviceMap == null)
		{
			throw new SystemException("Não foi colocado o autowired do service da classe " + 
									  documento.entityClassName() + " na classe AssinaturaService");
		}
		
		// A signed document, or one whose file was supplied manually (arquivoAutomatico false),
		// keeps its current file. Anything else is regenerated from the template. The file name
		// falls back to the id when there is no number.
		if( (assinaturas != null && !assinaturas.isEmpty()) || 
			(documento.getArquivoAutomatico() != null && !documento.getArquivoAutomatico()) )
		{
			if(documento.getArquivo() != null)
			{
				arquivo = documento.getArquivo();
			}
		}
		else
		{
			String textoComTemplateHTML = serviceMap.geraDocumentoComTemplate(documento);
				
			byte[] bytes = PDFUtil.convertHTMLToPDF(new StringInputStream(StringUtils.unescapeHTML(textoComTemplateHTML)));
			
			arquivo = new Arquivo(bytes, "application/pdf", documento.getTipoDocumento().getNome() + "-" + 
							(documento.getNumeracao() == null ? documento.getId() : documento.getNumeracao().getNumero().replaceAll("/", "-")) + ".pdf");
		}
	
		arquivo.setEditavel(false);
		
		String hash = criarHash(arquivo);
		
		arquivo.setHash(hash);
		// The search text is the PDF text plus the interessados lines, accent-free, upper-cased
		// and stripped.
		String textoDocumentoConsulta = PDFUtil.pdftoText(arquivo.getBytes());
		String textoConsulta = textoDocumentoConsulta + "\n" + pessoasInteressadasParaTextoConsulta;
		if(textoConsulta != null){
			arquivo.setTextoConsulta(StringUtils.strip(StringUtils.retiraAcentos(textoConsulta).toUpperCase()));
		}
		
		// Every generated file is placed in the GED root folder PASTA_MPVIRTUAL_RAIZ.
		mppb.ged.model.entities.Pasta pasta = new mppb.ged.model.entities.Pasta(mppb.ged.model.entities.Pasta.PASTA_MPVIRTUAL_RAIZ);
		arquivo.setPasta(pasta);
		return arquivo;
	}
	
	/**
	 * Resolves the template tags in the document text. A tag is either {name} or {name.path}. Only
	 * the key before the first dot is looked up in criarMapaDeTags. The rest, prefixed with "{",
	 * is evaluated against that object with Bean.objExpression. For example, "${processo.numero}"
	 * looks up "processo" and evaluates "{numero}". An unknown key, an empty result, or any
	 * exception during evaluation is turned into a BusinessRuleException.
	 */
	private String processaTexto(Documento documento)
			throws BusinessRuleException 
	{
		String textoProcessado = documento.getTexto().replaceAll("&nbsp;", "<span style='visibility:hidden'>_</span>");
		
		//Recuperando o mapa das tags
		Map<String, Object> mapa = criarMapaDeTags(documento);
		
		//Quebra o texto para pegar todas as tags
		List<String> tagsUsadas = recuperaTagsUsadas(documento.getTexto());

		String resultadoDaTag;
		String inicioTag;
		Object objeto;
		boolean temPonto;
		int indexPonto;
		for(String tag : tagsUsadas)
		{
			//Descobre onde é o ponto para saber se eh pra puxar algum parâmetro
			indexPonto = tag.indexOf(".");
			temPonto = indexPonto != -1;
			//Cria o início da tag, se ele tiver um ponto ele vai de 1 até à posicão do ponto, para pegar o objeto do mapa e chamar o 
			//Bean.objExpression com o objeto do mapa
			inicioTag = ((temPonto)? tag.substring(1,indexPonto) : tag.substring(1,tag.indexOf("}")));

			objeto = mapa.get(inicioTag);
			
			// "pecaInicial" is always mapped to null, and "processo" is null when the document has
			// no pasta. A tag using either of them fails here.
			if(objeto == null)
			{
				throw new BusinessRuleException("Modelo não suporta esse tipo de operação: Não existe a tag " +
						inicioTag);
			}
			
			if(!temPonto)
			{
				textoProcessado = textoProcessado.replace("$" + tag, objeto.toString());
			}
			else
			{
				try
				{
					resultadoDaTag = Bean.objExpression(objeto, "{"+ tag.substring(indexPonto + 1));
					if(resultadoDaTag == null || resultadoDaTag.equals(""))
					{
						throw new BusinessRuleException("Não foi encontrado um valor para substituir a tag " + tag.substring(indexPonto));
					}
					textoProcessado = textoProcessado.replace("$" + tag, resultadoDaTag.toString());
				}
				catch (Exception e) 
				{					
					throw new BusinessRuleException("Não foi encontrado um valor para substituir a tag " + tag.substring(indexPonto));
				}
			}
		}
		return textoProcessado;
	}

	/**
	 * Quebra o texto para encontrar todas as tags nele. 
	 * 
	 * @param texto - Texto a ser procurado por tags
	 */
	private static List<String> recuperaTagsUsadas(String texto)
	{
		List<String> tagsUsadas = new ArrayList<String>();
		// Tag names may contain only letters, digits, underscore, dot and pipe, with no spaces.
		// Anything else inside braces is ignored.
		Pattern padrao = Pattern.compile("\\{[a-zA-Z0-9_\\.\\|]+}");
		Matcher m = padrao.matcher(texto);
		while(m.find())
		{
			String tag = texto.substring(m.start(), m.end());
			tagsUsadas.add(tag);
		}
		return tagsUsadas;
	}
	
	/**
	 * Cria uma Map que basicamente vai armazenar valores que podem ser utilizados nas tag do texto.
	 * 
	 * @param documento - Documento
	 */
	private Map<String, Object> criarMapaDeTags(Documento documento)
	{
		// Side effect: when the pasta is persisted, it is reloaded and set back on the document,
		// so later reads see the database state. Date tags use the moment of processing, not the
		// document's registration date.
		Pasta pasta = null;
		
		if(documento.getPasta() != null && documento.getPasta().hasValidID())
		{
			pasta = pastaService.pesquisarUm((Pasta)documento.getPasta().newFilter());
			documento.setPasta(pasta);
		}
		
		Map<String, Object> mapa = new HashMap<String, Object>();
		Date data = new Date();

		mapa.put("dia", DateUtil.formatDate("dd", data));
		mapa.put("mes", DateUtil.formatDate("MM", data));
		mapa.put("mesExtenso", DateUtil.formatDate("MMMMM", data).toLowerCase());
		mapa.put("ano", DateUtil.formatDate("yyyy", data));
		mapa.put("processo", documento.getPasta());
		
		Documento pecaInicial = null;
		mapa.put("pecaInicial", pecaInicial);
		
		return mapa;
	}

	/**
	 * A persisted document is reloaded before copying. The copy gets null ids, no pasta, no
	 * movements and a new registration date. Interessados, signatures, subjects and the file are
	 * copied and pointed at the new document. Nothing is saved here.
	 */
	public Documento criaCopia(Documento documento)
	{
		if(!documento.isNovo())
		{
			documento = pesquisarUm((Documento)documento.newFilter());
		}
		
		Documento documentoNovo = documento.criarCopia();
		documentoNovo.setId(null);
		documentoNovo.setPasta(null);
		documentoNovo.setInteressados(new ArrayList<Interessado>());
		documentoNovo.setProtocolosAssuntos(new ArrayList<ProtocoloAssunto>());
		documentoNovo.setProtocolosMovimentos(null);
		documentoNovo.setAssinaturas(new ArrayList<Assinatura>());
		documentoNovo.setDataRegistro(new Date());
		
		if(documento.getInteressados() != null)
		{
			documento.getInteressados().size();
			for (Interessado interessado : documento.getInteressados())
			{
				Interessado interessadoNovo = interessado.criarCopia();
				interessadoNovo.setId(null);
				interessadoNovo.setProtocolo(documentoNovo);
				documentoNovo.getInteressados().add(interessadoNovo);
			}
		}
		
		if(documento.getAssinaturas() != null)
		{
			for (ProtocoloMovimento protocoloMovimento : documento.getAssinaturas())
			{
				Assinatura assinatura = (Assinatura)protocoloMovimento;
				Assinatura assinaturaNova = assinatura.criarCopia();
				assinaturaNova.setId(null);
				assinaturaNova.setProtocolo(documentoNovo);
				assinaturaNova.setDocumento(documentoNovo);
				documentoNovo.getAssinaturas().add(assinaturaNova);
			}
		}
		
		if(documento.getProtocolosAssuntos() != null)
		{
			for (ProtocoloAssunto protocoloAssunto : documento.getProtocolosAssuntos())
			{
				ProtocoloAssunto protocoloAssuntoNovo = protocoloAssunto.criarCopia();
				protocoloAssuntoNovo.setId(null);
				protocoloAssuntoNovo.setProtocolo(documentoNovo);
				documentoNovo.getProtocolosAssuntos().add(protocoloAssuntoNovo);
			}
		}
		
		if(documento.getArquivo() != null)
		{
			Arquivo arquivo = documento.getArquivo().criarCopia();
			arquivo.setId(null);
			documentoNovo.setArquivo(arquivo);
		}		
		
		return documentoNovo;
	}
	
	/**
	 * Only signed documents may be copied. The copy keeps its copied signatures but loses its
	 * interessados and ultimoMovimento, then enters the user's inbox before being saved.
	 */
	public void criaCopiaNaCaixaDeEntrada(Documento documento)
	{
		if(documento.getAssinaturas() != null && !documento.getAssinaturas().isEmpty())
		{
			documento = criaCopia(documento);
			
			documento.setUltimoMovimento(null);
			
			documento.getInteressados().clear();
			
			criaAtribuicaoComTramitacao(documento);

			protocoloService.salvar(documento);
		}
		else
		{
			throw new BusinessRuleException("Só é permitido criar cópias de documentos assinados");
		}
	}
	
	public String replaceBasico(String textoTemplate, Documento documento)
	{
		// The sigla is appended as " - sigla" only when it is non-empty.
		textoTemplate = textoTemplate.replace("@orgao_nome@", documento.getOrgaoCriador().getNome()
				+ (documento.getOrgaoCriador().getSigla() != null
				&& !documento.getOrgaoCriador().getSigla().equals("") ? " - "
				+ documento.getOrgaoCriador().getSigla()
				: ""));
		textoTemplate = textoTemplate.replace("@documento_tipo@", documento
				.getTipoDocumento().getNome());
		// With a null textoProcessado, the @texto_principal@ placeholder is left in the template.
		if(documento.getTextoProcessado() != null)
		{
			textoTemplate = textoTemplate.replace("@texto_principal@", documento
					.getTextoProcessado());
		}
		
		String enderecoRua = documento.getOrgaoCriador().getEndereco();
		// Without a street, @mostra_endereco@ becomes "none" and @endereco@ and @fones@ stay
		// unreplaced. With a street, @mostra_endereco@ becomes empty.
		if (enderecoRua == null || enderecoRua.equals("")) {
			textoTemplate = textoTemplate.replace(
					"@mostra_endereco@", "none");			
		} else {
			String endereco = enderecoRua;
			String complemento = documento.getOrgaoCriador().getComplemento();
			String cep = documento.getOrgaoCriador().getCep();
			String tel = documento.getOrgaoCriador().getTel();
			String cel = documento.getOrgaoCriador().getCel();
			String fax = documento.getOrgaoCriador().getFax();
			String bairro = null;
			String municipio = null;
			String estado = null;
			String fones = "";
			
			if (documento.getOrgaoCriador().getBairro() != null) {
				bairro = documento.getOrgaoCriador().getBairro().getNome();
			}
			if (documento.getOrgaoCriador().getMunicipio() != null) {
				municipio = documento.getOrgaoCriador().getMunicipio().getNome();
			}
			if (documento.getOrgaoCriador().getEstado() != null) {
				estado = documento.getOrgaoCriador().getEstado().getSigla();
			}
			// The parts join as "Rua A, Sala 2, Centro - Cidade-XX", with each empty part skipped.
			if(complemento != null && !complemento.equals("")){
				endereco += ", " + complemento;
			}
			
			if(bairro != null && !bairro.equals("")){
				endereco += ", " + bairro;
			}
			
			if(municipio != null && !municipio.equals("")){
				endereco += " - " + municipio;
			}
			
			if(estado != null && !estado.equals("")){
				endereco += "-" + estado;
			}
			
			if(cep != null && !cep.equals("")){
				endereco += " - " + cep;
			}		
			
			// Phones are joined with " - ". If tel is empty, the text starts with " - ".
			if( tel != null && !tel.equals("")){
				fones += tel;
			}
			if (cel != null && !cel.equals("")) {
				fones += " - " + cel;
			}
			if (fax != null && !fax.equals("")) {
				fones += " - " + fax;
			}
	
			textoTemplate = textoTemplate.replace("@endereco@", endereco);
			textoTemplate = textoTemplate.replace("@fones@", fones);
			textoTemplate = textoTemplate.replace(
					"@mostra_endereco@", "");
		}		
		return textoTemplate;
	}
}
