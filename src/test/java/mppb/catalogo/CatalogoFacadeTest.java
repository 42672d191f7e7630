/*
 * Integration tests drive CatalogoFacade over natures and groups, subgroups, items, units, monthly
 * financial consumption and budgets. AlmoxarifadoFacade creates the stock movements the
 * consumption figures are computed from, and PesquisaMercadoFacade reads saved budgets back. setUp
 * grants every supply permission through SupplyFixture.permitirTudo and builds a fresh
 * SupplyFixture over the injected catalogue facade and persistence service. Most test data is then
 * built through that fixture. Expected failures go through Falhas.falha with either a message key
 * such as error.not.unique or the full message text.
 */
package mppb.catalogo;

import static mppb.Falhas.falha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.almoxarifado.model.facade.AlmoxarifadoFacade;
import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.catalogo.model.entities.Unidade;
import mppb.catalogo.model.facade.CatalogoFacade;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.facade.PesquisaMercadoFacade;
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
public class CatalogoFacadeTest {

	@Autowired
	private CatalogoFacade facade;
	@Autowired
	private AlmoxarifadoFacade almoxarifado;
	@Autowired
	private PesquisaMercadoFacade pesquisaMercado;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Rebuilt in setUp before each test over the injected beans.
	 */
	private SupplyFixture dados;

	@Before
	public void setUp() {
		SupplyFixture.permitirTudo();
		dados = new SupplyFixture(facade, persistence);
	}

	// CAT-1
	@Test
	public void naturezasEGrupos() {
		assertTrue(facade.pesquisarNatureza(new Natureza()).contains(new Natureza(Natureza.NATUREZA_CONSUMO)));
		Grupo grupo = new Grupo();
		// unico appends its suffix after the leading space, so the name is saved with padding in
		// front.
		grupo.setNome(SupplyFixture.unico(" Papelaria"));
		grupo.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		facade.salvarGrupo(grupo);
		Grupo salvo = facade.pesquisarUmGrupo(new Grupo(grupo.getId()));
		// The stored name equals the trimmed input, so salvarGrupo strips the name.
		assertEquals(grupo.getNome().trim(), salvo.getNome());
		Grupo repetido = new Grupo();
		repetido.setNome(grupo.getNome());
		repetido.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		// Same name in the same natureza is refused by key rather than by message text.
		falha(() -> facade.salvarGrupo(repetido), "error.not.unique");
	}

	// CAT-2
	@Test
	public void subgrupos() {
		Subgrupo subgrupo = dados.novoSubgrupo(Natureza.NATUREZA_CONSUMO);
		assertEquals(subgrupo.getNome(), facade.pesquisarUmSubgrupo(new Subgrupo(subgrupo.getId())).getNome());
		dados.novoItem(SupplyFixture.unico("Clipe"), subgrupo, dados.novaUnidade());
		// The item just created uses the subgrupo, blocking its deletion; the subgrupo in turn
		// blocks deleting its grupo.
		falha(() -> facade.excluirSubgrupo(subgrupo), "Não é possível excluir o subgrupo. Existem itens deste subgrupo");
		falha(() -> facade.excluirGrupo(subgrupo.getGrupo()), "Não é possível excluir o grupo. Existem subgrupos deste grupo");
	}

	// CAT-3
	@Test
	public void itens() {
		Item item = dados.novoItemConsumo("Caneta azul");
		assertEquals(Natureza.NATUREZA_CONSUMO, item.getNatureza().getId());
		assertNotNull(item.getDataCriacao());
		Item filtro = new Item();
		// An upper-cased name still finds the item, so the search ignores case. Exactly one result
		// is expected because the nanoTime suffix makes the name unique.
		filtro.setNome(item.getNome().toUpperCase());
		assertEquals(1, facade.pesquisarItemConsumo(filtro).size());
		Item porCodigo = new Item();
		// The item id is given as text in the name field, and pesquisarItemPorNomeCodigo finds the
		// item by it.
		porCodigo.setNome(item.getId().toString());
		porCodigo.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		assertTrue(facade.pesquisarItemPorNomeCodigo(porCodigo).contains(item));
		facade.excluirItem(item);
		// After excluirItem, the single-item search returns null.
		assertNull(facade.pesquisarUmItem(new Item(item.getId())));
	}

	// CAT-4
	@Test
	public void unidades() {
		Unidade unidade = dados.novaUnidade();
		assertEquals(unidade.getNome(), facade.pesquisarUmaUnidade(new Unidade(unidade.getId())).getNome());
		dados.novoItem(SupplyFixture.unico("Papel"), dados.novoSubgrupo(Natureza.NATUREZA_CONSUMO), unidade);
		falha(() -> facade.excluirUnidade(unidade), "Não é possível excluir a unidade. Existem itens que a utilizam");
		Unidade repetida = new Unidade();
		repetida.setNome(unidade.getNome());
		falha(() -> facade.salvarUnidade(repetida), "error.not.unique");
	}

