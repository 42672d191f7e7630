/*
 * Maps the bensimoveis.condicaoposse table to an entity made of an id and a free-text descricao.
 * New rows take their id from the condicaoposse_id_seq database sequence, through the generator
 * named "sequence".
 */
package mppb.bensimoveis.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Lookup list: condition under which the body holds a real-estate asset.
 */
@Table(name = "condicaoposse", schema = "bensimoveis")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "bensimoveis.condicaoposse_id_seq")
public class CondicaoPosse extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "descricao")
	private String descricao;

	public CondicaoPosse() {
	}

	/**
	 * Sets only the id and leaves descricao null, so the instance can stand for an existing row,
	 * for example as a reference's foreign key, without loading that row.
	 */
	public CondicaoPosse(Long id) {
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
