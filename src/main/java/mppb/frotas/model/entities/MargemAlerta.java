/*
 * Maps frotas.margemalerta as a JPA entity pairing a description with a number of days, with ids
 * from frotas.margemalerta_id_seq. The @Where clause keeps rows whose excluido is not false out of
 * Hibernate's queries of this entity, so logically deleting one of the reference rows makes it
 * disappear from them.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * Alert margin. Reference rows: 1 licensing, 2 insurance, 3 CNH (database.sql).
 */
@Table(name = "margemalerta", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.margemalerta_id_seq")
@Where(clause = "excluido='f'")
public class MargemAlerta extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Days before the due date from which the alert lists a record.
	 */
	@Column(name = "dias")
	private Integer dias;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public MargemAlerta() {
	}

	/**
	 * Sets only the id, leaving descricao and dias null.
	 */
	public MargemAlerta(Long id) {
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

	/**
	 * Returns an Integer, so a row with no days set gives null, and unboxing that into an int
	 * throws.
	 */
	public Integer getDias() {
		return dias;
	}

	public void setDias(Integer dias) {
		this.dias = dias;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
