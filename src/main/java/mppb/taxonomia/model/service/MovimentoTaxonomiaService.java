/*
 * A request-scoped service for movement entities that adds a lookup by movement code. It places
 * the code in a blank filter and uses the inherited single-record search.
 */
package mppb.taxonomia.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.taxonomia.model.entities.Movimento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class MovimentoTaxonomiaService extends AbstractEntityService<Movimento> {

	@Override
	public Class entityClass() {
		return Movimento.class;
	}

	public Movimento pesquisarPeloCodigoTaxonomia(final Long movimentoId) {

		final Movimento movimento = new Movimento();

		// The filter carries nothing but codMovimento, so that code is the only field matched.
		// TaxonomiaFacade.pesquisarPeloCodigoTaxonomia reaches this method.
		movimento.setCodMovimento(movimentoId);

		return pesquisarUm(movimento);
	}

}
