/*
 * Replacement for the framework's HibernateManager (the maker's framework is not available). The
 * project only names its class, as the logger category of a TraceLogger.
 */
package br.gov.pb.mp.framework.persistence.hibernate.manager;

/** Names the logger category of the persistence trace. */
public class HibernateManager {
}
