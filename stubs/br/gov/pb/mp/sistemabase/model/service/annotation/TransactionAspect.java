/*
 * Part of the replacement framework (the maker's is not available): it gives @Transaction its
 * effect. Found by the component scan of br.gov.pb.mp; needs <aop:aspectj-autoproxy/>.
 */
package br.gov.pb.mp.sistemabase.model.service.annotation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/** Runs each @Transaction method in a transaction of the context's transaction manager. */
@Aspect
@Component
public class TransactionAspect {

	@Autowired
	private PlatformTransactionManager transactionManager;

	@Around("@annotation(br.gov.pb.mp.sistemabase.model.service.annotation.Transaction)")
	public Object emTransacao(ProceedingJoinPoint metodo) throws Throwable {
		TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
		Object resultado;
		try {
			resultado = metodo.proceed();
		} catch (Throwable e) {
			if (!status.isCompleted()) {
				transactionManager.rollback(status);
			}
			throw e;
		}
		transactionManager.commit(status);
		return resultado;
	}
}
