/*
 * Maps one row of the siref.dadosfornecedor table as a JPA entity holding a supplier's
 * registration data: a link to the Pessoa it describes, an optional regional council, registration
 * numbers, capital, category, status, a password column and a series of document dates. Every
 * field is read and written through a plain getter and setter pair with no checks, so nothing here
 * fills or validates any value on its own. The @Where filter and the excluido flag work together
 * to hide logically deleted rows from Hibernate.
 */
package mppb.registrofornecedor.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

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

import mppb.publico.model.entities.Pessoa;

import org.hibernate.annotations.Where;

@Table(schema = "siref", name = "dadosfornecedor")
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = "siref.dadosfornecedor_id_seq")
@Entity
@Where(clause = "excluido='f'")
public class DadosFornecedor extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from the siref.dadosfornecedor_id_seq sequence when the entity is persisted; until
	 * then it stays null unless set by hand or through the id constructor.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido;

	/**
	 * Lazy: the Pessoa is fetched on first access to its data, which needs an open Hibernate
	 * session; reaching its fields outside one can raise a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fornecedor")
	private Pessoa fornecedor;

	/**
	 * Primitive, so it defaults to false and is never null, unlike the boxed fields around it; a
	 * null in this column cannot be mapped into it.
	 */
	@Column(name = "optantesimples")
	private boolean optanteSimples;

	@Column(name = "inscricaojuntacomercial")
	private String inscricaoJuntaComercial;

	@Column(name = "inscricaoEstadual")
	private String inscricaoEstadual;

	@Column(name = "inscricaomunicipal")
	private String inscricaoMunicipal;

	/**
	 * The join column allows null, so a supplier without a council leaves this null; it is fetched
	 * lazily like fornecedor.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_conselhoregional")
	private ConselhoRegional conselhoRegional;

	/**
	 * Double carries binary floating-point rounding, e.g. 0.1 + 0.2 yields 0.30000000000000004,
	 * and null means no amount recorded.
	 */
	@Column(name = "capital")
	private Double capital;

	@Column(name = "categoria")
	private String categoria;

	@Column(name = "situacao")
	private String situacao;

	@Column(name = "rgmajoriatario")
	private String rgMajoritario;

	/**
	 * This date and the ones below are independent nullable java.util.Date values; no ordering
	 * between them and no check against the current date is enforced here.
	 */
	@Column(name = "dataatoconstitucional")
	private Date dataAtoConstitucional;

	@Column(name="datacpfcnpj")
	private Date dataCpfCnpj;

	@Column(name = "datafiscofederal")
	private Date dataFiscoFederal;

	@Column(name = "datafiscomunicipal")
	private Date dataFiscoMunicipal;

	@Column(name = "datainss")
	private Date dataInss;

	@Column(name = "datafgts")
	private Date dataFgts;

	@Column(name = "databalanco")
	private Date dataBalanco;

	@Column(name = "datafalencia")
	private Date dataFalencia;

	@Column(name = "datavigilanciasanitaria")
	private Date dataVigilanciaSanitaria;

	@Column(name = "datafuncionamento")
	private Date dataFuncionamento;

	@Column(name = "datainscricaoestadual")
	private Date dataInscricaoEstadual;

	@Column(name = "dataInscricaoMunicipal")
	private Date dataInscricaoMunicipal;

	@Column(name = "dataregistro")
	private Date dataRegistro;

	@Column(name = "dataconselho")
	private Date dataConselho;

	@Column(name = "dataaptidao")
	private Date dataAptidao;

	@Column(name = "datacadastro")
	private Date dataCadastro;

	/**
	 * The setter stores whatever string it receives, and the entity writes it to the senha column
	 * unchanged.
	 */
	@Column(name = "senha")
	private String senha;

	/**
	 * No-argument constructor that JPA uses to build loaded rows; it leaves every field null,
	 * except optanteSimples, which is false.
	 */
	public DadosFornecedor() {

	}

	/**
	 * Builds an instance that carries only its key, with every other field null or false, so it
	 * can represent an existing row by id alone.
	 */
	public DadosFornecedor(Long id) {
		super();
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the boxed flag as is, so a caller writing if (getExcluido()) gets a
	 * NullPointerException when the flag was never set.
	 */
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public boolean isOptanteSimples() {
		return optanteSimples;
	}

	public void setOptanteSimples(boolean optanteSimples) {
		this.optanteSimples = optanteSimples;
	}

	public String getInscricaoJuntaComercial() {
		return inscricaoJuntaComercial;
	}

	public void setInscricaoJuntaComercial(String inscricaoJuntaComercial) {
		this.inscricaoJuntaComercial = inscricaoJuntaComercial;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public ConselhoRegional getConselhoRegional() {
		return conselhoRegional;
	}

	public void setConselhoRegional(ConselhoRegional conselhoRegional) {
		this.conselhoRegional = conselhoRegional;
	}

	public Double getCapital() {
		return capital;
	}

	public void setCapital(Double capital) {
		this.capital = capital;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getRgMajoritario() {
		return rgMajoritario;
	}

	public void setRgMajoritario(String rgMajoritario) {
		this.rgMajoritario = rgMajoritario;
	}

	public Date getDataAtoConstitucional() {
		return dataAtoConstitucional;
	}

	public void setDataAtoConstitucional(Date dataAtoConstitucional) {
		this.dataAtoConstitucional = dataAtoConstitucional;
	}

	public Date getDataCpfCnpj() {
		return dataCpfCnpj;
	}

	public void setDataCpfCnpj(Date dataCpfCnpj) {
		this.dataCpfCnpj = dataCpfCnpj;
	}

	public Date getDataFiscoFederal() {
		return dataFiscoFederal;
	}

	public void setDataFiscoFederal(Date dataFiscoFederal) {
		this.dataFiscoFederal = dataFiscoFederal;
	}

	public Date getDataFiscoMunicipal() {
		return dataFiscoMunicipal;
	}

	public void setDataFiscoMunicipal(Date dataFiscoMunicipal) {
		this.dataFiscoMunicipal = dataFiscoMunicipal;
	}

	public Date getDataInss() {
		return dataInss;
	}

	public void setDataInss(Date dataInss) {
		this.dataInss = dataInss;
	}

	public Date getDataFgts() {
		return dataFgts;
	}

	public void setDataFgts(Date dataFgts) {
		this.dataFgts = dataFgts;
	}

	public Date getDataBalanco() {
		return dataBalanco;
	}

	public void setDataBalanco(Date dataBalanco) {
		this.dataBalanco = dataBalanco;
	}

	public Date getDataFalencia() {
		return dataFalencia;
	}

	public void setDataFalencia(Date dataFalencia) {
		this.dataFalencia = dataFalencia;
	}

	public Date getDataVigilanciaSanitaria() {
		return dataVigilanciaSanitaria;
	}

	public void setDataVigilanciaSanitaria(Date dataVigilanciaSanitaria) {
		this.dataVigilanciaSanitaria = dataVigilanciaSanitaria;
	}

	public Date getDataFuncionamento() {
		return dataFuncionamento;
	}

	public void setDataFuncionamento(Date dataFuncionamento) {
		this.dataFuncionamento = dataFuncionamento;
	}

	public Date getDataInscricaoEstadual() {
		return dataInscricaoEstadual;
	}

	public void setDataInscricaoEstadual(Date dataInscricaoEstadual) {
		this.dataInscricaoEstadual = dataInscricaoEstadual;
	}

	public Date getDataInscricaoMunicipal() {
		return dataInscricaoMunicipal;
	}

	public void setDataInscricaoMunicipal(Date dataInscricaoMunicipal) {
		this.dataInscricaoMunicipal = dataInscricaoMunicipal;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Date getDataConselho() {
		return dataConselho;
	}

	public void setDataConselho(Date dataConselho) {
		this.dataConselho = dataConselho;
	}

	public Date getDataAptidao() {
		return dataAptidao;
	}

	public void setDataAptidao(Date dataAptidao) {
		this.dataAptidao = dataAptidao;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

}
