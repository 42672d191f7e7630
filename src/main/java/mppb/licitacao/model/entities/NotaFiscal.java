/*
 * Maps a fiscal note to licitacao.notafiscal, holding its number and registration date. Rows are
 * soft-deleted through excluido and hidden by the @Where clause when it is not 'f'.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * Holds only the header of a note. ItemNotaFiscal points here, and this class keeps no list of
 * those lines.
 */
@Entity
@Table(name = "notafiscal", schema = "licitacao")
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.notafiscal_id_seq")
@Where(clause = "excluido='f'")
public class NotaFiscal extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * False by default so a new note stays visible under excluido='f'.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	/**
	 * Held as text, so the value is stored exactly as given, with no numeric conversion.
	 */
	@Column(name = "numero")
	private String numero;

	/**
	 * Not filled by this class. A new note keeps null here until a caller sets it.
	 */
	@Column(name = "datacadastro")
	private Date dataCadastro;

	public NotaFiscal() {}

	public NotaFiscal(Long id) {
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

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
}
