/*
 * Replacement for the framework's JdbcService (the maker's framework is not available); written
 * from the project's callers.
 */
package br.gov.pb.mp.sistemabase.persistence.service;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.util.LinkedCaseInsensitiveMap;

import br.gov.pb.mp.framework.util.exception.SystemException;

/**
 * Plain JDBC, outside Hibernate, on the database of a settings file ("classpath:/..."); one
 * connection per call. The file is read on first use, so construction never fails. Rows come back
 * as maps keyed by column label, ignoring case.
 */
public class JdbcService {

	private final String location;
	private ConnectionProperties properties;

	public JdbcService(String propertiesLocation) {
		this.location = propertiesLocation;
	}

	/** Reads the settings file. */
	public void carregarArquivoDePropriedades() {
		Properties arquivo = new Properties();
		try (InputStream in = new DefaultResourceLoader().getResource(location).getInputStream()) {
			arquivo.load(in);
		} catch (IOException e) {
			throw new SystemException("Não foi possível ler " + location, e);
		}
		properties = new ConnectionProperties(arquivo);
	}

	public ConnectionProperties getProperties() {
		if (properties == null) {
			carregarArquivoDePropriedades();
		}
		return properties;
	}

	public List<Map<String, Object>> executeQuery(String sql) {
		return executeQuery(sql, new Object[0]);
	}

	/** Runs a query with ? placeholders bound to params in order. */
	public List<Map<String, Object>> executeQuery(String sql, Object[] params) {
		try (Connection con = conectar(); PreparedStatement ps = preparar(con, sql, params);
				ResultSet rs = ps.executeQuery()) {
			return linhas(rs);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/** Runs an update (or several, separated by ";"). */
	public void executeSQL(String sql) throws SQLException {
		try (Connection con = conectar(); Statement st = con.createStatement()) {
			st.execute(sql);
		}
	}

	/**
	 * Runs statements separated by ";" with ? placeholders bound to params; with emUmaTransacao
	 * they all commit together or not at all.
	 */
	public void executeSQL(String sql, Object[] params, boolean emUmaTransacao) throws SQLException {
		try (Connection con = conectar()) {
			con.setAutoCommit(!emUmaTransacao);
			try (PreparedStatement ps = preparar(con, sql, params)) {
				ps.execute();
				if (emUmaTransacao) {
					con.commit();
				}
			} catch (SQLException e) {
				if (emUmaTransacao) {
					con.rollback();
				}
				throw e;
			}
		}
	}

	/** A new connection to the database of the settings file. */
	public Connection conectar() throws SQLException {
		ConnectionProperties p = getProperties();
		if (p.getDriver() != null) {
			try {
				Class.forName(p.getDriver());
			} catch (ClassNotFoundException e) {
				throw new SystemException(e);
			}
		}
		return DriverManager.getConnection(p.getUrl(), p.getUsername(), p.getPassword());
	}

	static PreparedStatement preparar(Connection con, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++) {
			Object valor = params[i];
			if (valor instanceof java.util.Date && !(valor instanceof java.sql.Date || valor instanceof java.sql.Time
					|| valor instanceof java.sql.Timestamp)) {
				valor = new java.sql.Timestamp(((java.util.Date) valor).getTime());
			}
			ps.setObject(i + 1, valor);
		}
		return ps;
	}

	/** The rows of rs, each a map from column label to value that ignores the case of the label. */
	static List<Map<String, Object>> linhas(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		List<Map<String, Object>> linhas = new ArrayList<Map<String, Object>>();
		while (rs.next()) {
			Map<String, Object> linha = new LinkedCaseInsensitiveMap<Object>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				linha.put(meta.getColumnLabel(i), rs.getObject(i));
			}
			linhas.add(linha);
		}
		return linhas;
	}
}
