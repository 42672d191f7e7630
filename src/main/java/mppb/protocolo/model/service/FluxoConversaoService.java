/*
 * Request-scoped service that saves FluxoConversao entities through the inherited
 * AbstractEntityService. It rejects a null argument with a BusinessRuleException before it
 * delegates to super.salvar.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.FluxoConversao;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class FluxoConversaoService extends AbstractEntityService<FluxoConversao> {

	@Override
	public Long salvar(FluxoConversao fluxoConversao) {

		if (fluxoConversao == null) {
			throw new BusinessRuleException("FluxoConversao est\u00e1 nulo.");
		}

		return super.salvar(fluxoConversao);
	}


	@Override
	public Class entityClass() {
		return FluxoConversao.class;
	}
}
