/*
 * JPA entity for the form type catalog in protocolo.tipoformulario. Each row holds a name, a short
 * sigla and a flag for optional text, plus audit dates and users per IEntidadeRastreavel<Usuario>.
 * TipoDocumento refers to it through its tipoFormulario link. The SIGLA_ constants are known sigla
 * values held as String, and ids come from protocolo.tipoformulario_id_seq.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.autorizacao.model.entities.Usuario;

@Table(name = "tipoformulario", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tipoformulario_id_seq")
@Name(singular="tipo de formulário", plural="tipos de formulário")
public class TipoFormulario extends AbstractEntity implements IEntidadeRastreavel<Usuario> {
	private static final long serialVersionUID = 1L;

	/**
	 *  Tipo de formulário base para o qual a declaração equivalente tem
         *	<br> todos os campos, ou não necessários ou opcionais.    
	 */
	public static final String SIGLA_GENERICO = "GEN";
	
	
	/**
	 * Three-letter uppercase codes for sigla. All the declared codes differ from one another and
	 * from SIGLA_GENERICO, so a stored sigla matches at most one constant.
	 */
	public static final String SIGLA_EXTRAJUDICIAL = "EXJ";
	public static final String SIGLA_DECISAO = "DEC";
        public static final String SIGLA_CORREGEDORIA = "COR";
	/**
	 * Constants whose names contain FERIAS all start with F (FAD, FGZ, FIN, FAS, FSU). Those whose
	 * names contain LICENCA all start with L (LAF, LEC, LEG, LCG, LAS, LAD, LSU, LIN).
	 */
	public static final String SIGLA_ADIAMENTO_FERIAS = "FAD";
	public static final String SIGLA_GOZO_FERIAS = "FGZ";
	public static final String SIGLA_SONEGACAO = "SON";
	public static final String SIGLA_ACORDAOTCE = "ACO";
	public static final String SIGLA_INTERRUPCAO_FERIAS = "FIN";
	public static final String SIGLA_ADIAMENTO_FERIAS_SINE_DIE = "FAS";
	public static final String SIGLA_SUSPENSAO_FERIAS = "FSU";
	public static final String SIGLA_LICENCA_AFASTAMENTO = "LAF";
	public static final String SIGLA_LICENCA_ESPECIAL_CONCESSAO = "LEC";
	public static final String SIGLA_LICENCA_ESPECIAL_GOZO = "LEG";
	public static final String SIGLA_LICENCA_ESPECIAL_CONCESSAO_GOZO = "LCG";
	public static final String SIGLA_LICENCA_ESPECIAL_ADIAMENTO_SINE_DIE = "LAS";
	public static final String SIGLA_LICENCA_ESPECIAL_ADIAMENTO_TEMPO_DETERMINADO = "LAD";
	public static final String SIGLA_LICENCA_ESPECIAL_SUSPENSAO = "LSU";
	public static final String SIGLA_LICENCA_ESPECIAL_INTERRUPCAO = "LIN";
	public static final String SIGLA_IMPEDIMENTO_SUSPEICAO = "DIS";
	
	public static final String SIGLA_PROCESSO_ADMINISTRATIVO_GENERICO = "PAG";
	
	public static final String SIGLA_SOLICITACAO_PAUTA = "SPA";
	
	public static final String SIGLA_DOCUMENTO_TEXTO = "TXT";
	
	public static final String SIGLA_SOLICITACAO_DIARIA = "SDI";
	
	public static final String SIGLA_SOLICITACAO_DIARIA_SUBSTITUICAO = "SDS";

	public static final String SIGLA_VOLUME_FISICO = "VOL";	

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * A plain column with no unique or length rule in this mapping, so duplicate or longer siglas
	 * are not rejected here.
	 */
	@Column(name = "sigla")
	private String sigla;
	
	/**
	 * A Boolean with no default, so a row may hold null; test it with Boolean.TRUE.equals rather
	 * than by unboxing.
	 */
	@Column(name = "textoopcional")
	private Boolean textoOpcional;

	/**
	 * Registration, update and exclusion each pair a date column with a Usuario link below.
	 * Nothing in this class sets them, so they remain null until assigned.
	 */
	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioatualizacao")
	private Usuario usuarioAtualizacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioexclusao")
	private Usuario usuarioExclusao;
	
	
	/**
	 * No-argument constructor that JPA needs in order to instantiate rows.
	 */
	public TipoFormulario() {
	
	}

	/**
	 * Sets only the key through setId; all other fields stay null.
	 */
	public TipoFormulario(Long id) {
		setId(id);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	
	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	@Override
	public Usuario getUsuarioRegistro() {
		return usuarioRegistro;
	}

	@Override
	public void setUsuarioRegistro(Usuario usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	@Override
	public Usuario getUsuarioAtualizacao() {
		return usuarioAtualizacao;
	}

	@Override
	public void setUsuarioAtualizacao(Usuario usuarioAtualizacao) {
		this.usuarioAtualizacao = usuarioAtualizacao;
	}

	@Override
	public Usuario getUsuarioExclusao() {
		return usuarioExclusao;
	}

	@Override
	public void setUsuarioExclusao(Usuario usuarioExclusao) {
		this.usuarioExclusao = usuarioExclusao;
	}

	/**
	 * Compare the result with the SIGLA_ constants using equals. String comparison is
	 * case-sensitive, so "gen" does not match SIGLA_GENERICO.
	 */
	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public Boolean getTextoOpcional() {
		return textoOpcional;
	}

	public void setTextoOpcional(Boolean textoOpcional) {
		this.textoOpcional = textoOpcional;
	}
	
}
