/*
 * Thin service for ItemPedido records: it fetches one record that matches a filter and saves
 * records by passing them to the injected persistence service.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import mppb.almoxarifado.model.entities.ItemPedido;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ItemPedidoService extends AbstractEntityService {

	@Autowired
	private PersistenceService<ItemPedido> persistence;

	public ItemPedido pesquisarUm(ItemPedido itemPedido) {
		return (ItemPedido) this.persistence.pesquisarUm(itemPedido);
	}

	public void salvar(ItemPedido itemPedido) {
		this.persistence.salvar(itemPedido);
		
	}

	@Override
	public Class entityClass() {
		return null;
	}

}
