/*
 * Passes lookups, searches and saves of alert-margin records straight to the persistence service,
 * adding no rules. Unlike the other services here it is typed to its entity and returns its class.
 * The licensing report reads the record with id 1 to get its day threshold.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.MargemAlerta;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
@SuppressWarnings("rawtypes")
public class MargemAlertaService
	extends AbstractEntityService<MargemAlerta> {

	@Autowired
	private PersistenceService<MargemAlerta> persistence;


	@Override
	public MargemAlerta pesquisarUm(MargemAlerta margemAlerta) {
		return this.persistence.pesquisarUm(margemAlerta);
	}

	@Override
	public List<MargemAlerta> pesquisar(MargemAlerta margemAlerta) {
		return this.persistence.pesquisar(margemAlerta);
	}

	@Override
	public Long salvar(MargemAlerta margemAlerta) {
		return this.persistence.salvar(margemAlerta);
	}

	@Override
	public Class entityClass() {
		return MargemAlerta.class;
	}

}
