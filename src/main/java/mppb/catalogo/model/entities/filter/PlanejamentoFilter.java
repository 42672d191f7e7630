/*
 * Planejamento subclass that adds a start and end date for searching plans by date range; the two
 * added date fields carry no mapping annotations.
 */
package mppb.catalogo.model.entities.filter;

import java.util.Date;

import mppb.almoxarifado.model.entities.Planejamento;

public class PlanejamentoFilter extends Planejamento {


	private static final long serialVersionUID = 1L;
	
	private Date dataPlanejamentoInicial;
	private Date dataPlanejamentoFinal;
	
	public PlanejamentoFilter() {}
	
	public PlanejamentoFilter(Long id) {
		super(id);
	}
	
	public Date getDataPlanejamentoInicial() {
		return dataPlanejamentoInicial;
	}
	public void setDataPlanejamentoInicial(Date dataPlanejamentoInicial) {
		this.dataPlanejamentoInicial = dataPlanejamentoInicial;
	}
	public Date getDataPlanejamentoFinal() {
		return dataPlanejamentoFinal;
	}
	public void setDataPlanejamentoFinal(Date dataPlanejamentoFinal) {
		this.dataPlanejamentoFinal = dataPlanejamentoFinal;
	}
	
	/**
	 * Reports Planejamento rather than this subclass, so code that asks for entityClass targets
	 * the Planejamento entity type.
	 */
	@Override
	public Class<Planejamento> entityClass() {
		return Planejamento.class;
	}

}
