package br.gov.pb.mp.framework.util.report;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

import br.gov.pb.mp.sistemabase.persistence.service.ConnectionProperties;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.report.ReportUtil
 * (absent): JasperReports reports printed to PDF bytes.
 *
 * A report is named by the location of its compiled file ("classpath:/reports/X.jasper"). It is
 * read from X.jasper when that exists; otherwise X.jrxml beside it is compiled on first use and
 * the compiled report is kept in memory for the life of the process (nothing is written to the
 * source tree).
 */
public final class ReportUtil {

	private static final Map<String, JasperReport> COMPILADOS = new ConcurrentHashMap<String, JasperReport>();

	static {
		// Fonts named by a report but not installed on this machine fall back to the default
		// font instead of failing the print.
		DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
	}

	private ReportUtil() {
	}

	/**
	 * The report filled by its own SQL query, over a JDBC connection to the program's database
	 * (the settings of ConnectionProperties.HIBERNATE_CONNECTION_PROPERTIES).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static byte[] imprimirRelatorioBytes(String jasper, Map params) throws JRException {
		try (Connection conexao = new JdbcService(ConnectionProperties.HIBERNATE_CONNECTION_PROPERTIES).conectar()) {
			JasperPrint print = JasperFillManager.fillReport(carregar(jasper), parametros(params), conexao);
			return JasperExportManager.exportReportToPdf(print);
		} catch (SQLException e) {
			throw new JRException(e);
		}
	}

	/** The report filled with one empty record: all its content comes from the parameters. */
	@SuppressWarnings("rawtypes")
	public static byte[] imprimirRelatorioBytesEmptyDataSource(String jasper, Map params) throws JRException {
		return imprimirDataSource(jasper, params, new JREmptyDataSource());
	}

	/** The report filled with one record per row: rows that are maps give their keys as fields, others their properties. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static byte[] imprimirRelatorioLista(String jasper, Map<String, Object> params, List rows) throws JRException {
		boolean mapas = !rows.isEmpty() && rows.get(0) instanceof Map;
		JRDataSource dados = mapas ? new JRMapCollectionDataSource(rows) : new JRBeanCollectionDataSource(rows);
		return imprimirDataSource(jasper, params, dados);
	}

	/** The report filled from the given data source, as PDF. */
	@SuppressWarnings("rawtypes")
	public static byte[] imprimirDataSource(String jasper, Map params, JRDataSource dados) throws JRException {
		JasperPrint print = JasperFillManager.fillReport(carregar(jasper), parametros(params), dados);
		return JasperExportManager.exportReportToPdf(print);
	}

	/** The compiled report at that location (X.jasper, or X.jrxml compiled once). */
	public static JasperReport carregar(String jasper) throws JRException {
		JasperReport compilado = COMPILADOS.get(jasper);
		if (compilado != null) {
			return compilado;
		}
		DefaultResourceLoader loader = new DefaultResourceLoader(Thread.currentThread().getContextClassLoader());
		try {
			Resource recurso = loader.getResource(jasper);
			if (recurso.exists()) {
				try (InputStream in = recurso.getInputStream()) {
					return (JasperReport) JRLoader.loadObject(in);
				}
			}
			Resource fonte = loader.getResource(jasper.replaceAll("\\.jasper$", "") + ".jrxml");
			if (!fonte.exists()) {
				throw new JRException("Relatório não encontrado: " + jasper);
			}
			try (InputStream in = fonte.getInputStream()) {
				compilado = JasperCompileManager.compileReport(in);
			}
			COMPILADOS.put(jasper, compilado);
			return compilado;
		} catch (IOException e) {
			throw new JRException(e);
		}
	}

	/** A copy, so that filling the report (which adds its own entries) leaves the caller's map as it was. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Map<String, Object> parametros(Map params) {
		return params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
	}
}
