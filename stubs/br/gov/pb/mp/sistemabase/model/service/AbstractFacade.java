/*
 * Replacement for the framework's AbstractFacade (the maker's framework is not available); written
 * from the project's facades.
 */
package br.gov.pb.mp.sistemabase.model.service;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.log4j.Logger;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

/**
 * Base of the facades: the permission check and the trace of manual transactions.
 * <p>
 * Permissions are the keys ("frotas.abastecimento.escrita") of the functionalities (Funcionalidade
 * servico) that the sign-in grants: LoginHelper.login gathers them in the ILogon's servicos. Whoever
 * signs the user in on a thread hands them over with setPermissoes; verificaPermissao then checks
 * the keys against them.
 */
public abstract class AbstractFacade implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<Collection<String>> PERMISSOES = new ThreadLocal<Collection<String>>();

	/** The permission keys granted to the user signed in on this thread (null: none). */
	public static void setPermissoes(Collection<String> permissoes) {
		PERMISSOES.set(permissoes == null ? null : new HashSet<String>(permissoes));
	}

	/** Throws BusinessRuleException unless the user of this thread holds every key. */
	protected void verificaPermissao(String... permissions) {
		Collection<String> concedidas = PERMISSOES.get() == null ? Collections.<String>emptySet() : PERMISSOES.get();
		for (String permissao : permissions) {
			if (!concedidas.contains(permissao)) {
				throw new BusinessRuleException("Usuário sem permissão: " + permissao);
			}
		}
	}

	protected void logAbrir() {
		Logger.getLogger(getClass()).debug("transação aberta");
	}

	protected void logCommit() {
		Logger.getLogger(getClass()).debug("transação confirmada");
	}

	protected void logRollback() {
		Logger.getLogger(getClass()).debug("transação desfeita");
	}
}
