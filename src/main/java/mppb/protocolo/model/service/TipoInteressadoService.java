/*
 * Saves TipoInteressado records after rejecting null and any name already held by another record
 * with the same tipoAtivo and no dataExclusao.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.protocolo.model.entities.TipoInteressado;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoInteressadoService extends AbstractEntityService<TipoInteressado> {

    @Override
    public Long salvar(TipoInteressado TipoInteressado) {
        if( TipoInteressado == null ){
            throw new BusinessRuleException("TipoInteressado está nulo.");
        }

        verificaNome(TipoInteressado);

        return super.salvar(TipoInteressado);
    }

    /**
     * Because tipoAtivo is copied into the filter, the same name may exist once per tipoAtivo
     * value, and a record with dataExclusao set never blocks a name. The record's own id is
     * excluded on update.
     */
    private void verificaNome(TipoInteressado tipoInteressado) {
        TipoInteressado filtro = new TipoInteressado();
        filtro.setNome(tipoInteressado.getNome());
        filtro.config().setMaxResults(1);
        filtro.setTipoAtivo(tipoInteressado.getTipoAtivo());
        filtro.config().addRestrictionNull("dataExclusao");
        if (tipoInteressado.hasValidID()) {
            filtro.config().addRestrictionNotIn("id", new Object[]{tipoInteressado.getId()});
        }
        List<TipoInteressado> list = pesquisar(filtro);
        if (list != null && !list.isEmpty()) {
            throw new BusinessRuleException("Já existe Tipo de Interessado com o nome especificado.");
        }
    }

    @Override
    public Class entityClass() {
        return TipoInteressado.class;
    }
}
