/*
 * Replacement for the framework's ValidationException (the maker's framework is not available);
 * written from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.exception;

/** An input value is invalid; the message is a key ("error.cpf.invalido") or literal text. */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
