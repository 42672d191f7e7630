/*
 * Spring singleton service that looks up Modalidade records by passing an example entity straight
 * to an injected generic persistence service. pesquisar returns every match as a list, and
 * pesquisarUm returns a single match cast to Modalidade.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.licitacao.model.entities.Modalidade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ModalidadeService extends AbstractEntityService {

	/**
	 * Injected by Spring and used by both lookup methods, so neither works before injection is
	 * complete.
	 */
	@Autowired
	private PersistenceService<Modalidade> persistence;

	public List<Modalidade> pesquisar(Modalidade modalidade) throws PersistenceException {
		return persistence.pesquisar(modalidade);
	}

	public Modalidade pesquisarUm(Modalidade modalidade) {
		return (Modalidade) persistence.pesquisarUm(modalidade);
	}

	@Override
	public Class entityClass() {
		return null;
	}

}
