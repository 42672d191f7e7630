/*
 * A request-scoped service for Vara entities. It also holds a second persistence service typed for
 * VaraOrgaoExecucao, so it can search that entity as well.
 */
package mppb.tj.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.recursoshumanos.model.entities.VaraOrgaoExecucao;
import mppb.tj.model.entities.Vara;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class VaraService extends AbstractEntityService<Vara> {

	/**
	 * A separate persistence service is needed because the inherited one is typed for Vara.
	 */
	@Autowired
	protected PersistenceService<VaraOrgaoExecucao> persistenceVaraOrgaoExecucao;

	@Override
	public Class entityClass() {
		return Vara.class;
	}

	/**
	 * Goes through the VaraOrgaoExecucao persistence service, not the inherited Vara search.
	 */
	public List<VaraOrgaoExecucao> pesquisarVaraOrgaoExecucao(VaraOrgaoExecucao vara) {
		return persistenceVaraOrgaoExecucao.pesquisar(vara);
	}

}
