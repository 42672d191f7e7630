/*
 * Records stock movements for an item in an almoxarifado, where entries have tipo "E" and exits
 * have tipo "S", and cancels them. Each movement adds its quantity to the entradas or saidas total
 * of an Estoque that is found or created by recuperaEstoque. The movement is then added to that
 * stock's movimentos list and the stock is saved through EstoqueService. An exit to a destination
 * sector of tipo "S" also creates a mirrored entry in the destination's stock, and cancelling that
 * exit reverses both movements and resets the linked order item. Searches build a FilterMapPath
 * from the filled fields of a Movimento and run a named query.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.ItemPedido;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.service.ItemService;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.service.SetorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Singleton Spring bean whose only fields are injected collaborators, so no state is kept between
 * calls.
 */
@Service
@Scope("singleton")
public class MovimentoService extends AbstractEntityService {
	
    @Autowired
    private EstoqueService estoqueService;
    
    @Autowired
    private PersistenceService<Movimento> movimentoPersistence;
    
    @Autowired
    private ItemService itemService;
    
    @Autowired
    private ItemPedidoService itemPedidoService;
    
  	@Autowired
    private PedidoService pedidoService;
    
    @Autowired
    private SetorService setorService;

	/**
	 * The given Movimento acts as the example filter for the persistence lookup.
	 */
	public Movimento pesquisarUmMovimento(Movimento movimento) {
		return movimentoPersistence.pesquisarUm(movimento);
	}
	
    
	
    /**
     * Salvar movimento de entrada.
     * 
     * @param movimento
     * @return
     * @throws PersistenceException
     */
    public Long salvarMovimentoEntrada (Movimento movimento) throws PersistenceException {
        	
		
        // Tipo and status are written before validation, so the caller's object is changed even
        // when the quantity is rejected; exits also use status "E", and cancellation sets "C".
        movimento.setTipo("E");
        movimento.setStatus("E");

        // Any date the caller set is overwritten with the current server time.
        movimento.setDataMovimento(new Date());

        //Verifica inconsistências
        if (movimento.getQuantidade() == null || movimento.getQuantidade() <= 0) {
            throw new BusinessRuleException("Quantidade deve ser um número maior que zero.");
        }

        Estoque estoqueFiltro = new Estoque();
        // Requires the movement's estoque, its item and its almoxarifado to be non-null, since
        // their ids are read directly.
        Item itemFiltro = new Item(movimento.getEstoque().getItem().getId());
        estoqueFiltro.setItem(itemFiltro);
        estoqueFiltro.setAlmoxarifado(new Setor(movimento.getEstoque().getAlmoxarifado().getId()));

        // Returns the stored stock, or a new unsaved one with zero totals when none exists for
        // this item and almoxarifado.
        Estoque estoque = recuperaEstoque(estoqueFiltro);
        
        // For example, entradas 10 and quantity 5 give entradas 15.
        estoque.setEntradas(movimento.getQuantidade() + estoque.getEntradas());
        movimento.setEstoque(estoque);
        
        // The movement is linked to the stock both ways before the stock is saved, and the id from
        // that save is returned.
        estoque.getMovimentos().add(movimento);
        
        return estoqueService.salvar(estoque);
        
    }

	
	 /**
     * Salvar movimentos de entrada de um orçamento.
     * 
     * @param movimentos
     * @return
     * @throws PersistenceException
     */
    public Long salvarMovimentosPorOrcamento (List <Movimento> movimentos) throws PersistenceException {
    	
    	// Movements are validated and saved one at a time, so an exception on a later movement
    	// comes after earlier stocks were already passed to salvar.
    	for(Movimento movimento : movimentos){
    
    		//Verifica inconsistências
    		if (movimento.getQuantidade() == null || movimento.getQuantidade() <= 0) {
    			throw new BusinessRuleException("Quantidade de um dos movimentos deve ser um número maior que zero.");
    		}
    		
    		//Verifica inconsistências
    		if (movimento.getPrecoUnitario() == null || movimento.getPrecoUnitario() <= 0) {
    			throw new BusinessRuleException("O preço de um dos movimentos deve ser um número maior que zero.");
    		} 
    		
    		//O código do item de inventário deve estar informado
    		if (movimento.getEstoque().getItem().getItemInventario().getId() == null || movimento.getEstoque().getItem().getItemInventario().getId() == 0) {
    			throw new BusinessRuleException("O código do item de inventário de um dos itens do orcamento está vazio.");
    		} 
    		
    		//verificar se o código item de inventário de cada itemorcamento é de um item
    		Item itemInventarioFiltro = new Item(movimento.getEstoque().getItem().getItemInventario().getId());
    		//Mensagem de erro caso exista uma exception
    		Item itemInventario = null;
    		// Any exception from the lookup is replaced by a business message, and the original
    		// cause is not kept.
    		try {
    			itemInventario = itemService.pesquisarUm(itemInventarioFiltro); 
    		} catch (Exception e) {
    			throw new BusinessRuleException("O código de um dos itens fornecidos não existe.");
			}
    		
    		// Only items of tipo "L" are rejected here; every other tipo is accepted.
    		if(itemInventario.getTipo().equals("L")) {
    			throw new BusinessRuleException("O código de um dos itens fornecidos não são de itens de inventário.");
    		}
    		//Fim da pesquisa no item inventario
    		
    		
    		Estoque estoqueFiltro = new Estoque();
    		Item itemFiltro = new Item(movimento.getEstoque().getItem().getId());
    		estoqueFiltro.setItem(itemFiltro);
    		estoqueFiltro.setAlmoxarifado(new Setor(movimento.getEstoque().getAlmoxarifado().getId()));
    		
    		Estoque estoque = recuperaEstoque(estoqueFiltro);
    		
    		// grava o item de inventário no item do estoque
    		estoque.getItem().setItemInventario(movimento.getEstoque().getItem().getItemInventario());
    		
    		estoque.setEntradas(movimento.getQuantidade() + estoque.getEntradas());
    		movimento.setEstoque(estoque);
    		estoque.getMovimentos().add(movimento);
    		
    		estoqueService.salvar(estoque);
    		
    	}

    	// Always returns null, whatever was saved.
    	return null;
        
    }
	 
	 
    
