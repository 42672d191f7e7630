/*
 * Maps frotas.manutencao as a JPA entity for maintenance on one vehicle, with two dates, a process
 * number and a type code, and ids from frotas.manutencao_id_seq. The @Where clause keeps rows
 * whose excluido is not false out of Hibernate's reads. The damages it repairs are reached through
 * danos, but the link itself is stored on each Dano, so setDanos alone writes nothing to the
 * database.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;
import java.util.List;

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

import org.hibernate.annotations.Where;

/**
 * Vehicle maintenance under a process number that has a fleet budget.
 */
@Table(name = "manutencao", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.manutencao_id_seq")
@Where(clause = "excluido='f'")
public class Manutencao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy: the vehicle loads on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_veiculo")
	private Veiculo veiculo;

	@Column(name = "datamanutencao")
	private Date dataManutencao;

	/**
	 * Kept apart from dataManutencao; neither date has a default, so both are null until set.
	 */
	@Column(name = "datacadastro")
	private Date dataCadastro;

	/**
	 * Process number kept as a String, so leading zeros and separators are stored as given.
	 */
	@Column(name = "numprocesso")
	private String numProcesso;

	/**
	 * "C" corrective: saving it settles its damages (ManutencaoService).
	 */
	@Column(name = "tipo")
	private String tipo;

	/**
	 * Damages repaired by this maintenance; Dano.manutencao owns the link.
	 */
	@OneToMany(mappedBy = "manutencao", fetch = FetchType.LAZY)
	private List<Dano> danos;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Manutencao() {
	}

	public Manutencao(Long id) {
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

	public Date getDataManutencao() {
		return dataManutencao;
	}

	public void setDataManutencao(Date dataManutencao) {
		this.dataManutencao = dataManutencao;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public String getNumProcesso() {
		return numProcesso;
	}

	public void setNumProcesso(String numProcesso) {
		this.numProcesso = numProcesso;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public List<Dano> getDanos() {
		return danos;
	}

	public void setDanos(List<Dano> danos) {
		this.danos = danos;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
