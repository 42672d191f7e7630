/*
 * Replacement for the framework's @Name (the maker's framework is not available); written from the
 * project's entities.
 */
package br.gov.pb.mp.sistemabase.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The human-readable name of an entity, singular and plural. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Name {

	String singular();

	String plural();
}
