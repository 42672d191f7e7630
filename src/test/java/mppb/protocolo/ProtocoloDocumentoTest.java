/*
 * Covers registering documents and processes through the protocol facade and what comes back:
 * numbering formats, stored PDF text, electronic and digital signatures, the process PDF, copies,
 * links to a referenced process, and the uniqueness rules of document types, forms and
 * interested-party types. Entities come from the inherited helpers, and saved PDFs are read back
 * as text and searched with contem. falhaCom runs an action and requires a BusinessRuleException
 * or ValidationException with the exact message. pdfAssinado creates a self-signed certificate and
 * signs a PDF, so the facade has a real signature to read. data builds a midnight date and is also
 * used by ProtocoloConsultaTest.
 */
package mppb.protocolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.Assinatura;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.ClasseAssuntoTipoDocumento;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Modelo;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.documento.Ferias;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Test;

/**
 * Documents and processes: registering and numbering, signatures, PDFs, copies, links, and the
 * type and configuration lookups.
 */
public class ProtocoloDocumentoTest extends ProtocoloTestBase {

	// PR-1: a process opened in one call; its document edited and a new one added in the next ones, as the page holds them
	@Test
	public void abreProcessoComNumeroDoOrgao() {
		Pasta pasta = processo("<p>Requerimento inicial</p>");
		// The process number must match the fixed prefix followed by four and six digits. The
		// document number is four digits, a slash and ten digits.
		assertTrue(pasta.getNumeracao().getNumero().matches("123\\.\\d{4}\\.\\d{6}"));
		Documento doc = pasta.getPastaDocumentos().get(0).getDocumento();
		assertTrue(doc.getNumeracao().getNumero().matches("\\d{4}/\\d{10}"));
		// The stored file is a PDF whose extracted text carries the document body.
		contem(texto(doc.getArquivo().getBytes()), "Requerimento inicial");
		doc.setTexto("<p>Requerimento corrigido</p>");
		// Saving edited text regenerates the stored PDF, checked by reading the saved document
		// again.
		facade.salvarProtocolo(doc);
		contem(texto(documentoSalvo(doc.getId()).getArquivo().getBytes()), "Requerimento corrigido");

		Generico juntado = documento("<p>Manifestação</p>");
		// A second document is added to the existing process held from the first call.
		facade.salvarDocumentoOuProcesso(pasta, juntado, servidor);
		assertJuntado(pasta, juntado);
	}

	/** The process lists the document last, and the entry generated its juntada movement. */
	private void assertJuntado(Pasta pasta, Documento doc) {
		// Reloads the process and takes its last entry, which should be the document just added.
		List<PastaDocumento> entradas = facade.pesquisarUmaPasta(new Pasta(pasta.getId())).getPastaDocumentos();
		PastaDocumento entrada = entradas.get(entradas.size() - 1);
		assertEquals(doc.getId(), entrada.getDocumento().getId());
		ProtocoloMovimento filtro = new ProtocoloMovimento();
		// The entry's id is used as the generating movement, so the juntada is found as the
		// movement that entry produced.
		filtro.setProtocoloMovimentoGerador(new ProtocoloMovimento(entrada.getId()));
		ProtocoloMovimento juntada = facade.pesquisarUmProtocoloMovimento(filtro);
		assertEquals(doc.getId(), juntada.getProtocolo().getId());
		assertEquals(Movimento.MOVIMENTO_JUNTADA, juntada.getMovimento().getCodMovimento());
	}

	// PR-1 rules: applicant of an administrative process, blank text, document type, numbering
	@Test
	public void regrasDoRegistro() {
		Classe anterior = classe;
		// Switches the shared class to administrative process for one check only. It is restored
		// before the next ones so they run under the usual class.
		classe = classe(Classe.CLASSE_PROCESSO_ADMINISTRATIVO, false);
		Generico doc = documento("<p>Pedido</p>");
		doc.getInteressados().clear();
		// With the interested parties cleared, an administrative process is refused for lacking an
		// applicant.
		falhaCom("O requerente é obrigatório.", () -> facade.salvarDocumentoOuProcesso(novaPasta(), doc, servidor));
		classe = anterior;
		// Text of only spaces counts as blank.
		falhaCom("Digite o texto do documento.", () -> facade.salvarDocumentoOuProcesso(novaPasta(), documento("  "), servidor));
		Generico semTipo = documento("<p>x</p>");
		semTipo.setTipoDocumento(null);
		falhaCom("Tipo de documento inválido.", () -> facade.salvarDocumentoOuProcesso(null, semTipo, servidor));
		// Replaces the test organ with a new one built with null as its second argument. The
		// expected message shows such an organ has no numbering and no promotoria.
		orgao = orgao("Sem numeração " + unico(), null);
		falhaCom("Órgão atual não possui numeração configurada e não está associado com nenhuma promotoria.",
				() -> facade.salvarDocumentoOuProcesso(novaPasta(), documento("<p>y</p>"), servidor));
	}

