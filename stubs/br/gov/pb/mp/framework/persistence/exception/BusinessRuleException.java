/*
 * Replacement for the framework's BusinessRuleException (the maker's framework is not available);
 * written from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.exception;

/**
 * A business rule was broken; the message is shown to the user. It is literal text or a message
 * key such as "error.not.unique" (the key is the message; its arguments name what was duplicated).
 */
public class BusinessRuleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessRuleException(String message) {
		super(message);
	}

	public BusinessRuleException(String key, Object[] args) {
		super(key);
	}
}
