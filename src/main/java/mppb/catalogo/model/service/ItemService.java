/*
 * Manages catalog items: saving with a per-subgrupo name check, filtered searches through the
 * generic persistence layer or named queries, deletion, and three native SQL reports of monthly
 * consumption cost. salvar depends on SubgrupoService to reload the item's subgrupo, and the
 * item's natureza is taken from that subgrupo's grupo, so whatever natureza the caller set is
 * replaced. pesquisar turns the name filter into a case-insensitive substring match, and
 * pesquisarConsumo and pesquisarPermanente build on it. The report methods return one map per
 * month, keyed by the column aliases.
 */
package mppb.catalogo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.publico.model.entities.Setor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ItemService extends AbstractEntityService {

	@Autowired 
	private PersistenceService<Item> persistence;
	
	@Autowired
	private SubgrupoService subgrupoSevice;

	/**
	 * Order matters here. The name is trimmed before the duplicate lookup, and the subgrupo is
	 * reloaded after it. The reload must yield a subgrupo with its grupo and that grupo's
	 * natureza, or the chained getters below fail.
	 */
	public Long salvar(Item item) throws PersistenceException {
		item.setNome(StringUtils.trim(item.getNome()));
		verificaSemelhante(item);
		Subgrupo subgrupo = this.subgrupoSevice.pesquisarUmSubgrupo(new Subgrupo(item.getSubgrupo().getId()));
		item.setSubgrupo(subgrupo);
		item.setNatureza(subgrupo.getGrupo().getNatureza());
		
		// The creation date is stamped when it is missing or when the id is null or 0. A new item
		// therefore gets the current time, while an existing item that has a date keeps it.
		if( (item.getDataCriacao() == null) || (item.getId() == null) || (item.getId() == 0) )
			item.setDataCriacao(new Date());
		
		return persistence.salvar(item);
	}
	
	  private void verificaSemelhante(Item item)
	  {
	    Item itemFiltro = new Item();
	    itemFiltro.setNome(item.getNome());
	    itemFiltro.setSubgrupo(new Subgrupo(item.getSubgrupo().getId()));
	    Item itemSemelhante = (Item)this.persistence.pesquisarUm(itemFiltro);
	    // A new item clashes with any item of that name in the same subgrupo. An existing item
	    // clashes only with a match that is not equal to itself.
	    if (!item.hasValidID()) {
	      if (itemSemelhante != null) {
	        throw new BusinessRuleException("error.not.unique", new Object[] { "Item" });
	      }
	    } else if ((itemSemelhante != null) && (!itemSemelhante.equals(item))) {
	      throw new BusinessRuleException("Já existe um item com o nome indicado no mesmo subgrupo.");
	    }
	  }
	
	public List<Item> pesquisar(Item item) throws PersistenceException {
		// The like rule is registered on the caller's filter object, so the item passed in is
		// changed by this call. With it, "para" finds both "Parafuso" and "Reparador".
		item._getPersistence().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		return persistence.pesquisar(item);
	}
	
	/**
	 * Only the id, name, subgrupo id and natureza id of the filter reach the named query, and
	 * paging follows the filter's own setting. The next two methods repeat this with a different
	 * query name.
	 */
	public List<Item> pesquisarPeca(Item item) throws PersistenceException {
		FilterMapPath filterMap = new FilterMapPath(item);
		filterMap.add("id");
		filterMap.add("nome");
		filterMap.add("subgrupo.id");
		filterMap.add("natureza.id");

		return persistence.executeNamedQuery("frotas.pesquisa.peca", filterMap, Boolean.valueOf(item._getPersistence().isPaged()));
	}
	
	public List<Item> pesquisarServico(Item item) throws PersistenceException {
		FilterMapPath filterMap = new FilterMapPath(item);
		filterMap.add("id");
		filterMap.add("nome");
		filterMap.add("subgrupo.id");
		filterMap.add("natureza.id");

		return persistence.executeNamedQuery("frotas.pesquisa.servico", filterMap, Boolean.valueOf(item._getPersistence().isPaged()));
	}
	
	public List<Item> pesquisarPecaServico(Item item) throws PersistenceException {
		FilterMapPath filterMap = new FilterMapPath(item);
		filterMap.add("id");
		filterMap.add("nome");
		filterMap.add("subgrupo.id");
		filterMap.add("natureza.id");
		
		return persistence.executeNamedQuery("frotas.pesquisa.item", filterMap, Boolean.valueOf(item._getPersistence().isPaged()));
	}

	public Item pesquisarUm(Item itemFiltro) {
		return persistence.pesquisarUm(itemFiltro);
	}

	public void excluir(Item item) {
		persistence.excluir(item);
	}

	/**
	 * Overwrites any natureza the caller set, so the search is limited to the consumo natureza
	 * whatever came in.
	 */
	public List<Item> pesquisarConsumo(Item item) {
		item.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		return pesquisar(item);
	}

	public List<Item> pesquisarPermanente(Item item) {
		item.setNatureza(new Natureza(Natureza.NATUREZA_PERMANENTE));
		return pesquisar(item);
	}
	
	/**
	 * Builds native SQL that sums quantity times the latest price from
	 * almoxarifado.get_ultimo_preco. It covers consumo items in one subgrupo and in one setor's
	 * almoxarifado, keeping movements whose tipo is 'S' and whose status is not 'C' within the
	 * given exercicio. setor must be non-null. A null id is written as the literal null, and "=
	 * null" matches no row in SQL, so the result is an empty list.
	 */
	public List<Map<String, Object>> consumoFinanceiroMensalPorSubgrupo(Long idSubgrupo, Integer exercicio, Setor setor){
		StringBuffer query = new StringBuffer();
		
		query.append(" select ");
		query.append(" subgrupo.nome as nomesubgrupo, ");
		query.append(" sum(mov.quantidade * almoxarifado.get_ultimo_preco(item.id)) as consumo, ");
		// 'TMMON' gives the month abbreviation as text for display. 'MM' gives the two-digit month
		// number that the rows are sorted by, so January comes before February instead of
		// following alphabetical order.
		query.append(" to_char( mov.datamovimento, 'TMMON') as mes, ");
		query.append(" to_char( mov.datamovimento, 'MM') as mesNumero ");
		query.append(" from almoxarifado.movimento mov ");
		query.append(" join almoxarifado.estoque est on est.id = mov.id_estoque ");
		query.append(" join catalogo.item item on item.id = est.id_item ");
		query.append(" join catalogo.subgrupo subgrupo on subgrupo.id = item.id_subgrupo ");
		// Because this is an inner join, items with no inventory unit are left out of the totals.
		query.append(" join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append(" where ");
		// Lets every following condition start with "and".
		query.append(" 1=1 ");
		query.append(" and item.id_natureza = "+Natureza.NATUREZA_CONSUMO+" ");
		query.append(" and mov.status <> 'C' ");
		query.append(" and mov.tipo = 'S' ");
		query.append(" and almoxarifado.no_exercicio(mov.datamovimento, "+exercicio+" ) ");
		query.append(" and est.id_almoxarifado = "+setor.getId()+" ");
		query.append(" and subgrupo.id  = "+idSubgrupo+" ");
		query.append(" group by nomesubgrupo, subgrupo.id, mes, mesNumero order by mesNumero");
		
		return persistence.executeSQLQuery(query.toString(), false);
	}

	/**
	 * Same report narrowed to one item and grouped by item name and id. It has no subgrupo join.
	 */
	public List<Map<String, Object>> consumoFinanceiroMensalPorItem(Long idItem, Integer exercicio, Setor setor){
		StringBuffer query = new StringBuffer();
		
		query.append(" select ");
		query.append(" item.nome as nomeitem, ");
		query.append(" sum(mov.quantidade * almoxarifado.get_ultimo_preco(item.id)) as consumo, ");
		query.append(" to_char( mov.datamovimento, 'TMMON') as mes, ");
		query.append(" to_char( mov.datamovimento, 'MM') as mesNumero ");
		query.append(" from almoxarifado.movimento mov ");
		query.append(" join almoxarifado.estoque est on est.id = mov.id_estoque ");
		query.append(" join catalogo.item item on item.id = est.id_item ");
		query.append(" join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append(" where ");
		query.append(" 1=1 ");
		query.append(" and item.id_natureza = "+Natureza.NATUREZA_CONSUMO+" ");
		query.append(" and mov.status <> 'C' ");
		query.append(" and mov.tipo = 'S' ");
		query.append(" and almoxarifado.no_exercicio(mov.datamovimento, "+exercicio+" ) ");
		query.append(" and est.id_almoxarifado = "+setor.getId()+" ");
		query.append(" and item.id  = "+idItem+" ");
		query.append(" group by nomeitem, item.id, mes, mesNumero order by mesNumero ");
		
		return persistence.executeSQLQuery(query.toString(), false);
	}


	/**
	 * Same report rolled up to a grupo by joining item to subgrupo to grupo. Each month's row sums
	 * every item under all of the grupo's subgrupos.
	 */
	public List<Map<String, Object>> consumoFinanceiroMensalPorGrupo(Long idGrupo, Integer exercicio, Setor setor){
		StringBuffer query = new StringBuffer();
		
		query.append(" select ");
		query.append(" grupo.nome as nomegrupo, ");
		query.append(" sum(mov.quantidade * almoxarifado.get_ultimo_preco(item.id)) as consumo, ");
		query.append(" to_char( mov.datamovimento, 'TMMON') as mes, ");
		query.append(" to_char( mov.datamovimento, 'MM') as mesNumero ");
		query.append(" from almoxarifado.movimento mov ");
		query.append(" join almoxarifado.estoque est on est.id = mov.id_estoque ");
		query.append(" join catalogo.item item on item.id = est.id_item ");
		query.append(" join catalogo.subgrupo subgrupo on subgrupo.id = item.id_subgrupo ");
		query.append(" join catalogo.grupo grupo on grupo.id = subgrupo.id_grupo ");
		query.append(" join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append(" where ");
		query.append(" 1=1 ");
		query.append(" and item.id_natureza = "+Natureza.NATUREZA_CONSUMO+" ");
		query.append(" and mov.status <> 'C' ");
		query.append(" and mov.tipo = 'S' ");
		query.append(" and almoxarifado.no_exercicio(mov.datamovimento, "+exercicio+" ) ");
		query.append(" and est.id_almoxarifado = "+setor.getId()+" ");
		query.append(" and grupo.id  = "+idGrupo+" ");
		query.append(" group by nomegrupo, grupo.id, mes, mesNumero order by mesNumero");
		
		return persistence.executeSQLQuery(query.toString(), false);
	}

	/**
	 * Filters only on name and natureza id, unpaged, so the whole match set is returned at once.
	 */
	public List<Item> pesquisarPorNomeCodigo(Item item) throws PersistenceException {
		FilterMapPath mapPath = new FilterMapPath(item);
		mapPath.add("nome");
		mapPath.add("natureza.id");
		return persistence.executeNamedQuery("catalogo.pesquisa.item", mapPath, Boolean.valueOf(false));
	}

	@Override
	public Class entityClass() {
		return null;
	}


}
