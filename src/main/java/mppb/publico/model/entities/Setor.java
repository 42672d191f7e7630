/*
 * Maps public.setor to a JPA entity that holds a name, a one-letter tipo, a lazy link to its Orgao
 * and a lazy self-link to the almoxarifado that supplies it. The self-link means setores form a
 * chain that ends at a store linked to itself. Rows are deleted logically through excluido and
 * hidden by @Where, and new ids come from public.setor_id_seq.
 */
package mppb.publico.model.entities;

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

import org.hibernate.annotations.Where;

/**
 * Sector of an órgão. tipo: N normal sector, C central almoxarifado, S sub-almoxarifado; almoxarifado
 * is the store that supplies the sector (the central one points to itself).
 */
@Table(name = "setor", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.setor_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "setor", plural = "setores")
public class Setor extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "nome")
	private String nome;

	/**
	 * This is a plain string, and the setter does not check it against the N, C and S codes.
	 */
	@Column(name = "tipo")
	private String tipo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	/**
	 * This points back into the same table. A loop that follows getAlmoxarifado until it reaches
	 * null never ends at the central store, because that store links to itself. Stop instead when
	 * the next id equals the current id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_almoxarifado")
	private Setor almoxarifado;

	/**
	 * Only rows with excluido = 'f' are seen. Hiding a sector this way also hides it as the target
	 * of this self-link in filtered queries.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	public Setor() {
	}

	/**
	 * Sets only the id, and nome, tipo, orgao and almoxarifado stay null.
	 */
	public Setor(Long id) {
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

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public Setor getAlmoxarifado() {
		return almoxarifado;
	}

	public void setAlmoxarifado(Setor almoxarifado) {
		this.almoxarifado = almoxarifado;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
