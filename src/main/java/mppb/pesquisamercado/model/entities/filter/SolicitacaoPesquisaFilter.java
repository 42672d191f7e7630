/*
 * Subclass of SolicitacaoPesquisa that adds a start date and an end date for the request date, so
 * one object can carry both entity fields and a date range as a search example. entityClass
 * returns SolicitacaoPesquisa.class, not this subclass.
 */
package mppb.pesquisamercado.model.entities.filter;

import java.util.Date;

import mppb.pesquisamercado.model.entities.SolicitacaoPesquisa;

public class SolicitacaoPesquisaFilter extends SolicitacaoPesquisa {
	
	/**
	 * Plain fields with no JPA mapping in this class.
	 */
	private Date dataSolicitacaoInicial;
	
	private Date dataSolicitacaoFinal;

	@Override
	public Class entityClass() {
		return SolicitacaoPesquisa.class;
	}

	public Date getDataSolicitacaoInicial() {
		return dataSolicitacaoInicial;
	}

	public void setDataSolicitacaoInicial(Date dataSolicitacaoInicial) {
		this.dataSolicitacaoInicial = dataSolicitacaoInicial;
	}

	public Date getDataSolicitacaoFinal() {
		return dataSolicitacaoFinal;
	}

	public void setDataSolicitacaoFinal(Date dataSolicitacaoFinal) {
		this.dataSolicitacaoFinal = dataSolicitacaoFinal;
	}

}
