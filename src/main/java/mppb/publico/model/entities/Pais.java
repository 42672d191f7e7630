/*
 * Maps public.pais to a JPA entity that holds an id and a name, with new ids drawn from
 * public.pais_id_seq. Estado and Pessoa refer to it through their id_pais columns.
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
 * Country; the nationality of a pessoa física and the country of an estado.
 */
@Table(name = "pais", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.pais_id_seq")
@Name(singular = "país", plural = "países")
public class Pais extends AbstractEntity {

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
	public Pais() {
	}

	/**
	 * Sets only the id and leaves nome null, so the instance refers to an existing row by key.
	 */
	public Pais(Long id) {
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
