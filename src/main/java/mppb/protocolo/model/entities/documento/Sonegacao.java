/*
 * JPA joined-inheritance subtype of Documento for a sonegação case. Its own table holds the tax,
 * the value, the entry and infraction dates, the municipio, the executing órgão and the court
 * vara. Its row shares its key with the documento row, and saving one writes both.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Tributo;
import mppb.publico.model.entities.Municipio;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.tj.model.entities.Vara;

/**
 * Joined subtype of Documento keyed by id_documento: a tax-evasion (sonegação) case, with the tax, the
 * value evaded and where it is handled.
 */
@Table(name = "sonegacao", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "sonegação", plural = "sonegações")
public class Sonegacao extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * Lazy link to the tax row; the sigla is read only on first access, inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tributo")
	private Tributo tributo;

	/**
	 * Boxed Double, so a null column gives null; check before doing arithmetic with it.
	 */
	@Column(name = "valor")
	private Double valor;

	/**
	 * Date of entry and date of the infraction are separate columns; nothing here checks their
	 * order.
	 */
	@Column(name = "dataEntrada")
	private Date dataEntrada;

	@Column(name = "dataInfracao")
	private Date dataInfracao;

	/**
	 * Three independent lazy links to where the case is handled. Each may be null, and nothing
	 * here ties them to one another.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaoexecucao")
	private OrgaoExecucao orgaoExecucao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_vara")
	private Vara vara;

	public Sonegacao() {
	}

	/**
	 * The id field is inherited from Documento, so it is set through setId; the other fields stay
	 * null.
	 */
	public Sonegacao(Long id) {
		setId(id);
	}

	public Tributo getTributo() {
		return tributo;
	}

	public void setTributo(Tributo tributo) {
		this.tributo = tributo;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Date getDataInfracao() {
		return dataInfracao;
	}

	public void setDataInfracao(Date dataInfracao) {
		this.dataInfracao = dataInfracao;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public OrgaoExecucao getOrgaoExecucao() {
		return orgaoExecucao;
	}

	public void setOrgaoExecucao(OrgaoExecucao orgaoExecucao) {
		this.orgaoExecucao = orgaoExecucao;
	}

	public Vara getVara() {
		return vara;
	}

	public void setVara(Vara vara) {
		this.vara = vara;
	}
}
