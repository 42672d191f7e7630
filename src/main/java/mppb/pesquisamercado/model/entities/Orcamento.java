/*
 * Maps a budget in pesquisamercado.orcamento: a process number, a state code in tipo, flags,
 * dates, a lazily loaded Natureza and requesting Setor, and the ItemOrcamento rows that point back
 * to it through their orcamento field. Saving the budget cascades to its items on persist and
 * merge and on the Session's save and update calls. The class and collection restrictions keep
 * logically deleted budgets and items out of what Hibernate loads.
 */
package mppb.pesquisamercado.model.entities;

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

import mppb.catalogo.model.entities.Natureza;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Budget of a process. Tipo "V" vazio, "D" pendente, "N" aberto, "F" finalizado. Items are saved
 * with the budget.
 */
@Table(name = "orcamento", schema = "pesquisamercado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "pesquisamercado.orcamento_id_seq")
@Where(clause = "excluido='f'")
public class Orcamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Initialized false so a new budget matches excluido='f'. A null value would leave the saved
	 * row invisible to this entity's queries.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "numprocesso")
	private String numProcesso;

	@Column(name = "tipo")
	private String tipo;

	/**
	 * These Boolean flags have no default, so an unset flag is stored as NULL rather than false
	 * and reads back as null. Unboxing such a value into a boolean throws NullPointerException.
	 */
	@Column(name = "contrato")
	private Boolean contrato;

	@Column(name = "lote")
	private Boolean lote;

	@Column(name = "empatado")
	private Boolean empatado;

	@Column(name = "periodopesquisa")
	private Integer periodoPesquisa;

	@Column(name = "dataorcamento")
	private Date dataOrcamento;

	@Column(name = "datafinalizacao")
	private Date dataFinalizacao;

	/**
	 * Lazy associations are fetched on first access, which needs the Session that loaded the
	 * budget to be open. Outside it, Hibernate throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza")
	private Natureza natureza;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_setorsolicitante")
	private Setor setorSolicitante;

	/**
	 * Unlike ItemOrcamento's survey list, this collection has no orphan removal, so taking an item
	 * out of the list does not delete it. Because the item row still holds id_orcamento, it comes
	 * back on the next load unless its excluido is set to true. Adding an item also requires
	 * setting its orcamento, the field that owns the foreign key.
	 */
	@OneToMany(mappedBy = "orcamento", fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
	@Where(clause = "excluido='f'")
	private List<ItemOrcamento> itensOrcamento;

	public Orcamento() {}

	public Orcamento(Long id) {
		this.id = id;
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

	public String getNumProcesso() {
		return numProcesso;
	}

	public void setNumProcesso(String numProcesso) {
		this.numProcesso = numProcesso;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Boolean getContrato() {
		return contrato;
	}

	public void setContrato(Boolean contrato) {
		this.contrato = contrato;
	}

	public Boolean getLote() {
		return lote;
	}

	public void setLote(Boolean lote) {
		this.lote = lote;
	}

	public Boolean getEmpatado() {
		return empatado;
	}

	public void setEmpatado(Boolean empatado) {
		this.empatado = empatado;
	}

	public Integer getPeriodoPesquisa() {
		return periodoPesquisa;
	}

	public void setPeriodoPesquisa(Integer periodoPesquisa) {
		this.periodoPesquisa = periodoPesquisa;
	}

	public Date getDataOrcamento() {
		return dataOrcamento;
	}

	public void setDataOrcamento(Date dataOrcamento) {
		this.dataOrcamento = dataOrcamento;
	}

	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	public Natureza getNatureza() {
		return natureza;
	}

	public void setNatureza(Natureza natureza) {
		this.natureza = natureza;
	}

	public Setor getSetorSolicitante() {
		return setorSolicitante;
	}

	public void setSetorSolicitante(Setor setorSolicitante) {
		this.setorSolicitante = setorSolicitante;
	}

	public List<ItemOrcamento> getItensOrcamento() {
		return itensOrcamento;
	}

	public void setItensOrcamento(List<ItemOrcamento> itensOrcamento) {
		this.itensOrcamento = itensOrcamento;
	}
}
