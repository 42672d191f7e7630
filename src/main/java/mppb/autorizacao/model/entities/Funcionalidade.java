/*
 * Maps one row of the funcionalidade table in the authorization schema: one named feature, its
 * servico key and the sistema it belongs to. The schema and sequence names come from
 * Constants.AUTORIZACAO_SCHEMA, which must be a compile-time constant for Java to accept it in
 * these annotations. Rows whose excluido is not 'f' are filtered out.
 */
package mppb.autorizacao.model.entities;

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
 * A feature of a sistema; servico is the key the logon lists among its services.
 */
@Table(name = "funcionalidade", schema = Constants.AUTORIZACAO_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.AUTORIZACAO_SCHEMA + ".funcionalidade_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "funcionalidade", plural = "funcionalidades")
public class Funcionalidade extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	@Column(name = "servico")
	private String servico;

	/**
	 * Lazy with no cascade: the Sistema must already exist and is loaded on first access while the
	 * session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sistema")
	private Sistema sistema;

	/**
	 * No default, so a new instance holds null. The class filter keeps only rows whose excluido
	 * equals 'f', and a null column does not equal it in SQL, so set this to false before the
	 * first save for the row to be visible.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public Funcionalidade() {
	}

	public Funcionalidade(Long id) {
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

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public Sistema getSistema() {
		return sistema;
	}

	public void setSistema(Sistema sistema) {
		this.sistema = sistema;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
