package br.gov.pb.mp.framework.util.pdf;

import java.util.Date;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.pdf.AssinaturaPDF
 * (absent): one digital signature read from a PDF by PDFUtil.recuperarAssinaturas, with the
 * signer's name, CPF and e-mail taken from its certificate and the signing date.
 */
public class AssinaturaPDF {

	private String nome;
	private String cpf;
	private String email;
	private Date data;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/** The signer's CPF, digits only; null when the certificate holds none. */
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}
}
