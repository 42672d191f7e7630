/*
 * Base entity for the effects linked to an Ato. The parent table diariooficial.efeito holds the
 * common columns, and under JOINED inheritance each subclass adds its own table joined on the same
 * id, so loading a subclass reads both tables. Ids for all subtypes come from
 * diariooficial.efeito_id_seq, and tipoEfeito carries a one-letter code that the subclass
 * constructors set.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Where;

@Table(schema="diariooficial", name = "efeito")
@Inheritance(strategy=InheritanceType.JOINED)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.efeito_id_seq")
@Where(clause = "excluido='f'")
public class Efeito extends AbstractEntity implements IEntidadeExcluivelLogicamente{

	private static final long serialVersionUID = 1L;

	/**
	 * Codes stored in tipoEfeito; the constructors of Designacao and EncerramentoDesignacao set D
	 * and E from these.
	 */
	public static final String TIPO_EFEITO_ENCERRAMENTO_DESIGNACAO = "E";
	public static final String TIPO_EFEITO_SEM_ESPECIALIZACAO = "X";
	public static final String TIPO_EFEITO_RESENHA = "R";
	public static final String TIPO_EFEITO_GENERICO = "G";
	public static final String TIPO_EFEITO_SEMEFEITO = "S";
	
	public static String TIPO_EFEITO_DESIGNACAO = "D";
	public static String TIPO_EFEITO_INTERRUPCAO = "I";
	public static String TIPO_EFEITO_SUSPENSAO = "S";	
	public static String TIPO_EFEITO_AGENDAMENTO = "A";	
	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@Column(name = "id")
	private Long id;
	
	@Column(name="excluido")
	private Boolean excluido;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_ato")
	private Ato ato;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_servidor")
	private Servidor servidor;
	
	/**
	 * Plain column rather than a JPA discriminator; the JOINED mapping finds the subtype through
	 * the subclass tables, so this code must be set by hand, as the subclass constructors do.
	 */
	@Column(name="tipoEfeito")
	private String tipoEfeito;
	
	@Column(name="dataRegistro")
	private Date dataRegistro;
	
	@Column(name="valido")
	private Boolean valido;
	
	@Column(name="numeroprocesso")
	private String numeroProcesso;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_criador")
	private Servidor criador;

	
	
	/**
	 * The no-arg form JPA needs delegates with a null id, leaving id generation to the sequence on
	 * insert.
	 */
	public Efeito() {
		this(null);
	}
	
	public Efeito(Long id) {
		setId(id);
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Ato getAto() {
		return ato;
	}

	public void setAto(Ato ato) {
		this.ato = ato;
	}	


	public Servidor getServidor() {
		return servidor;
	}

	public void setServidor(Servidor servidor) {
		this.servidor = servidor;
	}

	public String getTipoEfeito() {
		return tipoEfeito;
	}

	public void setTipoEfeito(String tipoEfeito) {
		this.tipoEfeito = tipoEfeito;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Boolean getValido() {
		return valido;
	}

	public void setValido(Boolean valido) {
		this.valido = valido;
	}

	public Servidor getCriador() {
		return criador;
	}

	public void setCriador(Servidor criador) {
		this.criador = criador;
	}

	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}

	
	
}
