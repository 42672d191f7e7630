/*
 * Request-scoped Spring service that gives ClasseAssuntoTipoDocumento the generic entity
 * operations of AbstractEntityService, supplying only the entity class.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.ClasseAssuntoTipoDocumento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ClasseAssuntoTipoDocumentoService extends AbstractEntityService<ClasseAssuntoTipoDocumento>{

	public Class entityClass() {
		return ClasseAssuntoTipoDocumento.class;
	}
}
