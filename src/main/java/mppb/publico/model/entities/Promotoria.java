/*
 * JPA subtype of Orgao, stored in public.promotoria and keyed by id_orgao to the organ row, with
 * only rows where excluido='f' loaded. It adds entrancia, a numeric ordem, a seat municipality and
 * municipality lists read through the termo join table. Construction marks the organ type as
 * promotoria.
 */
package mppb.publico.model.entities;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * This is the class that represents the Promotoria entity stored in the Promotoria table.
 */
@Table(name = "promotoria", schema = "public")
@Entity
@PrimaryKeyJoinColumn(name="id_orgao")
@SequenceGenerator(name = "sequence", sequenceName = "public.promotoria_id_seq")
@Where(clause="excluido='f'")
public class Promotoria extends Orgao {

	private static final long serialVersionUID = 1L;
	
	@Column(name="entrancia")
	private String entrancia; // Entrancia da promotoria
	
	@Column(name="ordem")
	private Long ordem; // Ordem numerica
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_sede")
	private Municipio sede; 
	
	/**
	 * Reads public.termo from id_promotoria to id_municipio.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="termo", schema="public",
		joinColumns={@JoinColumn(name="id_promotoria")},
		inverseJoinColumns={@JoinColumn(name="id_municipio")})	
	private List<Municipio> termos;
	
	/**
	 * Mapped to the same table and columns as termos, so when loaded both lists hold the same
	 * municipalities.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="termo", schema="public",
		joinColumns={@JoinColumn(name="id_promotoria")},
		inverseJoinColumns={@JoinColumn(name="id_municipio")})	
	private List<Municipio> atribuicoesEmVaras;
	
	public Promotoria() {
		this(null);
	}
	
	/**
	 * The implicit super() runs Orgao() first, so new Promotoria() goes through this(null), then
	 * type code "O", then tipoOrgao "P", then a null id.
	 */
	public Promotoria(Long id) {
		setTipoOrgao(TIPO_ORGAO_PROMOTORIA);
		setId(id);
	}

	public String getEntrancia() {
		return entrancia;
	}
	
	/**
	 * Always returns null, whatever the inherited mapping holds; the seat is kept separately in
	 * sede.
	 */
	@Override	
	public Municipio getMunicipio() {
		return null;
	}

	public void setEntrancia(String entrancia) {
		this.entrancia = entrancia;
	}

	public List<Municipio> getTermos() {
		return termos;
	}

	public void setTermos(List<Municipio> termos) {
		this.termos = termos;
	}

	public Municipio getSede() {
		return sede;
	}

	public void setSede(Municipio sede) {
		this.sede = sede;
	}

	public Long getOrdem() {
		return ordem;
	}

	public void setOrdem(Long ordem) {
		this.ordem = ordem;
	}		
}
