/*
 * Records an assignment between an atribuidor and an atribuido Servidor as a joined subclass of
 * ProtocoloMovimento, with a return date, devolvido, reservado and resgatado flags, and an eagerly
 * loaded Tramitacao that is saved along with it. Rows are filtered to excluido = 'f'.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "atribuicao", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "atribuição", plural = "atribuições")
public class Atribuicao extends ProtocoloMovimento{

	private static final long serialVersionUID = 4853369508341045888L;
	
	/**
	 * Set independently of devolvido; nothing in this class keeps the date and the flag
	 * consistent.
	 */
	@Column(name="datadevolucao")
	private Date dataDevolucao;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidoratribuidor")
	private Servidor atribuidor;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidoratribuido")
	private Servidor atribuido;
	
	/**
	 * Boolean wrappers allow null, so a column never written reads as null; unboxing one in a
	 * condition such as if (getDevolvido()) then throws NullPointerException, so test with
	 * Boolean.TRUE.equals.
	 */
	@Column(name = "devolvido")
	private Boolean devolvido;
	
	@Column(name = "reservado")
	private Boolean reservado;
			
	@Column(name = "resgatado")
	private Boolean resgatado;
	
	/**
	 * Fetched eagerly, so loading an Atribuicao also loads its Tramitacao. The JPA and Hibernate
	 * cascades save or merge a new or changed Tramitacao with this record; no delete cascade
	 * exists, so removing the Atribuicao keeps the Tramitacao.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.EAGER)
	@Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "id_tramitacao")
	private Tramitacao tramitacao;
		
	public Atribuicao() {
	}	
	
	public Date getDataDevolucao() {
		return dataDevolucao;
	}

	public void setDataDevolucao(Date dataDevolucao) {
		this.dataDevolucao = dataDevolucao;
	}

	public Servidor getAtribuidor() {
		return atribuidor;
	}

	public void setAtribuidor(Servidor atribuidor) {
		this.atribuidor = atribuidor;
	}

	public Servidor getAtribuido() {
		return atribuido;
	}

	public void setAtribuido(Servidor atribuido) {
		this.atribuido = atribuido;
	}

	public Boolean getDevolvido() {
		return devolvido;
	}

	public void setDevolvido(Boolean devolvido) {
		this.devolvido = devolvido;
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

	public Boolean getResgatado() {
		return resgatado;
	}
	
	public void setResgatado(Boolean resgatado) {
		this.resgatado = resgatado;
	}

	public Boolean getReservado() {
		return reservado;
	}

	public void setReservado(Boolean reservado) {
		this.reservado = reservado;
	}
}
