/*
 * Stores a signature on a Documento as a joined subclass of ProtocoloMovimento, with a Usuario for
 * each audit step, a Designacao, a Servidor, a Pessoa, a type code and a signing date. It
 * redeclares the audit users and dates as its own columns on the assinatura table and overrides
 * the inherited accessors to use them, so generic code working through a ProtocoloMovimento
 * reference reads and writes these columns. Unlike the sibling movement entities it declares no
 * @Where filter of its own.
 */
package mppb.protocolo.model.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;

@Table(name = "assinatura", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
public class Assinatura extends ProtocoloMovimento{

	private static final long serialVersionUID = 1L;

	/**
	 * Codes for tipoAssinatura; the setter does not check them, so any string is stored.
	 */
	public static final String TIPO_ELETRONICA = "E";
	public static final String TIPO_DIGITAL = "D";
	
	/**
	 * The overrides below never call super, so these fields, and not any state held in
	 * ProtocoloMovimento, back getUsuarioRegistro and the other audit accessors.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioatualizacao")
	private Usuario usuarioAtualizacao;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioexclusao")
	private Usuario usuarioExclusao;
	
	/**
	 * Owning side of Documento.assinaturas (mappedBy documento): the id_documento foreign key is
	 * written from this field, so a signature added only to the document's list is saved without
	 * that link unless setDocumento is also called.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_documento")
	private Documento documento;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;
	
	@Column(name = "tipoassinatura")
	private String tipoAssinatura;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_designacao")
	private Designacao designacao;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidor")
	private Servidor servidor;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	private Pessoa pessoa;

	/**
	 * Kept apart from dataRegistro; nothing in this class sets one from the other.
	 */
	@Column(name = "dataAssinatura")
	private Date dataAssinatura;

	public Assinatura() {
	};

	public Assinatura(Long id) {
		super(id);
	}

	/**
	 * Overridden only to delegate to super, so the id itself stays in ProtocoloMovimento.
	 */
	@Override
	public Long getId() {
		return super.getId();
	}

	@Override
	public void setId(final Long id) {
		super.setId(id);
	}

	@Override
	public Usuario getUsuarioRegistro() {
		return usuarioRegistro;
	}

	@Override
	public void setUsuarioRegistro(Usuario usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	@Override
	public Usuario getUsuarioAtualizacao() {
		return usuarioAtualizacao;
	}

	@Override
	public void setUsuarioAtualizacao(Usuario usuarioAtualizacao) {
		this.usuarioAtualizacao = usuarioAtualizacao;
	}

	@Override
	public Usuario getUsuarioExclusao() {
		return usuarioExclusao;
	}

	@Override
	public void setUsuarioExclusao(Usuario usuarioExclusao) {
		this.usuarioExclusao = usuarioExclusao;
	}

	@Override
	public Date getDataRegistro() {
		return dataRegistro;
	}

	@Override
	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	@Override
	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Override
	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public Date getDataExclusao() {
		return dataExclusao;
	}

	@Override
	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	public String getTipoAssinatura() {
		return tipoAssinatura;
	}

	public void setTipoAssinatura(String tipoAssinatura) {
		this.tipoAssinatura = tipoAssinatura;
	}

	public Designacao getDesignacao() {
		return designacao;
	}

	public void setDesignacao(Designacao designacao) {
		this.designacao = designacao;
	}

	public Servidor getServidor() {
		return servidor;
	}

	public void setServidor(Servidor servidor) {
		this.servidor = servidor;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setDataAssinatura(Date dataAssinatura) {
		this.dataAssinatura = dataAssinatura;
	}

	public Date getDataAssinatura() {
		return dataAssinatura;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	
}
