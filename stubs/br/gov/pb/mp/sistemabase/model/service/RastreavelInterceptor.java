/*
 * Part of the replacement for the maker's framework (not available): written from the project's callers.
 */
package br.gov.pb.mp.sistemabase.model.service;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.type.Type;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.framework.persistence.hibernate.manager.ExcluidoInterceptor;

/**
 * Besides what ExcluidoInterceptor does, a row of a traced entity (IEntidadeRastreavel) is inserted
 * with its registration date and user, also when it is saved by a cascade: where the caller left
 * dataRegistro or usuarioRegistro empty, they get the time of the insert and the current user of
 * the thread (AbstractEntityService.setUsuario).
 */
public class RastreavelInterceptor extends ExcluidoInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		boolean alterado = super.onSave(entity, id, state, propertyNames, types);
		if (!(entity instanceof IEntidadeRastreavel)) {
			return alterado;
		}
		Object usuario = AbstractEntityService.usuarioDaThread();
		for (int i = 0; i < propertyNames.length; i++) {
			if (state[i] != null) {
				continue;
			}
			if ("dataRegistro".equals(propertyNames[i])) {
				state[i] = new Date();
				alterado = true;
			} else if ("usuarioRegistro".equals(propertyNames[i]) && usuario instanceof AbstractEntity
					&& ((AbstractEntity) usuario).hasValidID() && types[i].getReturnedClass().isInstance(usuario)) {
				state[i] = usuario;
				alterado = true;
			}
		}
		return alterado;
	}
}
