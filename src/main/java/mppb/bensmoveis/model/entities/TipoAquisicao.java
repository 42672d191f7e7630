/*
 * Entity over bensmoveis.tipoaquisicao, with an id from tipoaquisicao_id_seq, a descricao and an
 * excluido flag. The @Where clause excluido='f' keeps rows flagged true out of Hibernate loads, so
 * setting the flag takes the place of a delete.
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
 * How a movable asset was acquired (BemMovel.tipoAquisicao).
 */
@Table(name = "tipoaquisicao", schema = "bensmoveis")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "bensmoveis.tipoaquisicao_id_seq")
@Where(clause = "excluido='f'")
public class TipoAquisicao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	/**
	 * Defaults to false so that new rows are visible. A null would not match excluido='f', and the
	 * row would then not be loaded.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public TipoAquisicao() {
	}

	/**
	 * Instance with only the id set; excluido still starts false and descricao null.
	 */
	public TipoAquisicao(Long id) {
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
