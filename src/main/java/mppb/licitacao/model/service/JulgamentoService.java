/*
 * Gives read-only access to Julgamento records by passing filters straight to its
 * PersistenceService.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.licitacao.model.entities.Julgamento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class JulgamentoService extends AbstractEntityService{

	@Autowired
	private PersistenceService<Julgamento> persistence;
	
	public List<Julgamento> pesquisar(Julgamento julgamento) throws PersistenceException{
		return persistence.pesquisar(julgamento);
	}
	
	public Julgamento pesquisarUm(Julgamento julgamento){
		return persistence.pesquisarUm(julgamento);
	}

	@Override
	public Class entityClass() {
	   return null;
	}
	
}
