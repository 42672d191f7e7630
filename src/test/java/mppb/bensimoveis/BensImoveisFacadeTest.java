/*
 * Integration tests drive BensImoveisFacade inside a Spring context loaded from
 * applicationContext.xml. They save, search and delete terrenos, edificações and their lookup
 * tables, and check the rule that a catalogue item belongs to at most one bem imóvel. Fixture rows
 * such as items and lookups are written straight through the PersistenceService, not the facade.
 * Names carry a System.nanoTime() suffix, so each run creates distinct rows. The two helpers are
 * used together: novoItem persists an Item, and comItem attaches a reference to it to a Terreno or
 * Edificacao that serves either as the entity to save or as a search filter.
 */
package mppb.bensimoveis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import mppb.bensimoveis.model.entities.Bem;
import mppb.bensimoveis.model.entities.CondicaoPosse;
import mppb.bensimoveis.model.entities.Edificacao;
import mppb.bensimoveis.model.entities.Especificacao;
import mppb.bensimoveis.model.entities.EstadoConservacao;
import mppb.bensimoveis.model.entities.FinalidadeFuncional;
import mppb.bensimoveis.model.entities.Ocupacao;
import mppb.bensimoveis.model.entities.Terreno;
import mppb.bensimoveis.model.entities.ViaAcesso;
import mppb.bensimoveis.model.facade.BensImoveisFacade;
import mppb.catalogo.model.entities.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BensImoveisFacadeTest {

	@Autowired
	private BensImoveisFacade facade;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Persists a fresh, non-deleted Item with a nanoTime-suffixed name. The id that salvar gives
	 * it is what comItem later reads.
	 */
	private Item novoItem() {
		Item item = new Item();
		item.setNome("Imóvel " + System.nanoTime());
		item.setExcluido(false);
		persistence.salvar(item);
		return item;
	}

	/**
	 * Generic so it returns the same subtype it receives, letting callers assign straight to
	 * Terreno or Edificacao. It attaches a new Item built from the id alone, so the facade
	 * receives a reference rather than the loaded item.
	 */
	private static <B extends Bem> B comItem(B bem, Item item) {
		bem.setItem(new Item(item.getId()));
		return bem;
	}

	// BI-1: a terreno is saved, found by its item and deleted.
	@Test
	public void terreno() {
		Item item = novoItem();
		Terreno terreno = comItem(new Terreno(), item);
		facade.salvarTerreno(terreno);
		Terreno filtro = comItem(new Terreno(), item);
		// The filter holds only the item, so the search matches by item. get(0) throws if nothing
		// is found, which also fails the test.
		assertEquals(terreno.getId(), facade.pesquisarTerreno(filtro).get(0).getId());
		// Deletion gets a new instance carrying just the id.
		facade.excluirTerreno(new Terreno(terreno.getId()));
		// A fresh filter is built after deletion, so no state left on the earlier filter object
		// affects this check.
		assertTrue(facade.pesquisarTerreno(comItem(new Terreno(), item)).isEmpty());
	}

	// BI-2: an edificação with its lookups is saved, found (both spellings) and deleted.
	@Test
	public void edificacao() {
		EstadoConservacao estado = new EstadoConservacao();
		estado.setDescricao("Bom " + System.nanoTime());
		// The lookup is persisted first so it has an id before the edificação references it.
		persistence.salvar(estado);
		Edificacao edificacao = comItem(new Edificacao(), novoItem());
		edificacao.setEstadoConservacao(estado);
		edificacao.setAreaConstruida(120.5);
		facade.salvarEdificacao(edificacao);
		Edificacao filtro = new Edificacao(edificacao.getId());
		// Both search methods, under their names as spelled, get the same id-only filter. The
		// 0.001 is the tolerance for comparing doubles.
		assertEquals(120.5, facade.pesquisarEdificacao(filtro).get(0).getAreaConstruida(), 0.001);
		assertEquals(estado.getId(), facade.pesquisarEdicicacao(filtro).get(0).getEstadoConservacao().getId());
		facade.excluirEdificacao(new Edificacao(edificacao.getId()));
		assertTrue(facade.pesquisarEdificacao(new Edificacao(edificacao.getId())).isEmpty());
	}

	// BI-3: the lookup lists find their rows; an unknown id finds nothing.
	@Test
	public void listas() {
		String d = "Lista " + System.nanoTime();
		CondicaoPosse condicao = new CondicaoPosse();
		Especificacao especificacao = new Especificacao();
		Ocupacao ocupacao = new Ocupacao();
		ViaAcesso via = new ViaAcesso();
		FinalidadeFuncional finalidade = new FinalidadeFuncional();
		EstadoConservacao estado = new EstadoConservacao();
		condicao.setDescricao(d);
		especificacao.setDescricao(d);
		ocupacao.setDescricao(d);
		via.setDescricao(d);
		finalidade.setDescricao(d);
		estado.setDescricao(d);
		// Saves all six lookups through one loop over their common supertype. Each gets its id
		// here, which the id-only filters below rely on.
		for (AbstractEntity e : new AbstractEntity[] { condicao, especificacao, ocupacao, via, finalidade, estado }) {
			persistence.salvar(e);
		}
		assertEquals(d, facade.pesquisarCondicaoPosse(new CondicaoPosse(condicao.getId())).get(0).getDescricao());
		assertEquals(d, facade.pesquisarEspecificacao(new Especificacao(especificacao.getId())).get(0).getDescricao());
		assertEquals(d, facade.pesquisarOcupacao(new Ocupacao(ocupacao.getId())).get(0).getDescricao());
		assertEquals(d, facade.pesquisarViaAcesso(new ViaAcesso(via.getId())).get(0).getDescricao());
		assertEquals(d, facade.pesquisarFinalidadeFuncional(new FinalidadeFuncional(finalidade.getId())).get(0).getDescricao());
		assertEquals(d, facade.pesquisarEstadoConservacao(new EstadoConservacao(estado.getId())).get(0).getDescricao());
		// An empty filter must return at least the row just saved. The check uses >= because other
		// rows may already exist in the table.
		assertTrue(facade.pesquisarCondicaoPosse(new CondicaoPosse()).size() >= 1);
		// An id of -1 matches no row, so the result is an empty list rather than an error.
		assertTrue(facade.pesquisarViaAcesso(new ViaAcesso(-1L)).isEmpty());
	}

	// Rule: one catalogue item per bem, shared by terrenos and edificações; an update keeps its item.
	@Test
	public void umItemPorBem() {
		Item item = novoItem();
		Terreno terreno = comItem(new Terreno(), item);
		facade.salvarTerreno(terreno);
		try {
			// A second, id-less Terreno on the same item is refused with BusinessRuleException.
			// fail() is reached only if no exception is thrown.
			facade.salvarTerreno(comItem(new Terreno(), item));
			fail();
		} catch (BusinessRuleException e) {
			assertEquals("O item já foi cadastrado para outro bem imóvel.", e.getMessage());
		}
		try {
			// The rule crosses types: an edificação on an item already held by a terreno gets the
			// same refusal.
			facade.salvarEdificacao(comItem(new Edificacao(), item));
			fail();
		} catch (BusinessRuleException e) {
			assertEquals("O item já foi cadastrado para outro bem imóvel.", e.getMessage());
		}
		// Re-saving the original terreno, which now has an id, is accepted, so the check does not
		// count a bem against itself. The search still finds exactly one.
		facade.salvarTerreno(terreno);
		assertEquals(1, facade.pesquisarTerreno(comItem(new Terreno(), item)).size());
	}
}
