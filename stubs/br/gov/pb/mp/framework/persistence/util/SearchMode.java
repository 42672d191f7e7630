/*
 * Replacement for the framework's SearchMode (the maker's framework is not available); written
 * from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.util;

import org.hibernate.criterion.MatchMode;

/** How FilterConfig.addLikeProperty matches a text property, always ignoring case. */
public enum SearchMode {

	/** The value anywhere in the text ("papel" finds "Papel A4"). */
	ANYWHERE_IGNORE_CASE(MatchMode.ANYWHERE),
	/** The whole text equals the value. */
	EXACT_IGNORE_CASE(MatchMode.EXACT);

	final MatchMode matchMode;

	SearchMode(MatchMode matchMode) {
		this.matchMode = matchMode;
	}
}
