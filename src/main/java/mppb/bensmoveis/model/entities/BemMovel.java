/*
 * Maps a movable asset row in bensmoveis.bemmovel, with its tombamento values, catalogue item,
 * sector, acquisition data, monetary values and conservation state. Rows are deleted logically:
 * the class-level @Where makes Hibernate match only rows whose excluido is 'f', and the movement
 * list is filtered the same way. Movements are owned by Movimentacao.bemMovel, and saving or
 * deleting an asset cascades to them.
 */
package mppb.bensmoveis.model.entities;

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

import mppb.catalogo.model.entities.Item;
import mppb.licitacao.model.entities.ItemNotaFiscal;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "bemmovel", schema = "bensmoveis" )
@Entity
@SequenceGenerator( name = "sequence", sequenceName = "bensmoveis.bemmovel_id_seq" )
@Where(clause="excluido='f'")
public class BemMovel extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue( strategy=GenerationType.AUTO, generator="sequence" )
	@Column( name = "id" )
	private Long id;

	@Column(name="tombamento")
	private String tombamento;
	
	@Column(name="tombamentoanterior")
	private String tombamentoAnterior;
	
	/**
	 * Lazy to-one links load on first access, so reading them after the persistence session closes
	 * can fail. The same holds for setor, tipoAquisicao, itemNotaFiscal and estadoConservacao.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn(name="id_item")
	private Item item;
	
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn(name="id_setor")
	private Setor setor;
	
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn(name="id_tipoaquisicao")
	private TipoAquisicao tipoAquisicao;
	
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn(name="id_notafiscal")
	private ItemNotaFiscal itemNotaFiscal;
	
	@Column(name="datacadastro")
	private Date dataCadastro;
	
	@Column(name="dataavaliacao")
	private Date dataAvaliacao;
	
	@Column(name="valoravaliacao")
	private Double valorAvaliacao;
	
	@Column(name="valoraquisicao")
	private Double valorAquisicao;
	
	@Column(name="excluido")
	private Boolean excluido;
	
	@Column(name="valorcontabil")
	private Double valorContabil;
	
	@OneToMany( mappedBy="bemMovel", 
				fetch = FetchType.LAZY,
				cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH } ) 
	@Cascade(	{ org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
		      	org.hibernate.annotations.CascadeType.MERGE,
		      	org.hibernate.annotations.CascadeType.DELETE,
		      	org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
		      	org.hibernate.annotations.CascadeType.PERSIST } )
	@Where(clause="excluido='f'")
	private List<Movimentacao> movimentacoes;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn( name="id_estadoconservacao" )
	private EstadoConservacao estadoConservacao;

	public Double getValorAquisicao() {
		return valorAquisicao;
	}

	public void setValorAquisicao(Double valorAquisicao) {
		this.valorAquisicao = valorAquisicao;
	}

	public EstadoConservacao getEstadoConservacao() {
		return estadoConservacao;
	}

	public void setEstadoConservacao(EstadoConservacao estadoConservacao) {
		this.estadoConservacao = estadoConservacao;
	}

	public Double getValorContabil() {
		return valorContabil;
	}

	public void setValorContabil(Double valorContabil) {
		this.valorContabil = valorContabil;
	}

	public Double getValorAvaliacao() {
		return valorAvaliacao;
	}

	public void setValorAvaliacao(Double valorAvaliacao) {
		this.valorAvaliacao = valorAvaliacao;
	}

	/**
	 * Sets only the id, and every other field stays null, which suits a reference to an existing
	 * row.
	 */
	public BemMovel(Long id) {
		this.id = id;
	}
	
	/**
	 * JPA needs this no-argument constructor to instantiate loaded rows.
	 */
	public BemMovel() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTombamento() {
		return tombamento;
	}

	public void setTombamento(String tombamento) {
		this.tombamento = tombamento;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Setor getSetor() {
		return setor;
	}

	public void setSetor(Setor setor) {
		this.setor = setor;
	}

	public TipoAquisicao getTipoAquisicao() {
		return tipoAquisicao;
	}

	public void setTipoAquisicao(TipoAquisicao tipoAquisicao) {
		this.tipoAquisicao = tipoAquisicao;
	}

	public ItemNotaFiscal getItemNotaFiscal() {
		return itemNotaFiscal;
	}

	public void setItemNotaFiscal(ItemNotaFiscal itemNotaFiscal) {
		this.itemNotaFiscal = itemNotaFiscal;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public Date getDataAvaliacao() {
		return dataAvaliacao;
	}

	public void setDataAvaliacao(Date dataavaliacao) {
		this.dataAvaliacao = dataavaliacao;
	}
	
	@Override
	public Boolean getExcluido() {
		return excluido;
	}

	@Override
	public void setExcluido(Boolean excluido) {
		this.excluido=excluido;
	}

	public String getTombamentoAnterior() {
		return tombamentoAnterior;
	}

	public void setTombamentoAnterior(String tombamentoAnterior) {
		this.tombamentoAnterior = tombamentoAnterior;
	}

	/**
	 * Returns the mapped collection itself, already filtered to non-deleted movements. Changes
	 * made to it are cascaded when the asset is saved.
	 */
	public List<Movimentacao> getMovimentacoes() {
		return movimentacoes;
	}

	public void setMovimentacoes(List<Movimentacao> movimentacoes) {
		this.movimentacoes = movimentacoes;
	}	
}
