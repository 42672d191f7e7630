/*
 * Replacement for the framework's WebserviceException (the maker's framework is not available);
 * written from the project's callers, which catch it around the access-control service.
 */
package br.gov.pb.mp.framework.util.ws;

/** A call to a web service was refused or failed. Unchecked. */
public class WebserviceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WebserviceException(String message) {
		super(message);
	}
}
