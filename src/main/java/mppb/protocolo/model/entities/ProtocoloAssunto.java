/*
 * JPA entity for one row of protocolo.protocoloassunto, linking one protocol to one taxonomy
 * Assunto. It owns the foreign keys, so a subject is attached or detached by saving or deleting
 * rows of this type.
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

import mppb.taxonomia.model.entities.Assunto;

/**
 * Subject of a protocol (Protocolo.protocolosAssuntos holds the inverse side).
 */
@Table(name = "protocoloassunto", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.protocoloassunto_id_seq")
@Name(singular = "assunto do protocolo", plural = "assuntos do protocolo")
public class ProtocoloAssunto extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Owning side: the link is written from this field. Protocolo.protocolosAssuntos shows a new
	 * row only when reloaded, or when it is also updated in memory.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_protocolo")
	private Protocolo protocolo;

	/**
	 * Lazy proxy over id_assunto; reading its fields needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_assunto")
	private Assunto assunto;

	public ProtocoloAssunto() {
	}

	/**
	 * Sets only the id; protocolo and assunto stay null until they are set or loaded.
	 */
	public ProtocoloAssunto(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	public Assunto getAssunto() {
		return assunto;
	}

	public void setAssunto(Assunto assunto) {
		this.assunto = assunto;
	}
}
