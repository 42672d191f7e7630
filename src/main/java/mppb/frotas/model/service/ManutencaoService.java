/*
 * Saves, searches and soft-deletes vehicle maintenance records, linking them to damages and to
 * budgets from the market-research module. A new maintenance is accepted only when the budget
 * service returns at least one budget for its process number. Saving an existing one of type "C"
 * rewrites its damage links: repaired damages point to it, unrepaired ones are detached. Deletion
 * loads the stored record, releases all its damages, and flags it as excluded instead of removing
 * the row.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.Dano;
import mppb.frotas.model.entities.Manutencao;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.service.OrcamentoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ManutencaoService
	extends AbstractEntityService {

	@Autowired
	private PersistenceService<Manutencao> persistence;

	@Autowired
	private OrcamentoService orcamentoService;

	@Autowired
	private PersistenceService<Dano> danoService;

	public Long salvar(Manutencao manutencao) {

		if (manutencao.getId() == null || manutencao.getId().equals(0L)) {

			Manutencao filtro = new Manutencao();
			filtro.setVeiculo(manutencao.getVeiculo());
			filtro.setDataManutencao(manutencao.getDataManutencao());
			filtro.setDataCadastro(new Date());

			// The example budget carries only the process number, so that is the sole value given
			// to the budget search.
			Orcamento orcamento = new Orcamento();
			orcamento.setNumProcesso(manutencao.getNumProcesso());
			List<Orcamento> orcamentos = this.orcamentoService.pesquisarOrcamentosFrotas(orcamento);
			// A null result and an empty list are both treated as no budget and abort the save.
			if (orcamentos == null || orcamentos.isEmpty()) { throw new BusinessRuleException("Não existem orçamentos destinados ao setor de transporte cadastrados para este número de processo"); }

		} 
		else {

			// The type is compared as a string and must not be null; any other type saves without
			// touching its damages.
			if( manutencao.getTipo().equals("C")){
				//finaliza danos vinculados à manutenção
				for (Dano dano : manutencao.getDanos()) {
					
					// The repaired flag is unboxed here, so a damage with a null flag would throw.
					if( dano.getConsertado() ){ //consertado
						dano.setManutencao(manutencao);
						this.danoService.salvar(dano,true);
					}
					else{
						dano.setManutencao(null);
						this.danoService.salvar(dano,true); 
					}
				}
			}

		}

		// Damages are saved before the maintenance, so a failure in the loop leaves the
		// maintenance unsaved.
		return this.persistence.salvar(manutencao, true);

	}

	public Manutencao pesquisarUmaManutencao(Manutencao manutencao) {

		manutencao = this.persistence.pesquisarUm(manutencao);

		return manutencao;

	}

	// The entity must be a maintenance, or the cast fails; only the listed paths become parameters
	// of the named query.
	@Override
	public List<Manutencao> pesquisar(AbstractEntity entity)
		throws PersistenceException {

		Manutencao manutencao = (Manutencao) entity;

		FilterMapPath mapPath = new FilterMapPath(manutencao);
		mapPath.add("id");
		mapPath.add("dataManutencaoInicial");
		mapPath.add("dataManutencaoFinal");
		mapPath.add("veiculo.id");
		mapPath.add("tipo");
		mapPath.add("numProcesso");

		String namedQuery = "frotas.pesquisa.manutencao";
		if (entity._getPersistence().hasOrderBy()) {
			Map<String, FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();
			FilterConfig.Ordem ordem = orderBy.get("dataManutencao");
		}
		return this.persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}

	public void excluir(Manutencao manutencao) {

		// Reloads by id so the damages released below come from the stored record, not from the
		// caller's copy.
		manutencao = this.pesquisarUmaManutencao(new Manutencao(manutencao.getId()));

		// Each linked damage goes back to unrepaired and unlinked, freeing it for another
		// maintenance.
		for (Dano dano : manutencao.getDanos()) {
			dano.setConsertado(false);
			dano.setManutencao(null);
			this.danoService.salvar(dano);
		}

		// Soft delete: the row stays and only the excluded flag is set.
		manutencao.setExcluido(true);
		this.persistence.salvar(manutencao);

	}

	@Override
	public Class entityClass() {
		return null;
	}

}
