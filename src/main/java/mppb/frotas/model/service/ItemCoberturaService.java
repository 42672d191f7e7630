/*
 * Manages insurance coverage items: lookups with paging off, saving with a unique description, and
 * deletion only when no ItemSeguro references the item. salvar runs its steps in a fixed order. It
 * first normalises the description, then checks uniqueness against that processed value, and only
 * then saves, so the stored value is the one that was checked.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.ItemCobertura;
import mppb.frotas.model.entities.ItemSeguro;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ItemCoberturaService extends AbstractEntityService{
	
	@Autowired
    private PersistenceService<ItemCobertura> persistence;
	
	@Autowired
	private PersistenceService<ItemSeguro> itemSeguroPersistence;
	
	public List<ItemCobertura> pesquisar(ItemCobertura itemCobertura) throws PersistenceException {
		
		itemCobertura._getPersistence().setPaged(false);
		
		return persistence.pesquisar(itemCobertura);
		
	}

	public ItemCobertura pesquisarUm(ItemCobertura itemCobertura) {

		itemCobertura._getPersistence().setPaged(false);

		return (ItemCobertura) persistence.pesquisarUm(itemCobertura);
	}
	
	public Long salvar(ItemCobertura itemCobertura) throws PersistenceException{

		// The description goes through StringUtils.strip before the uniqueness check, so the check
		// and the save both see the same value.
		itemCobertura.setDescricao(StringUtils.strip(itemCobertura.getDescricao()));

		verificaSemelhante(itemCobertura);

		return persistence.salvar(itemCobertura);
		
	}
	
	/**
	 * A new item fails if any stored item has the same description. An existing item fails only
	 * when the match is a different entity by equals, so re-saving an unchanged item passes.
	 */
	private void verificaSemelhante(ItemCobertura itemCobertura){
		
		ItemCobertura itemCoberturaFiltro = new ItemCobertura();
		itemCoberturaFiltro.setDescricao(itemCobertura.getDescricao());
		ItemCobertura itemCoberturaSemelhante = (ItemCobertura) persistence.pesquisarUm(itemCoberturaFiltro);
		
		if(!itemCobertura.hasValidID()){				
			if(itemCoberturaSemelhante != null)				
				throw new BusinessRuleException("error.not.unique", new Object[]{"ItemCobertura"});
		}else{
			if(itemCoberturaSemelhante != null && !itemCoberturaSemelhante.equals(itemCobertura))
				throw new BusinessRuleException("Já existe um itemCobertura com descricao indicada.");
		}
	}
	
	public void excluir(ItemCobertura itemCobertura){
		
		// The filter refers to the item only by its id. Any ItemSeguro returned by this search
		// blocks deletion with a BusinessRuleException.
		ItemSeguro itemSeguroFiltro = new ItemSeguro();
		itemSeguroFiltro.setItemCobertura(new ItemCobertura(itemCobertura.getId()));
		
		List<ItemSeguro> itensSeguro = itemSeguroPersistence.pesquisar(itemSeguroFiltro);
		
		if(itensSeguro != null && !itensSeguro.isEmpty())
			throw new BusinessRuleException("Não é possível excluir esse item de cobertura. Existem seguros cadastrados que cobrem esse item.");
		
		persistence.excluir(itemCobertura);
	}
	
	
	@Override
	public Class entityClass() {
		return null;
	}

}
