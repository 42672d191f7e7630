/*
 * Search criteria for people. The class extends Pessoa so its inherited fields can carry filter
 * values, and adds valorSonegacao, the period dataInicial to dataFinal, and orgaoAtual.
 */
package mppb.protocolo.model.entities.filter;

import java.util.Date;

import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;

public class PessoaFilter extends Pessoa {
	private static final long serialVersionUID = 1L;


	private Double valorSonegacao;
	
	/**
	 * dataInicial and dataFinal bound a period, and nothing here checks their order or requires
	 * both.
	 */
	private Date dataInicial;
	
	private Orgao orgaoAtual;
	
	private Date dataFinal;
	
	public Double getValorSonegacao() {
		return valorSonegacao;
	}

	public void setValorSonegacao(Double valorSonegacao) {
		this.valorSonegacao = valorSonegacao;
	}
	
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataIncial) {
		this.dataInicial = dataIncial;
	}


	public Orgao getOrgaoAtual() {
		return orgaoAtual;
	}


	public void setOrgaoAtual(Orgao orgaoAtual) {
		this.orgaoAtual = orgaoAtual;
	}
	
}
