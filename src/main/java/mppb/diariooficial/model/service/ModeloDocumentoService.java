/*
 * Generic service for Modelo records, declared singleton rather than request-scoped like its
 * neighbours, so one instance serves all requests.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.Modelo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ModeloDocumentoService extends AbstractEntityService<Modelo> {

	public Class entityClass() {
		return Modelo.class;
	}

}
