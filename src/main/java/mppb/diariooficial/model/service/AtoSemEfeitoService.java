/*
 * Fixes the act's nature and document type, requires a group, and saves the act through
 * DesignacaoService.salvarAto.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Salva atos que tornam outros atos sem efeito, como portarias de natureza "sem efeito".
 */

@Service
@Scope("request")
public class AtoSemEfeitoService extends AbstractEntityService<Ato> {

    @Autowired
    private DesignacaoService designacaoService;

    @Override
    public Class entityClass() {
        return Ato.class;
    }

    public Long salvarAtoTornarSemEfeito(Ato ato) {
        ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_SEM_EFEITO));
        ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
        // Nature and type are set first, so they stay changed on the act even when this check
        // throws. A missing group, or one without a valid id, is rejected before the act is marked
        // automatic.
        if(ato.getGrupoAto() == null || !ato.getGrupoAto().hasValidID()){
            throw new BusinessRuleException("Grupo de ato não foi cadastrado.");
        }
        ato.setAutomatico(true);
        return designacaoService.salvarAto(ato);
    }
}
