/*
 * Records vehicle damage entries and blocks a second entry for the same vehicle, driver and date.
 * Deletion is refused once a corrective maintenance is linked to the damage. Searches copy fixed
 * filter paths from an example entity into a single named query.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.Dano;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class DanoService extends AbstractEntityService{

	@Autowired
    private PersistenceService<Dano> persistence;
	
	/**
	 * An id of null or 0 marks a new record: it starts as not repaired and is checked for
	 * duplicates. Existing records are saved without that check.
	 */
	public Long salvar(Dano dano) throws PersistenceException{
		
		if(dano.getId() == null || dano.getId().equals(0L)){
			
			dano.setConsertado(false);
			
			// Verifica existência de dano para o mesmo veículo, motorista e data
			Dano filtro = new Dano();
			filtro.setMotorista(dano.getMotorista());
			filtro.setVeiculo(dano.getVeiculo());
			filtro.setData(dano.getData());
			
			// The filter carries only motorista, veiculo and data, so any stored match on those
			// three values rejects the new entry with a BusinessRuleException.
			Dano danoBanco = (Dano) persistence.pesquisarUm(filtro);
			
			if(danoBanco != null){
				danoBanco = null;
				throw new BusinessRuleException("Há um dano já cadastrado para este veículo e motorista nesta mesma data");
			}
		}
		
		return persistence.salvar(dano);
		
	}
	
	private void verificaSemelhante(Dano dano){
		
		Dano danoFiltro = new Dano();
		danoFiltro.setDescricao(dano.getDescricao());
		Dano danoSemelhante = (Dano) persistence.pesquisarUm(danoFiltro);
		
		if(!dano.hasValidID()){				
			if(danoSemelhante != null)				
				throw new BusinessRuleException("error.not.unique", new Object[]{"Dano"});
		}else{
			if(danoSemelhante != null && !danoSemelhante.equals(dano))
				throw new BusinessRuleException("Já existe um dano com a descricao indicada.");
		}
	}
	
	public List<Dano> pesquisar(Dano dano) throws PersistenceException{
		
		// Only these paths of the example entity are offered to the named query as filter
		// parameters.
		FilterMapPath mapPath = new FilterMapPath(dano);
		mapPath.add("id");
		mapPath.add("veiculo.id");
		mapPath.add("dataInicial");
		mapPath.add("dataFinal");
		mapPath.add("motorista.id");
		mapPath.add("consertado");
		mapPath.add("manutencao.id");
		
		String namedQuery = "frotas.pesquisa.dano";
		
		if(dano.config().hasOrderBy()){
			Map<String, FilterConfig.Ordem> orderBy = dano.config().getOrderBy();
			FilterConfig.Ordem ordem = orderBy.get("data");
		}
		
		return persistence.executeNamedQuery(namedQuery, mapPath, dano.config().isPaged());
	}
	
	public Dano pesquisarUm(Dano dano) throws PersistenceException{
		return (Dano) persistence.pesquisarUm(dano);
	}
	
	public void excluir(Dano dano){
		
		// Any linked manutencao blocks deletion, whatever the state of that maintenance.
		if(dano.getManutencao() != null)
			throw new BusinessRuleException("Não foi possível excluir o dano. Existem manutenções corretivas associadas a este.");
		
		persistence.excluir(dano);
	}
	
	@Override
	public Class entityClass() {
		return null;
	}

}
