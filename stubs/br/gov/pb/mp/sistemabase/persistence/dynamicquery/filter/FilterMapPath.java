/*
 * Replacement for the framework's FilterMapPath (the maker's framework is not available); written
 * from the project's callers.
 */
package br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a named query (PersistenceService.executeNamedQuery). A parameter name is the
 * given name or path with its dots turned into underscores: add("estoque.almoxarifado.id") binds
 * :estoque_almoxarifado_id to the value at that path of the root object. A path that cannot be
 * followed (a null on the way, or no such property) gives null, and a named query written as
 * "(:p is null or ...)" then drops the condition.
 */
public class FilterMapPath {

	private final Object root;
	private final Map<String, Object> parametros = new LinkedHashMap<String, Object>();

	public FilterMapPath() {
		this(null);
	}

	public FilterMapPath(Object root) {
		this.root = root;
	}

	/** Binds the value at propertyPath of the root object. */
	public void add(String propertyPath) {
		addPath(propertyPath, propertyPath);
	}

	/** Binds a value given by the caller. */
	public void add(String name, Object value) {
		parametros.put(nomeParametro(name), value);
	}

	/** The same as add(name, value). */
	public void addValue(String name, Object value) {
		add(name, value);
	}

	/** Binds name to the value at propertyPath of the root object. */
	public void addPath(String name, String propertyPath) {
		add(name, valor(root, propertyPath));
	}

	/** The parameters by name, for the query. */
	public Map<String, Object> getParametros() {
		return Collections.unmodifiableMap(parametros);
	}

	private static String nomeParametro(String name) {
		return name.replace('.', '_');
	}

	private static Object valor(Object objeto, String caminho) {
		for (String propriedade : caminho.split("\\.")) {
			if (objeto == null) {
				return null;
			}
			Method getter = getter(objeto.getClass(), propriedade);
			if (getter == null) {
				return null;
			}
			try {
				objeto = getter.invoke(objeto);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Não foi possível ler " + caminho, e);
			}
		}
		return objeto;
	}

	private static Method getter(Class<?> classe, String propriedade) {
		String sufixo = Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
		for (String prefixo : new String[] { "get", "is" }) {
			try {
				return classe.getMethod(prefixo + sufixo);
			} catch (NoSuchMethodException e) {
				// tenta o próximo prefixo
			}
		}
		return null;
	}
}
