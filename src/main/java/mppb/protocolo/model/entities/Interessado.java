/*
 * Maps protocolo.interessado, linking a Protocolo to a Pessoa, a Servidor and a TipoInteressado
 * through lazy foreign keys, with registration and exclusion dates. It also carries one
 * non-persisted field, the requested AlteracaoInteressado, which travels with the object but is
 * never written to this table.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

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
import javax.persistence.Transient;

import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;

/**
 * Interested party of a protocol: a person (a servidor when one is set) in a role (tipoInteressado).
 * A set dataExclusao removes it logically.
 */
@Table(name = "interessado", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.interessado_id_seq")
@Name(singular = "interessado", plural = "interessados")
public class Interessado extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * All four references are lazy and not cascaded. They load on first access inside an open
	 * Session, and the referenced rows must exist before this one is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_protocolo")
	private Protocolo protocolo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	private Pessoa pessoa;

	/**
	 * This is held in its own column beside pessoa. The class does not check that the two refer to
	 * the same person, so both are read and written independently.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidor")
	private Servidor servidor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipointeressado")
	private TipoInteressado tipoInteressado;

	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	/**
	 * The alteration the caller asks for (its movimento says which); not persisted: the movement
	 * rows point to the interessado instead.
	 */
	@Transient
	private AlteracaoInteressado alteracaoInteressado;

	public Interessado() {
	}

	public Interessado(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Servidor getServidor() {
		return servidor;
	}

	public void setServidor(Servidor servidor) {
		this.servidor = servidor;
	}

	public TipoInteressado getTipoInteressado() {
		return tipoInteressado;
	}

	public void setTipoInteressado(TipoInteressado tipoInteressado) {
		this.tipoInteressado = tipoInteressado;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	/**
	 * Because the field is transient, a freshly loaded Interessado returns null here until a
	 * caller sets it.
	 */
	public AlteracaoInteressado getAlteracaoInteressado() {
		return alteracaoInteressado;
	}

	public void setAlteracaoInteressado(AlteracaoInteressado alteracaoInteressado) {
		this.alteracaoInteressado = alteracaoInteressado;
	}
}
