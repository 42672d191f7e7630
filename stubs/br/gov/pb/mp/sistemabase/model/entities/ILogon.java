package br.gov.pb.mp.sistemabase.model.entities;

/**
 * Replacement for the maker's framework interface br.gov.pb.mp.sistemabase.model.entities.ILogon
 * (absent): the result of a sign-in, the signed-in user plus the program's own user record.
 */
public interface ILogon {

	Usuario getUsuarioLogado();

	/** The program's user record of the signed-in login (a mppb.autorizacao...Usuario). */
	Object getUsuarioPersistente();

	void setUsuarioPersistente(Object usuarioPersistente);
}
