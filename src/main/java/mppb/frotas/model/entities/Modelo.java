/*
 * Maps frotas.modelo as a JPA entity for a vehicle model that belongs to one Marca and one
 * Categoria and owns a list of VidaUtil entries, with ids from frotas.modelo_id_seq. Because the
 * entity name is ModeloVeiculo, JPQL and HQL queries must say ModeloVeiculo, not Modelo. The
 * @Where clause keeps rows whose excluido is not false out of Hibernate's reads, and saving or
 * merging a model carries its vidasUteis entries along through the cascade settings.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Vehicle model of a brand. Its entity name differs from the document templates named Modelo in
 * other modules; the description is unique per brand (ModeloService).
 */
@Table(name = "modelo", schema = "frotas")
@Entity(name = "ModeloVeiculo")
@SequenceGenerator(name = "sequence", sequenceName = "frotas.modelo_id_seq")
@Where(clause = "excluido='f'")
public class Modelo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Both links are lazy: each getter returns a proxy that loads on first access in an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_marca")
	private Marca marca;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_categoria")
	private Categoria categoria;

	/**
	 * VidaUtil.modelo owns id_modelo, so each entry must point back to this model. Saving the model
	 * saves its entries.
	 */
	@OneToMany(mappedBy = "modelo", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	private List<VidaUtil> vidasUteis;

	/**
	 * No REMOVE or DELETE cascade is set on vidasUteis, so setting excluido true here leaves the
	 * model's VidaUtil rows unchanged.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Modelo() {
	}

	public Modelo(Long id) {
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

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	/**
	 * Lazy list: reading it after the session closes fails, and the VidaUtil entries load only on
	 * first access.
	 */
	public List<VidaUtil> getVidasUteis() {
		return vidasUteis;
	}

	public void setVidasUteis(List<VidaUtil> vidasUteis) {
		this.vidasUteis = vidasUteis;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
