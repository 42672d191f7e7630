/*
 * JPA entity for one row of protocolo.tributo: a sequence-generated id and a short sigla, with no
 * links of its own.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Tax of a sonegação document.
 */
@Table(name = "tributo", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tributo_id_seq")
@Name(singular = "tributo", plural = "tributos")
public class Tributo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Short code of the tax; it may be null when the column is empty.
	 */
	@Column(name = "sigla")
	private String sigla;

	public Tributo() {
	}

	/**
	 * Sets only the id, which gives a reference to an existing tax with sigla left null.
	 */
	public Tributo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
}
