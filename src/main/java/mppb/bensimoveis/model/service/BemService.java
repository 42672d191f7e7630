/*
 * Saves a Bem through the generic persistence service, but first refuses to create a new one whose
 * catalogue Item is already held by a stored Bem; the building and land services route their saves
 * here.
 */
package mppb.bensimoveis.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensimoveis.model.entities.Bem;
import mppb.catalogo.model.entities.Item;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class BemService {

	@Autowired
	private PersistenceService<Bem> persistence;
	
	public Long salvar(Bem bem) {
		
		// Only entities without a valid id are checked, so updates keep their item. A new bem must
		// carry an item, because that item's id builds the filter.
		if(!bem.hasValidID()) {
				
			Bem filtro = new Bem();
			filtro.setItem(new Item());
			filtro.getItem().setId( bem.getItem().getId() );
			
			List<Bem> bemMesmoItem = persistence.pesquisar(filtro);
			// A null or empty result means no stored Bem uses the item. Any match aborts the save
			// before anything is written.
			if(bemMesmoItem != null && !bemMesmoItem.isEmpty() ) {
				throw new BusinessRuleException("O item já foi cadastrado para outro bem imóvel.");
			}
			
		}
		
		return this.persistence.salvar( bem );
	}
	
}
