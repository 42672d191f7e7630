/*
 * Maps the especialidade table in the recursos humanos schema to a JPA entity that holds a name
 * and a podeDistribuir flag. Servidor refers to it lazily through id_especialidade. The schema and
 * the sequence name are built from Constants.RECURSOS_HUMANOS_SCHEMA.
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
 * Speciality of a servidor; podeDistribuir marks those who may receive distributed processes.
 */
@Table(name = "especialidade", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA + ".especialidade_id_seq")
@Name(singular = "especialidade", plural = "especialidades")
public class Especialidade extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * This is a nullable Boolean. A test written as Boolean.TRUE.equals(getPodeDistribuir())
	 * treats null as false, while unboxing a null value throws a NullPointerException.
	 */
	@Column(name = "podedistribuir")
	private Boolean podeDistribuir;

	public Especialidade() {
	}

	/**
	 * Sets only the id, and nome and podeDistribuir stay null.
	 */
	public Especialidade(Long id) {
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

	public Boolean getPodeDistribuir() {
		return podeDistribuir;
	}

	public void setPodeDistribuir(Boolean podeDistribuir) {
		this.podeDistribuir = podeDistribuir;
	}

}
