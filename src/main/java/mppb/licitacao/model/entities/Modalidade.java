/*
 * Maps the modality of a licitação to licitacao.modalidade as a soft-deletable lookup. Four
 * constants name rows by id, so code can pick a modality without reading its descricao.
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
 * Modality of a licitação. The ids named here ship with the database script; they are small, so the boxed
 * constants and the ids Hibernate loads are the same cached Long instances.
 */
@Entity
@Table(name = "modalidade", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.modalidade_id_seq")
@Where(clause = "excluido='f'")
public class Modalidade extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant names a row by id. For example, new Modalidade(DISPENSA) refers to the row
	 * with id 8 without loading it, and getId().equals(DISPENSA) tests for that modality.
	 */
	public static final Long PREGAO_PRESENC = 6L;
	public static final Long PREGAO_ELET = 7L;
	public static final Long DISPENSA = 8L;
	public static final Long INEXIGIBILIDADE = 9L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * False by default so new modalities pass excluido='f'. A named row flagged as excluded no
	 * longer loads.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "descricao")
	private String descricao;

	public Modalidade() {}

	/**
	 * Sets only the id. It pairs with the constants above to make references without a query.
	 */
	public Modalidade(Long id) {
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
