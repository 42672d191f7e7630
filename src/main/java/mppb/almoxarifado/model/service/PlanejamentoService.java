/*
 * Searches Planejamento records with a single named query filtered by id and a date range.
 * Deletion first marks every item as excluded and then removes the record. Lookup and save pass
 * straight through to the persistence service.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.ItemPlanejamento;
import mppb.almoxarifado.model.entities.Planejamento;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class PlanejamentoService extends AbstractEntityService {
	
	@Autowired
	private PersistenceService<Planejamento> persistence;
	
	@Autowired
	private EstoqueService estoqueService;
	
	private static final Logger logger = Logger.getLogger(PlanejamentoService.class);
	
	/**
	 * The query name stays the same whatever ordering is requested. Paging follows the entity's
	 * own flag.
	 */
	@Override
	public List<Planejamento> pesquisar(AbstractEntity entity) throws PersistenceException {
		Planejamento planejamento = (Planejamento) entity;
		
		FilterMapPath mapPath = new FilterMapPath(planejamento);
		mapPath.add("id");
		mapPath.add("dataPlanejamentoInicial");
		mapPath.add("dataPlanejamentoFinal");
		
		String namedQuery = "almoxarifado.pesquisa.planejamento";
		
		if (entity._getPersistence().hasOrderBy()){
			Map<String,FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy(); //pega qual o criterio de ordenacao
			FilterConfig.Ordem ordem = orderBy.get("data"); //verifica se a coluna a ser ordenada foi a data
		}
		return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}
	
	/**
	 * The record is reloaded so the excluded flags land on the stored item collection. A null item
	 * list is skipped and the record is still deleted.
	 */
	public void excluir(Planejamento planejamento) throws PersistenceException {
		planejamento = persistence.pesquisarUm(planejamento);
		
		List<? extends ItemPlanejamento> itensPlanejamento = planejamento.getItensPlanejamento();
		if (itensPlanejamento != null) {
			for (ItemPlanejamento itemPlanejamento : planejamento.getItensPlanejamento()) {
				itemPlanejamento.setExcluido(true);
			}
		}
		persistence.excluir(planejamento);
	}
	
	public Planejamento pesquisarUm(Planejamento planejamento) {
		return persistence.pesquisarUm(planejamento);
	}
	
	public void salvarPlanejamento(Planejamento planejamento) {
		persistence.salvar(planejamento);
	}
	
	@Override
	public Class entityClass() {
		return null;
	}
}
