/*
 * Replacement for the framework's IEntidadeRastreavel (the maker's framework is not available);
 * written from the project's implementors.
 */
package br.gov.pb.mp.framework.persistence.entities;

/**
 * An entity that records who registered, updated and excluded it (U is the user type). The caller
 * sets them; a row inserted with no registration date or user gets both (RastreavelInterceptor).
 */
public interface IEntidadeRastreavel<U> {

	U getUsuarioRegistro();

	void setUsuarioRegistro(U usuario);

	U getUsuarioAtualizacao();

	void setUsuarioAtualizacao(U usuario);

	U getUsuarioExclusao();

	void setUsuarioExclusao(U usuario);
}
