/*
 * Part of the replacement for the maker's framework (not available): written from the project's callers.
 */
package br.gov.pb.mp.framework.persistence.hibernate.manager;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

/**
 * A row of an entity deleted logically is inserted as not deleted when its excluido is null, also when
 * it is saved by a cascade: a null excluido would hide it behind the entity's @Where(excluido='f').
 */
public class ExcluidoInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		if (!(entity instanceof IEntidadeExcluivelLogicamente)) {
			return false;
		}
		for (int i = 0; i < propertyNames.length; i++) {
			if ("excluido".equals(propertyNames[i]) && state[i] == null) {
				state[i] = Boolean.FALSE;
				((IEntidadeExcluivelLogicamente) entity).setExcluido(Boolean.FALSE);
				return true;
			}
		}
		return false;
	}
}
