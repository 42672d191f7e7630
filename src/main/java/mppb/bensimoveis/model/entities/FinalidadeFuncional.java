/*
 * Entity for bensimoveis.finalidadefuncional that pairs an id from finalidadefuncional_id_seq with
 * a descricao. No deletion flag or @Where filter is mapped, so loads return the table's rows
 * without filtering.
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
 * Lookup list: functional purpose of a building (Edificacao.finalidadeFuncional).
 */
@Table(name = "finalidadefuncional", schema = "bensimoveis")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "bensimoveis.finalidadefuncional_id_seq")
public class FinalidadeFuncional extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Plain column mapping with no length or nullability settings, so any limit on the value comes
	 * from the table itself.
	 */
	@Column(name = "descricao")
	private String descricao;

	public FinalidadeFuncional() {
	}

	/**
	 * Id-only constructor; descricao is left null.
	 */
	public FinalidadeFuncional(Long id) {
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
