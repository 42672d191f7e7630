/*
 * Maps frotas.licenciamento as a JPA entity recording one vehicle's licensing with a due date and
 * a payment date, with ids from frotas.licenciamento_id_seq. The @Where clause keeps rows whose
 * excluido is not false out of Hibernate's loads and queries, so a licensing is deleted logically
 * by setting excluido true.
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
 * Annual licensing of a vehicle: one per vehicle and due-date year (LicenciamentoService).
 */
@Table(name = "licenciamento", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.licenciamento_id_seq")
@Where(clause = "excluido='f'")
public class Licenciamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the vehicle is a proxy loaded on first access within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	@Column(name = "datavencimento")
	private Date dataVencimento;

	/**
	 * No default, so null until a payment date is set.
	 */
	@Column(name = "datapagamento")
	private Date dataPagamento;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Licenciamento() {
	}

	/**
	 * Sets only the id; all other fields keep their defaults.
	 */
	public Licenciamento(Long id) {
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

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
