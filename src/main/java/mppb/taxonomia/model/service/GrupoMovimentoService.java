/*
 * A request-scoped service that gives the shared entity-service base the GrupoMovimento type. It
 * serves the taxonomy facade's movement-group searches.
 */
package mppb.taxonomia.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.GrupoMovimento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GrupoMovimentoService extends AbstractEntityService<GrupoMovimento> {

	@Override
	public Class entityClass() {
		return GrupoMovimento.class;
	}
	
}
