/*
 * Maps frotas.motorista as a JPA entity that links a Servidor from the publico module to a CNH
 * number, its expiry date and a status code, with ids from frotas.motorista_id_seq. The @Where
 * clause keeps rows whose excluido is not false out of Hibernate's reads, while status is a
 * separate flag toggled on deletion, as its own comment states.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Where;

/**
 * Driver: a servidor with a CNH. One per servidor.
 */
@Table(name = "motorista", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.motorista_id_seq")
@Where(clause = "excluido='f'")
public class Motorista extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the servidor is a proxy until first accessed inside an open session; id_servidor is
	 * written from this field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidor")
	private Servidor servidor;

	/**
	 * CNH number kept as a String so leading zeros are not lost.
	 */
	@Column(name = "cnh")
	private String cnh;

	/**
	 * Expiry date of the CNH, read by the CNH alert.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "datavalidade")
	private Date dataValidade;

	/**
	 * "A" active, "I" inactive: deleting a driver toggles it (MotoristaService).
	 */
	@Column(name = "status")
	private String status;

	/**
	 * Starts false, while status has no default and stays null on a new driver until set.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Motorista() {
	}

	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public Motorista(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Servidor getServidor() {
		return servidor;
	}

	public void setServidor(Servidor servidor) {
		this.servidor = servidor;
	}

	public String getCnh() {
		return cnh;
	}

	public void setCnh(String cnh) {
		this.cnh = cnh;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
