/*
 * Maps the varaorgaoexecucao table, where each row links one OrgaoExecucao to one Vara through two
 * foreign keys. Several rows can therefore tie one órgão de execução to several varas, and one
 * vara to several órgãos. Unlike Funcao, it declares no @Where clause, so no deletion flag hides
 * rows.
 */
package mppb.recursoshumanos.model.entities;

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

import mppb.publico.model.util.Constants;
import mppb.tj.model.entities.Vara;

@Table(name="varaorgaoexecucao", schema = Constants.RECURSOS_HUMANOS_SCHEMA)
@Entity
@SequenceGenerator(name="sequence", sequenceName=Constants.RECURSOS_HUMANOS_SCHEMA+".varaorgaoexecucao_id_seq")
@Name(singular="órgão de execução",plural="órgãos de execução")
public class VaraOrgaoExecucao extends AbstractEntity {

	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name="id")
	private Long id;
	
	/**
	 * Both associations load lazily, so reading the linked entities' fields needs an open
	 * Hibernate session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgaoexecucao")
	private OrgaoExecucao orgaoExecucao;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_vara")
	private Vara vara;
	
	public VaraOrgaoExecucao(){
		
	}
	
	/**
	 * Sets only the id through setId, leaving both associations null.
	 */
	public VaraOrgaoExecucao(Long id){
		this.setId(id);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public OrgaoExecucao getOrgaoExecucao() {
		return orgaoExecucao;
	}

	public void setOrgaoExecucao(OrgaoExecucao orgaoExecucao) {
		this.orgaoExecucao = orgaoExecucao;
	}

	public Vara getVara() {
		return vara;
	}

	public void setVara(Vara vara) {
		this.vara = vara;
	}
	

}
