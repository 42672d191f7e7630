/*
 * JPA entity for protocolo.sorteio: one outcome of a draw, tying a Lote, a Designacao and a
 * Distribuicao to a one-letter resultado. Ids come from protocolo.sorteio_id_seq, and JOINED
 * inheritance lets subclasses add columns in their own tables.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.diariooficial.model.entities.Designacao;

@Table(name = "sorteio", schema = "protocolo")
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.sorteio_id_seq")
public class Sorteio extends AbstractEntity {
	private static final long serialVersionUID = 1L;

	public static final String GANHOU = "G";
	public static final String CONCORREU = "C";
	public static final String IMPEDIDO = "I";
	public static final String PREVENTO = "P";

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * All three links are lazy and nullable in this mapping. Each one loads on first access inside
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote")
	private Lote lote;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_designacao")
	private Designacao designacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_distribuicao")
	private Distribuicao distribuicao;

	/**
	 * Mapped as a free String. The mapping does not restrict it to the letters above, so any value
	 * the setter receives is written.
	 */
	@Column(name = "resultado")
	private String resultado;

	/**
	 * No-argument constructor that JPA needs in order to build instances when loading rows.
	 */
	public Sorteio() {

	}

	public Sorteio(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Lote getLote() {
		return lote;
	}

	public void setLote(Lote lote) {
		this.lote = lote;
	}

	public Designacao getDesignacao() {
		return designacao;
	}

	public void setDesignacao(Designacao designacao) {
		this.designacao = designacao;
	}

	public Distribuicao getDistribuicao() {
		return distribuicao;
	}

	public void setDistribuicao(Distribuicao distribuicao) {
		this.distribuicao = distribuicao;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

}
