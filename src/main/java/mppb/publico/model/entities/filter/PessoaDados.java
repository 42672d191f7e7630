/*
 * Holds a person's basic identifying data and builds an HTML label whose heading and colour depend
 * on the kind of person. A non-null matricula marks a servidor or membro; otherwise the tipoPessoa
 * code picks the heading. Nome, CPF, CNPJ and sigla go through escapeHtml before they enter the
 * label.
 */
package mppb.publico.model.entities.filter;

/**
 * Classe formada pelos dados básicos de uma pessoa, com um rótulo em HTML
 * conforme o tipo da pessoa.
 */
public class PessoaDados {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String nome;
	private String matricula;
	private String tipoPessoa;
	private String cnpj;
	private String cpf;
	private String sigla;
	private String tipoServidor;

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoServidor() {
		return tipoServidor;
	}

	public void setTipoServidor(String tipoServidor) {
		this.tipoServidor = tipoServidor;
	}

	/**
	 * A non-null matricula takes precedence over tipoPessoa. Any tipoServidor other than null or
	 * "S" gives the MEMBRO heading, and null or "S" gives SERVIDOR. For example, nome "Ana",
	 * matricula "123" and tipoServidor null give the green SERVIDOR label ending " - <b>MAT.</b>
	 * 123".
	 */
	public String getLabel() {

		if (this.matricula != null) {

			if (tipoServidor != null && !tipoServidor.equals("S")) {

				return "<b style='color:#FF6600; '>MEMBRO:</b> " + escapeHtml(this.nome)
						+ " - <b>MAT.</b> " + this.matricula;
			}

			return "<b style='color:green; '>SERVIDOR:</b> " + escapeHtml(this.nome)
					+ " - <b>MAT.</b> " + this.matricula;

		} else {

			// With no matricula, tipoPessoa must be non-null or equals throws
			// NullPointerException. The three checks are independent ifs, but the codes exclude
			// each other, so at most one of them replaces the default; any code other than F, J or
			// O leaves the plain text "Outro".
			String descricao = "Outro";

			if (getTipoPessoa().equals("F")) {
				descricao = "<b style='color:red; '>PESSOA FÍSICA:</b> "
						+ escapeHtml(this.nome);

				// An empty CPF adds no suffix, just like a null one; the CNPJ and sigla branches
				// below follow the same rule.
				if (this.cpf != null && !cpf.equals("")) {
					descricao += " - <b>CPF</b> " + escapeHtml(this.cpf);
				}
			}
			if (getTipoPessoa().equals("J")) {
				descricao = "<b style='color:blue; '>PESSOA JURÍDICA:</b> "
						+ escapeHtml(this.nome);

				if (this.cnpj != null && !cnpj.equals("")) {
					descricao += " - <b>CNPJ</b> " + escapeHtml(this.cnpj);
				}
			}
			if (getTipoPessoa().equals("O")) {
				descricao = "<b style='color:orange; '>ÓRGÃO:</b> "
						+ escapeHtml(this.nome);

				if (this.sigla != null && !sigla.equals("")) {
					descricao += " - <b>SIGLA</b> " + escapeHtml(this.sigla);
				}
			}

			return descricao;
		}

	}

	/**
	 * & is replaced first so that the ampersands added by the later replacements are not escaped
	 * again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". A null input returns null, which string
	 * concatenation then renders as "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}// end class
