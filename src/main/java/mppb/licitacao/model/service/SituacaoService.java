/*
 * Spring singleton service that looks up Situacao records by passing an example entity straight to
 * an injected generic persistence service. pesquisar returns every match as a list, and
 * pesquisarUm returns a single match cast to Situacao.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.licitacao.model.entities.Situacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class SituacaoService extends AbstractEntityService {

	/**
	 * Injected by Spring and used by both lookup methods, so neither works before injection is
	 * complete.
	 */
	@Autowired
	private PersistenceService<Situacao> persistence;

	public List<Situacao> pesquisar(Situacao situacao) throws PersistenceException {
		return persistence.pesquisar(situacao);
	}

	public Situacao pesquisarUm(Situacao situacao) {
		return (Situacao) persistence.pesquisarUm(situacao);
	}

	@Override
	public Class entityClass() {
		return null;
	}

}
