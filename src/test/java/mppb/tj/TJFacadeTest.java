/*
 * Checks TJFacade's lookups against rows saved directly through the three services, all wired from
 * applicationContext.xml. The comarca is saved first, because the vara and the termo refer to it
 * through a Comarca that carries only its returned id. The facade is then queried by id, by name
 * and by a comarca filter.
 */
package mppb.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import mppb.tj.model.entities.Comarca;
import mppb.tj.model.entities.Termo;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.facade.TJFacade;
import mppb.tj.model.service.ComarcaService;
import mppb.tj.model.service.TermoService;
import mppb.tj.model.service.VaraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class TJFacadeTest {

	@Autowired
	private TJFacade tjFacade;
	@Autowired
	private ComarcaService comarcaService;
	@Autowired
	private VaraService varaService;
	@Autowired
	private TermoService termoService;

	// TJ-1: comarcas, varas and termos are found by id and by name; an unknown id finds nothing.
	@Test
	public void comarcasVarasTermos() {
		// The nanoTime suffix keeps names distinct from rows left by earlier runs, so the name
		// search below can expect exactly one match.
		String sufixo = " " + System.nanoTime();
		Comarca comarca = new Comarca();
		comarca.setNome("Comarca de Patos" + sufixo);
		Long id = comarcaService.salvar(comarca);
		Vara vara = new Vara();
		vara.setNome("1ª Vara de Patos" + sufixo);
		vara.setComarca(new Comarca(id));
		varaService.salvar(vara);
		Termo termo = new Termo();
		termo.setNome("Termo de São Mamede" + sufixo);
		termo.setComarca(new Comarca(id));
		Long idTermo = termoService.salvar(termo);

		assertEquals(comarca.getNome(), tjFacade.pesquisarUmaComarca(new Comarca(id)).getNome());
		Comarca porNome = new Comarca();
		porNome.setNome(comarca.getNome());
		assertEquals(1, tjFacade.pesquisarComarca(porNome).size());
		Vara filtroVara = new Vara();
		filtroVara.setComarca(new Comarca(id));
		// This filter has no id and no name, so the vara is found by its comarca alone. That
		// comarca was just created, so exactly one vara is expected.
		assertEquals(vara.getNome(), tjFacade.pesquisarUmaVara(filtroVara).getNome());
		assertEquals(1, tjFacade.pesquisarVara(filtroVara).size());
		assertEquals(termo.getNome(), tjFacade.pesquisarUmaTermo(new Termo(idTermo)).getNome());
		Termo filtroTermo = new Termo();
		filtroTermo.setComarca(new Comarca(id));
		assertEquals(1, tjFacade.pesquisarTermo(filtroTermo).size());

		// -1 is taken as an id no saved row has, so the single lookup is expected to return null
		// rather than throw.
		assertNull(tjFacade.pesquisarUmaComarca(new Comarca(-1L)));
	}
}
