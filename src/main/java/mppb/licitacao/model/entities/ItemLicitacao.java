/*
 * Links a Licitacao to a catalogue Item in licitacao.itemlicitacao. Each row is one pairing, and
 * both sides are lazy many-to-one links. Like the other licitação entities, it is soft-deleted
 * through excluido under the @Where clause.
 */
package mppb.licitacao.model.entities;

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

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Where;

/**
 * A catalogue item put out to tender in a licitação.
 */
@Entity
@Table(name = "itemlicitacao", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.itemlicitacao_id_seq")
@Where(clause = "excluido='f'")
public class ItemLicitacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * False by default so a new pairing stays visible under excluido='f'. Setting it to true hides
	 * the row without deleting it.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	/**
	 * No uniqueness is declared on the pair, so the mapping itself accepts the same item twice in
	 * one licitação.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_licitacao")
	private Licitacao licitacao;

	/**
	 * Item comes from the catalogue package. Both links load lazily and need an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	public ItemLicitacao() {}

	/**
	 * Sets only the id. Both links stay null.
	 */
	public ItemLicitacao(Long id) {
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

	public Licitacao getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(Licitacao licitacao) {
		this.licitacao = licitacao;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
}
