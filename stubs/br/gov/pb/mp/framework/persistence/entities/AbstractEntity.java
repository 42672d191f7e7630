/*
 * Replacement for the framework's AbstractEntity (the maker's framework is not available); written
 * from the project's entities and callers.
 */
package br.gov.pb.mp.framework.persistence.entities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.Hibernate;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;

/**
 * Base of every entity: a Long id (declared by each entity), equality by id, and the query settings
 * (config()) that PersistenceService.pesquisar applies when the instance is used as a filter.
 */
public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Query settings; never persisted, created on first use. */
	private transient FilterConfig filterConfig;

	public abstract Long getId();

	public abstract void setId(Long id);

	/** The query settings of this instance as a filter. */
	public FilterConfig config() {
		if (filterConfig == null) {
			filterConfig = new FilterConfig();
		}
		return filterConfig;
	}

	/** The same object as config(). */
	public FilterConfig _getPersistence() {
		return config();
	}

	/** An id is set and is not zero. */
	public boolean hasValidID() {
		return getId() != null && getId().longValue() != 0L;
	}

	/** No valid id yet: the instance has not been saved. */
	public boolean isNew() {
		return !hasValidID();
	}

	public boolean isNovo() {
		return isNew();
	}

	public boolean isUpdate() {
		return !isNew();
	}

	/**
	 * The mapped class of this instance, also behind a lazy proxy; for a filter subclass that is not
	 * mapped itself, the nearest mapped superclass.
	 */
	public Class entityClass() {
		Class<?> classe = Hibernate.getClass(this);
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			if (c.isAnnotationPresent(Entity.class)) {
				return c;
			}
		}
		return classe;
	}

	public String entityClassName() {
		return entityClass().getName();
	}

	/** A new instance of the same class carrying only the id. */
	@SuppressWarnings("unchecked")
	public <E extends AbstractEntity> E newFilter() {
		E filtro = (E) newInstance();
		filtro.setId(getId());
		return filtro;
	}

	/** A new, empty instance of the same class. */
	@SuppressWarnings("unchecked")
	public <E extends AbstractEntity> E newInstance() {
		try {
			java.lang.reflect.Constructor<?> construtor = Hibernate.getClass(this).getDeclaredConstructor();
			construtor.setAccessible(true);
			return (E) construtor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A shallow copy of the same class, without the id: a new row to be saved. Collections are copied into new plain
	 * collections holding the same elements, so that the copy does not share Hibernate's.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <E extends AbstractEntity> E criarCopia() {
		AbstractEntity copia = newInstance();
		for (Class<?> c = Hibernate.getClass(this); c != AbstractEntity.class; c = c.getSuperclass()) {
			for (Field campo : c.getDeclaredFields()) {
				if (Modifier.isStatic(campo.getModifiers()) || Modifier.isFinal(campo.getModifiers())) {
					continue;
				}
				campo.setAccessible(true);
				try {
					Object valor = campo.get(this);
					if (valor instanceof Set) {
						valor = new LinkedHashSet((Set) valor);
					} else if (valor instanceof Collection) {
						valor = new ArrayList((Collection) valor);
					}
					campo.set(copia, valor);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		copia.setId(null);
		return (E) copia;
	}

	/** Deleted logically: excluido set, or (for the entities that record it) a dataExclusao. */
	public boolean isEntidadeExcluida() {
		if (this instanceof IEntidadeExcluivelLogicamente
				&& Boolean.TRUE.equals(((IEntidadeExcluivelLogicamente) this).getExcluido())) {
			return true;
		}
		try {
			return getClass().getMethod("getDataExclusao").invoke(this) != null;
		} catch (NoSuchMethodException e) {
			return false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Equal when both have the same id and the same mapped class. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AbstractEntity) || getId() == null) {
			return false;
		}
		AbstractEntity outro = (AbstractEntity) obj;
		return getId().equals(outro.getId()) && entityClass().equals(outro.entityClass());
	}

	@Override
	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}
}
