/*
 * Persists one scheduling movement of a protocol on a Pauta as a joined subclass of
 * ProtocoloMovimento, its row keyed by id_protocolomovimento and left out of Hibernate loads and
 * queries unless its excluido column is 'f'. Each record holds the pauta, a one-letter type code,
 * an optional link to another AgendamentoPauta and a decision Movimento, plus a selection flag
 * kept only in memory.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.taxonomia.model.entities.Movimento;

import org.hibernate.annotations.Where;

@Table(name = "agendamentopauta", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "agendamento em pauta", plural = "agendamentos em pauta")
public class AgendamentoPauta extends ProtocoloMovimento{
	
	private static final long serialVersionUID = 4853369508341045888L;
	
	/**
	 * Codes for tipoAgendamento; setTipoAgendamento stores any string it gets, so nothing here
	 * limits the column to these two values.
	 */
	public static final String TIPO_AGENDAMENTO_PAUTA_INCLUSAO = "I";
	public static final String TIPO_AGENDAMENTO_PAUTA_EXCLUSAO = "R";

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_pauta")
	private Pauta pauta;
	
	@Column(name="tipo_agendamento")
	private String tipoAgendamento;
	
	/**
	 * Self-reference through id_agendamentopauta to another row of this same entity; it is loaded
	 * lazily like the other associations, so reading it after the Hibernate session has closed can
	 * fail.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_agendamentopauta")
	private AgendamentoPauta agendamentoPauta;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_movimentodecisao")
	private Movimento movimentoDecisao;
	
	/**
	 * Not persisted, so every instance loaded from the database starts with false.
	 */
	@Transient
	private boolean selecionado;
		
	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Pauta getPauta() {
		return pauta;
	}

	public void setPauta(Pauta pauta) {
		this.pauta = pauta;
	}

	public String getTipoAgendamento() {
		return tipoAgendamento;
	}

	public void setTipoAgendamento(String tipoAgendamento) {
		this.tipoAgendamento = tipoAgendamento;
	}
	
	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public AgendamentoPauta getAgendamentoPauta() {
		return agendamentoPauta;
	}

	public void setAgendamentoPauta(AgendamentoPauta agendamentoPauta) {
		this.agendamentoPauta = agendamentoPauta;
	}

	public Movimento getMovimentoDecisao() {
		return movimentoDecisao;
	}

	public void setMovimentoDecisao(Movimento movimentoDecisao) {
		this.movimentoDecisao = movimentoDecisao;
	}
	
}
