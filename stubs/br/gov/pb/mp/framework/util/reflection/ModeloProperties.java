package br.gov.pb.mp.framework.util.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the maker's framework class
 * br.gov.pb.mp.framework.util.reflection.ModeloProperties (absent): the values of one template
 * model, keyed by dotted names ("efeito.dataInicial"), read by Bean.substituiModelo.
 */
public class ModeloProperties {

	private final Map<String, Object> parametros = new LinkedHashMap<String, Object>();

	/** Sets the value of a key, replacing any earlier one. */
	public void put(String chave, Object valor) {
		parametros.put(chave, valor);
	}

	/** Same as put. */
	public void putParametro(String chave, Object valor) {
		parametros.put(chave, valor);
	}

	public Object get(String chave) {
		return parametros.get(chave);
	}

	/** The keys and values, in the order they were first set (the live map). */
	public Map<String, Object> getParametros() {
		return parametros;
	}
}
