/*
 * Maps one row of the sistema table in the authorization schema, holding a name and a sigla.
 * Unlike the other entities of this schema it has no excluido column and no @Where filter, so
 * queries on it return every row.
 */
package mppb.autorizacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.util.Constants;

/**
 * A system whose features (funcionalidades) are granted through profiles; found by its sigla.
 */
@Table(name = "sistema", schema = Constants.AUTORIZACAO_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.AUTORIZACAO_SCHEMA + ".sistema_id_seq")
@Name(singular = "sistema", plural = "sistemas")
public class Sistema extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * A plain nullable String column; nothing in this mapping declares it unique.
	 */
	@Column(name = "sigla")
	private String sigla;

	public Sistema() {
	}

	public Sistema(Long id) {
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

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
