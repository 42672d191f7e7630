/*
 * Entity for catalogo.subgrupo, one level below Grupo. It holds an id from subgrupo_id_seq, a
 * nome, a lazy reference to its Grupo through id_grupo, and an excluido flag that the class's
 * @Where excluido='f' uses to keep logically deleted rows out of loads.
 */
package mppb.catalogo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import org.hibernate.annotations.Where;

@Table(name = "subgrupo", schema = "catalogo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "catalogo.subgrupo_id_seq")
@Where(clause = "excluido='f'")
public class Subgrupo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * False by default, so a new subgroup is visible after it is saved.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	/**
	 * Loaded on first access within an open session. Reaching the Natureza means going through
	 * grupo.getNatureza(), which is a second lazy load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo")
	private Grupo grupo;

	public Subgrupo() {}

	/**
	 * Sets only the id; grupo and nome stay null, and excluido is false.
	 */
	public Subgrupo(Long id) {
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

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
}
