/*
 * Replacement for the framework's @Ignore (the maker's framework is not available); written from
 * the project's callers.
 */
package br.gov.pb.mp.framework.persistence.hibernate.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a getter whose property the query by example (PersistenceService.pesquisar) skips. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Ignore {
}
