/*
 * Maps protocolo.controlesorteio, pairing a lazily loaded Designacao from the diariooficial module
 * with a received flag. No cascade applies, so the Designacao must exist before this row is saved.
 * No @Where restriction hides any row from queries.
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

import mppb.diariooficial.model.entities.Designacao;

/**
 * One per designation taking part in the draw: recebeu is true once it has received a process in the
 * current round.
 */
@Table(name = "controlesorteio", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.controlesorteio_id_seq")
@Name(singular = "controle de sorteio", plural = "controles de sorteio")
public class ControleSorteio extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_designacao")
	private Designacao designacao;

	/**
	 * This flag has no default, so a new instance is saved with NULL unless it is set. A query
	 * testing recebeu = false does not match NULL rows, so set it explicitly when creating one.
	 */
	@Column(name = "recebeu")
	private Boolean recebeu;

	public ControleSorteio() {
	}

	public ControleSorteio(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Designacao getDesignacao() {
		return designacao;
	}

	public void setDesignacao(Designacao designacao) {
		this.designacao = designacao;
	}

	public Boolean getRecebeu() {
		return recebeu;
	}

	public void setRecebeu(Boolean recebeu) {
		this.recebeu = recebeu;
	}
}
