/*
 * Orders body names such as "2º Promotor de Justiça Criminal ..." so that names starting with a
 * number come first, and among names whose text after the ordinal matches, the lower ordinal wins.
 * compare normalises both strings (trim, ª to º, dropping the connectors " da ", " de ", " do ")
 * before comparing the text case-insensitively. OrgaoExecucaoService uses it to sort names inside
 * each classification group.
 */
package mppb.recursoshumanos.model.helper;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrgaoNomeComparator implements Comparator<String> {

    /**
     * º marks the end of an ordinal, and the last word before it must parse as a Long.
     */
    private static String SEPARATOR = "º";
    private static String SEPARATOR_A = "ª";
    private static String DA = " da ";
    private static String DE = " de ";
    private static String DO = " do ";
    private static String BLANK = " ";

    public int compare(String nome1, String nome2) {

	// Both names must be non-null and non-blank, because charAt(0) below throws on an empty
	// string.
	nome1 = nome1.trim();
	nome2 = nome2.trim();

	nome1 = nome1.replace(SEPARATOR_A, SEPARATOR);
	nome2 = nome2.replace(SEPARATOR_A, SEPARATOR);

	nome1 = nome1.replace(DA, BLANK);
	nome2 = nome2.replace(DA, BLANK);

	nome1 = nome1.replace(DE, BLANK);
	nome2 = nome2.replace(DE, BLANK);

	nome1 = nome1.replace(DO, BLANK);
	nome2 = nome2.replace(DO, BLANK);

	String primeiro1 = nome1.charAt(0) + "";
	String primeiro2 = nome2.charAt(0) + "";

	boolean primeiroEhNumero1 = false;
	boolean primeiroEhNumero2 = false;

	// Long.valueOf succeeds on a one-character string only for a digit, so this flags names that
	// start with a number.
	try {
	    Long.valueOf(primeiro1);
	    primeiroEhNumero1 = true;
	} catch (Exception e) {

	}

	try {
	    Long.valueOf(primeiro2);
	    primeiroEhNumero2 = true;
	} catch (Exception e) {

	}

	// nomes iniciados por número vêm antes dos demais
	if (!primeiroEhNumero1 && primeiroEhNumero2) {
	    return 1;
	}

	if (!primeiroEhNumero2 && primeiroEhNumero1) {
	    return -1;
	}

	// o número antes do separador só desempata nomes iguais
	Long numero1 = null;
	Long numero2 = null;
	// Example: "Promotor do 1º Tribunal" becomes "Promotor 1º Tribunal"; the last word before º
	// gives 1, only "Tribunal" is kept for comparison, and any text after a second º is dropped.
	if (nome1.contains(SEPARATOR)) {
	    String[] split = nome1.split(SEPARATOR);
	    String[] primeiraParte = split[0].split(" ");
	    if (primeiraParte.length > 0) {
		String ultimaParteDaPrimeiraParte = primeiraParte[primeiraParte.length - 1];
		numero1 = new Long(ultimaParteDaPrimeiraParte);
	    } else {
		numero1 = 0L;
	    }
	    nome1 = split[1].trim();
	}

	if (nome2.contains(SEPARATOR)) {
	    String[] split = nome2.split(SEPARATOR);
	    String[] primeiraParte = split[0].split(" ");
	    if (primeiraParte.length > 0) {
		String ultimaParteDaPrimeiraParte = primeiraParte[primeiraParte.length - 1];
		numero2 = new Long(ultimaParteDaPrimeiraParte);
	    } else {
		numero2 = 0L;
	    }

	    nome2 = split[1].trim();
	}

	int comparated = nome1.compareToIgnoreCase(nome2);

	// When only one side had an ordinal and the texts tie, 0 is returned.
	if (comparated == 0 && numero1 != null && numero2 != null) {
	    return numero1.compareTo(numero2);
	}
	return comparated;

    }

    public static void main(String[] args) {
	List<String> l = new ArrayList<String>();
	l.add("1º Promotor de Justiça Criminal da Promotoria de Justiça Criminal de João Pessoa");
	l.add("Promotor de Justiça de Combate à Sonegação Fiscal da Promotoria de Justiça Criminal de João Pessoa");
	l.add("Promotor de Justiça da Auditoria Militar da Promotoria de Justiça Criminal de João Pessoa");
	l.add("2º Promotor de Justiça Criminal da Promotoria de Justiça Criminal de João Pessoa");

	final OrgaoNomeComparator c = new OrgaoNomeComparator();

	Collections.sort(l, new Comparator<String>() {
	    public int compare(String n1, String n2) {
		return c.compare(n1, n2);
	    }
	});
	System.out.println(l);

    }

}
