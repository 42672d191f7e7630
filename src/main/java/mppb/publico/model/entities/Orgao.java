/*
 * JPA entity for an organ, stored in public.orgao and joined to the Pessoa row through id_pessoa.
 * Only rows with excluido='f' are loaded. JOINED inheritance lets subtypes such as Promotoria keep
 * their own table keyed to this one. It holds creation and extinction data and links to a superior
 * organ, a promotoria, subordinates, functions and searches, all fetched lazily, plus a transient
 * acessivel flag.
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.protocolo.model.entities.Busca;
import mppb.recursoshumanos.model.entities.Funcao;

import org.hibernate.annotations.Where;

/**
 * This is the class that represents the Orgao entity stored in the Orgao table.
 */
@Table(name = "orgao", schema = "public")
@Entity
@Where(clause="excluido='f'")
@Inheritance(strategy=InheritanceType.JOINED)
@PrimaryKeyJoinColumn(name="id_pessoa")
@Name(singular="órgão", plural="órgãos")
public class Orgao extends Pessoa {

	private static final long serialVersionUID = -2440009426170512362L;
	
	public static String STATUS_EXTINTO = "E";
	public static String STATUS_ATIVO = "A";	
	
	/**
	 * Values for tipoOrgao; Promotoria sets TIPO_ORGAO_PROMOTORIA in its constructor.
	 */
	public static String TIPO_ORGAO_PROMOTORIA = "P";
	public static String TIPO_ORGAO_ORGAO = "O";	
	
	public static Long DIAFU = 20L; 
	
	public static final Long ORGAO_PROTOCOLO = 1351162L;

	@Column(name="leiCriacao")
	private String 	leiCriacao; // Lei de criação
	
	@Column(name="dataCriacao")
	private Date dataCriacao; // Data da Criacao
	
	@Column(name="leiExtincao")
	private String 	leiExtincao; // Lei de extinção
	
	@Column(name="dataExtincao")
	private Date dataExtincao; // Data da Extincao
	
	/**
	 * Self-reference through the id_orgaosuperior column; lazy, so it loads only on first access
	 * inside an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_orgaosuperior")
	private Orgao orgaoSuperior; //campo para apontar o órgão superior, tais como os órgãos de apoio, mas não obrigatório.
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_grupoorgao")
	private GrupoOrgao grupoOrgao; //campo para identificar o grupo do órgão
	
	@Column(name="tipoOrgao")
	private String tipoOrgao; 
	
	@Column(name="codigomp")
	private String codigomp; //campo para apontar o código Promotoria/Procuradoria do Órgão	
	
	@Column(name="codigonumeracao")
	private Long codigoNumeracao; //campo para armazenar o codigo de numeracao	
	
	/**
	 * Another self-reference, separate from orgaoSuperior, read from id_promotoria.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_promotoria")
	private Orgao promotoria; //campo para apontar a Promotoria	
	
	/**
	 * The join table lives in the recursoshumanos schema, not in public like this entity.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="OrgaoFuncao",
		schema="recursoshumanos",
		joinColumns={@JoinColumn(name="id_orgao")},
		inverseJoinColumns={@JoinColumn(name="id_funcao")})
	private List<Funcao> funcoes;
	
	/**
	 * Uses the grupotrabalho join table with no schema given, so the default schema applies; this
	 * link is independent of the orgaoSuperior column.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="grupotrabalho",
		joinColumns={@JoinColumn(name="id_orgaosuperior")},
		inverseJoinColumns={@JoinColumn(name="id_orgaosubordinado")})	
		private List<Orgao> subordinados;
		
	/**
	 * The join table lives in the protocolo schema, linking id_orgao to id_busca.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="BuscaOrgao",
		schema="protocolo",
		joinColumns={@JoinColumn(name="id_orgao")},
		inverseJoinColumns={@JoinColumn(name="id_busca")})
	private List<Busca> buscas;
	
	/**
	 * Not persisted; it stays null until set in code and is lost when the entity is reloaded.
	 */
	@Transient
	private Boolean acessivel;
	
	@Column(name="sigla")
	private String sigla; // sigla do orgao
	
	/**
	 * Only this constructor sets the inherited type code to "O"; subclasses reach it through their
	 * implicit super() call.
	 */
	public Orgao(){
		setTipo("O");
	}
	
	/**
	 * Sets only the id; the implicit super() goes to Pessoa, so the type code "O" is not set here.
	 */
	public Orgao(Long id) {
		super.setId(id);
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getLeiCriacao() {
		return leiCriacao;
	}

	public void setLeiCriacao(String leiCriacao) {
		this.leiCriacao = leiCriacao;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getLeiExtincao() {
		return leiExtincao;
	}

	public void setLeiExtincao(String leiExtincao) {
		this.leiExtincao = leiExtincao;
	}

	public Date getDataExtincao() {
		return dataExtincao;
	}

	public void setDataExtincao(Date dataExtincao) {
		this.dataExtincao = dataExtincao;
	}

	public Orgao getOrgaoSuperior() {
		return orgaoSuperior;
	}

	public void setOrgaoSuperior(Orgao orgaoSuperior) {
		this.orgaoSuperior = orgaoSuperior;
	}

	public GrupoOrgao getGrupoOrgao() {
		return grupoOrgao;
	}

	public void setGrupoOrgao(GrupoOrgao grupoOrgao) {
		this.grupoOrgao = grupoOrgao;
	}	
	
	public String getTipoOrgao() {
		return tipoOrgao;
	}

	public void setTipoOrgao(String tipoOrgao) {
		this.tipoOrgao = tipoOrgao;
	}
	
	public List<Funcao> getFuncoes() {
		return funcoes;
	}

	public void setFuncoes(List<Funcao> funcoes) {
		this.funcoes = funcoes;
	}
	
	public String getCodigomp() {
		return codigomp;
	}

	public void setCodigomp(String codigomp) {
		this.codigomp = codigomp;
	}		

	public Orgao getPromotoria() {
		return promotoria;
	}

	public void setPromotoria(Orgao promotoria) {
		this.promotoria = promotoria;
	}		
	
	public Long getCodigoNumeracao() {
		return codigoNumeracao;
	}

	public void setCodigoNumeracao(Long codigoNumeracao) {
		this.codigoNumeracao = codigoNumeracao;
	}

	public List<Orgao> getSubordinados() {
		return subordinados;
	}

	public void setSubordinados(List<Orgao> subordinados) {
		this.subordinados = subordinados;
	}
	
	

	/**
	 * Despite the getter name, this overload assigns the list exactly as setSubordinados does and
	 * returns nothing.
	 */
	public void getSubordinados(List<Orgao> subordinados) {
		this.subordinados = subordinados;
	}

	public List<Busca> getBuscas() {
		return buscas;
	}

	public void setBuscas(List<Busca> buscas) {
		this.buscas = buscas;
	}

	public Boolean getAcessivel() {
		return acessivel;
	}

	public void setAcessivel(Boolean acessivel) {
		this.acessivel = acessivel;
	}

}
