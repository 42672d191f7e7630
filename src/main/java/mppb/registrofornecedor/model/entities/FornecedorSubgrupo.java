/*
 * Maps siref.fornecedorsubgrupo as a link entity tying one supplier Pessoa to one catalog
 * Subgrupo, so a supplier in several subgroups has one row per pair. Rows are deleted logically
 * through excluido, and the @Where clause keeps Hibernate from returning any row whose flag is not
 * 'f'.
 */
package mppb.registrofornecedor.model.entities;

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

import mppb.catalogo.model.entities.Subgrupo;
import mppb.publico.model.entities.Pessoa;

import org.hibernate.annotations.Where;

@Table(schema = "siref", name = "fornecedorsubgrupo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "siref.fornecedorsubgrupo_id_seq")
@Where(clause = "excluido='f'")
public class FornecedorSubgrupo extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator attribute points at the sequence declared on the class; the id stays null
	 * until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Both links are lazy, plain foreign key columns; nothing here stops two rows from pairing the
	 * same fornecedor and subgrupo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fornecedor")
	private Pessoa fornecedor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_subgrupo")
	private Subgrupo subgrupo;

	@Column(name = "excluido")
	private Boolean excluido;

	public FornecedorSubgrupo(Long id) {
		super();
		this.id = id;
	}

	public FornecedorSubgrupo() {
		super();
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Subgrupo getSubgrupo() {
		return subgrupo;
	}

	public void setSubgrupo(Subgrupo subgrupo) {
		this.subgrupo = subgrupo;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
