/*
 * Maps protocolo.conf_movimentotipodocumento, a configuration row pairing a taxonomia Movimento
 * with a TipoDocumento of this package through two lazy foreign keys. The entity name drops the
 * conf_ prefix of its table and sequence, so HQL queries use MovimentoTipoDocumento.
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

import mppb.taxonomia.model.entities.Movimento;

/**
 * Document type allowed for a movement. The same table backs Movimento.tiposDocumentos.
 */
@Table(name = "conf_movimentotipodocumento", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.conf_movimentotipodocumento_id_seq")
@Name(singular = "configuração de movimento e tipo de documento", plural = "configurações de movimentos e tipos de documento")
public class MovimentoTipoDocumento extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_movimento")
	private Movimento movimento;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipodocumento")
	private TipoDocumento tipoDocumento;

	public MovimentoTipoDocumento() {
	}

	public MovimentoTipoDocumento(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Movimento getMovimento() {
		return movimento;
	}

	public void setMovimento(Movimento movimento) {
		this.movimento = movimento;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
