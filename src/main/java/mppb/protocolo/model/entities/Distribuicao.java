/*
 * Records a distribution movement linking a distribuidor Servidor, a Designacao and a Tramitacao,
 * stored in the distribuicao table joined to ProtocoloMovimento and filtered to rows whose
 * excluido is 'f'.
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

import mppb.diariooficial.model.entities.Designacao;
import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "distribuicao", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "distribuição", plural = "distribuições")
public class Distribuicao extends ProtocoloMovimento {

	private static final long serialVersionUID = 4853369508341045888L;

	/**
	 * Lazy, as is designacao; accessing either after the Hibernate session has closed can raise
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidordistribuidor")
	private Servidor distribuidor;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_designacao")
	private Designacao designacao;
	
	/**
	 * Same mapping as Atribuicao.tramitacao: loaded together with this record, and saves or merges
	 * here carry over to the Tramitacao, while deletes do not.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.EAGER)
	@Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "id_tramitacao")
	private Tramitacao tramitacao;
	
	public Servidor getDistribuidor() {
		return distribuidor;
	}

	public void setDistribuidor(Servidor distribuidor) {
		this.distribuidor = distribuidor;
	}

	/**
	 * No-argument constructor that JPA needs to instantiate the entity; it sets no fields, so
	 * every reference starts null.
	 */
	public Distribuicao() {
	}
	
	public Designacao getDesignacao() {
		return designacao;
	}

	public void setDesignacao(Designacao designacao) {
		this.designacao = designacao;
	}

	public Tramitacao getTramitacao() {
		return tramitacao;
	}

	public void setTramitacao(Tramitacao tramitacao) {
		this.tramitacao = tramitacao;
	}

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}
}
