/*
 * Fetches a single expense matching an example entity, after switching paging off on that entity.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import mppb.frotas.model.entities.Despesa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class DespesaService {

	@Autowired
	private PersistenceService<Despesa> despesaPersistence;

	public Despesa pesquisarUmaDespesa(Despesa despesa) {
		despesa._getPersistence().setPaged(false);

		return (Despesa) despesaPersistence.pesquisarUm(despesa);
	}

}
