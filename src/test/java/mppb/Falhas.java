package mppb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

/** The mistakes a job refuses, checked by the message it gives. */
public final class Falhas {

	private Falhas() {
	}

	/** The action is refused with a BusinessRuleException of that message. */
	public static void falha(Runnable acao, String mensagem) {
		try {
			acao.run();
			fail("esperava: " + mensagem);
		} catch (BusinessRuleException e) {
			assertEquals(mensagem, e.getMessage());
		}
	}

	/** The action fails with an unchecked exception of that message. */
	public static void esperaErro(String mensagem, Runnable acao) {
		try {
			acao.run();
			fail("esperava: " + mensagem);
		} catch (RuntimeException e) {
			assertEquals(mensagem, e.getMessage());
		}
	}
}