	// CAT-5
	@Test
	public void consumoFinanceiroMensal() {
		Item item = dados.novoItemConsumo("Toner");
		// The central sector is the almoxarifado of both the entry and the exit.
		Setor almoxarifadoCentral = dados.novoSetor("C");
		Servidor servidor = dados.novoServidor(almoxarifadoCentral);
		Movimento entrada = new Movimento();
		entrada.setEstoque(new Estoque());
		entrada.getEstoque().setItem(new Item(item.getId()));
		entrada.getEstoque().setAlmoxarifado(almoxarifadoCentral);
		// An entry of 10 units at 2.5 each.
		entrada.setQuantidade(10d);
		entrada.setPrecoUnitario(2.5);
		almoxarifado.salvarMovimentoEntrada(entrada);
		Movimento saida = new Movimento();
		saida.setEstoque(new Estoque());
		saida.getEstoque().setItem(new Item(item.getId()));
		saida.getEstoque().setAlmoxarifado(almoxarifadoCentral);
		saida.setQuantidade(4d);
		saida.setServidor(servidor);
		saida.setSetor(dados.novoSetor("N"));
		// An exit of 4 units, made by a servant to a normal sector.
		almoxarifado.salvarMovimentoSaida(saida);

		// The movements are given no date, yet the query for the current year and month finds
		// them.
		int ano = Calendar.getInstance().get(Calendar.YEAR);
		List<Map<String, Object>> linhas = facade.consumoFinanceiroMensalPorItem(item.getId(), ano, almoxarifadoCentral);
		assertEquals(1, linhas.size());
		assertEquals(10.0, ((Number) linhas.get(0).get("consumo")).doubleValue(), 0.001);
		// mesnumero is a two-digit month string. Calendar.MONTH counts from 0, so March gives 2,
		// plus 1 gives 3, formatted as "03".
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), linhas.get(0).get("mesnumero"));
		assertEquals(1, facade.consumoFinanceiroMensalPorSubgrupo(item.getSubgrupo().getId(), ano, almoxarifadoCentral).size());
		assertEquals(1, facade.consumoFinanceiroMensalPorGrupo(item.getSubgrupo().getGrupo().getId(), ano, almoxarifadoCentral).size());
		// A null item id yields an empty list rather than an exception.
		assertTrue(facade.consumoFinanceiroMensalPorItem(null, ano, almoxarifadoCentral).isEmpty());
	}

	// CAT-6
	@Test
	public void orcamentos() {
		Orcamento orcamento = new Orcamento();
		orcamento.setNumProcesso(SupplyFixture.unico("CAT"));
		orcamento.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		orcamento.setSetorSolicitante(dados.novoSetor("N"));
		facade.salvarOrcamento(orcamento);
		assertNotNull(pesquisaMercado.pesquisarUmOrcamento(new Orcamento(orcamento.getId())));
		facade.excluirOrcamento(orcamento);
		assertNull(pesquisaMercado.pesquisarUmOrcamento(new Orcamento(orcamento.getId())));
		// With permissions cleared, both save and delete demand catalogo.orcamento.escrita, even
		// for a budget already deleted.
		AbstractFacade.setPermissoes(null);
		falha(() -> facade.salvarOrcamento(orcamento), "Usuário sem permissão: catalogo.orcamento.escrita");
		falha(() -> facade.excluirOrcamento(orcamento), "Usuário sem permissão: catalogo.orcamento.escrita");
	}

	// Item name unique within a subgrupo: the same name is accepted in another subgrupo.
	@Test
	public void nomeDeItemUnicoNoSubgrupo() {
		Item item = dados.novoItemConsumo("Grampo");
		// The same name is accepted under a different subgrupo.
		dados.novoItem(item.getNome(), dados.novoSubgrupo(Natureza.NATUREZA_CONSUMO), dados.novaUnidade());
		// Inserting the same name in the original subgrupo is refused by key.
		falha(() -> dados.novoItem(item.getNome(), item.getSubgrupo(), dados.novaUnidade()), "error.not.unique");
		Item outro = dados.novoItem(SupplyFixture.unico("Grampo"), item.getSubgrupo(), dados.novaUnidade());
		outro.setNome(item.getNome());
		// Renaming an existing item onto a taken name goes through the update path, which gives
		// its own message.
		falha(() -> facade.salvarItem(outro), "Já existe um item com o nome indicado no mesmo subgrupo.");
	}
}
