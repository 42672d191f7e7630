/*
 * Saves execution bodies after checking their substitutes, and builds the ordered list of bodies
 * in force plus lists of designations by type. A save rejects repeated substitute ids and then
 * hands the entity to FuncaoService, which strips and checks the name before persisting. The
 * in-force list is queried, sorted by promotoria order and classification, then re-sorted by name
 * inside each classification run with OrgaoNomeComparator. The substitute and titular lists read
 * designation ids from a SQL view and then load those designations through DesignacaoService.
 */
package mppb.recursoshumanos.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.publico.model.entities.Promotoria;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.helper.OrgaoNomeComparator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class OrgaoExecucaoService extends AbstractEntityService<OrgaoExecucao> {

    @Autowired
    private FuncaoService funcaoService;

    @Autowired
    private DesignacaoService designacaoService;

    @Override
    public Long salvar(OrgaoExecucao orgaoExecucao) {
	// OrgaoExecucao is passed to FuncaoService.salvar as a Funcao, so the substitute check comes
	// first and the name check and save follow there.
	verificaSubstitutos(orgaoExecucao);
	return funcaoService.salvar(orgaoExecucao);
    }

    private void verificaSubstitutos(OrgaoExecucao orgaoExecucao) {
	OrgaoExecucao substituto1 = orgaoExecucao.getOrgaoExecucaoSubstituto1();
	OrgaoExecucao substituto2 = orgaoExecucao.getOrgaoExecucaoSubstituto2();
	OrgaoExecucao substituto3 = orgaoExecucao.getOrgaoExecucaoSubstituto3();

	// Empty slots and unsaved substitutes are skipped, so only ids of existing bodies are
	// compared.
	List<Long> ids = new ArrayList<Long>();

	if (substituto1 != null && substituto1.hasValidID()) {
	    ids.add(substituto1.getId());
	}

	if (substituto2 != null && substituto2.hasValidID()) {
	    ids.add(substituto2.getId());
	}

	if (substituto3 != null && substituto3.hasValidID()) {
	    ids.add(substituto3.getId());
	}

	verificaRepetidos(ids);
    }

    private void verificaRepetidos(List<Long> ids) {
	// Counts each id; for example, [5, 7, 5] gives 5 to 2 and 7 to 1, and the count of 2 throws.
	Map<Long, Integer> count = new HashMap<Long, Integer>();

	for (Long id : ids) {
	    Integer quantos = count.get(id);
	    if (quantos == null) {
		quantos = 0;
	    }
	    quantos++;
	    count.put(id, quantos);
	}

	for (Long id : count.keySet()) {
	    Integer quantos = count.get(id);
	    if (quantos > 1) {
		throw new BusinessRuleException("Os órgãos de execução substitutos devem ser diferentes entre si.");
	    }
	}

    }

    public Class entityClass() {
	return OrgaoExecucao.class;
    }

    public List<OrgaoExecucao> pesquisarOrgaoExecucaoEmVigor() {
	OrgaoExecucao filtro = new OrgaoExecucao();
	filtro.setExcluido(false);
	filtro.setPromotoria(new Promotoria());
	filtro.getPromotoria().config().addOrderBy("nome");
	filtro.config().addRestrictionNullOuMaiorQue("dataExtincao");
	List<OrgaoExecucao> list = pesquisar(filtro);
	// The order of these two passes matters, because the second relies on entries of one
	// classification already being adjacent.
	list = ordenaClassificacao(list);
	list = ordenaOrgaoDeExecucaoPorClassificacao(list);
	return list;
    }

    // ordem da promotoria decrescente, depois id da promotoria e id da classificação crescentes
    private List<OrgaoExecucao> ordenaClassificacao(List<OrgaoExecucao> list) {
	Collections.sort(list, new Comparator<OrgaoExecucao>() {
	    public int compare(OrgaoExecucao o1, OrgaoExecucao o2) {

		// Every result needs a promotoria with a non-null ordem and id and a classification with a
		// non-null id, or unboxing here throws NullPointerException. For example, ordens 3 and 1
		// put the 3 first.
		Long ordem1 = new Long(o1.getPromotoria().getOrdem().longValue());
		Long ordem2 = new Long(o2.getPromotoria().getOrdem().longValue());

		if (ordem1 > ordem2) {
		    return -1;
		} else if (ordem1 < ordem2) {
		    return 1;
		}

		Long idPromotoria1 = o1.getPromotoria().getId();
		Long idPromotoria2 = o2.getPromotoria().getId();
		if (idPromotoria1 > idPromotoria2) {
		    return 1;
		} else if (idPromotoria1 < idPromotoria2) {
		    return -1;
		}

		Long idClassificacao1 = o1.getClassificacao().getId();
		Long idClassificacao2 = o2.getClassificacao().getId();
		if (idClassificacao1 > idClassificacao2) {
		    return 1;
		} else if (idClassificacao1 < idClassificacao2) {
		    return -1;
		}

		return 0;

	    }
	});
	return list;
    }

    // ordena pelo nome os órgãos de cada bloco consecutivo de mesma classificação
    private List<OrgaoExecucao> ordenaOrgaoDeExecucaoPorClassificacao(List<OrgaoExecucao> list) {
	List<OrgaoExecucao> listFinal = new ArrayList<OrgaoExecucao>(list.size());
	List<OrgaoExecucao> listCada = new ArrayList<OrgaoExecucao>();

	Long ultimaClassificacao = null;

	for (final OrgaoExecucao orgaoExecucao : list) {
	    // A change of classification id closes the current run, which is then name-sorted and
	    // appended. A run is keyed only by classification id, so neighbours from different
	    // promotorias that share one are sorted together.
	    if (ultimaClassificacao != null && !ultimaClassificacao.equals(orgaoExecucao.getClassificacao().getId())) {
		final OrgaoNomeComparator comparator = new OrgaoNomeComparator();

		Collections.sort(listCada, new Comparator<OrgaoExecucao>() {
		    public int compare(OrgaoExecucao orgao1, OrgaoExecucao orgao2) {
			return comparator.compare(orgao1.getNome(), orgao2.getNome());
		    }
		});

		listFinal.addAll(listCada);
		listCada = new ArrayList<OrgaoExecucao>();
	    }
	    listCada.add(orgaoExecucao);
	    ultimaClassificacao = orgaoExecucao.getClassificacao().getId();
	}
	// Flushes the last run, which the loop never closes.
	if (!listCada.isEmpty()) {
	    final OrgaoNomeComparator comparator = new OrgaoNomeComparator();

	    Collections.sort(listCada, new Comparator<OrgaoExecucao>() {
		public int compare(OrgaoExecucao orgao1, OrgaoExecucao orgao2) {
		    return comparator.compare(orgao1.getNome(), orgao2.getNome());
		}
	    });

	    listFinal.addAll(listCada);
	}
	return listFinal;
    }

    public List<Designacao> recuperaSubstitutos() {
    return recuperaSubstitutosTitulares("S");
    }

    public List<Designacao> recuperaSubstitutosTitulares(String tipo ) {
	boolean paged = false;
	// Single quotes in tipo are doubled before the letter is placed inside the SQL string literal.
	String tipoEscapado = tipo != null ? tipo.replace("'", "''") : tipo;
	StringBuilder query = new StringBuilder();
	query.append("select designacao_id from diariooficial.mapa_por_membro_vw where designacao_tipoletra in (" + "'" + tipoEscapado + "'" + ") and ativo = 'A' order by servidor_nome ");

	List<Map<String, Object>> result = persistence.executeSQLQuery(query.toString(), paged);

	List<Long> list = new ArrayList<Long>();

	for (Map<String, Object> obj : result) {
	    // Reading the id as a Number and calling longValue accepts whatever numeric type the query
	    // returns.
	    java.lang.Number n = (java.lang.Number) obj.get("designacao_id");
	    list.add(n.longValue());
	}
	// Returning early avoids building an IN restriction over an empty id list.
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}

	Designacao filtro = new Designacao();
	filtro.config().addRestrictionIn("id", list);
	// The order of the ids from the SQL is not passed on; the list comes back in whatever order
	// designacaoService.pesquisar gives.
	List<Designacao> designacoes = designacaoService.pesquisar(filtro);
	return designacoes;
    }

	public List<Designacao> recuperaTitulares() {
	return recuperaSubstitutosTitulares("T");
	}

}
