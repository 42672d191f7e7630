package br.gov.pb.mp.sistemabase.view.backingbean.v2;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.hibernate.Hibernate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import br.gov.pb.mp.framework.util.reflection.Bean;

/**
 * Replacement for the maker's framework class
 * br.gov.pb.mp.sistemabase.view.backingbean.v2.BaseBackingBeanV2 (absent): the base of the
 * page beans, with the members the project calls.
 *
 * No web page runs here, so what a page would give or take is kept per thread (a "request"
 * lives in its thread in this program):
 * - getParam reads the request parameters that a caller set beforehand with setParametros;
 * - setBytes stands in for a file download: it keeps the last download (bytes, type, name),
 *   which a caller reads back with getBytes, getMimeType and getFileName;
 * - addException keeps the last error reported to the page (getUltimaExcecao).
 */
public class BaseBackingBeanV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<Map<String, String>> PARAMETROS = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Object[]> DOWNLOAD = new ThreadLocal<Object[]>();
	private static final ThreadLocal<Exception> EXCECAO = new ThreadLocal<Exception>();

	/** One option per item: value = the item's id (the item itself if it has no id), label = the expression. */
	protected List<SelectItem> select(List<?> items, String labelExpr) {
		return select(items, labelExpr, null);
	}

	/** As select(items, labelExpr), with the items whose id is in ids (null: none) shown but not selectable. */
	protected List<SelectItem> select(List<?> items, String labelExpr, List<Long> ids) {
		List<SelectItem> select = new ArrayList<SelectItem>();
		if (items == null) {
			return select;
		}
		for (Object item : items) {
			Object valor = id(item);
			boolean desabilitado = ids != null && valor != null && ids.contains(valor);
			select.add(new SelectItem(valor, Bean.objExpression(item, labelExpr), null, desabilitado));
		}
		return select;
	}

	/**
	 * Fresh instances of the items' classes holding only the listed properties; a dotted path
	 * ("pessoaFisica.nome") gets a fresh nested object holding that property.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected List copyPropertiesList(List<?> items, String[] properties) {
		List copia = new ArrayList();
		if (items == null) {
			return copia;
		}
		for (Object item : items) {
			Object novo = BeanUtils.instantiateClass(Hibernate.getClass(item));
			for (String caminho : properties) {
				copiar(item, novo, caminho);
			}
			copia.add(novo);
		}
		return copia;
	}

	/** False for a missing (null) suggestion; any text, empty included, is valid. */
	protected boolean validSuggestion(Object suggestion) {
		return suggestion != null;
	}

	/** The request parameter of that name, from the map set with setParametros; null when absent. */
	protected String getParam(String name) {
		return PARAMETROS.get().get(name);
	}

	/** Reports an error to the page: kept as this thread's last error and printed. */
	protected void addException(Exception e) {
		EXCECAO.set(e);
		e.printStackTrace();
	}

	/** Sends a file to the user: kept as this thread's last download. */
	public static void setBytes(byte[] content, String mimeType, String fileName) {
		DOWNLOAD.set(new Object[] { content, mimeType, fileName });
	}

	/** Sets this thread's request parameters, read by getParam (a copy is kept). */
	public static void setParametros(Map<String, String> parametros) {
		PARAMETROS.set(parametros == null ? new HashMap<String, String>() : new HashMap<String, String>(parametros));
	}

	public static byte[] getBytes() {
		return DOWNLOAD.get() == null ? null : (byte[]) DOWNLOAD.get()[0];
	}

	public static String getMimeType() {
		return DOWNLOAD.get() == null ? null : (String) DOWNLOAD.get()[1];
	}

	public static String getFileName() {
		return DOWNLOAD.get() == null ? null : (String) DOWNLOAD.get()[2];
	}

	public static Exception getUltimaExcecao() {
		return EXCECAO.get();
	}

	private static Object id(Object item) {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(item.getClass(), "id");
		return pd == null || pd.getReadMethod() == null ? item : Bean.getValor(item, "id");
	}

	private static void copiar(Object origem, Object destino, String caminho) {
		int ponto = caminho.indexOf('.');
		BeanWrapper alvo = PropertyAccessorFactory.forBeanPropertyAccess(destino);
		if (ponto < 0) {
			alvo.setPropertyValue(caminho, Bean.getValor(origem, caminho));
			return;
		}
		String nome = caminho.substring(0, ponto);
		Object origemAninhada = Bean.getValor(origem, nome);
		if (origemAninhada == null) {
			return;
		}
		Object destinoAninhado = alvo.getPropertyValue(nome);
		if (destinoAninhado == null) {
			destinoAninhado = BeanUtils.instantiateClass(Hibernate.getClass(origemAninhada));
			alvo.setPropertyValue(nome, destinoAninhado);
		}
		copiar(origemAninhada, destinoAninhado, caminho.substring(ponto + 1));
	}
}
