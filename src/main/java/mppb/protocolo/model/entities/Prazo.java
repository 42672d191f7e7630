/*
 * JPA entity for one row of protocolo.prazo: a deadline tied to a protocol, its dates, flags and
 * the users who registered and finished it. An extension links back to the prazo it extends
 * through prazoGerador. Saving the extension cascades to that earlier prazo. The database derives
 * a read-only situacao each time the row is loaded.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Formula;

/**
 * Deadline of a protocol. An open prazo has no dataFinalizacao; finishing, cancelling or extending it
 * sets one.
 */
@Table(name = "prazo", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.prazo_id_seq")
@Name(singular = "prazo", plural = "prazos")
public class Prazo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_protocolo")
	private Protocolo protocolo;

	/**
	 * The deadline this one extends. Saving this prazo also saves the changes made to it.
	 */
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE })
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prazogerador")
	private Prazo prazoGerador;

	/**
	 * Free text that names the deadline, kept apart from observacao.
	 */
	@Column(name = "descricao")
	private String descricao;

	@Column(name = "observacao")
	private String observacao;

	/**
	 * Compared with current_date in the situacao formula, so its value decides A, P or E unless
	 * prorrogado is true.
	 */
	@Column(name = "dataLimite")
	private Date dataLimite;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	/**
	 * The situacao formula does not read this column or cancelado, so a finished prazo whose limit
	 * has passed still loads as A.
	 */
	@Column(name = "dataFinalizacao")
	private Date dataFinalizacao;

	/**
	 * Boxed flags: cancelado, prorrogado and ocultar may be null. In the formula, a null
	 * prorrogado is not true, so evaluation goes on to the date checks.
	 */
	@Column(name = "cancelado")
	private Boolean cancelado;

	@Column(name = "prorrogado")
	private Boolean prorrogado;

	@Column(name = "ocultar")
	private Boolean ocultar;

	/**
	 * Lazy links to the registering and finishing users; each needs an open session before its
	 * fields are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuariofinalizacao")
	private Usuario usuarioFinalizacao;

	/**
	 * Derived on load: R prorrogado, A atrasado (limit passed), P a expirar (limit is today), E em dia.
	 */
	@Formula("case when prorrogado = true then 'R' when datalimite < current_date then 'A' when datalimite = current_date then 'P' else 'E' end")
	private String situacao;

	/**
	 * No-arg constructor needed by JPA; the fields, situacao included, start null until set or
	 * loaded.
	 */
	public Prazo() {
	}

	/**
	 * Sets only the id, which gives a reference to an existing row without loading it.
	 */
	public Prazo(Long id) {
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

	public Prazo getPrazoGerador() {
		return prazoGerador;
	}

	public void setPrazoGerador(Prazo prazoGerador) {
		this.prazoGerador = prazoGerador;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Boolean getProrrogado() {
		return prorrogado;
	}

	public void setProrrogado(Boolean prorrogado) {
		this.prorrogado = prorrogado;
	}

	public Boolean getOcultar() {
		return ocultar;
	}

	public void setOcultar(Boolean ocultar) {
		this.ocultar = ocultar;
	}

	public Usuario getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(Usuario usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	public Usuario getUsuarioFinalizacao() {
		return usuarioFinalizacao;
	}

	public void setUsuarioFinalizacao(Usuario usuarioFinalizacao) {
		this.usuarioFinalizacao = usuarioFinalizacao;
	}

	/**
	 * Computed by SQL on load and never written back; it has no setter. Changing dataLimite or
	 * prorrogado in memory leaves it stale until the row is reloaded. Traced through the formula:
	 * prorrogado true with a past limit gives R, because the first branch wins; a null datalimite
	 * fails both comparisons and gives E.
	 */
	public String getSituacao() {
		return situacao;
	}
}
