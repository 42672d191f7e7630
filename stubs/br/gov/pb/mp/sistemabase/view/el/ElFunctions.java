package br.gov.pb.mp.sistemabase.view.el;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.sistemabase.view.el.ElFunctions
 * (absent): the formatting functions the project calls, in Brazilian form. A null value gives
 * an empty text.
 */
public final class ElFunctions {

	private static final Locale PT_BR = new Locale("pt", "BR");
	/** Longest text subtext() keeps before adding "...". */
	private static final int TAMANHO_SUBTEXTO = 50;

	private ElFunctions() {
	}

	/** dd/MM/yyyy. */
	public static String formatDateBR(Date date) {
		return date == null ? "" : DateUtil.formatDate("dd/MM/yyyy", date);
	}

	/** "R$ 1.234,56". */
	public static String formatMoney(Double valor) {
		return valor == null ? "" : "R$ " + formatDoubleFormat(valor, "#,##0.00");
	}

	/** The number in a DecimalFormat pattern with Brazilian separators ("#,##0" gives "1.234"). */
	public static String formatDoubleFormat(Double valor, String pattern) {
		return valor == null ? "" : new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(PT_BR)).format(valor);
	}

	/** A name written with capitals at the start of each word ("JOSÉ DA SILVA" gives "José da Silva"). */
	public static String capitalize(String s) {
		return s == null ? "" : StringUtils.capitalize(s);
	}

	/** The first word. */
	public static String firstPart(String s) {
		if (s == null || s.trim().isEmpty()) {
			return "";
		}
		return s.trim().split("\\s+")[0];
	}

	/** The last word. */
	public static String lastPart(String s) {
		if (s == null || s.trim().isEmpty()) {
			return "";
		}
		String[] partes = s.trim().split("\\s+");
		return partes[partes.length - 1];
	}

	/** The first and the last word ("Ana Maria Souza" gives "Ana Souza"). */
	public static String firstAndLastPart(String s) {
		return s == null || s.trim().isEmpty() ? "" : StringUtils.firstAndLastPart(s);
	}

	/** The text cut to 50 characters, with "..." when it was longer. */
	public static String subtext(String s) {
		if (s == null) {
			return "";
		}
		return s.length() <= TAMANHO_SUBTEXTO ? s : s.substring(0, TAMANHO_SUBTEXTO).trim() + "...";
	}
}
