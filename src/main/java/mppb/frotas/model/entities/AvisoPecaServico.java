/*
 * Maps frotas.avisopecaservico: each notice ties a Veiculo and a catalogue Item, both lazy
 * many-to-one references, to a descricao and a date, with ids from avisopecaservico_id_seq.
 * Setting excluido to true and saving hides a notice, because the @Where excluido='f' clause
 * limits Hibernate loads to rows that are not flagged.
 */
package mppb.frotas.model.entities;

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

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Where;

/**
 * Notice that a part or service (catalogue item) of a vehicle is due.
 */
@Table(name = "avisopecaservico", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.avisopecaservico_id_seq")
@Where(clause = "excluido='f'")
public class AvisoPecaServico extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the Veiculo is loaded on first access and needs an open session. This entity owns
	 * id_veiculo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	/**
	 * The catalogue Item, loaded lazily through id_item when it is first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Stores the mutable java.util.Date the caller passes, and the getter returns that same
	 * object.
	 */
	@Column(name = "data")
	private Date data;

	/**
	 * False by default, so a new notice is visible after it is saved.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public AvisoPecaServico() {
	}

	public AvisoPecaServico(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
