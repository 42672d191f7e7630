package br.gov.pb.mp.framework.util.reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the maker's framework class
 * br.gov.pb.mp.framework.util.reflection.ModeloPropertiesGroup (absent): named lists of template
 * models ("membro", "servidor", "default"), each repeated by a list block of the template (see
 * Bean.substituiModelo).
 */
public class ModeloPropertiesGroup {

	private final Map<String, List<ModeloProperties>> listas = new LinkedHashMap<String, List<ModeloProperties>>();

	/** Appends the model to the named list. */
	public void adicionaModeloProperties(String lista, ModeloProperties propriedades) {
		List<ModeloProperties> itens = listas.get(lista);
		if (itens == null) {
			itens = new ArrayList<ModeloProperties>();
			listas.put(lista, itens);
		}
		itens.add(propriedades);
	}

	/** The models of the named list, empty when none was added. */
	public List<ModeloProperties> getLista(String lista) {
		List<ModeloProperties> itens = listas.get(lista);
		return itens == null ? new ArrayList<ModeloProperties>() : itens;
	}
}
