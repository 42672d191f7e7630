/*
 * Runs the warehouse facade against the Spring context and the real database. Before each test,
 * setUp builds a new "C" sector used as the warehouse, a servant and a consumption item through
 * SupplyFixture. The tests then drive entries, exits, cancellations, orders, stock queries,
 * indicators, purchase planning and inventory closing through the facade. They check saldos,
 * statuses and the exact messages of refused actions via Falhas.falha. The helpers send the facade
 * transient entities that carry only ids, and the facade resolves the stored rows from them.
 * Assertions rely on each test's freshly created sectors and item rather than on empty tables.
 */
package mppb.almoxarifado;

import static mppb.Falhas.falha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.ItemPedido;
import mppb.almoxarifado.model.entities.ItemSetor;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.almoxarifado.model.entities.Pedido;
import mppb.almoxarifado.model.entities.Planejamento;
import mppb.almoxarifado.model.facade.AlmoxarifadoFacade;
import mppb.catalogo.SupplyFixture;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.facade.CatalogoFacade;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Spring's runner injects the facades, the persistence service and the data source from
 * applicationContext.xml.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class AlmoxarifadoFacadeTest {

	@Autowired
	private AlmoxarifadoFacade facade;
	@Autowired
	private CatalogoFacade catalogo;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;
	@Autowired
	private DataSource dataSource;

	/**
	 * These four are rebuilt in setUp before every test, so each test works on its own sector,
	 * servant and item.
	 */
	private SupplyFixture dados;
	private Setor almoxarifado;
	private Servidor servidor;
	private Item item;

	@Before
	public void setUp() {
		// Called before anything else in every test, since itensDoSetor ends by clearing the
		// facade permissions with setPermissoes(null).
		SupplyFixture.permitirTudo();
		dados = new SupplyFixture(catalogo, persistence);
		almoxarifado = dados.novoSetor("C");
		servidor = dados.novoServidor(almoxarifado);
		item = dados.novoItemConsumo("Papel A4");
	}

	/**
	 * Builds a transient stock that carries only the item and sector ids; the facade is expected
	 * to locate the stock row from that pair.
	 */
	private Estoque estoque(Item item, Setor setor) {
		Estoque estoque = new Estoque();
		estoque.setItem(new Item(item.getId()));
		estoque.setAlmoxarifado(new Setor(setor.getId()));
		return estoque;
	}

	/**
	 * Queries the stock again on every call, so the saldo it returns reflects every movement saved
	 * so far.
	 */
	private Estoque estoqueSalvo() {
		return facade.pesquisarUmEstoque(estoque(item, almoxarifado));
	}

	/**
	 * Saves an entry of the test item into the warehouse. The price is boxed, so a caller can pass
	 * null; a quantity of 0 is refused, as entradaNoEstoque shows.
	 */
	private Movimento entrada(double quantidade, Double preco) {
		Movimento movimento = new Movimento();
		movimento.setEstoque(estoque(item, almoxarifado));
		movimento.setQuantidade(quantidade);
		movimento.setPrecoUnitario(preco);
		facade.salvarMovimentoEntrada(movimento);
		return movimento;
	}

	/**
	 * Saves an exit to destino, signed by the test servant. When destino is an "S" sector, the
	 * tests expect a matching entry to appear in that sector's own stock.
	 */
	private Movimento saida(double quantidade, Setor destino) {
		Movimento movimento = new Movimento();
		movimento.setEstoque(estoque(item, almoxarifado));
		movimento.setQuantidade(quantidade);
		movimento.setServidor(servidor);
		movimento.setSetor(destino);
		facade.salvarMovimentoSaida(movimento);
		return movimento;
	}

	/** The newest movement of the stock of the test item with that tipo. */
	private Movimento ultimo(String tipo, Setor setor) {
		// Filters by tipo and item only; the setor argument picks whose movements are searched.
		// Taking get(0) assumes newest-first order and throws when nothing matches.
		Movimento filtro = new Movimento();
		filtro.setTipo(tipo);
		filtro.setEstoque(new Estoque());
		filtro.getEstoque().setItem(new Item(item.getId()));
		return facade.pesquisarMovimentoDeSetor(filtro, setor).get(0);
	}

	/**
	 * Needs the warehouse stock row to exist, so every caller first records an entrada. The item
	 * is linked to the order on both sides before criarPedido. The order is reloaded afterwards so
	 * that its status and saved items come from the database.
	 */
	private Pedido pedido(Setor origem, double solicitada) {
		ItemPedido itemPedido = new ItemPedido();
		itemPedido.setEstoque(new Estoque(estoqueSalvo().getId()));
		itemPedido.setQtdSolicitada(solicitada);
		Pedido pedido = new Pedido();
		pedido.setOrigem(origem);
		pedido.setDestino(almoxarifado);
		pedido.setItensPedido(new ArrayList<ItemPedido>(Arrays.asList(itemPedido)));
		itemPedido.setPedido(pedido);
		facade.criarPedido(pedido);
		return facade.pesquisarUmPedido(new Pedido(pedido.getId()));
	}

	// ALM-1
	@Test
	public void entradaNoEstoque() {
		// An entry of 10 at 2.5 on an empty stock leaves a saldo of 10; a zero quantity is refused
		// with the message below.
		entrada(10, 2.5);
		assertEquals(10.0, estoqueSalvo().getSaldo(), 0.0);
		falha(() -> entrada(0, 2.5), "Quantidade deve ser um número maior que zero.");

		Movimento porOrcamento = new Movimento();
		porOrcamento.setEstoque(estoque(item, almoxarifado));
		// A budget entry carries the item's inventory item, here the test item itself.
		porOrcamento.getEstoque().getItem().setItemInventario(new Item(item.getId()));
		porOrcamento.setQuantidade(5d);
		porOrcamento.setPrecoUnitario(3d);
		facade.salvarMovimentosPorOrcamento(Collections.singletonList(porOrcamento));
		// The stock was 10 before this entry of 5, so the saldo is now 10 + 5 = 15.
		assertEquals(15.0, estoqueSalvo().getSaldo(), 0.0);
		// The same movement resent with price 0 is refused before anything is saved.
		porOrcamento.setPrecoUnitario(0d);
		falha(() -> facade.salvarMovimentosPorOrcamento(Collections.singletonList(porOrcamento)),
				"O preço de um dos movimentos deve ser um número maior que zero.");
	}

	// ALM-2
	@Test
	public void saidaParaSetor() {
		// Entry of 10 and exit of 10 leave 0; a further exit of 2 would leave -2 and is refused.
		entrada(10, 2.5);
		saida(10, dados.novoSetor("N"));
		assertEquals(0.0, estoqueSalvo().getSaldo(), 0.0);
		falha(() -> saida(2, dados.novoSetor("N")), "Não é possível efetuar este movimento de saída, devido ao saldo ficar negativo");
	}

	// ALM-3
	@Test
	public void cancelamentoDeEntrada() {
		// Two entries of 3 and 5 give 8. Cancelling the newest one (5) sets its status to "C" and
		// brings the saldo back to 3. A second cancellation of that entry is refused.
		entrada(3, 2.5);
		entrada(5, 2.5);
		Movimento movimento = ultimo("E", almoxarifado);
		facade.cancelarMovimentoEntrada(movimento);
		assertEquals("C", facade.pesquisarUmMovimento(new Movimento(movimento.getId())).getStatus());
		assertEquals(3.0, estoqueSalvo().getSaldo(), 0.0);
		falha(() -> facade.cancelarMovimentoEntrada(movimento), "Este movimento já foi cancelado");
	}

	// ALM-4
	@Test
	public void pesquisaDeMovimentos() {
		entrada(4, 2.5);
		Setor destino = dados.novoSetor("N");
		saida(1, destino);
		// The entry of 4 is still the newest "E" movement, since the exit of 1 has a different
		// tipo.
		assertEquals(Double.valueOf(4), ultimo("E", almoxarifado).getQuantidade());
		Movimento filtro = new Movimento();
		filtro.setEstoque(new Estoque(estoqueSalvo().getId()));
		filtro.setSetor(destino);
		// getUltimoMovimento narrows by stock and destination sector; a sector with no exits gives
		// null rather than an empty result.
		assertEquals(Double.valueOf(1), facade.getUltimoMovimento(filtro).getQuantidade());
		filtro.setSetor(dados.novoSetor("N"));
		assertNull(facade.getUltimoMovimento(filtro));
		// A brand-new "C" sector has no movements, even with an empty filter.
		assertTrue(facade.pesquisarMovimentoDeSetor(new Movimento(), dados.novoSetor("C")).isEmpty());
	}

	// ALM-5
	@Test
	public void criacaoDePedido() {
		// Orders 5 of the 8 in stock. A new order has status "P", and searching by its new origin
		// finds exactly this one. An order with no items is refused with a message key rather than
		// text.
		entrada(8, 2.5);
		Setor origem = dados.novoSetor("N");
		Pedido pedido = pedido(origem, 5);
		assertEquals("P", pedido.getStatus());
		Pedido filtro = new Pedido();
		filtro.setOrigem(origem);
		assertEquals(1, facade.pesquisarPedido(filtro).size());
		Pedido vazio = new Pedido();
		vazio.setOrigem(origem);
		falha(() -> facade.criarPedido(vazio), "erro.pedido.itens.vazio");
	}

	// ALM-6
	@Test
	public void atendimentoDePedido() {
		// From 8 in stock, an order of 5 is served. Serving 6 exceeds what was asked and is
		// refused. Serving 5 sets status "A" and leaves 8 − 5 = 3.
		entrada(8, 2.5);
		Pedido pedido = pedido(dados.novoSetor("N"), 5);
		pedido.setResponsavel(servidor);
		pedido.getItensPedido().get(0).setQtdAtendida(6d);
		falha(() -> facade.atenderPedido(pedido), "Quantidade atendida do item "
				+ item.getNome() + " não pode ser maior que quantidade solicitada.");
		pedido.getItensPedido().get(0).setQtdAtendida(5d);
		facade.atenderPedido(pedido);
		assertEquals("A", facade.pesquisarUmPedido(new Pedido(pedido.getId())).getStatus());
		assertTrue(facade.verificaPedidoAtendido(new Pedido(pedido.getId())));
		assertEquals(3.0, estoqueSalvo().getSaldo(), 0.0);

		// served from a sub-warehouse: the quantity served enters its own stock
		Setor subalmoxarifado = dados.novoSetor("S");
		// The sub-warehouse orders 2 and gets 2: its own stock gains an entry of 2, and the
		// warehouse falls from 3 to 1.
		Pedido doSub = pedido(subalmoxarifado, 2);
		doSub.setResponsavel(servidor);
		doSub.getItensPedido().get(0).setQtdAtendida(2d);
		facade.atenderPedido(doSub);
		assertEquals(Double.valueOf(2), ultimo("E", subalmoxarifado).getQuantidade());
		assertEquals(2.0, facade.pesquisarUmEstoque(estoque(item, subalmoxarifado)).getSaldo(), 0.0);
		assertEquals(1.0, estoqueSalvo().getSaldo(), 0.0);
	}

	// ALM-7
	@Test
	public void pesquisaDeEstoque() {
		// The name filter drops the first two characters and lowercases the rest, so the search
		// must match a case-insensitive fragment of the name. The count of 1 relies on the
		// fixture's item name being unique.
		entrada(2, 2.5);
		Estoque filtro = new Estoque();
		filtro.setItem(new Item());
		filtro.getItem().setNome(item.getNome().substring(2).toLowerCase());
		assertEquals(1, facade.pesquisarEstoque(filtro).size());
		assertEquals(1, facade.listItensByName(item.getNome()).size());
		// With the sector set, the stock (saldo 2) is listed as positive and not as zero.
		filtro.setAlmoxarifado(almoxarifado);
		assertEquals(1, facade.pesquisarEstoquePositivo(filtro).size());
		assertTrue(facade.pesquisarEstoqueZero(filtro).isEmpty());
		// A filter without an Item throws a NullPointerException instead of returning everything;
		// the test pins this down.
		try {
			facade.pesquisarEstoque(new Estoque());
			fail();
		} catch (NullPointerException e) {
			// the filter needs an Item
		}
	}

	// ALM-8
	@Test
	public void indicadoresDeEstoque() {
		// Before any entry there is no last price, so getUltimoPreco returns null.
		assertNull(facade.getUltimoPreco(item.getId()));
		// 53 at 2.0 and 1 at 2.5 enter, then 48 leave, leaving a saldo of 6. The last price is
		// 2.5; the accounting saldo of 15.0 equals 6 × 2.5; a CMM of 4.0 equals the 48 issued
		// divided by 12.
		entrada(53, 2.0);
		entrada(1, 2.5);
		saida(48, dados.novoSetor("N"));
		Estoque estoque = estoqueSalvo();
		assertEquals(2.5, facade.getUltimoPreco(item.getId()), 0.0);
		assertEquals(4.0, facade.getCMM(estoque.getId()), 0.001);
		assertEquals(15.0, facade.getSaldoContabil(estoque.getId()), 0.001);
		assertEquals("A", facade.getClasse(estoque.getId()));
		Item filtro = new Item(item.getId());
		filtro.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		Map<String, Object> atual = facade.consultaEstoqueAtual(filtro, almoxarifado.getId()).get(0);
		assertEquals(15.0, ((Number) atual.get("saldofinanceiro")).doubleValue(), 0.001);
		assertEquals(4.0, facade.consultaCMM(Collections.singletonList(estoque.getId()), null).get(estoque.getId()), 0.001);
		// With 3 months, ressuprir is 4.0 × 3 − 6 = 6.0, the CMM times the months minus the saldo.
		assertEquals(6.0, ((Number) facade.consultaDadosEstoque(estoque, 3).get("ressuprir")).doubleValue(), 0.001);
		List<Map<String, Object>> minimo = facade.pesquisarItensProximoEstoqueMinimo(almoxarifado);
		assertEquals(estoque.getId().longValue(), ((Number) minimo.get(0).get("estoque_id")).longValue());
	}

	// ALM-9
	@Test
	public void itensDoSetor() {
		Setor setor = dados.novoSetor("N");
		ItemSetor itemSetor = new ItemSetor();
		itemSetor.setItem(item);
		itemSetor.setSetor(setor);
		facade.salvarItemSetor(itemSetor);
		ItemSetor filtro = new ItemSetor();
		filtro.setSetor(setor);
		assertEquals(1, facade.pesquisarItemSetor(filtro).size());
		facade.excluirItemSetor(itemSetor);
		assertTrue(facade.pesquisarItemSetor(filtro).isEmpty());
		AbstractFacade.setPermissoes(null);
		falha(() -> facade.salvarItemSetor(new ItemSetor()), "Usuário sem permissão: almoxarifado.itemsetor.escrita");
	}

	// ALM-10
	@Test
	public void planejamentoDeCompras() {
		// Leaves a saldo of 5 after 48 issued, so with a CMM of 4 and 3 months the stock needs 4 ×
		// 3 − 5 = 7.
		entrada(53, 2.0);
		saida(48, dados.novoSetor("N"));
		Long idEstoque = estoqueSalvo().getId();
		Planejamento planejamento = new Planejamento();
		planejamento.setTipo("T");
		planejamento.setQuantidadeMeses(3);
		planejamento.setData(Calendar.getInstance().getTime());
		facade.salvarPlanejamento(planejamento);
		assertEquals(Integer.valueOf(3), facade.pesquisarUmPlanejamento(new Planejamento(planejamento.getId())).getQuantidadeMeses());
		assertEquals(planejamento, facade.pesquisarPlanejamento(new Planejamento(planejamento.getId())).get(0));
		Map<String, Object> linha = null;
		// itensASeremComprados returns rows for every stock in the shared database, so the loop
		// keeps only the row of this test's stock. If none matches, linha stays null and the
		// assertion throws.
		for (Map<String, Object> l : facade.itensASeremComprados(planejamento, null)) {
			if (idEstoque.equals(((Number) l.get("id_estoque")).longValue())) {
				linha = l;
			}
		}
		assertEquals(7.0, ((Number) linha.get("ressuprir")).doubleValue(), 0.001);
		facade.excluir(planejamento);
		assertNull(facade.pesquisarUmPlanejamento(new Planejamento(planejamento.getId())));
		// Without any closed inventory, a "P" planning has no year to plan from.
		new JdbcTemplate(dataSource).update("delete from almoxarifado.inventario");
		planejamento.setTipo("P");
		assertNull(facade.itensASeremComprados(planejamento, null));
	}

	// ALM-11
	@Test
	public void fechamentoDeInventario() {
		// 10 + 5 − 3 leaves 12. Once the inventory rows are deleted, there is no last inventory.
		entrada(10, 2.0);
		entrada(5, 2.0);
		saida(3, dados.novoSetor("N"));
		new JdbcTemplate(dataSource).update("delete from almoxarifado.inventario");
		assertNull(facade.pesquisarUltimoInventario());
		int ano = Calendar.getInstance().get(Calendar.YEAR);
		// Closing the year carries the saldo of 12 into saldoAnterior and resets entradas to 0.
		facade.fecharInventario(ano);
		Estoque estoque = estoqueSalvo();
		assertEquals(12.0, estoque.getSaldoAnterior(), 0.0);
		assertEquals(0.0, estoque.getEntradas(), 0.0);
		assertEquals(Integer.valueOf(ano), facade.pesquisarUltimoInventario().getExercicio());
		Planejamento planejado = new Planejamento();
		planejado.setTipo("P");
		planejado.setQuantidadeMeses(12);
		// With a closed inventory now in place, a "P" planning of 12 months gets a result instead
		// of null.
		assertNotNull(facade.itensASeremComprados(planejado, null));
	}

	// Stock balance never negative; entry and exit cancellation, with the mirrored entry of a sub-almoxarifado.
	@Test
	public void saldoNuncaNegativoECancelamentos() {
		// 5 enter; the exit of 4 to the "S" sector mirrors an entry of 4 there. Cancelling the
		// entry of 5 would take the saldo from 1 to −4, so it is refused. cancelarMovimentoSaida
		// rejects a movement of tipo "E".
		entrada(5, 2.0);
		Setor sub = dados.novoSetor("S");
		saida(4, sub);
		Movimento entradaNoSub = ultimo("E", sub);
		assertEquals(Double.valueOf(4), entradaNoSub.getQuantidade());
		falha(() -> facade.cancelarMovimentoEntrada(ultimo("E", almoxarifado)),
				"Não é possível cancelar este movimento. O cancelamento deste implicará em um saldo negativo no estoque");
		falha(() -> facade.cancelarMovimentoSaida(ultimo("E", almoxarifado)), "Este movimento não é de saída");

		// An order whose item points at the exit; cancelling the exit must also undo what the
		// order counted as served.
		ItemPedido itemPedido = new ItemPedido();
		itemPedido.setEstoque(estoqueSalvo());
		itemPedido.setQtdSolicitada(4d);
		Movimento saida = ultimo("S", almoxarifado);
		itemPedido.setMovimentoSaida(saida);
		Pedido pedido = new Pedido();
		pedido.setItensPedido(new ArrayList<ItemPedido>(Arrays.asList(itemPedido)));
		itemPedido.setPedido(pedido);
		facade.criarPedido(pedido);
		// Cancelling the exit returns 1 + 4 = 5 to the stock, marks the mirrored sub entry "C" and
		// sets the order item's qtdAtendida to 0.
		facade.cancelarMovimentoSaida(saida);
		assertEquals(5.0, estoqueSalvo().getSaldo(), 0.0);
		assertEquals("C", facade.pesquisarUmMovimento(new Movimento(entradaNoSub.getId())).getStatus());
		assertEquals(0.0, facade.pesquisarUmPedido(new Pedido(pedido.getId())).getItensPedido().get(0).getQtdAtendida(), 0.0);
	}

	// A transfer exit can't be cancelled once the receiving sub-almoxarifado has issued part of it.
	@Test
	public void cancelamentoRecusadoSeODestinoJaDeuSaida() {
		// The sub receives 4 and issues 1, leaving 3. Cancelling the central exit would take 4
		// from it and leave −1, so it is refused and the sub keeps 3.
		entrada(5, 2.0);
		Setor sub = dados.novoSetor("S");
		saida(4, sub);
		Movimento doSub = new Movimento();
		doSub.setEstoque(estoque(item, sub));
		doSub.setQuantidade(1d);
		doSub.setServidor(servidor);
		doSub.setSetor(dados.novoSetor("N"));
		facade.salvarMovimentoSaida(doSub);
		falha(() -> facade.cancelarMovimentoSaida(ultimo("S", almoxarifado)),
				"Este movimento não pode ser cancelado, pois o saldo do almoxarifado de destino ficará negativo ");
		assertEquals(3.0, facade.pesquisarUmEstoque(estoque(item, sub)).getSaldo(), 0.0);
	}

	// Order serving: making an order available moves no stock; an order with nothing served is denied.
	@Test
	public void disponibilizacaoDePedido() {
		// With 4 in stock, an order served with 5 would go negative and is refused. Served with 4,
		// it becomes "D" while the saldo stays 4, and it is not counted as served.
		entrada(4, 2.0);
		Pedido pedido = pedido(dados.novoSetor("N"), 5);
		pedido.setResponsavel(servidor);
		pedido.getItensPedido().get(0).setQtdAtendida(5d);
		falha(() -> facade.disponibilizarPedido(pedido), "Saldo não pode ficar negativo.");
		pedido.getItensPedido().get(0).setQtdAtendida(4d);
		facade.disponibilizarPedido(pedido);
		assertEquals("D", facade.pesquisarUmPedido(new Pedido(pedido.getId())).getStatus());
		assertEquals(4.0, estoqueSalvo().getSaldo(), 0.0);
		assertFalse(facade.verificaPedidoAtendido(new Pedido(pedido.getId())));

		// An order served with no qtdAtendida set ends with status "N".
		Pedido negado = pedido(dados.novoSetor("N"), 2);
		negado.setResponsavel(servidor);
		facade.atenderPedido(negado);
		assertEquals("N", facade.pesquisarUmPedido(new Pedido(negado.getId())).getStatus());
	}
}
