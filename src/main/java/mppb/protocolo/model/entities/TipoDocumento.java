/*
 * JPA entity for the document type catalog in protocolo.tipodocumento. Each row holds a name, a
 * form type, flags for active state and licence display, and audit dates and users per
 * IEntidadeRastreavel<Usuario>. Each type can be linked to many Classe rows through the
 * protocolo.ClasseTipoDocumento join table. Fixed names and fixed ids for certain types are
 * exposed as constants, and ids come from protocolo.tipodocumento_id_seq.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.autorizacao.model.entities.Usuario;
import mppb.taxonomia.model.entities.Classe;

/**
 * The entity name is TipoDocumentoProtocolo, so JPQL and HQL queries must use that name rather
 * than the class name.
 */
@Table(name = "tipodocumento", schema = "protocolo")
@Entity(name = "TipoDocumentoProtocolo")
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tipodocumento_id_seq")
@Name(singular="tipo de documento", plural="tipos de documento")
public class TipoDocumento extends AbstractEntity implements IEntidadeRastreavel<Usuario> {
	private static final long serialVersionUID = 1L;

	/**
	 * These type names are kept as String values, unlike the Long id constants below.
	 */
	public static final String TIPO_DOCUMENTO_TERMO_ANEXACAO = "Termo de anexação";
	public static final String TIPO_DOCUMENTO_TERMO_DESANEXACAO = "Termo de desanexação";
	public static final String TIPO_DOCUMENTO_TERMO_APENSAMENTO = "Termo de apensamento";
	public static final String TIPO_DOCUMENTO_TERMO_DESAPENSAMENTO = "Termo de desapensamento";
	public static final String TIPO_DOCUMENTO_TERMO_JUNTADA_DOCUMENTOS = "Termo de juntada de documentos";
	public static final String TIPO_DOCUMENTO_TERMO_DESENTRANHAMENTO = "Termo de desentranhamento de documentos";
	public static final String TIPO_DOCUMENTO_TERMO_DECISAO = "Decisão";
		
	/**
	 * These are held as Long, the type of id, so compare them with getId() using equals. The ==
	 * operator on two Long objects compares references, and only values from -128 to 127 are
	 * cached. As a result, 101L would match with == while 139L and 140L may not.
	 */
	public static final Long TIPO_EXTRATO_DE_ATA = 140L;

	public static final Long TIPO_DOCUMENTO_VOLUME_FISICO = 139L;
	
	public static final Long TIPO_DOCUMENTO_REQUERIMENTO = 101L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Neither a length nor a uniqueness rule is set for nome in this mapping.
	 */
	@Column(name = "nome")
	private String nome;

	/**
	 * Tipo do formulário associado a modelo de documento em editor de textos
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipoformulario")
	private TipoFormulario tipoFormulario;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	/**
	 * ativo and exibirLicenca are Boolean columns with no default here, so either may be null, and
	 * unboxing a null one throws NullPointerException.
	 */
	@Column(name = "ativo")
	private Boolean ativo;

	@Column(name = "exibirlicenca")
	private Boolean exibirLicenca;

	@Column(name = "numeroModalidadeArquimedes")
	private Long numeroModalidadeArquimedes;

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
	 * This side owns the association, since it has no mappedBy. Adding to or removing from this
	 * list is therefore what changes rows in ClasseTipoDocumento on flush. Lazy loading means the
	 * list is read only on first access inside a session.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name="ClasseTipoDocumento", schema="protocolo", 
		joinColumns=@JoinColumn(name="id_tipodocumento"), inverseJoinColumns=@JoinColumn(name="id_classe"))
	private List<Classe> classes;
	
	
	public TipoDocumento() {

	}

	/**
	 * Sets only the key through setId; all other fields stay null.
	 */
	public TipoDocumento(Long id) {
		setId(id);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public TipoFormulario getTipoFormulario() {
		return tipoFormulario;
	}

	public void setTipoFormulario(TipoFormulario tipoFormulario) {
		this.tipoFormulario = tipoFormulario;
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

	/**
	 * Returns null on an instance created with new, because the field has no initializer. Callers
	 * that add to it must set a list first.
	 */
	public List<Classe> getClasses() {
		return classes;
	}

	public void setClasses(List<Classe> classes) {
		this.classes = classes;
	}

	public Long getNumeroModalidadeArquimedes() {
		return numeroModalidadeArquimedes;
	}

	public void setNumeroModalidadeArquimedes(Long numeroModalidadeArquimedes) {
		this.numeroModalidadeArquimedes = numeroModalidadeArquimedes;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getExibirLicenca() {
		return exibirLicenca;
	}

	public void setExibirLicenca(Boolean exibirLicenca) {
		this.exibirLicenca = exibirLicenca;
	}
}
