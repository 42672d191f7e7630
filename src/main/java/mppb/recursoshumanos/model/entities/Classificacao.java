/*
 * Maps the classificacao table in the recursos humanos schema to a JPA entity that holds an id and
 * a name. Both the schema and the sequence name are built from Constants.RECURSOS_HUMANOS_SCHEMA,
 * and the sequence is that prefix followed by ".classificacao_id_seq".
 */
package mppb.recursoshumanos.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.util.Constants;

/**
 * Classification of the órgãos de execução.
 */
@Table(name = "classificacao", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA + ".classificacao_id_seq")
@Name(singular = "classificação", plural = "classificações")
public class Classificacao extends AbstractEntity {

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
	public Classificacao() {
	}

	/**
	 * Sets only the id and leaves nome null, so the instance refers to an existing row by key.
	 */
	public Classificacao(Long id) {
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
