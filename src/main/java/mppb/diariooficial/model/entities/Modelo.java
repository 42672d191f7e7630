/*
 * Maps diariooficial.modelo under the entity name ModeloDiarioOficial, which is the name JPQL
 * queries must use, with ids from modelo_id_seq. Each row holds a nome and the template text in
 * conteudo, and @Where excluido='f' keeps logically deleted templates out of loads.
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
 * Text template of an act nature (NaturezaAto.modelo). The entity name differs from the class
 * name because protocolo and frotas have their own Modelo.
 */
@Table(name = "modelo", schema = "diariooficial")
@Entity(name = "ModeloDiarioOficial")
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.modelo_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "modelo", plural = "modelos")
public class Modelo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Starts null. A template saved without setting this to false fails the excluido='f' filter
	 * and is not loaded again.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	@Column(name = "nome")
	private String nome;

	/**
	 * The columnDefinition text makes schema generation create an unbounded text column instead of
	 * the default varchar(255), so long templates fit. It has no effect on a table that already
	 * exists.
	 */
	@Column(name = "conteudo", columnDefinition = "text")
	private String conteudo;

	public Modelo() {
	}

	public Modelo(Long id) {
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

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

}
