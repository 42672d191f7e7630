/*
 * Maps a row of licitacao.comissao: a committee identified by portaria, tipo and exercicio, with
 * registration and publication dates. It has up to ten roles, and each role is a lazy many-to-one
 * link to a Servidor in its own column. Ids come from licitacao.comissao_id_seq. The @Where filter
 * hides any row whose excluido column is not 'f', so setting excluido to true removes a committee
 * logically without deleting it.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Where;

@Entity
@Table(name = "comissao", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.comissao_id_seq")
@Where(clause = "excluido='f'")
public class Comissao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = -9161891293700867819L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido;

	/**
	 * portaria and tipo are free text; this class checks neither their length nor their format.
	 */
	@Column(name = "portaria")
	private String portaria;
	
	@Column(name = "tipo")
	private String tipo;
	
	/**
	 * Kept as an Integer, while DotacaoLicitacao stores its exercicio as a String, so matching the
	 * two needs a conversion.
	 */
	@Column(name = "exercicio")
	private Integer exercicio;
	
	@Column(name = "datacadastro")
	private Date dataCadastro;
	
	@Column(name = "datapublicacao")
	private Date dataPublicacao;
	
	/**
	 * Each role below is a separate nullable foreign key that is loaded lazily. Reading a role
	 * triggers a load on first access, which needs an open session. Nothing in this class stops
	 * one Servidor from filling several roles.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_presidente")
	private Servidor presidente;
	
	/**
	 * The three member columns are numbered slots, and an empty slot is simply a null link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_membro1")
	private Servidor membro1;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_membro2")
	private Servidor membro2;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_membro3")
	private Servidor membro3;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secretario")
	private Servidor secretario;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_suplente1")
	private Servidor suplente1;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_suplente2")
	private Servidor suplente2;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_assinante")
	private Servidor assinante;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_despachante")
	private Servidor despachante;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ratificador")
	private Servidor ratificador;
	
	/**
	 * Sets only the id, to refer to an existing committee; all other fields stay null.
	 */
	public Comissao(Long id) {
		this.id = id;
	}

	public Comissao() {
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

	public String getPortaria() {
		return portaria;
	}

	public void setPortaria(String portaria) {
		this.portaria = portaria;
	}
	

	public String getTipo() {
		return tipo;
	}


	public void setTipo(String tipo) {
		this.tipo = tipo;
	}


	public Integer getExercicio() {
		return exercicio;
	}

	public void setExercicio(Integer exercicio) {
		this.exercicio = exercicio;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}


	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public Servidor getPresidente() {
		return presidente;
	}

	public void setPresidente(Servidor presidente) {
		this.presidente = presidente;
	}

	public Servidor getMembro1() {
		return membro1;
	}

	public void setMembro1(Servidor membro1) {
		this.membro1 = membro1;
	}

	public Servidor getMembro2() {
		return membro2;
	}

	public void setMembro2(Servidor membro2) {
		this.membro2 = membro2;
	}

	
	public Servidor getMembro3() {
		return membro3;
	}


	public void setMembro3(Servidor membro3) {
		this.membro3 = membro3;
	}


	public Servidor getSecretario() {
		return secretario;
	}

	public void setSecretario(Servidor secretario) {
		this.secretario = secretario;
	}

	public Servidor getSuplente1() {
		return suplente1;
	}

	public void setSuplente1(Servidor suplente1) {
		this.suplente1 = suplente1;
	}

	public Servidor getSuplente2() {
		return suplente2;
	}


	public void setSuplente2(Servidor suplente2) {
		this.suplente2 = suplente2;
	}


	public Servidor getAssinante() {
		return assinante;
	}


	public void setAssinante(Servidor assinante) {
		this.assinante = assinante;
	}


	public Servidor getDespachante() {
		return despachante;
	}


	public void setDespachante(Servidor despachante) {
		this.despachante = despachante;
	}


	public Servidor getRatificador() {
		return ratificador;
	}

	public void setRatificador(Servidor ratificador) {
		this.ratificador = ratificador;
	}

	public Date getDataPublicacao() {
		return dataPublicacao;
	}

	public void setDataPublicacao(Date dataPublicacao) {
		this.dataPublicacao = dataPublicacao;
	}
	
	
}
