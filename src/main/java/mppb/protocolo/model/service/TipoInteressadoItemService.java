/*
 * Saves TipoInteressadoItem records through the base service after refusing a null item with a
 * BusinessRuleException. No other field is checked here.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.TipoInteressadoItem;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoInteressadoItemService extends AbstractEntityService<TipoInteressadoItem> {

    @Override
    public Long salvar(TipoInteressadoItem tipoInteressadoItem) {
        if( tipoInteressadoItem == null ){
            throw new BusinessRuleException("TipoInteressadoItem está nulo.");
        }
        
        return super.salvar(tipoInteressadoItem);
    }

    @Override
    public Class entityClass() {
        return TipoInteressadoItem.class;
    }
}
