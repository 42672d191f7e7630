/*
 * Replacement for the framework's PersistenceException (the maker's framework is not available);
 * written from the project's callers, which only name it in throws clauses.
 */
package br.gov.pb.mp.framework.persistence.exception;

/** A failure of the persistence layer. Unchecked, so a throws clause obliges no caller. */
public class PersistenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
