/*
 * Spring integration tests for TaxonomiaFacade covering classes, subjects, movements and plain
 * taxonomy items. Each test saves its own records with nanoTime-based names and codes, then
 * searches them by id, code, name, parent or group. One test also reads the database through a
 * JdbcTemplate built on the injected DataSource. Lookups by an id or code that does not exist are
 * expected to return null or an empty list.
 */
package mppb.taxonomia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.sql.DataSource;

import mppb.protocolo.model.entities.GrupoMovimento;
import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Item;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.facade.TaxonomiaFacade;
import mppb.taxonomia.model.service.GrupoMovimentoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class TaxonomiaFacadeTest {

	@Autowired
	private TaxonomiaFacade taxonomiaFacade;
	@Autowired
	private GrupoMovimentoService grupoMovimentoService;
	@Autowired
	private DataSource dataSource;

	/**
	 * Sets the id on any Item subtype and returns the same object, so a typed id-only filter fits
	 * in one expression.
	 */
	private static <I extends Item> I porId(I item, Long id) {
		item.setId(id);
		return item;
	}

	/**
	 * Adds the last eight digits of nanoTime to 500000000, for example 123456789 gives 623456789.
	 * Codes therefore vary per call and sit high in the numeric range.
	 */
	private static long codigo() {
		return 500000000L + System.nanoTime() % 100000000L;
	}

	// TAX-1: a class is saved and found by id and by its code, which taxonomia.classes.cod_classe repeats.
	@Test
	public void salvaClasse() {
		Classe classe = new Classe();
		classe.setNome("Procedimento de Teste " + System.nanoTime());
		classe.setItemCodigo(codigo());
		taxonomiaFacade.salvarClasse(classe);

		assertEquals(classe.getNome(), taxonomiaFacade.pesquisarUmaClasse(porId(new Classe(), classe.getId())).getNome());
		Classe filtro = new Classe();
		filtro.setItemCodigo(classe.getItemCodigo());
		assertEquals(1, taxonomiaFacade.pesquisarClasse(filtro).size());
		// The code is read straight from the taxonomia.classes table by the item's id. This
		// confirms the column holds the same value as itemCodigo.
		assertEquals(classe.getItemCodigo(), new JdbcTemplate(dataSource).queryForObject(
				"select cod_classe from taxonomia.classes where id_item = ?", Long.class, classe.getId()));
		assertNull(taxonomiaFacade.pesquisarUmaClasse(porId(new Classe(), -1L)));
	}

	// TAX-2: subjects are found by name or code; the roots list holds only subjects without a parent.
	@Test
	public void salvaAssunto() {
		Assunto raiz = new Assunto();
		raiz.setNome("Direito de Teste " + System.nanoTime());
		// Only the root gets a code; the child has none.
		raiz.setCodAssunto(codigo());
		taxonomiaFacade.salvarAssunto(raiz);
		Assunto filho = new Assunto();
		filho.setNome(raiz.getNome() + " - Subtema");
		filho.setItemPai(new Assunto(raiz.getId()));
		taxonomiaFacade.salvarAssunto(filho);

		List<Assunto> raizes = taxonomiaFacade.pesquisarAssuntosRaiz();
		assertTrue(raizes.contains(raiz));
		assertFalse(raizes.contains(filho));
		Assunto filtro = new Assunto();
		// The search term is the root's name in upper case. It must match both subjects, because
		// the child's name begins with the root's, so the match ignores case and also covers names
		// that contain the term.
		filtro.setNome(raiz.getNome().toUpperCase());
		assertEquals(2, taxonomiaFacade.pesquisarAssuntoPorNomeCodigo(filtro).size());
		// The same filter field now holds the code as digits, and the root must come first.
		filtro.setNome(String.valueOf(raiz.getCodAssunto()));
		assertEquals(raiz, taxonomiaFacade.pesquisarAssuntoPorNomeCodigo(filtro).get(0));
		assertEquals(raiz.getId(), taxonomiaFacade.pesquisarUmAssunto(new Assunto(filho.getId())).getItemPai().getId());
		Assunto porPai = new Assunto();
		porPai.setItemPai(new Assunto(raiz.getId()));
		// Searching by parent finds only the child.
		assertEquals(1, taxonomiaFacade.pesquisarAssunto(porPai).size());
		// A name that matches nothing must give an empty list.
		filtro.setNome("zzz" + System.nanoTime());
		assertTrue(taxonomiaFacade.pesquisarAssuntoPorNomeCodigo(filtro).isEmpty());
	}

	// TAX-3: a movement is found by its taxonomy code (not its id), with its group.
	@Test
	public void salvaMovimento() {
		GrupoMovimento grupo = new GrupoMovimento();
		grupo.setNome("Grupo " + System.nanoTime());
		// The group is saved through GrupoMovimentoService, and the movement below refers to the
		// saved object.
		grupoMovimentoService.salvar(grupo);
		Movimento movimento = new Movimento();
		movimento.setNome("Remessa de Teste");
		movimento.setCodMovimento(codigo());
		movimento.setGrupoMovimento(grupo);
		taxonomiaFacade.salvarMovimento(movimento);

		// The lookup takes the taxonomy code, not the id; the assertion then compares ids.
		Movimento achado = taxonomiaFacade.pesquisarPeloCodigoTaxonomia(movimento.getCodMovimento());
		assertEquals(movimento.getId(), achado.getId());
		assertEquals(grupo.getNome(), taxonomiaFacade.pesquisarUmGrupoMovimento(new GrupoMovimento(grupo.getId())).getNome());
		Movimento filtro = new Movimento();
		filtro.setGrupoMovimento(new GrupoMovimento(grupo.getId()));
		assertEquals(1, taxonomiaFacade.pesquisarMovimento(filtro).size());
		// pesquisarUmMovimento with the group filter must give the one movement in this new group.
		assertEquals(movimento.getId(), taxonomiaFacade.pesquisarUmMovimento(filtro).getId());
		GrupoMovimento porNome = new GrupoMovimento();
		porNome.setNome(grupo.getNome());
		assertEquals(1, taxonomiaFacade.pesquisarGrupoMovimento(porNome).size());
		assertNull(taxonomiaFacade.pesquisarPeloCodigoTaxonomia(-1L));
	}

	// TAX-4: any taxonomy item is found by id, as its own kind; an unknown id finds nothing.
	@Test
	public void pesquisaItem() {
		Classe classe = new Classe();
		classe.setNome("Classe Item " + System.nanoTime());
		classe.setItemCodigo(codigo());
		taxonomiaFacade.salvarClasse(classe);

		// The filter is a plain Item holding only the id. The result must still be a Classe, whose
		// descricao gives its name.
		Item item = taxonomiaFacade.pesquisarUmItemTaxonomia(new Item(classe.getId()));
		assertTrue(item instanceof Classe);
		assertEquals(classe.getNome(), item.descricao());
		// A base Item filter with only itemCodigo set must find exactly the one class saved with
		// that code.
		Item filtro = new Item();
		filtro.setItemCodigo(classe.getItemCodigo());
		assertEquals(1, taxonomiaFacade.pesquisarItemTaxonomia(filtro).size());
		assertNull(taxonomiaFacade.pesquisarUmItemTaxonomia(new Item(-1L)));
	}
}
