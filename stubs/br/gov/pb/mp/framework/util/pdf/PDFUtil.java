package br.gov.pb.mp.framework.util.pdf;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.Matrix;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import br.gov.pb.mp.framework.util.exception.SystemException;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.pdf.PDFUtil (absent):
 * the PDF work the project calls, on Apache PDFBox, with openhtmltopdf (over PDFBox) for HTML
 * and BouncyCastle for the signatures. Failures are thrown as SystemException, except where a
 * method declares IOException.
 */
public final class PDFUtil {

	/** ICP-Brasil certificate field of a natural person: birth date (8 digits), then the CPF (11 digits). */
	private static final ASN1ObjectIdentifier OID_DADOS_PESSOA_FISICA = new ASN1ObjectIdentifier("2.16.76.1.3.1");

	private PDFUtil() {
	}

	/**
	 * The HTML rendered as PDF. The text is read in the platform charset (the one the project's
	 * callers write it with) and parsed leniently, so plain HTML works, not only XHTML. Relative
	 * links (images) resolve against java.io.tmpdir, where the project copies its images.
	 */
	public static byte[] convertHTMLToPDF(InputStream html) {
		try {
			String texto = new String(html.readAllBytes(), Charset.defaultCharset());
			String base = new File(System.getProperty("java.io.tmpdir")).toURI().toString();
			org.w3c.dom.Document dom = W3CDom.convert(Jsoup.parse(texto, base));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PdfRendererBuilder builder = new PdfRendererBuilder();
			builder.useFastMode();
			builder.withW3cDocument(dom, base);
			builder.toStream(out);
			builder.run();
			return out.toByteArray();
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}

	public static Integer getNumberOfPages(byte[] pdf) {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return doc.getNumberOfPages();
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}

	/** The text of every page. */
	public static String pdftoText(byte[] pdf) {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(doc);
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * The PDFs joined in order into one. Every page then gets the texts of textos (null: none)
	 * stamped, and, when numerarPaginas is set, its number ("Fls. n") at the top right corner.
	 */
	public static byte[] concatPDFs(List<InputStream> pdfs, boolean numerarPaginas, List<PDFTextWriter> textos) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			concatenar(pdfs, out, numerarPaginas, textos);
			return out.toByteArray();
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}

	/** As concatPDFs(pdfs, numerarPaginas, textos); its only caller gives the fourth argument no value (null). */
	public static byte[] concatPDFs(List<InputStream> pdfs, boolean numerarPaginas, List<PDFTextWriter> textos, List<?> naoUsado) {
		return concatPDFs(pdfs, numerarPaginas, textos);
	}

	/** As concatPDFs(pdfs, numerarPaginas, textos), written to out, which is closed at the end. */
	public static void concatPDFs(List<InputStream> pdfs, OutputStream out, boolean numerarPaginas, List<PDFTextWriter> textos) throws IOException {
		try {
			concatenar(pdfs, out, numerarPaginas, textos);
		} finally {
			out.close();
		}
	}

	/**
	 * The digital signatures of the PDF, in the order they were made: signer's name and CPF (from
	 * the certificate's common name "NOME:CPF" or its ICP-Brasil field), e-mail (subject
	 * alternative name or subject) and signing time (signed attribute, else the signature
	 * dictionary's date). A signature whose bytes don't verify against its own certificate is
	 * left out; the certificate chain is not checked. Empty for an unsigned PDF.
	 */
	public static List<AssinaturaPDF> recuperarAssinaturas(InputStream input) {
		List<AssinaturaPDF> assinaturas = new ArrayList<AssinaturaPDF>();
		try {
			byte[] pdf = input.readAllBytes();
			try (PDDocument doc = Loader.loadPDF(pdf)) {
				for (PDSignature assinatura : doc.getSignatureDictionaries()) {
					byte[] conteudo = assinatura.getContents();
					if (conteudo == null || conteudo.length == 0) {
						continue;
					}
					CMSSignedData cms = new CMSSignedData(conteudo);
					if (cms.getSignedContent() == null) {
						cms = new CMSSignedData(new CMSProcessableByteArray(assinatura.getSignedContent(pdf)), conteudo);
					}
					for (SignerInformation signatario : cms.getSignerInfos().getSigners()) {
						@SuppressWarnings("unchecked")
						Collection<X509CertificateHolder> certificados = cms.getCertificates().getMatches(signatario.getSID());
						if (certificados.isEmpty()) {
							continue;
						}
						X509CertificateHolder certificado = certificados.iterator().next();
						if (!confere(signatario, certificado)) {
							continue;
						}
						AssinaturaPDF lida = lerCertificado(certificado);
						lida.setData(dataAssinatura(signatario, assinatura));
						assinaturas.add(lida);
					}
				}
			}
		} catch (IOException | CMSException | java.security.cert.CertificateException | OperatorCreationException e) {
			throw new SystemException(e);
		}
		return assinaturas;
	}

	/** Whether the signature verifies against the certificate (a digest mismatch is a "no"). */
	private static boolean confere(SignerInformation signatario, X509CertificateHolder certificado)
			throws OperatorCreationException, java.security.cert.CertificateException {
		try {
			return signatario.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificado));
		} catch (CMSException e) {
			return false;
		}
	}

	private static void concatenar(List<InputStream> pdfs, OutputStream out, boolean numerarPaginas, List<PDFTextWriter> textos)
			throws IOException {
		List<PDDocument> abertos = new ArrayList<PDDocument>();
		try (PDDocument destino = new PDDocument()) {
			PDFMergerUtility merger = new PDFMergerUtility();
			for (InputStream pdf : pdfs) {
				PDDocument origem = Loader.loadPDF(pdf.readAllBytes());
				abertos.add(origem);
				merger.appendDocument(destino, origem);
			}
			PDFont fonte = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			int numero = 0;
			for (PDPage pagina : destino.getPages()) {
				numero++;
				try (PDPageContentStream cs = new PDPageContentStream(destino, pagina, PDPageContentStream.AppendMode.APPEND, true, true)) {
					if (textos != null) {
						for (PDFTextWriter t : textos) {
							escrever(cs, fonte, t.getTexto(), t.getTamanho(), t.getX(), t.getY(), t.getRotate(),
									new Color(t.getColorR(), t.getColorG(), t.getColorB()), t.getAlinhamento());
						}
					}
					if (numerarPaginas) {
						float largura = pagina.getMediaBox().getUpperRightX();
						float altura = pagina.getMediaBox().getUpperRightY();
						escrever(cs, fonte, "Fls. " + numero, 9, largura - 20, altura - 20, 0, Color.BLACK, "R");
					}
				}
			}
			destino.save(out);
			out.flush();
		} finally {
			for (PDDocument aberto : abertos) {
				aberto.close();
			}
		}
	}

	private static void escrever(PDPageContentStream cs, PDFont fonte, String texto, float tamanho, float x, float y, int graus,
			Color cor, String alinhamento) throws IOException {
		if (texto == null || texto.isEmpty()) {
			return;
		}
		String escrito = codificavel(fonte, texto);
		float largura = fonte.getStringWidth(escrito) / 1000 * tamanho;
		float recuo = "C".equalsIgnoreCase(alinhamento) ? -largura / 2 : "R".equalsIgnoreCase(alinhamento) ? -largura : 0;
		double angulo = Math.toRadians(graus);
		cs.beginText();
		cs.setFont(fonte, tamanho);
		cs.setNonStrokingColor(cor);
		cs.setTextMatrix(Matrix.getRotateInstance(angulo, (float) (x + recuo * Math.cos(angulo)), (float) (y + recuo * Math.sin(angulo))));
		cs.showText(escrito);
		cs.endText();
	}

	/** The text with line breaks as spaces and each character the font can't write as "?". */
	private static String codificavel(PDFont fonte, String texto) {
		StringBuilder sb = new StringBuilder();
		for (char c : texto.replaceAll("[\\r\\n\\t]+", " ").toCharArray()) {
			try {
				fonte.encode(String.valueOf(c));
				sb.append(c);
			} catch (IllegalArgumentException | IOException e) {
				sb.append('?');
			}
		}
		return sb.toString();
	}

	private static AssinaturaPDF lerCertificado(X509CertificateHolder certificado) throws IOException {
		AssinaturaPDF lida = new AssinaturaPDF();
		X500Name sujeito = certificado.getSubject();
		String cn = primeiro(sujeito, BCStyle.CN);
		if (cn != null) {
			int doisPontos = cn.lastIndexOf(':');
			if (doisPontos > 0 && cn.substring(doisPontos + 1).matches("\\d{11}")) {
				lida.setNome(cn.substring(0, doisPontos).trim());
				lida.setCpf(cn.substring(doisPontos + 1));
			} else {
				lida.setNome(cn.trim());
			}
		}
		lida.setEmail(primeiro(sujeito, BCStyle.EmailAddress));
		Extension san = certificado.getExtension(Extension.subjectAlternativeName);
		if (san != null) {
			for (GeneralName nome : GeneralNames.getInstance(san.getParsedValue()).getNames()) {
				if (nome.getTagNo() == GeneralName.rfc822Name) {
					lida.setEmail(((ASN1String) nome.getName()).getString());
				} else if (nome.getTagNo() == GeneralName.otherName) {
					ASN1Sequence outro = ASN1Sequence.getInstance(nome.getName());
					if (OID_DADOS_PESSOA_FISICA.equals(outro.getObjectAt(0))) {
						String dados = texto(ASN1TaggedObject.getInstance(outro.getObjectAt(1)).getExplicitBaseObject());
						if (dados != null && dados.length() >= 19 && dados.substring(8, 19).matches("\\d{11}")) {
							lida.setCpf(dados.substring(8, 19));
						}
					}
				}
			}
		}
		return lida;
	}

	private static String primeiro(X500Name nome, ASN1ObjectIdentifier atributo) {
		RDN[] rdns = nome.getRDNs(atributo);
		return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	private static String texto(ASN1Encodable valor) {
		if (valor instanceof ASN1OctetString) {
			return new String(((ASN1OctetString) valor).getOctets(), java.nio.charset.StandardCharsets.ISO_8859_1);
		}
		if (valor instanceof ASN1String) {
			return ((ASN1String) valor).getString();
		}
		return null;
	}

	private static java.util.Date dataAssinatura(SignerInformation signatario, PDSignature assinatura) {
		AttributeTable atributos = signatario.getSignedAttributes();
		Attribute hora = atributos == null ? null : atributos.get(CMSAttributes.signingTime);
		if (hora != null) {
			return Time.getInstance(hora.getAttrValues().getObjectAt(0)).getDate();
		}
		return assinatura.getSignDate() == null ? null : assinatura.getSignDate().getTime();
	}
}