    /**
     * Cria o movimento de saída recuperando o estoque do movimento
     * @param movimento
     * @return Long id retornado ao salvar o estoque
     * @throws PersistenceException
     */
    public Long salvarMovimentoSaida (Movimento movimento) throws PersistenceException {
    	// Uses the default that reloads the stock instead of trusting the caller's Estoque.
    	return salvarMovimentoSaida(movimento, true);
    }
    
    /**
     * Salvar movimento de saída
     * Caso seja para um Setor Destino do Almoxarifado deste movimento ele já irá
     * gerar o movimento de entrada do lado, fazedo assim com que o saldo de origem 
     * diminua e o saldo de destino aumente.
     * 
     * @param movimento
     * @param recuperarEstoque
     * @return
     * @throws PersistenceException
     */
    public Long salvarMovimentoSaida (Movimento movimento, boolean recuperarEstoque) throws PersistenceException {
    	
    	// Here validation comes before any field is changed on the movement.
    	if (movimento.getQuantidade() == null || movimento.getQuantidade() <= 0) {
            throw new BusinessRuleException("Quantidade deve ser um número maior que zero.");
        }
    	
        movimento.setTipo("S");
        movimento.setStatus("E");
        movimento.setDataMovimento(new Date());

        // This filter takes the servidor's lotação sector, not the movement's estoque, as
        // almoxarifado, so getLotacaoSetor must be non-null. It plays no part in the exit lookup
        // at 198 and is reused only at 220, after its almoxarifado is replaced by the destination.
        Estoque estoqueFiltro = new Estoque();
        Item itemFiltro = new Item(movimento.getEstoque().getItem().getId());
        estoqueFiltro.setItem(itemFiltro);
        estoqueFiltro.setAlmoxarifado(new Setor(movimento.getServidor().getLotacaoSetor().getId()));

        Estoque estoque = null;
        
        // With recuperarEstoque false, the caller's Estoque is used as given, so its totals must
        // already be current.
        if(recuperarEstoque) {
        	estoque = recuperaEstoque(movimento.getEstoque());
        } else {
        	estoque = movimento.getEstoque();
        }
        

        // For example, saldo 3 and quantity 5 give -2 and are rejected, while quantity 3 gives 0
        // and is allowed.
        if (estoque.getSaldo() - movimento.getQuantidade() < 0) {
            throw new BusinessRuleException("Não é possível efetuar este movimento de saída, devido ao saldo ficar negativo");
        }

        estoque.setSaidas(estoque.getSaidas() + movimento.getQuantidade());
        movimento.setEstoque(estoque);
        estoque.getMovimentos().add(movimento);
        // The servidor is reduced to an id-only reference, while the destination Setor is loaded
        // in full because its tipo decides the mirrored entry.
        movimento.setServidor(new Servidor(movimento.getServidor().getId()));
        Setor destino = setorService.pesquisarUmSetor(new Setor(movimento.getSetor().getId()));
        movimento.setSetor(destino);
        // The exit's stock is saved before any mirrored entry is attempted, and its id is what the
        // method returns.
        Long retorno = estoqueService.salvar(estoque);
        
        // Only destinations of tipo "S" get a mirrored entry with the same quantity and servidor.
        // It reuses estoqueFiltro with the same item id and the destination as almoxarifado, and
        // salvarMovimentoEntrada then finds or creates the destination stock. The exit is recorded
        // as the entry's movimentoGerador.
        if(destino.getTipo().equals("S")) {
        	Movimento movimentoEntrada = new Movimento();
        	movimentoEntrada.setQuantidade(movimento.getQuantidade());
        	movimentoEntrada.setServidor(movimento.getServidor());
        	estoqueFiltro.setAlmoxarifado(new Setor(movimento.getSetor().getId()));
        	movimentoEntrada.setEstoque(estoqueFiltro);
        	movimentoEntrada.setMovimentoGerador(movimento);
        	this.salvarMovimentoEntrada(movimentoEntrada);
        	
        }
        
        return retorno;
    }


