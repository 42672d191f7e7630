/*
 * Persistence logic for moving assets between sectors. salvar stamps a new movement with the
 * current date and rejects it when its movement date, origin sector and destination sector match a
 * stored movement. pesquisar runs the "bensmoveis.pesquisa.movimentacao" named query from the
 * fields of a Movimentacao or MovimentacaoFilter. salvarItensMovimentacao saves without either
 * step.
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

import mppb.bensmoveis.model.entities.Movimentacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class MovimentacaoBensMoveisService {
	
	@Autowired
	private PersistenceService<Movimentacao> persistence;
	
	public Long salvar(Movimentacao movimentacao) {
		
		// Only new movements (id null or 0) are stamped and checked; updates are saved as given.
		if (movimentacao.getId() == null || movimentacao.getId().equals(0L)){
		
			Movimentacao filtro = new Movimentacao();
			movimentacao.setDataCadastro(new Date());
			// The probe uses only these three fields. Two new movements from sector A to sector B
			// on the same date therefore clash, whatever else they contain.
			filtro.setDataMovimentacao(movimentacao.getDataMovimentacao());
			filtro.setSetorOrigem(movimentacao.getSetorOrigem());
			filtro.setSetorDestino(movimentacao.getSetorDestino());
			
			Movimentacao movimentacaoBanco = persistence.pesquisarUm(filtro);
			
			if (movimentacaoBanco != null){
				
				movimentacaoBanco = null;
				throw new BusinessRuleException("Há uma movimentação deste bem móvel já cadastrada para este setor na mesma data.");
			}
		}
		return persistence.salvar(movimentacao);
	}
	
	public Movimentacao pesquisarUmaMovimentacao(Movimentacao movimentacao){
		
		return persistence.pesquisarUm(movimentacao);
	}
	
	public List<Movimentacao> pesquisar(AbstractEntity entity) throws PersistenceException {
		// Throws ClassCastException for any entity that is not a Movimentacao. The two date-range
		// paths correspond to the properties declared by MovimentacaoFilter.
		Movimentacao movimentacao = (Movimentacao) entity;
		FilterMapPath mapPath = new FilterMapPath(movimentacao);
		mapPath.add("id");
		mapPath.add("dataMovimentacaoInicial");
		mapPath.add("dataMovimentacaoFinal");
		mapPath.add("setorOrigem.id");
		mapPath.add("setorDestino.id");
	
		String namedQuery = "bensmoveis.pesquisa.movimentacao";
		if (entity._getPersistence().hasOrderBy()) {
			Map<String, FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();

			FilterConfig.Ordem ordem = orderBy.get("dataMovimentacao");
		}

		// Paging follows the entity's own persistence setting.
		return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}

	public void excluir(Movimentacao movimentacao){
		
		persistence.excluir(movimentacao);
	}
	
	/**
	 * Goes straight to persistence.salvar, skipping the date stamp and duplicate check that salvar
	 * applies to new movements.
	 */
	public  Long salvarItensMovimentacao (Movimentacao movimentacao) throws PersistenceException {
		
		return persistence.salvar(movimentacao);
	}
}
