/*
 * Carries a Trajeto search: the inherited leg fields plus the two ends of a date window.
 * entityClass names Trajeto, since this subclass is not mapped itself.
 */
package mppb.frotas.model.entities.filter;

import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

import java.util.Date;

import mppb.frotas.model.entities.Trajeto;

/**
 * Search filter for Trajeto: the window of the "frotas.pesquisa.trajetos" and vehicle-availability
 * queries (parameters dataInicial, dataFinal).
 */
public class TrajetoFilter extends Trajeto {

	private static final long serialVersionUID = 1L;

	/**
	 * Either end may be null. Nothing here checks that dataInicial comes before dataFinal.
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

	/**
	 * Returns Trajeto.class, not the filter's own class.
	 */
	@Override
	public Class entityClass() {
		return Trajeto.class;
	}
}
