/*
 * The dispatch table is built once per request-scoped instance after injection, mapping three
 * NaturezaAto ids to their effect services. Each effect is saved through the service found for the
 * act's nature, and natures without an entry save nothing.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.service.designacao.EfeitoDesignacaoFuncaoService;
import mppb.diariooficial.model.service.designacao.EfeitoPromocaoService;
import mppb.diariooficial.model.service.designacao.EfeitoRemocaoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Salva os efeitos de um ato delegando ao service de efeito associado à natureza do ato.
 */

@Service
@Scope("request")
public class AtoEfeitoService extends AbstractEntityService<Ato> {

    /**
     * Filled in inicializacao, so it is null until that runs. Its keys are NaturezaAto ids.
     */
    private Map<Long, AbstractEfeitoService> mapaService;

    @Autowired
    private EfeitoDesignacaoFuncaoService efeitoDesignacaoFuncaoService;

    @Autowired
    private EfeitoPromocaoService efeitoPromocaoService;

    @Autowired
    private EfeitoRemocaoService efeitoRemocaoService;

    @Override
    public Class entityClass() {
        return Ato.class;
    }

    /**
     * The nature is fixed to NATUREZA_DESIGNAR_FUNCAO first, so every lookup in the loop resolves
     * to efeitoDesignacaoFuncaoService. A null effect list saves nothing, and the method returns
     * null in every case.
     */
    public Long salvarDesignacaoFuncao(Ato ato) {
        ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNAR_FUNCAO));
        List<Efeito> efeitos = ato.getEfeitos();
        if (efeitos != null) {
            AbstractEfeitoService efeitoService;
            for (Efeito efeito : efeitos) {
                efeitoService = getServiceByNaturezaAto(ato);
                if (efeitoService != null) {
                    efeitoService.salvar(efeito);
                }
            }

        }
        return null;
    }

    /**
     * Throws when the act has no nature or its id is not valid. A nature without an entry returns
     * null, which the caller treats as nothing to save.
     */
    private AbstractEfeitoService getServiceByNaturezaAto(Ato ato) {
        if (ato.getNaturezaAto() == null || !ato.getNaturezaAto().hasValidID()) {
            throw new BusinessRuleException("Natureza não informada.");
        }
        Long idNaturezaAto = ato.getNaturezaAto().getId();
        return mapaService.get(idNaturezaAto);
    }

    @PostConstruct
    public void inicializacao() {
        mapaService = new HashMap<>();
        mapaService.put(NaturezaAto.NATUREZA_DESIGNAR_FUNCAO, efeitoDesignacaoFuncaoService);
        mapaService.put(NaturezaAto.NATUREZA_PROMOCAO, efeitoPromocaoService);
        mapaService.put(NaturezaAto.NATUREZA_REMOCAO, efeitoRemocaoService);
    }
}
