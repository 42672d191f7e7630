/*
 * Maps one row of bensimoveis.bem, the part every real-estate asset shares: the id, the catalogue
 * Item and the logical-delete flag. With JOINED inheritance, a subclass row is read by joining its
 * own table to this one, and a query on Bem can return subclass instances. The class-level @Where
 * keeps only rows whose excluido equals 'f'.
 */
package mppb.bensimoveis.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Where;

/**
 * Root of the real-estate assets (Terreno, Edificacao join on id_bem). Each bem holds one catalogue
 * item, which no other bem may hold (BemService).
 */
@Table(name = "bem", schema = "bensimoveis")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "bensimoveis.bem_id_seq")
@Inheritance(strategy = InheritanceType.JOINED)
@Where(clause = "excluido='f'")
public class Bem extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy and without cascade: the Item must already be persisted and is loaded on first access
	 * while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	/**
	 * Starts false so a new bem matches the excluido='f' filter once saved.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Bem() {
	}

	public Bem(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
