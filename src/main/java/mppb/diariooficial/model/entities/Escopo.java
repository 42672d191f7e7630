/*
 * Entity over diariooficial.escopo that holds a nome and a sigla for each scope, ids from
 * escopo_id_seq, and an excluido flag that the @Where excluido='f' clause uses to hide logically
 * deleted scopes. The @Name annotation carries the labels escopo and escopos.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * Scope of actuation of a designation (processos, audiências, ...). The siglas are the
 * Designacao.ESCOPO_* codes; the reference rows are in database.sql.
 */
@Table(name = "escopo", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.escopo_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "escopo", plural = "escopos")
public class Escopo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/** Id of the scope "todas as atuações" (sigla Designacao.ESCOPO_TODOS). */
	public static final Long TIPO_ESCOPO_TODAS_ATUACOES = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * No default: excluido starts null, and a row with null fails the excluido='f' filter, so it
	 * has to be set to false before a new scope is saved.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	@Column(name = "nome")
	private String nome;

	/**
	 * Free text with no uniqueness declared here, so two rows could carry the same sigla unless
	 * the table forbids it.
	 */
	@Column(name = "sigla")
	private String sigla;

	public Escopo() {
	}

	public Escopo(Long id) {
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

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
