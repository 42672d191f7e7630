/*
 * Service for Escopo records. Its search runs a named query instead of the generic one, and its
 * single lookup goes straight to the persistence layer.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;

import java.util.List;

import mppb.diariooficial.model.entities.Escopo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class EscopoService extends AbstractEntityService<Escopo> {

	@Override
	public List<Escopo> pesquisar(Escopo filtro) {
		// Only id, nome, sigla and excluido from the filter reach the named query, and paging
		// follows the filter's config.
		FilterMapPath filterMap = new FilterMapPath(filtro);
		filterMap.add("id");// atribui os valores que não estão nulos do bean filtro
		filterMap.add("nome");
		filterMap.add("sigla");
		filterMap.add("excluido");
		return persistence.executeNamedQuery("diariooficial.escopo.atuacao", filterMap,
		        filtro.config().isPaged());
	}

	@Override
	public Escopo pesquisarUm(Escopo escopo) {
		return (Escopo) persistence.pesquisarUm(escopo);

	}

	public Class entityClass() {
		return Escopo.class;
	}
}
