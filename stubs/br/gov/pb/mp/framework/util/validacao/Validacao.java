package br.gov.pb.mp.framework.util.validacao;

import java.util.regex.Pattern;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.validacao.Validacao
 * (absent): the format checks the project calls. Each returns false for null.
 */
public final class Validacao {

	private static final Pattern NUMERO = Pattern.compile("\\d+");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	private Validacao() {
	}

	/** Digits only, at least one. */
	public static boolean validarNumero(String s) {
		return s != null && NUMERO.matcher(s).matches();
	}

	public static boolean validarEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** 11 digits (dots, dash and spaces allowed) with both check digits right; repeated digits fail. */
	public static boolean validarCPF(String s) {
		String cpf = digitos(s);
		if (cpf == null || cpf.length() != 11 || repetido(cpf)) {
			return false;
		}
		int[] pesos1 = { 10, 9, 8, 7, 6, 5, 4, 3, 2 };
		int[] pesos2 = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
		return digito(cpf, pesos1) == cpf.charAt(9) - '0' && digito(cpf, pesos2) == cpf.charAt(10) - '0';
	}

	/** 14 digits (dots, slash, dash and spaces allowed) with both check digits right. */
	public static boolean validarCNPJ(String s) {
		String cnpj = digitos(s);
		if (cnpj == null || cnpj.length() != 14 || repetido(cnpj)) {
			return false;
		}
		int[] pesos1 = { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
		int[] pesos2 = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
		return digito(cnpj, pesos1) == cnpj.charAt(12) - '0' && digito(cnpj, pesos2) == cnpj.charAt(13) - '0';
	}

	private static String digitos(String s) {
		if (s == null || !s.matches("[\\d.\\-/\\s]+")) {
			return null;
		}
		return s.replaceAll("\\D", "");
	}

	private static boolean repetido(String s) {
		return s.chars().allMatch(c -> c == s.charAt(0));
	}

	/** Check digit (modulo 11) over the first digits, one weight each. */
	private static int digito(String digitos, int[] pesos) {
		int soma = 0;
		for (int i = 0; i < pesos.length; i++) {
			soma += (digitos.charAt(i) - '0') * pesos[i];
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
