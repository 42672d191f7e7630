/*
 * JPA entity for one row of protocolo.conf_orgaomovimento, which pairs an órgão with a taxonomy
 * Movimento. A row is just its sequence-generated id plus the foreign keys id_orgao and
 * id_movimento, both mapped as lazy many-to-one links that load only when first read.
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

import mppb.publico.model.entities.Orgao;
import mppb.taxonomia.model.entities.Movimento;

/**
 * Movement allowed for an órgão. The same table backs Movimento.orgaos.
 */
@Table(name = "conf_orgaomovimento", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.conf_orgaomovimento_id_seq")
@Name(singular = "configuração de órgão e movimento", plural = "configurações de órgãos e movimentos")
public class OrgaoMovimento extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Lazy proxy over id_orgao; reading its fields outside an open persistence session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_orgao")
	private Orgao orgao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_movimento")
	private Movimento movimento;

	public OrgaoMovimento() {
	}

	/**
	 * Sets only the id; orgao and movimento stay null until they are set or loaded.
	 */
	public OrgaoMovimento(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public Movimento getMovimento() {
		return movimento;
	}

	public void setMovimento(Movimento movimento) {
		this.movimento = movimento;
	}
}
