/*
 * Joins protocol folders (Pasta) and documents together, separates them again, and converts one
 * protocol into another. anexar, apensar and conversao all go through juntarProcesso, which does
 * three things for each secondary folder: it records a Juntada on the principal, mirrors it on the
 * secondary through criarMovimento, and points the secondary at the principal. desanexar and
 * desapensar go through separarProcesso. That method copies to the secondary whatever the
 * principal gained after the original Juntada, records a reverse Juntada, and clears the parent
 * link. juntarDocumentos and desentranharDocumentos attach documents to a folder or remove them,
 * delegating most work to DocumentoService.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.reflection.Bean;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Distribuicao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope gives each HTTP request its own instance. The inherited salvar, called as
 * super.salvar, persists Juntada entities.
 */
@Service
@Scope(value = "request")
public class JuntadaService extends AbstractEntityService<Juntada>
{

	/**
	 * Used to reload protocols by example through pesquisarUm and to save folders and documents.
	 */
	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private GenericoService genericoService;

	@Autowired
	private DocumentoService documentoService;

	@Autowired
	private PastaDocumentoService pastaDocumentoService;

	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	/**
	 * Looks up a Movimento from its taxonomy code, such as Movimento.MOVIMENTO_ANEXACAO.
	 */
	@Autowired
	private MovimentoTaxonomiaService movimentoService;

	@Autowired
	private AssinaturaService assinaturaService;

	/**
	 * Records on the secondary folder a movement of type "M" mirroring a Juntada. Its generated
	 * document is the principal folder's first document, and the Juntada is its generator. The
	 * principal folder must have at least one PastaDocumento, or get(0) throws.
	 */
	public void criarMovimento(final Movimento movimento, final Juntada juntada)
	{
		final Documento termo = juntada.getPastaPrincipal().getPastaDocumentos().get(0).getDocumento();

		final ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();

		protocoloMovimentoService.setarAtributosProtocoloMovimento(juntada.getPastaSecundaria(), protocoloMovimento, movimento);

		protocoloMovimento.setDocumentoGerado(termo);

		// In this method the protocolo is only filled by the setarAtributosProtocoloMovimento call
		// above, so that call has to come first.
		protocoloMovimento.getProtocolo().setUltimoMovimento(movimento);

		protocoloMovimento.setProtocoloMovimentoGerador(juntada);

		protocoloMovimento.setTipoProtocoloMovimento("M");

		protocoloMovimentoService.salvar(protocoloMovimento);
	}

	/**
	 * Attaches each listed folder to principal with juntada type "N". Validation and the skipping
	 * of principal itself happen in juntarProcesso.
	 */
	public void anexar(final List<Protocolo> protocolos, final Pasta principal)
	{
		juntarProcesso(protocolos, principal, Movimento.MOVIMENTO_ANEXACAO, "N");
	}

