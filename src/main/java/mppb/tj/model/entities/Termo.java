/*
 * Maps one row of the termo table in the TJ schema: a sequence-generated id, a name and the
 * comarca it belongs to through id_comarca. The comarca is a lazy many-to-one, so reading a termo
 * does not load its comarca until the comarca's fields are touched.
 */
package mppb.tj.model.entities;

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

import mppb.publico.model.util.Constants;

/**
 * A judicial termo: a place under a comarca. HQL names it TermoTJ (publico has a Termo too).
 */
@Table(name = "termo", schema = Constants.TJ_SCHEMA)
@Entity(name = "TermoTJ")
@SequenceGenerator(name = "sequence", sequenceName = Constants.TJ_SCHEMA + ".termo_id_seq")
@Name(singular = "termo", plural = "termos")
public class Termo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * The getter returns a Hibernate proxy until a field is read; that first read needs the
	 * session to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_comarca")
	private Comarca comarca;

	public Termo() {
	}

	/**
	 * Sets only the id, leaving nome and comarca null, so it can stand for an existing termo in a
	 * filter or reference.
	 */
	public Termo(Long id) {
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

	public Comarca getComarca() {
		return comarca;
	}

	public void setComarca(Comarca comarca) {
		this.comarca = comarca;
	}

}
