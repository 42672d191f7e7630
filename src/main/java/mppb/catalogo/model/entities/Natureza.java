package mppb.catalogo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * Natureza da despesa. The id is the budget code of the expense nature (33903000 material de
 * consumo, 44905200 material permanente), the same number that the almoxarifado planning
 * functions receive; both rows ship with the database script.
 */
@Table(name = "natureza", schema = "catalogo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "catalogo.natureza_id_seq")
@Where(clause = "excluido='f'")
public class Natureza extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	public static final Long NATUREZA_CONSUMO = 33903000L;
	public static final Long NATUREZA_PERMANENTE = 44905200L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	@Column(name = "excluido")
	private Boolean excluido = false;

	public Natureza() {}

	public Natureza(Long id) {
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
