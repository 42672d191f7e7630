/*
 * Extends ProtocoloMovimento into a tramitação record that adds an origin and a destination Orgao,
 * stored in protocolo.tramitacao. Under JOINED inheritance its row shares the key column
 * id_protocolomovimento with the parent row, so loading one joins both tables.
 */
package mppb.protocolo.model.entities;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.publico.model.entities.Orgao;

@Table(name = "tramitacao", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name="id_protocolomovimento")
@Inheritance(strategy = InheritanceType.JOINED)
public class Tramitacao extends ProtocoloMovimento {

	private static final long serialVersionUID = 1L;

	/**
	 * Both Orgao links are lazy and may be null. The setters accept null, and nothing requires the
	 * origin and destination to differ.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaoorigem")
	private Orgao orgaoOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaodestino")
	private Orgao orgaoDestino;
	
	public Tramitacao() {
		super();
	}
	
	public Tramitacao(Long id) {
		super(id);
	}

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Orgao getOrgaoOrigem() {
		return orgaoOrigem;
	}

	public void setOrgaoOrigem(Orgao orgaoOrigem) {
		this.orgaoOrigem = orgaoOrigem;
	}

	public Orgao getOrgaoDestino() {
		return orgaoDestino;
	}

	public void setOrgaoDestino(Orgao orgaoDestino) {
		this.orgaoDestino = orgaoDestino;
	}

}
