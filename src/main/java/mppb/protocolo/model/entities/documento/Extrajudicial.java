/*
 * JPA joined-inheritance subtype of Documento. Its own table holds only the extra columns, and the
 * row shares its key with the documento row. Loading one joins the two tables; saving one writes
 * both rows.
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
import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Municipio;

/**
 * Joined subtype of Documento keyed by id_documento: an extrajudicial procedure, with where it comes
 * from and when it was opened and arrived.
 */
@Table(name = "extrajudicial", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "extrajudicial", plural = "extrajudiciais")
public class Extrajudicial extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * Dates of opening and of arrival are separate columns; nothing here checks their order.
	 */
	@Column(name = "dataInstauracao")
	private Date dataInstauracao;

	@Column(name = "dataChegada")
	private Date dataChegada;

	/**
	 * Lazy links; nothing here checks that the bairro belongs to this municipio.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bairro")
	private Bairro bairro;

	public Extrajudicial() {
	}

	/**
	 * The id field is inherited from Documento, so it is set through setId rather than assigned
	 * directly.
	 */
	public Extrajudicial(Long id) {
		setId(id);
	}

	public Date getDataInstauracao() {
		return dataInstauracao;
	}

	public void setDataInstauracao(Date dataInstauracao) {
		this.dataInstauracao = dataInstauracao;
	}

	public Date getDataChegada() {
		return dataChegada;
	}

	public void setDataChegada(Date dataChegada) {
		this.dataChegada = dataChegada;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public Bairro getBairro() {
		return bairro;
	}

	public void setBairro(Bairro bairro) {
		this.bairro = bairro;
	}
}
