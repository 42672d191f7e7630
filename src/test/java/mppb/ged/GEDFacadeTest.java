/*
 * Integration test of GEDFacade's lookups by id. A folder and a file inside it are saved through
 * their services, then read back through the facade, and an id of -1 finds neither a file nor a
 * folder.
 */
package mppb.ged;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import mppb.ged.model.entities.Arquivo;
import mppb.ged.model.entities.Pasta;
import mppb.ged.model.facade.GEDFacade;
import mppb.ged.model.service.ArquivoGEDService;
import mppb.ged.model.service.PastaGEDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class GEDFacadeTest {

	@Autowired
	private GEDFacade gedFacade;
	@Autowired
	private ArquivoGEDService arquivoService;
	@Autowired
	private PastaGEDService pastaService;

	// GED-1: a file is read back by id with its bytes, name and type, and its folder too; unknown ids
	// find nothing.
	@Test
	public void pesquisaPastaEArquivo() {
		Pasta pasta = new Pasta();
		// nanoTime makes the folder name unique across runs.
		pasta.setNomePasta("Pasta " + System.nanoTime());
		Long idPasta = pastaService.salvar(pasta);
		Arquivo arquivo = new Arquivo("conteúdo".getBytes(), "text/plain", "nota.txt");
		// The file refers to its folder through a new instance holding only the id that the save
		// returned.
		arquivo.setPasta(new Pasta(idPasta));
		Long id = arquivoService.salvar(arquivo);

		Arquivo lido = gedFacade.pesquisarUmArquivo(new Arquivo(id));
		// Both sides use getBytes with the default charset, so the bytes match whatever that
		// charset is.
		assertArrayEquals("conteúdo".getBytes(), lido.getBytes());
		assertEquals("nota.txt", lido.getNomeArquivo());
		assertEquals("text/plain", lido.getMimeType());
		assertEquals(pasta.getNomePasta(), gedFacade.pesquisarUmaPasta(new Pasta(lido.getPasta().getId())).getNomePasta());

		// An id that matches no row gives null rather than an exception.
		assertNull(gedFacade.pesquisarUmArquivo(new Arquivo(-1L)));
		assertNull(gedFacade.pesquisarUmaPasta(new Pasta(-1L)));
	}
}
