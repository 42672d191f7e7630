/*
 * Replacement for the framework's FilterConfig (the maker's framework is not available); written
 * from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * The query settings of one filter entity (AbstractEntity.config()): what PersistenceService.pesquisar
 * adds to the query by example built from that entity. On an associated object of the filter the
 * settings apply to that association. Property names are those of the entity the settings belong to.
 * <p>
 * Paging: callers only ever hand on the paged flag, never a page, so no query is cut into pages;
 * paged and resultsPerPage are kept for the callers that read them back.
 */
public class FilterConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Ordem {
		asc, desc
	}

	private final List<Criterion> restricoes = new ArrayList<Criterion>();
	private final Map<String, SearchMode> likes = new LinkedHashMap<String, SearchMode>();
	private final Map<String, Ordem> orderBy = new LinkedHashMap<String, Ordem>();
	private int maxResults;
	private boolean paged;
	private int resultsPerPage;
	private boolean merge;
	private boolean apenasNaoExcluidos;

	public void addRestriction(Criterion criterion) {
		restricoes.add(criterion);
	}

	/** property in the values; an empty collection matches nothing. */
	public void addRestrictionIn(String property, Collection<?> values) {
		restricoes.add(values.isEmpty() ? Restrictions.sqlRestriction("1=0") : Restrictions.in(property, values));
	}

	/** property in the values; no values, no restriction. */
	public void addRestrictionIn(String property, Object... values) {
		if (values != null && values.length > 0) {
			restricoes.add(Restrictions.in(property, values));
		}
	}

	/** property not in the values; no values, no restriction. */
	public void addRestrictionNotIn(String property, Object... values) {
		if (values != null && values.length > 0) {
			restricoes.add(Restrictions.not(Restrictions.in(property, values)));
		}
	}

	public void addRestrictionNull(String property) {
		restricoes.add(Restrictions.isNull(property));
	}

	public void addRestrictionNotNull(String property) {
		restricoes.add(Restrictions.isNotNull(property));
	}

	/** The collection property has no element. */
	public void addRestrictionIsEmpty(String property) {
		restricoes.add(Restrictions.isEmpty(property));
	}

	/** from <= property <= to; a null bound leaves that side open. */
	public void addRestrictionBetween(String property, Object from, Object to) {
		if (from != null) {
			restricoes.add(Restrictions.ge(property, from));
		}
		if (to != null) {
			restricoes.add(Restrictions.le(property, to));
		}
	}

	public void addRestrictionMenorOuIgualQue(String property, Object value) {
		restricoes.add(Restrictions.le(property, value));
	}

	/** property is null or later than now. */
	public void addRestrictionNullOuMaiorQue(String property) {
		restricoes.add(Restrictions.or(Restrictions.isNull(property), Restrictions.gt(property, new Date())));
	}

	/** property is null or not earlier than now. */
	public void addRestrictionNullOuMaiorOuIgualQue(String property) {
		addRestrictionNullOuMaiorOuIgualQue(property, new Date());
	}

	public void addRestrictionNullOuMaiorOuIgualQue(String property, Object value) {
		restricoes.add(Restrictions.or(Restrictions.isNull(property), Restrictions.ge(property, value)));
	}

	/**
	 * Only rows not deleted: with no dataExclusao, for the entities that record it (the others are
	 * deleted by excluido, which their @Where already hides).
	 */
	public void apenasNaoExcluidos() {
		apenasNaoExcluidos = true;
	}

	public boolean isApenasNaoExcluidos() {
		return apenasNaoExcluidos;
	}

	/** The text the filter holds in property matches as mode says, instead of being equal. */
	public void addLikeProperty(String property, SearchMode mode) {
		likes.put(property, mode);
	}

	/** Ascending order by property (a dotted path orders by a property of an association). */
	public void addOrderBy(String property) {
		addOrderBy(property, Ordem.asc);
	}

	public void addOrderBy(String property, Ordem ordem) {
		orderBy.put(property, ordem);
	}

	public boolean hasOrderBy() {
		return !orderBy.isEmpty();
	}

	/** The orders in the order they were added. */
	public Map<String, Ordem> getOrderBy() {
		return orderBy;
	}

	/** 0, the default, means no limit. */
	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public boolean isPaged() {
		return paged;
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	public int getResultsPerPage() {
		return resultsPerPage;
	}

	/** The next PersistenceService.salvar of the entity merges it into the stored row. */
	public void setMerge(boolean merge) {
		this.merge = merge;
	}

	// Read by PersistenceService.

	public boolean isMerge() {
		return merge;
	}

	public List<Criterion> getRestricoes() {
		return Collections.unmodifiableList(restricoes);
	}

	/** The Hibernate match mode of a like property, or null when the property is compared by equality. */
	public MatchMode getLikeMode(String property) {
		SearchMode mode = likes.get(property);
		return mode == null ? null : mode.matchMode;
	}
}
