/*
 * Maps public.grupoorgao to a JPA entity that holds only a name, with ids taken from
 * public.grupoorgao_id_seq. Its rows are deleted logically through the excluido flag rather than
 * removed.
 */
package mppb.publico.model.entities;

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
 * Group of órgãos.
 */
@Table(name = "grupoorgao", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.grupoorgao_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "grupo de órgão", plural = "grupos de órgão")
public class GrupoOrgao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * Hibernate queries and loads see a row only when excluido is 'f'. Setting this to true hides
	 * the row, and a null value hides it as well, because the excluido='f' test fails on null.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public GrupoOrgao() {
	}

	/**
	 * Sets only the id, and the other fields stay null.
	 */
	public GrupoOrgao(Long id) {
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

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
