/*
 * A Documento subtype in protocolo.impedimentosuspeicao, joined through id_documento, that links
 * one Servidor through the id_servidor column.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;
import mppb.publico.model.entities.Servidor;

@Table(name = "impedimentosuspeicao", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name="id_documento")
@Name(singular = "declaração de impedimento/suspeição", plural = "declarações de impedimento/suspeição")
public class ImpedimentoSuspeicao extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * A lazy many-to-one link: several documents may point at the same Servidor, which may only
	 * load on first access within an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidor")
	private Servidor servidorImpedidoOuSuspeito;

	public ImpedimentoSuspeicao() {
		super();
	}

	/**
	 * Builds an id-only instance; the Servidor link stays null until it is set.
	 */
	public ImpedimentoSuspeicao(Long id) {
		setId(id);
	}

	public Servidor getServidorImpedidoOuSuspeito() {
		return servidorImpedidoOuSuspeito;
	}

	public void setServidorImpedidoOuSuspeito(Servidor servidorImpedidoOuSuspeito) {
		this.servidorImpedidoOuSuspeito = servidorImpedidoOuSuspeito;
	}
}
