/*
 * Request-scoped service whose only own code names Arquivo as the entity class for the inherited
 * generic operations.
 */
package mppb.ged.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.ged.model.entities.Arquivo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ArquivoGEDService extends AbstractEntityService<Arquivo> {

	public Class entityClass() {
		return Arquivo.class;
	}

}
