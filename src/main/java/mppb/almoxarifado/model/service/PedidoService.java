/*
 * Handles the life of a stock request (Pedido), from creation through search, deletion and
 * completion. Creation checks the items and saves the request. Completion takes one of two paths.
 * disponibilizarPedido only sets a status and a date. atenderPedido also writes exit movements
 * against each item's stock and, for an origin of type "S", entry movements into the origin's own
 * stock. Both paths first turn null attended quantities into zero, because later steps unbox and
 * sum them. Each stock is reloaded by id through EstoqueService rather than trusted from the
 * incoming object.
 */
package mppb.almoxarifado.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.ItemPedido;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.almoxarifado.model.entities.Pedido;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.service.ItemService;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.service.SetorService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class PedidoService extends AbstractEntityService {
	
	@Autowired
	private PersistenceService<Pedido> persistence;
	
	@Autowired
	private EstoqueService estoqueService;
	
	@Autowired
	private SetorService setorService;
	
	@Autowired
	private ItemService itemService;
	
	private static final Logger logger = Logger.getLogger(PedidoService.class);
	
	/**
	 * Status and impressao are set before the empty-items check, so the caller's object is changed
	 * even when creation fails. The id returned by salvar is passed back.
	 */
	public Long criarPedido(Pedido pedido) throws PersistenceException {
		pedido.setStatus("P");
		
		if (pedido.getItensPedido() == null || pedido.getItensPedido().isEmpty()) {
			throw new BusinessRuleException("erro.pedido.itens.vazio");
		}
		pedido.setImpressao(false);
		
		verificaNaturezaItensPedido(pedido);
		
		return persistence.salvar(pedido);
	}
	
	/**
	 * One item whose stock is not of the consumption nature rejects the whole request before
	 * anything is saved.
	 */
	private void verificaNaturezaItensPedido(Pedido pedido) {
		List<ItemPedido> itensPedido = pedido.getItensPedido();
		for (ItemPedido itemPedido : itensPedido) {
			Estoque estoque = estoqueService.pesquisarUm(new Estoque(itemPedido.getEstoque().getId()));
			if (!estoque.getItem().getNatureza().getId().equals(Natureza.NATUREZA_CONSUMO))
				throw new BusinessRuleException("Item de pedido pode ser apenas da natureza de material de consumo.");
		}
	}
	
	/**
	 * The order is checked only for the dataPedido key. An ascending order on it switches to the
	 * "a.atender" query, and every other case uses the general one. Paging follows the entity's
	 * own flag.
	 */
	@Override
	public List<Pedido> pesquisar(AbstractEntity entity) throws PersistenceException {
		Pedido pedido = (Pedido) entity;
		
		FilterMapPath mapPath = new FilterMapPath(pedido);
		mapPath.add("id");
		mapPath.add("tipo");
		mapPath.add("status");
		mapPath.add("dataPedidoInicial");
		mapPath.add("dataPedidoFinal");
		mapPath.add("origem.id");
		mapPath.add("destino.id");
		
		String namedQuery = "almoxarifado.pesquisa.pedido";
		
		if (entity._getPersistence().hasOrderBy()){
			Map<String,FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy(); //pega qual o criterio de ordenacao
			FilterConfig.Ordem ordem = orderBy.get("dataPedido"); //verifica se a coluna a ser ordenada foi a dataPedido
			// ordem ascendente da dataPedido usa a consulta de pedidos a atender
			if (ordem != null && ordem == FilterConfig.Ordem.asc) {
				namedQuery = "almoxarifado.pesquisa.pedido.a.atender";
			}
		}
		return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}
	
	/**
	 * Only the id filters the query. The method returns true when the query yields null or no
	 * rows, and false as soon as any row comes back.
	 */
	public boolean verificaPedidoAtendido(Pedido pedido) {
		FilterMapPath filterMap = new FilterMapPath(pedido);
		
		filterMap.add("id");
		
		List list = persistence.executeNamedQueryRetornaUm("almoxarifado.verifica.pedido.atendido",filterMap, pedido._getPersistence().isPaged());
		
		if(list == null || list.isEmpty()){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The request is reloaded so the flags land on the stored item collection. A null item list is
	 * skipped and the request is deleted anyway.
	 */
	public void excluir(Pedido pedido) throws PersistenceException {
		pedido = persistence.pesquisarUm(pedido);
		
		List<? extends ItemPedido> itensPedido = pedido.getItensPedido();
		if (itensPedido != null) {
			for (ItemPedido itemPedido : pedido.getItensPedido()) {
				itemPedido.setExcluido(true);
			}
		}
		persistence.excluir(pedido);
	}
	
	/**
	 * No movement or stock is written here; only the status and the attendance date are saved. Any
	 * failed check throws before setDataAtendimento, so nothing changes on error.
	 */
	public void disponibilizarPedido(Pedido pedido) {
		if (pedido == null || pedido.getItensPedido() == null) {
			throw new NullPointerException("Pedido ou itens de pedido nulo.");
		}
		if (pedido.getResponsavel() == null) {
			throw new BusinessRuleException("Não foi informado o servidor responsável pelo pedido.");
		}
		
		// This must run before verificaSaldo and isPedidoNegado, which unbox qtdAtendida.
		normalizaQuantidadeAtendidaPedido(pedido);
		
		verificaSaldo(pedido);
		
		boolean isPedidoNegado = isPedidoNegado(pedido);
		// For example, items attended 0 and 0 sum to 0, giving "N", while 0 and 2 give "D".
		String novoEstadoPedido = isPedidoNegado ? "N" : "D"; // "N" - Negado, "D" - Disponibilizado
		
		verificaQuantidadeAtendida(pedido);
		
		pedido.setDataAtendimento(new Date());
		pedido.setStatus(novoEstadoPedido);
		
		persistence.salvar(pedido);
	}
	
	/**
	 * Compares against the stock's current stored saldo. For example, saldo 5 with 6 attended
	 * gives -1 and throws.
	 */
	private void verificaSaldo(Pedido pedido) {
		for (ItemPedido itemPedido : pedido.getItensPedido()) {
			Double qtdAtendida = itemPedido.getQtdAtendida();
			Estoque estoque = estoqueService.pesquisarUm(new Estoque(itemPedido.getEstoque().getId()));
			if (estoque.getSaldo() - qtdAtendida < 0.0) {
				throw new BusinessRuleException("Saldo não pode ficar negativo.");
			}
		}
	}
	/**
	 * For example, 3 requested and 4 attended throws, with the item name shortened by
	 * ElFunctions.subtext.
	 */
	private void verificaQuantidadeAtendida(Pedido pedido) {
		for (ItemPedido itemPedido : pedido.getItensPedido()) {
			if (itemPedido.getQtdAtendida() > itemPedido.getQtdSolicitada()) {
				throw new BusinessRuleException("Quantidade atendida do item " + ElFunctions.subtext(itemPedido.getEstoque().getItem().getNome())
						+ " não pode ser maior que quantidade solicitada.");
			}
		}
	}
	
	public void atenderPedido(Pedido pedido) {
		// Verifica se o pedido está nulo ou se seus itens estão nulo
		if (pedido == null || pedido.getItensPedido() == null) {
			throw new NullPointerException("Pedido ou itens de pedido nulo.");
		}
		// Verifica se foi informado o responsavel pelo pedido
		if (pedido.getResponsavel() == null) {
			throw new BusinessRuleException("Não foi informado o servidor responsável pelo pedido.");
		}
		// Normalizar para permitir quantidade atendida com null.
		normalizaQuantidadeAtendidaPedido(pedido);
		// Altera status do pedido para negado ou atendido
		boolean isPedidoNegado = isPedidoNegado(pedido);
		String novoEstadoPedido = isPedidoNegado ? "N" : "A"; // "N" - Negado, "A" - Atendido
		//Verifica se a quantidade atendida é maior que a solicitada
		verificaQuantidadeAtendida(pedido);
		
		// Must come before criaMovimentoSaidaDePedido, because each exit movement copies this
		// date.
		pedido.setDataAtendimento(new Date());
		pedido.setStatus(novoEstadoPedido);
		
		// The origin is reloaded by id only to read its tipo for the save decision below.
		Setor origem = setorService.pesquisarUmSetor(new Setor(pedido.getOrigem().getId()));
		
		List<Movimento> movimentosSaida = criaMovimentoSaidaDePedido(pedido);
		for (Movimento movimentoSaida : movimentosSaida) {
			if (origem.getTipo().equals("N")) // o estoque do movimento só é salvo aqui se a origem do pedido for do tipo "N"
				estoqueService.salvar(movimentoSaida.getEstoque()); // salva o movimento através do estoque
		}
		persistence.salvar(pedido);
	}
	
	/**
	 * Looks up the item's stock in the given almoxarifado. When none exists, it builds an unsaved
	 * stock with zero counters and an empty movement list, so the caller can add an entry to it
	 * and save it.
	 */
	private Estoque recuperaEstoque(Long idItem, Setor almoxarifado) {
		// pega o estoque do item do almoxarifado
		Estoque estoqueFiltro = new Estoque();
		Item itemFiltro = new Item(idItem);
		estoqueFiltro.setItem(itemFiltro);
		estoqueFiltro.setAlmoxarifado(new Setor(almoxarifado.getId()));
		Estoque estoque = estoqueService.pesquisarUm(estoqueFiltro);

		if (estoque == null) {
			Item item = itemService.pesquisarUm(itemFiltro);
			estoque = new Estoque();
			estoque.setMovimentos(new ArrayList<Movimento>());
			estoque.setSaidas(0.0);
			estoque.setSaldoAnterior(0.0);
			estoque.setEntradas(0.0);
			estoque.setItem(item);
			estoque.setAlmoxarifado(almoxarifado);
		}
		return estoque;
	}
	
	/**
	 * Changes the items in place, so the saved request stores 0.0 rather than null.
	 */
	private void normalizaQuantidadeAtendidaPedido(Pedido pedido) {
		for (ItemPedido itemPedido : pedido.getItensPedido()) { // quantidade atendida nula passa a ser zero
			if (itemPedido.getQtdAtendida() == null) {
				itemPedido.setQtdAtendida(0.0);
			}
		}
	}
	
	// O pedido é negado quando nenhuma quantidade foi atendida
	private boolean isPedidoNegado(Pedido pedido) {
		// A request with no items counts as not denied. Null quantities are skipped here rather
		// than read as zero.
		if (pedido == null || pedido.getItensPedido() == null || pedido.getItensPedido().isEmpty())
			return false;
		double qtdAtendida = 0.0;
		// soma as quantidades atendidas dos itens do pedido
		for (ItemPedido itemPedido : pedido.getItensPedido()) {
			if (itemPedido.getQtdAtendida() != null) {
				qtdAtendida += itemPedido.getQtdAtendida();
			}
		}
		return qtdAtendida <= 0.0;
	}
	
	/**
	 * Each item with a non-zero attended quantity gets one exit movement, and each movement is
	 * linked to its item, its stock's list and, for origin "S", an entry movement. The returned
	 * list holds only those exits.
	 */
	private List<Movimento> criaMovimentoSaidaDePedido(Pedido pedido) {
		List<Movimento> movimentosSaida = new ArrayList<Movimento>();
		
		for (ItemPedido itemPedido : pedido.getItensPedido()) {
			// The negative check runs per item inside the loop, after the status has already been
			// set by the caller.
			if (itemPedido.getQtdAtendida() != null && itemPedido.getQtdAtendida() < 0) {
				throw new BusinessRuleException("Quantidade deve ser um número maior que zero.");
			}
			
			// Items attended 0 produce no movement and leave the stock's saidas unchanged.
			if (itemPedido.getQtdAtendida() != null && itemPedido.getQtdAtendida() != 0.0) {
				Movimento movimentoSaida = new Movimento();
				movimentoSaida.setServidor(pedido.getResponsavel());// servidor que realizou a saída
				movimentoSaida.setDataMovimento(pedido.getDataAtendimento());// data do atendimento
				
				Estoque estoqueEntrada = null;
				if (pedido.getOrigem().getTipo().equals("S")) {
					// pega o estoque do item do almoxarifado de origem
					estoqueEntrada = recuperaEstoque(itemPedido.getEstoque().getItem().getId(), pedido.getOrigem());
				}
				
				// pega o estoque de saída do item do pedido
				Estoque estoqueSaida = estoqueService.pesquisarUm(new Estoque(itemPedido.getEstoque().getId()));
				
				// o saldo do estoque não pode ficar negativo
				if (estoqueSaida.getSaldo() - itemPedido.getQtdAtendida() < 0.0) {
					throw new BusinessRuleException("Não é possível efetuar pedido, pois saldo não pode ficar negativo");
				}
				// soma a quantidade de saída na própria quantidade de saída do estoque
				estoqueSaida.setSaidas(estoqueSaida.getSaidas() + itemPedido.getQtdAtendida());
				
				movimentoSaida.setEstoque(estoqueSaida);
				movimentoSaida.setQuantidade(itemPedido.getQtdAtendida());
				movimentoSaida.setTipo("S"); // "S" - Saída
				movimentoSaida.setStatus("E");
				movimentoSaida.setSetor(pedido.getOrigem());
				movimentoSaida.setItemPedido(itemPedido);
				
				movimentosSaida.add(movimentoSaida);
				
				itemPedido.setMovimentoSaida(movimentoSaida);
				
				// Adding the movement to the stock's list is what lets saving the stock also reach
				// the movement.
				estoqueSaida.getMovimentos().add(movimentoSaida);
				
				if (estoqueEntrada != null) {
					// The entry is reachable through estoqueEntrada's movement list and the exit's
					// movimentoGerado. The entry stock is saved right away, once per item.
					getMovimentoEntrada(estoqueEntrada, movimentoSaida); // copia a quantidade da saída, já definida
					estoqueEntrada.setEntradas(estoqueEntrada.getEntradas() + itemPedido.getQtdAtendida());
					estoqueService.salvar(estoqueEntrada);// salva o estoque de entrada
				}
			}
		}
		return movimentosSaida;
	}
	/**
	 * The entry copies the exit's quantity and servidor but takes the current time as its date,
	 * not the attendance date. It links back to the exit as its generator.
	 */
	private Movimento getMovimentoEntrada(Estoque estoque, Movimento movimentoSaida) {
		Movimento movimentoEntrada = new Movimento();
		
		movimentoEntrada.setEstoque(estoque);
		movimentoEntrada.setTipo("E"); // "E" - Entrada
		movimentoEntrada.setStatus("E");
		movimentoEntrada.setQuantidade(movimentoSaida.getQuantidade());
		movimentoEntrada.setDataMovimento(new Date());
		movimentoEntrada.setServidor(movimentoSaida.getServidor());
		movimentoEntrada.setMovimentoGerador(movimentoSaida);
		
		estoque.getMovimentos().add(movimentoEntrada);
		
		movimentoSaida.setMovimentoGerado(movimentoEntrada);
		
		return movimentoEntrada;
	}
	public Pedido pesquisarUm(Pedido pedido) {
		return persistence.pesquisarUm(pedido);
	}
	
	public void salvarPedido(Pedido pedido) {
		persistence.salvar(pedido);
	}
	
	@Override
	public Class entityClass() {
		return null;
	}
}
