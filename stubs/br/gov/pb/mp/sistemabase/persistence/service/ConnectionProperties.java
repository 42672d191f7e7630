/*
 * Replacement for the framework's ConnectionProperties (the maker's framework is not available);
 * written from the project's callers.
 */
package br.gov.pb.mp.sistemabase.persistence.service;

import java.util.Properties;

/**
 * The JDBC settings of one properties file (keys jdbc.driver, jdbc.url, jdbc.username,
 * jdbc.password); a JVM system property of the same key overrides the file.
 */
public class ConnectionProperties {

	/** The location of the program's settings, those of its main database. */
	public static final String HIBERNATE_CONNECTION_PROPERTIES = "classpath:/mppb.properties";

	private final Properties arquivo;

	ConnectionProperties(Properties arquivo) {
		this.arquivo = arquivo;
	}

	public String getUrl() {
		return valor("jdbc.url");
	}

	String getDriver() {
		return valor("jdbc.driver");
	}

	String getUsername() {
		return valor("jdbc.username");
	}

	String getPassword() {
		return valor("jdbc.password");
	}

	private String valor(String chave) {
		return System.getProperty(chave, arquivo.getProperty(chave));
	}
}
