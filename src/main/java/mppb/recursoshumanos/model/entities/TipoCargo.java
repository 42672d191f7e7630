/*
 * Maps the tipocargo table in the recursos humanos schema to a JPA entity that holds a name and a
 * one-letter tipo. Cargo links to it through id_tipocargo, and Servidor reads its tipo to decide
 * whether a servidor is a member.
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
 * Kind of a cargo; tipo M marks the cargos of members (membros), any other value servants.
 */
@Table(name = "tipocargo", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA + ".tipocargo_id_seq")
@Name(singular = "tipo de cargo", plural = "tipos de cargo")
public class TipoCargo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * Servidor.isMembro compares this value to "M" case-sensitively, so "m" does not count as a
	 * member. A null value makes Servidor._getTipoServidor fall back to "S".
	 */
	@Column(name = "tipo")
	private String tipo;

	public TipoCargo() {
	}

	/**
	 * Sets only the id, and nome and tipo stay null.
	 */
	public TipoCargo(Long id) {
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

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

}
