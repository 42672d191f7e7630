/*
 * Maps one row of the perfil table in the authorization schema: a named profile and the
 * funcionalidades it grants. The table, sequence and join-table schema all come from the
 * compile-time constant Constants.AUTORIZACAO_SCHEMA. Rows whose excluido is not 'f' are filtered
 * out.
 */
package mppb.autorizacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.util.Constants;

import org.hibernate.annotations.Where;

/**
 * A profile: a set of funcionalidades, kept in the join table autorizacao.perfilfuncionalidade.
 */
@Table(name = "perfil", schema = Constants.AUTORIZACAO_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.AUTORIZACAO_SCHEMA + ".perfil_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "perfil", plural = "perfis")
public class Perfil extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * Perfil owns this many-to-many, so changes to the list rewrite the perfilfuncionalidade rows
	 * on flush. There is no cascade, so each Funcionalidade in it must already be persisted. The
	 * list is loaded lazily on first access.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "perfilfuncionalidade", schema = Constants.AUTORIZACAO_SCHEMA,
		joinColumns = {@JoinColumn(name = "id_perfil")},
		inverseJoinColumns = {@JoinColumn(name = "id_funcionalidade")})
	private List<Funcionalidade> funcionalidades;

	/**
	 * No default: a new perfil holds null, which does not match the excluido='f' filter unless it
	 * is set to false before saving.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public Perfil() {
	}

	public Perfil(Long id) {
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

	public List<Funcionalidade> getFuncionalidades() {
		return funcionalidades;
	}

	public void setFuncionalidades(List<Funcionalidade> funcionalidades) {
		this.funcionalidades = funcionalidades;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
