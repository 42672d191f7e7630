/*
 * Spring singleton for Terreno entities. Searches, single lookups and deletes go straight to the
 * typed persistence service. Saves are delegated to BemService, so a new plot passes the same
 * duplicate-item check as any other Bem.
 */
package mppb.bensimoveis.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensimoveis.model.entities.Terreno;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class TerrenoService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Terreno> persistence;
	
	@Autowired
	private BemService bemService;
	
	/**
	 * Terreno is passed on as a Bem, so saving a new one whose item already belongs to a stored
	 * Bem fails with BusinessRuleException.
	 */
	public Long salvar(Terreno terreno) throws PersistenceException {
		return this.bemService.salvar( terreno );
	}

	public List<Terreno> pesquisar(Terreno terreno)
			throws PersistenceException {
		return this.persistence.pesquisar(terreno);
	}

	public Terreno pesquisarUm(Terreno terrenoFiltro) {
		return (Terreno) this.persistence.pesquisarUm(terrenoFiltro);
	}
	
	public void excluir(Terreno terreno) {
		this.persistence.excluir(terreno);
	}

	@Override
	public Class entityClass() {
		return Terreno.class;
	}
	
}