	// PR-2: the document taken from the process's list in one call is signed in the next; a new one
	// is saved and signed into the process held from the first call
	@Test
	public void assinaEletronicamenteUmaVezPorServidor() {
		Pasta pasta = processo("<p>Despacho</p>");
		Documento doc = pasta.getPastaDocumentos().get(0).getDocumento();
		assertFalse(facade.isProtocoloAssinado(doc));
		// Signing twice as the same servant leaves one signature, and the regenerated PDF carries
		// the electronic signature stamp.
		facade.assinarDocumento(doc, null, "E", servidor);
		facade.assinarDocumento(doc, null, "E", servidor);
		assertEquals(1, assinaturas(doc).size());
		assertTrue(facade.isProtocoloAssinado(documentoSalvo(doc.getId())));
		contem(texto(facade.geraPDF(documentoSalvo(doc.getId()), false).getBytes()), "Assinado eletronicamente por");

		Generico segundo = documento("<p>Segundo despacho</p>");
		// Saves, signs and adds the new document to the process in one call, then checks both the
		// single signature and the juntada.
		facade.salvarEAssinarDocumento(pasta, segundo, null, "E", servidor);
		assertEquals(1, assinaturas(segundo).size());
		assertJuntado(pasta, segundo);
	}

	// PR-2: the digital signature of a PDF signed here is read back and matched by CPF to the servant, or to the person saved for a signer who is none
	@Test
	public void leAssinaturaDigitalDoPdf() throws Exception {
		Generico doc = documento(null);
		// A document of generic type "B" with no text and a PDF file supplied instead.
		doc.setTipoGenerico("B");
		byte[] pdf = pdfAssinado(PDFUtil.convertHTMLToPDF(new ByteArrayInputStream("<p>Parecer</p>".getBytes())),
				servidor.getPessoaFisica().getNome(), servidor.getPessoaFisica().getCpf());
		doc.setArquivo(new Arquivo(pdf, "application/pdf", "parecer.pdf"));
		// On save the facade reads the embedded signature, records it as type "D", and matches the
		// certificate's CPF to the servant's person.
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		List<Assinatura> assinaturas = assinaturas(doc);
		assertEquals(1, assinaturas.size());
		assertEquals("D", assinaturas.get(0).getTipoAssinatura());
		assertEquals(servidor.getPessoaFisica().getId(), assinaturas.get(0).getPessoa().getId());
		// With null as second argument this returns an empty list for the saved document.
		assertTrue(facade.recuperaAssinaturasExistentes(facade.pesquisarUmDocumento(new Documento(doc.getId())), null).isEmpty());

		// a signer who is no servant is matched by the CPF of the person saved for it
		Generico laudo = documento(null);
		laudo.setTipoGenerico("B");
		laudo.setArquivo(new Arquivo(pdfAssinado(PDFUtil.convertHTMLToPDF(new ByteArrayInputStream("<p>Laudo</p>".getBytes())),
				"Perito Externo", String.format("%011d", Long.valueOf(unico()))), "application/pdf", "laudo.pdf"));
		facade.salvarDocumentoOuProcesso(null, laudo, servidor);
		assertTrue(facade.recuperaAssinaturasExistentes(facade.pesquisarUmDocumento(new Documento(laudo.getId())), null).isEmpty());
	}

