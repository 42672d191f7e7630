/*
 * A Documento subtype for vacation records in protocolo.ferias, keyed by id_documento on the
 * Documento row. It holds an exercício and a período as text, a main date range, an interruption
 * date, a pair of earlier-range dates, and a suspension range with a type code described by the
 * two constants. Each setter stores its argument as given, so the order of dates and the
 * consistency between ranges are left to callers.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;

@Table(name = "ferias", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "ferias", plural = "ferias")
public class Ferias extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the codes for tipoSuspensao and should be compared with equals. The field itself
	 * accepts any String or null.
	 */
	public static final String TIPO_SUSPENSAO_PARCIAL = "P";
	public static final String TIPO_SUSPENSAO_INTEGRAL = "I";

	/**
	 * Stored as text rather than as a number, so the value is kept exactly as entered.
	 */
	@Column(name = "exercicio")
	private String exercicio;

	@Column(name = "dataInicial")
	private Date dataInicial;

	@Column(name = "periodo")
	private String periodo;

	@Column(name = "dataFinal")
	private Date dataFinal;
	
	@Column(name = "datainterrupcao")
	private Date dataInterrupcao;
	
	/**
	 * Separate from dataInicial and dataFinal. Nothing here copies the current range into these
	 * fields when it changes.
	 */
	@Column(name = "dataAnteriorInicial")
	private Date dataAnteriorInicial;

	@Column(name = "dataAnteriorFinal")
	private Date dataAnteriorFinal;
	
	/**
	 * The suspension bounds are independent of tipoSuspensao: nothing checks that a range exists
	 * when a type is set, or the reverse.
	 */
	@Column(name = "datasuspensaoinicial")
	private Date dataSuspensaoInicial;
	
	@Column(name = "datasuspensaofinal")
	private Date dataSuspensaoFinal;
	
	@Column(name = "tiposuspensao")
	private String tipoSuspensao;
	
	public Ferias() {
		super();
	}
	
	/**
	 * Builds an id-only instance through the inherited setId, with every date declared here left
	 * null.
	 */
	public Ferias(Long id) {
		setId(id);
	}

	public String getExercicio() {
		return exercicio;
	}

	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Date getDataAnteriorInicial() {
		return dataAnteriorInicial;
	}

	public void setDataAnteriorInicial(Date dataAnteriorInicial) {
		this.dataAnteriorInicial = dataAnteriorInicial;
	}

	public Date getDataAnteriorFinal() {
		return dataAnteriorFinal;
	}

	public void setDataAnteriorFinal(Date dataAnteriorFinal) {
		this.dataAnteriorFinal = dataAnteriorFinal;
	}

	public Date getDataInterrupcao() {
		return dataInterrupcao;
	}

	public void setDataInterrupcao(Date dataInterrupcao) {
		this.dataInterrupcao = dataInterrupcao;
	}

	public Date getDataSuspensaoFinal() {
		return dataSuspensaoFinal;
	}

	public void setDataSuspensaoFinal(Date dataSuspensaoFinal) {
		this.dataSuspensaoFinal = dataSuspensaoFinal;
	}

	public Date getDataSuspensaoInicial() {
		return dataSuspensaoInicial;
	}

	public void setDataSuspensaoInicial(Date dataSuspensaoInicial) {
		this.dataSuspensaoInicial = dataSuspensaoInicial;
	}

	public String getTipoSuspensao() {
		return tipoSuspensao;
	}

	public void setTipoSuspensao(String tipoSuspensao) {
		this.tipoSuspensao = tipoSuspensao;
	}

}
