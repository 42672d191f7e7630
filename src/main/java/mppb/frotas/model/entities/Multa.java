/*
 * Maps frotas.multa as a JPA entity for a traffic fine, tying together the vehicle, the driver,
 * the issuing OrgaoAplicador and a TipoMulta, plus the infraction date and amount, with ids from
 * frotas.multa_id_seq. The @Where clause keeps rows whose excluido is not false out of Hibernate's
 * loads and queries, so a fine is deleted logically by setting excluido true.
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
 * Traffic fine.
 */
@Table(name = "multa", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.multa_id_seq")
@Where(clause = "excluido='f'")
public class Multa extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * All four links are lazy: each getter returns a proxy that loads on first access, so reading
	 * one after the session closes fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	/**
	 * Foreign key id_motorista; each link column is written from its field here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_motorista")
	private Motorista motorista;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgaoaplicador")
	private OrgaoAplicador orgaoAplicador;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipomulta")
	private TipoMulta tipoMulta;

	@Column(name = "datainfracao")
	private Date dataInfracao;

	/**
	 * Amount as a Double with no default, so a new fine holds null until set.
	 */
	@Column(name = "valor")
	private Double valor;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Multa() {
	}

	/**
	 * Sets only the id, leaving every link null and excluido false.
	 */
	public Multa(Long id) {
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

	public OrgaoAplicador getOrgaoAplicador() {
		return orgaoAplicador;
	}

	public void setOrgaoAplicador(OrgaoAplicador orgaoAplicador) {
		this.orgaoAplicador = orgaoAplicador;
	}

	public TipoMulta getTipoMulta() {
		return tipoMulta;
	}

	public void setTipoMulta(TipoMulta tipoMulta) {
		this.tipoMulta = tipoMulta;
	}

	public Date getDataInfracao() {
		return dataInfracao;
	}

	public void setDataInfracao(Date dataInfracao) {
		this.dataInfracao = dataInfracao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