	// PR-3: the process PDF holds the cover and the signed documents, each with its own registration,
	// read back as text; the document taken from the process's list renders as its own form
	@Test
	public void pdfDoProcessoComCapaEDocumentosAssinados() {
		Pasta pasta = processo("<p>Primeira peça</p>");
		Documento primeiro = pasta.getPastaDocumentos().get(0).getDocumento();
		// Both the stored PDF and a regenerated one hold the first document's text.
		contem(texto(facade.recuperaPDFDocumento(primeiro)), "Primeira peça");
		contem(texto(facade.atualizaPDF(primeiro).getBytes()), "Primeira peça");
		facade.assinarDocumento(primeiro, null, "E", servidor);
		Generico segundo = documento("<p>Segunda peça</p>");
		facade.salvarEAssinarDocumento(pasta, segundo, null, "E", servidor);
		pasta = facade.pesquisarUmaPasta(new Pasta(pasta.getId()));
		// The whole process as one PDF, whose text must hold the number, the subject, both bodies
		// and the signature stamp.
		Arquivo arquivo = facade.geraPDF(pasta);
		String texto = texto(arquivo.getBytes());
		contem(texto, pasta.getNumeracao().getNumero());
		contem(texto, assunto.getNome());
		contem(texto, "Primeira peça");
		contem(texto, "Segunda peça");
		contem(texto, "Assinado eletronicamente por");
		for (Long id : new Long[] { primeiro.getId(), segundo.getId() }) {
			Documento salvo = documentoSalvo(id);
			// Each document is labelled with its number and creation time, formatted as
			// day/month/year then hour and minute.
			contem(texto, "Documento " + salvo.getNumeracao().getNumero() + " criado em "
					+ new java.text.SimpleDateFormat("dd/MM/yyyy' às 'HH:mm").format(salvo.getDataRegistro()));
		}
		// The process PDF is expected to have at least three pages.
		assertTrue(PDFUtil.getNumberOfPages(arquivo.getBytes()) >= 3);
		Documento doc = facade.pesquisarUmDocumento(new Documento(segundo.getId()));
		// The page count stored for the file matches the count of the PDF itself.
		assertEquals(PDFUtil.getNumberOfPages(doc.getArquivo().getBytes()).longValue(),
				facade.recuperaNumeroPaginasArquivo(doc.getArquivo().getId()).longValue());
	}

	// PR-3: an unsigned document is stamped, a {tag} without value is refused
	@Test
	public void pdfDoDocumentoETags() {
		// The ${ano} tag is filled with the current year when the document is saved.
		Generico doc = documento("<p>Ofício do ano ${ano}</p>");
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		String ano = new java.text.SimpleDateFormat("yyyy").format(new Date());
		contem(texto(documentoSalvo(doc.getId()).getArquivo().getBytes()), "Ofício do ano " + ano);
		contem(texto(facade.recuperaPDFDocumento(documentoSalvo(doc.getId()))), "Ofício do ano");
		// Rendering an unsigned document stamps it as not signed.
		contem(texto(facade.geraPDF(documentoSalvo(doc.getId()), false).getBytes()), "DOCUMENTO NÃO ASSINADO");
		// An unknown tag is refused with the model's message.
		falhaCom("Modelo não suporta esse tipo de operação: Não existe a tag foo",
				() -> facade.salvarDocumentoOuProcesso(null, documento("<p>${foo}</p>"), servidor));
	}

	// PR-3: a form whose services share an entity class renders through its own service (GozoFerias)
	@Test
	public void documentoDeFeriasPeloServicoDoFormulario() {
		TipoDocumento tipo = new TipoDocumento();
		tipo.setNome("Gozo de férias " + unico());
		// A form of sigla "FGZ", whose document is expected to be rendered with its period and the
		// servant's registration.
		tipo.setTipoFormulario(tipoFormulario("FGZ"));
		facade.salvarTipoDocumento(tipo);
		Ferias ferias = new Ferias();
		Generico base = documento("<p>Gozo</p>");
		ferias.setTexto(base.getTexto());
		ferias.setTipoDocumento(new TipoDocumento(tipo.getId()));
		ferias.setOrgaoAtual(orgao);
		ferias.setOrgaoCriador(orgao);
		ferias.setInteressados(base.getInteressados());
		// The interested party is pointed back at the new holiday document, as in the per-diem
		// request.
		ferias.getInteressados().get(0).setProtocolo(ferias);
		ferias.setExercicio("2024");
		ferias.setDataInicial(data(2024, 7, 1));
		ferias.setDataFinal(data(2024, 7, 30));
		facade.salvarDocumentoOuProcesso(null, ferias, servidor);
		String texto = texto(documentoSalvo(ferias.getId()).getArquivo().getBytes());
		contem(texto, "01/07/2024 a 30/07/2024");
		contem(texto, servidor.getMatricula());
	}

	// PR-4
	@Test
	public void copiaSoDeDocumentoAssinado() {
		Generico doc = documento("<p>Original</p>");
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		Documento salvo = facade.pesquisarUmDocumento(new Documento(doc.getId()));
		// A copy of an unsigned document is refused. After signing, criaCopia returns an unsaved
		// copy with the same text.
		falhaCom("Só é permitido criar cópias de documentos assinados", () -> facade.criaCopiaNaCaixaDeEntrada(salvo));
		facade.assinarDocumento(salvo, null, "E", servidor);
		Documento assinado = facade.pesquisarUmDocumento(new Documento(doc.getId()));
		Documento copia = facade.criaCopia(assinado);
		assertNull(copia.getId());
		assertEquals(assinado.getTexto(), copia.getTexto());
		Protocolo caixa = new Protocolo();
		caixa.setOrgaoAtual(orgao);
		caixa.setEm("conclusos");
		caixa.setUltimaAtribuicao(new Atribuicao());
		caixa.getUltimaAtribuicao().setAtribuido(new Servidor(servidor.getId()));
		// Counts the servant's inbox before and after, so the copy placed there must add exactly
		// one.
		long naCaixa = facade.quantidadeCaixa(caixa, false);
		facade.criaCopiaNaCaixaDeEntrada(assinado);
		assertEquals(naCaixa + 1, facade.quantidadeCaixa(caixa, false).longValue());
	}

