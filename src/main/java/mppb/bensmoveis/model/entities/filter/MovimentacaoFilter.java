/*
 * Search filter for movements: it adds a start and an end movement date to the Movimentacao
 * fields, so one object can carry a date range into the movement query.
 */
package mppb.bensmoveis.model.entities.filter;

import java.util.Date;

import mppb.bensmoveis.model.entities.Movimentacao;

public class MovimentacaoFilter extends Movimentacao {
	
	private static final long serialVersionUID = 8673603887583209066L;
	
	/**
	 * These names match the "dataMovimentacaoInicial" and "dataMovimentacaoFinal" paths that
	 * MovimentacaoBensMoveisService.pesquisar registers. Either one may stay null.
	 */
	private Date dataMovimentacaoInicial;
	private Date dataMovimentacaoFinal;
	
	// *** CONSTRUTOR *** 
		public MovimentacaoFilter() {
			
		}
		
		public MovimentacaoFilter(Long id) {
			super(id);
		}

		// *** ACESSSORES ***
		public Date getDataMovimentacaoInicial() {
			return dataMovimentacaoInicial;
		}

		public void setDataMovimentacaoInicial(Date dataMovimentacaoInicial) {
			this.dataMovimentacaoInicial = dataMovimentacaoInicial;
		}

		public Date getDataMovimentacaoFinal() {
			return dataMovimentacaoFinal;
		}

		public void setDataMovimentacaoFinal(Date dataMovimentacaoFinal) {
			this.dataMovimentacaoFinal = dataMovimentacaoFinal;
		}
		
		/**
		 * Reports Movimentacao as the entity class, not this subclass.
		 */
		@Override
		public Class entityClass() {
			return Movimentacao.class;
		}
}
