/*
 * Maps a trip to frotas.viagem. It holds vehicle and driver links, planned and real times,
 * odometer readings at departure and arrival, a one-letter status and type, and its legs as
 * Deslocamento rows. Deslocamento owns the foreign key, so each leg needs its viagem set for the
 * cascade on this list to store a link. Soft deletion uses excluido under the @Where clause.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Trip made by a vehicle and driver.
 */
@Table(name = "viagem", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.viagem_id_seq")
@Where(clause = "excluido='f'")
public class Viagem extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy; it loads on first access inside an open session. A trip names its vehicle and driver
	 * apart from each other.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_motorista")
	private Motorista motorista;

	@Column(name = "datasaida")
	private Date dataSaida;

	/**
	 * The forecast arrival sits beside the real dataChegada. This class fills neither from the
	 * other.
	 */
	@Column(name = "dataprevisaochegada")
	private Date dataPrevisaoChegada;

	@Column(name = "datachegada")
	private Date dataChegada;

	/**
	 * odometroSaida, odometroChegada and distancia are stored apart. This class does not compute
	 * distancia from the two readings, so they agree only if callers keep them in line.
	 */
	@Column(name = "odometrosaida")
	private Integer odometroSaida;

	@Column(name = "odometrochegada")
	private Integer odometroChegada;

	@Column(name = "distancia")
	private Integer distancia;

	/**
	 * "A" scheduled, "E" under way, "T" finished, "C" cancelled (ViagemService).
	 */
	@Column(name = "status")
	private String status;

	/**
	 * "L" local, "D" to another município.
	 */
	@Column(name = "tipo")
	private String tipo;

	/**
	 * Has no initial value, unlike excluido, so a new trip holds null here until set. Unboxing it
	 * to a boolean then throws NullPointerException.
	 */
	@Column(name = "rotapadrao")
	private Boolean rotaPadrao;

	/**
	 * Deslocamento.viagem owns id_viagem; saving the trip saves its legs.
	 */
	@OneToMany(mappedBy = "viagem", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	private List<Deslocamento> deslocamentos;

	/**
	 * False by default so new trips pass excluido='f'.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Viagem() {
	}

	/**
	 * Sets only the id. status, tipo and the list of legs stay null.
	 */
	public Viagem(Long id) {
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

	public Motorista getMotorista() {
		return motorista;
	}

	public void setMotorista(Motorista motorista) {
		this.motorista = motorista;
	}

	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	public Date getDataPrevisaoChegada() {
		return dataPrevisaoChegada;
	}

	public void setDataPrevisaoChegada(Date dataPrevisaoChegada) {
		this.dataPrevisaoChegada = dataPrevisaoChegada;
	}

	public Date getDataChegada() {
		return dataChegada;
	}

	public void setDataChegada(Date dataChegada) {
		this.dataChegada = dataChegada;
	}

	public Integer getOdometroSaida() {
		return odometroSaida;
	}

	public void setOdometroSaida(Integer odometroSaida) {
		this.odometroSaida = odometroSaida;
	}

	public Integer getOdometroChegada() {
		return odometroChegada;
	}

	public void setOdometroChegada(Integer odometroChegada) {
		this.odometroChegada = odometroChegada;
	}

	public Integer getDistancia() {
		return distancia;
	}

	public void setDistancia(Integer distancia) {
		this.distancia = distancia;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Boolean getRotaPadrao() {
		return rotaPadrao;
	}

	public void setRotaPadrao(Boolean rotaPadrao) {
		this.rotaPadrao = rotaPadrao;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<Deslocamento> getDeslocamentos() {
		return deslocamentos;
	}

	/**
	 * Replacing the list does not delete legs left out of it, since no orphan removal is
	 * configured.
	 */
	public void setDeslocamentos(List<Deslocamento> deslocamentos) {
		this.deslocamentos = deslocamentos;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
