/*
 * Records a change of a protocol's Assunto as a joined subclass of ProtocoloMovimento, keeping
 * both the previous and the new Assunto as lazy references; Hibernate loads its rows only while
 * excluido is 'f'.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.taxonomia.model.entities.Assunto;

import org.hibernate.annotations.Where;

@Table(name = "alteracaoassunto", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "alteração no assunto", plural = "alterações nos assuntos")
public class AlteracaoAssunto extends ProtocoloMovimento {

	private static final long serialVersionUID = 4853369508341045888L;

	/**
	 * The setters do not compare the two values, so a record whose previous and current Assunto
	 * are equal, or where either is null, is stored exactly as given.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_assuntoanterior")
	private Assunto assuntoAnterior;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_assuntoatual")
	private Assunto assuntoAtual;

	public AlteracaoAssunto() {
	}

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Assunto getAssuntoAnterior() {
		return assuntoAnterior;
	}

	public void setAssuntoAnterior(Assunto assuntoAnterior) {
		this.assuntoAnterior = assuntoAnterior;
	}

	public Assunto getAssuntoAtual() {
		return assuntoAtual;
	}

	public void setAssuntoAtual(Assunto assuntoAtual) {
		this.assuntoAtual = assuntoAtual;
	}
}
