package mppb.almoxarifado.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.hibernate.manager.HibernateManager;
import br.gov.pb.mp.framework.persistence.util.TraceLogger;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.Inventario;
import mppb.almoxarifado.model.entities.ItemSetor;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.almoxarifado.model.entities.Pedido;
import mppb.almoxarifado.model.entities.Planejamento;
import mppb.almoxarifado.model.service.EstoqueService;
import mppb.almoxarifado.model.service.InventarioService;
import mppb.almoxarifado.model.service.MovimentoService;
import mppb.almoxarifado.model.service.PedidoService;
import mppb.almoxarifado.model.service.PlanejamentoService;
import mppb.catalogo.model.entities.Item;
import mppb.publico.model.entities.Setor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
@SuppressWarnings("all")
public class AlmoxarifadoFacade extends AbstractFacade {
    private static final TraceLogger logger = new TraceLogger(HibernateManager.class);
    
    private static final long serialVersionUID = -4047178723984082076L;

    @Autowired
    private MovimentoService movimentoService;
    
    @Autowired
    private EstoqueService estoqueService;
     
    @Autowired
    private PedidoService pedidoService;
    
    @Autowired
    private PlanejamentoService planejamentoService;
    
    @Autowired
    private PersistenceService<AbstractEntity> persistence;
    
    @Autowired
    private InventarioService inventarioService;
    
    /**
     * Método utilizado para pesquisar itens em estoque
     * @param estoque
     * @return
     */
    public List<Estoque> pesquisarEstoque(Estoque estoque){
        return estoqueService.pesquisar(estoque);
    }
    
    public List<Estoque> listItensByName(String nome){
        return estoqueService.listItensByName(nome);
    }
    
    
    
    /**
     * Método que permite realizar uma operação de entrada no estoque
     * @param movimento
     */
    @Transaction
    public void salvarMovimentoEntrada(Movimento movimento){
        super.verificaPermissao(new String[]{"estoque.movimento.entrada.efetuar"});
        movimentoService.salvarMovimentoEntrada(movimento);
    }
    
    
    /**
     * Método que pesquisa um movimento de estoque.
     * @param movimento 
     * @return
     */
    public Movimento pesquisarUmMovimento(Movimento movimento){
    	return movimentoService.pesquisarUmMovimento(movimento);
    }
    
    
    /**
     * Método que permite cancelar um movimento de estoque de entrada.
     * @param movimento
     */
    @Transaction
    public void cancelarMovimentoEntrada(Movimento movimento){
        movimentoService.cancelarMovimentoEntrada(movimento);
    }

    /**
     * Método que permite salvar uma lista de movimentos por orçamento no 
     * almoxarifado
     * @param movimentos
     * @return 
     */
    @Transaction
    public Long salvarMovimentosPorOrcamento(List<Movimento> movimentos) {
        return movimentoService.salvarMovimentosPorOrcamento(movimentos);
    }

    /**
     * Método para cancelar um movimento de saida
     * @param movimento
     */
    @Transaction
    public void cancelarMovimentoSaida(Movimento movimento) {
        movimentoService.cancelarMovimentoSaida(movimento);
    }

    /**
     * Pesquisa de movimentos de um setor
     * @param movimento
     * @param setor
     * @return
     */
    public List<Movimento> pesquisarMovimentoDeSetor(Movimento movimento, Setor setor) {
        return movimentoService.pesquisar(movimento, setor);
    }


	/**
	 * Método que permite pedir um item do almoxarifado para o setor.
	 * @param movimento
	 */
	@Transaction
	public void salvarMovimentoSaida(Movimento movimento) {
		movimentoService.salvarMovimentoSaida(movimento);
		
	}

	/**
	 * Método responsável por criar o pedido de item
	 * @param pedido
	 */
	@Transaction
	public void criarPedido(Pedido pedido) {
		pedidoService.criarPedido(pedido);
		
	}

	/**
	 * Método responsável por pesquisar um pedido.
	 * @param pedido
	 * @return
	 */
	public List<Pedido> pesquisarPedido(Pedido pedido) {	
		List<Pedido> pedidos = new ArrayList<Pedido>();
		 pedidos = pedidoService.pesquisar(pedido);
		 return pedidos;
	}

    public void atenderPedido(Pedido pedido) {
        super.verificaPermissao(new String[]{"estoque.pedido.atender"});
        try {
            logAbrir();
            persistence.beginTransaction();
            pedidoService.atenderPedido(pedido);
            persistence.commit();
            logCommit();
            persistence.getSession().refresh(pedido);
        }
        catch(BusinessRuleException e) {
            logRollback();
            persistence.rollback();
            throw e;
        }
        catch(Exception e) {
            logRollback();
            persistence.rollback();
            throw new SystemException(e);
        }
        
        // Pedido não atendido por completo: volta ao status "D" e avisa o usuário
        boolean atendido = pedidoService.verificaPedidoAtendido(new Pedido(pedido.getId()));
        if (!atendido) {
        	pedido = pedidoService.pesquisarUm(pedido);
        	pedido.setStatus("D");
        	try {
        		logAbrir();
				persistence.beginTransaction();
	        	pedidoService.salvarPedido(pedido);
	        	persistence.commit();
	        	logCommit();
			} catch (Exception e) {
				logRollback();
				persistence.rollback();
			}
        	persistence.getSession().refresh(pedido);
        	throw new BusinessRuleException("Não foi possível atender o pedido. Por favor, tente novamente");
        }
    }

