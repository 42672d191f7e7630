package br.gov.pb.mp.framework.util.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the maker's framework class
 * br.gov.pb.mp.framework.util.reflection.ModeloFormatter (absent): what Bean.substituiModelo
 * fills a template from, the main model plus named groups of listed models.
 */
public class ModeloFormatter {

	private ModeloProperties mainProperties = new ModeloProperties();
	private final Map<String, ModeloPropertiesGroup> grupos = new LinkedHashMap<String, ModeloPropertiesGroup>();

	public void setMainProperties(ModeloProperties mainProperties) {
		this.mainProperties = mainProperties;
	}

	public ModeloProperties getMainProperties() {
		return mainProperties;
	}

	public void putProperty(String nome, ModeloPropertiesGroup grupo) {
		grupos.put(nome, grupo);
	}

	public ModeloPropertiesGroup getProperty(String nome) {
		return grupos.get(nome);
	}
}
