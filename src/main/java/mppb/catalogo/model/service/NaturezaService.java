/*
 * Gives read-only access to Natureza records. Both lookups turn paging off on the caller's filter
 * before calling the generic persistence service. A search therefore returns every matching
 * natureza in one list, and the filter object stays unpaged afterwards.
 */
package mppb.catalogo.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.catalogo.model.entities.Natureza;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class NaturezaService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Natureza> persistence;

	public List<Natureza> pesquisar(Natureza natureza) throws PersistenceException {
		natureza._getPersistence().setPaged(false);
		return persistence.pesquisar(natureza);
	}

	@Override
	public Class entityClass() {
		return null;
	}

	public Natureza pesquisarUm(Natureza natureza) {
		natureza._getPersistence().setPaged(false);
		return persistence.pesquisarUm(natureza);
	}

}
