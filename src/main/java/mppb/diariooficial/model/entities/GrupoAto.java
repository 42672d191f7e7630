/*
 * Entity over diariooficial.grupoato with a nome, an ativo flag and an excluido flag, numbered
 * from grupoato_id_seq. Loads are filtered only by @Where excluido='f'. Ativo plays no part in
 * that filter, so groups that are inactive but not deleted are still returned, and callers must
 * check getAtivo themselves.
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
 * Group (issuing authority) under which an act is published. The GRUPO_ATO_* ids are reference
 * rows of database.sql.
 */
@Table(name = "grupoato", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.grupoato_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "grupo de ato", plural = "grupos de ato")
public class GrupoAto extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	/**
	 * The three constants tie ids 1, 2 and 3 to reference rows. As Long objects they are compared
	 * with equals, for example GRUPO_ATO_PROCURADORGERAL.equals(grupo.getId()), because ==
	 * compares references.
	 */
	public static final Long GRUPO_ATO_PROCURADORGERAL = 1L;
	public static final Long GRUPO_ATO_2_SUBPROCURADORIA = 2L;
	public static final Long GRUPO_ATO_CONSELHO_SUPERIOR = 3L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * No default value; a null here does not match the excluido='f' filter.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	@Column(name = "nome")
	private String nome;

	/**
	 * A nullable Boolean, so getAtivo() may return null; Boolean.TRUE.equals(getAtivo()) treats
	 * that case as inactive.
	 */
	@Column(name = "ativo")
	private Boolean ativo;

	public GrupoAto() {
	}

	public GrupoAto(Long id) {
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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
