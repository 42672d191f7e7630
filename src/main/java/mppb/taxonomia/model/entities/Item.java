package mppb.taxonomia.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.util.Constants;

/**
 * Root of the taxonomy (classes, assuntos, movimentos), stored in taxonomia.itens; the subclasses join
 * on id_item. itemCodigo is the taxonomy code (cod_item), itemPai the parent item. HQL names it
 * ItemTaxonomia (catalogo has an Item too).
 */
@Entity(name = "ItemTaxonomia")
@Table(name = "itens", schema = Constants.TAXONOMIA_SCHEMA)
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = Constants.TAXONOMIA_SCHEMA + ".itens_id_seq")
@Name(singular = "item", plural = "itens")
public class Item extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	@Column(name = "cod_item")
	private Long itemCodigo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_itempai")
	private Item itemPai;

	public Item() {
	}

	public Item(Long id) {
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

	public Long getItemCodigo() {
		return itemCodigo;
	}

	public void setItemCodigo(Long itemCodigo) {
		this.itemCodigo = itemCodigo;
	}

	public Item getItemPai() {
		return itemPai;
	}

	public void setItemPai(Item itemPai) {
		this.itemPai = itemPai;
	}

	/**
	 * The text shown for the item: its name (Movimento gives its own).
	 */
	public String descricao() {
		return getNome();
	}
}
