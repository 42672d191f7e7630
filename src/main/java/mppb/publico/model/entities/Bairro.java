/*
 * Maps one row of public.bairro to a JPA entity that holds a name and a lazy link to its Municipio
 * through the id_municipio column. New ids come from the public.bairro_id_seq sequence, which the
 * generator named sequence supplies.
 */
package mppb.publico.model.entities;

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

/**
 * District of a município.
 */
@Table(name = "bairro", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.bairro_id_seq")
@Name(singular = "bairro", plural = "bairros")
public class Bairro extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * The Municipio is loaded only when first accessed, so reading it needs an open persistence
	 * context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	public Bairro() {
	}

	/**
	 * Sets only the id, and nome and municipio stay null, so the instance identifies an existing
	 * row without carrying its data.
	 */
	public Bairro(Long id) {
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

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

}
