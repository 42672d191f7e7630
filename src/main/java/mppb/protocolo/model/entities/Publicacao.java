package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.diariooficial.model.entities.Ato;

import org.hibernate.annotations.Where;

/**
 * Classe com informações sobre as publicações de procedimentos no DOE nas
 * diversas fases do procedimento
 */
@Table(name = "publicacao", schema = "protocolo")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular="publicação no DOE", plural="publicações no DOE")
public class Publicacao extends ProtocoloMovimento {

	/**
	 * Rows join protocolomovimento to publicacao on id_protocolomovimento. The where clause hides
	 * every row whose excluido is not 'f', null included, from loads and queries of this entity.
	 */
	private static final long serialVersionUID = 4853369508341045888L;

	/**
	 * O Ato publicado no Diário Oficial
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ato")
	private Ato ato;

	@Override
	public Protocolo getProtocolo() {
		return super.getProtocolo();
	}

	public Ato getAto() {
		return ato;
	}

	public void setAto(Ato ato) {
		this.ato = ato;
	}

}
