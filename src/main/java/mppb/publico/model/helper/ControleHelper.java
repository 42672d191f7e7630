/*
 * Request-scoped Spring helper that gives JSF screens option lists (SelectItem), autocomplete
 * results, act PDFs and file downloads. Each lookup fills a query-by-example filter entity (a name
 * from the stripped suggestion, like matching anywhere ignoring case, ordering, a 100-result cap
 * or an extinction restriction) and hands it to one of the injected facades or to
 * persistenceService. The entities then become options through the superclass select, or copies
 * limited to listed properties through copyPropertiesList. Several methods modify the filter
 * object the caller passes in. Act downloads start at baixarAtoDiario, which shares one parameter
 * map across the layout methods, splits the act text around RESOLVE markers, adds Jasper bold
 * tags, renders a report and appends any attached PDF; the other downloads push bytes through
 * BaseBackingBeanV2.setBytes.
 */
package mppb.publico.model.helper;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.io.FileUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.framework.util.reflection.Bean;
import br.gov.pb.mp.framework.util.report.ReportUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.backingbean.v2.BaseBackingBeanV2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.Escopo;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.facade.DiarioOficialFacade;
import mppb.ged.model.entities.Arquivo;
import mppb.ged.model.facade.GEDFacade;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.GrupoMovimento;
import mppb.protocolo.model.entities.Numeracao;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.Segmento;
import mppb.protocolo.model.entities.TipoAcordaoTCE;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.TipoInteressadoItem;
import mppb.protocolo.model.entities.TipoVolumeFisico;
import mppb.protocolo.model.entities.Tributo;
import mppb.protocolo.model.facade.ProtocoloFacade;
import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Estado;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pais;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.entities.filter.PessoaDados;
import mppb.publico.model.facade.PublicoFacade;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.entities.VaraOrgaoExecucao;
import mppb.recursoshumanos.model.facade.RecursosHumanosFacade;
import mppb.recursoshumanos.model.helper.OrgaoNomeComparator;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.facade.TaxonomiaFacade;
import mppb.tj.model.entities.Comarca;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.facade.TJFacade;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope makes Spring build a fresh helper for each HTTP request; the only fields are
 * constants and injected collaborators, so no lookup result is kept on the instance between calls.
 */
@Service
@Scope("request")
public class ControleHelper extends BaseBackingBeanV2 {

	/**
	 * Cargo type codes compared with cargo.tipoCargo.tipo: S selects servidores and M selects
	 * members in the name searches, selectOutrosMembros and selectProcuradores.
	 */
	private static final String SERVIDOR = "S";
	private static final String MEMBRO = "M";
	/**
	 * Injected collaborators: persistenceService runs the generic searches and each facade runs
	 * the searches of its own domain.
	 */
	@Autowired
	private PersistenceService persistenceService;
	@Autowired
	private ProtocoloFacade protocoloFacade;
	@Autowired
	private TaxonomiaFacade taxonomiaFacade;
	@Autowired
	private TJFacade tjFacade;
	@Autowired
	private PublicoFacade publicoFacade;
	@Autowired
	private GEDFacade gedFacade;
	private static final long serialVersionUID = 1L;

	@Autowired
	private ControleHelper publicoHelper;

	@Autowired
	private DiarioOficialFacade diarioOficialFacade;
	@Autowired
	private RecursosHumanosFacade recursosHumanosFacade;

	/**
	 * Lists the countries the empty filter matches, with paging switched off, labelled by name; no
	 * ordering is set, so option order is whatever the search returns.
	 */
	public List<SelectItem> createSelectPais() {
		List<AbstractEntity> paises = null;
		Pais filtro = new Pais();
		filtro.config().setPaged(false);
		paises = persistenceService.pesquisar(filtro);
		return super.select(paises, "{nome}");
	}

	/**
	 * Autocomplete for protocol document types. The suggestion is stripped and checked by
	 * validSuggestion before any query runs. An empty suggestion leaves nome unset, so the search
	 * runs with no name value but still with the 100-result cap.
	 */
	public List<TipoDocumento> listaTipoDocumentoProtocoloByNome(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		TipoDocumento filtro = new TipoDocumento();
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		filtro.config().setMaxResults(100);
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		List<TipoDocumento> objetos = protocoloFacade.pesquisarTipoDocumento(filtro);
		// Results go through copyPropertiesList limited to id and nome; any other property a
		// caller needs must be added to this array.
		return super.copyPropertiesList(objetos, new String[] { "id", "nome" });
	}

	public List<Orgao> listaOrgaoPorNome(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;
		Orgao filtro = new Orgao();
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		filtro.config().setMaxResults(100);
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		// Clears tipo on the fresh filter, so the search does not narrow órgãos by tipo.
		filtro.setTipo(null);
		List<Orgao> objetos = publicoFacade.pesquisarOrgao(filtro);
		return super.copyPropertiesList(objetos, new String[] { "id", "nome" });
	}

	/**
	 * Number lookup for folders within the caller's filter. That Pasta is changed in place: paging
	 * off, a 100 cap, non-excluded only, and a new Numeracao when text is given. Null or the
	 * literal string null yields an empty list, and unlike the name lookups the suggestion is not
	 * stripped. Because the Numeracao is only replaced when text is given, a later call with an
	 * empty suggestion on the same filter object keeps the previous number.
	 */
	public List<Pasta> listaProcessosDoSetor(Object suggestion, Pasta filtro) {
		if (suggestion == null || suggestion.equals("null"))
			return Collections.EMPTY_LIST;
		filtro.config().setPaged(false);
		filtro.config().setMaxResults(100);
		filtro.config().apenasNaoExcluidos();
		// With an empty suggestion there is no number filter, and up to 100 folders matched by the
		// rest of the filter come back; any other text is matched anywhere in numeracao.numero,
		// ignoring case.
		if (!suggestion.equals("")) {
			filtro.setNumeracao(new Numeracao());
			filtro.getNumeracao().setNumero((String) suggestion);
			filtro.getNumeracao().config().addLikeProperty("numero", SearchMode.ANYWHERE_IGNORE_CASE);
		}
		List<Pasta> objetos = protocoloFacade.pesquisarPasta(filtro);
		return super.copyPropertiesList(objetos, new String[] { "id", "numeracao.numero", "classe.nome", "resumo" });
	}

	/**
	 * Name lookup limited to entries whose tipoOrgao is TIPO_ORGAO_ORGAO and that pass the
	 * NullOuMaiorQue restriction on dataExtincao, ordered by nome and capped at 100.
	 */
	public List<Orgao> listaOrgaoPorNomeNaoExtintos(Object suggestion) {
		if (suggestion == null || suggestion.equals("null"))
			return Collections.EMPTY_LIST;
		Orgao filtro = new Orgao();
		filtro.config().addOrderBy("nome");
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setPaged(false);
		filtro.config().setMaxResults(100);
		filtro.setTipoOrgao(Orgao.TIPO_ORGAO_ORGAO);
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		List<Orgao> objetos = publicoFacade.pesquisarOrgao(filtro);
		return super.copyPropertiesList(objetos, new String[] { "id", "nome" });
	}

	/**
	 * Same pattern as listaOrgaoPorNomeNaoExtintos, over execution organs from the human-resources
	 * facade and with no tipo restriction.
	 */
	public List<OrgaoExecucao> listaOrgaoExecucaoPorNomeNaoExtintos(Object suggestion) {
		if (suggestion == null || suggestion.equals("null"))
			return Collections.EMPTY_LIST;
		OrgaoExecucao filtro = new OrgaoExecucao();
		filtro.config().addOrderBy("nome");
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setPaged(false);
		filtro.config().setMaxResults(100);
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		List<OrgaoExecucao> objetos = recursosHumanosFacade.pesquisarOrgaoExecucao(filtro);
		return super.copyPropertiesList(objetos, new String[] { "id", "nome" });
	}

	/**
	 * Builds options of people designated to the given órgão or to one of its subordinates. The
	 * ids go into one IN restriction, two facade searches run with the same filter, their results
	 * are concatenated and each designation's servidor is taken. Nothing removes duplicates, so a
	 * servidor returned by both searches, or designated twice, appears twice.
	 */
	public List<SelectItem> createSelectServidorMembroParaImpedimentoSuspeicao(Orgao setorAtual) {
		List<Designacao> designacoes = new ArrayList<Designacao>();
		List<Servidor> servidores = new ArrayList<Servidor>();
		Designacao filtro = new Designacao();
		filtro.setOrgao(new Orgao());
		List<Long> ids = new ArrayList<Long>();
		// Only the subordinates that setorAtual.getSubordinados() returns are read; the loop does
		// not descend into their own subordinates.
		for (Orgao orgao : setorAtual.getSubordinados()) {
			ids.add(orgao.getId());
		}
		// The órgão's own id is added after its subordinates, so the IN list has at least one id
		// even when there are no subordinates.
		ids.add(setorAtual.getId());
		filtro.getOrgao().config().addRestrictionIn("id", ids);
		List<Designacao> designacoesMembro = diarioOficialFacade.pesquisarDesignacoesDeMembrosDaLotacao(filtro);
		List<Designacao> designacoesEspecialidade = diarioOficialFacade.pesquisarDesignacoesEspecialidadeDistribuicao(filtro);
		// Either search may return null; each result is added only when it is non-null, so the
		// merge works with one or both missing.
		if (designacoesMembro != null) {
			designacoes.addAll(designacoesMembro);
		}
		if (designacoesEspecialidade != null) {
			designacoes.addAll(designacoesEspecialidade);
		}
		for (Designacao desig : designacoes) {
			servidores.add(desig.getServidor());
		}
		if (!servidores.isEmpty())
			servidores.get(0).getPessoaFisica().getNome();
		// Sorts by the person's nome with String.compareTo, which is case-sensitive and goes by
		// character code, so lower-case or accented initials sort after plain upper-case ones.
		Collections.sort(servidores, new Comparator<Servidor>() {
			@Override
			public int compare(Servidor s1, Servidor s2) {
				return s1.getPessoaFisica().getNome().compareTo(s2.getPessoaFisica().getNome());
			}
		});
		return super.select(servidores, "{pessoaFisica.nome}");
	}

