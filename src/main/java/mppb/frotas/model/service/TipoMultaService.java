/*
 * Spring singleton service for TipoMulta entities that hands every operation to the injected
 * PersistenceService. It offers a search by description through a named query, a single-record
 * lookup with paging switched off, and a save that returns the record's id.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.TipoMulta;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class TipoMultaService extends AbstractEntityService {

	/** Componente de persistência */
	@Autowired
	private PersistenceService<TipoMulta> persistence;

	public TipoMultaService() {
	}

	/**
	 * Only the "descricao" property of the example object goes into the named query's filter, so
	 * any other filled field is ignored. The results are never paged, because false is passed for
	 * paging.
	 */
	public List<TipoMulta> pesquisar(TipoMulta tipoMulta) throws PersistenceException {
		FilterMapPath mapPath = new FilterMapPath(tipoMulta);
		mapPath.add("descricao");
		return persistence.executeNamedQuery("frotas.pesquisa.tipomulta", mapPath, false);
	}

	public TipoMulta pesquisarUm(TipoMulta tipoMulta) {
		// Paging is switched off on the example's persistence settings before the single-record
		// lookup.
		tipoMulta._getPersistence().setPaged(false);
		return persistence.pesquisarUm(tipoMulta);
	}

	public Long salvar(TipoMulta tipoMulta) throws PersistenceException {
		return persistence.salvar(tipoMulta);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.gov.pb.mp.sistemabase.model.service.AbstractEntityService#entityClass()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class entityClass() {
		return null;
	}
}
