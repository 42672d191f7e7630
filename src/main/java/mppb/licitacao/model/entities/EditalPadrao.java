/*
 * Maps a row of licitacao.editalpadrao: a numbered version of a text, tied lazily to one
 * Modalidade and one Natureza, with a homologation date and flag. Ids come from
 * licitacao.editalpadrao_id_seq, and rows are hidden from queries unless excluido is 'f'.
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

import mppb.catalogo.model.entities.Natureza;

import org.hibernate.annotations.Where;

@Entity
@Table(name = "editalpadrao", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.editalpadrao_id_seq")
@Where(clause = "excluido='f'")
public class EditalPadrao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = -9161891293700867819L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * texto is a plain String column with no length limit set here, so the database column type
	 * decides how long it can be.
	 */
	@Column(name = "texto")
	private String texto;

	/**
	 * The version number is stored as set; nothing in this class increments it or checks it
	 * against other versions.
	 */
	@Column(name = "versao")
	private Integer versao;

	/**
	 * The field homologado is stored in the column named atual, so native SQL must use atual while
	 * JPQL uses homologado. Being a Boolean, it can also be null as well as true or false.
	 */
	@Column(name = "atual")
	private Boolean homologado;

	@Column(name = "excluido")
	private Boolean excluido;

	/**
	 * dataHomologacao and homologado are set independently, and nothing here keeps the date in
	 * step with the flag.
	 */
	@Column(name = "datahomologacao")
	private Date dataHomologacao;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modalidade")
	private Modalidade modalidade;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_natureza")
	private Natureza natureza;

	public EditalPadrao(Long id){
		this.id = id;
	}

	public EditalPadrao(){}

	public Boolean getHomologado() {
		return homologado;
	}

	public void setHomologado(Boolean homologado) {
		this.homologado = homologado;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public Natureza getNatureza() {
		return natureza;
	}

	public void setNatureza(Natureza natureza) {
		this.natureza = natureza;
	}

	/**
	 * Static accessor that only returns the serialVersionUID constant; as a static method it is
	 * not mapped to any column.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Date getDataHomologacao() {
		return dataHomologacao;
	}

	public void setDataHomologacao(Date dataHomologacao) {
		this.dataHomologacao = dataHomologacao;
	}

	public Integer getVersao() {
		return versao;
	}

	public void setVersao(Integer versao) {
		this.versao = versao;
	}
	
}
