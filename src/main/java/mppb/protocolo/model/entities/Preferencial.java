/*
 * JPA entity for one row of protocolo.preferencial, a preferential mark with only an id and a
 * descricao. A constant names the id of the priority row, so code can refer to it without a
 * lookup.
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
 * Preferential mark of a protocol (elderly, priority...). The rows come from the database.
 */
@Table(name = "preferencial", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.preferencial_id_seq")
@Name(singular = "preferencial", plural = "preferenciais")
public class Preferencial extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the row of the priority mark (the database holds the row).
	 */
	public static final Long PREFERENCIAL_PRIORITARIO = 1L;

	/**
	 * Ids of new rows come from protocolo.preferencial_id_seq. PREFERENCIAL_PRIORITARIO is a boxed
	 * Long, so compare it with equals.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	public Preferencial() {
	}

	/**
	 * Sets only the id; for example, new Preferencial(PREFERENCIAL_PRIORITARIO) refers to the
	 * priority row with descricao null.
	 */
	public Preferencial(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
