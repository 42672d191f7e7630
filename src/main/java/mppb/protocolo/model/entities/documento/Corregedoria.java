/*
 * A Documento subtype stored in protocolo.corregedoria that shares its key with the Documento row
 * through id_documento and adds only an instauração date.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;

@Table(name = "corregedoria", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name="id_documento")
@Name(singular = "corregedoria", plural = "corregedorias")
public class Corregedoria extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter stores the given Date reference without copying it, so later changes to that
	 * object show up here.
	 */
	@Column(name = "dataInstauracao")
	private Date dataInstauracao;

	public Corregedoria() {
		super();
	}
	
	/**
	 * Sets only the id, leaving dataInstauracao null until it is assigned.
	 */
	public Corregedoria(Long id) {
		setId(id);
	}

	public Date getDataInstauracao() {
		return dataInstauracao;
	}

	public void setDataInstauracao(Date dataInstauracao) {
		this.dataInstauracao = dataInstauracao;
	}
}
