/*
 * Persists TipoVolumeFisico through the inherited entity service with no checks of its own; only
 * the entity class is supplied.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.TipoVolumeFisico;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoVolumeFisicoService extends AbstractEntityService<TipoVolumeFisico> {

    @Override
    public Class entityClass() {
        return TipoVolumeFisico.class;
    }
}
