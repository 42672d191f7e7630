package br.gov.pb.mp.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helper of the replacement framework (no class of the maker's framework): reads the program's
 * settings file, classpath:mppb.properties (jdbc.*, mail.smtp.*). A JVM system property of the
 * same name overrides the file's value.
 */
public final class Configuracao {

	public static final String ARQUIVO = "mppb.properties";

	private static Properties arquivo;

	private Configuracao() {
	}

	/** The value of the key: the system property if set, else the file's, else null. */
	public static String get(String chave) {
		String valor = System.getProperty(chave);
		if (valor != null) {
			return valor;
		}
		return arquivo().getProperty(chave);
	}

	/** The file's values, read on first use. */
	private static synchronized Properties arquivo() {
		if (arquivo == null) {
			Properties lido = new Properties();
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null) {
				cl = Configuracao.class.getClassLoader();
			}
			try (InputStream in = cl.getResourceAsStream(ARQUIVO)) {
				if (in != null) {
					lido.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Erro ao ler " + ARQUIVO, e);
			}
			arquivo = lido;
		}
		return arquivo;
	}
}
