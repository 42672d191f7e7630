/*
 * Request-scoped service for GrupoOrgaoMovimento. All saving and querying comes from
 * AbstractEntityService, and this class only tells it which entity class to manage.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.GrupoOrgaoMovimento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GrupoOrgaoMovimentoService extends AbstractEntityService<GrupoOrgaoMovimento> {

	@Override
	public Class entityClass() {
		return GrupoOrgaoMovimento.class;
	}
	
	
	
	
}
