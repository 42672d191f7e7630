/*
 * Replacement for the framework's IEntidadeExcluivelLogicamente (the maker's framework is not
 * available); written from the project's implementors.
 */
package br.gov.pb.mp.framework.persistence.entities;

/**
 * An entity deleted by setting excluido (its mapping hides such rows with @Where).
 * PersistenceService.excluir sets the flag instead of removing the row.
 */
public interface IEntidadeExcluivelLogicamente {

	Boolean getExcluido();

	void setExcluido(Boolean excluido);
}
