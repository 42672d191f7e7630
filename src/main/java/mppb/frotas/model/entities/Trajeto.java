/*
 * Maps one timed use of a vehicle within a booking to frotas.trajeto. Each leg points to its
 * Agendamento and its Veiculo through lazy many-to-one links and keeps three separate timestamps.
 * It is soft-deleted through excluido, which the @Where clause checks on every load.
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

import org.hibernate.annotations.Where;

/**
 * Leg of a booking: the vehicle is taken from dataSaida to dataChegada.
 */
@Table(name = "trajeto", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.trajeto_id_seq")
@Where(clause = "excluido='f'")
public class Trajeto extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy, so the booking is read on first access. Touching it after the Hibernate session has
	 * closed fails instead of loading.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_agendamento")
	private Agendamento agendamento;

	/**
	 * Also lazy. A leg may name a vehicle directly, apart from the booking it belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	/**
	 * Date and time of the leg as shown in the booking mail.
	 */
	@Column(name = "data")
	private Date data;

	/**
	 * Stored apart from data. Nothing in this class derives one date from another or checks that
	 * dataSaida comes before dataChegada.
	 */
	@Column(name = "datasaida")
	private Date dataSaida;

	@Column(name = "datachegada")
	private Date dataChegada;

	/**
	 * False by default so a new leg stays visible under excluido='f'. Setting it to true hides the
	 * row without deleting it.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Trajeto() {
	}

	/**
	 * Sets only the id. Both links and all dates stay null.
	 */
	public Trajeto(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Agendamento getAgendamento() {
		return agendamento;
	}

	public void setAgendamento(Agendamento agendamento) {
		this.agendamento = agendamento;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	public Date getDataChegada() {
		return dataChegada;
	}

	public void setDataChegada(Date dataChegada) {
		this.dataChegada = dataChegada;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
