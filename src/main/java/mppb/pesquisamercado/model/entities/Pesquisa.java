/*
 * JPA entity for table pesquisa in schema pesquisamercado that records a preco and a marcaModelo
 * text for an Item, linked to a supplier Pessoa and a responsible Servidor. Ids come from the
 * sequence pesquisamercado.pesquisa_id_seq. The Hibernate @Where clause adds excluido='f' to
 * queries for this entity, so rows with any other excluido value are not loaded. numeroLote lives
 * only in memory and is never stored.
 */
package mppb.pesquisamercado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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
import javax.persistence.Transient;

import mppb.catalogo.model.entities.Item;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Where;

@Table(name = "pesquisa", schema = "pesquisamercado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "pesquisamercado.pesquisa_id_seq")
@Where(clause="excluido='f'")
public class Pesquisa extends AbstractEntity implements IEntidadeExcluivelLogicamente{

	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * This flag has no default here, unlike the one in PesquisaOrcamento, and a NULL in the column
	 * does not match excluido='f', so such a row would be hidden from queries.
	 */
	@Column(name = "excluido")
	private Boolean excluido;
	
	@Column(name = "dataCriacao")
	private Date dataCriacao;
	
	/**
	 * Lazy association: the Servidor is fetched on first access, which needs an open Hibernate
	 * session. The same holds for fornecedor and item.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_responsavel")
	private Servidor responsavel;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fornecedor")
	private Pessoa fornecedor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	@Column(name = "preco")
	private Double preco;

	@Column(name = "marcamodelo")
	private String marcaModelo;
	
	@Transient
	private Integer numeroLote;
	
	/**
	 * Sets only the id and leaves every other field null.
	 */
	public Pesquisa(Long id){
		this.id = id;
	}
	
	/**
	 * JPA needs a no-argument constructor, and declaring the id constructor removes the implicit
	 * one.
	 */
	public Pesquisa(){}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}


	public Servidor getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Servidor responsavel) {
		this.responsavel = responsavel;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public String getMarcaModelo() {
		return marcaModelo;
	}

	public void setMarcaModelo(String marcaModelo) {
		this.marcaModelo = marcaModelo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public Integer getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Integer numeroLote) {
		this.numeroLote = numeroLote;
	}
	
}
