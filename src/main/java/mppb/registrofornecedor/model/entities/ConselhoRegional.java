/*
 * Maps one row of siref.conselhoregional: an id drawn from siref.conselhoregional_id_seq, a name
 * and a logical-deletion flag. The @Where clause adds excluido='f' to every load and query of this
 * entity, so rows flagged as deleted stay in the table but vanish from Hibernate reads.
 */
package mppb.registrofornecedor.model.entities;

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
 * Professional council (conselho regional) that registers a supplier.
 */
@Entity
@Table(name = "conselhoregional", schema = "siref")
@SequenceGenerator(name = "sequence", sequenceName = "siref.conselhoregional_id_seq")
@Where(clause = "excluido='f'")
public class ConselhoRegional extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "nome")
	private String nome;

	public ConselhoRegional() {}

	/**
	 * Sets only the id and leaves nome null, enough to stand for an existing row in a filter or a
	 * reference.
	 */
	public ConselhoRegional(Long id) {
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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
