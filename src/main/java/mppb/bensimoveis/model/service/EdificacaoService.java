/*
 * Spring singleton for Edificacao entities. Searches, single lookups and deletes go straight to
 * the typed persistence service. Saves are delegated to BemService, so a new building passes the
 * same duplicate-item check as any other Bem.
 */
package mppb.bensimoveis.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensimoveis.model.entities.Edificacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class EdificacaoService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Edificacao> persistence;
	
	@Autowired
	private BemService bemService;
	
	/**
	 * Edificacao is passed on as a Bem, so saving a new one whose item already belongs to a stored
	 * Bem fails with BusinessRuleException.
	 */
	public Long salvar(Edificacao bem) throws PersistenceException {
		return this.bemService.salvar( bem );
	}

	public List<Edificacao> pesquisar(Edificacao bem)
			throws PersistenceException {
		return this.persistence.pesquisar(bem);
	}

	public Edificacao pesquisarUm(Edificacao bemFiltro) {
		return (Edificacao) this.persistence.pesquisarUm(bemFiltro);
	}
	
	public void excluir(Edificacao bem) {
		this.persistence.excluir(bem);
	}

	@Override
	public Class entityClass() {
		return Edificacao.class;
	}
	
}
