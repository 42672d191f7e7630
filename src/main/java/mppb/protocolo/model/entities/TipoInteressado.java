/*
 * Maps one row of protocolo.tipointeressado as a JPA entity: a name, a one-letter tipoAtivo code,
 * and audit fields recording when and by which Usuario the row was registered, updated and
 * excluded. Ids come from the protocolo.tipointeressado_id_seq sequence on persist, and the audit
 * getters and setters fulfil the IEntidadeRastreavel<Usuario> contract. Static constants give
 * fixed id values and the codes that tipoAtivo is compared against.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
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

@Table(name = "tipointeressado", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tipointeressado_id_seq")
@Name(singular = "tipo de interessado", plural = "tipos de interessados")
public class TipoInteressado extends AbstractEntity implements IEntidadeRastreavel<Usuario> {

	/**
	 * These are boxed Long constants, so compare them with getId() through equals; == on two Long
	 * objects tests identity.
	 */
	public static final Long TIPO_INTERESSADO_NEUTRO = 1L;

	/**
	 * Declared as Object but holding Strings, so tipoAtivo.equals(TIPOATIVO_ATIVO) still compares
	 * by content. Passing one to setTipoAtivo needs a cast to String.
	 */
	public static final Object TIPOATIVO_ATIVO = "A";
	public static final Object TIPOATIVO_PASSIVO = "P";
	public static final Object TIPOATIVO_NEUTRO = "N";
	
	public static final Long TIPOINTERESSADO_REQUERENTE = 72L;
	public static final Long TIPOINTERESSADO_ORIGEM_DESPESA = 87L;
	
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	/**
	 * With lazy fetch the referenced Usuario may load only on first access, so reading it outside
	 * an open persistence context can fail. The same holds for the other two user links.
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

	@Column(name = "nome")
	private String nome;
	
	/**
	 * Indica se o tipo de interessado é ativo (A), passivo (P) ou neutro (N)
	 */
	@Column(name = "tipoativo")
	private String tipoAtivo;

	public TipoInteressado() {
		super();
	}
	
	/**
	 * Builds an instance holding only the id, with every other field declared here left null. Such
	 * an instance carries no name or code until it is loaded.
	 */
	public TipoInteressado(Long id) {
		setId(id);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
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

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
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

	public String getTipoAtivo() {
		return tipoAtivo;
	}

	public void setTipoAtivo(String tipoAtivo) {
		this.tipoAtivo = tipoAtivo;
	}

}