	/**
	 * Option groups of execution organs by the municipality that is their promotoria's seat. The
	 * query keeps only promotorias with a sede and orders by the sede name, and the loop closes a
	 * group each time that name changes. Grouping relies on this order: one municipality split
	 * into non-adjacent runs would produce two groups with the same label.
	 */
	public List<SelectItem> createSelectOrgaoExecucao() {
		List<SelectItem> itensFinal = new ArrayList<SelectItem>();
		SelectItemGroup grupo = null;
		List<SelectItem> itens = new ArrayList<SelectItem>();

		List<OrgaoExecucao> list = null;
		OrgaoExecucao filtro = new OrgaoExecucao();

		filtro.setPromotoria(new Promotoria());
		filtro.getPromotoria().setSede(new Municipio());
		filtro.getPromotoria().getSede().config().addOrderBy("nome");
		filtro.getPromotoria().config().addRestrictionNotNull("sede");
		list = recursosHumanosFacade.pesquisarOrgaoExecucao(filtro);

		// The first result's sede name opens the first group; list.get(0) is read without a check,
		// so the search is expected to return at least one organ.
		String municipio = list.get(0).getPromotoria().getSede().getNome();
		grupo = new SelectItemGroup(municipio.toUpperCase());

		for (OrgaoExecucao orgaoExecucao : list) {

			// A change of name closes the current group. Its items are sorted and copied into the
			// group, the group is kept only if it has items, and a new group with the upper-cased
			// name starts. Example: seats Alpha, Alpha, Beta give group ALPHA with two items and
			// BETA with one.
			if (!orgaoExecucao.getPromotoria().getSede().getNome().equals(municipio)) {
				this.ordenaItens(itens);
				grupo.setSelectItems(itens.toArray(new SelectItem[itens.size()]));
				if (grupo.getSelectItems().length != 0)
					itensFinal.add(grupo);
				municipio = orgaoExecucao.getPromotoria().getSede().getNome();
				grupo = new SelectItemGroup(municipio.toUpperCase());
				itens = new ArrayList<SelectItem>();
			}
			// The value is the organ id and the label its nome; the item goes into the group
			// opened for its sede.
			itens.add(new SelectItem(orgaoExecucao.getId(), orgaoExecucao.getNome()));
		}
		// The last group is never closed inside the loop, so it is sorted and added here under the
		// same non-empty check.
		this.ordenaItens(itens);
		grupo.setSelectItems(itens.toArray(new SelectItem[itens.size()]));
		if (grupo.getSelectItems().length != 0)
			itensFinal.add(grupo);
		return itensFinal;
	}

	/**
	 * Sorts the option list in place by label with OrgaoNomeComparator, the ordering
	 * ordenaOrgaosExecucao applies to entity names; the caller sees the change in the list it
	 * passed.
	 */
	public void ordenaItens(List<SelectItem> itens) {
		final OrgaoNomeComparator comparator = new OrgaoNomeComparator();
		Collections.sort(itens, new Comparator<SelectItem>() {
			@Override
			public int compare(SelectItem item1, SelectItem item2) {
				return comparator.compare(item1.getLabel(), item2.getLabel());
			}
		});
	}

	/**
	 * States of one country. A missing pais or pais id returns a new empty list without a query;
	 * otherwise the filter gets a fresh Pais that carries only the id.
	 */
	public List<SelectItem> createSelectEstado(Pais pais) {
		List<AbstractEntity> estados = null;
		Estado filtro = new Estado();
		if (pais != null && pais.getId() != null) {
			filtro.setPais(new Pais(pais.getId()));
		} else {
			return new ArrayList<SelectItem>();
		}
		filtro.config().setPaged(false);
		estados = persistenceService.pesquisar(filtro);
		return super.select(estados, "{nome}");
	}

	/**
	 * Municipalities of one state, ordered by nome. The state's id is used first. Without an id
	 * but with a sigla, a new Estado carrying only the sigla becomes the filter. With neither, or
	 * with a null estado, an empty list returns without a query.
	 */
	public List<SelectItem> createSelectMunicipio(Estado estado) {
		List<AbstractEntity> municipios = null;
		Municipio filtro = new Municipio();
		if (estado != null && estado.getId() != null) {
			filtro.setEstado(new Estado(estado.getId()));
		} else if (estado != null && estado.getSigla() != null) {
			Estado novoEstado = new Estado();
			novoEstado.setSigla(estado.getSigla());
			filtro.setEstado(novoEstado);
		} else {
			return new ArrayList<SelectItem>();
		}
		filtro.config().addOrderBy("nome");
		filtro.config().setPaged(false);
		municipios = persistenceService.pesquisar(filtro);
		return super.select(municipios, "{nome}");
	}

	/**
	 * Neighbourhoods of one municipality, matched by id only; without a municipality id the result
	 * is an empty list.
	 */
	public List<SelectItem> createSelectBairro(Municipio municipio) {
		List<AbstractEntity> entidades = null;
		Bairro filtro = new Bairro();
		if (municipio != null && municipio.getId() != null) {
			filtro.setMunicipio(new Municipio(municipio.getId()));
		} else {
			return new ArrayList<SelectItem>();
		}
		filtro.config().setPaged(false);
		entidades = persistenceService.pesquisar(filtro);
		return super.select(entidades, "{nome}");
	}

	public PersistenceService getPersistenceService() {
		return persistenceService;
	}

	public void setPersistenceService(PersistenceService persistenceService) {
		this.persistenceService = persistenceService;
	}

	/**
	 * Municipality autocomplete; estado.nome is copied along with id and nome, so each result
	 * carries its state's name.
	 */
	public List<Municipio> listaMunicipioByName(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		Municipio filtro = new Municipio();

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<Municipio> list = publicoFacade.pesquisarMunicipio(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome", "estado.nome" });
	}

	/**
	 * Person autocomplete by name; unlike listaPessoaFisica below, it adds no tipo or servidores
	 * restriction.
	 */
	public List<PessoaFisica> listaPessoaFisicaByName(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		PessoaFisica filtro = new PessoaFisica();

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);

		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<PessoaFisica> list = publicoFacade.pesquisarPessoaFisica(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome" });
	}

	/**
	 * Searches Setor by name; each result also carries its owning órgão's name through orgao.nome.
	 */
	public List<Setor> listaSalaByName(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		Setor filtro = new Setor();

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);

		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<Setor> list = publicoFacade.pesquisarSetor(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome", "orgao.nome" });
	}

	/**
	 * Delegates with a null filter, so the two-argument version builds a fresh Orgao.
	 */
	public List<Orgao> listaOrgaoByName(Object suggestion) {
		return listaOrgaoByName(suggestion, null);
	}

	/**
	 * Name lookup over a caller-supplied or fresh Orgao filter. A supplied filter is changed in
	 * place (like property, 100 cap, nome), so a reused filter keeps the last nome when a later
	 * call passes an empty suggestion.
	 */
	public List<Orgao> listaOrgaoByName(Object suggestion, Orgao filtro) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		if (filtro == null) {
			filtro = new Orgao();
		}

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);

		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<Orgao> list = publicoFacade.pesquisarOrgao(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome", "sigla" });
	}
	
