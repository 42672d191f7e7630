/*
 * Maps frotas.itemseguro as a JPA entity that joins one Seguro to one ItemCobertura, so a policy's
 * coverage is a set of these link rows. Ids come from frotas.itemseguro_id_seq, and the @Where
 * clause keeps rows whose excluido is not false out of Hibernate's reads, which lets a coverage be
 * dropped from a policy by setting excluido true.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import org.hibernate.annotations.Where;

/**
 * Coverage item of a policy (Seguro.itensSeguro).
 */
@Table(name = "itemseguro", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.itemseguro_id_seq")
@Where(clause = "excluido='f'")
public class ItemSeguro extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the policy loads only when first accessed in an open session; the id_seguro column is
	 * written from this field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_seguro")
	private Seguro seguro;

	/**
	 * Lazy link to the coverage item; the id_itemcobertura column is written from this field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_itemcobertura")
	private ItemCobertura itemCobertura;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public ItemSeguro() {
	}

	public ItemSeguro(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Seguro getSeguro() {
		return seguro;
	}

	public void setSeguro(Seguro seguro) {
		this.seguro = seguro;
	}

	public ItemCobertura getItemCobertura() {
		return itemCobertura;
	}

	public void setItemCobertura(ItemCobertura itemCobertura) {
		this.itemCobertura = itemCobertura;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
