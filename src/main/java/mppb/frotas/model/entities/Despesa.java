/*
 * Maps frotas.despesa as a JPA entity holding a dated, described amount spent on one vehicle, with
 * ids from frotas.despesa_id_seq. The @Where clause keeps rows whose excluido is not false out of
 * Hibernate's loads and queries, so setting excluido to true removes an expense from later reads
 * while keeping its row.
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
 * Expense of a vehicle.
 */
@Table(name = "despesa", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.despesa_id_seq")
@Where(clause = "excluido='f'")
public class Despesa extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the vehicle is a proxy until first accessed, which must happen while the session is
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	@Column(name = "descricao")
	private String descricao;

	@Column(name = "data")
	private Date data;

	/**
	 * Amount as a Double with no default; a new expense holds null here until set.
	 */
	@Column(name = "valor")
	private Double valor;

	/**
	 * False by default so a new expense is visible; null would also fail the 'f' filter.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Despesa() {
	}

	public Despesa(Long id) {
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