	/**
	 * Same flow as listaOrgaoByName, over Vara records from the TJ facade; a null filter is
	 * replaced by a fresh Vara.
	 */
	public List<Vara> listaVaraByName(Object suggestion, Vara filtro) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		if (filtro == null) {
			filtro = new Vara();
		}

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);

		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<Vara> list = tjFacade.pesquisarVara(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome" });
	}

	public List<GrupoOrgao> listaGrupoOrgaoByName(Object suggestion) {
		return listaGrupoOrgaoByName(suggestion, null);
	}

	/**
	 * Same flow for GrupoOrgao through publicoFacade; a null filter is replaced by a fresh
	 * GrupoOrgao.
	 */
	public List<GrupoOrgao> listaGrupoOrgaoByName(Object suggestion, GrupoOrgao filtro) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		if (filtro == null) {
			filtro = new GrupoOrgao();
		}

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);

		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}

		List<GrupoOrgao> list = publicoFacade.pesquisarGrupoOrgao(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome" });
	}

	/**
	 * Legal-person autocomplete that copies cnpj along with id and nome; it adds no tipo
	 * restriction, unlike listaPessoaJuridica.
	 */
	public List<PessoaJuridica> listaPessoaJuridicaByName(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		PessoaJuridica filtro = new PessoaJuridica();

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		List<PessoaJuridica> list = publicoFacade.pesquisarPessoaJuridica(filtro);

		return super.copyPropertiesList(list, new String[] { "id", "nome", "cnpj" });
	}

	/**
	 * Interested-party autocomplete that merges four searches into one list of PessoaDados, in
	 * this order: active servidores, natural persons, legal persons and órgãos. Each search is
	 * capped at 100, so up to 400 rows can come back. tipoPessoa marks the source as F, J or O,
	 * and servidor rows also carry matrícula and the servidor type.
	 */
	public List<PessoaDados> listaPessoaInteressadaByName(Object suggestion, PessoaDados filtro) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		List<PessoaDados> listaFinal = new ArrayList<PessoaDados>();

		Servidor filtroServidor = new Servidor();
		filtroServidor.setPessoaFisica(new PessoaFisica());
		if (!suggestion.equals("")) {
			filtroServidor.getPessoaFisica().setNome((String) suggestion);
		}
		filtroServidor.getPessoaFisica().config().addOrderBy("nome");
		filtroServidor.getPessoaFisica().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtroServidor.config().setMaxResults(100);
		// Only servidores with ativo A are listed here, ordered by the person's nome.
		filtroServidor.setAtivo("A");		
		
		List<Servidor> listServidores = publicoFacade.pesquisarServidor(filtroServidor);
		for (Servidor servidor : listServidores) {
			// Servidor rows use the person's id rather than the servidor's id, and they fill cpf
			// while leaving cnpj null.
			PessoaDados pessoaFilter = this.createPessoaDados(servidor.getPessoaFisica().getId(), servidor.getPessoaFisica().getNome(), servidor.getMatricula(), servidor.getPessoaFisica().getCpf(), null,
					servidor._getTipoServidor(), "F", null);
			listaFinal.add(pessoaFilter);
		}

		// Natural persons come from listaPessoaFisica, which keeps only people with an empty
		// servidores collection, so people already reached through the servidor search are not
		// listed again. A person whose servidor records are all inactive appears in neither part.
		List<PessoaFisica> listaPF = this.listaPessoaFisica(suggestion);
		for (PessoaFisica pessoa : listaPF) {
			PessoaDados pessoaFilter = this.createPessoaDados(pessoa.getId(), pessoa.getNome(), null, pessoa.getCpf(), null, null, "F", null);
			listaFinal.add(pessoaFilter);
		}
		List<PessoaJuridica> listaPJ = this.listaPessoaJuridica(suggestion);
		for (PessoaJuridica pessoa : listaPJ) {
			PessoaDados pessoaFilter = this.createPessoaDados(pessoa.getId(), pessoa.getNome(), null, null, pessoa.getCnpj(), null, "J", null);
			listaFinal.add(pessoaFilter);
		}

		// Órgãos come through listaOrgaoByName, which strips and validates the suggestion again;
		// the sigla is written into both the cnpj and the sigla slots of the row.
		List<Orgao> listaOrgao = this.listaOrgaoByName(suggestion);
		for (Orgao pessoa : listaOrgao) {
			PessoaDados pessoaFilter = this.createPessoaDados(pessoa.getId(), pessoa.getNome(), null, null, pessoa.getSigla(), null, "O", pessoa.getSigla());
			listaFinal.add(pessoaFilter);
		}

		return listaFinal;
	}

	/**
	 * Builds one result row. The name goes through StringUtils.fillRight with width 60 and a
	 * space, and each other argument is stored as given, nulls included.
	 */
	private PessoaDados createPessoaDados(Long id, String nome, String matricula, String cpf, String cnpj, String tipoServidor, String tipoPessoa, String sigla) {
		PessoaDados pessoaDados = new PessoaDados();
		pessoaDados.setId(id);
		pessoaDados.setNome(StringUtils.fillRight(nome, 60, ' '));
		pessoaDados.setMatricula(matricula);
		pessoaDados.setCpf(cpf);
		pessoaDados.setCnpj(cnpj);
		pessoaDados.setTipoServidor(tipoServidor);
		pessoaDados.setSigla(sigla);
		pessoaDados.setTipoPessoa(tipoPessoa);
		return pessoaDados;
	}

	/**
	 * Legal persons whose tipo is J, matched anywhere in nome ignoring case and capped at 100; the
	 * entities are returned as the facade gives them, without property copying.
	 */
	private List<PessoaJuridica> listaPessoaJuridica(Object suggestion) {
		PessoaJuridica filtro = new PessoaJuridica();
		filtro.config().addRestrictionIn("tipo", new Object[] { "J" });
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		List<PessoaJuridica> list = publicoFacade.pesquisarPessoaJuridica(filtro);
		return list;
	}

	/**
	 * Natural persons whose tipo is F and whose servidores collection is empty, matched by nome
	 * and capped at 100; the entities are returned as the facade gives them.
	 */
	private List<PessoaFisica> listaPessoaFisica(Object suggestion) {
		PessoaFisica filtro = new PessoaFisica();
		filtro.config().addRestrictionIn("tipo", new Object[] { "F" });
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);
		filtro.config().addRestrictionIsEmpty("servidores");
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		List<PessoaFisica> list = publicoFacade.pesquisarPessoaFisica(filtro);
		return list;
	}

	/**
	 * Active members only, by cargo type M.
	 */
	public List<Servidor> listaPromotorPorNome(Object suggestion) {
		return this.listaPromotorOuServidorPorNomeInterno(suggestion, MEMBRO, true);
	}

	/**
	 * Active servidores only, by cargo type S.
	 */
	public List<Servidor> listaServidorPorNome(Object suggestion) {
		return this.listaPromotorOuServidorPorNomeInterno(suggestion, SERVIDOR, true);
	}

	/**
	 * Active records of any cargo type.
	 */
	public List<Servidor> listaPromotorOuServidorPorNome(Object suggestion) {
		return this.listaPromotorOuServidorPorNomeInterno(suggestion, null, true);
	}
	
	/**
	 * Turns the listaPromotorOuServidorPorNome results into PessoaDados rows shaped like the
	 * servidor rows of listaPessoaInteressadaByName: the person's id, tipoPessoa F and no cnpj.
	 */
	public List<PessoaDados> listaPromotorOuServidorPessoaDadoPorNome(Object suggestion) {
		List<Servidor> listServidores = this.listaPromotorOuServidorPorNome(suggestion);
		List<PessoaDados> listaFinal = new ArrayList<PessoaDados>();
		for (Servidor servidor : listServidores) {
			PessoaDados pessoaFilter = this.createPessoaDados(servidor.getPessoaFisica().getId(), servidor.getPessoaFisica().getNome(), servidor.getMatricula(), servidor.getPessoaFisica().getCpf(), null,
					servidor._getTipoServidor(), "F", null);
			listaFinal.add(pessoaFilter);			
		}
		return listaFinal;
	}

	/**
	 * Like the one-argument version, but false for apenasAtivos drops the ativo filter, so
	 * inactive records are included.
	 */
	public List<Servidor> listaPromotorOuServidorPorNome(Object suggestion, boolean apenasAtivos) {
		return this.listaPromotorOuServidorPorNomeInterno(suggestion, null, apenasAtivos);
	}

	/**
	 * Lookup restricted to cargo type S, with ativo handled as in the three-argument method.
	 */
	public List<Servidor> listaServidorQuadroAuxiliarPorNomeOuMatricula(Object suggestion, Boolean ativo) {
		return this.listaServidorByNomeOuMatricula(suggestion, ativo, SERVIDOR);
	}

	/**
	 * Active records of any cargo type, by name or matrícula.
	 */
	public List<Servidor> listaServidorByNomeOuMatricula(Object suggestion) {
		return this.listaServidorByNomeOuMatricula(suggestion, true, null);
	}

	/**
	 * Searches by matrícula when the stripped suggestion parses as a Long, and by name otherwise.
	 * ativo true filters A, false filters I, and null applies no ativo filter. Null or the string
	 * null returns an empty list before any stripping.
	 */
	public List<Servidor> listaServidorByNomeOuMatricula(Object suggestion, Boolean ativo, String tipoServidor) {

		if (suggestion == null || suggestion.equals("null"))
			return Collections.EMPTY_LIST;
		suggestion = StringUtils.strip((String) suggestion);

		Servidor filtro = new Servidor();

		if (ativo != null && ativo == true)
			filtro.setAtivo("A");
		if (ativo != null && ativo == false)
			filtro.setAtivo("I");

		// The parse attempt decides the search mode: any exception, an empty or non-numeric string
		// included, means a name search. Example: 00123 parses to 123, so the filter's matrícula
		// is 123 without the leading zeros, while 12a3 is searched as a name.
		Long mat = null;
		try {
			mat = new Long((String) suggestion);
		} catch (Exception e) {
			mat = null;
		}


		if (tipoServidor != null) {
			filtro.setCargo(new Cargo());
			filtro.getCargo().setTipoCargo(new TipoCargo());
			filtro.getCargo().getTipoCargo().setTipo(tipoServidor);
		}

		filtro.config().setMaxResults(100);
		filtro.setPessoaFisica(new PessoaFisica());
		if (mat != null) {
			filtro.setMatricula(mat.toString());
		} else {
			filtro.getPessoaFisica().setNome((String) suggestion);
			filtro.getPessoaFisica().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		}
		// The order by person name applies in both search modes.
		filtro.getPessoaFisica().config().addOrderBy("nome");
		List<Servidor> servidores = publicoFacade.pesquisarServidor(filtro);
		// The copies carry the whole cargo, not just its name.
		return super.copyPropertiesList(servidores, new String[] { "id", "matricula", "pessoaFisica.nome", "cargo" });
	}

	/**
	 * Core of the promotor and servidor name lookups. The person filter sets excluido false, ativo
	 * A applies only when apenasAtivos is true, and a non-null type code adds a
	 * cargo.tipoCargo.tipo filter. An empty suggestion keeps the filter without a name, still
	 * capped at 100.
	 */
	private List<Servidor> listaPromotorOuServidorPorNomeInterno(Object suggestion, String tipoServidorOuMembro, boolean apenasAtivos) {

		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;

		Servidor filtro = new Servidor();
		filtro.setPessoaFisica(new PessoaFisica());
		if (!suggestion.equals("")) {
			filtro.getPessoaFisica().setNome((String) suggestion);
		}
		filtro.getPessoaFisica().setExcluido(false);
		if (apenasAtivos)
			filtro.setAtivo("A");
		filtro.config().setMaxResults(100);
		filtro.getPessoaFisica().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		if (tipoServidorOuMembro != null) {
			filtro.setCargo(new Cargo());
			filtro.getCargo().setTipoCargo(new TipoCargo());
			filtro.getCargo().getTipoCargo().setTipo(tipoServidorOuMembro);
		}

		List<Servidor> objetos = publicoFacade.pesquisarServidor(filtro);
		// The copied paths include cargo.tipoCargo.tipo, so each result still carries its cargo
		// type code.
		return super.copyPropertiesList(objetos, new String[] { "id", "pessoaFisica.id", "pessoaFisica.nome", "matricula", "cargo.nome", "cargo.tipoCargo.tipo" });

	}

	/**
	 * Comarca options from the caller's filter, which gets an order by nome added in place.
	 */
	public List<SelectItem> selectComarca(Comarca filtro) {
		filtro.config().addOrderBy("nome");
		List<Comarca> list = tjFacade.pesquisarComarca(filtro);
		return super.select(list, "{nome}");
	}

	public List<SelectItem> selectCargo(Cargo filtro) {
		filtro.config().addOrderBy("nome");
		List<Cargo> list = recursosHumanosFacade.pesquisarCargo(filtro);
		return super.select(list, "{nome}");
	}

	/**
	 * Promotorias one entrância above the member's current level; the private overload clamps the
	 * target to the 0 to 3 range.
	 */
	public List<SelectItem> selectPromotoriaProximaEntrancia(Servidor servidor, boolean considerarNaoPublicados) {
		return selectPromotoriaProximaEntrancia(servidor, 1L, considerarNaoPublicados);
	}

	/**
	 * Execution organs for the member's next entrância: passes a difference of 1 and, with titular
	 * selection off, always hands the titular function ids to the option builder.
	 */
	public List<SelectItem> selectOrgaoExecucaoPorInstanciaServidorProximaEntrancia(Long promotoriaId, Servidor servidor, boolean considerarNaoPublicados) {
		return selectOrgaoExecucaoPorInstanciaServidor(promotoriaId, servidor, 1L, considerarNaoPublicados, false);
	}

	/**
	 * Same entrância, with a difference of 0; permitirSelecionarTitularidade decides whether
	 * titular ids are computed.
	 */
	public List<SelectItem> selectOrgaoExecucaoPorInstanciaServidorMesmaEntrancia(Long promotoriaId, Servidor servidor, boolean considerarNaoPublicados,
			boolean permitirSelecionarTitularidade) {
		return selectOrgaoExecucaoPorInstanciaServidor(promotoriaId, servidor, 0L, considerarNaoPublicados, permitirSelecionarTitularidade);
	}

	/**
	 * A null difference means no instancia filter, so only the promotoria and the extinction
	 * restriction apply.
	 */
	public List<SelectItem> selectOrgaoExecucaoAtivo(Long promotoriaId, Servidor servidor, boolean considerarNaoPublicados, boolean permitirSelecionarTitularidade) {
		return selectOrgaoExecucaoPorInstanciaServidor(promotoriaId, servidor, null, considerarNaoPublicados, permitirSelecionarTitularidade);
	}

	/**
	 * Loads the member's open titular designations and entrância level, then filters execution
	 * organs of the given promotoria. With a difference, the target level picks the instância:
	 * level 4 maps to instância 2, lower levels to 1, and 5 or more returns an empty list.
	 * Example: level 3 plus 1 is 4, giving instância 2; level 2 plus 1 is 3, giving instância 1.
	 */
	public List<SelectItem> selectOrgaoExecucaoPorInstanciaServidor(Long promotoriaId, Servidor servidor, Long diferencaEntrancia, boolean considerarNaoPublicados,
			boolean permitirSelecionarTitularidade) {
		if (servidor == null)
			return Collections.EMPTY_LIST;
		// The designation search receives servidor.newFilter() rather than the servidor itself,
		// while the entrância query below gets the original object.
		List<Designacao> titularidades = diarioOficialFacade.pesquisarUltimaTitularidadeDataFinalAberta((Servidor) servidor.newFilter(), considerarNaoPublicados);
		Long entrancia = diarioOficialFacade.consultaNivelEntranciaMembro(servidor, considerarNaoPublicados);
		OrgaoExecucao filtro = new OrgaoExecucao();
		if (diferencaEntrancia != null) {
			Long entranciaNova = entrancia + diferencaEntrancia;
			if (entranciaNova >= 5L)
				return Collections.EMPTY_LIST;

			Long instancia = 1L;
			if (entranciaNova == 4L) {
				instancia = 2L;
			}
			filtro.setInstancia(instancia + "");
		}
		filtro.setPromotoria(new Promotoria());
		filtro.getPromotoria().setId(promotoriaId);
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		List<Long> titularidadesLong = null;
		// When titular selection is allowed the list stays null; otherwise it holds the ids of the
		// functions held as titular.
		if (!permitirSelecionarTitularidade) {
			titularidadesLong = getTitularidadesLong(titularidades);
		}
		return selectOrgaoExecucao(filtro, titularidadesLong);
	}

	/**
	 * Collects the function id of each designation that has a function and a valid id. A null
	 * input gives an empty list, which is not the same as the null passed when titular selection
	 * is allowed.
	 */
	private List<Long> getTitularidadesLong(List<Designacao> titularidades) {
		List<Long> titularidadesLong = new ArrayList<Long>();
		if (titularidades != null) {
			for (Designacao desig : titularidades) {
				if (desig.getFuncao() != null && desig.hasValidID())
					titularidadesLong.add(desig.getFuncao().getId());
			}
		}
		return titularidadesLong;
	}

	public List<SelectItem> selectPromotoriaAtiva(Servidor servidor, boolean considerarNaoPublicados) {
		return selectPromotoriaProximaEntrancia(servidor, null, considerarNaoPublicados);
	}

	/**
	 * Promotorias filtered by the member's entrância plus the difference, clamped to the range 0
	 * to 3; a null difference skips the entrância filter. Example: level 3 plus 1 clamps to 3, so
	 * a top-level member sees the same entrância; level 1 plus 1 filters entrância 2. Labels show
	 * the name and the entrância.
	 */
	private List<SelectItem> selectPromotoriaProximaEntrancia(Servidor servidor, Long diferencaEntrancia, boolean considerarNaoPublicados) {
		if (servidor == null)
			return Collections.EMPTY_LIST;

		Long entrancia = diarioOficialFacade.consultaNivelEntranciaMembro(servidor, considerarNaoPublicados);
		Promotoria filtro = new Promotoria();
		if (diferencaEntrancia != null) {
			Long entranciaNova = entrancia + diferencaEntrancia;
			entranciaNova = entranciaNova > 3 ? 3L : entranciaNova;
			entranciaNova = entranciaNova < 0 ? 0L : entranciaNova;
			filtro.setEntrancia(entranciaNova + "");
		}
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		filtro.config().addOrderBy("nome");
		List<Promotoria> objetos = publicoFacade.pesquisarPromotoria(filtro);
		return super.select(objetos, "{nome} - {entrancia}ª Entrância");
	}

	public List<SelectItem> selectPromotoriaMesmaEntrancia(Servidor servidor, boolean considerarNaoPublicados) {
		return selectPromotoriaProximaEntrancia(servidor, 0L, considerarNaoPublicados);
	}

	/**
	 * All execution organs of one promotoria, extinct ones included, ordered by nome only in the
	 * query.
	 */
	public List<SelectItem> selectOrgaoExecucao(Long idPromotoria) {
		if (idPromotoria == null)
			return Collections.EMPTY_LIST;

		OrgaoExecucao filtro = new OrgaoExecucao();
		filtro.config().addOrderBy("nome");
		filtro.setPromotoria(new Promotoria(idPromotoria));
		List<OrgaoExecucao> objetos = recursosHumanosFacade.pesquisarOrgaoExecucao(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * Same as selectOrgaoExecucao(Long), but keeps organs with no extinction date or one after the
	 * current time, then re-sorts them with OrgaoNomeComparator.
	 */
	public List<SelectItem> selectOrgaoExecucaoNaoExtinto(Long idPromotoria) {
		if (idPromotoria == null)
			return Collections.EMPTY_LIST;

		OrgaoExecucao filtro = new OrgaoExecucao();
		filtro.config().addOrderBy("nome");
		filtro.config().addRestriction(Restrictions.or(Restrictions.isNull("dataExtincao"), Restrictions.gt("dataExtincao", new Date())));
		filtro.setPromotoria(new Promotoria(idPromotoria));
		List<OrgaoExecucao> objetos = recursosHumanosFacade.pesquisarOrgaoExecucao(filtro);
		objetos = ordenaOrgaosExecucao(objetos);
		return super.select(objetos, "{nome}");
	}

	/**
	 * Varas linked to one execution organ through VaraOrgaoExecucao; the link rows are searched
	 * with the vara ordered by nome, and each link's vara becomes an option.
	 */
	public List<SelectItem> selectVara(Long idOrgaoExecucao) {
		if (idOrgaoExecucao == null)
			return Collections.EMPTY_LIST;

		VaraOrgaoExecucao filtro = new VaraOrgaoExecucao();
		filtro.setOrgaoExecucao(new OrgaoExecucao());
		filtro.getOrgaoExecucao().setId(idOrgaoExecucao);
		filtro.setVara(new Vara());
		filtro.getVara().config().addOrderBy("nome");
		List<VaraOrgaoExecucao> objetos = recursosHumanosFacade.pesquisarVaraOrgaoExecucao(filtro);
		List<Vara> varas = new ArrayList<Vara>();
		for (VaraOrgaoExecucao varaOrgaoExecucao : objetos) {
			varas.add(varaOrgaoExecucao.getVara());
		}

		return super.select(varas, "{nome}");
	}

	/**
	 * Adds an order by nome to the caller's filter, re-sorts with OrgaoNomeComparator and passes
	 * titularidadesLong to the superclass select along with a label pattern that shows the
	 * instância.
	 */
	public List<SelectItem> selectOrgaoExecucao(OrgaoExecucao filtro, List<Long> titularidadesLong) {
		filtro.config().addOrderBy("nome");
		List<OrgaoExecucao> objetos = recursosHumanosFacade.pesquisarOrgaoExecucao(filtro);
		objetos = ordenaOrgaosExecucao(objetos);
		return super.select(objetos, "{nome} - {instancia}ª instância", titularidadesLong);
	}

	/**
	 * Sorts the list in place with OrgaoNomeComparator and returns the same list; null or empty
	 * input is returned untouched. A pair in which either name is null compares as equal.
	 */
	private List<OrgaoExecucao> ordenaOrgaosExecucao(List<OrgaoExecucao> objetos) {

		if (objetos == null || objetos.isEmpty())
			return objetos;
		final OrgaoNomeComparator comparator = new OrgaoNomeComparator();
		Collections.sort(objetos, new Comparator<OrgaoExecucao>() {
			@Override
			public int compare(OrgaoExecucao oe1, OrgaoExecucao oe2) {
				if (oe1.getNome() != null && oe2.getNome() != null) {
					return comparator.compare(oe1.getNome(), oe2.getNome());
				}
				return 0;
			}

		});
		return objetos;
	}


	/**
	 * All promotorias that pass the extinction restriction, with no entrância filter.
	 */
	public List<SelectItem> selectPromotoria() {

		Promotoria filtro = new Promotoria();
		filtro.config().addOrderBy("nome");
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		List<Promotoria> objetos = publicoFacade.pesquisarPromotoria(filtro);

		return super.select(objetos, "{nome} - {entrancia}ª Entrância");
	}

	/**
	 * Labels lead with the sigla; extinct órgãos are not filtered here, unlike in
	 * selectOrgaoAtivo.
	 */
	public List<SelectItem> selectOrgao(Orgao filtro) {

		filtro.config().addOrderBy("nome");
		List<Orgao> objetos = publicoFacade.pesquisarOrgao(filtro);

		return super.select(objetos, "{sigla} {nome}");
	}

	public List<SelectItem> selectOrgaoAtivo(Orgao filtro) {

		filtro.config().addOrderBy("nome");
		filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
		List<Orgao> objetos = publicoFacade.pesquisarOrgao(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * Funções restricted to tipo TIPO_FUNCAO, ordered by nome.
	 */
	public List<SelectItem> selectFuncao() {

		Funcao filtro = new Funcao();
		filtro.config().addOrderBy("nome");
		filtro.setTipo(Funcao.TIPO_FUNCAO);
		List<Funcao> objetos = recursosHumanosFacade.pesquisarFuncao(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * GrupoOrgao options come from recursosHumanosFacade here, while listaGrupoOrgaoByName
	 * searches through publicoFacade.
	 */
	public List<SelectItem> selectGrupoOrgao() {
		GrupoOrgao filtro = new GrupoOrgao();
		filtro.config().addOrderBy("nome");
		List<GrupoOrgao> objetos = recursosHumanosFacade.pesquisarGrupoOrgao(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * Forces ativo true and an order by nome onto the caller's filter.
	 */
	public List<SelectItem> selectGrupoAto(GrupoAto filtro) {
		filtro.setAtivo(true);
		filtro.config().addOrderBy("nome");
		List<GrupoAto> objetos = diarioOficialFacade.pesquisarGrupoAto(filtro);

		return super.select(objetos, "{nome}");
	}

	public List<SelectItem> selectGrupoAto() {
		GrupoAto filtro = new GrupoAto();
		return this.selectGrupoAto(filtro);
	}

	/**
	 * The autoridade lists differ only in function codes and in the option value. false makes the
	 * value the designation id, which is what preencherAutoridadeDefault expects; true makes it
	 * the servidor id.
	 */
	public List<SelectItem> selectAutoridadePGJ() {
		return this.selectAutoridadeInterno(false, Funcao.CODIGOMPS_REPRESENTANTE_PGJ);
	}

	public List<SelectItem> selectPromotoresCorregedores() {
		return this.selectAutoridadeInterno(true, Funcao.CODIGO_PROMOTORES_CORREGEDORES);

	}

	/**
	 * Same function code as selectAutoridadePGJ, but the option values are servidor ids.
	 */
	public List<SelectItem> selectServidorPGJ() {
		return this.selectAutoridadeInterno(true, Funcao.CODIGOMPS_REPRESENTANTE_PGJ);
	}

	/**
	 * Two function codes go into one IN restriction.
	 */
	public List<SelectItem> selectAutoridadeResenha() {
		return this.selectAutoridadeInterno(false, Funcao.CODIGOMP_2_SUBPROCURADOR_GERAL, Funcao.CODIGOMP_PROCURADOR_GERAL);
	}

	public List<SelectItem> selectAutoridadePortaria() {
		return this.selectAutoridadeInterno(false, Funcao.CODIGOMP_PROCURADOR_GERAL);
	}

	/**
	 * Current function designations: tipoDesignacao F, an act that is not republished and has a
	 * diário oficial, a dataInicial not after DateUtil.primeiroSegundo of now, and the
	 * NullOuMaiorOuIgualQue restriction on dataFinal. Ordered by person name, and each label joins
	 * the person's name and the function name.
	 */
	private List<SelectItem> selectAutoridadeInterno(boolean colocarIdDoServidor, Long... idFuncao) {

		Designacao filtro = new Designacao();
		filtro.setTipoDesignacao("F");
		filtro.setFuncao(new Funcao());
		filtro.setAto(new Ato());
		filtro.getAto().setRepublicado(false);
		filtro.getAto().config().addRestrictionNotNull("diarioOficial");
		filtro.config().addRestriction(Restrictions.le("dataInicial", DateUtil.primeiroSegundo(new Date())));
		filtro.config().addRestrictionNullOuMaiorOuIgualQue("dataFinal");
		// An empty varargs array adds no codigomp restriction, so designations of every function
		// are listed.
		if (idFuncao != null && idFuncao.length != 0)
			filtro.getFuncao().config().addRestrictionIn("codigomp", idFuncao);

		if (filtro.getServidor() == null)
			filtro.setServidor(new Servidor());
		filtro.getServidor().setPessoaFisica(new PessoaFisica());
		filtro.getServidor().getPessoaFisica().config().addOrderBy("nome");

		List<Designacao> objetos = diarioOficialFacade.pesquisarDesignacao(filtro);

		List<SelectItem> select = new ArrayList<SelectItem>();
		// One option per designation, so a person who holds two matching functions appears twice,
		// once for each function.
		for (Designacao desig : objetos) {
			Long id = null;
			if (colocarIdDoServidor)
				id = desig.getServidor().getId();
			else
				id = desig.getId();
			SelectItem item = new SelectItem(id, Bean.objExpression(desig, "{servidor.pessoaFisica.nome} - {funcao.nome}"));
			select.add(item);
		}
		return select;
	}

	/**
	 * Active members of any cargo whose type is M, ordered by name.
	 */
	public List<SelectItem> selectOutrosMembros() {
		Servidor filtro = new Servidor();
		filtro.setCargo(new Cargo());
		filtro.getCargo().setTipoCargo(new TipoCargo());
		filtro.getCargo().getTipoCargo().setTipo(MEMBRO);
		filtro.setAtivo("A");
		filtro.setPessoaFisica(new PessoaFisica());
		filtro.getPessoaFisica().config().addOrderBy("nome");
		List<Servidor> objetos = publicoFacade.pesquisarServidor(filtro);

		return super.select(objetos, "{pessoaFisica.nome}");
	}

	/**
	 * Runs two queries: first the single Cargo with the procurador code and the member type, then
	 * that entity becomes the cargo filter for active servidores.
	 */
	public List<SelectItem> selectProcuradores() {
		Servidor filtro = new Servidor();
		Cargo cargoProcurador = new Cargo();
		cargoProcurador.setCodigomp(Cargo.CODIGOMP_PROCURADOR);
		cargoProcurador.setTipoCargo(new TipoCargo());
		cargoProcurador.getTipoCargo().setTipo(MEMBRO);
		Cargo cargo = recursosHumanosFacade.pesquisarUmCargo(cargoProcurador);
		filtro.setCargo(cargo);
		filtro.setAtivo("A");
		filtro.setPessoaFisica(new PessoaFisica());
		filtro.getPessoaFisica().config().addOrderBy("nome");
		List<Servidor> objetos = publicoFacade.pesquisarServidor(filtro);

		return super.select(objetos, "{pessoaFisica.nome} - {cargo.nome}");
	}


	/**
	 * Current titular designations. Unlike selectAutoridadeInterno, the end date uses explicit
	 * Restrictions (null, or on or after the current time), and no function code or ordering is
	 * applied.
	 */
	public List<SelectItem> selectTitulares() {
		Designacao filtro = new Designacao();
		filtro.setTipoDesignacao(Funcao.TITULAR);
		filtro.setFuncao(new Funcao());
		filtro.setAto(new Ato());
		filtro.getAto().setRepublicado(false);
		filtro.getAto().config().addRestrictionNotNull("diarioOficial");
		filtro.config().addRestriction(Restrictions.le("dataInicial", DateUtil.primeiroSegundo(new Date())));
		filtro.config().addRestriction(Restrictions.or(Restrictions.isNull("dataFinal"), Restrictions.ge("dataFinal", new Date())));
		List<Designacao> objetos = diarioOficialFacade.pesquisarDesignacao(filtro);
		return super.select(objetos, "{servidor.pessoaFisica.nome}");
	}

	public List<SelectItem> selectEscopo() {

		Escopo filtro = new Escopo();
		filtro.config().addOrderBy("nome");
		List<Escopo> objetos = diarioOficialFacade.pesquisarEscopo(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * Diário oficial document types; forces ativo true onto the caller's filter.
	 */
	public List<SelectItem> selectTipoDocumentoOutrosAtos(mppb.diariooficial.model.entities.TipoDocumento filtro) {
		filtro.setAtivo(true);
		filtro.config().addOrderBy("nome");
		List<mppb.diariooficial.model.entities.TipoDocumento> objetos = diarioOficialFacade.pesquisarTipoDocumento(filtro);
		return super.select(objetos, "{nome}");
	}

	public List<SelectItem> selectTipoDocumentoOutrosAtos() {
		return this.selectTipoDocumentoOutrosAtos(new mppb.diariooficial.model.entities.TipoDocumento());
	}

	/**
	 * Two fixed groups, Ativos then Inativos, each built from its own query ordered by nome. Both
	 * groups are added even when empty, unlike in createSelectOrgaoExecucao. A type whose ativo
	 * matches neither query appears in no group.
	 */
	public List<SelectItem> selectTipoDocumentoTodos() {
		List<SelectItem> items = new ArrayList<SelectItem>();
		mppb.diariooficial.model.entities.TipoDocumento filtro = new mppb.diariooficial.model.entities.TipoDocumento();
		filtro.config().addOrderBy("nome");
		filtro.setAtivo(true);
		List<mppb.diariooficial.model.entities.TipoDocumento> ativos = diarioOficialFacade.pesquisarTipoDocumento(filtro);

		filtro = new mppb.diariooficial.model.entities.TipoDocumento();
		filtro.config().addOrderBy("nome");
		filtro.setAtivo(false);
		List<mppb.diariooficial.model.entities.TipoDocumento> inativos = diarioOficialFacade.pesquisarTipoDocumento(filtro);

		SelectItemGroup grupo = new SelectItemGroup("Ativos");
		// The array is sized from the result and filled by a running index, so its length equals
		// the item count.
		SelectItem[] itemsArray = new SelectItem[ativos.size()];
		int i = 0;
		for (mppb.diariooficial.model.entities.TipoDocumento tipoDocumento : ativos) {
			SelectItem item = new SelectItem(tipoDocumento.getId(), tipoDocumento.getNome());
			itemsArray[i] = item;
			i++;
		}
		grupo.setSelectItems(itemsArray);
		items.add(grupo);

		grupo = new SelectItemGroup("Inativos");
		itemsArray = new SelectItem[inativos.size()];
		i = 0;
		for (mppb.diariooficial.model.entities.TipoDocumento tipoDocumento : inativos) {
			SelectItem item = new SelectItem(tipoDocumento.getId(), tipoDocumento.getNome());
			itemsArray[i] = item;
			i++;
		}
		grupo.setSelectItems(itemsArray);
		items.add(grupo);
		return items;
	}

	public List<SelectItem> selectTipoDocumento() {
		mppb.diariooficial.model.entities.TipoDocumento filtro = new mppb.diariooficial.model.entities.TipoDocumento();
		filtro.setAtivo(true);
		return selectTipoDocumentoInterno(filtro);
	}

	/**
	 * Adds an order by nome to the caller's filter; no ativo is forced here, so the caller decides
	 * it.
	 */
	public List<SelectItem> selectTipoDocumentoInterno(mppb.diariooficial.model.entities.TipoDocumento filtro) {

		filtro.config().addOrderBy("nome");
		List<mppb.diariooficial.model.entities.TipoDocumento> objetos = diarioOficialFacade.pesquisarTipoDocumento(filtro);

		return super.select(objetos, "{nome}");
	}

	/**
	 * Joins the matrícula and the upper-cased name of each efeito's servidor, separated by a comma
	 * and a space. An efeito with no servidor adds an empty entry but keeps its separator, and a
	 * missing matrícula leaves a leading space. Example: efeitos (123, Ana) and then one with no
	 * servidor give 123 ANA followed by a comma and a space. Null or empty efeitos return null.
	 */
	public String getNomesServidores(Ato ato) {

		if (ato.getEfeitos() == null || ato.getEfeitos().isEmpty())
			return null;
		StringBuilder texto = new StringBuilder();

		int i = 0;
		for (Efeito efeito : ato.getEfeitos()) {
			Servidor servidor = efeito.getServidor();
			String servidorStr = "";
			if (servidor != null) {
				servidorStr = (servidor.getMatricula() != null ? servidor.getMatricula() : "") + " " + servidor.getPessoaFisica().getNome().toUpperCase();
			}
			texto.append(servidorStr);
			// The separator follows each entry except the last, judged by position against the
			// list size.
			if (i != ato.getEfeitos().size() - 1) {
				texto.append(", ");
			}
			i++;
		}
		return texto.toString();

	}

	/**
	 * Active, non-specific natures, labelled by name only.
	 */
	public List<SelectItem> selectNaturezaAtoNaoEspecifico() {
		return selectNaturezaAtoInterno(false, "{nome}", true);
	}

	/**
	 * Same as above, on the caller's filter, which is modified in place.
	 */
	public List<SelectItem> selectNaturezaAtoNaoEspecifico(NaturezaAto filtro) {
		return selectNaturezaAtoInterno(filtro, false, "{nome}", true);
	}

	public List<SelectItem> selectNaturezaAto() {
		return this.selectNaturezaAto(true);
	}

	/**
	 * The null binds to especifico in the three-argument overload, so a fresh NaturezaAto is used
	 * and no especifico filter is set; labels append the id as the code.
	 */
	public List<SelectItem> selectNaturezaAto(boolean ativo) {
		return selectNaturezaAtoInterno(null, "{nome} (Cod: {id})", ativo);
	}

	/**
	 * A null especifico leaves that field of the filter as it was; ativo is always written, null
	 * included.
	 */
	private List<SelectItem> selectNaturezaAtoInterno(NaturezaAto filtro, Boolean especifico, String properties, Boolean ativo) {

		if (especifico != null) {
			filtro.setEspecifico(especifico);
		}
		filtro.setAtivo(ativo);
		filtro.config().addOrderBy("nome");
		List<NaturezaAto> objetos = diarioOficialFacade.pesquisarNaturezaAto(filtro);

		return super.select(objetos, properties);
	}

	private List<SelectItem> selectNaturezaAtoInterno(Boolean especifico, String properties, Boolean ativo) {
		return this.selectNaturezaAtoInterno(new NaturezaAto(), especifico, properties, ativo);
	}

	/**
	 * Request action: reads baixar_id, renders the act and sends it as Ato.pdf. A missing or
	 * non-numeric id throws from the Long constructor. Returning null keeps JSF on the current
	 * view.
	 */
	public String baixar() throws Exception {
		String idStr = super.getParam("baixar_id");
		Long id = new Long(idStr);
		byte[] bytes = this.baixarAtoDiario(id);
		BaseBackingBeanV2.setBytes(bytes, "application/pdf", "Ato.pdf");
		return null;
	}

	/**
	 * Builds the act PDF. One parameter map is shared by the layout methods, the act text gets
	 * bold markup for the PGJ heading and for the first efeito's person, the document type picks
	 * the Jasper layout, and an attached PDF is appended at the end.
	 */
	public byte[] baixarAtoDiario(Long id) {
		Map parametros = new HashMap();

		parametros.put("ATO_ID", id);

		// The report directory comes from the classpath URL. IMAGEM_PATH here is the directory
		// followed by images with no separator added, and NOME_LOGO is built from it before any
		// layout method runs.
		URL reportURL = ResourceUtil.getResource("classpath:/reports");
		String reportDir = reportURL.getFile();
		parametros.put("REPORT_PATH", reportDir);
		parametros.put("IMAGEM_PATH", reportDir + "images");

		parametros.put("NOME_LOGO", parametros.get("IMAGEM_PATH") + "/logo_rel_ato_legal.jpg");
		Ato ato = diarioOficialFacade.pesquisarUmAto(new Ato(new Long(id)));
		String texto = ato.getTexto();
		// Wraps the PGJ heading in a Jasper bold style tag; replaceAll reads the heading as a
		// regular expression, in which each of its characters matches literally.
		texto = texto.replaceAll("O PROCURADOR-GERAL DE JUSTIÇA DO ESTADO DA PARAÍBA", "<style isBold=\"true\">O PROCURADOR-GERAL DE JUSTIÇA DO ESTADO DA PARAÍBA</style>");

		PessoaFisica pessoaFisica = null;
		if (ato.getEfeitos() != null && ato.getEfeitos().size() > 0 && ato.getEfeitos().get(0).getServidor() != null) {
			// Only the first efeito's person is highlighted, when that efeito has a servidor.
			pessoaFisica = ato.getEfeitos().get(0).getServidor().getPessoaFisica();
		}
		if (pessoaFisica != null) {
			// Only an upper-case occurrence of the person's name is replaced, and the bold tag
			// shows the name in its stored casing.
			texto = texto.replaceAll(pessoaFisica.getNome().toUpperCase(), "<style isBold=\"true\">" + pessoaFisica.getNome() + "</style>");
		}
		byte[] bytes = null;
		// Layout by type id: ato, portaria or resenha. Any other type uses the portaria layout
		// when the act is republished and the generic report otherwise.
		try {
			mppb.diariooficial.model.entities.TipoDocumento tipoDocumento = ato.getTipoDocumento();
			if (tipoDocumento.getId().equals(mppb.diariooficial.model.entities.TipoDocumento.TIPO_DOCUMENTO_ATO)) {
				bytes = baixarAto(ato, texto, parametros);
			} else if (tipoDocumento.getId().equals(mppb.diariooficial.model.entities.TipoDocumento.TIPO_DOCUMENTO_PORTARIA)) {
				bytes = baixarResolveCumprase(ato, texto, parametros);
			} else if (tipoDocumento.getId().equals(mppb.diariooficial.model.entities.TipoDocumento.TIPO_DOCUMENTO_RESENHA)) {
				bytes = baixarResenha(ato, texto, parametros);
			} else if (ato.getRepublicado()) {
				bytes = baixarResolveCumprase(ato, texto, parametros);
			} else {
				bytes = baixarGenerico(ato, texto, parametros);
			}
		} catch (Exception e) {
			try {
				bytes = baixarGenerico(ato, texto, parametros);
			} catch (Exception e1) {
				throw new SystemException(e1);
			}
		}

		try {
			// With an attachment, the report bytes and then the attachment bytes are concatenated,
			// in that order, through a temporary file.
			if (ato.getAnexo() != null) {
				List<InputStream> listaBytes = new ArrayList<InputStream>();
				listaBytes.add(new ByteArrayInputStream(bytes));
				listaBytes.add(new ByteArrayInputStream(ato.getAnexo()));
				File tmp = File.createTempFile("processador", "atodiario");
				try {
					FileOutputStream out = new FileOutputStream(tmp);
					try {
						PDFUtil.concatPDFs(listaBytes, out, false, null);
					} finally {
						// The stream is closed before the file is read back, so the concatenated
						// bytes are fully written; the outer finally deletes the temp file even
						// when concatenation fails.
						out.close();
					}
					bytes = FileUtil.convertFileToByteArray(tmp);
				} finally {
					tmp.delete();
				}
			}
			return bytes;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	@SuppressWarnings("unused")
	private byte[] baixarRepublicado(Ato ato, String texto, Map parametros) throws Exception {

		return null;
	}

	@SuppressWarnings("unchecked")
	private byte[] baixarGenerico(Ato ato, String texto, Map parametros) throws Exception {

		// Overwrites ATO_ID, REPORT_PATH and IMAGEM_PATH (now with a slash before images) and adds
		// banner; NOME_LOGO keeps the value computed earlier.
		parametros.put("ATO_ID", ato.getId());
		URL reportURL = ResourceUtil.getResource("classpath:/reports");
		String reportDir = reportURL.getFile();
		parametros.put("REPORT_PATH", reportDir);
		parametros.put("IMAGEM_PATH", reportDir + "/images");
		parametros.put("banner", parametros.get("IMAGEM_PATH") + "/bannerDO.jpg");
		byte[] bytes = ReportUtil.imprimirRelatorioBytes("classpath:/reports/rel_ato_texto_legal_generico.jasper", parametros);
		return bytes;
	}

	@SuppressWarnings("unchecked")
	private byte[] baixarResenha(Ato ato, String texto, Map parametros) throws Exception {

		// Resenha layout: the body text is rebuilt from the efeitos by the facade instead of being
		// taken from texto, then bolded around RESOLVE.
		parametros.put("NUMERO_ATO", ato.getNumero());

		parametros.put("TIPODOCUMENTO", ato.getTipoDocumento().getNome().toUpperCase());
		Designacao desigancao = diarioOficialFacade.pesquisarUmaDesignacao(new Designacao(ato.getAutoridade().getId()));
		PessoaFisica pessoa = desigancao.getServidor().getPessoaFisica();

		// carregaMembroFuncao writes MEMBRO again further down, so its value replaces this one.
		parametros.put("MEMBRO", pessoa.getNome());
		texto = diarioOficialFacade.getTextoResenha(ato.getEfeitos(), true);
		texto = this.setNegritoResolve(texto);
		parametros.put("ATO", texto);
		this.carregaMembroFuncao(parametros, ato);

		parametros.put("DATA", ato.getDataEfeito());
		// A null incorrecao counts as false.
		parametros.put("INCORRECAO", ato.getIncorrecao() != null && ato.getIncorrecao() == true);
		byte[] bytes = ReportUtil.imprimirRelatorioBytesEmptyDataSource("classpath:/reports/rel_resenha_texto_legal.jasper", parametros);
		return bytes;
	}

	@SuppressWarnings("unchecked")
	private byte[] baixarResolveCumprase(Ato ato, String texto, Map parametros) throws Exception {

		// Portaria-style layout; automatic acts go to the tab-based split. Other acts split at
		// RESOLVE or its spaced form, and the body ends at CUMPRA-SE or at the republication
		// marker, dropping the text after it. Example: Header RESOLVE: art. 1 CUMPRA-SE gives the
		// header Header and the body RESOLVE: art. 1.
		if (ato.getAutomatico())
			return this.baixarResolveCumpraseAutomatico(ato, texto, parametros);

		int indexResolve = texto.toUpperCase().indexOf("RESOLVE");
		if (indexResolve == -1) {
			indexResolve = texto.toUpperCase().indexOf("R E S O L V E");
		}
		int indexCumprase = texto.toUpperCase().indexOf("CUMPRA-SE");
		if (indexCumprase == -1) {
			indexCumprase = texto.toUpperCase().indexOf("REPUBLICADO POR INCORREÇÃO(*)");
		}
		// When neither RESOLVE form is present the index is -1 and substring throws, which sends
		// baixarAtoDiario to the generic report.
		String cabecalhoAto = texto.substring(0, indexResolve);
		String corpoAto = "";
		if (indexCumprase == -1) {
			corpoAto = texto.substring(indexResolve, texto.length());
		} else {
			corpoAto = texto.substring(indexResolve, indexCumprase);
		}

		corpoAto = this.setNegritoResolve(corpoAto);

		String assinatura1 = "";
		String assinatura2 = "";
		// Acts republished because of an error sign with the republication note alone; other acts
		// sign with CUMPRA-SE and PUBLIQUE-SE.
		if (ato.getIncorrecao()) {
			assinatura1 = "Republicado por incorreção(*)";
			assinatura2 = "";
		} else {
			assinatura1 = "CUMPRA-SE";
			assinatura2 = "PUBLIQUE-SE";
		}
		parametros.put("ASSINATURA1", assinatura1);
		parametros.put("ASSINATURA2", assinatura2);

		parametros.put("NUMERO_ATO", ato.getNumero());
		parametros.put("CABECALHO", cabecalhoAto);
		parametros.put("ATO", corpoAto);
		parametros.put("TIPODOCUMENTO", ato.getTipoDocumento().getNome().toUpperCase());
		this.carregaMembroFuncao(parametros, ato);

		parametros.put("DATA", ato.getDataEfeito());
		byte[] bytes = ReportUtil.imprimirRelatorioBytesEmptyDataSource("classpath:/reports/rel_portaria_texto_legal.jasper", parametros);
		return bytes;
	}

	@SuppressWarnings("unchecked")
	private byte[] baixarResolveCumpraseAutomatico(Ato ato, String texto, Map parametros) throws Exception {

		// Automatic acts: the body runs from the first plain RESOLVE to the last tab, or to the
		// end when there is no tab, and the text after the last tab is left out. Example: Header
		// RESOLVE x, a tab, then y gives the body RESOLVE x. A last tab placed before RESOLVE
		// makes substring throw and triggers the generic fallback.
		int indexResolve = texto.toUpperCase().indexOf("RESOLVE");
		int indexSeparador = texto.toUpperCase().lastIndexOf("\t");
		if (indexSeparador == -1) {
			indexSeparador = texto.length();
		}
		String cabecalhoAto = texto.substring(0, indexResolve);
		String corpoAto = texto.substring(indexResolve, indexSeparador);

		corpoAto = this.setNegritoResolve(corpoAto);

		String assinatura1 = "";
		String assinatura2 = "";
		if (ato.getIncorrecao()) {
			assinatura1 = "Republicado por incorreção(*)";
			assinatura2 = "";
		} else {
			assinatura1 = "CUMPRA-SE";
			assinatura2 = "PUBLIQUE-SE";
		}
		parametros.put("ASSINATURA1", assinatura1);
		parametros.put("ASSINATURA2", assinatura2);

		parametros.put("NUMERO_ATO", ato.getNumero());
		parametros.put("CABECALHO", cabecalhoAto);
		parametros.put("ATO", corpoAto);
		parametros.put("TIPODOCUMENTO", ato.getTipoDocumento().getNome().toUpperCase());
		this.carregaMembroFuncao(parametros, ato);

		parametros.put("DATA", ato.getDataEfeito());
		byte[] bytes = ReportUtil.imprimirRelatorioBytesEmptyDataSource("classpath:/reports/rel_portaria_texto_legal.jasper", parametros);
		return bytes;
	}

	/**
	 * Sets MEMBRO and FUNCAO. The person is the acting authority when one is set, and otherwise
	 * the servidor of the authority designation. The function name always comes from the
	 * designation looked up by the authority's id, with EM EXERCÍCIO appended in the acting case.
	 * Example: with an acting authority and function X, FUNCAO becomes X EM EXERCÍCIO.
	 */
	private void carregaMembroFuncao(Map parametros, Ato ato) {
		Servidor autoridade = null;
		if (ato.getAutoridadeEmExercicio() != null)
			autoridade = ato.getAutoridadeEmExercicio();
		else
			autoridade = ato.getAutoridade().getServidor();
		Designacao designacao = diarioOficialFacade.pesquisarUmaDesignacao(new Designacao(ato.getAutoridade().getId()));
		PessoaFisica pessoa = autoridade.getPessoaFisica();

		parametros.put("MEMBRO", pessoa.getNome());
		String funcao = designacao.getFuncao().getNome();
		if (ato.getAutoridadeEmExercicio() != null)
			funcao = designacao.getFuncao().getNome() + " EM EXERCÍCIO";
		else
			funcao = designacao.getFuncao().getNome();

		parametros.put("FUNCAO", funcao);
	}

	@SuppressWarnings("unchecked")
	private byte[] baixarAto(Ato ato, String texto, Map parametros) throws Exception {

		// Ato layout: the same RESOLVE-to-last-tab split as the automatic portaria, but both
		// header and body get bold markup, and REPUBLICADO carries incorrecao in place of
		// signature lines.
		int indexResolve = texto.toUpperCase().indexOf("RESOLVE");
		int indexSeparador = texto.toUpperCase().lastIndexOf("\t");
		if (indexSeparador == -1)
			indexSeparador = texto.length();
		String cabecalhoAto = texto.substring(0, indexResolve);
		String corpoAto = texto.substring(indexResolve, indexSeparador);

		cabecalhoAto = this.setNegritoResolve(cabecalhoAto);
		corpoAto = this.setNegritoResolve(corpoAto);

		parametros.put("NUMERO_ATO", ato.getNumero());
		parametros.put("CABECALHO", cabecalhoAto);
		parametros.put("ATO", corpoAto);
		parametros.put("REPUBLICADO", ato.getIncorrecao());
		parametros.put("TIPODOCUMENTO", ato.getTipoDocumento().getNome().toUpperCase());
		this.carregaMembroFuncao(parametros, ato);
		parametros.put("DATA", ato.getDataEfeito());
		byte[] bytes = ReportUtil.imprimirRelatorioBytesEmptyDataSource("classpath:/reports/rel_ato_texto_legal.jasper", parametros);
		return bytes;
	}

	/**
	 * Bolds RESOLVE in both spellings and renders each as the spaced form. The spaced form is
	 * replaced first because its output has no plain RESOLVE, so the second pass leaves it alone;
	 * in the reverse order the first pass's output would be wrapped a second time.
	 */
	private String setNegritoResolve(String texto) {
		texto = texto.replaceAll("R E S O L V E", "<style isBold=\"true\">R E S O L V E</style>");
		texto = texto.replaceAll("RESOLVE", "<style isBold=\"true\">R E S O L V E</style>");
		return texto;
	}

	/**
	 * Preselects the authority when there is exactly one option. The value is read as a
	 * designation id, which matches lists built with colocarIdDoServidor false; zero or several
	 * options leave the act untouched.
	 */
	public void preencherAutoridadeDefault(List<SelectItem> select, Ato ato) {
		if (select != null && select.size() == 1) {
			Long autoridadeId = (Long) select.get(0).getValue();
			ato.setAutoridade(new Designacao(autoridadeId));
		}
	}

	/**
	 * Uses the caller's filter as it is, with no ordering added; the next two methods do the same.
	 */
	public List<SelectItem> selectTipoFormulario(TipoFormulario filtro) {
		List<TipoFormulario> list = protocoloFacade.pesquisarTipoFormulario(filtro);
		return super.select(list, "{nome}");
	}

	public List<SelectItem> selectGrupoMovimento(GrupoMovimento filtro) {
		List<GrupoMovimento> list = taxonomiaFacade.pesquisarGrupoMovimento(filtro);
		return super.select(list, "{nome}");
	}

	public List<SelectItem> selectTipoDocumento(TipoDocumento filtro) {
		List<TipoDocumento> list = protocoloFacade.pesquisarTipoDocumento(filtro);
		return super.select(list, "{nome}");
	}

	/**
	 * Adds ordering by descricao to the caller's filter; createSelectPreferencial below searches
	 * the same entity without adding any ordering.
	 */
	public List<SelectItem> selectPreferencial(Preferencial filtro) {
		filtro.config().addOrderBy("descricao");
		List<Preferencial> list = protocoloFacade.pesquisarPreferencial(filtro);
		return super.select(list, "{descricao}");
	}

	/**
	 * Municipality autocomplete fixed to the state ESTADO_PARAIBA; only id and nome are copied.
	 */
	public List<Municipio> listaMunicipiParaibaByName(Object suggestion) {
		suggestion = StringUtils.strip((String) suggestion);
		if (!validSuggestion(suggestion))
			return Collections.EMPTY_LIST;
		Municipio filtro = new Municipio();

		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		filtro.config().setMaxResults(100);
		if (!suggestion.equals("")) {
			filtro.setNome((String) suggestion);
		}
		filtro.setEstado(new Estado(Estado.ESTADO_PARAIBA));
		List<Municipio> list = publicoFacade.pesquisarMunicipio(filtro);
		return super.copyPropertiesList(list, new String[] { "id", "nome" });
	}

	/**
	 * All municipalities of that state, ordered by nome, with no paging setting changed.
	 */
	public List<SelectItem> selectMunicipiosParaiba() {
		Municipio filtro = new Municipio();
		filtro.setEstado(new Estado(Estado.ESTADO_PARAIBA));
		filtro.config().addOrderBy("nome");
		List<Municipio> list = publicoFacade.pesquisarMunicipio(filtro);
		return super.select(list, "{nome}");
	}

	/**
	 * Each label shows the movement code in parentheses, then up to three ancestor names from the
	 * outermost inward, then the movement's own name.
	 */
	public List<SelectItem> selectMovimento(Movimento filtro) {
		List<Movimento> list = taxonomiaFacade.pesquisarMovimento(filtro);
		return super.select(list, "({codMovimento}) {itemPai.itemPai.itemPai.nome} {itemPai.itemPai.nome} {itemPai.nome} {nome}");
	}

	/**
	 * Delegates with a null metaInfo, which selects the one-argument geraPDF.
	 */
	public void baixarProtocolo(Long id) throws Exception {
		baixarProtocolo(id, null);
	}
	
	/**
	 * GED file download with the stored MIME type. Unlike baixarProtocolo, failures here reach the
	 * caller, and missing bytes raise SystemException.
	 */
	public void baixarArquivoGED(Long id) throws Exception {
		Arquivo arquivo = gedFacade.pesquisarUmArquivo(new Arquivo(id));
		baixarArquivo(arquivo.getBytes(), arquivo.getNomeArquivo(), arquivo.getMimeType());
	}

	/**
	 * Failures, missing bytes included, go to addException instead of being thrown. metaInfo true
	 * asks geraPDF for the non-principal file and false for the principal one.
	 */
	public void baixarProtocolo(Long id, Boolean metaInfo) throws Exception {
		try {
			Protocolo protocolo = protocoloFacade.pesquisarUmProtocolo(new Protocolo(id));
			Arquivo arquivo = null;

			if (metaInfo == null) {
				arquivo = protocoloFacade.geraPDF(protocolo);
			}
			else {
				boolean isPrincipal = !metaInfo;
				arquivo = protocoloFacade.geraPDF(protocolo, isPrincipal);
			}
			baixarArquivo(arquivo.getBytes(), arquivo.getNomeArquivo());
		} catch (Exception e) {
			super.addException(e);
		}
	}

	/**
	 * Downloads a document's PDF, named after its type plus its number with slashes turned into
	 * hyphens. Example: type Oficio and number 15/7 give Oficio-15-7.pdf. Errors go to
	 * addException.
	 */
	public void visualizarPDF(Documento documento) throws Exception {
		try {
			byte[] bytes = protocoloFacade.recuperaPDFDocumento(documento);
			String nomeArquivo = documento.getTipoDocumento().getNome();
			if (documento.getNumeracao() != null) {
				nomeArquivo += "-" + documento.getNumeracao().getNumero().replaceAll("/", "-");
			}
			baixarArquivo(bytes, nomeArquivo + ".pdf");
		} catch (Exception e) {
			super.addException(e);
		}
	}

	/**
	 * Null bytes raise SystemException before anything is sent; otherwise the bytes go out through
	 * BaseBackingBeanV2.setBytes with the given MIME type and file name.
	 */
	private void baixarArquivo(byte[] bytes, String nomeArquivo, String mimetype) {
		if(bytes==null){
			throw new SystemException("Arquivo não encontrado.");
		}
		BaseBackingBeanV2.setBytes(bytes, mimetype, nomeArquivo);
	}

	private void baixarArquivo(byte[] bytes, String nomeArquivo) {
		baixarArquivo(bytes, nomeArquivo, "application/pdf");
	}

	/**
	 * Lists the interested-party types of the matching items; the caller's filter gets a fresh
	 * TipoInteressado ordered by nome. There is one option per item, so a type shared by several
	 * items repeats. The label notes the active or passive pole, and other tipoAtivo values get no
	 * suffix.
	 */
	public List<SelectItem> selectTipoInteressado(TipoInteressadoItem filtro) {
		filtro.setTipoInteressado(new TipoInteressado());
		filtro.getTipoInteressado().config().addOrderBy("nome");
		List<TipoInteressadoItem> list = protocoloFacade.pesquisarTipoInteressadoItem(filtro);
		List<TipoInteressado> tipoInteressados = new ArrayList<TipoInteressado>();
		for (TipoInteressadoItem tipoInteressadoItem : list) {
			tipoInteressados.add(tipoInteressadoItem.getTipoInteressado());
		}
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (TipoInteressado tipoInteressado : tipoInteressados) {
			String tipoAtivo = "";
			if (tipoInteressado.getTipoAtivo().equals(TipoInteressado.TIPOATIVO_ATIVO)) {
				tipoAtivo = " (Pólo ativo)";
			} else if (tipoInteressado.getTipoAtivo().equals(TipoInteressado.TIPOATIVO_PASSIVO)) {
				tipoAtivo = " (Pólo passivo)";
			}
			SelectItem item = new SelectItem(tipoInteressado.getId(), tipoInteressado.getNome() + tipoAtivo);
			itens.add(item);
		}
		return itens;
	}

	/**
	 * Tributo options labelled by sigla, from a search with an empty filter and no ordering.
	 */
	public List<SelectItem> createSelectTributo() {
		List<AbstractEntity> entidades = persistenceService.pesquisar(new Tributo());
		return super.select(entidades, "{sigla}");
	}

	public List<SelectItem> createSelectSegmento() {
		List<AbstractEntity> entidades = persistenceService.pesquisar(new Segmento());
		return super.select(entidades, "{nome}");
	}

	/**
	 * Searches with the caller's filter as given and adds no ordering, unlike selectPreferencial.
	 */
	public List<SelectItem> createSelectPreferencial(Preferencial filtro) {
		List<AbstractEntity> entidades = persistenceService.pesquisar(filtro);
		return super.select(entidades, "{descricao}");
	}

	/**
	 * This method and the next order by descricao before the generic search.
	 */
	public List<SelectItem> createTipoAcordaoTCE() {
		TipoAcordaoTCE filtro = new TipoAcordaoTCE();
		filtro.config().addOrderBy("descricao");
		List<AbstractEntity> entidades = persistenceService.pesquisar(filtro);
		return super.select(entidades, "{descricao}");
	}

	public List<SelectItem> createSelectTipoVolumeFisico() {
		TipoVolumeFisico filtro = new TipoVolumeFisico();
		filtro.config().addOrderBy("descricao");
		List<AbstractEntity> tipos = persistenceService.pesquisar(filtro);
		return super.select(tipos, "{descricao}");
	}

}
