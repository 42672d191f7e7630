/*
 * Records a change of a protocol's Classe in the alteracaoclasse table, joined to
 * ProtocoloMovimento by id_protocolomovimento, with the earlier and the new Classe held as lazy
 * references and rows visible to Hibernate only while excluido is 'f'.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.taxonomia.model.entities.Classe;

import org.hibernate.annotations.Where;

@Table(name = "alteracaoclasse", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "alteração na classe", plural = "alterações nas classes")
public class AlteracaoClasse extends ProtocoloMovimento {

	private static final long serialVersionUID = 4853369508341045888L;

	/**
	 * Neither association is read until first accessed, and both setters store whatever they
	 * receive, including null or the same Classe on both sides.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classeanterior")
	private Classe classeAnterior;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classeatual")
	private Classe classeAtual;

	public AlteracaoClasse() {
	}

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Classe getClasseAnterior() {
		return classeAnterior;
	}

	public void setClasseAnterior(Classe classeAnterior) {
		this.classeAnterior = classeAnterior;
	}

	public Classe getClasseAtual() {
		return classeAtual;
	}

	public void setClasseAtual(Classe classeAtual) {
		this.classeAtual = classeAtual;
	}

}
