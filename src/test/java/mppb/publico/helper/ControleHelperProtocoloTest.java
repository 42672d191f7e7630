package mppb.publico.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.sistemabase.view.backingbean.v2.BaseBackingBeanV2;

import java.util.List;

import mppb.protocolo.ProtocoloTestBase;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Pasta;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.helper.ControleHelper;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The page helper's jobs on processes, on the protocol fixture (an órgão with its numbering, a
 * servant signed in, a class, subject and document type): the sector's processes and the
 * process and document downloads.
 */
public class ControleHelperProtocoloTest extends ProtocoloTestBase {

	@Autowired
	private ControleHelper helper;

	// CH-7: the live processes of the sector, by a piece of their number
	@Test
	public void processosDoSetor() {
		Pasta primeiro = processo("<p>Primeiro</p>");
		Pasta segundo = processo("<p>Segundo</p>");
		String ano = primeiro.getNumeracao().getNumero().split("\\.")[1];

		List<Pasta> achados = helper.listaProcessosDoSetor(ano, filtro());
		assertEquals(2, achados.size());
		assertEquals(classe.getNome(), achados.get(0).getClasse().getNome());
		List<Pasta> umSo = helper.listaProcessosDoSetor(segundo.getNumeracao().getNumero(), filtro());
		assertEquals(segundo.getId(), umSo.get(0).getId());
		assertEquals(1, umSo.size());
		assertEquals(2, helper.listaProcessosDoSetor("", filtro()).size());

		assertTrue(helper.listaProcessosDoSetor("null", filtro()).isEmpty());
		assertTrue(helper.listaProcessosDoSetor(null, filtro()).isEmpty());
	}

	// CH-8: the process PDF with its cover and signed document, and a document's PDF named after its type and number
	@Test
	public void baixaProcessoEDocumento() throws Exception {
		Pasta pasta = processo("<p>Peça do processo</p>");
		facade.assinarDocumento(documentoSalvo(pasta.getPastaDocumentos().get(0).getDocumento().getId()), null, "E", servidor);

		Exception antes = BaseBackingBeanV2.getUltimaExcecao();
		helper.baixarProtocolo(pasta.getId());
		assertSame(antes, BaseBackingBeanV2.getUltimaExcecao());
		assertEquals("application/pdf", BaseBackingBeanV2.getMimeType());
		contem(texto(BaseBackingBeanV2.getBytes()), pasta.getNumeracao().getNumero());
		contem(texto(BaseBackingBeanV2.getBytes()), "Peça do processo");

		Documento documento = documentoSalvo(pasta.getPastaDocumentos().get(0).getDocumento().getId());
		helper.baixarProtocolo(documento.getId(), true);
		contem(texto(BaseBackingBeanV2.getBytes()), "Peça do processo");
		helper.visualizarPDF(documento);
		assertEquals(tipoDocumento.getNome() + "-" + documento.getNumeracao().getNumero().replace("/", "-") + ".pdf", BaseBackingBeanV2.getFileName());
		contem(texto(BaseBackingBeanV2.getBytes()), "Peça do processo");
	}

	private Pasta filtro() {
		Pasta filtro = new Pasta();
		filtro.setOrgaoAtual(new Orgao(orgao.getId()));
		return filtro;
	}
}
