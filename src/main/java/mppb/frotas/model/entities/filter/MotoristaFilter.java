/*
 * Carries a Motorista search: the fields it inherits plus two date bounds that Motorista lacks.
 * entityClass reports Motorista rather than this subclass, which has no @Entity of its own.
 */
package mppb.frotas.model.entities.filter;

import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

import java.util.Date;

import mppb.frotas.model.entities.Motorista;

/**
 * Search filter for Motorista: a range of CNH expiry dates (MotoristaService.pesquisar).
 */
public class MotoristaFilter extends Motorista {

	private static final long serialVersionUID = 1L;

	/**
	 * Either bound may be null. The class stores them as given and does not check one against the
	 * other.
	 */
	private Date dataValidadeInicial;
	private Date dataValidadeFinal;

	@Ignore
	public Date getDataValidadeInicial() {
		return dataValidadeInicial;
	}

	public void setDataValidadeInicial(Date dataValidadeInicial) {
		this.dataValidadeInicial = dataValidadeInicial;
	}

	@Ignore
	public Date getDataValidadeFinal() {
		return dataValidadeFinal;
	}

	public void setDataValidadeFinal(Date dataValidadeFinal) {
		this.dataValidadeFinal = dataValidadeFinal;
	}

	/**
	 * Returns the mapped Motorista class, not the runtime class of this object.
	 */
	@Override
	public Class entityClass() {
		return Motorista.class;
	}
}
