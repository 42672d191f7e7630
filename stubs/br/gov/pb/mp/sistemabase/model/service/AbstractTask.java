package br.gov.pb.mp.sistemabase.model.service;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.sistemabase.model.service.AbstractTask
 * (absent): a one-shot task run by a java.util.Timer. agendar() runs it as soon as possible,
 * agendar(Date) at that time (at once if the time has passed); run() and cancel() are
 * TimerTask's. A task may be scheduled once. Scheduled inside a transaction, it reaches the timer
 * only after that transaction commits, and never when it rolls back: the task reads on its own
 * connection what the transaction wrote.
 *
 * All tasks share one daemon timer thread. Each run goes through a guard, so an exception thrown
 * by one task is printed and does not stop the timer for the others.
 */
public abstract class AbstractTask extends TimerTask {

	private static final Timer TIMER = new Timer("AbstractTask", true);

	private TimerTask agendada;

	public void agendar() {
		agendar(new Date());
	}

	public synchronized void agendar(Date quando) {
		if (agendada != null) {
			throw new IllegalStateException("Tarefa já agendada");
		}
		agendada = new TimerTask() {
			@Override
			public void run() {
				try {
					AbstractTask.this.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		};
		if (!TransactionSynchronizationManager.isSynchronizationActive()) {
			TIMER.schedule(agendada, quando);
			return;
		}
		final TimerTask tarefa = agendada;
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
			@Override
			public void afterCommit() {
				TIMER.schedule(tarefa, quando);
			}
		});
	}

	/** Cancels the task: a scheduled run that has not started will not happen. */
	@Override
	public synchronized boolean cancel() {
		boolean cancelada = super.cancel();
		if (agendada != null) {
			cancelada = agendada.cancel() || cancelada;
		}
		return cancelada;
	}
}
