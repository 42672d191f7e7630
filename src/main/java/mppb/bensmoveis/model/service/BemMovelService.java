/*
 * Persistence logic for movable assets. salvar blocks a second new asset with the same tombamento,
 * and pesquisar turns a BemMovel example into a named dynamic query. The conservation-state and
 * acquisition-type services reuse pesquisar to find out whether any asset still references a
 * record before deleting it.
 */
package mppb.bensmoveis.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.bensmoveis.model.entities.BemMovel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class BemMovelService {
	@Autowired
	private PersistenceService<BemMovel> persistence;
	
	public Long salvar(BemMovel bemMovel) {
		
		// Only new records (id null or 0) get the uniqueness check; updates go straight to
		// persistence.salvar. dataCadastro is stamped before the check, so an asset that is
		// rejected still has its date set.
		if (bemMovel.getId() == null || bemMovel.getId().equals(0L)){
		
			BemMovel filtro = new BemMovel();
			bemMovel.setDataCadastro(new Date());
			// The probe carries only tombamento. For example, a new asset with tombamento 123
			// fails whenever any stored asset has 123, whatever its other fields hold.
			filtro.setTombamento(bemMovel.getTombamento());
			
			BemMovel bemMovelBanco = persistence.pesquisarUm(filtro);
			
			if (bemMovelBanco != null){
				
				bemMovelBanco = null;
				throw new BusinessRuleException("Há um bem móvel já cadastrado com estes dados.");
			}
		}
		return persistence.salvar(bemMovel);
	}
	
	public BemMovel pesquisarUmBemMovel(BemMovel bemMovel){
		
		return persistence.pesquisarUm(bemMovel);
	}
	
	public List<BemMovel> pesquisar(AbstractEntity entity) throws PersistenceException {
		// Throws ClassCastException for any entity that is not a BemMovel. Each add registers one
		// property path of that object as a filter for "bensmoveis.pesquisa.bensmoveis", including
		// the ids of related records.
		BemMovel bensMoveis = (BemMovel) entity;
		FilterMapPath mapPath = new FilterMapPath(bensMoveis);
		mapPath.add("id");
		mapPath.add("dataAvaliacaoInicial");
		mapPath.add("dataAvaliacaoFinal");
		mapPath.add("tombamento");
		mapPath.add("item.id");
		mapPath.add("setor.id");
		mapPath.add("notaFiscal");
		mapPath.add("estadoConservacao.id");
		mapPath.add("tipoAquisicao.id");

		String namedQuery = "bensmoveis.pesquisa.bensmoveis";
		if (entity._getPersistence().hasOrderBy()) {
			Map<String, FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();

			FilterConfig.Ordem ordem = orderBy.get("dataCadastro");
		}

		// Whether the result is paged follows the entity's own persistence settings.
		return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}

	public void excluir(BemMovel bemMovel){
		
		persistence.excluir(bemMovel);
	}
}
