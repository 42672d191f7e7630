/*
 * Maps protocolo.conf_grupoorgaoclasse, a configuration row linking a GrupoOrgao to a Classe
 * through two lazy foreign keys. The entity name differs from the table, whose conf_ prefix the
 * sequence shares, so HQL uses GrupoOrgaoClasse while SQL uses the table name.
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

import mppb.publico.model.entities.GrupoOrgao;
import mppb.taxonomia.model.entities.Classe;

/**
 * Class allowed for a group of órgãos. The same table backs Classe.gruposOrgao.
 */
@Table(name = "conf_grupoorgaoclasse", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.conf_grupoorgaoclasse_id_seq")
@Name(singular = "configuração de grupo de órgão e classe", plural = "configurações de grupos de órgão e classes")
public class GrupoOrgaoClasse extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * This entity holds both foreign keys, so a group gains or loses a class by saving or deleting
	 * one of these rows. With no cascade, the GrupoOrgao and Classe must already exist. The class
	 * does not block duplicate pairs.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupoorgao")
	private GrupoOrgao grupoOrgao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classe")
	private Classe classe;

	public GrupoOrgaoClasse() {
	}

	public GrupoOrgaoClasse(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public GrupoOrgao getGrupoOrgao() {
		return grupoOrgao;
	}

	public void setGrupoOrgao(GrupoOrgao grupoOrgao) {
		this.grupoOrgao = grupoOrgao;
	}

	public Classe getClasse() {
		return classe;
	}

	public void setClasse(Classe classe) {
		this.classe = classe;
	}
}
