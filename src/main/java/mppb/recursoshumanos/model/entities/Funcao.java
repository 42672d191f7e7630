/*
 * Maps the funcao table as a JPA entity with logical deletion: the @Where clause makes Hibernate
 * filter out rows whose excluido column is true, so such rows stay in the table but drop out of
 * queries. JOINED inheritance lets subclasses such as OrgaoExecucao keep their own columns in
 * separate tables joined to this one by primary key. Static letter codes and codigomp numbers, two
 * of them grouped into arrays, give callers fixed values to compare against; the rest is column
 * state with getters and setters.
 */
package mppb.recursoshumanos.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Orgao;
import mppb.publico.model.util.Constants;

import org.hibernate.annotations.Where;

/**
 * The persistent class for the funcao database table.
 * 
 */
@Table(name = "funcao", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA+".funcao_id_seq")
@Where(clause = "excluido='f'")
@Name(singular="função", plural="funções")
public class Funcao extends AbstractEntity implements IEntidadeExcluivelLogicamente {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Being static but not final, these are not compile-time constants, so unlike the Constants
	 * schema names they cannot appear in annotation values or switch labels.
	 */
	public static String TITULAR = "T";
	public static String TIPO_ORGAO_EXECUCAO = "O";
	public static String TIPO_FUNCAO = "F";
	
	public static String TIPOSERVIDOR_MEMBRO = "M";
	public static String TIPOSERVIDOR_SERVIDOR = "S";
	public static String TIPOSERVIDOR_TODOS = "T";
	
	public static Long CODIGOMP_PROCURADOR_GERAL = 1L;
	public static Long CODIGOMP_1_SUBPROCURADOR_GERAL = 2L;
	public static Long CODIGOMP_2_SUBPROCURADOR_GERAL = 3L;
	public static Long CODIGOMP_CORREGEDOR_GERAL = 4L;
	public static Long CODIGOMP_PROMOTOR_CORREGEDOR = 64L;
	public static Long CODIGOMP_SECRETARIO_GERAL = 5L;
		
	/**
	 * Both arrays are filled once during class initialization from the Long fields above. Code 4
	 * appears in both, and reassigning one of those fields later leaves the arrays holding the
	 * earlier value.
	 */
	public static Long[] CODIGOMPS_REPRESENTANTE_PGJ = {CODIGOMP_PROCURADOR_GERAL, CODIGOMP_1_SUBPROCURADOR_GERAL,CODIGOMP_2_SUBPROCURADOR_GERAL,CODIGOMP_CORREGEDOR_GERAL, CODIGOMP_SECRETARIO_GERAL};		
	public static Long[] CODIGO_PROMOTORES_CORREGEDORES = {CODIGOMP_CORREGEDOR_GERAL, CODIGOMP_PROMOTOR_CORREGEDOR};

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator="sequence")
	@Column(name="id")
	private Long id;

	@Column(name="excluido")
	private Boolean excluido;

	@Column(name="nome")
	private String nome;

	@Column(name="nomefeminino")
	private String nomeFeminino;

	@Column(name="leiCriacao")
	private String leiCriacao;

	@Column(name="dataCriacao")
	private Date dataCriacao;

	/**
	 * Lazy: the getter may return an uninitialized proxy whose fields can be read only while the
	 * Hibernate session that loaded this Funcao is still open.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgao")
	private Orgao orgao;

	@Column(name="leiExtincao")
	private String leiExtincao;
	
	@Column(name="tipo")
	private String tipo;
	
	@Column(name="codigomp")
	private Long codigomp;
	
	@Column(name="dataExtincao")
	private Date dataExtincao;

	@Column(name="simbolo")
	private String simbolo;

	
	/**
	 * JPA requires this no-argument constructor to instantiate the entity when loading rows.
	 */
	public Funcao() {
		
	}

	/**
	 * Sets only the id; every other field, including excluido, stays null.
	 */
	public Funcao(Long id) {
		this.id = id;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getLeiCriacao() {
		return this.leiCriacao;
	}

	public void setLeiCriacao(String leiCriacao) {
		this.leiCriacao = leiCriacao;
	}

	public Date getDataCriacao() {
		return this.dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	
	public String getLeiExtincao() {
		return this.leiExtincao;
	}

	public void setLeiExtincao(String leiExtincao) {
		this.leiExtincao = leiExtincao;
	}
	
	public Date getDataExtincao() {
		return this.dataExtincao;
	}

	public void setDataExtincao(Date dataExtincao) {
		this.dataExtincao = dataExtincao;
	}

	public Boolean getExcluido() {
		return this.excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Long getCodigomp() {
		return codigomp;
	}

	public void setCodigomp(Long codigomp) {
		this.codigomp = codigomp;
	}

	public String getSimbolo() {
		return simbolo;
	}

	public void setSimbolo(String simbolo) {
		this.simbolo = simbolo;
	}

	public String getNomeFeminino() {
		return nomeFeminino;
	}

	public void setNomeFeminino(String nomeFeminino) {
		this.nomeFeminino = nomeFeminino;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
	
	
	

}
