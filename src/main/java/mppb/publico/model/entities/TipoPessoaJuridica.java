/*
 * Maps public.tipopessoajuridica to a JPA entity that holds an id and a free-text description. New
 * ids are drawn from public.tipopessoajuridica_id_seq through the generator named sequence.
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Kind of a pessoa jurídica.
 */
@Table(name = "tipopessoajuridica", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.tipopessoajuridica_id_seq")
@Name(singular = "tipo de pessoa jurídica", plural = "tipos de pessoa jurídica")
public class TipoPessoaJuridica extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Unlike most entities here, this one stores its text in a column named descricao rather than
	 * nome.
	 */
	@Column(name = "descricao")
	private String descricao;

	public TipoPessoaJuridica() {
	}

	/**
	 * Sets only the id and leaves descricao null, so the instance refers to an existing row by
	 * key.
	 */
	public TipoPessoaJuridica(Long id) {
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

}
