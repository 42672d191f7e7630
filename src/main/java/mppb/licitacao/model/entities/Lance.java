/*
 * Maps a row of licitacao.lance that holds a value and a discount for one ItemLicitacao from a
 * Pessoa kept as fornecedor, along with a SituacaoLance. All three links are lazy. Ids come from
 * licitacao.lance_id_seq, and rows are hidden from queries unless excluido is 'f'.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.publico.model.entities.Pessoa;

import org.hibernate.annotations.Where;

@Entity
@Table(name = "lance", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.lance_id_seq")
@Where(clause = "excluido='f'")
public class Lance extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = -9161891293700867819L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido;
	
	/**
	 * valor and desconto are Double, so sums and comparisons carry binary rounding: 0.1 + 0.2
	 * gives 0.30000000000000004, not 0.3.
	 */
	@Column(name = "valor")
	private Double valor;
	
	@Column(name = "desconto")
	private Double desconto;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_itemlicitacao")
	private ItemLicitacao itemLicitacao;
	
	/**
	 * The field fornecedor is stored in column id_pessoa and points to a Pessoa, so SQL queries
	 * use id_pessoa while JPQL uses fornecedor.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	private Pessoa fornecedor;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_situacaolance")
	private SituacaoLance situacaoLance;

	/**
	 * Holds only the id, to refer to an existing row. excluido stays null, and if the row were
	 * saved that way the excluido='f' filter would never match it.
	 */
	public Lance(Long id) {
		this.id = id;
	}

	public Lance() {
	}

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

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public ItemLicitacao getItemLicitacao() {
		return itemLicitacao;
	}

	public void setItemLicitacao(ItemLicitacao itemLicitacao) {
		this.itemLicitacao = itemLicitacao;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public SituacaoLance getSituacaoLance() {
		return situacaoLance;
	}

	public void setSituacaoLance(SituacaoLance situacaoLance) {
		this.situacaoLance = situacaoLance;
	}
}
