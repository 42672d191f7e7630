/*
 * Validates a Designacao effect before the inherited save. It checks the common designation
 * fields, then a function and an organ with valid ids, then whether another designation of the
 * same type is still unpublished. The checks run in that order, and any failure throws
 * BusinessRuleException before anything is stored.
 */
package mppb.diariooficial.model.service.designacao;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.string.StringUtils;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.AbstractEfeitoService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class EfeitoDesignacaoFuncaoService extends AbstractEfeitoService<Designacao> {

    @Override
    public Long salvar(Designacao designacao) {
        verificaCamposDesignacao(designacao);
        if ((designacao.getFuncao() == null) || (!designacao.getFuncao().hasValidID())) {
            throw new BusinessRuleException("É necessário especificar a função.");
        }
        if ((designacao.getOrgao() == null) || (!designacao.getOrgao().hasValidID())) {
            throw new BusinessRuleException("É necessário especificar o órgão.");
        }
        // When the type matches "S", the literal "S" is passed to the pending-designation check;
        // otherwise the type itself is passed.
        if (StringUtils.in(designacao.getTipoDesignacao(), new String[]{"S"})) {
            verificaSeHaOutroAindaNaoPublicado(designacao, "S");
        }
        else {
            verificaSeHaOutroAindaNaoPublicado(designacao, designacao.getTipoDesignacao());
        }
        return super.salvar(designacao);
    }

    @Override
    public void efetivar(Designacao designacao) {
    }

    @Override
    public void cancelar(Designacao efeito) {
    }

}