    /**
     * Matches only on item id and almoxarifado id. When nothing matches, it returns an unsaved
     * stock holding the full Item from ItemService and base's almoxarifado reference, and callers
     * then adjust its totals and save it.
     */
    private Estoque recuperaEstoque (Estoque base) {
        Estoque estoqueFiltro = new Estoque();
        Item itemFiltro = new Item(base.getItem().getId());
        estoqueFiltro.setItem(itemFiltro);
        estoqueFiltro.setAlmoxarifado(new Setor(base.getAlmoxarifado().getId()));

        Estoque estoque = estoqueService.pesquisarUm(estoqueFiltro);
        if (estoque == null) {

            Item item = itemService.pesquisarUm(itemFiltro);

            estoque = new Estoque();
            estoque.setMovimentos(new ArrayList<Movimento>());
            // Totals start at zero so the additions by callers never unbox a null Double.
            estoque.setSaidas(0D);
            estoque.setSaldoAnterior(0D);
            estoque.setEntradas(0D);
            estoque.setItem(item);
            estoque.setAlmoxarifado(base.getAlmoxarifado());
        }
        return estoque;
    }

    /**
     * Faz a pesquisa com base nos parâmetros recebidos no filtro movimento
     * 
     * @param movimento
     * @param setor
     * @return
     * @throws PersistenceException
     */
    public List<Movimento> pesquisar (Movimento movimento, Setor setor)
            throws PersistenceException {

    	// An empty Estoque is created so the almoxarifado can be set, and every search is limited
    	// to the given setor's id, replacing any almoxarifado already in the filter.
    	if(movimento.getEstoque() == null) {
    		movimento.setEstoque(new Estoque());
    	}
    	movimento.getEstoque().setAlmoxarifado(new Setor(setor.getId()));
        FilterMapPath mapPath = new FilterMapPath(movimento);
        
        // These paths are added whether or not the filter fills them.
        mapPath.add("id");
        mapPath.add("tipo");
        mapPath.add("status");
        mapPath.add("dataMovimentoInicial");
        mapPath.add("dataMovimentoFinal");
        mapPath.add("estoque.almoxarifado.id");
        
        // The fornecedor filter applies only for a non-null, non-zero id.
        if (movimento.getFornecedor() != null && movimento.getFornecedor().getId() != null && movimento.getFornecedor().getId() != 0) {
            mapPath.add("fornecedor.id");
        }

        if (movimento.getNotaFiscal() != null && !movimento.getNotaFiscal().equals("")) {
            mapPath.add("notaFiscal");
        }

        if (movimento.getEstoque() != null) {
            // The item id filter is added whenever an Item object is present, regardless of its
            // id.
            if (movimento.getEstoque().getItem() != null) {
                mapPath.add("estoque.item.id");
            }
        }

        if (movimento.getEstoque().getItem() != null) {
            if (movimento.getEstoque().getItem().getNome() != null && !movimento.getEstoque().getItem().getNome().equals("")) {
                // The name is passed as the pattern from formatLikeAnywhere instead of the raw
                // text.
                mapPath.addValue("estoque.item.nome", StringUtils.formatLikeAnywhere(movimento.getEstoque().getItem().getNome()));
            }
        }

        if (movimento.getSetor() != null) {            
            mapPath.add("setor.id");
        }

        // Maps the filter's natureza.id value onto the path through the item's subgrupo and grupo.
        mapPath.addPath("natureza.id", "estoque.item.subgrupo.grupo.natureza.id");

        // Paging follows the persistence setting carried by the filter movement.
        return movimentoPersistence.executeNamedQuery(
                "almoxarifado.pesquisa.movimento",
                mapPath, movimento._getPersistence().isPaged());
    }

