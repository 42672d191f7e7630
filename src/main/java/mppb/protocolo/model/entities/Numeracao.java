/*
 * JPA entity for one row of protocolo.numeracao. It holds the formatted numero of a protocol, its
 * parts ano and sequencial, a numeroSIAF string, a codigoNumeracao and the lazily loaded órgão. It
 * holds data only; ano and sequencial reach it through the setters, with no numbering logic here.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Orgao;

/**
 * Number of a protocol: processes "CCC.YYYY.SSSSSS" (with the órgão whose code they carry), documents
 * "YYYY/SSSSSSSSSS" (no órgão). The sequence restarts every year.
 */
@Table(name = "numeracao", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.numeracao_id_seq")
@Name(singular = "numeração", plural = "numerações")
public class Numeracao extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled on insert from protocolo.numeracao_id_seq, through the generator named sequence that
	 * is declared on the class. A new instance holds null here until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The whole formatted number, kept as text next to ano and sequencial. Nothing in the class
	 * keeps the three consistent, so a caller that changes one must update the others.
	 */
	@Column(name = "numero")
	private String numero;

	@Column(name = "numerosiaf")
	private String numeroSIAF;

	@Column(name = "ano")
	private Integer ano;

	@Column(name = "sequencial")
	private Integer sequencial;

	@Column(name = "codigoNumeracao")
	private Long codigoNumeracao;

	/**
	 * Lazy: getOrgao returns a proxy that reads its fields on first access, which needs an open
	 * persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	public Numeracao() {
	}

	/**
	 * Sets only the id and leaves every other field null, which gives a reference to an existing
	 * row.
	 */
	public Numeracao(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumeroSIAF() {
		return numeroSIAF;
	}

	public void setNumeroSIAF(String numeroSIAF) {
		this.numeroSIAF = numeroSIAF;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getSequencial() {
		return sequencial;
	}

	public void setSequencial(Integer sequencial) {
		this.sequencial = sequencial;
	}

	public Long getCodigoNumeracao() {
		return codigoNumeracao;
	}

	public void setCodigoNumeracao(Long codigoNumeracao) {
		this.codigoNumeracao = codigoNumeracao;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
}
