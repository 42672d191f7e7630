/*
 * JPA entity for one row of protocolo.tipointeressadoitem. It maps no text column of its own, only
 * a sequence-generated id and a lazy link to a TipoInteressado through id_tipointeressado.
 */
package mppb.protocolo.model.entities;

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
 * Interested-party type offered in the selection lists.
 */
@Table(name = "tipointeressadoitem", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tipointeressadoitem_id_seq")
@Name(singular = "tipo de interessado do item", plural = "tipos de interessado dos itens")
public class TipoInteressadoItem extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy proxy: any text shown for the item comes through this link, and reading it needs an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipointeressado")
	private TipoInteressado tipoInteressado;

	public TipoInteressadoItem() {
	}

	/**
	 * Sets only the id; tipoInteressado stays null until it is set or loaded.
	 */
	public TipoInteressadoItem(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TipoInteressado getTipoInteressado() {
		return tipoInteressado;
	}

	public void setTipoInteressado(TipoInteressado tipoInteressado) {
		this.tipoInteressado = tipoInteressado;
	}
}
