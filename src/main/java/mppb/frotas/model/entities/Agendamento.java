/*
 * Maps frotas.agendamento, a fleet trip request, under the entity name AgendamentoFrotas, which
 * JPQL must use. It records the request and trip dates, status, origin and destination, and
 * headcount. It also links the requesting Servidor, the passenger Pessoa and the Orgao, all three
 * loaded lazily, plus its ordered list of Trajeto legs. Logical deletion works through excluido
 * and the class-level @Where excluido='f'. Ids come from agendamento_id_seq.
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
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Trip booking of the fleet. Its entity name differs from the diário oficial's Agendamento.
 */
@Table(name = "agendamento", schema = "frotas")
@Entity(name = "AgendamentoFrotas")
@SequenceGenerator(name = "sequence", sequenceName = "frotas.agendamento_id_seq")
@Where(clause = "excluido='f'")
public class Agendamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Both dates are java.util.Date, a mutable object. The getters hand out the stored instance
	 * itself, so changing that object changes the entity.
	 */
	@Column(name = "datasolicitacao")
	private Date dataSolicitacao;

	@Column(name = "dataviagem")
	private Date dataViagem;

	/**
	 * "E" waiting, "C" confirmed (served), "N" cancelled.
	 */
	@Column(name = "status")
	private String status;

	@Column(name = "tipo")
	private String tipo;

	@Column(name = "origem")
	private String origem;

	@Column(name = "destino")
	private String destino;

	/**
	 * Number of people, compared with the vehicle capacity.
	 */
	@Column(name = "quantidade")
	private Integer quantidade;

	/**
	 * Vehicle stays at the requester's disposal between the legs.
	 */
	@Column(name = "adisposicao")
	private Boolean aDisposicao;

	/**
	 * Free text with no link to status in this class; nothing here requires it when status is "N".
	 */
	@Column(name = "motivocancelamento")
	private String motivoCancelamento;

	/**
	 * Lazy: the Servidor is fetched on first access, which needs an open session. The same holds
	 * for passageiro and orgao below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_solicitante")
	private Servidor solicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_passageiro")
	private Pessoa passageiro;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	/**
	 * Legs, outbound first. Trajeto.agendamento owns id_agendamento; saving the booking saves its
	 * legs.
	 */
	@OneToMany(mappedBy = "agendamento", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@OrderBy("dataSaida")
	private List<Trajeto> trajetos;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Agendamento() {
	}

	public Agendamento(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public Date getDataViagem() {
		return dataViagem;
	}

	public void setDataViagem(Date dataViagem) {
		this.dataViagem = dataViagem;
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

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Returns null when the value was never set, so callers that read it as a boolean must check
	 * for null before unboxing.
	 */
	public Boolean getaDisposicao() {
		return aDisposicao;
	}

	public void setaDisposicao(Boolean aDisposicao) {
		this.aDisposicao = aDisposicao;
	}

	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public Servidor getSolicitante() {
		return solicitante;
	}

	public void setSolicitante(Servidor solicitante) {
		this.solicitante = solicitante;
	}

	public Pessoa getPassageiro() {
		return passageiro;
	}

	public void setPassageiro(Pessoa passageiro) {
		this.passageiro = passageiro;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public List<Trajeto> getTrajetos() {
		return trajetos;
	}

	/**
	 * Replacing the list does not link the legs. This is the inverse side, so each Trajeto must
	 * have its agendamento set to this booking, or id_agendamento stays empty when the cascade
	 * saves it. No REMOVE cascade or orphan removal is declared, so legs dropped from the list are
	 * not deleted.
	 */
	public void setTrajetos(List<Trajeto> trajetos) {
		this.trajetos = trajetos;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
