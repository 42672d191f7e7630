package br.gov.pb.mp.sistemabase.model.service;

import br.gov.pb.mp.framework.util.ws.WebserviceException;
import br.gov.pb.mp.sistemabase.model.entities.ILogon;
import br.gov.pb.mp.sistemabase.model.entities.Usuario;

/**
 * Replacement for the maker's framework interface
 * br.gov.pb.mp.sistemabase.model.service.IControleAcesso (absent): the access-control (sign-in)
 * web service. Here it is implemented by the stand-in ControleAcessoService.
 */
public interface IControleAcesso {

	/** Checks the login and password; WebserviceException when they are wrong. */
	void autenticar(Usuario usuario) throws WebserviceException;

	/** The logon of the user in the system with that sigla; WebserviceException when it has no access there. */
	ILogon autorizar(Usuario usuario, String sistemaSigla) throws WebserviceException;

	/**
	 * The logon of the user who holds the token, in the system with that sigla: null for an
	 * unknown token, WebserviceException when that user has no access there. The user's login
	 * is written into usuario.
	 */
	ILogon consultaAutorizacao(String token, String sistemaSigla, Usuario usuario) throws WebserviceException;
}
