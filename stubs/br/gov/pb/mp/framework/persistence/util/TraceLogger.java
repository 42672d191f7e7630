/*
 * Replacement for the framework's TraceLogger (the maker's framework is not available); written
 * from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.util;

import org.apache.log4j.Logger;

/** The trace log of one category (log4j). */
public class TraceLogger {

	private final Logger logger;

	public TraceLogger(Class<?> categoria) {
		this.logger = Logger.getLogger(categoria);
	}
}
