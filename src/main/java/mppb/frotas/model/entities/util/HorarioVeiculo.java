package mppb.frotas.model.entities.util;

import java.util.Date;

import mppb.frotas.model.entities.Veiculo;

/**
 * A free interval of a vehicle, from dataInicio to dataFim (VeiculoService). disposicao marks a gap
 * that lies before a leg whose booking keeps the vehicle at disposal; such gaps are dropped.
 */
public class HorarioVeiculo {

	private Veiculo veiculo;
	private Date dataInicio;
	private Date dataFim;
	private Boolean disposicao = false;

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public Boolean getDisposicao() {
		return disposicao;
	}

	public void setDisposicao(Boolean disposicao) {
		this.disposicao = disposicao;
	}
}