	// PR-5: a document linked to a process goes into it; unlinked, it returns to the inbox; discarded, it is deleted
	@Test
	public void vinculaEDesvinculaDocumento() {
		Pasta pasta = processo("<p>Processo</p>");
		Generico doc = documento("<p>Referente</p>");
		doc.setPastaReferente(new Pasta(pasta.getId()));
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		// Linking moves the document into the process named as referente and leaves it pending
		// there.
		Documento vinculado = facade.vincularAoReferente(new Documento(doc.getId()));
		assertEquals(pasta.getId(), vinculado.getPasta().getId());
		assertTrue(facade.hasDocumentoVinculadoPendente(pasta));
		// Unlinking clears the document's process, after which discarding it is refused.
		facade.desvinculaDocumentoDaPasta(new Documento(doc.getId()));
		assertNull(documentoSalvo(doc.getId()).getPasta());
		falhaCom("Este documento não está vinculado a um processo", () -> facade.descartarDocumentoVinculado(new Documento(doc.getId())));

		doc.setPastaReferente(new Pasta(pasta.getId()));
		facade.salvarDocumentoOuProcesso(null, doc, servidor);
		facade.vincularAoReferente(new Documento(doc.getId()));
		// Linked again and discarded, the document is deleted and nothing stays pending.
		facade.descartarDocumentoVinculado(new Documento(doc.getId()));
		assertNull(documentoSalvo(doc.getId()));
		assertFalse(facade.hasDocumentoVinculadoPendente(pasta));
	}

	// PR-18
	@Test
	public void pesquisaPeloNumero() {
		Pasta pasta = processo("<p>Numerado</p>");
		Protocolo achado = facade.pesquisarProtocoloPeloNumero(pasta.getNumeracao().getNumero());
		assertEquals(pasta.getId(), achado.getId());
		// A number no process has yields null.
		assertNull(facade.pesquisarProtocoloPeloNumero("999.1900.000000"));
	}

	// PR-27
	@Test
	public void tipoDeDocumentoDeNomeUnico() {
		TipoDocumento outro = new TipoDocumento();
		outro.setNome(tipoDocumento.getNome());
		// A second type with an existing name is refused, and so is null, each with its own
		// message.
		falhaCom("Já existe tipo de documento com o nome especificado.", () -> facade.salvarTipoDocumento(outro));
		falhaCom("Tipo de documento está nulo.", () -> facade.salvarTipoDocumento(null));
		assertEquals(tipoDocumento.getNome(), facade.pesquisarUmTipoDocumento(new TipoDocumento(tipoDocumento.getId())).getNome());
	}

	// PR-28
	@Test
	public void tipoDeFormularioComSiglaDeTresLetras() {
		TipoFormulario curto = new TipoFormulario();
		curto.setNome("Curto " + unico());
		curto.setSigla("OF");
		// A sigla of two letters is refused, and so is a form with an existing name. The base
		// form's sigla reads "GEN".
		falhaCom("A sigla do tipo de formulário está inválida", () -> facade.salvarTipoFormulario(curto));
		TipoFormulario mesmoNome = new TipoFormulario();
		mesmoNome.setNome(tipoFormulario.getNome());
		mesmoNome.setSigla("OFI");
		falhaCom("Já existe tipo de formulário com o nome especificado.", () -> facade.salvarTipoFormulario(mesmoNome));
		assertEquals("GEN", facade.pesquisarUmaTipoFormulario(new TipoFormulario(tipoFormulario.getId())).getSigla());
	}

	// PR-29
	@Test
	public void tipoDeInteressadoUnicoPorPolo() {
		TipoInteressado outro = new TipoInteressado();
		outro.setNome(tipoInteressado.getNome());
		// The same name is refused in polo "A" but accepted in polo "P", so uniqueness is by name
		// and polo together.
		outro.setTipoAtivo("A");
		falhaCom("Já existe Tipo de Interessado com o nome especificado.", () -> facade.salvarTipoInteressado(outro));
		outro.setTipoAtivo("P");
		assertNotNull(facade.salvarTipoInteressado(outro));
	}

