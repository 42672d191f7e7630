/*
 * Maps protocolo.modelo, a named text template with a sequence-generated id. HQL and JPQL queries
 * refer to it by the entity name ModeloProtocolo.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Text template of the protocol module. Named ModeloProtocolo, as diariooficial and frotas have a Modelo too.
 */
@Table(name = "modelo", schema = "protocolo")
@Entity(name = "ModeloProtocolo")
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.modelo_id_seq")
@Name(singular = "modelo", plural = "modelos")
public class Modelo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	@Column(name = "conteudo")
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
