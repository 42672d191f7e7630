/*
 * Maps one row of the protocolo table to a Hibernate entity that ties together its files,
 * numbering, parties, subjects, movements and the latest routing, assignment and distribution
 * steps. Hibernate fills the persistent fields on load and writes them back on flush, while the
 * fields marked transient live only in memory and are never stored. Most associations load lazily,
 * so they must be read while the session that loaded the row is still open. The cascade settings
 * on each association decide which related rows a single save, merge or delete of this entity also
 * touches, so editing them changes what gets written or removed.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

import java.util.Date;
import java.util.List;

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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.autorizacao.model.entities.Usuario;
import mppb.ged.model.entities.Arquivo;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Formula;

/**
 * JOINED inheritance keeps the shared columns in this table and gives each subclass its own table
 * keyed by the same id, so loading a subclass instance joins both tables.
 */
@Table(name = "protocolo", schema = "protocolo")
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.protocolo_id_seq")
public class Protocolo extends AbstractEntity implements IEntidadeRastreavel<Usuario> {

	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Code values for the tipoProtocolo column; that column is a plain String, and this class does
	 * not check that it holds one of these two.
	 */
	public static final String TIPO_PASTA = "P";
	public static final String TIPO_DOCUMENTO = "D";

	/**
	 * Drawn from protocolo.protocolo_id_seq through the generator named "sequence" declared on the
	 * class; subclasses share it because the id lives in this table. It stays null until the first
	 * save.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The Hibernate cascade list adds DELETE to the JPA one, so deleting this Protocolo also
	 * deletes the Arquivo row it points to, and saving it inserts a new Arquivo assigned here.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_arquivo")
	private Arquivo arquivo;

	/**
	 * Cascades exactly like arquivo, deletion included, but through its own id_arquivooriginal
	 * column, so the two references can point to different files.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_arquivooriginal")
	private Arquivo arquivoOriginal;

	/**
	 * Saved, merged and deleted together with this row, like arquivo.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_numeracao")
	private Numeracao numeracao;

	/**
	 * Transient fields are not columns: Hibernate neither reads nor writes them, so a freshly
	 * loaded instance has them null, and values set on them are lost once the object is discarded.
	 */
	@Transient
	private String textoConsulta;

	@Transient
	private String textoConsultaOriginal;

	@Transient
	private String textoConsultaOculto;

	@Transient
	private String textoConsultaOcultoOriginal;

	@Transient
	private String em;

	@Transient
	private String incluir;

	@Transient
	private String busca;

	@Transient
	private String tipoServidor;

	@Transient
	private String assuntoPrincipal;

	/**
	 * Hibernate evaluates this SQL inside the SELECT that loads the row, so the field is read-only
	 * and reflects the database's current_date at that moment. The score is 10 when
	 * id_preferencial is set, plus, for each prazo row of this protocolo with no datafinalizacao,
	 * 5 if its datalimite is today or earlier and 1 otherwise; coalesce turns an empty sum into 0.
	 * Example: a preferential item with one overdue and one future open prazo scores 10 + 5 + 1 =
	 * 16; a non-preferential one with only finished prazos scores 0.
	 */
	@Formula("case when id_preferencial is not null then 10 else 0 end + coalesce((select sum(case when pr.datalimite <= current_date then 5 else 1 end )  from protocolo.prazo pr where pr.id_protocolo  = id and pr.datafinalizacao is null ), 0)")
	private Long prioridade;

