package br.gov.pb.mp.framework.util.reflection;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeanUtils;

import br.gov.pb.mp.framework.util.date.DateUtil;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.reflection.Bean
 * (absent): property expressions, property copy and template filling, on Spring's BeanUtils.
 *
 * Expressions: "{path}" stands for the value of a dotted property path ("{servidor.pessoaFisica.nome}");
 * "{a|b}" for the first of a and b that has a value. Dates are written dd/MM/yyyy; a null anywhere
 * on the path gives an empty text.
 *
 * Templates (substituiModelo): "{key}" stands for the value of that key of the main model
 * (ModeloProperties keys are dotted names, "ato.dataEfeito"); a key without a value gives an
 * empty text. For each list key L passed (e.g. "efeitos"), a block "{#L.name}...{/L.name}" is
 * written once for each model of the list "name" of group L, in order, its "{key}"s read from
 * that model first and from the main model after; "{#L}...{/L}" uses the list "default".
 */
public final class Bean {

	private static final Pattern EXPRESSAO = Pattern.compile("\\{([a-zA-Z0-9_.|]+)}");

	private Bean() {
	}

	/** The expression with each "{path}" replaced by the root's value for that path. */
	public static String objExpression(Object root, String expression) {
		Matcher m = EXPRESSAO.matcher(expression);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object valor = null;
			for (String caminho : m.group(1).split("\\|")) {
				valor = getValor(root, caminho);
				if (valor != null && !valor.toString().isEmpty()) {
					break;
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(texto(valor)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The value of a dotted property path ("pessoaFisica.nome"), read through the getters; a null
	 * on the way gives null. A Map on the way is read by key.
	 */
	public static Object getValor(Object root, String caminho) {
		Object atual = root;
		for (String nome : caminho.split("\\.")) {
			if (atual == null) {
				return null;
			}
			if (atual instanceof Map) {
				atual = ((Map<?, ?>) atual).get(nome);
				continue;
			}
			PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(atual.getClass(), nome);
			if (pd == null || pd.getReadMethod() == null) {
				throw new IllegalArgumentException("Propriedade " + nome + " não existe em " + atual.getClass().getName());
			}
			atual = invocar(pd.getReadMethod(), atual);
		}
		return atual;
	}

	/** Copies every property that the source can read and the target can write, except the ignored ones (null: none). */
	public static void copyProperties(Object target, Object source, String[] ignored) {
		BeanUtils.copyProperties(source, target, ignored);
	}

	/** The template filled from the formatter (see the class comment for the syntax). */
	public static String substituiModelo(ModeloFormatter formatter, String template, String[] listKeys) {
		if (template == null) {
			return null;
		}
		String texto = template;
		if (listKeys != null) {
			for (String chaveLista : listKeys) {
				ModeloPropertiesGroup grupo = formatter.getProperty(chaveLista);
				Pattern bloco = Pattern.compile("\\{#" + Pattern.quote(chaveLista) + "(\\.[a-zA-Z0-9_]+|)}(.*?)\\{/"
						+ Pattern.quote(chaveLista) + "\\1}", Pattern.DOTALL);
				Matcher m = bloco.matcher(texto);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					String lista = m.group(1).isEmpty() ? "default" : m.group(1).substring(1);
					StringBuilder repetido = new StringBuilder();
					if (grupo != null) {
						for (ModeloProperties item : grupo.getLista(lista)) {
							repetido.append(preencher(m.group(2), item, formatter.getMainProperties()));
						}
					}
					m.appendReplacement(sb, Matcher.quoteReplacement(repetido.toString()));
				}
				m.appendTail(sb);
				texto = sb.toString();
			}
		}
		return preencher(texto, formatter.getMainProperties(), null);
	}

	private static String preencher(String texto, ModeloProperties primeiro, ModeloProperties segundo) {
		Matcher m = EXPRESSAO.matcher(texto);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String chave = m.group(1);
			Object valor = primeiro == null ? null : primeiro.get(chave);
			if (valor == null && segundo != null) {
				valor = segundo.get(chave);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(texto(valor)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String texto(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Date) {
			return DateUtil.formatDate("dd/MM/yyyy", (Date) valor);
		}
		return valor.toString();
	}

	private static Object invocar(Method metodo, Object alvo) {
		try {
			metodo.setAccessible(true);
			return metodo.invoke(alvo);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Erro ao ler " + metodo.getName() + " de " + alvo.getClass().getName(), e);
		}
	}
}
