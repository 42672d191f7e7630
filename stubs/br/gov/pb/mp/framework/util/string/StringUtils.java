package br.gov.pb.mp.framework.util.string;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.parser.Parser;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.string.StringUtils
 * (absent): the string helpers the project calls. Every method is null-safe (null in, null out).
 */
public final class StringUtils {

	private static final Locale PT_BR = new Locale("pt", "BR");
	private static final List<String> CONECTIVOS = Arrays.asList("a", "as", "o", "os", "e", "de", "da", "das", "do", "dos", "em", "na", "nas", "no", "nos");
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern TAG_SIMPLES = Pattern.compile("(?i)</?(b|strong|i|em|u|p|br|ul|ol|li|sub|sup)(\\s[^>]*)?/?>");
	
	private StringUtils() {
	}

	/** Removes the surrounding white space (Unicode spaces included). */
	public static String strip(String s) {
		return s == null ? null : s.strip();
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String firstLower(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return s.substring(0, 1).toLowerCase(PT_BR) + s.substring(1);
	}

	public static String firstUpper(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return s.substring(0, 1).toUpperCase(PT_BR) + s.substring(1);
	}

	/**
	 * Each space-separated word lower-cased with its first letter raised, except the Portuguese
	 * connectives (de, da, do, e, ...) after the first word: "JOSÉ DA SILVA" gives "José da Silva".
	 * Only spaces separate words ("procurador-geral" gives "Procurador-geral").
	 */
	public static String capitalize(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("\\S+|\\s+").matcher(s);
		boolean primeira = true;
		while (m.find()) {
			String parte = m.group();
			if (Character.isWhitespace(parte.charAt(0))) {
				sb.append(parte);
				continue;
			}
			String minuscula = parte.toLowerCase(PT_BR);
			sb.append(!primeira && CONECTIVOS.contains(minuscula) ? minuscula : firstUpper(minuscula));
			primeira = false;
		}
		return sb.toString();
	}

	/** "a", "a e b", "a, b e c". */
	public static String criarListaComVirgulaE(List<String> itens) {
		if (itens == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < itens.size(); i++) {
			if (i > 0) {
				sb.append(i == itens.size() - 1 ? " e " : ", ");
			}
			sb.append(itens.get(i));
		}
		return sb.toString();
	}

	/** "1,2,3": the items joined by commas, as SQL "in (...)" lists need. */
	public static String criarListaComVirgula(List<?> itens) {
		return itens == null ? null : join(itens.toArray(), ",");
	}

	/** Same as criarListaComVirgula. */
	public static String toStringList(List<?> itens) {
		return criarListaComVirgula(itens);
	}

	public static String join(Object[] itens, String separador) {
		if (itens == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < itens.length; i++) {
			if (i > 0) {
				sb.append(separador);
			}
			sb.append(itens[i]);
		}
		return sb.toString();
	}

	/** Pads on the left with c up to size characters ("123", 7, '0' gives "0000123"). */
	public static String fillLeft(String s, int size, char c) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < size; i++) {
			sb.append(c);
		}
		return sb.append(s).toString();
	}

	/** Pads on the right with c up to size characters. */
	public static String fillRight(String s, int size, char c) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < size) {
			sb.append(c);
		}
		return sb.toString();
	}

	/** The first and the last word of a name ("Ana Maria Souza" gives "Ana Souza"). */
	public static String firstAndLastPart(String s) {
		if (s == null) {
			return null;
		}
		String[] partes = s.trim().split("\\s+");
		if (partes.length < 2) {
			return partes[0];
		}
		return partes[0] + " " + partes[partes.length - 1];
	}

	/** "%text%", for a like match anywhere. */
	public static String formatLikeAnywhere(String s) {
		return s == null ? null : "%" + s + "%";
	}

	/** The value as a Long (numbers and numeric text); null gives null. */
	public static Long getLong(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return Long.valueOf(o.toString().trim());
	}

	public static boolean in(String s, String[] valores) {
		if (s == null || valores == null) {
			return false;
		}
		return Arrays.asList(valores).contains(s);
	}

	/** The text without any HTML tag, entities decoded. */
	public static String limpaHTML(String s) {
		if (s == null) {
			return null;
		}
		return unescapeHTML(TAG.matcher(s).replaceAll(""));
	}

	/**
	 * Keeps the simple formatting tags (b, strong, i, em, u, p, br, lists, sub, sup) as written;
	 * every other tag is dropped and its text kept.
	 */
	public static String preservaTagsSimplesHTML(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Matcher m = TAG.matcher(s);
		int fim = 0;
		while (m.find()) {
			sb.append(s, fim, m.start());
			if (TAG_SIMPLES.matcher(m.group()).matches()) {
				sb.append(m.group());
			}
			fim = m.end();
		}
		return sb.append(s.substring(fim)).toString();
	}

	/** HTML entities (named, decimal and hexadecimal) turned into their characters. */
	public static String unescapeHTML(String s) {
		return s == null ? null : Parser.unescapeEntities(s, false);
	}

	/** The text without accents ("ação" gives "acao"). */
	public static String retiraAcentos(String s) {
		if (s == null) {
			return null;
		}
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** Only the digits of the text ("123.456.789-09" gives "12345678909"). */
	public static String retiraSimbolos(String s) {
		return s == null ? null : s.replaceAll("\\D", "");
	}
}
