package mppb.publico.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Setor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class SetorService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Setor> persistence;

	/**
	 * Método responsável por salvar um setor comum	
	 * 
	 * @param setor
	 * @return Id do setor
	 */
	
	public Long salvarSetorComum(Setor setor) {
		// getTipo() must not be null. Only tipo "N" is accepted, and the almoxarifado must already
		// have an id.
		if (!setor.getTipo().equals("N")) {
			throw new BusinessRuleException("Setor não é do tipo normal.");
		}
		if (setor.getAlmoxarifado() == null || !setor.getAlmoxarifado().hasValidID()) {
			throw new BusinessRuleException("Setor deve possuir almoxarifado.");
		}
		return persistence.salvar(setor);
	}

	/**
	 * Método responsável por salvar um almoxarifado.
	 * 
	 * @param setor
	 * @return Id do almoxarifado.
	 * @throws PersistenceException
	 */
	public Long salvarAlmoxarifado(Setor setor) throws PersistenceException {
		boolean isInsert = !setor.hasValidID();

		// verifica unicidade
		Setor setorFiltro = new Setor();
		setorFiltro._getPersistence().addLikeProperty("nome", SearchMode.EXACT_IGNORE_CASE);
		setorFiltro.setNome(setor.getNome());
		setorFiltro.setOrgao(new Orgao(setor.getOrgao().getId()));
		setorFiltro._getPersistence().setPaged(false);

		Setor resultado = persistence.pesquisarUm(setorFiltro);

		// On insert, any setor with the same name in the same órgão is a duplicate, compared
		// exactly but ignoring case. On update, only a match that is a different record counts.
		// setor.getOrgao() must not be null.
		if (isInsert) {
			if (resultado != null) {
				throw new BusinessRuleException("error.not.unique", new Object[] { "Órgão" });
			}
		} else {
			if (resultado != null) {
				if (!resultado.equals(setor)) {
					throw new BusinessRuleException("error.not.unique", new Object[] { "Setor" });
				}
			}
		}

		// verifica o almoxarifado central
		setorFiltro = new Setor();
		setorFiltro.setTipo("C");
		// The first setor of tipo "C" is taken as the central almoxarifado. If one exists, the
		// saved setor becomes tipo "S" under it. Otherwise it becomes the central and points to
		// itself.
		Setor central = this.pesquisarUmAlmoxarifado(setorFiltro);

		if (central != null) {
			setor.setTipo("S");
			setor.setAlmoxarifado(central);
			return persistence.salvar(setor);
		} else {
			setor.setTipo("C");
			setor.setAlmoxarifado(setor); // Central é válido para si mesmo
			return persistence.salvar(setor);
		}

	}

	/**
	 * Método responsável por efetuar a pesquisa e retornar apenas um almoxarifado.
	 * 
	 * @param setor
	 * @return Um almoxarifado.
	 */
	public Setor pesquisarUmAlmoxarifado(Setor setor) {
		List<Setor> list = pesquisarAlmoxarifado(setor);

		// Returns null when nothing matches. With several matches, only the first is used, in the
		// order the query returns them.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Método responsável por efetuar uma pesquisa de almoxarifado conforme filtros passados
	 * 
	 * @param setor
	 * @return Uma lista de almoxarifos encontrados
	 * @throws PersistenceException
	 */
	public List<Setor> pesquisarAlmoxarifado(AbstractEntity setor) throws PersistenceException {
		FilterMapPath filterMap = new FilterMapPath(setor);
		filterMap.add("id");
		filterMap.add("nome");
		if (((Setor) setor).getTipo() != null) {
			filterMap.add("setor", ((Setor) setor).getTipo());
		}
		filterMap.add("almoxarifado", "N");

		// Paging follows the filter's own setting.
		return persistence.executeNamedQuery("publico.pesquisa.setor", filterMap, setor._getPersistence().isPaged());

	}

	/**
	 * Método responsável por efetuar pesquisa no banco de um Setor
	 * 
	 * @param setor
	 * @return Uma lista de setores
	 * @throws PersistenceException
	 */
	public List<Setor> pesquisarSetorGeral(Setor setor) throws PersistenceException {
		return persistence.pesquisar(setor);
	}

	/**
	 * Método responsável por efetuar a pesquisa por setor conforme filtros passados
	 * 
	 * @param setor
	 * @return Uma lista de Setores encontrados
	 * @throws PersistenceException
	 */
	public List<Setor> pesquisar(Setor setor) throws PersistenceException {
		// This overwrites tipo on the caller's object, so only tipo "N" setores are returned.
		// pesquisarSetorGeral applies no tipo filter.
		setor.setTipo("N");
		return persistence.pesquisar(setor);
	}

	/**
	 * Método responsável por efetuar a exclusão de um setor.
	 * 
	 * @param setor
	 * @throws PersistenceException
	 */
	public void excluir(Setor setor) throws PersistenceException {
		Setor setorFiltro = new Setor(setor.getId());
		List<Setor> setores = persistence.pesquisar(setorFiltro);

		// This check comes first because the central points to itself as almoxarifado. The next
		// check would also reject it, but with a less specific message.
		if (!setores.isEmpty() && setores.get(0).getTipo().equals("C")) {
			throw new BusinessRuleException("Não é possível excluir o almoxarifado central");
		}

		setorFiltro = new Setor();
		Setor almoxarifadoFiltro = new Setor(setor.getId());
		setorFiltro.setAlmoxarifado(almoxarifadoFiltro);
		setores = persistence.pesquisar(setorFiltro);

		// Any setor whose almoxarifado is this one blocks the deletion.
		if (setores.size() > 0) {
			throw new BusinessRuleException("Não é possível excluir o setor, por ser almoxarifado de outros setores");
		}

		persistence.excluir(setor);

	}

	/**
	 * Método responsável por efetuar pesquisar de Setor e almoxarifados conforme o nome passado.
	 * 
	 * @param nome
	 * @param idAlmoxarifado
	 * @return Uma lista de setores encontrados.
	 * @throws PersistenceException
	 */
	public List<Setor> listSetoresAlmoxarifadoByName(String nome, Long idAlmoxarifado) throws PersistenceException {
		Setor setor = new Setor();
		setor.setAlmoxarifado(new Setor(idAlmoxarifado));
		setor.setNome(nome);
		Orgao orgao = new Orgao();
		// The same name fills both the setor and the órgão name filters, and idAlmoxarifado fills
		// both id and almoxarifado.id.
		orgao.setNome(setor.getNome());
		setor.setOrgao(orgao);
		setor.setId(idAlmoxarifado);

		FilterMapPath mapPath = new FilterMapPath(setor);
		mapPath.add("nome");
		mapPath.add("id");
		mapPath.add("almoxarifado.id");
		mapPath.add("orgao.nome");
		return persistence.executeNamedQuery("publico.pesquisa.setores_almoxarifado", mapPath, false);
	}

	/**
	 * Método responsável por efetuar a pesquisa de setores por HQL conforme filtros passados.
	 * 
	 * @param setor
	 * @return Uma lista de setores encontrados.
	 * @throws PersistenceException
	 */
	public List<Setor> listSetoresHQL(Setor setor) throws PersistenceException {
		FilterMapPath mapPath = new FilterMapPath(setor);
		mapPath.add("nome");
		mapPath.add("id");
		mapPath.add("orgao.nome");
		return persistence.executeNamedQuery("publico.pesquisa.setores_almoxarifado", mapPath, false);
	}

	/**
	 * Método responsável por efetuar a pesquisa de um Setor conforme filtros passados
	 * 
	 * @param setor
	 * @return Um setor encontrado
	 */

	public Setor pesquisarUmSetor(Setor setor) {

		return persistence.pesquisarUm(setor);
	}

	/**
	 * Método responsável por efetuar a pesquisa por nome de um Setor.
	 * 
	 * @param nome
	 * @return Lita de setores encontrados.
	 * @throws PersistenceException
	 */
	public List<Setor> listSetoresByName(String nome) throws PersistenceException {
		Setor filtro = new Setor();
		// With a null name, no name filter is set. The search is unpaged and matches the name
		// anywhere, ignoring case.
		if (nome != null)
			filtro.setNome(nome);
		filtro._getPersistence().setPaged(false);
		filtro._getPersistence().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		List<Setor> setores = this.pesquisarSetorGeral(filtro);
		return setores;
	}

	/**
	 * Escapa barras invertidas e aspas simples para uso dentro de um literal SQL com escape (E'...').
	 */
	private static String escaparLiteral(String valor) {
		// Backslashes are doubled first, then quotes, so d'agua becomes d''agua and a trailing
		// backslash cannot close the E'...' literal. The % and _ characters are not escaped and
		// still act as ilike wildcards.
		return valor.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Retorna o id informado apenas se for numérico; caso contrário, "null".
	 */
	private static String idNumerico(String id) {
		// Accepts an optional minus sign followed by digits, after trimming. " 42 " gives "42",
		// while "4a" or null gives "null". The result "setor.id = null" matches no row, so a bad
		// id yields an empty list.
		if (id != null && id.trim().matches("-?\\d+")) {
			return id.trim();
		}
		return "null";
	}

	/**
	 * Método responsável por efetuar a pesquisa de um Setor e retornar a soma do consumo total conforme filtros passados.
	 * 
	 * @param nomeSetor
	 * @param exercicio
	 * @param natureza
	 * @return Uma lsita tableMap com os setores e o consumo.
	 */
	public List<Map<String, Object>> consultaFinancasDoSetor(String nomeSetor, Integer exercicio, Long natureza) {

		StringBuffer query = new StringBuffer();
		// The inner query sums quantities per setor and item, with that item's price from
		// get_ultimo_preco. The outer query multiplies quantity by price and adds the products per
		// setor. Example: 10 units at 2.50 plus 4 units at 5.00 give a consumo of 45.00.
		query.append("select tab.id_setor, tab.setor, tab.orgao, sum(tab.consumido * tab.preco) as consumo ");
		query.append("from (select  ");
		query.append("setor.id as id_setor, ");
		query.append("item.nome as item, ");
		query.append("und.nome  as unidade, ");
		query.append("setor.nome as setor, ");
		query.append("orgao.nome as orgao, ");
		query.append("sum(mov.quantidade) as consumido, ");
		query.append("almoxarifado.get_ultimo_preco(item.id) as preco ");
		query.append("from almoxarifado.movimento mov ");
		query.append("join public.setor setor on mov.id_setor = setor.id ");
		query.append("join public.pessoa orgao on setor.id_orgao = orgao.id ");
		query.append("join almoxarifado.estoque est on est.id = mov.id_estoque ");
		query.append("join catalogo.item item on item.id = est.id_item  ");
		query.append("join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append("where ");
		query.append("1=1 ");

		// A null natureza is appended as the text null, which matches no rows.
		query.append("and item.id_natureza = " + natureza + " ");
		query.append("and mov.status <> 'C' ");
		query.append("and mov.tipo = 'S' ");
		query.append("and almoxarifado.no_exercicio(mov.datamovimento," + exercicio + ") ");

		query.append("group by  ");
		query.append("setor.id, setor, item,unidade, preco, orgao ");
		query.append("order by ");
		query.append("setor ");
		query.append(") tab ");

		if (nomeSetor != null && !nomeSetor.equals("")) {
			// The name filter runs on the grouped rows after the sums per item. It narrows which
			// setores appear without changing their totals.
			query.append("where tab.setor ilike E'%" + escaparLiteral(nomeSetor) + "%' ");
		}

		// Ordering by consumo descending here replaces the ordering inside the subquery.
		query.append("group by tab.id_setor, tab.setor, tab.orgao order by consumo desc");

		return persistence.executeSQLQuery(query.toString(), true);
	}

	/**
	 * Método responsável por efetuar consulta de um setor e retornar o consumo financeiro do setor
	 * 
	 * @param idSetor
	 * @param grupo
	 * @param exercicio
	 * @return Uma listda tableMap com os dados financeiros dos setores
	 */
	public List<Map<String, Object>> consultaFinancasDoSetorPorGrupo(String idSetor, Grupo grupo, Integer exercicio) {

		StringBuffer query = new StringBuffer();
		query.append("select tab.grupo, tab.id_grupo, sum(tab.consumido * tab.preco) as consumo, tab.id_setor ");
		query.append("from ( ");
		query.append("select ");
		query.append("grupo.id as id_grupo, ");
		query.append("setor.id as id_setor, ");
		query.append("grupo.nome as grupo, ");
		query.append("sum(mov.quantidade) as consumido, ");
		query.append("almoxarifado.get_ultimo_preco(item.id) as preco ");
		query.append("from almoxarifado.movimento mov ");
		query.append("join public.setor setor on mov.id_setor = setor.id ");
		query.append("join almoxarifado.estoque est on est.id = mov.id_estoque ");
		query.append("join catalogo.item item on item.id = est.id_item ");
		query.append("join catalogo.subgrupo subgrupo on subgrupo.id = item.id_subgrupo ");
		query.append("join catalogo.grupo grupo on grupo.id = subgrupo.id_grupo ");
		query.append("join catalogo.unidade und on item.id_unidinventario = und.id ");
		query.append("where ");
		query.append("1=1 ");

		// grupo.getNatureza() must not be null. Its id is appended as text, as is exercicio.
		query.append("and item.id_natureza = " + grupo.getNatureza().getId() + " ");
		query.append("and mov.status <> 'C' ");
		query.append("and mov.tipo = 'S' ");
		query.append("and almoxarifado.no_exercicio(mov.datamovimento, " + exercicio + ") ");

		query.append("and setor.id = " + idNumerico(idSetor));
		query.append(" group by ");
		query.append("setor.id, ");
		query.append("grupo.id, ");
		// Grouping by est.id splits an item's consumption per estoque. Each part uses the same
		// item price, so the outer sum per grupo is unchanged.
		query.append("est.id, ");
		query.append("grupo.nome, item.id ");
		query.append("order by grupo) tab ");
		if (grupo.getNome() != null && !grupo.getNome().equals("")) {
			query.append("where tab.grupo ilike E'%" + escaparLiteral(grupo.getNome()) + "%' ");
		}

		query.append("group by ");
		query.append("tab.id_grupo,tab.grupo,tab.id_setor ");
		query.append("order by ");
		query.append(" consumo desc ");

		return persistence.executeSQLQuery(query.toString(), true);
	}

	/**
	 * Método responsável por efetuar a consulta de grupo e subgrupo de um setor.
	 * 
	 * @param idSetor
	 * @param subgrupo
	 * @param exercicio
	 * @return Uma listaTableMap com os consumos por subgrupo.
	 */
	public List<Map<String, Object>> consultaFinancasDoSetorPorSubgrupo(String idSetor, Subgrupo subgrupo, Integer exercicio) {
		StringBuffer query = new StringBuffer();
		query.append("select ");
		query.append("tab.subgrupo, ");
		query.append("tab.id_setor, ");
		query.append("tab.id_subgrupo, ");
		query.append("sum(tab.consumido * tab.preco) as consumo ");
		query.append("from ");
		query.append("(select ");
		query.append("sub.id as id_subgrupo, ");
		query.append("sub.nome as subgrupo, ");
		query.append("setor.id as id_setor, ");
		query.append("sum(mov.quantidade) as consumido, ");
		query.append("almoxarifado.get_ultimo_preco(item.id) as preco ");
		query.append("from ");
		query.append("almoxarifado.movimento mov ");
		query.append("join ");
		query.append("public.setor setor ");
		query.append("on mov.id_setor = setor.id ");
		query.append("join ");
		query.append("almoxarifado.estoque est ");
		query.append("on est.id = mov.id_estoque ");
		query.append("join ");
		query.append("catalogo.item item ");
		query.append("on item.id = est.id_item ");
		query.append("join ");
		query.append("catalogo.unidade und ");
		query.append("on item.id_unidinventario = und.id ");
		query.append("join ");
		query.append("catalogo.subgrupo sub ");
		query.append("on item.id_subgrupo = sub.id ");
		query.append("join ");
		query.append("catalogo.grupo g ");
		query.append("on g.id = sub.id_grupo ");
		query.append("where ");
		query.append("1=1 ");
		query.append("and mov.status <> 'C' ");
		query.append("and item.id_natureza = " + subgrupo.getGrupo().getNatureza().getId() + " ");
		query.append("and mov.tipo = 'S' ");
		query.append("and almoxarifado.no_exercicio(mov.datamovimento," + exercicio + ") ");
		query.append("and setor.id = " + idNumerico(idSetor) + " ");
		// subgrupo.getGrupo() and its natureza must not be null, since both ids are appended as
		// text.
		query.append("and g.id = " + subgrupo.getGrupo().getId() + " ");
		query.append("group by ");
		query.append("setor.id, ");
		query.append("sub.id, ");
		query.append("est.id, ");
		query.append("sub.nome, item.id ");
		query.append("order by ");
		query.append("sub.nome ");
		query.append(") tab ");
		if (subgrupo.getNome() != null && !subgrupo.getNome().equals("")) {
			query.append("where tab.subgrupo ilike E'%" + escaparLiteral(subgrupo.getNome()) + "%' ");
		}
		query.append("group by ");
		query.append("tab.id_setor, ");
		query.append("tab.id_subgrupo, ");
		query.append("tab.subgrupo ");
		query.append("order by ");
		query.append("consumo desc ");
		return persistence.executeSQLQuery(query.toString(), true);
	}

	/**
	 * Método responsável por efetuar a consulta por setor conforme filtros passados, retornando a quantidade consumida do item.
	 * 
	 * @param idSetor
	 * @param item
	 * @param exercicio
	 * @return A quantidade consumida do item
	 */
	public List<Map<String, Object>> consultaFinancasDoSetorPorItem(String idSetor, Item item, Integer exercicio) {
		StringBuffer query = new StringBuffer();
		query.append("select ");
		query.append("tab.item, ");
		query.append("tab.unidade, ");
		query.append("tab.id_item, ");
		query.append("tab.consumido * tab.preco as consumo, ");
		query.append("tab.preco, ");
		query.append("tab.consumido as quantidade ");
		query.append("from ");
		query.append("(select ");
		query.append("item.id as id_item, ");
		query.append("und.nome as unidade, ");
		query.append("item.nome as item, ");
		query.append("sum(mov.quantidade) as consumido, ");
		query.append("almoxarifado.get_ultimo_preco(item.id) as preco ");
		query.append("from ");
		query.append("almoxarifado.movimento mov ");
		query.append("join ");
		query.append("public.setor setor ");
		query.append("on mov.id_setor = setor.id ");
		query.append("join ");
		query.append("almoxarifado.estoque est ");
		query.append("on est.id = mov.id_estoque ");
		query.append("join ");
		query.append("catalogo.item item ");
		query.append("on item.id = est.id_item ");
		query.append("join ");
		query.append("catalogo.unidade und ");
		query.append("on item.id_unidinventario = und.id ");
		query.append("join ");
		query.append("catalogo.subgrupo sub ");
		query.append("on item.id_subgrupo = sub.id ");
		query.append("where ");
		query.append("1=1 ");
		// item.getSubgrupo(), its grupo and that grupo's natureza must all be non-null.
		query.append("and item.id_natureza = " + item.getSubgrupo().getGrupo().getNatureza().getId() + " ");
		query.append("and mov.status <> 'C' ");
		query.append("and mov.tipo = 'S' ");
		query.append("and almoxarifado.no_exercicio(mov.datamovimento," + exercicio + ") ");
		query.append("and setor.id = " + idNumerico(idSetor) + " ");
		query.append("and sub.id = " + item.getSubgrupo().getId() + " ");
		query.append("group by ");
		query.append("item.id, ");
		query.append("est.id, ");
		query.append("item.nome, und.nome ");
		query.append("order by ");
		query.append("item.nome ");
		query.append(") tab ");
		if (item.getNome() != null && !item.getNome().equals("")) {
			query.append("where tab.item ilike E'%" + escaparLiteral(item.getNome()) + "%' ");
		}
		// Inner rows are split by estoque, and this grouping keeps consumido and preco. As a
		// result, an item can appear once per estoque instead of as one line.
		query.append("group by ");
		query.append("tab.id_item, ");
		query.append("tab.item, ");
		query.append("tab.preco,  ");
		query.append("tab.consumido, ");
		query.append("tab.unidade ");
		query.append("order by ");
		query.append("tab.item ");
		return persistence.executeSQLQuery(query.toString(), true);
	}

	@Override
	public Class entityClass() {
		return null;
	}
}
