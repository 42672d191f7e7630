/*
 * Maps a situation of a licitação to licitacao.situacao as a soft-deletable lookup of id and
 * descricao. Ids come from licitacao.situacao_id_seq, and rows whose excluido is not 'f' are left
 * out of queries.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * Situation of a licitação; ids 1 (aguardando publicação) and 12 (cancelada) are named by Licitacao and ship with the database script.
 */
@Entity
@Table(name = "situacao", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.situacao_id_seq")
@Where(clause = "excluido='f'")
public class Situacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * False by default so a new situation matches excluido='f'. A named situation flagged as
	 * excluded no longer loads.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "descricao")
	private String descricao;

	public Situacao() {}

	/**
	 * Sets only the id, so a reference to a situation can be made without a query.
	 */
	public Situacao(Long id) {
		this.id = id;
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

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
