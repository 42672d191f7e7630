package br.gov.pb.mp.sistemabase.model.entities;

import java.io.Serializable;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.sistemabase.model.entities.Usuario
 * (absent): the credentials handed to the sign-in service (IControleAcesso). Not persisted.
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;
	private String password;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
