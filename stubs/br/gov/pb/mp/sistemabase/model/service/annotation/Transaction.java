/*
 * Replacement for the framework's @Transaction (the maker's framework is not available); written
 * from the project's facades.
 */
package br.gov.pb.mp.sistemabase.model.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated method runs in one transaction: it joins the one in progress or begins one, which
 * commits when the method returns and rolls back when it throws (TransactionAspect does this on the
 * Spring proxy of the bean, so private methods and calls from within the bean are not wrapped).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transaction {
}
