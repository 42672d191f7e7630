/*
 * Validates document types before the shared persistence layer stores or removes them, as a
 * request-scoped Spring service. Saving normalises the name, rejects a name already used by
 * another record and marks the type active. Deleting is refused while any Ato still references the
 * type, which is checked through the injected AtoService.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.TipoDocumento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TipoDocumentoService extends AbstractEntityService<TipoDocumento> {

    @Autowired
    private AtoService atoService;

    @Override
    public Long salvar(TipoDocumento tipoDocumento) {
        // The name is stripped before verificaNome runs, so the duplicate check compares the form
        // of the name that will be stored.
        tipoDocumento.setNome(StringUtils.strip(tipoDocumento.getNome()));
        verificaNome(tipoDocumento);
        // Every save, including an update of an existing record, sets the type active again.
        tipoDocumento.setAtivo(true);
        return persistence.salvar(tipoDocumento);
    }

    @Override
    public void excluir(TipoDocumento tipoDocumento) {
        verificaAtos(tipoDocumento);
        persistence.excluir(tipoDocumento);
    }

    private void verificaAtos(TipoDocumento tipoDocumento) {
        Ato filtro = new Ato();
        filtro.setTipoDocumento(new TipoDocumento(tipoDocumento.getId()));
        // One result is enough to prove that a reference exists.
        filtro.config().setMaxResults(1);
        List<Ato> lista = atoService.pesquisar(filtro);
        if (!lista.isEmpty()) {
            throw new BusinessRuleException("Existe pelo menos um ato associado ao este tipo de documento.");
        }
    }

    private void verificaNome(TipoDocumento tipoDocumento) {
        TipoDocumento filtro = new TipoDocumento();
        filtro.setNome(tipoDocumento.getNome());
        filtro.config().setMaxResults(1);
        if (tipoDocumento.hasValidID()) {
            // On an update the record's own id is excluded, so the record does not clash with its
            // own name.
            filtro.config().addRestrictionNotIn("id", new Object[]{tipoDocumento.getId()});
        }
        List<TipoDocumento> lista = pesquisar(filtro); 
        if (!lista.isEmpty()) {
            throw new BusinessRuleException("Já existe um tipo de documento com o nome especificado.");
        }
    }

    public Class entityClass() {
        return TipoDocumento.class;
    }

}
