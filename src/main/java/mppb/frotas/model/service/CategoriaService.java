/*
 * Lists categories matching an example entity, with paging off and results ordered by descricao.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Categoria;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class CategoriaService extends AbstractEntityService<Categoria> {

	@Autowired
    private PersistenceService<Categoria> persistence;
	
	
	public List<Categoria> pesquisar(Categoria categoria) throws PersistenceException {
		
		// The caller's entity config is changed in place: paging is turned off so that all matches
		// come back, sorted by descricao.
		categoria.config().setPaged(false);
		categoria.config().addOrderBy("descricao");
		
		return persistence.pesquisar(categoria);
		
	}
	
	@Override
	public Class entityClass() {

		return null;
	}

}
