/*
 * Replacement for the framework's SystemException (the maker's framework is not available);
 * written from the project's callers.
 */
package br.gov.pb.mp.framework.util.exception;

/** A technical failure, rethrown unchecked. */
public class SystemException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SystemException(String message) {
		super(message);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
