/*
 * Holds, for one Veiculo and one Item, an ultimoOdometro value and a dataUltimaManutencao date in
 * frotas.veiculoitem. Both references load lazily, and their foreign keys, id_veiculo and id_item,
 * live in this table. Rows with excluido true or null are filtered out of Hibernate loads, so
 * removal is done by setting the flag.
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

@Table(name = "veiculoitem", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.veiculoitem_id_seq")
@Where(clause = "excluido='f'")
public class VeiculoItem extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	/**
	 * Both values are nullable wrappers. Nothing in this class keeps ultimoOdometro increasing or
	 * the date in order, so any such rule lies with the code that sets them.
	 */
	@Column(name = "ultimoodometro")
	private Integer ultimoOdometro;
	@Column(name = "dataultimamanutencao")
	private Date dataUltimaManutencao;

	/**
	 * Many rows may point at one Item, and likewise at one Veiculo below. Each reference is a lazy
	 * proxy until first access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item")
	private Item item;

	@Column(name = "excluido")
	private Boolean excluido;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Sets only the key; every other field, excluido included, starts null.
	 */
	public VeiculoItem(Long id) {
		this.id = id;
	}

	public VeiculoItem() {		
	}

	public Integer getUltimoOdometro() {
		return ultimoOdometro;
	}

	public void setUltimoOdometro(Integer ultimoOdometro) {
		this.ultimoOdometro = ultimoOdometro;
	}

	public Date getDataUltimaManutencao() {
		return dataUltimaManutencao;
	}

	public void setDataUltimaManutencao(Date dataUltimaManutencao) {
		this.dataUltimaManutencao = dataUltimaManutencao;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}
}
