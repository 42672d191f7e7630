/*
 * Carries the Pesquisa fields plus a creation-date range as a search criterion object. The two
 * extra dates carry no mapping annotations, and the class adds no mapping of its own.
 */
package mppb.pesquisamercado.model.entities.filter;

import java.util.Date;

import mppb.pesquisamercado.model.entities.Pesquisa;

/**
 * Adds a dataCriacao range to the Pesquisa fields for searches. Queries target Pesquisa.
 */
public class PesquisaFilter extends Pesquisa {

	private static final long serialVersionUID = 1L;

	private Date dataCriacaoInicial;
	private Date dataCriacaoFinal;

	public PesquisaFilter() {}

	public PesquisaFilter(Long id) {
		super(id);
	}

	public Date getDataCriacaoInicial() {
		return dataCriacaoInicial;
	}

	public void setDataCriacaoInicial(Date dataCriacaoInicial) {
		this.dataCriacaoInicial = dataCriacaoInicial;
	}

	public Date getDataCriacaoFinal() {
		return dataCriacaoFinal;
	}

	public void setDataCriacaoFinal(Date dataCriacaoFinal) {
		this.dataCriacaoFinal = dataCriacaoFinal;
	}

	/**
	 * Returns Pesquisa.class rather than this subclass, so code that asks the filter for its
	 * entity class gets the mapped type.
	 */
	@Override
	public Class entityClass() {
		return Pesquisa.class;
	}
}
