/*
 * Maps one row of public.estado to a JPA entity that holds a name, an abbreviation (sigla) and a
 * lazy link to its Pais through id_pais. New ids come from public.estado_id_seq, and a fixed id
 * constant marks one particular estado.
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
 * State (UF) of a country. ESTADO_PARAIBA is the id of the reference row that database.sql inserts.
 */
@Table(name = "estado", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.estado_id_seq")
@Name(singular = "estado", plural = "estados")
public class Estado extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a boxed Long, so compare it to an id with equals rather than with ==. It matches
	 * only while the estado table keeps that row under id 25.
	 */
	public static final Long ESTADO_PARAIBA = 25L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * This is a free string, and nothing here limits its length or case.
	 */
	@Column(name = "sigla")
	private String sigla;

	/**
	 * The Pais is fetched lazily, on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pais")
	private Pais pais;

	public Estado() {
	}

	/**
	 * Sets only the id and leaves nome, sigla and pais null.
	 */
	public Estado(Long id) {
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

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

}
