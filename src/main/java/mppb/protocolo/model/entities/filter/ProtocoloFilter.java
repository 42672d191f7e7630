package mppb.protocolo.model.entities.filter;

import java.util.Date;

import mppb.protocolo.model.entities.Protocolo;

/**
 * Extends Protocolo only to carry a date range beside Protocolo's own search fields (statistics
 * by period). Queries run against Protocolo.
 */
public class ProtocoloFilter extends Protocolo {

	private static final long serialVersionUID = 1L;

	private Date dataInicial;

	private Date dataFinal;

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

	@Override
	public Class entityClass() {
		return Protocolo.class;
	}
}
