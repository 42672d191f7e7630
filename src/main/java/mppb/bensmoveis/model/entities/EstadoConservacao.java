/*
 * Maps bensmoveis.estadoconservacao to an entity named EstadoConservacaoBemMovel, so JPQL must use
 * that name, not the class name. Ids come from estadoconservacao_id_seq. Deletion is logical: the
 * excluido column marks a row, and Hibernate's @Where adds excluido='f' to loads of this entity,
 * so marked rows drop out of queries.
 */
package mppb.bensmoveis.model.entities;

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
 * Conservation state of a movable asset (BemMovel.estadoConservacao). The entity name differs from the
 * bensimoveis EstadoConservacao, which keeps the simple name.
 */
@Table(name = "estadoconservacao", schema = "bensmoveis")
@Entity(name = "EstadoConservacaoBemMovel")
@SequenceGenerator(name = "sequence", sequenceName = "bensmoveis.estadoconservacao_id_seq")
@Where(clause = "excluido='f'")
public class EstadoConservacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Starts false, so a new instance passes the excluido='f' filter once it is saved. Setting it
	 * to true and saving hides the row from later loads without deleting it.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public EstadoConservacao() {
	}

	public EstadoConservacao(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
