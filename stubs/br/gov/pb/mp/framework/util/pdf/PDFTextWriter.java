package br.gov.pb.mp.framework.util.pdf;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.pdf.PDFTextWriter
 * (absent): a line of text that PDFUtil.concatPDFs stamps on every page. x and y are in PDF
 * points from the page's lower-left corner; rotate turns the text counter-clockwise by that many
 * degrees around (x, y); alinhamento "L" starts the text at (x, y), "C" centres it there, "R"
 * ends it there; tamanho is the font size; colorR/G/B the colour (0-255).
 */
public class PDFTextWriter {

	private String texto;
	private int tamanho = 9;
	private int x;
	private int y;
	private int rotate;
	private int colorR;
	private int colorG;
	private int colorB;
	private String alinhamento = "L";

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public int getTamanho() {
		return tamanho;
	}

	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public int getColorR() {
		return colorR;
	}

	public void setColorR(int colorR) {
		this.colorR = colorR;
	}

	public int getColorG() {
		return colorG;
	}

	public void setColorG(int colorG) {
		this.colorG = colorG;
	}

	public int getColorB() {
		return colorB;
	}

	public void setColorB(int colorB) {
		this.colorB = colorB;
	}

	public String getAlinhamento() {
		return alinhamento;
	}

	public void setAlinhamento(String alinhamento) {
		this.alinhamento = alinhamento;
	}
}
