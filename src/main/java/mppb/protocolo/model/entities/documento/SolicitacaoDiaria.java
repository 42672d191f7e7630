/*
 * JPA entity for a per-diem request, stored in table solicitacaodiaria of schema protocolo as a
 * Documento subtype whose row joins the parent on id_documento. It links lazily to one Designacao
 * and owns a list of SolicitacaoDiariaData rows sorted by their data field, plus the text fields
 * cidades, motivo and discriminacao and a day count. Every member is a plain accessor, and the
 * persistence provider reads and writes the fields.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.diariooficial.model.entities.Designacao;
import mppb.protocolo.model.entities.Documento;

import org.hibernate.annotations.Cascade;

@Table(name = "solicitacaodiaria", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "Solicitação de diárias", plural = "Solicitações de diárias")
public class SolicitacaoDiaria extends Documento {
	private static final long serialVersionUID = 1L;

	/**
	 * Lazy, so the Designacao is loaded only on first access, which needs an open persistence
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name= "id_designacao")
	private Designacao designacao;
	
	/**
	 * Inverse side of the relation, since the solicitacaoDiaria field of SolicitacaoDiariaData
	 * holds the foreign key. The JPA and Hibernate cascades carry save, merge and delete to the
	 * dates, and DELETE_ORPHAN deletes a date row taken out of this list when the request is
	 * flushed.
	 */
	@OneToMany(mappedBy = "solicitacaoDiaria", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY)
	@OrderBy("data")
	@Cascade({
		org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
		org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST
	})
	private List<SolicitacaoDiariaData> solicitacoesDiariasDatas;
	
	@Column(name = "cidades")
	private String cidades;
	
	@Column(name = "motivo")
	private String motivo;

	/**
	 * Held as a Double, so a fractional count such as 2.5 can be stored; it stays null until set.
	 */
	@Column(name = "quantidadedias")
	private Double quantidadeDias;
	
	@Column(name = "discriminacao")
	private String discriminacao;
	
	public SolicitacaoDiaria() {
		super();
	}

	/**
	 * Sets only the id and leaves every other field null, so the object can stand for an existing
	 * row by its key.
	 */
	public SolicitacaoDiaria(Long id) {
		super();
		setId(id);
	}

	public Designacao getDesignacao() {
		return designacao;
	}

	public void setDesignacao(Designacao designacao) {
		this.designacao = designacao;
	}

	public List<SolicitacaoDiariaData> getSolicitacoesDiariasDatas() {
		return solicitacoesDiariasDatas;
	}

	public void setSolicitacoesDiariasDatas(List<SolicitacaoDiariaData> solicitacoesDiariasDatas) {
		this.solicitacoesDiariasDatas = solicitacoesDiariasDatas;
	}

	public String getCidades() {
		return cidades;
	}

	public void setCidades(String cidades) {
		this.cidades = cidades;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Double getQuantidadeDias() {
		return quantidadeDias;
	}
	
	public void setQuantidadeDias(Double quantidadeDias) {
		this.quantidadeDias = quantidadeDias;
	}
	
	public String getDiscriminacao() {
		return discriminacao;
	}
	public void setDiscriminacao(String discriminacao) {
		this.discriminacao = discriminacao;
	}
}
