/*
 * Records a change involving a protocol's Interessado as a joined subclass of ProtocoloMovimento;
 * its one association cascades saves, so persisting this movement also stores the Interessado it
 * points to. Rows are filtered to excluido = 'f'.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "alteracaointeressado", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "alteração no interessado", plural = "alterações nos interessados")
public class AlteracaoInteressado extends ProtocoloMovimento {

	private static final long serialVersionUID = 4853369508341045888L;

	/**
	 * The JPA and Hibernate cascades together mean a save, update, persist or merge of this record
	 * also writes a new or changed Interessado; no delete cascade is declared, so removing the
	 * record leaves the Interessado in place.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch=FetchType.LAZY)
	@Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "id_interessado")
	private Interessado interessado;

	public AlteracaoInteressado() {
	}

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Interessado getInteressado() {
		return interessado;
	}

	public void setInteressado(Interessado interessado) {
		this.interessado = interessado;
	}

}
