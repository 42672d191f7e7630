/*
 * Holds shared string constants: database schema names that entity mappings pass to @Table and
 * build sequence names from, plus default header texts, a CNPJ and a user value. Every field is
 * public static final with a literal value, so each is a compile-time constant that annotation
 * attributes can use.
 */
package mppb.publico.model.util;

public class  Constants {

	/**
	 * Schema names must match the database schemas exactly; mappings such as Funcao join one with
	 * "." and a sequence name to form a schema-qualified sequence.
	 */
	public static final String CATALOGO_SCHEMA = "catalogo";
	public static final String RECURSOS_HUMANOS_SCHEMA = "recursoshumanos";
	public static final String GED_SCHEMA = "ged";
	public static final String  AUTORIZACAO_SCHEMA = "autorizacao";
	public static final String TAXONOMIA_SCHEMA = "taxonomia";
	public static final String  PUBLIC_SCHEMA = "public";
	public static final String TJ_SCHEMA = "tj";
	public static final String DIARIO_OFICIAL_SCHEMA = "diariooficial";
	public static final String PROTOCOLO_SCHEMA = "protocolo";
	public static final String ALMOXARIFADO_SCHEMA = "almoxarifado";
	public static final String BENSIMOVEIS_SCHEMA = "bensimoveis";
	public static final String PESQUISAMERCADO_SCHEMA = "pesquisamercado";
	public static final String TRANSPORTE_SCHEMA = "transporte";
	public static final String REGISTROFORNECEDOR_SCHEMA = "siref";
	public static final String LICITACAO_SCHEMA = "licitacao";
	public static final String FROTAS_SCHEMA = "frotas";
	public static final String BENSMOVEIS_SCHEMA = "bensmoveis";
	public static final String CONSIGNACAO_SCHEMA = "consignacao";

	
	public static final String DEFAULT_TITULO1 = "GOVERNO DO ESTADO DA PARAÍBA";
	public static final String DEFAULT_TITULO2 = "MINISTÉRIO PÚBLICO";
	public static final String DEFAULT_TITULO3 = "DIRETORIA DE PATRIMÔNIO";
	public static final String DEFAULT_TITULO4 = "SISTEMA DE GESTÃO DE QUALIDADE TOTAL";
	public static final String DEFAULT_TITULO5 = "";
	public static final String DEFAULT_CNPJ = "09.284.001/0001-80";
	public static final String DEFAULT_USUARIO = "";
	
}
