package br.gov.pb.mp.sistemabase.view.report;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

import br.gov.pb.mp.framework.util.report.ReportUtil;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.sistemabase.view.report.RelatorioMBean
 * (absent): the one member the project calls, printing a report to PDF bytes through ReportUtil
 * (same report locations: X.jasper, or X.jrxml compiled on first use).
 */
public final class RelatorioMBean {

	private RelatorioMBean() {
	}

	public static byte[] imprimirDataSourceBytes(String jasperLocation, Map<String, Object> params, JRDataSource dataSource) throws JRException {
		return ReportUtil.imprimirDataSource(jasperLocation, params, dataSource);
	}
}
