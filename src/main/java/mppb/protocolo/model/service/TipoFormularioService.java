/*
 * Saves TipoFormulario records after rejecting null, a duplicate name and a sigla that is not
 * exactly three characters.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.protocolo.model.entities.TipoFormulario;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoFormularioService extends AbstractEntityService<TipoFormulario> {

    @Override
    public Long salvar(TipoFormulario e) {
        if( e == null ){
            throw new BusinessRuleException("Tipo de formulário está nulo.");
        }

        // The name is checked before the sigla, so a record that fails both reports the duplicate
        // name.
        verificaNome(e);
        verificaSigla(e);

        return super.salvar(e);
    }

    private void verificaSigla(TipoFormulario tipoFormulario){
        // "ABC" passes; null, "AB" and "ABCD" fail. The sigla also names the template file in
        // SonegacaoService.
        if( tipoFormulario.getSigla() == null || tipoFormulario.getSigla().length() != 3){
            throw new BusinessRuleException("A sigla do tipo de formulário está inválida");
        }
    }

    /**
     * Excludes its own id on update, and one result is enough to reject.
     */
    private void verificaNome(TipoFormulario estrutura) {
        TipoFormulario filtro = new TipoFormulario();
        filtro.setNome(estrutura.getNome());
        filtro.config().setMaxResults(1);
        if (estrutura.hasValidID()) {
            filtro.config().addRestrictionNotIn("id", new Object[]{estrutura.getId()});
        }
        List<TipoFormulario> list = pesquisar(filtro);
        if (list != null && !list.isEmpty()) {
            throw new BusinessRuleException("Já existe tipo de formulário com o nome especificado.");
        }
    }

    @Override
    public Class entityClass() {
        return TipoFormulario.class;
    }
}
