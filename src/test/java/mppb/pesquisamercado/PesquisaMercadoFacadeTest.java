/*
 * Exercises the market-research facade against the Spring context, covering price surveys, survey
 * requests, budgets and their items, links between surveys and budget items, closing and
 * reopening, and supplier ties. setUp gives each test a new sector, servant and consumable item
 * through SupplyFixture, and the helpers below read those fields, so they only work after it has
 * run. orcamento saves a budget, then its single item, and reloads it. comPesquisas saves surveys
 * at the given prices, links them for a window around now, and reloads. Tests check the state
 * codes the facade leaves and the exact refusal messages, through falha.
 */
package mppb.pesquisamercado;

import static mppb.Falhas.falha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.catalogo.SupplyFixture;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.facade.CatalogoFacade;
import mppb.pesquisamercado.model.entities.ItemOrcamento;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.entities.Pesquisa;
import mppb.pesquisamercado.model.entities.PesquisaOrcamento;
import mppb.pesquisamercado.model.entities.SolicitacaoPesquisa;
import mppb.pesquisamercado.model.entities.filter.PesquisaFilter;
import mppb.pesquisamercado.model.facade.PesquisaMercadoFacade;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class PesquisaMercadoFacadeTest {

	@Autowired
	private PesquisaMercadoFacade facade;
	@Autowired
	private CatalogoFacade catalogo;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	private SupplyFixture dados;
	private Servidor responsavel;
	private Setor setor;
	private Item item;

	@Before
	public void setUp() {
		SupplyFixture.permitirTudo();
		// A new fixture per test, so every entity below is fresh and counts such as the single
		// survey found by item stay exact.
		dados = new SupplyFixture(catalogo, persistence);
		setor = dados.novoSetor("N");
		responsavel = dados.novoServidor(setor);
		item = dados.novoItemConsumo("Cadeira");
	}

	/**
	 * Builds an unsaved survey of the shared item by the shared servant. Each call creates a new
	 * supplier, so two surveys at the same price come from different suppliers, which is what
	 * makes the tie in empateNoOrcamento.
	 */
	private Pesquisa pesquisa(double preco) {
		Pesquisa pesquisa = new Pesquisa();
		pesquisa.setResponsavel(responsavel);
		// Only the id of the new supplier is carried, wrapped in a Pessoa reference.
		pesquisa.setFornecedor(new Pessoa(dados.novoFornecedor().getId()));
		pesquisa.setItem(item);
		pesquisa.setPreco(preco);
		// The spaces are deliberate: pesquisasDePreco reads back "Marca", so it expects the facade
		// to trim the value on save.
		pesquisa.setMarcaModelo(" Marca ");
		pesquisa.setDataCriacao(new Date());
		pesquisa.setExcluido(false);
		return pesquisa;
	}

	/**
	 * The window runs from one day back to one minute ahead of now, so surveys created moments
	 * earlier in the test fall inside it even if clock readings differ slightly between saves.
	 */
	private PesquisaFilter periodo() {
		PesquisaFilter filtro = new PesquisaFilter();
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.DAY_OF_MONTH, -1);
		filtro.setDataCriacaoInicial(inicio.getTime());
		filtro.setDataCriacaoFinal(new Date(System.currentTimeMillis() + 60000));
		return filtro;
	}

	/**
	 * The contrato flag is passed through unchanged; empateNoOrcamento uses true and the other
	 * tests use false.
	 */
	private Orcamento orcamento(Boolean contrato) {
		Orcamento orcamento = new Orcamento();
		orcamento.setNumProcesso(SupplyFixture.unico("PM"));
		orcamento.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		orcamento.setSetorSolicitante(setor);
		orcamento.setLote(false);
		orcamento.setContrato(contrato);
		orcamento.setPeriodoPesquisa(6);
		orcamento.setItensOrcamento(new ArrayList<ItemOrcamento>());
		// The budget is first saved with an empty item list. The item is then added to that same
		// list and stored by salvarItensOrcamento, which is the order the facade's two save
		// methods are called in here.
		facade.salvarOrcamento(orcamento);
		ItemOrcamento itemOrcamento = new ItemOrcamento();
		itemOrcamento.setItem(item);
		itemOrcamento.setOrcamento(orcamento);
		itemOrcamento.setNumeroLote(1);
		orcamento.getItensOrcamento().add(itemOrcamento);
		facade.salvarItensOrcamento(orcamento);
		// Reloading by id returns the stored state, including the tipo and the item sequencial
		// that orcamentosEItens asserts.
		return facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId()));
	}

	/** Surveys the test item at each price and attaches them to the budget. */
	private Orcamento comPesquisas(Orcamento orcamento, double... precos) {
		for (double preco : precos) {
			facade.salvarPesquisa(pesquisa(preco));
		}
		// Links every survey the facade selects for the period to this budget. Since each test has
		// its own item, only the surveys saved in this call are expected, e.g. three prices give
		// three links.
		facade.atualizarPesquisaOrcamento(periodo(), orcamento);
		return facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId()));
	}

	// PM-1
	@Test
	public void pesquisasDePreco() {
		Pesquisa pesquisa = pesquisa(12.5);
		// Saved through the list method. The single survey is then read back by id and found by an
		// item-only filter.
		facade.salvarPesquisas(Collections.singletonList(pesquisa));
		assertEquals("Marca", facade.pesquisarUmaPesquisa(new Pesquisa(pesquisa.getId())).getMarcaModelo());
		Pesquisa filtro = new Pesquisa();
		filtro.setItem(new Item(item.getId()));
		assertEquals(1, facade.pesquisarPesquisa(filtro).size());
		facade.excluirPesquisa(pesquisa);
		// After exclusion the same filter finds nothing, so excluded surveys are left out of
		// searches.
		assertTrue(facade.pesquisarPesquisa(filtro).isEmpty());
		// A price of zero is refused with the form error.
		falha(() -> facade.salvarPesquisa(pesquisa(0)), "Erro no formulário de pesquisa.");
		Pesquisa semResponsavel = pesquisa(1);
		semResponsavel.setResponsavel(null);
		falha(() -> facade.salvarPesquisa(semResponsavel), "Servidor responsável não foi definido.");
	}

	// PM-2
	@Test
	public void solicitacoesDePesquisa() {
		SolicitacaoPesquisa solicitacao = new SolicitacaoPesquisa();
		solicitacao.setTipo("E");
		solicitacao.setItens(new ArrayList<Item>(Arrays.asList(item)));
		facade.salvarSolicitacaoPesquisa(solicitacao);
		SolicitacaoPesquisa salva = facade.pesquisarUmaSolicitacaoPesquisa(new SolicitacaoPesquisa(solicitacao.getId()));
		// The saved request gets a generated token of exactly 32 characters.
		assertEquals(32, salva.getToken().length());
		assertEquals(item, salva.getItens().get(0));
		facade.excluirSolicitacaoPesquisa(salva);
		assertNull(facade.pesquisarUmaSolicitacaoPesquisa(new SolicitacaoPesquisa(solicitacao.getId())));
		SolicitacaoPesquisa semItens = new SolicitacaoPesquisa();
		semItens.setTipo("E");
		// A request with no items is refused.
		falha(() -> facade.salvarSolicitacaoPesquisa(semItens), "Solicitação deve possuir ao menos um item.");
	}

	// PM-3
	@Test
	public void orcamentosEItens() {
		Orcamento orcamento = orcamento(false);
		// A budget with no surveys linked is expected to be of tipo "D", and its first item to be
		// numbered 1.
		assertEquals("D", orcamento.getTipo());
		ItemOrcamento itemOrcamento = orcamento.getItensOrcamento().get(0);
		assertEquals(Integer.valueOf(1), itemOrcamento.getSequencial());
		assertEquals(itemOrcamento, facade.pesquisarUmItemOrcamento(new ItemOrcamento(itemOrcamento.getId())));
		Orcamento filtro = new Orcamento();
		filtro.setNumProcesso(orcamento.getNumProcesso());
		assertEquals(1, facade.pesquisarOrcamento(filtro).size());
		Orcamento repetido = new Orcamento();
		repetido.setNumProcesso(orcamento.getNumProcesso());
		repetido.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		repetido.setSetorSolicitante(setor);
		// Same process number and same natureza as the saved budget is refused.
		falha(() -> facade.salvarOrcamento(repetido),
				"Já existe um orcamento com o mesmo número de processo e a mesma natureza da despesa");
		// With a different natureza but a newly created sector, the refusal changes: budgets
		// sharing a process number must share the requesting sector.
		repetido.setNatureza(new Natureza(Natureza.NATUREZA_PERMANENTE));
		repetido.setSetorSolicitante(dados.novoSetor("N"));
		falha(() -> facade.salvarOrcamento(repetido),
				"O setor solicitante deve ser o mesmo dos orcamentos já cadastrados para este processo");
		facade.excluirOrcamento(orcamento);
		assertTrue(facade.pesquisarOrcamento(filtro).isEmpty());
	}

	// PM-4
	@Test
	public void pesquisasNosItensDoOrcamento() {
		// Three surveys at 10, 11 and 12 leave the item at tipo "A" and the budget at "N". Two
		// surveys, further below, leave both at "D".
		Orcamento orcamento = comPesquisas(orcamento(false), 10, 11, 12);
		ItemOrcamento itemOrcamento = orcamento.getItensOrcamento().get(0);
		assertEquals("A", itemOrcamento.getTipo());
		assertEquals("N", orcamento.getTipo());
		PesquisaOrcamento filtro = new PesquisaOrcamento();
		filtro.setItemOrcamento(new ItemOrcamento(itemOrcamento.getId()));
		List<PesquisaOrcamento> ligacoes = facade.pesquisarPesquisaOrcamento(filtro);
		assertEquals(3, ligacoes.size());
		// Deleting one link makes its lookup by id return null.
		facade.excluirPesquisaOrcamento(ligacoes.get(0));
		assertNull(facade.pesquisarUmaPesquisaOrcamento(new PesquisaOrcamento(ligacoes.get(0).getId())));
		// Saving the items again clears their survey links.
		facade.salvarItensOrcamento(facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId())));
		assertTrue(facade.pesquisarPesquisaOrcamento(filtro).isEmpty());

		// Switches the shared item, so the next budget and its surveys use "Mesa" and the three
		// surveys above are not counted for it.
		item = dados.novoItemConsumo("Mesa");
		Orcamento poucas = comPesquisas(orcamento(false), 10, 11);
		assertEquals("D", poucas.getItensOrcamento().get(0).getTipo());
		assertEquals("D", poucas.getTipo());
	}

	// PM-5
	@Test
	public void fechamentoEReabertura() {
		Orcamento orcamento = comPesquisas(orcamento(false), 10, 11, 12);
		// Closing a budget that has enough surveys sets tipo "F" with no tie.
		facade.fecharOrcamento(orcamento);
		Orcamento fechado = facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId()));
		assertEquals("F", fechado.getTipo());
		assertFalse(fechado.getEmpatado());
		// A closed budget can neither be deleted nor have its items saved.
		falha(() -> facade.excluirOrcamento(fechado), "Não é permitido excluir um orçamento já finalizado");
		falha(() -> facade.salvarItensOrcamento(fechado), "Orçamento já foi finalizado");
		// Reopening returns the budget to tipo "N".
		facade.abrirOrcamento(fechado);
		assertEquals("N", facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId())).getTipo());
		try {
			facade.salvarPesquisasOrcamento(new ArrayList<PesquisaOrcamento>());
			fail("esperava SystemException");
		} catch (SystemException e) {
			// an empty list is rolled back
		}
	}

	// Budget ties: two suppliers at an item's lowest total; saving the chosen links clears empatado.
	@Test
	public void empateNoOrcamento() {
		// Prices 10, 10 and 12 from distinct suppliers put two surveys at the lowest total, so a
		// tie is reported.
		Orcamento orcamento = comPesquisas(orcamento(true), 10, 10, 12);
		assertTrue(facade.existeEmpate(orcamento.getId()));
		List<Map<String, Object>> empatados = facade.itensPesquisaEmpatados(orcamento.getId());
		// One row per tied survey, so two rows here.
		assertEquals(2, empatados.size());
		facade.fecharOrcamento(orcamento);
		// Closing does not clear the tie flag.
		assertTrue(facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId())).getEmpatado());

		PesquisaOrcamento vencedora = facade.pesquisarUmaPesquisaOrcamento(
				new PesquisaOrcamento(((Number) empatados.get(0).get("id_pesquisa_item_orcamento")).longValue()));
		vencedora.setVenceu(true);
		// Saving the one chosen link as winner clears empatado on the budget.
		facade.salvarPesquisasOrcamento(Collections.singletonList(vencedora));
		assertFalse(facade.pesquisarUmOrcamento(new Orcamento(orcamento.getId())).getEmpatado());
		assertNotNull(vencedora.getId());
	}
}
