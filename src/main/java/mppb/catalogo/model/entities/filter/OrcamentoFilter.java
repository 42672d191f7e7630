/*
 * Orcamento subclass that adds a start and end date for searching budgets by date range, while
 * still reporting Orcamento as its entity class.
 */
package mppb.catalogo.model.entities.filter;

import java.util.Date;

import mppb.pesquisamercado.model.entities.Orcamento;

public class OrcamentoFilter extends Orcamento{

	private Date dataOrcamentoInicial;
	private Date dataOrcamentoFinal;


	public OrcamentoFilter() {}

	public OrcamentoFilter(Long id) {
		super(id);
	}
		
	public Date getDataOrcamentoInicial() {
		return dataOrcamentoInicial;
	}

	public void setDataOrcamentoInicial(Date dataOrcamentoInicial) {
		this.dataOrcamentoInicial = dataOrcamentoInicial;
	}

	public Date getDataOrcamentoFinal() {
		return dataOrcamentoFinal;
	}

	public void setDataOrcamentoFinal(Date dataOrcamentoFinal) {
		this.dataOrcamentoFinal = dataOrcamentoFinal;
	}

	/**
	 * Returns the parent class, not OrcamentoFilter, so callers of entityClass work with the
	 * Orcamento entity type.
	 */
	@Override
	public Class entityClass() {
		
		return (Class<Orcamento>) Orcamento.class;
	}

}
