/*
 * Maps a building as a JPA entity in bensimoveis.edificacao, joined to its parent Bem row through
 * id_bem, so each building shares its id with a Bem. Hibernate's @Where hides every row whose
 * excluido is not 'f' from queries and collection loads of this entity. Four lookup references
 * load lazily, so reading them after the session closes can fail. Built area and inauguration date
 * are plain columns.
 */
package mppb.bensimoveis.model.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(name="edificacao", schema="bensimoveis")
@Entity
@Where(clause="excluido='f'")
@PrimaryKeyJoinColumn(name = "id_bem")
public class Edificacao extends Bem {
	
	private static final long serialVersionUID = 8641461012836401277L;
	/**
	 * Only the foreign key is read with the row. The referenced FinalidadeFuncional loads on first
	 * access, and the other three lookups behave the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_finalidade_funcional")
	private FinalidadeFuncional finalidadeFuncional;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_especificacao")
	private Especificacao especificacao;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_ocupacao")
	private Ocupacao ocupacao;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_estado_conservacao")
	private EstadoConservacao estadoConservacao;
	/**
	 * The property name differs from the column valor_medicao_area_construida, so property-based
	 * queries use areaConstruida. Being a boxed Double, it stays null when no area is recorded.
	 */
	@Column(name="valor_medicao_area_construida")
	private Double areaConstruida;
	@Column(name="data_inauguracao")
	private Date dataInauguracao;
	
	public Edificacao() {
		super();
	}
	
	/**
	 * Holds only the id, for example new Edificacao(5L); every other field stays null.
	 */
	public Edificacao(Long id) {
		super.setId(id);
	}
	
	public FinalidadeFuncional getFinalidadeFuncional() {
		return finalidadeFuncional;
	}

	public void setFinalidadeFuncional(FinalidadeFuncional finalidadeFuncional) {
		this.finalidadeFuncional = finalidadeFuncional;
	}

	public Especificacao getEspecificacao() {
		return especificacao;
	}

	public void setEspecificacao(Especificacao especificacao) {
		this.especificacao = especificacao;
	}

	public Ocupacao getOcupacao() {
		return ocupacao;
	}

	public void setOcupacao(Ocupacao ocupacao) {
		this.ocupacao = ocupacao;
	}

	public EstadoConservacao getEstadoConservacao() {
		return estadoConservacao;
	}

	public void setEstadoConservacao(EstadoConservacao estadoConservacao) {
		this.estadoConservacao = estadoConservacao;
	}

	public Double getAreaConstruida() {
		return areaConstruida;
	}

	public void setAreaConstruida(Double areaConstruida) {
		this.areaConstruida = areaConstruida;
	}

	public Date getDataInauguracao() {
		return dataInauguracao;
	}

	public void setDataInauguracao(Date dataInauguracao) {
		this.dataInauguracao = dataInauguracao;
	}

}
