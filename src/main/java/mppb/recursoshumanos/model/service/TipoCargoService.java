/*
 * Gives TipoCargo the base entity service's search behaviour with no rules of its own; entityClass
 * names the entity to query.
 */
package mppb.recursoshumanos.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.recursoshumanos.model.entities.TipoCargo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class TipoCargoService extends AbstractEntityService<TipoCargo> {

    public Class entityClass() {
	return TipoCargo.class;
    }

}
