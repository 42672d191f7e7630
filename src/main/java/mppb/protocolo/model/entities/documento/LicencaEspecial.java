/*
 * A Documento subtype in protocolo.licencaespecial for special leave. It keeps a main date range,
 * an earlier range, an acquisition range, an interruption date, a suspension range with its type
 * code, and a flag about a previous acquisition period. All fields are independent columns filled
 * by plain setters. Any relation among the ranges, such as start before end or suspension inside
 * the main range, is left to the code that fills them.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;

@Table(name = "licencaespecial", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "licença em caráter especial", plural = "licenças em caráter especial")
public class LicencaEspecial extends Documento {

	private static final long serialVersionUID = 1L;

	@Column(name = "datainicial")
	private Date dataInicial;

	@Column(name = "datafinal")
	private Date dataFinal;

	/**
	 * The earlier-range bounds are separate from dataInicial and dataFinal and are not updated
	 * when those change.
	 */
	@Column(name = "dataanteriorinicial")
	private Date dataAnteriorInicial;

	@Column(name = "dataanteriorfinal")
	private Date dataAnteriorFinal;

	/**
	 * The acquisition-period bounds may both be null, and neither is derived from the other dates.
	 */
	@Column(name = "dataaquisicaoinicial")
	private Date dataAquisicaoInicial;

	@Column(name = "dataaquisicaofinal")
	private Date dataAquisicaoFinal;

	@Column(name = "datainterrupcao")
	private Date dataInterrupcao;

	@Column(name = "datasuspensaoinicial")
	private Date dataSuspensaoInicial;

	@Column(name = "datasuspensaofinal")
	private Date dataSuspensaoFinal;

	@Column(name = "tiposuspensao")
	private String tipoSuspensao;
	
	/**
	 * A boxed Boolean with three states: null when never set, true and false. Unboxing a null
	 * value into a boolean throws NullPointerException.
	 */
	@Column(name = "periodoaquisitivoanterior")
	private Boolean periodoAquisitivoAnterior;

	public LicencaEspecial() {
		super();
	}

	/**
	 * Builds an id-only instance through the inherited setId; every date, the code and the flag
	 * declared here stay null.
	 */
	public LicencaEspecial(Long id) {
		setId(id);
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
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

	public Date getDataSuspensaoInicial() {
		return dataSuspensaoInicial;
	}

	public void setDataSuspensaoInicial(Date dataSuspensaoInicial) {
		this.dataSuspensaoInicial = dataSuspensaoInicial;
	}

	public Date getDataSuspensaoFinal() {
		return dataSuspensaoFinal;
	}

	public void setDataSuspensaoFinal(Date dataSuspensaoFinal) {
		this.dataSuspensaoFinal = dataSuspensaoFinal;
	}

	public String getTipoSuspensao() {
		return tipoSuspensao;
	}

	public void setTipoSuspensao(String tipoSuspensao) {
		this.tipoSuspensao = tipoSuspensao;
	}

	public Date getDataAquisicaoFinal() {
		return dataAquisicaoFinal;
	}

	public void setDataAquisicaoFinal(Date dataAquisicaoFinal) {
		this.dataAquisicaoFinal = dataAquisicaoFinal;
	}

	public Date getDataAquisicaoInicial() {
		return dataAquisicaoInicial;
	}

	public void setDataAquisicaoInicial(Date dataAquisicaoInicial) {
		this.dataAquisicaoInicial = dataAquisicaoInicial;
	}

	public Boolean getPeriodoAquisitivoAnterior() {
		return periodoAquisitivoAnterior;
	}

	public void setPeriodoAquisitivoAnterior(Boolean periodoAquisitivoAnterior) {
		this.periodoAquisitivoAnterior = periodoAquisitivoAnterior;
	}
}