    /**
     * Disponibiliza o pedido
     * @param pedido
     */
    @Transaction
	public void disponibilizarPedido(Pedido pedido) {
        super.verificaPermissao(new String[]{"estoque.pedido.atender"});
		pedidoService.disponibilizarPedido(pedido);
	}

    @Transaction
    public void excluirItemSetor(ItemSetor itemsetor) {
        super.verificaPermissao(new String[]{"almoxarifado.itemsetor.escrita"});
        estoqueService.excluir(itemsetor);
    }

    @Transaction
    public void salvarItemSetor(ItemSetor itemsetor) {
        super.verificaPermissao(new String[]{"almoxarifado.itemsetor.escrita"});
        estoqueService.salvar(itemsetor);
    }

    public Estoque pesquisarUmEstoque(Estoque estoque) {
        return estoqueService.pesquisarUm(estoque);
    }
    
    public List<Map<String, Object>> consultaEstoqueAtual(Item item, Long idAlmoxarifado) {
    	return estoqueService.consultaEstoqueAtual(item, idAlmoxarifado);
    }
    
    /**
     * Método responsável por pesquisar o inventário.
     * @param inventario
     * @return
     */
    public List<Inventario> pesquisarInventario(Inventario inventario) {    
        List<Inventario> inventarios = new ArrayList<Inventario>();
         inventarios = inventarioService.pesquisarInventario(inventario);
         return inventarios;
    }

    /**
     * Método responsável por pesquisar os detalhes de um pedido.
     * @param pedido
     * @return
     */
    public Pedido pesquisarUmPedido(Pedido pedido) {
        return pedidoService.pesquisarUm(pedido);
    }
    
    /**
     * Método que consulta o CMM dos itens.
     * @param itensPedidosIds
     * @param idSetor
     * @return
     */
    public Map<Long,Double> consultaCMM(List<Long> itensPedidosIds, Long idSetor) {
        return estoqueService.consultaCMM(itensPedidosIds, idSetor);
    }
    
    /**
     * Método que consulta dados de estoque.
     * @param estoque
     * @param quantidadeMeses
     * @return
     */
    public Map<String, Object> consultaDadosEstoque(Estoque estoque, Integer quantidadeMeses) {
        return estoqueService.consultaDadosEstoque(estoque, quantidadeMeses);
    }
    
    public Movimento getUltimoMovimento(Movimento movimento) {
        return estoqueService.getUltimoMovimento(movimento);
    }

    /**
     * Pesquisa do estoque de itens próximos do estoque mínimo
     * @param almoxarifado
     * @return
     */
    public List<Map<String, Object>> pesquisarItensProximoEstoqueMinimo(Setor almoxarifado) {       
        return estoqueService.pesquisarItensProximoEstoqueMinimo(almoxarifado);
    }

    /**
     * Método que salva o pedido no contexto de transação da chamada do mesmo
     * @param pedido
     */
    @Transaction
	public void salvarPedido(Pedido pedido) {
		pedidoService.salvarPedido(pedido);		
	}

	public List<ItemSetor> pesquisarItemSetor(ItemSetor itemSetor) {
		return estoqueService.pesquisarItemSetor(itemSetor);
	}

    public List<Estoque> pesquisarEstoquePositivo(Estoque estoqueFiltro) {
        return estoqueService.pesquisarEstoquePositivo(estoqueFiltro);
    }
    
    public List<Estoque> pesquisarEstoqueZero(Estoque estoqueFiltro) {
        return estoqueService.pesquisarEstoqueSaldoZero(estoqueFiltro);
    }
    
    /**
     * Método que verifica se o pedido foi completamente atendido
     * @param pedido
     * @return
     */
    public boolean verificaPedidoAtendido(Pedido pedido) {
    	return pedidoService.verificaPedidoAtendido(pedido);
    }

	public List<Planejamento> pesquisarPlanejamento(Planejamento planejamento) {
		 return planejamentoService.pesquisar(planejamento);
	}

	public Planejamento pesquisarUmPlanejamento(Planejamento planejamento) {
		 return planejamentoService.pesquisarUm(planejamento);
	}

    /**
     * Método que remove um planejamento.
     * @param planejamento
     */
    @Transaction
    public void excluir(Planejamento planejamento) {
    	planejamentoService.excluir(planejamento);
    }
    
    @Transaction
    public void salvarPlanejamento(Planejamento planejamento) {
    	planejamentoService.salvarPlanejamento(planejamento);
	}

    /**
     * Método que consulta os itens a serem comprados
     * @param planejamento
     * @param classes
     * @return
     */
    public List<Map<String, Object>> itensASeremComprados(Planejamento planejamento, List<String> classes) {
        return estoqueService.itensASeremComprados(planejamento, classes);
    }

    /**
     * Método que fecha o inventário do almoxarifado.
     * @param anoFechamento
     */
    @Transaction
    public void fecharInventario(Integer anoFechamento) {
        inventarioService.fecharInventario(anoFechamento);
    }

    /**
     * Método que retorna o último inventário.
     * @throws PersistenceException
     */
    public Inventario pesquisarUltimoInventario() throws PersistenceException {
        return inventarioService.pesquisarUltimoInventario();
    }
    
    public Double getCMM (Long idEstoque) {
        return estoqueService.getCMM(idEstoque);
    }
    
    public Double getUltimoPreco(Long idItem) {
        return estoqueService.getUltimoPreco(idItem);
    }
    
    public Double getSaldoContabil(Long idEstoque) {
        return estoqueService.getSaldoContabil(idEstoque);
    }
    
    public String getClasse(Long idEstoque) {
        return estoqueService.getClasse(idEstoque);
    }
    
}
