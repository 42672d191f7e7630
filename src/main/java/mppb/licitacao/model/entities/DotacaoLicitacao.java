/*
 * Maps a row of licitacao.dotacaolicitacao that holds a classification number and an exercicio for
 * one Licitacao, linked lazily. Ids come from licitacao.dotacaolicitacao_id_seq. The @Where filter
 * hides rows unless excluido is 'f', so a row is removed by setting the flag rather than by
 * deleting it.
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
@Table(name = "dotacaolicitacao", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.dotacaolicitacao_id_seq")
@Where(clause = "excluido='f'")
public class DotacaoLicitacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = -9161891293700867819L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	
	@Column(name = "excluido")
	private Boolean excluido;

	@Column(name = "numeroclassificacao")
	private Integer numeroClassificacao;
	
	/**
	 * Stored as a String, unlike the Integer exercicio of Comissao, so values compare as text:
	 * "2010" and "02010" are different values.
	 */
	@Column(name = "exercicio")
	private String exercicio;

	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_licitacao")
	private Licitacao licitacao;

	/**
	 * Creates an instance that carries only the id, for referring to an existing row. excluido
	 * stays null, and a row saved with a null excluido would not pass the excluido='f' filter.
	 */
	public DotacaoLicitacao(Long id) {
		this.id = id;
	}

	public DotacaoLicitacao() {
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

	public Integer getNumeroClassificacao() {
		return numeroClassificacao;
	}

	public void setNumeroClassificacao(Integer numeroClassificacao) {
		this.numeroClassificacao = numeroClassificacao;
	}

	public String getExercicio() {
		return exercicio;
	}

	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;
	}

	public Licitacao getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(Licitacao licitacao) {
		this.licitacao = licitacao;
	}
}
