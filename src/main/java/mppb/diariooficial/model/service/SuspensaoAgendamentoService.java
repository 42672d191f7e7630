/*
 * Applies and undoes a suspension period on an Agendamento as an act's effect, handling the start
 * and end dates as a pair. Efetivar copies the agendamento's current period onto the effect before
 * replacing it. Cancelar restores both dates from that copy and then clears it.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class SuspensaoAgendamentoService extends AbstractEfeitoService<SuspensaoAgendamento> {

	@Autowired
	private AgendamentoService agendamentoService;

	/**
	 * Ao efetivar, é necessário apenas mudar o estado do agendamento que se refere a este efeito.
	 * 
	 * @param efeito
	 */
	@Override
	public void efetivar(SuspensaoAgendamento efeito) {
		Agendamento agendamento = efeito.getAgendamento();

		if (agendamento == null) {
			throw new BusinessRuleException(
			        "Agendamento relativo à suspensão não pode ser encontrado.");
		}

		// Both previous dates are kept even when null, so an agendamento that was never suspended
		// returns to having no period on cancel.
		efeito.setDataSuspensaoInicialAnterior(agendamento.getDataSuspensaoInicial());
		efeito.setDataSuspensaoFinalAnterior(agendamento.getDataSuspensaoFinal());
		agendamento.setDataSuspensaoInicial(efeito.getDataSuspensaoInicial());
		agendamento.setDataSuspensaoFinal(efeito.getDataSuspensaoFinal());

		super.salvar(efeito);
		agendamentoService.salvar(agendamento);

	}

	@Override
	public void cancelar(SuspensaoAgendamento efeito) {
		Agendamento agendamento = efeito.getAgendamento();
		if (agendamento == null) {
			throw new BusinessRuleException(
			        "Agendamento relativo à suspensão não pode ser encontrado.");
		}
		// Relies on the values stored by efetivar. Because they are cleared afterwards, a second
		// cancel without a new efetivar sets both dates to null.
		agendamento.setDataSuspensaoInicial(efeito.getDataSuspensaoInicialAnterior());
		agendamento.setDataSuspensaoFinal(efeito.getDataSuspensaoFinalAnterior());
		efeito.setDataSuspensaoInicialAnterior(null);
		efeito.setDataSuspensaoFinalAnterior(null);

		super.salvar(efeito);
		agendamentoService.salvar(agendamento);
	}

	@Override
	public Class entityClass() {
		return SuspensaoAgendamento.class;
	}

}
