/*
 * Maps one movement of a movable asset in bensmoveis.movimentacao: which BemMovel moved, its
 * origin and destination Setor, when it happened, and the Servidor joined through id_responsavel.
 * Like BemMovel, it is deleted logically, and its @Where clause keeps rows whose excluido is not
 * 'f' out of Hibernate's queries.
 */
package mppb.bensmoveis.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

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

import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Where;

@Table(name = "movimentacao", schema = "bensmoveis")
@Entity
@SequenceGenerator( name = "sequence", sequenceName = "bensmoveis.movimentacao_id_seq" )
@Where(clause="excluido='f'")
public class Movimentacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue( strategy=GenerationType.AUTO, generator="sequence" )
	@Column( name = "id" )
	private Long id;
	
	@Column(name="datamovimentacao")
	private Date dataMovimentacao;
	
	@Column(name="datacadastro")
	private Date dataCadastro;
	
	@Column(name="excluido")
	private Boolean excluido;
	
	/**
	 * This is the owning side of BemMovel.movimentacoes, so only this field writes id_bemmovel.
	 * Adding a movement to an asset's list without setting this field leaves the column unwritten.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_bemmovel")
	private BemMovel bemMovel;
	
	/**
	 * Origin and destination use separate columns into the same Setor table. Both are lazy and
	 * must be read while the persistence session is open.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name="id_setororigem" )
	private Setor setorOrigem;
	
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name="id_setordestino" )
	private Setor setorDestino;
	
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name="id_responsavel" )
	private Servidor servidor;
	
	/**
	 * Sets only the id, and other fields stay null, for referring to an existing row.
	 */
	public Movimentacao(Long id) {
		this.id = id;
	}
	
	public Movimentacao() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Part of the logical-deletion contract. Only rows holding false are loaded, both here and in
	 * BemMovel's movement list.
	 */
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date datamovimentacao) {
		this.dataMovimentacao = datamovimentacao;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public Setor getSetorOrigem() {
		return setorOrigem;
	}

	public void setSetorOrigem(Setor setorOrigem) {
		this.setorOrigem = setorOrigem;
	}

	public Setor getSetorDestino() {
		return setorDestino;
	}

	public void setSetorDestino(Setor setorDestino) {
		this.setorDestino = setorDestino;
	}

	public BemMovel getBemMovel() {
		return bemMovel;
	}

	public void setBemMovel(BemMovel bemMovel) {
		this.bemMovel = bemMovel;
	}

	public Servidor getServidor() {
		return servidor;
	}

	public void setServidor(Servidor servidor) {
		this.servidor = servidor;
	} 
	
}
