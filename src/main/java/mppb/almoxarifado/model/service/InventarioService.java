/*
 * Inventory service: it finds the latest closed exercise year and closes a year by writing one
 * Inventario snapshot per stock record. For each record it reads class, CMM, book balance and last
 * price from EstoqueService, then resets the record's counters for the new period.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.Inventario;
import mppb.catalogo.model.entities.Item;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class InventarioService  extends AbstractEntityService {

	@Autowired
	private PersistenceService<Inventario> persistence;
	
	@Autowired
	private EstoqueService estoqueService;
	

	public List<Inventario> pesquisarInventario(Inventario inventario) throws PersistenceException{
		return this.persistence.pesquisar(inventario);
	}
	
	/**
	 * Builds an Inventario holding only the highest exercicio found, or returns null when the
	 * table is empty.
	 */
	public Inventario pesquisarUltimoInventario() throws PersistenceException{
		List<Map<String, Object>> registros = persistence.executeSQLQuery("select exercicio from almoxarifado.inventario order by exercicio desc limit 1", false);
		if(registros.isEmpty()) return null;
		Inventario inventario = new Inventario();
		inventario.setExercicio(new Integer(registros.get(0).get("exercicio").toString()) );
		return inventario;
	}

	/**
	 * The filter has an empty item, so every stock record is loaded.
	 */
	public void fecharInventario(Integer anoFechamento){
		Estoque estoqueFiltro = new Estoque();
		estoqueFiltro.setItem(new Item());
		List<Estoque> estoques = this.estoqueService.pesquisar(estoqueFiltro);
		for (Estoque estoque : estoques) {
			System.out.println(estoque.getId());
			// The snapshot copies entradas, saidas and saldoAnterior before those fields are reset
			// below. Reversing the order would store the new period's values.
			Inventario inventario = new Inventario();
			inventario.setExercicio(anoFechamento);
			inventario.setEntradas(estoque.getEntradas());
			inventario.setSaidas(estoque.getSaidas());
			inventario.setSaldoAnterior(estoque.getSaldoAnterior());
			// A record with no class and no last price is skipped and gets no snapshot. A record
			// with no class but with a price gets its class from the database function.
			if(estoque.getClasse()==null || estoque.getClasse().equals("")) {
				Double ultimoPreco = this.estoqueService.getUltimoPreco(estoque.getItem().getId());
				if (ultimoPreco == null){
					continue;
				}
				inventario.setClasse(this.estoqueService.getClasse(estoque.getId()));
			} else {
				inventario.setClasse(estoque.getClasse());
			}
			inventario.setCmm(this.estoqueService.getCMM(estoque.getId()));
			inventario.setSaldoContabil(this.estoqueService.getSaldoContabil(estoque.getId()));
			inventario.setPreco(this.estoqueService.getUltimoPreco(estoque.getItem().getId()));
			// Moves the current balance into saldoAnterior and zeroes the movements. These changes
			// sit on the estoque linked to the snapshot being saved.
			estoque.setSaldoAnterior(estoque.getSaldo());
			estoque.setEntradas(0D);
			estoque.setSaidas(0D);
			inventario.setEstoque(estoque);
			this.persistence.salvar(inventario);
		}
	}

	@Override
	public Class entityClass() {
		return null;
	}
}
