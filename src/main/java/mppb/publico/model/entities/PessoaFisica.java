/*
 * JPA entity for a natural person, stored in public.pessoafisica and joined to the Pessoa row
 * through id_pessoa, with only rows where excluido='f' loaded. It keeps identity documents,
 * parentage, civil and blood data as plain columns, and lazy links to state, birthplace
 * municipality, main photo and country. The Servidor records that point to this person are exposed
 * as a list. nomeDeTela() derives the name to display from the stored screen name or, failing
 * that, from the inherited name.
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.ged.model.entities.Arquivo;

import org.hibernate.annotations.Where;

/**
 * This is the class that represents the PessoaFisica entity stored in the PessoaFisica table.
 */
@Table(name = "pessoafisica", schema = "public")
@Entity
@Where(clause="excluido='f'")
@PrimaryKeyJoinColumn(name="id_pessoa")
@Name(singular="pessoa física", plural="pessoas físicas")
public class PessoaFisica extends Pessoa {

	private static final long serialVersionUID = 1L;
	
	@Column(name="sexo")
	private String sexo;
	
	@Column(name="dataNascimento")
	private Date dataNascimento;
	
	@Column(name="cpf")
	private String cpf;
	
	@Column(name="cnh")
	private String cnh;	
	
	@Column(name="rg")
	private String rg;

	/**
	 * The parent name columns are nome_pai and nome_mae, while the fields are nomedopai and
	 * nomedamae.
	 */
	@Column(name="nome_pai")
	private String nomedopai;
	
	@Column(name="nome_mae")
	private String nomedamae;	
	
	@Column(name="conjuge")
	private String conjuge;
	
	@Column(name="estadoCivil")
	private String estadoCivil;
	
	@Column(name="orgaoExp")
	private String orgaoExp;
    
	@Column(name="fatorRH")
	private String fatorRH;
	
	@Column(name="tipoSanguineo")
	private String tipoSanguineo;	    
	
	@Column(name="dataExp")
	private Date dataExp;
	
	/**
	 * State link via id_uf, loaded lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_uf")
	private Estado uf;
	
	
	/**
	 * Birthplace, mapped to a Municipio through id_municipio rather than stored as text.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_municipio")
	private Municipio naturalidade;
	
	/**
	 * Points to a stored Arquivo through id_fotoprincipal; loaded lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_fotoprincipal")
	private Arquivo fotoPrincipal;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_pais")
	private Pais nacionalidade;
	
	/**
	 * Inverse side: Servidor.pessoaFisica owns the foreign key, so adding to or removing from this
	 * list writes nothing; only refresh cascades to the servidores.
	 */
	@OneToMany(mappedBy="pessoaFisica", cascade=CascadeType.REFRESH, fetch = FetchType.LAZY)
	private List<Servidor> servidores;

	/**
	 * Optional override of the displayed name, read by nomeDeTela().
	 */
	@Column(name="nomedetela")
	private String nomeDeTela;
	
	@Column(name="inscricao_oab")
	private String inscricaoOab;
	
	/**
	 * Delegates with a null id and, unlike PessoaJuridica, sets no type code, leaving whatever
	 * Pessoa's constructor sets.
	 */
	public PessoaFisica(){
		this(null);
	}
		
	public PessoaFisica(Long id) {
		super.setId(id);
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
	
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}
	
	public String getOrgaoExp() {
		return orgaoExp;
	}

	public void setOrgaoExp(String orgaoExp) {
		this.orgaoExp = orgaoExp;
	}
	
	public Date getDataExp() {
		return dataExp;
	}

	public void setDataExp(Date dataExp) {
		this.dataExp = dataExp;
	}

	public Municipio getNaturalidade() {
		return naturalidade;
	}

	public void setNaturalidade(Municipio naturalidade) {
		this.naturalidade = naturalidade;
	}
	
	public Pais getNacionalidade() {
		return nacionalidade;
	}

	public void setNacionalidade(Pais nacionalidade) {
		this.nacionalidade = nacionalidade;
	}
	
	public List<Servidor> getServidores() {
		return servidores;
	}

	public void setServidores(List<Servidor> servidores) {
		this.servidores = servidores;
	}

	public Arquivo getFotoPrincipal() {
		return fotoPrincipal;
	}

	public void setFotoPrincipal(Arquivo fotoPrincipal) {
		this.fotoPrincipal = fotoPrincipal;
	}
	
	public String getNomeDeTela() {
		return nomeDeTela;		
	}
	
	public void setNomeDeTela(String nomeDeTela) {
		this.nomeDeTela = nomeDeTela;
	}

	public String getInscricaoOab() {
		return inscricaoOab;
	}

	public void setInscricaoOab(String inscricaoOab) {
		this.inscricaoOab = inscricaoOab;
	}
	
	/**
	 * Returns the stored screen name when it is non-null and non-empty; otherwise it returns
	 * StringUtils.firstAndLastPart applied to getNome(). For example, a screen name of "" falls
	 * back to the name, while " " is not empty and is returned as is.
	 */
	public String nomeDeTela(){
		PessoaFisica pessoaFisica = this;  
		String retorno = "";
		if(pessoaFisica!=null){
			if(pessoaFisica.getNomeDeTela()==null || pessoaFisica.getNomeDeTela().isEmpty()){
				retorno = StringUtils.firstAndLastPart(pessoaFisica.getNome());
			}else{
				retorno = pessoaFisica.getNomeDeTela();
			}	
		}
		return retorno; 
	}

	public String getConjuge() {
		return conjuge;
	}

	public void setConjuge(String conjuge) {
		this.conjuge = conjuge;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public Estado getUf() {
		return uf;
	}

	public void setUf(Estado uf) {
		this.uf = uf;
	}	
	
	public String getFatorRH() {
		return fatorRH;
	}

	public void setFatorRH(String fatorRH) {
		this.fatorRH = fatorRH;
	}
	
	public String getTipoSanguineo() {
		return tipoSanguineo;
	}

	public void setTipoSanguineo(String tipoSanguineo) {
		this.tipoSanguineo = tipoSanguineo;
	}

	public String getCnh() {
		return cnh;
	}

	public void setCnh(String cnh) {
		this.cnh = cnh;
	}

	public String getNomedopai() {
		return nomedopai;
	}

	public void setNomedopai(String nomedopai) {
		this.nomedopai = nomedopai;
	}

	public String getNomedamae() {
		return nomedamae;
	}

	public void setNomedamae(String nomedamae) {
		this.nomedamae = nomedamae;
	}
	
	
	
}
