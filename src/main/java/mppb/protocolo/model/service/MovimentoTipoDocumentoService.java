/*
 * Request-scoped Spring service whose only own code, entityClass, points the inherited entity
 * operations at MovimentoTipoDocumento.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.MovimentoTipoDocumento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class MovimentoTipoDocumentoService extends AbstractEntityService<MovimentoTipoDocumento> {

	@Override
	public Class entityClass() {
		return MovimentoTipoDocumento.class;
	}

}
