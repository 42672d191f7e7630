/*
 * JPA entity for a legal person, stored in public.pessoajuridica and joined to Pessoa through
 * id_pessoa, with only rows where excluido='f' loaded. It adds contact, corporate name, CNPJ,
 * exemption flag, social purpose and a lazy link to its TipoPessoaJuridica. Both constructors set
 * the inherited type code to "J".
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * This is the class that represents the PessoaJuridica entity stored in the PessoaJuridica table.
 */
@Table(name = "pessoajuridica", schema = "public")
@Entity
@Where(clause="excluido='f'")
@PrimaryKeyJoinColumn(name="id_pessoa")
@Name(singular="pessoa jurídica", plural="pessoas jurídicas")
public class PessoaJuridica extends Pessoa {

	private static final long serialVersionUID = 1L;
		
	@Column(name="contato")
	private String contato;
	
	@Column(name="razaoSocial")
	private String razaoSocial;
	
	@Column(name="cnpj")
	private String cnpj;
	
	/**
	 * Boolean wrapper, so null is possible when the column is empty, and it is distinct from
	 * false.
	 */
	@Column(name="isento")
	private Boolean isento;

	@Column(name="objetivoSocial")
	private String objetivoSocial;
	
	/**
	 * One-to-one through id_tipopessoajuridica, loaded lazily on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_tipopessoajuridica")
	private TipoPessoaJuridica tipoPessoaJuridica;
	
	/**
	 * Goes through the id constructor, so a new instance also gets type code "J" with a null id.
	 */
	public PessoaJuridica(){
		this(null);
	}
	
	/**
	 * Sets the id first, then the inherited type code "J", for either constructor.
	 */
	public PessoaJuridica(Long id) {
		super.setId(id);
		setTipo("J");
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Boolean getIsento() {
		return isento;
	}

	public void setIsento(Boolean isento) {
		this.isento = isento;
	}

	public String getObjetivoSocial() {
		return objetivoSocial;
	}

	public void setObjetivoSocial(String objetivoSocial) {
		this.objetivoSocial = objetivoSocial;
	}

	public TipoPessoaJuridica getTipoPessoaJuridica() {
		return tipoPessoaJuridica;
	}

	public void setTipoPessoaJuridica(TipoPessoaJuridica tipoPessoaJuridica) {
		this.tipoPessoaJuridica = tipoPessoaJuridica;
	}
	
}
