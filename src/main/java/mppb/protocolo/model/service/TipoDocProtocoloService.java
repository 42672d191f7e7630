/*
 * Saves TipoDocumento records after rejecting null and any name already used by another record
 * whose numeroModalidadeArquimedes is null.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.protocolo.model.entities.TipoDocumento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoDocProtocoloService extends AbstractEntityService<TipoDocumento> {

    @Autowired
    private TipoFormularioService tipoFormularioService;

    @Override
    public Long salvar(TipoDocumento e) {
        if( e == null ){
            throw new BusinessRuleException("Tipo de documento está nulo.");
        }

        verificaNome(e);

        return super.salvar(e);
    }

    /**
     * Only existence matters, so one result is enough. On update the record's own id is excluded,
     * so saving it unchanged does not clash with itself. Types with a numeroModalidadeArquimedes
     * set are not compared.
     */
    private void verificaNome(TipoDocumento estrutura) {
        TipoDocumento filtro = new TipoDocumento();
        filtro.setNome(estrutura.getNome());
        filtro.config().setMaxResults(1);
        filtro.config().addRestrictionNull("numeroModalidadeArquimedes");
        if (estrutura.hasValidID()) {
            filtro.config().addRestrictionNotIn("id", new Object[]{estrutura.getId()});
        }
        List<TipoDocumento> list = pesquisar(filtro);
        if (list != null && !list.isEmpty()) {
            throw new BusinessRuleException("Já existe tipo de documento com o nome especificado.");
        }
    }

    @Override
    public Class entityClass() {
        return TipoDocumento.class;
    }
}
