/*
 * Maps a row of licitacao.anexo: a numbered, described attachment linked lazily to one Licitacao,
 * with ids from licitacao.anexo_id_seq. Removal is logical, because the excluido flag together
 * with the @Where filter keeps removed rows out of Hibernate queries for this entity.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import org.hibernate.annotations.Where;

@Entity
@Table(name = "anexo", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.anexo_id_seq")
@Where(clause = "excluido='f'")
public class Anexo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = -9161891293700867819L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido;
	
	@Column(name = "numero")
	private Integer numero;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_licitacao")
	private Licitacao licitacao;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Sets only the id and leaves every other field null, so the object can refer to an existing
	 * row.
	 */
	public Anexo(Long id) {
		this.id = id;
	}

	public Anexo() {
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

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Licitacao getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(Licitacao licitacao) {
		this.licitacao = licitacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
}
