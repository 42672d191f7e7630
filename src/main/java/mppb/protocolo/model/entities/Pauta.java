/*
 * JPA entity for one row of protocolo.pauta: a session date, status flags, a finalisation date and
 * an exclusion date. It exposes two inverse one-to-many collections whose foreign keys live in
 * AgendamentoPauta and Ato, so both lists are read from those tables and load lazily.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.diariooficial.model.entities.Ato;

/**
 * Agenda of a council session: the processes scheduled on it (agendamentos) and the acts that publish
 * its minutes (atos).
 */
@Table(name = "pauta", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.pauta_id_seq")
@Name(singular = "pauta", plural = "pautas")
public class Pauta extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "data")
	private Date data;

	/**
	 * Boxed Boolean: a null column gives null here, so callers must check before unboxing. The
	 * same holds for movimentada.
	 */
	@Column(name = "ativo")
	private Boolean ativo;

	@Column(name = "movimentada")
	private Boolean movimentada;

	@Column(name = "dataFinalizacao")
	private Date dataFinalizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	/**
	 * Inverse side, mapped by AgendamentoPauta.pauta. Adding an element to this list alone stores
	 * nothing; the link is saved only through the agendamento's own pauta field. No order is
	 * declared, so element order is not guaranteed.
	 */
	@OneToMany(mappedBy = "pauta", fetch = FetchType.LAZY)
	private List<AgendamentoPauta> agendamentos;

	/**
	 * Loaded in ascending id order, so an act with a lower id comes first. Like agendamentos, this
	 * is the inverse side of Ato.pauta and is not written from here.
	 */
	@OrderBy("id")
	@OneToMany(mappedBy = "pauta", fetch = FetchType.LAZY)
	private List<Ato> atos;

	public Pauta() {
	}

	public Pauta(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getMovimentada() {
		return movimentada;
	}

	public void setMovimentada(Boolean movimentada) {
		this.movimentada = movimentada;
	}

	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	public List<AgendamentoPauta> getAgendamentos() {
		return agendamentos;
	}

	public void setAgendamentos(List<AgendamentoPauta> agendamentos) {
		this.agendamentos = agendamentos;
	}

	public List<Ato> getAtos() {
		return atos;
	}

	public void setAtos(List<Ato> atos) {
		this.atos = atos;
	}
}
