/*
 * Spring singleton service that saves, finds, filters and deletes NotaFiscal records through an
 * injected generic persistence service. Saving a new record first stamps its registration date and
 * refuses it when a stored record is found for the same numero, while an existing record is saved
 * unchanged. Filtered search copies chosen properties of the given entity into a FilterMapPath and
 * runs a named query with them.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.licitacao.model.entities.NotaFiscal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class NotaFiscalService{

	@Autowired
	private PersistenceService<NotaFiscal> persistence;


	public Long salvar(NotaFiscal notaFiscal){
		// A null id and an id of 0 both count as a new record; only then are dataCadastro set and
		// the duplicate check run, so an update keeps its stored date.
		if(notaFiscal.getId() == null || notaFiscal.getId().equals(0L)){
			NotaFiscal filtro = new NotaFiscal();
			notaFiscal.setDataCadastro(new Date());
			// The filter gets only numero from the incoming note, so the lookup is keyed on the
			// number. For example, a new note numbered 123 is refused if pesquisarUm finds a note
			// with numero 123.
			filtro.setNumero(notaFiscal.getNumero());

			NotaFiscal notaFiscalBanco = (NotaFiscal) persistence.pesquisarUm(filtro);
			
			if(notaFiscalBanco != null){
				notaFiscalBanco = null;
				// Throwing here skips persistence.salvar, so nothing is written, although
				// dataCadastro has already been set on the caller's object.
				throw new BusinessRuleException("Já existe uma nota fiscal cadastrada com estes dados.");
			}
		}
		
		return persistence.salvar(notaFiscal);
	}
	
	public NotaFiscal pesquisarUmaNotaFiscal(NotaFiscal notaFiscal)
	{
		return (NotaFiscal) persistence.pesquisarUm(notaFiscal);
	}
	
	public List<NotaFiscal> pesquisar(AbstractEntity entity) throws PersistenceException{
		
		// The cast is unchecked, so any AbstractEntity that is not a NotaFiscal throws
		// ClassCastException here.
		NotaFiscal notaFiscal = (NotaFiscal) entity;
		// Only the property names added below are handed with mapPath to the named query.
		FilterMapPath mapPath = new FilterMapPath(notaFiscal);
		mapPath.add("id");
		mapPath.add("dataCadastroInicial");
		mapPath.add("dataCadastroFinal");
		mapPath.add("numero");
		mapPath.add("numeroLicitacao");
		
		String namedQuery = "notafiscal.pesquisa.notafiscal";
		
		if(entity._getPersistence().hasOrderBy())
		{
			Map <String,FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();
			FilterConfig.Ordem ordem = orderBy.get("dataCadastro");
		}
		
		// Whether the result is paged is read from the entity's own persistence settings.
		return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
	}

	public void excluir(NotaFiscal notaFiscal){
		persistence.excluir(notaFiscal);
	}
}