	// PR-30
	@Test
	public void configuracoesPorClasse() {
		ClasseAssuntoTipoDocumento c = new ClasseAssuntoTipoDocumento();
		c.setClasse(classe);
		c.setAssunto(assunto);
		c.setTipoDocumento(tipoDocumento);
		// One class, subject and type configuration is saved, then found by class id alone. An id
		// of -1 finds none.
		persistence.salvar(c);
		ClasseAssuntoTipoDocumento filtro = new ClasseAssuntoTipoDocumento();
		filtro.setClasse(new Classe());
		filtro.getClasse().setId(classe.getId());
		List<ClasseAssuntoTipoDocumento> tipos = facade.pesquisarClasseAssuntoTipoDocumento(filtro);
		assertEquals(1, tipos.size());
		assertEquals(tipoDocumento.getId(), tipos.get(0).getTipoDocumento().getId());
		filtro.getClasse().setId(-1L);
		assertTrue(facade.pesquisarClasseAssuntoTipoDocumento(filtro).isEmpty());
		Modelo modelo = new Modelo();
		modelo.setNome("Modelo " + unico());
		// A model can be saved, found by id, and after deletion is no longer found.
		facade.salvarModelo(modelo);
		assertNotNull(facade.pesquisarUmModelo(new Modelo(modelo.getId())));
		facade.excluirModelo(modelo);
		assertNull(facade.pesquisarUmModelo(new Modelo(modelo.getId())));
	}

	/**
	 * All signatures of the document, found through a filter on its id.
	 */
	protected List<Assinatura> assinaturas(Documento doc) {
		Assinatura filtro = new Assinatura();
		filtro.setDocumento(new Documento(doc.getId()));
		return facade.pesquisarAssinatura(filtro);
	}

	/**
	 * clear() zeroes the time fields so the date is local midnight. The month is given from 1, and
	 * one is subtracted for Calendar, so 7 means July.
	 */
	protected static Date data(int ano, int mes, int dia) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(ano, mes - 1, dia);
		return c.getTime();
	}

	/** The PDF signed (detached PKCS#7) with a certificate made here, whose name holds "NOME:CPF". */
	static byte[] pdfAssinado(byte[] pdf, String nome, String cpf) throws Exception {
		// A new 2048-bit RSA key pair per call, whose private key signs both the certificate and
		// the PDF.
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair chaves = gerador.generateKeyPair();
		// The certificate names the signer as name and CPF joined by a colon, the form the
		// facade's signature reading gets the CPF from.
		X500Name dn = new X500Name("CN=" + nome + ":" + cpf);
		Date agora = new Date();
		// Self-signed, since issuer and subject share the name, with serial 1 and valid from one
		// day before now to one day after.
		X509CertificateHolder certificado = new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(agora.getTime() - 86400000L),
				new Date(agora.getTime() + 86400000L), dn, chaves.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(chaves.getPrivate()));
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDSignature assinatura = new PDSignature();
			assinatura.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			// Detached PKCS#7: the signature covers the signed byte ranges without embedding them.
			assinatura.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			assinatura.setName(nome);
			assinatura.setSignDate(Calendar.getInstance());
			// PDFBox calls this with the bytes to sign. It builds CMS signed data with the
			// certificate included and returns the encoding.
			doc.addSignature(assinatura, conteudo -> {
				try {
					CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
					cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
							.build(new JcaContentSignerBuilder("SHA256withRSA").build(chaves.getPrivate()), certificado));
					cms.addCertificate(certificado);
					// false leaves the content out of the CMS structure, which is what the
					// detached subfilter requires.
					return cms.generate(new CMSProcessableByteArray(conteudo.readAllBytes()), false).getEncoded();
				} catch (Exception e) {
					// Checked exceptions are wrapped in IOException, the one this callback may
					// throw.
					throw new IOException(e);
				}
			});
			ByteArrayOutputStream saida = new ByteArrayOutputStream();
			// Signing completes only on an incremental save, which appends the signature after the
			// original bytes.
			doc.saveIncremental(saida);
			return saida.toByteArray();
		}
	}

	/**
	 * Fails when the action returns normally. Otherwise it requires a BusinessRuleException or
	 * ValidationException whose message equals the expected one exactly, and any other exception
	 * propagates out of the test.
	 */
	protected static void falhaCom(String mensagem, Runnable acao) {
		try {
			acao.run();
			fail("esperava: " + mensagem);
		} catch (BusinessRuleException | ValidationException e) {
			assertEquals(mensagem, e.getMessage());
		}
	}
}
