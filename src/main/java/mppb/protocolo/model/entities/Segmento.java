/*
 * JPA entity for one row of protocolo.segmento: a sequence-generated id and a nome, with no links
 * to other entities.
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
 * Segment offered in the selection lists of the protocol module.
 */
@Table(name = "segmento", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.segmento_id_seq")
@Name(singular = "segmento", plural = "segmentos")
public class Segmento extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Text shown for the segment; it may be null when the column is empty.
	 */
	@Column(name = "nome")
	private String nome;

	public Segmento() {
	}

	/**
	 * Sets only the id, which gives a reference to an existing row with nome left null.
	 */
	public Segmento(Long id) {
		this.id = id;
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
}
