/*
 * Builds one PDF for a folder (Pasta): an HTML cover filled from a classpath template, followed by
 * one PDF per relevant movement in chronological order. geraPDFProtocoloComCapa loads the folder's
 * non-transparent, non-excluded movements and turns each one into an Arquivo. That Arquivo is
 * either the full PDF of an attached folder (by recursion), the PDF of a signed document, or a
 * one-line notice PDF. The cover is rendered twice: the first pass counts its pages, and the
 * second pass uses that count so the movement table's page numbers start after the cover. Separate
 * public methods walk the attachment tree depth-first and query the interested people across the
 * folder's documents.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Prazo;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.documento.Corregedoria;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.service.PessoaService;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.ItemTaxonomiaService;

import org.apache.tools.ant.filters.StringInputStream;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractPastaService<P extends Pasta> extends AbstractProtocoloService<P> {

	@Autowired
	private PastaDocumentoService pastaDocumentoService;
	@Autowired
	private InteressadoService interessadoService;
	@Autowired
	private DocumentoService documentoService;
	@Autowired
	private ExtrajudicialService extrajudicialService;
	@Autowired
	private CorregedoriaService corregedoriaService;
	@Autowired
	private DecisaoService decisaoService;
	@Autowired
	private AdiamentoFeriasService adiamentoFeriasService;
	@Autowired
	private SonegacaoService sonegacaoService;
	@Autowired
	private GenericoService genericoService;
	@Autowired
	private PrazoService prazoService;
	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private PessoaService pessoaService;
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired
	private JuntadaService juntadaService;
	@Autowired
	private ItemTaxonomiaService itemService;
	
	/**
	 * Convenience overload that treats the folder as the main protocol, so the cover shows the
	 * page column and concatPDFs receives true.
	 */
	public Arquivo geraPDFProtocoloComCapa(Pasta pasta){
		return geraPDFProtocoloComCapa(pasta, true);
	}
	
	/**
	 * Wraps the notice PDF in an Arquivo of type application/pdf whose file name is the notice
	 * text followed by ".pdf".
	 */
	private Arquivo geraAviso(String aviso){
		byte[] pdf = null;		
		pdf = gerarPDFAviso(aviso);		
		Arquivo arquivo = new Arquivo(pdf, "application/pdf", aviso + ".pdf");
		return arquivo;
	}
	
	private byte[] gerarPDFAviso(String aviso) {
		// The template is HTML-unescaped before conversion, so entities in the template or in the
		// notice text reach the converter as plain characters.
		String template = getTemplateAviso(aviso);		
		return PDFUtil.convertHTMLToPDF(new StringInputStream(StringUtils.unescapeHTML(template)));
	}
	
	private String getTemplateAviso(String aviso){
		// String.replace substitutes every @texto@ occurrence with the notice text exactly as
		// given.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_aviso.html");
		textoTemplate = textoTemplate.replace("@texto@", aviso);
		return textoTemplate;
	}
	
	/*
	 * Metodos responsaveis por gerar a capa do protocolo e concatenar seus documentos em um PDF
	 */
	@Override
	public Arquivo geraPDFProtocoloComCapa(Pasta pasta, boolean isProtocoloPrincipal) {
		// Passes an empty list of interested people, so the cover's interested-people block is
		// empty and its flag placeholder gets "none".
		return geraPDFProtocoloComCapa(pasta, isProtocoloPrincipal, new ArrayList<>());
	}

	public Arquivo geraPDFProtocoloComCapa(Pasta pasta, boolean isProtocoloPrincipal, List<Interessado> interessados) {
		// Runs the inherited salvaImagensTemp before any template is converted to PDF.
		salvaImagensTemp();
		List<ProtocoloMovimento> protocoloMovimentos = recuperaProtocolosMovimentosDaPasta(pasta);	
		
		// Movements are keyed by dataRegistro and id. Values come out in chronological order, which
		// is the order they are concatenated after the cover. Two movements with an equal
		// dataRegistro are ordered by id, so each keeps its own key.
		Map<ProtocoloMovimento, Arquivo> arquivos = new TreeMap<>(new Comparator<ProtocoloMovimento>() {
			@Override
			public int compare(ProtocoloMovimento primeiro, ProtocoloMovimento segundo) {
				// Example: two movements registered at the same instant with ids 7 and 9 compare
				// equal on date, so the id comparison puts 7 first.
				int resultado = primeiro.getDataRegistro().compareTo(segundo.getDataRegistro());
				return resultado != 0 ? resultado : primeiro.getId().compareTo(segundo.getId());
			}
		});
		
		for (ProtocoloMovimento protocoloMovimento : protocoloMovimentos) {
			Arquivo arquivo = null;
			// Null type, "M" and TIPO_JUNTADA go through this branch, and TIPO_PASTA_DOCUMENTO
			// goes through the one below; any other type leaves arquivo null and adds no file.
			if (protocoloMovimento.getTipoProtocoloMovimento() == null || protocoloMovimento.getTipoProtocoloMovimento().equals("M") || protocoloMovimento.getTipoProtocoloMovimento().equals(ProtocoloMovimento.TIPO_JUNTADA)) {
				Juntada juntada = null;
				// Here a non-null type other than "M" can only be TIPO_JUNTADA, so the cast holds;
				// null or "M" leave juntada null and fall to the generator branch.
				if (protocoloMovimento.getTipoProtocoloMovimento() != null && !protocoloMovimento.getTipoProtocoloMovimento().equals("M")){
					juntada = (Juntada) protocoloMovimento;
				}				
				String responsavel = null;
				String data = null;
				if (juntada != null){
					// The responsible name is the servidor's pessoa física name when a servidor is
					// set, otherwise the registering user's name; the same rule repeats in every
					// branch below.
					if (juntada.getServidorResponsavel()!= null){
						responsavel = juntada.getServidorResponsavel().getPessoaFisica().getNome();					
					}else{
						responsavel = juntada.getUsuarioRegistro().getNome();
					}
					// Dates are written with the pattern dd/MM/yyyy às HH:mm followed by the
					// letter h.
					data = DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", juntada.getDataRegistro()) + "h";
					// For annexation, conversion or joining, a juntada that points to another
					// juntada yields a notice, while any other juntada embeds the whole secondary
					// folder.
					if (protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_ANEXACAO) || protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_CONVERSAO)|| protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_JUNTADA)) {
						if (juntada.getJuntada() != null){
							arquivo = geraAviso("Processo " + 	juntada.getPastaSecundaria().getNumeracao().getNumero() + " desanexado" + " por " + responsavel + " em " + data);
						}else{
							// Recursion with isProtocoloPrincipal false: the secondary folder gets
							// its own cover without the page column, and its own juntadas are
							// expanded the same way, so depth follows the attachment tree.
							arquivo = geraPDFProtocoloComCapa(juntada.getPastaSecundaria(), false);
						}
						arquivos.put(protocoloMovimento, arquivo);
					}
					else if (protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DESAPENSAMENTO)) {					
						arquivo = geraAviso("Processo " + 	juntada.getPastaSecundaria().getNumeracao().getNumero() + " desapensado" + " por " + responsavel + " em " + data);
						arquivos.put(protocoloMovimento, arquivo);
					}
				}
				else if (protocoloMovimento.getProtocoloMovimentoGerador() !=null){					
						Juntada juntadaPai = juntadaService.pesquisarUm(new Juntada(protocoloMovimento.getProtocoloMovimentoGerador().getId()));
						if (juntadaPai.getServidorResponsavel()!= null){
							responsavel = juntadaPai.getServidorResponsavel().getPessoaFisica().getNome();					
						}else{
							responsavel = juntadaPai.getUsuarioRegistro().getNome();
						}
						data = DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", juntadaPai.getDataRegistro()) + "h";
						if (protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DESANEXACAO)) {
							arquivo = geraAviso(" Desanexado do processo " + juntadaPai.getPastaPrincipal().getNumeracao().getNumero() +  " por " + responsavel + " em " + data);
							arquivos.put(protocoloMovimento, arquivo);
						}
						if (protocoloMovimento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DESAPENSAMENTO)) {
							arquivo = geraAviso(" Desapensado do processo " + juntadaPai.getPastaPrincipal().getNumeracao().getNumero() +  " por " + responsavel + " em " + data);
							arquivos.put(protocoloMovimento, arquivo);
						}
				}				
			} 
			else if (protocoloMovimento.getTipoProtocoloMovimento().equals(ProtocoloMovimento.TIPO_PASTA_DOCUMENTO)) {
				// Reloads the movement, and the reloaded entity is both cast to PastaDocumento and
				// used as the map key at the end of the loop.
				protocoloMovimento = protocoloMovimentoService.pesquisarUm(protocoloMovimento);
				PastaDocumento pastaDocumento = (PastaDocumento) protocoloMovimento;
				String responsavel = null;
				if (pastaDocumento.getServidorResponsavel()!= null){
					responsavel = pastaDocumento.getServidorResponsavel().getPessoaFisica().getNome();					
				}else{
					responsavel = pastaDocumento.getUsuarioRegistro().getNome();
				}
				String data = DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", pastaDocumento.getDataRegistro()) + "h";
				Documento documento = pastaDocumento.getDocumento();
				// Only signed documents contribute a file; unsigned ones hit the continue below,
				// so they still get a cover row (built from the list) but no page number.
				if (documento.getAssinaturas() != null && !documento.getAssinaturas().isEmpty()) {
					if (pastaDocumento.getPastaDocumento() != null){ //desentranhamento de documento. Não agrega o mesmo documento, gera um aviso
						// For a removal record, the responsible person and the date come from the
						// linked PastaDocumento rather than from this one.
						if (pastaDocumento.getPastaDocumento().getServidorResponsavel()!= null){
							responsavel = pastaDocumento.getPastaDocumento().getServidorResponsavel().getPessoaFisica().getNome();					
						}else{
							responsavel = pastaDocumento.getPastaDocumento().getUsuarioRegistro().getNome();
						}
						data = DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", pastaDocumento.getPastaDocumento().getDataRegistro()) + "h";
						arquivo = geraAviso("Desentranhamento de Documento de número " + documento.getNumeracao().getNumero() + " por " + responsavel + " em " + data);
					} 
					else{
						// A desentranhamento movement with no linked PastaDocumento adds nothing
						// to the PDF.
						if (pastaDocumento.getMovimento() != null && pastaDocumento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DESENTRANHAMENTO)) {
							continue;
						}
						// The document is rendered by DocumentoService with its own cover, without
						// page numbering, and receives the same interested-people list.
						arquivo = documentoService.geraPDFProtocoloComCapa(documento, false, interessados);
					}
				} else {
					continue; //qualquer classe abaixo do ProtocoloMovimento,TIPO_PASTA_DOCUMENTO referencia-se a um pasta documento. Portanto quando a assinaturas são nulas, desconsidera-se o imprimir
				}
			}
			// Notice and document branches store their file here; the juntada branches already
			// stored theirs, so this put replaces the entry with the same value.
			if (arquivo != null){
				arquivos.put(protocoloMovimento, arquivo);
			}
		}
		// First pass with zero cover pages only to measure the cover; for example, a 2-page cover
		// makes the second pass number the first embedded file as page 3.
		String capaProcesso = geraCapaPastaComTemplate(pasta, arquivos,0, isProtocoloPrincipal, protocoloMovimentos, interessados); // Capa do processo
		StringInputStream strInput = new StringInputStream(capaProcesso);	
		byte[] bytesCapa = PDFUtil.convertHTMLToPDF(strInput);
		Integer numeroPaginasCapa = PDFUtil.getNumberOfPages(bytesCapa);
		capaProcesso = geraCapaPastaComTemplate(pasta, arquivos, numeroPaginasCapa, isProtocoloPrincipal, protocoloMovimentos, interessados); // Capa do processo atualizada com o numero de paginas
		strInput = new StringInputStream(capaProcesso);
		
		bytesCapa = PDFUtil.convertHTMLToPDF(strInput); // Capa do processo atualizada com o numero de paginas para concatenar em PDF
		List<InputStream> streams = new ArrayList<>();
		streams.add(new ByteArrayInputStream(bytesCapa));
		for(Arquivo arquivo : arquivos.values()){
			streams.add(new ByteArrayInputStream(arquivo.getBytes()));
		}
		// The cover goes first, then files in the TreeMap's date/id order; isProtocoloPrincipal is
		// passed through and the last two arguments are null.
		byte[] bytes = PDFUtil.concatPDFs(streams, isProtocoloPrincipal, null, null);
		// File name is the class name, a hyphen, and the number with dots turned into hyphens;
		// class X with number 123.456 gives X-123-456.pdf.
		Arquivo arquivoConcatenado = new Arquivo(bytes, "application/pdf", pasta.getClasse().getNome() + "-"+ pasta.getNumeracao().getNumero().replaceAll("\\.", "-")+".pdf");
		return arquivoConcatenado;
	}
	
	private String geraCapaPastaComTemplate(Pasta pasta, Map<ProtocoloMovimento, Arquivo> arquivos, int numerPaginasCapa, boolean isProtocoloPrincipal, List<ProtocoloMovimento> protocoloMovimentos, List<Interessado> interessados) {
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_capa_processo.html");
		// The acronym is appended as " - sigla" only when it is not null.
		textoTemplate = textoTemplate.replace("@orgao_nome@", pasta.getOrgaoCriador().getNome() + ((pasta.getOrgaoCriador().getSigla() != null) ? " - " + pasta.getOrgaoCriador().getSigla() : ""));		
		textoTemplate = textoTemplate.replace("@classe_numero@", pasta.getClasse().getNome());		
		textoTemplate = textoTemplate.replace("@processo_numero_siaf@", pasta.getNumeracao().getNumeroSIAF() != null ? pasta.getNumeracao().getNumeroSIAF() : "");
		// The flag placeholders receive an empty string when their block applies and "none"
		// otherwise; here SIAF applies only to CLASSE_PROCESSO_ADMINISTRATIVO folders that have a
		// SIAF number.
		textoTemplate = textoTemplate.replace("@mostrar_numero_siaf@", pasta.getClasse().getItemCodigo().equals(Classe.CLASSE_PROCESSO_ADMINISTRATIVO) && pasta.getNumeracao().getNumeroSIAF() != null ? "" : "none");
		textoTemplate = textoTemplate.replace("@processo_numero@", pasta.getNumeracao().getNumero());		
		textoTemplate = textoTemplate.replace("@classe_nome@", pasta.getClasse().getNome());
		textoTemplate = textoTemplate.replace("@data_criacao@", DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", pasta.getDataRegistro()) + "h");

		// Origin number, summary and origin organ all come from the first PastaDocumento's
		// document, so the folder must have at least one, or get(0) throws
		// IndexOutOfBoundsException.
		if (pasta.getPastaDocumentos().get(0).getDocumento().getNumeroOrigem() != null && !pasta.getPastaDocumentos().get(0).getDocumento().getNumeroOrigem().equals("")) {			
			textoTemplate = textoTemplate.replace("@numero_origem@", "<b>Nº de origem</b> - " + pasta.getPastaDocumentos().get(0).getDocumento().getNumeroOrigem());				
		} else {			
			textoTemplate = textoTemplate.replace("@numero_origem@", "");				
		}	
		
		if (pasta.getPastaDocumentos().get(0).getDocumento().getResumo() != null && !pasta.getPastaDocumentos().get(0).getDocumento().getResumo().equals("")) {			
			textoTemplate = textoTemplate.replace("@resumo@", pasta.getPastaDocumentos().get(0).getDocumento().getResumo());				
		} else {			
			textoTemplate = textoTemplate.replace("@resumo@", "");				
		}
		
		if(pasta.getPastaDocumentos().get(0).getDocumento().getOrigem() != null){
			textoTemplate = textoTemplate.replace("@orgao_origem@", " / " + pasta.getPastaDocumentos().get(0).getDocumento().getOrigem().getNome());
		} 
		else{
			textoTemplate = textoTemplate.replace("@orgao_origem@", "");
		}		
		
		
		// The first subject's code is left-padded with '0' to 7 characters (code 123 gives
		// "(0000123) "), then followed by the parent-name chain from itemService and the subject's
		// own name.
		textoTemplate = textoTemplate.replace("@processo_assunto_principal@", "(" + StringUtils.fillLeft(pasta.getProtocolosAssuntos().get(0).getAssunto().getItemCodigo() + "",7, '0') + ") " +  itemService.constroiNomeAssuntoPai(pasta.getProtocolosAssuntos().get(0).getAssunto()) +  pasta.getProtocolosAssuntos().get(0).getAssunto().getNome());

		String pessoasInteressadasStr = recuperarConteudoPessoasInteressadas(interessados);
		// Ampersands are escaped so names containing & stay valid in the HTML, while the show flag
		// below tests the unescaped string.
		textoTemplate = textoTemplate.replace("@pessoasinteressadas@", pessoasInteressadasStr.replaceAll("&", "&amp;"));
		textoTemplate = textoTemplate.replace("@mostrar_pessoas_interessadas@", pessoasInteressadasStr != null && !pessoasInteressadasStr.equals("")? "" : "none");
		
		
		
		// The Protocolo of the first document is loaded, and only a Corregedoria instance supplies
		// the data de instauração.
		Protocolo protocolo = protocoloService.pesquisarUm(pasta.getPastaDocumentos().get(0).getDocumento());
		Corregedoria documentoCorregedoria = null;
		if (protocolo instanceof Corregedoria){
			documentoCorregedoria  = (Corregedoria) protocolo; 
		}		
		textoTemplate = textoTemplate.replace("@datainstauracao@", documentoCorregedoria != null && documentoCorregedoria.getDataInstauracao() != null ? DateUtil.formatDate("dd/MM/yyyy", documentoCorregedoria.getDataInstauracao()) : "");
		textoTemplate = textoTemplate.replace("@mostrar_data_instauracao@", documentoCorregedoria != null && documentoCorregedoria.getDataInstauracao() != null ? "" : "none");
		
		
		// An empty result hides the deadlines block, and the same empty string is inserted as its
		// content.
		String prazosStr = recuperarConteudoPrazos(pasta);
		textoTemplate = textoTemplate.replace("@mostrar_prazos@", prazosStr != null && !prazosStr.equals("")? "" : "none");
		textoTemplate = textoTemplate.replace("@prazos@", prazosStr);

		// On the first pass numerPaginasCapa is 0, so page numbers are provisional until the
		// second render.
		String movimentosStr = recuperarConteudoMovimentos(pasta, arquivos, numerPaginasCapa, isProtocoloPrincipal, protocoloMovimentos);
		textoTemplate = textoTemplate.replace("@movimentos@", movimentosStr);
		// The generation time is taken anew on each of the two passes.
		textoTemplate = textoTemplate.replace("@data_geracao@", DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", new Date()) + "h");

		return textoTemplate;
	}
	
	private String recuperarConteudoPrazos(Pasta pasta) {
		StringBuffer sb = new StringBuffer();
		Prazo filtro = new Prazo();
		// Deadlines are filtered by a Protocolo whose id is the folder's id and are fetched
		// through pesquisarPendentes.
		filtro.setProtocolo(new Protocolo(pasta.getId()));
		List<Prazo> prazos = prazoService.pesquisarPendentes(filtro);

		if (prazos != null && !prazos.isEmpty()) {
			sb.append("<tr><th>Descrição</th><th>Situação</th><th>Observação</th><th>Data limite</th></tr>");
			int contador = 0;
			for (Prazo prazo : prazos) {
				// Pre-increment makes the first row "impar", the second "par", and so on
				// alternating.
				sb.append("<tr class='" + (++contador % 2 == 0 ? "par" : "impar") + "'>");
				sb.append("<td>" + prazo.getDescricao() + "</td>");
				// Situation codes R, A, P and E map to their labels; any other code gives an empty
				// cell, and a null situation throws NullPointerException.
				sb.append("<td>" + (prazo.getSituacao().equals("R") ? "Prorrogado" : prazo.getSituacao().equals("A") ? "Atrasado" : prazo.getSituacao().equals("P") ? "A expirar" : (prazo.getSituacao().equals("E") ? "Em dia" : "") ) + "</td>");
				sb.append("<td>" + (prazo.getObservacao() != null && !prazo.getObservacao().equals("") ? prazo.getObservacao() : "") + "</td>");
				sb.append("<td style='text-align:right; width:160px'>");				
				// The EEEEE pattern appends the full weekday name in the default locale.
				sb.append("<b>" + DateUtil.formatDate("dd/MM/yyyy (EEEEE)", prazo.getDataLimite()) + "</b>");							
				
				sb.append("</td></tr>");
			}
			return sb.toString();
		}
		return "";
	}

	private String recuperarConteudoMovimentos(Pasta pasta, Map<ProtocoloMovimento, Arquivo> arquivos, int numerPaginasCapa, boolean isProtocoloInterno, List<ProtocoloMovimento> protocoloMovimentos) {
		StringBuilder sb = new StringBuilder();		
		int contador = 0;
		// Numbering starts on the first page after the cover: a 2-page cover makes paginaAtual 3.
		int paginaAtual = 1 + numerPaginasCapa;
		int movimentoSequencial = 1;
		sb.append("<tr><th>Nº.</th><th>Nome do movimento</th>");
		// The page column appears only when isProtocoloInterno, which receives
		// isProtocoloPrincipal from the caller.
		if (isProtocoloInterno) {
			sb.append("<th>Página</th></tr>");
		} else {
			sb.append("</tr>");
		}
		
		for (ProtocoloMovimento protocoloMovimento : protocoloMovimentos) {			
			if (protocoloMovimento.getTransparente())
			{
				continue;
			}
			// The lookup goes through the TreeMap comparator, so it matches by dataRegistro and
			// id, not by identity.
			Arquivo arquivo = arquivos.get(protocoloMovimento);
			String nome = null;
			// The displayed name is the servidor's nomeDeTela, or else the first and last parts of
			// the registering user's name via ElFunctions.
			if (protocoloMovimento.getServidorResponsavel() != null){
				nome = protocoloMovimento.getServidorResponsavel().getPessoaFisica().nomeDeTela();
			} else {

				nome = ElFunctions.firstAndLastPart(protocoloMovimento.getUsuarioRegistro().getNome());
			}						
			sb.append("<tr class='" + (++contador % 2 == 0 ? "par" : "impar") + "'>");
			// movimentoSequencial counts only listed rows, so skipped transparent movements do not
			// consume a number.
			sb.append("<td>" + movimentoSequencial +"</td>");
			sb.append("<td>");
			sb.append("<b>"+protocoloMovimento.getMovimento().getCodMovimento());
			sb.append(" - ");				
			sb.append(protocoloMovimento.getMovimento().descricao() + "</b>");
			sb.append(" (" + nome);						
			sb.append(" em ");	
			sb.append(DateUtil.formatDate("dd/MM/yyyy 'às' HH:mm", protocoloMovimento.getDataRegistro()) + "h)");
			sb.append("</td>");				
			sb.append("<td style='text-align:right;'>");
			// A page is printed only for movements that have a file. The counter advances by that
			// file's page count even when the column is hidden, so with a 2-page cover and a
			// 5-page first file the next file starts at page 8.
			if (arquivo != null && isProtocoloInterno) {
				sb.append(paginaAtual);
			}
			sb.append("</td>");
			sb.append("</tr>");
			if (arquivo != null) {
				paginaAtual += arquivo.getNumeroDePaginas();
			}
			movimentoSequencial++;
		}
		
		return sb.toString();
	}

	private String recuperarConteudoPessoasInteressadas(List<Interessado> interessados) {	
		// Deduplication runs before sorting, so the first occurrence of each person and type pair
		// in input order is the one kept.
		interessados = recuperaInteressadosNaoDuplicadosPorTipo(interessados); // evita repetir a mesma pessoa com o mesmo tipo de interessado
		StringBuilder sb = new StringBuilder();
		// Sorts by person name with String.compareTo, which is case-sensitive and puts uppercase
		// before lowercase.
		Collections.sort(interessados, new Comparator<Interessado>() {
			@Override
			public int compare(Interessado primeiro, Interessado segundo) {
				return primeiro.getPessoa().getNome().compareTo(segundo.getPessoa().getNome());
			}
		});
		for (Interessado interessado : interessados) {
			if (interessado.getDataExclusao() != null){ // so mostra as pessoas nao excluidas
				continue;
			}
			else
			{
				sb.append("<li>");
				sb.append("<b>");
				sb.append(interessado.getTipoInteressado().getNome().toUpperCase());
				sb.append("</b>");				
				sb.append(" - ");
				sb.append(interessado.getPessoa().getNome());
				// A servidor shows the matrícula; otherwise type "F" loads the CPF and type "J"
				// loads the CNPJ, each shown only when non-empty, and other types show no
				// identifier.
				if (interessado.getServidor() != null){
					sb.append(" - <b>Mat.: </b>");
					sb.append(interessado.getServidor().getMatricula());
					
				}else if (interessado.getPessoa().getTipo().equals("F")){
					PessoaFisica pf = pessoaService.pesquisarUmaPessoaFisica(new PessoaFisica(interessado.getPessoa().getId())); 
					if (pf.getCpf() != null && !pf.getCpf().equals("")){
						sb.append(" - <b>CPF: </b>");
						sb.append(pf.getCpf());
					}
				}else if	(interessado.getPessoa().getTipo().equals("J")){
					PessoaJuridica pj = pessoaService.pesquisarUmaPessoaJuridica(new PessoaJuridica(interessado.getPessoa().getId()));
					if (pj.getCnpj() != null && !pj.getCnpj().equals("")){
						sb.append(" - <b>CNPJ: </b>");
						sb.append(pj.getCnpj());
					}
				
				}
				sb.append("</li>");
			}			
		
		}
		return sb.toString();

	}

	/**
	 * Returns a new list in input order that keeps one interested entry per (pessoa id, tipo)
	 * pair, scanning the kept list for each element.
	 */
	private List<Interessado> recuperaInteressadosNaoDuplicadosPorTipo(List<Interessado> interessados) {
		List<Interessado> interessadosPorTipo = new ArrayList<Interessado>();
		for (Interessado interessado : interessados) {
			if (!contemInteressadoPorTipo(interessado, interessadosPorTipo)) {
				interessadosPorTipo.add(interessado);
			} 
		}
		return interessadosPorTipo;
	}

	private boolean contemInteressadoPorTipo(Interessado interessado, List<Interessado> interessadosPorTipo) {
		for (Interessado i : interessadosPorTipo) {
			// People are matched by id, while types are matched with equals.
			if (i.getPessoa().getId().equals(interessado.getPessoa().getId()) && i.getTipoInteressado().equals(interessado.getTipoInteressado())) {
				return true;
			}
		}
		return false;
	}

	/*### INICIO DO BLOCO DE COMANDOS RELATIVOS A JUNTADA E APENSAMENTO ###/*/
	
	private boolean contemPasta(Pasta pastaSecundaria, List<Juntada> juntadas) {
		for (Juntada juntada : juntadas) {
			if (juntada.getPastaSecundaria().equals(juntada.getPastaSecundaria())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first preorder over the attachment tree: each accepted juntada is appended and then
	 * its secondary folder is explored before the next sibling. Types X, S and D, and juntadas
	 * that point to another juntada, are skipped and not descended into.
	 */
	private void recuperaJuntadas(Pasta pasta, List<Juntada> juntadas) {
		if (pasta.getJuntadas() == null || pasta.getJuntadas().isEmpty()) { // como quando retorno a esta funcao nao zero o conteudo do vetor juntadas, quando fizer a recursao a condicao de parada eh encontrar a pasta sem juntadas
						  // percorre como um arvore depth first search
			return;
		}

		else {
			for (Juntada juntada : pasta.getJuntadas()) {
				if (juntada.getTipoJuntada().equals("X") || juntada.getTipoJuntada().equals("S") || juntada.getTipoJuntada().equals("D") || juntada.getJuntada() != null){
					continue;
				}else{
					juntadas.add(juntada);
					recuperaJuntadas(juntada.getPastaSecundaria(), juntadas);	
				}

			}
		}

	}
	
	/**
	 * @param pasta - processo with id setted
	 * @return Juntadas do processo com filhos recursivamente (desdobramentos)
	 */
	public List<Juntada> pesquisarJuntadasPasta(Pasta pasta){
		// Fresh accumulator filled by the recursive walk.
		List<Juntada> juntadas = new ArrayList<>();
		recuperaJuntadas(pasta, juntadas);
		
		Collections.sort(juntadas, new Comparator<Juntada>() {
			@Override
			public int compare(Juntada j1, Juntada j2) {
				// Comparing j2 to j1 sorts by registration date, newest first.
				return j2.getDataRegistro().compareTo(j1.getDataRegistro());
			}
		});
		
		return juntadas;
	}
	
	public List<Interessado> pesquisarPessoasInteressadasPasta(Pasta pasta) {
		// Delegates with a null juntadas list.
		return pesquisarPessoasInteressadasPasta(pasta, null);
	}
	
	/*### FIM DO BLOCO DE COMANDOS RELATIVOS A JUNTADA E APENSAMENTO ###/*/
	
	
	public List<Interessado> pesquisarPessoasInteressadasPasta(Pasta pasta, List<Juntada> juntadas) {		
		// The filter selects PastaDocumentos of this folder that have no linked PastaDocumento and
		// whose movement code is not desentranhamento.
		PastaDocumento filtro = new PastaDocumento();
		filtro.setPasta(new Pasta());
		filtro.setPastaDocumento(new PastaDocumento());
		filtro.config().addRestrictionNull("pastaDocumento");
		List<Long> list = new ArrayList<>();
		list.add(pasta.getId());
		filtro.getPasta().config().addRestrictionIn("id", list);
		filtro.setMovimento(new Movimento());
		filtro.getMovimento().config().addRestrictionNotIn("codMovimento", new Object[]{Movimento.MOVIMENTO_DESENTRANHAMENTO});
		filtro.config().addRestrictionNull("pastaDocumento");
		List<PastaDocumento> pastaDocumentos = pastaDocumentoService.pesquisar(filtro); 
		Interessado interessado = new Interessado();
		interessado.setProtocolo(new Protocolo());
		interessado.setPessoa(new Pessoa());		
		List<Long> listDocs = new ArrayList<>();
		// Collects the ids of those documents, whose interested people are then queried as a
		// group.
		for (PastaDocumento pastaDocumento : pastaDocumentos) {
			listDocs.add(pastaDocumento.getDocumento().getId());
		}
		// Results are ordered by person name in descending order.
		interessado.getPessoa().config().addOrderBy("nome", FilterConfig.Ordem.desc);
		interessado.getProtocolo().config().addRestrictionIn("id", listDocs);
		interessado.config().apenasNaoExcluidos();
		List<Interessado> interessados = interessadoService.pesquisar(interessado);		
		for (Interessado interessadoAtual : interessados) {// A razao disso eh que querendo pesquisar os Interessado para a pessoa referenciada. Ele ja traz interessados para a Pessoa Juridica e para a pessoa fisica. Se a pessoa fosse fisica, o retorno nao serviria, pois ela pode ser referenciada em mais que uma entidade de negocio(Pessoa juridica/fisica) 
			// Issues one query per interested entry, replacing its pessoa with the entity reloaded
			// from the filter that newFilter builds.
			interessadoAtual.setPessoa(pessoaService.pesquisarUmaPessoa((Pessoa) interessadoAtual.getPessoa().newFilter()));
		}
		return interessados;
	}

	/**
	 * Removes type "P" movements whose document has no signatures, using ListIterator.remove so
	 * the list can change during iteration without ConcurrentModificationException.
	 */
	private void excluiProtocoloMovimentosNaoAssinados(List<ProtocoloMovimento> protocoloMovimentos) {		
		ListIterator<ProtocoloMovimento> lista = protocoloMovimentos.listIterator();
		while (lista.hasNext()) {
			ProtocoloMovimento protocoloMovimento = lista.next();
			// Type "P" entries are cast to PastaDocumento, so that type must always be carried by
			// PastaDocumento instances.
			if (protocoloMovimento.getTipoProtocoloMovimento() != null && protocoloMovimento.getTipoProtocoloMovimento().equals("P")) {
				Documento documento = ((PastaDocumento) protocoloMovimento).getDocumento();						
				if (documento.getAssinaturas() == null || documento.getAssinaturas().isEmpty()) {						
					lista.remove();
				}
			}					
		}					
	}

	/**
	 * Retorna os ProtocoloMovimento nao transparentes e nao excluidos do processo,
	 * ordenados pela data de registro.
	 * 
	 * @param pasta - processo with id setted
	 * @return lista de ProtocoloMovimento do processo
	 */
	private List<ProtocoloMovimento> recuperaProtocolosMovimentosDaPasta(Pasta pasta) {
		// The dataRegistro ordering of this list fixes the order of the cover rows, and the
		// TreeMap comparator fixes the PDF order by the same date.
		ProtocoloMovimento filtro = new ProtocoloMovimento();
		filtro.config().addOrderBy("dataRegistro");
		filtro.config().apenasNaoExcluidos();
		filtro.setProtocolo(new Protocolo(pasta.getId()));
		filtro.setTransparente(false);
		return protocoloMovimentoService.pesquisar(filtro);
	}

	@Override
	public Class entityClass() {
		// Returns Pasta.class whatever the type parameter P is.
		return Pasta.class;
	}

}
