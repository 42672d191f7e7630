/*
 * A request-scoped service for class entities that adds a lookup by taxonomy code. It builds a
 * filter entity holding only that code and hands it to the inherited single-record search.
 */
package mppb.taxonomia.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.taxonomia.model.entities.Classe;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ClasseService extends AbstractEntityService<Classe> {

	@Override
	public Class entityClass() {
		return Classe.class;
	}

	public Classe pesquisarClassePeloCodigoTaxonomia(final Long classeId) {

		final Classe classe = new Classe();

		// Only itemCodigo is set on a fresh Classe, so the code is the one criterion this filter
		// carries.
		classe.setItemCodigo(classeId);

		return pesquisarUm(classe);
		
	}

}
