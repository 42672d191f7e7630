/*
 * Maps public.microrregiao to a JPA entity that holds an id and a name. New ids are drawn from the
 * public.microrregiao_id_seq sequence through the generator named sequence.
 */
package mppb.publico.model.entities;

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
 * Microregion (IBGE grouping of municípios).
 */
@Table(name = "microrregiao", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.microrregiao_id_seq")
@Name(singular = "microrregião", plural = "microrregiões")
public class Microrregiao extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * Hibernate uses the no-argument constructor to build loaded instances.
	 */
	public Microrregiao() {
	}

	/**
	 * Sets only the id and leaves nome null, so the instance refers to an existing row by key.
	 */
	public Microrregiao(Long id) {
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
