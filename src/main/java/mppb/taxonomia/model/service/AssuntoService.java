/*
 * A request-scoped service for subject entities that adds two searches to the inherited ones. One
 * builds a filter for top-level subjects. The other passes only the filter's name field to a named
 * query.
 */
package mppb.taxonomia.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;

import java.util.List;

import mppb.taxonomia.model.entities.Assunto;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AssuntoService extends AbstractEntityService<Assunto> {

	@Override
	public Class entityClass() {
		return Assunto.class;
	}

	public List<Assunto> pesquisarAssuntosRaiz() {

		final Assunto filtro = new Assunto();

		// Requiring itemPai to be null keeps only the top of the hierarchy, and the order by nome
		// fixes the order of the list.
		filtro.config().addRestrictionNull("itemPai");
		filtro.config().addOrderBy("nome");

		return pesquisar(filtro);
	}
	
	public List<Assunto> pesquisarAssuntoPorNomeCodigo(final Assunto assuntoFiltro) {
		
		final FilterMapPath mapPath = new FilterMapPath(assuntoFiltro);
		
		// Only nome goes into the parameter map, so other fields set on assuntoFiltro do not reach
		// the named query.
		mapPath.add("nome");		
		
		return persistence.executeNamedQuery("taxominia.pesquisa.assunto.nomecodigo", mapPath, false);
	}
	
}