	/**
	 * Reverses a Juntada: it copies the principal's later activity onto the secondary, records a
	 * reverse Juntada with the given movement code and type, and detaches the secondary. Any
	 * exception, including business-rule ones, is rethrown wrapped in SystemException.
	 */
	@SuppressWarnings("unchecked")
	private void separarProcesso(Juntada contraJuntada, final Long tipoMovimento, final String tipoJuntada)
	{
		try
		{
			// Reloads the Juntada by id, so the folders and dataRegistro used below come from
			// storage and not from the caller's object.
			contraJuntada = (Juntada) protocoloMovimentoService.pesquisarUm(new Juntada(contraJuntada.getId()));

			// Movements the principal received after the Juntada, excluding juntadas and document
			// entries. The secondary receives copies because it shared the principal's history
			// while attached.
			List<ProtocoloMovimento> protocolosMovimentos = recuperaProtocolosMovimentosSemDocumentosDaPastaPai(contraJuntada);

			// criaCopiasProtocolosMovimentos appends to this list, so it must exist first.
			if (contraJuntada.getPastaSecundaria().getProtocolosMovimentos() == null)
			{
				contraJuntada.getPastaSecundaria().setProtocolosMovimentos(new ArrayList<ProtocoloMovimento>());
			}
			if (protocolosMovimentos != null)
			{
				criaCopiasProtocolosMovimentos(protocolosMovimentos, contraJuntada);
			}

			// Document entries added to the principal after the Juntada. Each one is duplicated
			// with its own document copy.
			protocolosMovimentos = recuperaPastasDocumentoDaPastaPai(contraJuntada);

			criaCopiasPastaDocumento(protocolosMovimentos, contraJuntada);

			// Builds the reverse Juntada on the principal folder. It keeps the same principal and
			// secondary pair so the two records match.
			final Juntada juntadaDesanexar = new Juntada();

			final Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(tipoMovimento);

			protocoloMovimentoService.setarAtributosProtocoloMovimento(contraJuntada.getPastaPrincipal(), juntadaDesanexar, movimento);

			juntadaDesanexar.setTipoJuntada(tipoJuntada);

			juntadaDesanexar.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_JUNTADA);

			juntadaDesanexar.setPastaPrincipal(contraJuntada.getPastaPrincipal());

			juntadaDesanexar.setPastaSecundaria(contraJuntada.getPastaSecundaria());

			juntadaDesanexar.getProtocolo().setUltimoMovimento(movimento);

			contraJuntada.getPastaSecundaria().setUltimoMovimento(movimento);

			// Takes the secondary's first document, so the secondary must hold at least one entry
			// at this point.
			juntadaDesanexar.setDocumentoGerado(contraJuntada.getPastaSecundaria().getPastaDocumentos().get(0).getDocumento());

			// The reverse Juntada is saved before the original is linked to it on the next steps.
			super.salvar(juntadaDesanexar);

			criarMovimento(movimento, contraJuntada);

			contraJuntada.setJuntada(juntadaDesanexar);

			super.salvar(contraJuntada);

			// Rebuilds the secondary's latest pointers from its movement list. When several
			// atribuições or tramitações are present, the last one in list order wins.
			for (final ProtocoloMovimento protocoloMovimento : contraJuntada.getPastaSecundaria().getProtocolosMovimentos())
			{
				if (protocoloMovimento.getTipoProtocoloMovimento().equals(ProtocoloMovimento.TIPO_ATRIBUICAO))
				{
					contraJuntada.getPastaSecundaria().setUltimaAtribuicao((Atribuicao) protocoloMovimento);
				}
				if (protocoloMovimento.getTipoProtocoloMovimento().equals(ProtocoloMovimento.TIPO_TRAMITACAO))
				{
					contraJuntada.getPastaSecundaria().setUltimaTramitacao((Tramitacao) protocoloMovimento);
				}
			}

			// Clearing the parent link makes the secondary an independent folder again.
			contraJuntada.getPastaSecundaria().setPasta(null);

			protocoloService.salvar(contraJuntada.getPastaSecundaria());
		}
		catch (final Exception e)
		{
			throw new SystemException(e);
		}
	}

	/**
	 * Clones each movement onto the secondary folder. newInstance keeps the concrete subclass, so
	 * an Atribuicao is copied as an Atribuicao.
	 */
	@SuppressWarnings("rawtypes")
	private void criaCopiasProtocolosMovimentos(final List<ProtocoloMovimento> protocolosMovimentos, final Juntada contraJunada)
	{
		for (final ProtocoloMovimento protocoloMovimento : protocolosMovimentos)
		{
			final ProtocoloMovimento protocoloMovimentoNovo = (ProtocoloMovimento) protocoloMovimento.newInstance();
			Bean.copyProperties(protocoloMovimentoNovo, protocoloMovimento, null);
			// Clearing the id makes the copy a new record instead of overwriting the principal's
			// movement.
			protocoloMovimentoNovo.setId(null);
			protocoloMovimentoNovo.setProtocolo(contraJunada.getPastaSecundaria());
			contraJunada.getPastaSecundaria().getProtocolosMovimentos().add(protocoloMovimentoNovo);
			protocoloMovimentoService.salvar(protocoloMovimentoNovo);
		}
	}

	/**
	 * Every element is cast to PastaDocumento; recuperaPastasDocumentoDaPastaPai restricts its
	 * query to that type. Each entry is re-pointed to the secondary folder, and
	 * documentoService.criaCopia gives it its own document copy.
	 */
	@SuppressWarnings("rawtypes")
	private void criaCopiasPastaDocumento(final List<ProtocoloMovimento> protocolosMovimentos, final Juntada contraJunada)
	{
		for (final ProtocoloMovimento protocoloMovimento : protocolosMovimentos)
		{
			final PastaDocumento pastaDocumento = (PastaDocumento) protocoloMovimento;
			final PastaDocumento pastaDocumentoNovo = new PastaDocumento();
			Bean.copyProperties(pastaDocumentoNovo, pastaDocumento, null);
			pastaDocumentoNovo.setId(null);
			pastaDocumentoNovo.setPasta(contraJunada.getPastaSecundaria());
			pastaDocumentoNovo.setProtocolo(contraJunada.getPastaSecundaria());

			final Documento documentoNovo = documentoService.criaCopia(pastaDocumento.getDocumento());
			pastaDocumentoNovo.setDocumento(documentoNovo);

			if (contraJunada.getPastaSecundaria().getPastaDocumentos() == null)
			{
				contraJunada.getPastaSecundaria().setPastaDocumentos(new ArrayList<PastaDocumento>());
			}
			contraJunada.getPastaSecundaria().getPastaDocumentos().add(pastaDocumentoNovo);
			protocoloService.salvar(documentoNovo);
		}
	}

	/**
	 * Builds a filter by example: non-transparent, on the principal folder, not deleted, of type
	 * pasta-document, with dataRegistro strictly after the Juntada. An entry stamped at exactly
	 * the Juntada's instant is not returned.
	 */
	private List<ProtocoloMovimento> recuperaPastasDocumentoDaPastaPai(final Juntada contraJunada)
	{
		final ProtocoloMovimento protocoloMovimentoFiltro = new ProtocoloMovimento();
		protocoloMovimentoFiltro.setTransparente(false);
		protocoloMovimentoFiltro.setProtocolo(new Pasta(contraJunada.getPastaPrincipal().getId()));
		protocoloMovimentoFiltro.config().addRestriction(Restrictions.gt("dataRegistro", contraJunada.getDataRegistro()));
		protocoloMovimentoFiltro.config().apenasNaoExcluidos();
		protocoloMovimentoFiltro.config().addRestrictionIn("tipoProtocoloMovimento",
				new Object[]
				{ ProtocoloMovimento.TIPO_PASTA_DOCUMENTO });

		return protocoloMovimentoService.pesquisar(protocoloMovimentoFiltro);
	}

	/**
	 * Uses the same filters as recuperaPastasDocumentoDaPastaPai but takes the opposite type set,
	 * leaving out juntadas and pasta-documents. Together the two queries cover every later
	 * non-transparent movement except juntadas. For example, a tramitação registered after the
	 * Juntada is returned, but one registered before it is not.
	 */
	private List<ProtocoloMovimento> recuperaProtocolosMovimentosSemDocumentosDaPastaPai(final Juntada contraJunada)
	{
		final ProtocoloMovimento protocoloMovimentoFiltro = new ProtocoloMovimento();
		protocoloMovimentoFiltro.setProtocolo(new Pasta(contraJunada.getPastaPrincipal().getId()));
		protocoloMovimentoFiltro.config().apenasNaoExcluidos();
		protocoloMovimentoFiltro.config().addRestriction(Restrictions.gt("dataRegistro", contraJunada.getDataRegistro()));
		protocoloMovimentoFiltro.setTransparente(false);
		protocoloMovimentoFiltro.config().addRestrictionNotIn(
				"tipoProtocoloMovimento",
				new Object[]
				{ ProtocoloMovimento.TIPO_JUNTADA, ProtocoloMovimento.TIPO_PASTA_DOCUMENTO });

		return protocoloMovimentoService.pesquisar(protocoloMovimentoFiltro);
	}

	/**
	 * Reverses an anexação, recording the desanexação movement with type "X".
	 */
	public void desanexar(final Juntada contraJunada)
	{
		separarProcesso(contraJunada, Movimento.MOVIMENTO_DESANEXACAO, "X");
	}

	/**
	 * Validates first: principal must have a valid id and the list must be non-empty, otherwise a
	 * BusinessRuleException is thrown. Each listed item must be a Pasta, or the casts below fail.
	 */
	private void juntarProcesso(final List<Protocolo> protocolos, final Pasta principal, final Long tipoMovimento, final String tipoJuntada)
	{
		if ((principal != null) && principal.hasValidID())
		{
			if ((protocolos != null) && !protocolos.isEmpty())
			{
				for (Protocolo protocolo : protocolos)
				{

					// A folder is never joined to itself. A list holding only principal passes
					// validation and changes nothing. Each item needs a non-null id.
					if (!protocolo.getId().equals(principal.getId()))
					{

						final Juntada juntada = new Juntada();
						protocolo = (Protocolo) protocoloService.pesquisarUm(protocolo);

						// The movement is looked up again for every item, inside the loop.
						final Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(tipoMovimento);

						protocoloMovimentoService.setarAtributosProtocoloMovimento(principal, juntada, movimento);

						juntada.setTipoJuntada(tipoJuntada);

						juntada.setTipoProtocoloMovimento("J");

						juntada.setPastaPrincipal(principal);

						juntada.setPastaSecundaria((Pasta) protocolo);

						juntada.setMovimento(movimento);

						// The secondary folder must contain at least one document, which becomes
						// the Juntada's generated document.
						juntada.setDocumentoGerado(((Pasta) protocolo).getPastaDocumentos().get(0).getDocumento());

						juntada.getProtocolo().setUltimoMovimento(movimento);

						// Saved before criarMovimento because the mirror movement references this
						// Juntada as its generator.
						super.salvar(juntada);

						criarMovimento(movimento, juntada);

						// Reloaded after the saves above, so that setting the parent link works on
						// current state.
						final Protocolo pastaSecundaria = (Protocolo) protocoloService.pesquisarUm(protocolo);

						pastaSecundaria.setPasta(principal);

						protocoloService.salvar(pastaSecundaria);
					}
				}
			}
			else
			{
				throw new BusinessRuleException("Lista de processos para anexar não pode ser vazia.");
			}
		}
		else
		{
			throw new BusinessRuleException("Processo principal não é válido.");
		}
	}

	/**
	 * Apensa the listed folders to principal with juntada type "P", following the same path as
	 * anexar.
	 */
	public void apensar(final List<Protocolo> protocolos, final Pasta principal)
	{
		juntarProcesso(protocolos, principal, Movimento.MOVIMENTO_APENSAMENTO, "P");
	}

	/**
	 * Reverses an apensamento with type "S".
	 */
	public void desapensar(final Juntada juntada)
	{
		separarProcesso(juntada, Movimento.MOVIMENTO_DESAPENSAMENTO, "S");
	}

	/**
	 * Validates the folder and the list, as juntarProcesso does. It then reloads the chosen
	 * movement and the folder once, before the loop. Items whose tipoProtocolo is not "D" are
	 * ignored without error.
	 */
	public void juntarDocumentos(final List<Protocolo> protocolos, Pasta pasta, Movimento movimentoEscolhido)
	{
		if ((pasta != null) && pasta.hasValidID())
		{
			if ((protocolos != null) && !protocolos.isEmpty())
			{

				movimentoEscolhido = (Movimento) movimentoService.pesquisarUm(movimentoEscolhido);

				pasta = (Pasta) protocoloService.pesquisarUm(pasta);

				for (Protocolo protocolo : protocolos)
				{
					if (protocolo.getTipoProtocolo().equals("D"))
					{
						protocolo = (Protocolo) protocoloService.pesquisarUm(protocolo);
						((Documento) protocolo).setMovimentoEscolhido(movimentoEscolhido);

						documentoService.atribuiPastaAoDocumento(pasta, ((Documento) protocolo));

						documentoService.salvar((Documento) protocolo);

						// Fetches the document's newest PastaDocumento: ordered by dataRegistro
						// descending, at most one result. This ties the juntada record to the link
						// just created.
						final PastaDocumento filtro = new PastaDocumento();
						filtro.setDocumento(new Documento(protocolo.getId()));
						filtro.config().addOrderBy("dataRegistro", FilterConfig.Ordem.desc);
						filtro.config().setMaxResults(1);

						final PastaDocumento pastaDocumento = (PastaDocumento) pastaDocumentoService.pesquisarUm(filtro);

						documentoService.criaProtocoloMovimentoJuntadaParaDocumento((Documento) protocolo, movimentoEscolhido, pastaDocumento);
					}
				}
			}
			else
			{
				throw new BusinessRuleException("Lista de documentos para juntar não pode ser vazia.");
			}
		}
		else
		{
			throw new BusinessRuleException("Processo principal não é válido.");
		}
	}

	/**
	 * Only the entry's folder is checked. The removal itself is done by DocumentoService.
	 */
	public void desentranharDocumentos(final PastaDocumento pastaDocumento)
	{
		if ((pastaDocumento.getPasta() != null) && pastaDocumento.getPasta().hasValidID())
		{
			documentoService.retiraDocumentoDaPasta(pastaDocumento);
		}
		else
		{
			throw new BusinessRuleException("Processo não é válido.");
		}
	}

	@Override
	public Class entityClass()
	{
		return Juntada.class;
	}

	/**
	 * Signing is prepared before the conversion. The id that conversao returns is discarded here.
	 */
	public void converterEAssinarDocumento(final Protocolo protocoloParaConverter, final Documento documento, final Designacao designacao, final String tipoAssinatura, final Servidor servidorLogado)
	{
		assinaturaService.prepararParaAssinarDocumento(documento, designacao, tipoAssinatura, servidorLogado);
		conversao(protocoloParaConverter, documento, servidorLogado);
	}

	/**
	 * Saves novoProtocoloConversao, which must be a Documento with a folder, and copies the
	 * original's last tramitação, atribuição and optional distribuição onto it. It then joins the
	 * original, which must be a Pasta, into the new folder with type "C" and returns the saved id.
	 * The original must have a last tramitação and a last atribuição; only distribuição may be
	 * null.
	 */
	public Long conversao(Protocolo protocoloParaConverter, Protocolo novoProtocoloConversao, final Servidor servidorLogado)
	{
		// Read from the caller's object before anything is reloaded or saved, then passed to
		// salvarDocumentoOuProcesso.
		final boolean documentoVinculado = ((Documento) novoProtocoloConversao).getProtocoloVinculado() != null; //verifica se o documento foi vinculado a outro protocolo

		protocoloParaConverter = (Protocolo) protocoloService.pesquisarUm(protocoloParaConverter);

		// The new folder takes over the original's numbering.
		novoProtocoloConversao.getPasta().setNumeracao(protocoloParaConverter.getNumeracao());

		Tramitacao tramitacao = (Tramitacao) protocoloParaConverter.getUltimaTramitacao().criarCopia(); //copia a última tramitação do protocolo convertido para o novo protocolo
		protocoloMovimentoService.setarAtributosProtocoloMovimento(novoProtocoloConversao, tramitacao, tramitacao.getMovimento());
		novoProtocoloConversao.setUltimaTramitacao(tramitacao);
		novoProtocoloConversao.getPasta().setUltimaTramitacao(tramitacao);

		Atribuicao atribuicao = (Atribuicao) protocoloParaConverter.getUltimaAtribuicao().criarCopia(); //copia a última atribuição, vinculada à nova tramitação
		// The copied atribuição gets the tramitação's movement and is linked to the copied
		// tramitação. Distribuição, below, follows the same pattern.
		protocoloMovimentoService.setarAtributosProtocoloMovimento(novoProtocoloConversao, atribuicao, tramitacao.getMovimento());
		atribuicao.setTramitacao(tramitacao);
		novoProtocoloConversao.setUltimaAtribuicao(atribuicao);
		novoProtocoloConversao.getPasta().setUltimaAtribuicao(atribuicao);

		if (protocoloParaConverter.getUltimaDistribuicao() != null)
		{
			Distribuicao distribuicao = (Distribuicao) protocoloParaConverter.getUltimaDistribuicao().criarCopia();
			protocoloMovimentoService.setarAtributosProtocoloMovimento(novoProtocoloConversao, distribuicao, tramitacao.getMovimento());
			distribuicao.setTramitacao(tramitacao); //Copia o que já foi cadastrado para o novo protocolo
			novoProtocoloConversao.setUltimaDistribuicao(distribuicao);
			novoProtocoloConversao.getPasta().setUltimaDistribuicao(distribuicao);
		}
		// A preferencial without a valid id is set to null, so an empty placeholder is not saved
		// with the protocol.
		if ((novoProtocoloConversao.getPreferencial() != null) && !novoProtocoloConversao.getPreferencial().hasValidID())
		{
			novoProtocoloConversao.setPreferencial(null);
		}

		final Long id = documentoService.salvarDocumentoOuProcesso(novoProtocoloConversao.getPasta(), (Documento) novoProtocoloConversao, servidorLogado, documentoVinculado);

		// Reloaded by the saved id, so getPasta below returns the stored folder. juntarProcesso
		// requires that folder to have a valid id.
		novoProtocoloConversao = (Protocolo) protocoloService.pesquisarUm(new Protocolo(id));

		final List<Protocolo> list = new ArrayList<Protocolo>();

		list.add(protocoloParaConverter);

		juntarProcesso(list, novoProtocoloConversao.getPasta(), Movimento.MOVIMENTO_CONVERSAO, "C");

		return id;
	}

}
