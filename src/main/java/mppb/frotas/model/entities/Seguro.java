/*
 * Maps an insurance policy in frotas.seguro: policy number, bonus class, contracting and due
 * dates, deductible and total premium. It links to the insured Veiculo, to the insurer as a
 * PessoaJuridica, and to a list of ItemSeguro rows. The policy is the parent of its items, so
 * cascades carry saves, merges and deletes from it down to them, while the ItemSeguro side holds
 * the foreign key. Rows with excluido true or null are filtered out of Hibernate loads.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.PessoaJuridica;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "seguro", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.seguro_id_seq")
@Where(clause = "excluido='f'")
public class Seguro extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	@Column(name = "apolice")
	private Integer apolice;
	@Column(name = "classeBonus")
	private Double classeBonus;
	@Column(name = "dataContratacao")
	private Date dataContratacao;
	@Column(name = "dataVencimento")
	private Date dataVencimento;
	@Column(name = "valorFranquia")
	private Double valorFranquia;
	@Column(name = "totalpremio")
	private Double totalPremio;
	@Column(name = "excluido")
	private Boolean excluido;

	/**
	 * Many policies may point at the same vehicle. The vehicle loads lazily as a proxy until first
	 * access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	/**
	 * The insurer is stored as a reference to a PessoaJuridica and loads lazily, like the vehicle
	 * above.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_seguradora")
	private PessoaJuridica seguradora;

	/**
	 * mappedBy makes ItemSeguro.seguro the owner of the link, so an item added to this list gets
	 * its foreign key only if its own seguro field is set too. The cascades save or merge every
	 * item with the policy, delete the items when the policy is deleted through the session, and
	 * delete any item dropped from the list. Setting excluido on the policy is a plain update and
	 * removes no item.
	 */
	@OneToMany(mappedBy = "seguro", cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY) 
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST})
	private List<ItemSeguro> itensSeguro;

	/**
	 * Returns the fixed serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<ItemSeguro> getItensSeguro() {
		return itensSeguro;
	}

	public void setItensSeguro(List<ItemSeguro> itensSeguro) {
		this.itensSeguro = itensSeguro;
	}

	public Integer getApolice() {
		return apolice;
	}

	public void setApolice(Integer apolice) {
		this.apolice = apolice;
	}

	public Double getClasseBonus() {
		return classeBonus;
	}

	public void setClasseBonus(Double classeBonus) {
		this.classeBonus = classeBonus;
	}

	public Double getValorFranquia() {
		return valorFranquia;
	}

	public void setValorFranquia(Double valorFranquia) {
		this.valorFranquia = valorFranquia;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	/**
	 * Sets only the key and leaves itensSeguro null rather than an empty list, so callers must
	 * check or set it before adding items.
	 */
	public Seguro(Long id) {
		this.id = id;
	}

	public Seguro() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataContratacao() {
		return dataContratacao;
	}

	public void setDataContratacao(Date dataContratacao) {
		this.dataContratacao = dataContratacao;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public PessoaJuridica getSeguradora() {
		return seguradora;
	}

	public void setSeguradora(PessoaJuridica seguradora) {
		this.seguradora = seguradora;
	}

	public Double getTotalPremio() {
		return totalPremio;
	}

	public void setTotalPremio(Double totalPremio) {
		this.totalPremio = totalPremio;
	}
}
