/*
 * Maps the orgaoexecucao table as a subclass of Funcao under JOINED inheritance. Each instance
 * spans a funcao row and an orgaoexecucao row whose id_funcao column holds the same key, and
 * Hibernate joins the two when loading. The subclass adds an instância string, lazy links to a
 * Promotoria and a Classificacao, and three lazy references to other OrgaoExecucao rows.
 */
package mppb.recursoshumanos.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.util.Constants;

import org.hibernate.annotations.Where;

/**
 * The persistent class for the orgaoexecucao database table.
 * 
 */
@Table(name = "orgaoexecucao", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.RECURSOS_HUMANOS_SCHEMA+".orgaoexecucao_id_seq")
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_funcao")
@Name(singular="órgão de execução", plural="órgãos de execução")
public class OrgaoExecucao extends Funcao {
	private static final long serialVersionUID = 1L;

	@Column(name="instancia")
	private String instancia;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_promotoria")
	private Promotoria promotoria;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_classificacao")
	private Classificacao classificacao;

	/**
	 * Each substitute is a separate foreign key into this same table, set and read on its own. A
	 * chain of substitutes is followed by reading one reference after another, and each is a lazy
	 * proxy until touched.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgaoExecucaoSubstituto1")
	private OrgaoExecucao orgaoExecucaoSubstituto1;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgaoExecucaoSubstituto2")
	private OrgaoExecucao orgaoExecucaoSubstituto2;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgaoExecucaoSubstituto3")
	private OrgaoExecucao orgaoExecucaoSubstituto3;

	/**
	 * Calls the no-argument Funcao constructor and then sets the inherited id through setId,
	 * because the id field is private to Funcao.
	 */
	public OrgaoExecucao(Long id) {
		super();
		this.setId(id);
	}

	/**
	 * JPA needs this no-argument constructor to build instances from the joined rows.
	 */
	public OrgaoExecucao() {
		super();
	}

	public String getInstancia() {
		return this.instancia;
	}

	public void setInstancia(String instancia) {
		this.instancia = instancia;
	}

	public OrgaoExecucao getOrgaoExecucaoSubstituto1() {
		return orgaoExecucaoSubstituto1;
	}

	public void setOrgaoExecucaoSubstituto1(
			OrgaoExecucao orgaoExecucaoSubstituto1) {
		this.orgaoExecucaoSubstituto1 = orgaoExecucaoSubstituto1;
	}

	public OrgaoExecucao getOrgaoExecucaoSubstituto2() {
		return orgaoExecucaoSubstituto2;
	}

	public void setOrgaoExecucaoSubstituto2(
			OrgaoExecucao orgaoExecucaoSubstituto2) {
		this.orgaoExecucaoSubstituto2 = orgaoExecucaoSubstituto2;
	}

	public OrgaoExecucao getOrgaoExecucaoSubstituto3() {
		return orgaoExecucaoSubstituto3;
	}

	public void setOrgaoExecucaoSubstituto3(
			OrgaoExecucao orgaoExecucaoSubstituto3) {
		this.orgaoExecucaoSubstituto3 = orgaoExecucaoSubstituto3;
	}

	public Promotoria getPromotoria() {
		return promotoria;
	}

	public void setPromotoria(Promotoria promotoria) {
		this.promotoria = promotoria;
	}

	public Classificacao getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(Classificacao classificacao) {
		this.classificacao = classificacao;
	}

	

}
