/*
 * Searches part and service notices by example entity, always asking the persistence layer for a
 * paged result.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.AvisoPecaServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class AvisoService {

	@Autowired
	private PersistenceService<AvisoPecaServico> avisoPecaServicoPersistence;

	public List<AvisoPecaServico> pesquisar(AvisoPecaServico avisoPecaServico){
		
		// Paging is forced on in place, overriding whatever the caller set on the entity.
		avisoPecaServico._getPersistence().setPaged(true);
		
		return avisoPecaServicoPersistence.pesquisar(avisoPecaServico);
		
	}

}
