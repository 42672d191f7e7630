/*
 * Maps protocolo.lote, a registration record with a date and the Usuario who registered it, the
 * latter held as a lazy foreign key to the autorizacao module.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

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

import mppb.autorizacao.model.entities.Usuario;

/**
 * One draw (sorteio): every Sorteio row of the draw points to its Lote.
 */
@Table(name = "lote", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.lote_id_seq")
@Name(singular = "lote", plural = "lotes")
public class Lote extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * No default or callback in the entity sets this date, so the caller must supply it or the row
	 * is saved with NULL.
	 */
	@Column(name = "dataRegistro")
	private Date dataRegistro;

	/**
	 * This reference is not cascaded, so the Usuario must already be persisted. It loads only on
	 * first access within an open Session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;

	public Lote() {
	}

	public Lote(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Usuario getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(Usuario usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}
}