    /**
     * Serviço de cancelamento de movimento de entrada
     * 
     * @param movimento
     */
	public void cancelarMovimentoEntrada(Movimento movimento) {
		// Tipo and status must be non-null. Status and date are set on the object before the
		// balance check at 326.
		if(!movimento.getTipo().equals("E")) {
			throw new BusinessRuleException("Este movimento não é de entrada");
		}
		if(movimento.getStatus().equals("C")) {
			throw new BusinessRuleException("Este movimento já foi cancelado");
		}
		
		movimento.setStatus("C");
		movimento.setDataCancelamento(new Date());
		
		// For example, saldo 4 and quantity 6 give -2 and are rejected, while quantity 4 gives 0
		// and entradas drop by 4.
		Double saldoResultanteCancelamento = movimento.getEstoque().getSaldo() - movimento.getQuantidade();
		
		if(saldoResultanteCancelamento >= 0) {
			movimento.getEstoque().setEntradas(movimento.getEstoque().getEntradas() - movimento.getQuantidade());
			movimentoPersistence.salvar(movimento);
		} else {
			throw new BusinessRuleException("Não é possível cancelar este movimento. O cancelamento deste implicará em um saldo negativo no estoque");
		}
	}

	/**
	 * Serviço de cancelamento de movimento de saída
	 * 
	 * @param movimento
	 */
	public void cancelarMovimentoSaida(Movimento movimento) {
		if(!movimento.getTipo().equals("S")) {
			throw new BusinessRuleException("Este movimento não é de saída");
		}
		if(movimento.getStatus().equals("C")) {
			throw new BusinessRuleException("Este movimento já foi cancelado");
		}
		
		movimento.setStatus("C");
		movimento.setDataCancelamento(new Date());
		
		// Despite its name, this variable holds the new saidas total; for example, saidas 10 and
		// quantity 4 give 6. The origin side has no balance check.
		Double saldoResultanteCancelamento = movimento.getEstoque().getSaidas() - movimento.getQuantidade();
		movimento.getEstoque().setSaidas(saldoResultanteCancelamento);
		
		// Without a generated movement, only the exit is saved. Otherwise the destination entry's
		// entradas are reduced by the same quantity, and both movements are saved with merge.
		if(movimento.getMovimentoGerado() == null) {
			movimentoPersistence.salvar(movimento);
		} else {
			saldoResultanteCancelamento = movimento.getMovimentoGerado().getEstoque().getEntradas() - movimento.getQuantidade();
			
			// The check is made after the origin saidas were already reduced in memory at 351; for
			// example, destination saldo 2 and quantity 5 are rejected.
			if(movimento.getMovimentoGerado().getEstoque().getSaldo() - movimento.getQuantidade() < 0) {
				throw new BusinessRuleException("Este movimento não pode ser cancelado, pois o saldo do almoxarifado de destino ficará negativo ");
			} 
			
			movimento.getMovimentoGerado().getEstoque().setEntradas(saldoResultanteCancelamento);
			movimento.getMovimentoGerado().setStatus("C");
			movimento.getMovimentoGerado().setDataCancelamento(movimento.getDataCancelamento());
			movimentoPersistence.salvarComMerge(movimento);
			movimentoPersistence.salvarComMerge(movimento.getMovimentoGerado());
		}
		
		// Finds the order item whose movimentoSaida has this movement's id, and one must exist
		// because the result is dereferenced.
		ItemPedido itemPedidoFiltro = new ItemPedido(); //Filtro para pesquisa
		itemPedidoFiltro.setMovimentoSaida(new Movimento(movimento.getId()));
		
		ItemPedido itemPedido = itemPedidoService.pesquisarUm(itemPedidoFiltro);
		// The attended quantity is reset to 0 whatever quantity was cancelled, and the change is
		// saved through the item's Pedido.
		itemPedido.setQtdAtendida(0d);
		
		pedidoService.salvarPedido(itemPedido.getPedido());
		
		
	}
	
	/**
	 * Returns null, so no entity class is given to the base service.
	 */
	@Override
	public Class entityClass() {
		return null;
	}


}
