/*
 * Maps the cargo table in the recursos humanos schema to a JPA entity that holds a name, a
 * codigomp code and a lazy link to its TipoCargo. The schema and sequence names come from
 * Constants.RECURSOS_HUMANOS_SCHEMA, which must stay a compile-time constant because annotations
 * use it. Servidor._getTipoServidor reads the tipo of this cargo's TipoCargo. Rows are deleted
 * logically through excluido and filtered out by @Where.
 */
package mppb.recursoshumanos.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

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

import mppb.publico.model.util.Constants;

import org.hibernate.annotations.Where;

/**
 * A post (cargo) held by a servidor.
 */
@Table(name = "cargo", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA + ".cargo_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "cargo", plural = "cargos")
public class Cargo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/**
	 * codigomp of the procurador cargo.
	 */
	public static final String CODIGOMP_PROCURADOR = "1";

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * This is stored as a string, so comparisons against CODIGOMP_PROCURADOR are exact text
	 * matches. A value of "01" would not match "1".
	 */
	@Column(name = "codigomp")
	private String codigomp;

	/**
	 * This may be null. In that case Servidor._getTipoServidor returns "S" for any servidor
	 * holding this cargo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipocargo")
	private TipoCargo tipoCargo;

	/**
	 * Only rows with excluido = 'f' are visible. Both null and true hide the cargo.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public Cargo() {
	}

	/**
	 * Sets only the id, and the other fields stay null.
	 */
	public Cargo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigomp() {
		return codigomp;
	}

	public void setCodigomp(String codigomp) {
		this.codigomp = codigomp;
	}

	public TipoCargo getTipoCargo() {
		return tipoCargo;
	}

	public void setTipoCargo(TipoCargo tipoCargo) {
		this.tipoCargo = tipoCargo;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
