/*
 * Maps frotas.dano as a JPA entity recording damage to a vehicle, linked to the driver involved
 * and, once set, to the maintenance that repairs it. Ids come from frotas.dano_id_seq, and the
 * @Where clause keeps rows whose excluido is not false out of Hibernate's reads. Manutencao.danos
 * is only the inverse view of the manutencao link, so setManutencao here is what changes which
 * maintenance a damage belongs to.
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
 * Damage to a vehicle; one per vehicle, driver and date (DanoService).
 */
@Table(name = "dano", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.dano_id_seq")
@Where(clause = "excluido='f'")
public class Dano extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * All three links are lazy: each getter yields a proxy that loads on first access inside an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_motorista")
	private Motorista motorista;

	/**
	 * Owning side of Manutencao.danos; id_manutencao stays null until a maintenance is assigned.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_manutencao")
	private Manutencao manutencao;

	@Column(name = "data")
	private Date data;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * No default, so a new damage holds null here, neither true nor false, until set.
	 */
	@Column(name = "consertado")
	private Boolean consertado;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Dano() {
	}

	/**
	 * Sets only the id and leaves every other field at its default: excluido false, the rest null.
	 */
	public Dano(Long id) {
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

	public Manutencao getManutencao() {
		return manutencao;
	}

	public void setManutencao(Manutencao manutencao) {
		this.manutencao = manutencao;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getConsertado() {
		return consertado;
	}

	public void setConsertado(Boolean consertado) {
		this.consertado = consertado;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
