/*
 * Stock service for warehouse items: it reads and saves Estoque and ItemSetor records and asks
 * database functions for stock figures such as average monthly consumption (CMM), last price, book
 * balance and class. Filter searches add a name "like" rule to the filter's item, and some add an
 * SQL balance restriction, before handing it to the persistence layer. Report methods build native
 * SQL text and return rows as column-name maps. Purchase planning reads the last inventory year
 * from InventarioService, which in turn calls back here for stock values, so the two singletons
 * depend on each other.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.Inventario;
import mppb.almoxarifado.model.entities.ItemSetor;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.almoxarifado.model.entities.Planejamento;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.publico.model.entities.Setor;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class EstoqueService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Estoque> persistence;

	@Autowired
	private InventarioService inventarioService;
	
	@Autowired
	private PersistenceService<ItemSetor> persistenceItemSetor;

	/**
	 * Changes the given filter itself, so its item must not be null; the item name then matches
	 * anywhere in the text, ignoring case.
	 */
	public List<Estoque> pesquisar(Estoque estoque) throws PersistenceException {
		estoque.getItem().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		return (List<Estoque>) this.persistence.pesquisar(estoque);
	}

	/**
	 * Filters by the movement's estoque id and setor id and returns the first row of the named
	 * query, or null when it returns nothing.
	 */
	public Movimento getUltimoMovimento(Movimento movimento) {
		FilterMapPath filterMap = new FilterMapPath(movimento);
		
		filterMap.add("estoque.id");
		filterMap.add("setor.id");
		
		List list = this.persistence.executeNamedQueryRetornaUm("almoxarifado.estoque.ultimo.movimento", filterMap, movimento.config().isPaged());
		if((list == null) || (list.isEmpty()))
			return null;

		return (Movimento)list.get(0);
	}

	/**
	 * Builds an unpaged filter restricted to the consumption nature, then goes through pesquisar
	 * so the name matches anywhere in the item name.
	 */
	public List<Estoque> listItensByName(final String nome) throws PersistenceException {
		Estoque estoqueFiltro = new Estoque();
		estoqueFiltro.config().setPaged(false);
		estoqueFiltro.setItem(new Item());
		estoqueFiltro.getItem().setNome(nome);
		setNatureza(estoqueFiltro.getItem());
		return this.pesquisar(estoqueFiltro);
	}

	public Long salvar(final Estoque estoque) {
		return this.persistence.salvar(estoque, false);
	}

	public Estoque pesquisarUm(final Estoque estoqueFiltro) {
		return (Estoque) this.persistence.pesquisarUm(estoqueFiltro);
	}

	/**
	 * Each of these helpers reads the single row of a database function call and converts its
	 * value through toString, so they expect a row with a non-null value. getUltimoPreco is the
	 * exception: it returns null when there is no row or no price.
	 */
	public Double getCMM(final Long idEstoque) {
		List<Map<String, Object>> registros = persistence.executeSQLQuery("select almoxarifado.get_cmm(" + idEstoque + ") as cmm", false);
		return new Double(registros.get(0).get("cmm").toString());
	}

	public Double getUltimoPreco(final Long idItem) {
		List<Map<String, Object>> registros = persistence.executeSQLQuery("select almoxarifado.get_ultimo_preco(" + idItem + ") as ultimopreco", false);
		if( (registros==null) || (registros.isEmpty()) || (registros.get(0).get("ultimopreco")==null) )
		{
			return null;
		}
		return new Double(registros.get(0).get("ultimopreco").toString());
	}

	public Double getSaldoContabil(final Long idEstoque) {
		List<Map<String, Object>> registros = persistence.executeSQLQuery("select almoxarifado.saldo_contabil(" + idEstoque + ") as saldo_contabil", false);
		return new Double(registros.get(0).get("saldo_contabil").toString());
	}

	public String getClasse(final Long idEstoque) {
		List<Map<String, Object>> registros = persistence.executeSQLQuery("select almoxarifado.get_classe(" + idEstoque + ") as classe", false);
		return registros.get(0).get("classe").toString();
	}

	/**
	 * One row per item of the item's nature held in the given warehouse. Saldo is saldoanterior +
	 * entradas - saidas, and saldofinanceiro is saldo * preco: for example 10 + 5 - 3 = 12 units
	 * at 2.5 gives 30. The item's natureza must not be null.
	 */
	public List<Map<String, Object>> consultaEstoqueAtual(final Item item, final Long idAlmoxarifado) {
		StringBuffer query = new StringBuffer();
		query.append("select saldo * preco as saldofinanceiro, cod_item,nomeunidade,nomeitem,saldoanterior, entradas, saidas,saldo, ");
		query.append("preco,cmm, data, quantidade, classe ");
		query.append("from (select item.nome as nomeitem, ");
		query.append("item.id as cod_item, ");
		query.append("und.nome  as nomeunidade, ");
		query.append("estoque.saldoanterior as saldoanterior, ");
		query.append("estoque.entradas as entradas, ");
		query.append("estoque.saidas as saidas, ");
		query.append("(estoque.saldoanterior + estoque.entradas - estoque.saidas) as saldo, ");
		query.append("estoque.classe as classe, ");
		query.append("almoxarifado.get_cmm(estoque.id) as cmm, ");
		query.append("almoxarifado.get_ultimo_preco(item.id) as preco, ");
		query.append("(select datamovimento from almoxarifado.get_ultimo_movimento_efetuado(estoque.id)) as data, ");
		query.append("(select quantidade from almoxarifado.get_ultimo_movimento_efetuado(estoque.id)) as quantidade ");
		query.append("from catalogo.item item ");
		query.append("join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append("join almoxarifado.estoque estoque on estoque.id_item = item.id ");
		query.append("join public.setor almoxarifado on almoxarifado.id = estoque.id_almoxarifado ");
		query.append("where 1=1  ");
		query.append("and item.id_natureza = " + item.getNatureza().getId() + " ");
		query.append("and estoque.id_almoxarifado = " + idAlmoxarifado + " ");
		// An empty or null name adds no filter; otherwise the match ignores case and accents.
		if(item.getNome() != null && !item.getNome().equals("")){
			// aspas simples duplicadas para o literal SQL
			query.append("and funcaoSemAcentos(item.nome) ilike funcaoSemAcentos('%" + item.getNome().replace("'", "''") + "%') ");
		}
		query.append(" ) tabela where 1=1 ");
		// The item id is checked in the outer query against the cod_item alias of the inner
		// select.
		if(item.getId() != null){
			query.append(" and cod_item = " + item.getId() + " " ); 
		}
		return persistence.executeSQLQuery(query.toString(), true);
	}

	private void setNatureza(Item filtro) {
		filtro.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
	}

	/**
	 * The returned map is keyed by the id_estoque column, so the ids in the list are matched
	 * against estoque ids. It expects each cmm value to come back as a non-null BigDecimal.
	 */
	public Map<Long, Double> consultaCMM(final List<Long> itensPedidosIds, final Long idSetor) {
		Map<Long, Double> cmmMap = new HashMap<Long, Double>();

		// gera string da lista de ids dos itens do pedido
		String list = StringUtils.toStringList(itensPedidosIds);
		// executa funcao para buscar cmm do setor
		List<Map<String,Object>> result = persistence.executeSQLQuery("select e.id as id_estoque, almoxarifado.get_cmm_setor(e.id, " + idSetor + ") as cmm " +
		"       from almoxarifado.estoque e             " +
		"       where e.id in (" + list + ")");

		for (Map map : result){
			Long idItem = StringUtils.getLong(map.get("id_estoque"));
			Double cmm = ((BigDecimal)map.get("cmm")).doubleValue();
			cmmMap.put(idItem, cmm);
		}

		return cmmMap;
	}

	/**
	 * The planning type picks the formula. With "T", ressuprir is cmm * months - saldo_atual when
	 * that is not negative: cmm 10 over 3 months with saldo 20 gives 10. For other types, a
	 * 12-month plan scales ressuprimento by class (A x3, B x2, others x1), and any other length
	 * uses ressuprimento as it is. Types P, E and C then add their own where clause.
	 */
	public List<Map<String, Object>> itensASeremComprados(Planejamento planejamento, List<String> classesList) {
		StringBuilder query = new StringBuilder();

		if(planejamento.getTipo().equals("T")){
			query.append("select * ,  case when (cmm * " + planejamento.getQuantidadeMeses() + " - saldo_atual) >= 0 then (cmm *  " + planejamento.getQuantidadeMeses() + " - saldo_atual) else  (saldo_atual - cmm * 6) end as ressuprir "  );
		} 	else if (planejamento.getQuantidadeMeses() == 12){
			query.append(" select *, case when classe = 'A' then ressuprimento * 3 when classe = 'B' then  ressuprimento * 2 else ressuprimento end as ressuprir ");
		} else {
			query.append(" select *, ressuprimento as ressuprir ");
		}

		if(planejamento.getTipo().equals("T")){
			query.append(" from almoxarifado.planejamento_temporario(33903000) ");	
		} else{
			// Every type except "T" needs the last inventory year as the function argument, so the
			// method returns null when no inventory exists.
			Inventario ultimoInventario = this.inventarioService.pesquisarUltimoInventario();
			if(ultimoInventario == null) return null;
			query.append(" from almoxarifado.planejamento(33903000," + ultimoInventario.getExercicio() + ") ");
		}
		
		if(planejamento.getTipo().equals("P")){
			query.append(" where tipo = 'Y' or tipo = 'Z' ");
		}
		
		if(planejamento.getTipo().equals("E")){
			query.append(" where tipo = 'Y' ");
		}
		
		if(planejamento.getTipo().equals("C")){
			String classes = literaisSql(classesList);
			// An empty class list leaves out the where clause, so all classes are returned.
			if(classes != null && !classes.equals("")){
				query.append(" where classe in (" + classes + ") ");
			}
		}
		
		query.append(" order by item_nome asc ");
		return (List<Map<String, Object>>) persistence.executeSQLQuery(query.toString());
	}

	/**
	 * Turns each non-null value into a quoted SQL literal. An outer pair of quotes is removed
	 * first and inner quotes are doubled, so " 'B' " becomes 'B' and C'D becomes 'C''D'.
	 */
	private String literaisSql(List<String> valores) {
		List<String> literais = new ArrayList<String>();
		for (String valor : valores) {
			if (valor == null) continue;
			String texto = valor.trim();
			if (texto.length() >= 2 && texto.startsWith("'") && texto.endsWith("'")) {
				texto = texto.substring(1, texto.length() - 1);
			}
			literais.add("'" + texto.replace("'", "''") + "'");
		}
		return StringUtils.join(literais.toArray(), ",");
	}

	/**
	 * Uses the same ressuprir formula as the "T" planning type, but for one estoque. It returns
	 * the first row, or an empty map when there is none.
	 */
	public Map<String, Object> consultaDadosEstoque(final Estoque estoque, final Integer quantidadeMeses) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		StringBuilder query = new StringBuilder();

		query.append("select * ,  case when (cmm * " + quantidadeMeses + " - saldo_atual) >= 0 then (cmm *  " + quantidadeMeses + " - saldo_atual) else  (saldo_atual - cmm * 6) end as ressuprir "  );
		query.append(" from almoxarifado.planejamento_temporario_item(33903000, " + estoque.getId() + ") ");
		query.append(" order by item_nome asc ");

		result =  persistence.executeSQLQuery(query.toString());
		if(result.size() > 0 ) {
			return result.get(0);
		}

		return new HashMap<>();

	}

	public List<Map<String, Object>> pesquisarItensProximoEstoqueMinimo(Setor almoxarifado) {
		StringBuffer query = new StringBuffer();
		query.append("select * from almoxarifado.vw_itens_saldo_proximo_minimo where 1=1 ");
		// A warehouse with a null id adds no filter, so rows for every warehouse are returned.
		if(almoxarifado.getId() != null){
			query.append("and almoxarifado_id = " + almoxarifado.getId() );
		}
		return persistence.executeSQLQuery(query.toString(), false);
	}

	public List<ItemSetor> pesquisarItemSetor(ItemSetor itemSetor) {
		return this.persistenceItemSetor.pesquisar(itemSetor);
	}

	public void excluir(ItemSetor itemsetor) {
		this.persistenceItemSetor.excluir(itemsetor);
	}

	public void salvar(ItemSetor itemsetor) {
		this.persistenceItemSetor.salvar(itemsetor);
	}

	public List<Estoque> pesquisarEstoquePositivo(Estoque estoque) {
		estoque.getItem().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		// Hibernate replaces {alias} with the Estoque table alias. The balance here uses the same
		// formula as the stock report, and only rows with a positive balance are kept.
		estoque.config().addRestriction(Restrictions.sqlRestriction("({alias}.entradas + {alias}.saldoanterior - {alias}.saidas) > 0"));
		return (List<Estoque>) this.persistence.pesquisar(estoque);
	}

	public List<Estoque> pesquisarEstoqueSaldoZero(Estoque estoque) {
		estoque.getItem().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		// Same filter as pesquisarEstoquePositivo, except that only rows whose balance is exactly
		// zero are kept.
		estoque.config().addRestriction(Restrictions.sqlRestriction("({alias}.entradas + {alias}.saldoanterior - {alias}.saidas) = 0"));
		return (List<Estoque>) this.persistence.pesquisar(estoque);
	}
	
	@Override
	public Class entityClass() {
		return null;
	}

}
