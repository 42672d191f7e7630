/*
 * Maps one line of a note to licitacao.itemnotafiscal. The line's only link is a lazy one to its
 * NotaFiscal. It is soft-deleted through excluido, with the @Where clause hiding rows whose flag
 * is not 'f'.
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

/**
 * One line of a NotaFiscal.
 */
@Entity
@Table(name = "itemnotafiscal", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.itemnotafiscal_id_seq")
@Where(clause = "excluido='f'")
public class ItemNotaFiscal extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * False by default so a new line passes excluido='f'.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	/**
	 * NotaFiscal keeps no list of its lines, so a note's lines are found by querying this entity
	 * on notaFiscal.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_notafiscal")
	private NotaFiscal notaFiscal;

	public ItemNotaFiscal() {}

	/**
	 * Sets only the id. notaFiscal stays null.
	 */
	public ItemNotaFiscal(Long id) {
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

	public NotaFiscal getNotaFiscal() {
		return notaFiscal;
	}

	public void setNotaFiscal(NotaFiscal notaFiscal) {
		this.notaFiscal = notaFiscal;
	}
}
