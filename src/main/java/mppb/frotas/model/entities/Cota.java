/*
 * Maps frotas.cota as a JPA entity tying a litre amount to one vehicle and a day number, with ids
 * from frotas.cota_id_seq. The @Where clause keeps rows whose excluido is not false out of
 * Hibernate's loads and queries of this entity, so a quota is deleted logically through
 * setExcluido(true).
 */
package mppb.frotas.model.entities;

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

import org.hibernate.annotations.Where;

/**
 * Fuel quota of a vehicle for a day of the month. A quota of 0 litres is stored as null
 * (VeiculoService).
 */
@Table(name = "cota", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.cota_id_seq")
@Where(clause = "excluido='f'")
public class Cota extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: getVeiculo returns a proxy whose fields load on first access, which needs the
	 * Hibernate session still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	/**
	 * Day number kept as a plain Integer; nothing in this class checks its range.
	 */
	@Column(name = "dia")
	private Integer dia;

	/**
	 * Kept as a Double, so fractional amounts such as 12.5 litres are stored as given.
	 */
	@Column(name = "litros")
	private Double litros;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Cota() {
	}

	public Cota(Long id) {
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

	public Integer getDia() {
		return dia;
	}

	public void setDia(Integer dia) {
		this.dia = dia;
	}

	public Double getLitros() {
		return litros;
	}

	public void setLitros(Double litros) {
		this.litros = litros;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
