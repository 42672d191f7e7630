package br.gov.pb.mp.sistemabase.model.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the maker's framework class
 * br.gov.pb.mp.sistemabase.model.entities.WeakLogonImpl (absent): a plain ILogon that carries
 * the signed-in user and the services (functionality keys) it may use.
 */
public class WeakLogonImpl implements ILogon, Serializable {

	private static final long serialVersionUID = 1L;

	private Usuario usuarioLogado;
	private Object usuarioPersistente;
	private final List<String> servicos = new ArrayList<String>();

	@Override
	public Usuario getUsuarioLogado() {
		return usuarioLogado;
	}

	public void setUsuarioLogado(Usuario usuarioLogado) {
		this.usuarioLogado = usuarioLogado;
	}

	@Override
	public Object getUsuarioPersistente() {
		return usuarioPersistente;
	}

	@Override
	public void setUsuarioPersistente(Object usuarioPersistente) {
		this.usuarioPersistente = usuarioPersistente;
	}

	/** The services of this logon; the live list, to which callers add. */
	public List<String> getServicos() {
		return servicos;
	}
}
