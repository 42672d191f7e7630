/*
 * Applies and undoes an interruption date on an Agendamento as an act's effect. Efetivar stores
 * the agendamento's current interruption date on the effect before overwriting it. Cancelar puts
 * that stored date back and clears it, so cancelling depends on an earlier efetivar.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class InterrupcaoAgendamentoService extends AbstractEfeitoService<InterrupcaoAgendamento> {

	@Autowired
	private AgendamentoService agendamentoService;

	/**
	 * Ao efetivar, é necessário apenas mudar o estado do agendamento que se refere a este efeito.
	 * 
	 * @param efeito
	 */
	@Override
	public void efetivar(InterrupcaoAgendamento efeito) {
		Agendamento agendamento = efeito.getAgendamento();

		if (agendamento == null) {
			throw new BusinessRuleException(
			        "Agendamento relativo à interrupção não pode ser encontrado.");
		}

		//guarda a data anterior para permitir o cancelamento
		efeito.setDataAnterior(agendamento.getDataInterrupcao());
		agendamento.setDataInterrupcao(efeito.getDataInterrupcao());

		// The effect is saved first, so the previous date is kept with it, and then the
		// agendamento. An agendamento with no earlier interruption stores null and gets null back
		// on cancel.
		super.salvar(efeito);

		agendamentoService.salvar(agendamento);

	}

	@Override
	public void cancelar(InterrupcaoAgendamento efeito) {
		Agendamento agendamento = efeito.getAgendamento();

		if (agendamento == null) {
			throw new BusinessRuleException(
			        "Agendamento relativo à interrupção não pode ser encontrado.");
		}

		agendamento.setDataInterrupcao(efeito.getDataAnterior());
		efeito.setDataAnterior(null);

		super.salvar(efeito);

		agendamentoService.salvar(agendamento);
	}

	@Override
	public Class entityClass() {
		return InterrupcaoAgendamento.class;
	}

}
