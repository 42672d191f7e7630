/*
 * Replacement for the framework's AbstractEntityService (the maker's framework is not available);
 * written from the project's services and their callers.
 */
package br.gov.pb.mp.sistemabase.model.service;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

/**
 * Base of the entity services: saving, query by example and deletion through the PersistenceService
 * (T is the entity; raw subclasses use the AbstractEntity overloads), the current user of the thread
 * and the lookup of the other services a service holds.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class AbstractEntityService<T> {

	/** The current user of each thread (the project's Usuario). */
	private static final ThreadLocal<Object> USUARIO = new ThreadLocal<Object>();

	@Autowired
	protected PersistenceService<T> persistence;

	/** The entity this service handles. */
	public abstract Class entityClass();

	/** The key under which getServiceMap finds this service: the entity's class name. */
	public String entityClassName() {
		Class classe = entityClass();
		return classe != null ? classe.getName() : null;
	}

	/**
	 * Among this service's own @Autowired fields, the service whose entityClassName() is key, or
	 * null.
	 */
	protected AbstractEntityService getServiceMap(String key) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			for (Field campo : c.getDeclaredFields()) {
				if (campo.isAnnotationPresent(Autowired.class) && AbstractEntityService.class.isAssignableFrom(campo.getType())) {
					campo.setAccessible(true);
					try {
						AbstractEntityService service = (AbstractEntityService) campo.get(this);
						if (service != null && key != null && key.equals(service.entityClassName())) {
							return service;
						}
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	/** Inserts or updates; returns the id. */
	public Long salvar(T entidade) {
		return persistence.salvar(entidade);
	}

	public Long salvar(AbstractEntity entidade) {
		return ((PersistenceService) persistence).salvar(entidade);
	}

	/** Query by example (see PersistenceService). */
	public List<T> pesquisar(T filtro) {
		return persistence.pesquisar(filtro);
	}

	public List<T> pesquisar(AbstractEntity filtro) {
		return ((PersistenceService) persistence).pesquisar(filtro);
	}

	/** The first match, or null. */
	public T pesquisarUm(T filtro) {
		return persistence.pesquisarUm(filtro);
	}

	public T pesquisarUm(AbstractEntity filtro) {
		return (T) ((PersistenceService) persistence).pesquisarUm(filtro);
	}

	/** Deletes the stored row, logically for entities with excluido. */
	public void excluir(T entidade) {
		persistence.excluir(entidade);
	}

	/** The current user of this thread. */
	public Object getUsuario() {
		return usuarioDaThread();
	}

	/** The current user of this thread, for the inserts that record it (RastreavelInterceptor). */
	static Object usuarioDaThread() {
		return USUARIO.get();
	}

	/** Sets the current user of this thread. */
	public void setUsuario(Object usuario) {
		USUARIO.set(usuario);
	}

	/** The ids of the entities, in a new list. */
	public List<Long> criarListaDeIds(List<? extends AbstractEntity> entidades) {
		List<Long> ids = new ArrayList<Long>();
		for (AbstractEntity entidade : entidades) {
			ids.add(entidade.getId());
		}
		return ids;
	}
}
