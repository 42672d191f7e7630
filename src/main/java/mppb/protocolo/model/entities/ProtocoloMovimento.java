/*
 * JPA entity for one row of protocolo.protocolomovimento: a movement recorded on a Protocolo, with
 * its kind, the Movimento it stands for, the Orgao, the responsible Servidor, a generated
 * Documento and the movement that gave rise to it. JOINED inheritance lets subclasses such as
 * Publicacao keep extra columns in their own table, joined back to this id by
 * id_protocolomovimento. The kind is a one-letter code stored in tipoProtocoloMovimento and chosen
 * from the TIPO_ constants. Registration, update and exclusion are each tracked by a date and a
 * Usuario, exposed through the IEntidadeRastreavel<Usuario> accessors. Every association is lazy,
 * so related rows load only when first read.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.autorizacao.model.entities.Usuario;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;

import org.hibernate.annotations.Cascade;

@Table(name = "protocolomovimento", schema = "protocolo")
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.protocolomovimento_id_seq")
public class ProtocoloMovimento extends AbstractEntity implements IEntidadeRastreavel<Usuario> {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is persisted, when the sequence supplies it; a JOINED subclass row
	 * reuses this same value as its own key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * One-letter codes for tipoProtocoloMovimento. Every code declared in this class is a
	 * different letter (J, D, T, P, A, S, M, Q, I, U, C, O, N, R), so a stored value maps back to
	 * a single constant.
	 */
	public static String TIPO_JUNTADA = "J";
	public static String TIPO_DISTRIBUICAO = "D";
	public static String TIPO_TRAMITACAO = "T";

	/**
	 * tipos de movimentação relativa a pasta de documentos
	 */
	public static String TIPO_PASTA_DOCUMENTO = "P";

	public static String TIPO_ATRIBUICAO = "A";

	/**
	 * Tipo de Movimento Assinatura Eletrônica
	 */
	public static String TIPO_ASSINATURA = "S";

	/**
	 * tipo padrão
	 */
	public static final String TIPO_PADRAO = "M";

	/**
	 * quando do arquivamento do procedimento
	 */
	public static final String TIPO_ARQUIVAMENTO = "Q";

	/**
	 * quando da alteração do interessado principal de um procedimento
	 */
	public static final String TIPO_ALTERACAO_INTERESSADO = "I";

	/**
	 * quando da alteração do assunto de um procedimento
	 */
	public static final String TIPO_ALTERACAO_ASSUNTO = "U";

	/**
	 * quando da alteração da classe de um procedimento
	 */
	public static final String TIPO_ALTERACAO_CLASSE = "C";
	
	/**
	 * quando do envio do procedimento para publicação no diário oficial
	 */
	public static final String TIPO_PUBLICACAO_DOE = "O";
	
	/**
	 * quando da inclusão de procedimento na pauta de sessão
	 */
	public static final String TIPO_INCLUSAO_PAUTA = "N";
	
	/**
	 * quando da remoção de procedimento da pauta de sessão
	 */
	public static final String TIPO_REMOCAO_PAUTA = "R";
	
	/**
	 * Procedimento relacionado
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_protocolo")
	private Protocolo protocolo;

	/**
	 * registra se o movimento visualizável para todos os outros órgãos ao qual o
	 * protocolo está associado
	 */
	@Column(name = "transparente")
	private Boolean transparente;

	/**
	 * Define o tipo do movimento em protocolomovimento: Juntada, distribuição,
	 * tramitação,ou,pasta de documento para designação
	 */
	@JoinColumn(name = "tipoProtocoloMovimento")
	private String tipoProtocoloMovimento;

	/**
	 * Registrar qual o tipo de movimento
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_movimento")
	private Movimento movimento;

	/**
	 * data em que o movimento foi concluído
	 */
	@Column(name = "dataRegistro")
	private Date dataRegistro;

	/**
	 * The update and exclusion dates have no default or callback in this class, so they stay null
	 * until a caller sets them.
	 */
	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	/**
	 * The three Usuario links fill the audit contract of IEntidadeRastreavel<Usuario>. Each has
	 * its own foreign key column, so the registering, updating and excluding users can differ.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioatualizacao")
	private Usuario usuarioAtualizacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	/**
	 * eventual
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioexclusao")
	private Usuario usuarioExclusao;
	
	/**
	 * Lazy link: reading fields of the Documento after the session has closed fails with
	 * Hibernate's lazy initialization error, unless it was loaded before.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_documentogerado")
	private Documento documentoGerado;

	/**
	 * Self-reference to the movement that produced this one. Following it repeatedly walks back a
	 * chain, with one lazy load per step.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_protocolomovimentogerador")
	private ProtocoloMovimento protocoloMovimentoGerador;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidorresponsavel")
	private Servidor servidorResponsavel;
	
	
	/**
	 * indica se o protocolo fica pendente no órgão destinatário até que ele seja
	 * confirmado
	 */
	@Column(name = "pendente")
	private Boolean pendente;

	/**
	 * No-argument constructor that JPA needs in order to build instances when loading rows.
	 */
	public ProtocoloMovimento() {

	}

	/**
	 * Sets only the key; every other field, the audit data included, stays null.
	 */
	public ProtocoloMovimento(Long id) {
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

	public Movimento getMovimento() {
		return movimento;
	}

	public void setMovimento(Movimento movimento) {
		this.movimento = movimento;
	}

	public Documento getDocumentoGerado() {
		return documentoGerado;
	}

	public void setDocumentoGerado(Documento documentoGerado) {
		this.documentoGerado = documentoGerado;
	}

	public ProtocoloMovimento getProtocoloMovimentoGerador() {
		return protocoloMovimentoGerador;
	}

	public void setProtocoloMovimentoGerador(ProtocoloMovimento protocoloMovimentoGerador) {
		this.protocoloMovimentoGerador = protocoloMovimentoGerador;
	}

	/**
	 * This Boolean may be null when the column is empty, so unboxing it directly in a condition
	 * throws NullPointerException. Boolean.TRUE.equals(...) treats null as false.
	 */
	public Boolean getTransparente() {
		return transparente;
	}

	public void setTransparente(Boolean transparente) {
		this.transparente = transparente;
	}

	/**
	 * Returns the stored letter as is, or null when unset. Compare it with the TIPO_ constants
	 * using equals, not ==.
	 */
	public String getTipoProtocoloMovimento() {
		return tipoProtocoloMovimento;
	}

	public void setTipoProtocoloMovimento(String tipoProtocoloMovimento) {
		this.tipoProtocoloMovimento = tipoProtocoloMovimento;
	}

	/**
	 * The same null rule as getTransparente applies: an unset pendente is null, not false.
	 */
	public Boolean getPendente() {
		return pendente;
	}

	public void setPendente(Boolean pendente) {
		this.pendente = pendente;
	}

	public Servidor getServidorResponsavel() {
		return servidorResponsavel;
	}

	public void setServidorResponsavel(Servidor servidorResponsavel) {
		this.servidorResponsavel = servidorResponsavel;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}	
	    
}
