/*
 * Maps one row of the usuario table in the authorization schema: a name, a login and a matricula,
 * all plain String columns. The class holds no association to any other entity. Rows whose
 * excluido is not 'f' are filtered out of every load.
 */
package mppb.autorizacao.model.entities;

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

import mppb.publico.model.util.Constants;

import org.hibernate.annotations.Where;

/**
 * A user of the systems, known by login; matricula ties it to its servidor records.
 */
@Table(name = "usuario", schema = Constants.AUTORIZACAO_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.AUTORIZACAO_SCHEMA + ".usuario_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "usuário", plural = "usuários")
public class Usuario extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * login and matricula carry no uniqueness or format rule in this mapping.
	 */
	@Column(name = "login")
	private String login;

	@Column(name = "matricula")
	private String matricula;

	/**
	 * No default, so a new user holds null. Null never equals 'f' in SQL, so the class filter
	 * hides a row saved that way; set this to false before the first save.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public Usuario() {
	}

	public Usuario(Long id) {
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

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
