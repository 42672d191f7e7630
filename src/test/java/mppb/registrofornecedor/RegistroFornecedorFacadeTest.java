/*
 * Integration test for RegistroFornecedorFacade under the Spring context from
 * applicationContext.xml. With SupplyFixture.permitirTudo called first, a regional council is
 * saved, found by its name and deleted. Then the permissions are cleared with
 * AbstractFacade.setPermissoes(null), which is static, so the next save must fail. That save is
 * expected to raise a BusinessRuleException naming the write permission for regional councils.
 */
package mppb.registrofornecedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;

import mppb.catalogo.SupplyFixture;
import mppb.registrofornecedor.model.entities.ConselhoRegional;
import mppb.registrofornecedor.model.facade.RegistroFornecedorFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class RegistroFornecedorFacadeTest {

	@Autowired
	private RegistroFornecedorFacade facade;

	// RF-1
	@Test
	public void conselhosRegionais() {
		SupplyFixture.permitirTudo();
		ConselhoRegional conselho = new ConselhoRegional();
		// SupplyFixture.unico wraps the name, and the search below by that exact name takes its
		// first result as the saved council.
		conselho.setNome(SupplyFixture.unico("CREA-PB"));
		facade.salvarConselhoRegional(conselho);
		ConselhoRegional filtro = new ConselhoRegional();
		filtro.setNome(conselho.getNome());
		assertEquals(conselho, facade.pesquisarConselhoRegional(filtro).get(0));
		facade.excluirConselhoRegional(conselho);
		assertTrue(facade.pesquisarConselhoRegional(filtro).isEmpty());

		AbstractFacade.setPermissoes(null);
		try {
			// The council is empty. The expected message is the permission one, so the permission
			// check must run before any validation of the council's fields.
			facade.salvarConselhoRegional(new ConselhoRegional());
			// Reached only if the save did not throw.
			fail("esperava a recusa por falta de permissão");
		} catch (BusinessRuleException e) {
			assertEquals("Usuário sem permissão: registrofornecedor.conselhoregional.escrita", e.getMessage());
		}
	}
}
