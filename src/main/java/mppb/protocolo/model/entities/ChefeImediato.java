/*
 * Maps a protocolo.chefeimediato row that links a Funcao, an Orgao and the Funcao of the immediate
 * chief through three lazy foreign keys. Each reference is fetched only on first access and none
 * is cascaded, so the referenced rows must already exist when this one is saved.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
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

import mppb.publico.model.entities.Orgao;
import mppb.recursoshumanos.model.entities.Funcao;

/**
 * Names the function of the immediate chief of a function, or of every function held in an órgão.
 */
@Table(name = "chefeimediato", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.chefeimediato_id_seq")
@Name(singular = "chefe imediato", plural = "chefes imediatos")
public class ChefeImediato extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The class sets no rule on which of funcao and orgao is filled. A row may carry either, both
	 * or neither, so code reading it has to check both for null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_funcao")
	private Funcao funcao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	/**
	 * This is a second Funcao reference in its own column, so the same Funcao table appears on
	 * both ends of the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_funcaochefeimediato")
	private Funcao funcaoChefeImediato;

	public ChefeImediato() {
	}

	public ChefeImediato(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public Funcao getFuncaoChefeImediato() {
		return funcaoChefeImediato;
	}

	public void setFuncaoChefeImediato(Funcao funcaoChefeImediato) {
		this.funcaoChefeImediato = funcaoChefeImediato;
	}
}
