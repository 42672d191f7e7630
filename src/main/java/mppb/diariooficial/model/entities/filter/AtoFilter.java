/*
 * Extends Ato with an initial and a final date, kept only in this object and exposed through plain
 * getters and setters, so an Ato value can also carry a date range.
 */
package mppb.diariooficial.model.entities.filter;

import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

import java.util.Date;

import mppb.diariooficial.model.entities.Ato;

public class AtoFilter extends Ato {

	private static final long serialVersionUID = 1L;

	/**
	 * Either bound may stay null, and nothing here checks that dataInicial comes before dataFinal.
	 */
	private Date dataInicial;
	private Date dataFinal;

	@Ignore
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Ignore
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

}
