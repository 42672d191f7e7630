/*
 * Maps a budget line in pesquisamercado.itemorcamento: a catalogue Item placed at a lot number and
 * sequence inside an Orcamento, together with its price-survey rows. Both parents are lazy
 * references held by foreign keys on this row. The survey list is the inverse side of
 * PesquisaOrcamento.itemOrcamento and is cascaded on save. Rows with excluido true are filtered
 * out of loads by the class-level restriction.
 */
package mppb.pesquisamercado.model.entities;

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

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Item of a budget. Tipo "A" when it has enough price surveys, "D" otherwise. The survey links
 * are saved with it; a link taken out of the list is deleted.
 */
@Table(name = "itemorcamento", schema = "pesquisamercado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "pesquisamercado.itemorcamento_id_seq")
@Where(clause = "excluido='f'")
public class ItemOrcamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Defaults to false so new items pass the excluido='f' restriction. Setting it to true hides
	 * the item from queries and from the budget's filtered item list.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "tipo")
	private String tipo;

	@Column(name = "numerolote")
	private Integer numeroLote;

	@Column(name = "sequencial")
	private Integer sequencial;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orcamento")
	private Orcamento orcamento;

	/**
	 * The foreign key is written from each PesquisaOrcamento's itemOrcamento field, not from this
	 * list, so a link added here must also point back to this item or it is saved without one. The
	 * JPA cascades act on persist and merge, and the Hibernate ones also act on the Session's
	 * save, update and saveOrUpdate. Hibernate tracks the loaded list instance for orphan removal,
	 * so change it in place, because replacing it through the setter on a managed item can make
	 * the flush fail.
	 */
	@OneToMany(mappedBy = "itemOrcamento", fetch = FetchType.LAZY, orphanRemoval = true, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@Where(clause = "excluido='f'")
	private List<PesquisaOrcamento> pesquisasOrcamento;

	public ItemOrcamento() {}

	public ItemOrcamento(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Integer numeroLote) {
		this.numeroLote = numeroLote;
	}

	public Integer getSequencial() {
		return sequencial;
	}

	public void setSequencial(Integer sequencial) {
		this.sequencial = sequencial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Orcamento getOrcamento() {
		return orcamento;
	}

	public void setOrcamento(Orcamento orcamento) {
		this.orcamento = orcamento;
	}

	public List<PesquisaOrcamento> getPesquisasOrcamento() {
		return pesquisasOrcamento;
	}

	public void setPesquisasOrcamento(List<PesquisaOrcamento> pesquisasOrcamento) {
		this.pesquisasOrcamento = pesquisasOrcamento;
	}
}
