/*
 * Request-scoped Spring effect service for Designacao whose efetivar and cancelar overrides of
 * AbstractEfeitoService hooks add no steps of their own.
 */
package mppb.diariooficial.model.service.designacao;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.AbstractEfeitoService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class EfeitoRemocaoService extends AbstractEfeitoService<Designacao> {

    @Override
    public void efetivar(Designacao efeito) {
    }

    @Override
    public void cancelar(Designacao efeito) {
    }

}