	/**
	 * A delete does not cascade to the Pasta. Saving or merging this Protocolo also saves the
	 * Pasta it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_pasta")
	private Pasta pasta;

	@Column(name = "tipoProtocolo")
	private String tipoProtocolo;

	/**
	 * References without cascade, such as this one, origem, solicitante and classe, are written
	 * only as foreign keys: the referenced object must already be persistent, or Hibernate rejects
	 * the flush with a transient-object error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase")
	private Movimento fase;

	@Column(name = "numeroOrigem")
	private String numeroOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_origem")
	private Pessoa origem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_solicitante")
	private PessoaFisica solicitante;

	/**
	 * Inverse side: the protocolo field on each Interessado holds the foreign key, so an element
	 * added here is linked only if its protocolo is set too. Saving this row saves the elements,
	 * deleting it deletes them, and with delete-orphan an element removed from the list is deleted
	 * on flush.
	 */
	@OneToMany(mappedBy = "protocolo", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST })
	private List<Interessado> interessados;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataUltimaConclusaoDevolucao")
	private Date dataUltimaConclusaoDevolucao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	@Column(name = "volumeareceber")
	private Boolean volumeAReceber;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classe")
	private Classe classe;

	/**
	 * Same cascade rules as interessados: removing a ProtocoloAssunto from this list deletes its
	 * row on flush.
	 */
	@OneToMany(mappedBy = "protocolo", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST })
	private List<ProtocoloAssunto> protocolosAssuntos;

	/**
	 * Deleting this Protocolo deletes all of its ProtocoloMovimento rows through this collection,
	 * and a movement dropped from the list is deleted as an orphan.
	 */
	@OneToMany(mappedBy = "protocolo", cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST })
	private List<ProtocoloMovimento> protocolosMovimentos;

	/**
	 * The three audit users carry no cascade, so each Usuario must already exist before it is
	 * assigned.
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

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaoatual")
	private Orgao orgaoAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaocriador")
	private Orgao orgaoCriador;

	/**
	 * The latest-step references from here to ultimoMovimentoSigilosidade cascade save and merge
	 * but not delete, so a new object set on them is inserted with this row, while deleting this
	 * row leaves them in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_ultimatramitacao")
	private Tramitacao ultimaTramitacao;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_ultimaatribuicao")
	private Atribuicao ultimaAtribuicao;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_ultimadistribuicao")
	private Distribuicao ultimaDistribuicao;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_ultimomovimento")
	private Movimento ultimoMovimento;

	/**
	 * This ProtocoloMovimento can also be an element of protocolosMovimentos; both paths cascade
	 * the save to the same instance, which Hibernate inserts once.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@JoinColumn(name = "id_ultimomovimentosigilosidade")
	private ProtocoloMovimento ultimoMovimentoSigilosidade;

	/**
	 * The prioridade formula tests id_preferencial, so setting or clearing this shifts the score
	 * by 10, but only after the row is flushed and loaded again.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_preferencial")
	private Preferencial preferencial;

	@Column(name = "resumo")
	private String resumo;

	/**
	 * Primitive, so it starts false on every instance, whether new or loaded.
	 */
	@Transient
	private boolean selecionado;

	@Transient
	private String faseCodigos;

	@Transient
	private String faseCodigosNot;

	/**
	 * Boxed Boolean, so it can be null as well as true or false; readers must handle null.
	 */
	@Transient
	private Boolean gerarAtribuicaoDevolvida;

	@Transient
	private Long pessoaInteressadaId;

	@Transient
	private Long servidorId;

	public Boolean getGerarAtribuicaoDevolvida() {
		return gerarAtribuicaoDevolvida;
	}

	public void setGerarAtribuicaoDevolvida(Boolean gerarAtribuicaoDevolvida) {
		this.gerarAtribuicaoDevolvida = gerarAtribuicaoDevolvida;
	}

	/**
	 * Hibernate needs this no-argument constructor to create instances when loading rows.
	 */
	public Protocolo() {
		super();
	}

	/**
	 * Yields an instance carrying only the key; every column and association is null or default,
	 * so merging it as it stands would copy those nulls onto the stored row.
	 */
	public Protocolo(Long id) {
		this();
		this.id = id;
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

	/**
	 * The three user getters and setters implement IEntidadeRastreavel, so code written against
	 * that interface reads and sets the registration, update and deletion users through them.
	 */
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

	public String getTipoProtocolo() {
		return tipoProtocolo;
	}

	public void setTipoProtocolo(String tipoProtocolo) {
		this.tipoProtocolo = tipoProtocolo;
	}

	public String getNumeroOrigem() {
		return numeroOrigem;
	}

	public void setNumeroOrigem(String numeroOrigem) {
		this.numeroOrigem = numeroOrigem;
	}

	public PessoaFisica getSolicitante() {
		return solicitante;
	}

	public void setSolicitante(PessoaFisica solicitante) {
		this.solicitante = solicitante;
	}

	/**
	 * Returns the list itself, not a copy; on a loaded entity it is Hibernate's lazy collection,
	 * and first use loads the rows, which needs an open session.
	 */
	public List<Interessado> getInteressados() {
		return interessados;
	}

	/**
	 * On a loaded entity, change the contents of the existing list rather than passing a new one:
	 * with delete-orphan, Hibernate fails the flush when the collection it tracks is no longer
	 * referenced.
	 */
	public void setInteressados(List<Interessado> interessados) {
		this.interessados = interessados;
	}

	public Pessoa getOrigem() {
		return origem;
	}

	public void setOrigem(Pessoa origem) {
		this.origem = origem;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Orgao getOrgaoAtual() {
		return orgaoAtual;
	}

	public void setOrgaoAtual(Orgao orgaoAtual) {
		this.orgaoAtual = orgaoAtual;
	}

	public Orgao getOrgaoCriador() {
		return orgaoCriador;
	}

	public void setOrgaoCriador(Orgao orgaoCriador) {
		this.orgaoCriador = orgaoCriador;
	}

	public Tramitacao getUltimaTramitacao() {
		return ultimaTramitacao;
	}

	public void setUltimaTramitacao(Tramitacao ultimaTramitacao) {
		this.ultimaTramitacao = ultimaTramitacao;
	}

	public List<ProtocoloAssunto> getProtocolosAssuntos() {
		return protocolosAssuntos;
	}

	public void setProtocolosAssuntos(List<ProtocoloAssunto> protocolosAssuntos) {
		this.protocolosAssuntos = protocolosAssuntos;
	}

	public List<ProtocoloMovimento> getProtocolosMovimentos() {
		return protocolosMovimentos;
	}

	public void setProtocolosMovimentos(List<ProtocoloMovimento> protocolosMovimentos) {
		this.protocolosMovimentos = protocolosMovimentos;
	}

	public Classe getClasse() {
		return classe;
	}

	public void setClasse(Classe classe) {
		this.classe = classe;
	}

	public Atribuicao getUltimaAtribuicao() {
		return ultimaAtribuicao;
	}

	public void setUltimaAtribuicao(Atribuicao ultimaAtribuicao) {
		this.ultimaAtribuicao = ultimaAtribuicao;
	}

	public Distribuicao getUltimaDistribuicao() {
		return ultimaDistribuicao;
	}

	public void setUltimaDistribuicao(Distribuicao ultimaDistribuicao) {
		this.ultimaDistribuicao = ultimaDistribuicao;
	}

	@Ignore
	public Pasta getPastaInserida() {
		return null;
	}

	/**
	 * The Pasta is a lazy proxy until first touched, so calling its methods outside the session
	 * that loaded this row raises a lazy-initialization error.
	 */
	public Pasta getPasta() {
		return pasta;
	}

	public void setPasta(Pasta pasta) {
		this.pasta = pasta;
	}

	public Numeracao getNumeracao() {
		return numeracao;
	}

	public void setNumeracao(Numeracao numeracao) {
		this.numeracao = numeracao;
	}

	public Movimento getUltimoMovimento() {
		return ultimoMovimento;
	}

	public void setUltimoMovimento(Movimento ultimoMovimento) {
		this.ultimoMovimento = ultimoMovimento;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public String getTextoConsulta() {
		return textoConsulta;
	}

	public void setTextoConsulta(String textoConsulta) {
		this.textoConsulta = textoConsulta;
	}

	public Preferencial getPreferencial() {
		return preferencial;
	}

	public void setPreferencial(Preferencial preferencial) {
		this.preferencial = preferencial;
	}

	public void setUltimoMovimentoSigilosidade(ProtocoloMovimento ultimoMovimentoSigilosidade) {
		this.ultimoMovimentoSigilosidade = ultimoMovimentoSigilosidade;
	}

	public ProtocoloMovimento getUltimoMovimentoSigilosidade() {
		return ultimoMovimentoSigilosidade;
	}

	public String getResumo() {
		return resumo;
	}

	public void setResumo(String resumo) {
		this.resumo = resumo;
	}

	public Arquivo getArquivoOriginal() {
		return arquivoOriginal;
	}

	public void setArquivoOriginal(Arquivo arquivoOriginal) {
		this.arquivoOriginal = arquivoOriginal;
	}

	public Long getPessoaInteressadaId() {
		return pessoaInteressadaId;
	}

	public void setPessoaInteressadaId(Long pessoaInteressadaId) {
		this.pessoaInteressadaId = pessoaInteressadaId;
	}

	public Long getServidorId() {
		return servidorId;
	}

	public void setServidorId(Long servidorId) {
		this.servidorId = servidorId;
	}

	/**
	 * Holds the value the formula produced when the row was loaded; null on instances never
	 * loaded, such as ones built by the constructors.
	 */
	public Long getPrioridade() {
		return prioridade;
	}

	/**
	 * Changes only the in-memory value: a formula property is never written, so the next load
	 * recomputes it.
	 */
	public void setPrioridade(Long prioridade) {
		this.prioridade = prioridade;
	}

	public String getEm() {
		return em;
	}

	public void setEm(String em) {
		this.em = em;
	}

	public String getTextoConsultaOriginal() {
		return textoConsultaOriginal;
	}

	public void setTextoConsultaOriginal(String textoConsultaOriginal) {
		this.textoConsultaOriginal = textoConsultaOriginal;
	}

	public String getTextoConsultaOculto() {
		return textoConsultaOculto;
	}

	public void setTextoConsultaOculto(String textoConsultaOculto) {
		this.textoConsultaOculto = textoConsultaOculto;
	}

	public String getTextoConsultaOcultoOriginal() {
		return textoConsultaOcultoOriginal;
	}

	public void setTextoConsultaOcultoOriginal(String textoConsultaOcultoOriginal) {
		this.textoConsultaOcultoOriginal = textoConsultaOcultoOriginal;
	}

	public String getIncluir() {
		return incluir;
	}

	public void setIncluir(String incluir) {
		this.incluir = incluir;
	}

	public Date getDataUltimaConclusaoDevolucao() {
		return dataUltimaConclusaoDevolucao;
	}

	public void setDataUltimaConclusaoDevolucao(Date dataUltimaConclusaoDevolucao) {
		this.dataUltimaConclusaoDevolucao = dataUltimaConclusaoDevolucao;
	}

	/**
	 * Returns null when the column is null, in addition to true and false.
	 */
	public Boolean getVolumeAReceber() {
		return volumeAReceber;
	}

	public void setVolumeAReceber(Boolean volumeAReceber) {
		this.volumeAReceber = volumeAReceber;
	}

	public String getTipoServidor() {
		return tipoServidor;
	}

	public void setTipoServidor(String tipoServidor) {
		this.tipoServidor = tipoServidor;
	}

	public String getAssuntoPrincipal() {
		return assuntoPrincipal;
	}

	public void setAssuntoPrincipal(String assuntoPrincipal) {
		this.assuntoPrincipal = assuntoPrincipal;
	}

	/**
	 * Lazy like the other references, so reading past the proxy needs an open session.
	 */
	public Movimento getFase() {
		return fase;
	}

	public void setFase(Movimento fase) {
		this.fase = fase;
	}

	/**
	 * faseCodigos and faseCodigosNot are transient strings; this class neither splits nor parses
	 * them.
	 */
	public String getFaseCodigos() {
		return faseCodigos;
	}

	public void setFaseCodigos(String faseCodigos) {
		this.faseCodigos = faseCodigos;
	}

	public String getFaseCodigosNot() {
		return faseCodigosNot;
	}

	public void setFaseCodigosNot(String faseCodigosNot) {
		this.faseCodigosNot = faseCodigosNot;
	}

	/**
	 * Transient like the other query fields, so it never survives a reload.
	 */
	public String getBusca() {
		return busca;
	}

	public void setBusca(String busca) {
		this.busca = busca;
	}

}
