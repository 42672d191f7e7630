/*
 * Request-scoped service for ControleSorteio with one extra query: a search restricted to records
 * whose designation's act is active, the restriction being added by AtoService.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.service.AtoService;
import mppb.protocolo.model.entities.ControleSorteio;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ControleSorteioService extends
		AbstractEntityService<ControleSorteio> {

	@Autowired
	private AtoService atoService;
	@Override
	public Class entityClass() {

		return ControleSorteio.class;
	}
	
	public List<ControleSorteio> pesquisarControleSorteioComDesignacaoAtiva(ControleSorteio filtro) {
		// A fresh Ato replaces any act already on the filter, so only the active-act restriction
		// applies; filtro and its designation must not be null.
		filtro.getDesignacao().setAto(new Ato());
		atoService.addRestrictionAtoAtivo(filtro.getDesignacao().getAto());
		return this.pesquisar(filtro);
	}
}
