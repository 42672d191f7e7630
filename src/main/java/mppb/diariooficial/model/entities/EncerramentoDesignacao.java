/*
 * Records the ending of a Designacao as its own effect subtype, stored in
 * diariooficial.encerramentodesignacao and joined to the efeito row by id_efeito.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(schema="diariooficial", name = "encerramentodesignacao")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name="id_efeito")
@Name(singular="encerramento de designação",plural="encerramentos de designação")
public class EncerramentoDesignacao extends Efeito{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Lazy link to the designation being ended; setting it does not alter that Designacao's own
	 * dates or fields.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_designacao")
	private Designacao designacaoEncerrada;

	@Column(name="dataEncerramento")
	private Date dataEncerramento;

	/**
	 * Stored as its own value; this class doesn't copy it from designacaoEncerrada, so whoever
	 * builds the record must fill it in.
	 */
	@Column(name="dataFinalOriginal")
	private Date dataFinalOriginal;
	
	@Column(name="apedido")
	private Boolean aPedido;
	
	public EncerramentoDesignacao() {
		this(null);
	}
	
	/**
	 * Stamps the encerramento code E as tipoEfeito before setting the id, so instances built
	 * through either constructor carry it.
	 */
	public EncerramentoDesignacao(Long id) {
		setTipoEfeito(TIPO_EFEITO_ENCERRAMENTO_DESIGNACAO);
		setId(id);
	}

	public Designacao getDesignacaoEncerrada() {
		return designacaoEncerrada;
	}

	public void setDesignacaoEncerrada(Designacao designacaoEncerrada) {
		this.designacaoEncerrada = designacaoEncerrada;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	public Date getDataFinalOriginal() {
		return dataFinalOriginal;
	}

	public void setDataFinalOriginal(Date dataFinalOriginal) {
		this.dataFinalOriginal = dataFinalOriginal;
	}

	public Boolean getAPedido() {
		return aPedido;
	}

	public void setAPedido(Boolean aPedido) {
		this.aPedido = aPedido;
	}
	
	
	
}
