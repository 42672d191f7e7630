/*
 * JPA entity for one row of protocolo.solicitacaodiariadata: one date of a per-diem request and
 * how many per-diems it counts. The request owns a set of these rows through the foreign key
 * id_solicitacaodiaria, which is written from this side.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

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

/**
 * A day of a per-diem request and the number of per-diems asked for it (1 or 0.5, for example).
 */
@Table(name = "solicitacaodiariadata", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.solicitacaodiariadata_id_seq")
@Name(singular = "data da solicitação de diária", plural = "datas das solicitações de diária")
public class SolicitacaoDiariaData extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Owning side of the link; this field is what sets id_solicitacaodiaria, and it loads lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_solicitacaodiaria")
	private SolicitacaoDiaria solicitacaoDiaria;

	/**
	 * Nothing here stops two rows of the same request from holding the same date.
	 */
	@Column(name = "data")
	private Date data;

	/**
	 * Fractional count, boxed and possibly null. Halves add exactly in a double: days of 1 and 0.5
	 * give a total of 1.5.
	 */
	@Column(name = "quantidade")
	private Double quantidade;

	public SolicitacaoDiariaData() {
	}

	/**
	 * Sets only the id; the other fields stay null until they are set or loaded.
	 */
	public SolicitacaoDiariaData(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SolicitacaoDiaria getSolicitacaoDiaria() {
		return solicitacaoDiaria;
	}

	public void setSolicitacaoDiaria(SolicitacaoDiaria solicitacaoDiaria) {
		this.solicitacaoDiaria = solicitacaoDiaria;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
