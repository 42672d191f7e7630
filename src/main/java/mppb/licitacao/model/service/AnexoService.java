/*
 * Reads, saves and deletes Anexo records through its PersistenceService. New anexos are numbered
 * by querying the licitação's existing non-deleted anexos in descending numero order before
 * saving.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.licitacao.model.entities.Anexo;
import mppb.licitacao.model.entities.Licitacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class AnexoService extends AbstractEntityService {

    @Autowired
    private PersistenceService<Anexo> persistence;

    public List<Anexo> pesquisar(Anexo anexo) throws PersistenceException {
        return persistence.pesquisar(anexo);
    }

    public Anexo pesquisarUm(Anexo anexo) {
        return persistence.pesquisarUm(anexo);
    }

    public void salvarAnexo(Anexo anexo) {
        Anexo ultimoAnexo = new Anexo();
        // anexo.getLicitacao() must be non-null and carry an id; only that id goes into the
        // filter.
        ultimoAnexo.setLicitacao(new Licitacao(anexo.getLicitacao().getId()));
        ultimoAnexo.setExcluido(false);
        ultimoAnexo._getPersistence().setPaged(false);
        // Unpaged and sorted by numero descending, so element 0 holds the highest numero. If that
        // is 5, the new anexo gets 6.
        ultimoAnexo._getPersistence().addOrderBy("numero", FilterConfig.Ordem.desc);
        List<Anexo> anexos = pesquisar(ultimoAnexo);
        if (!anexos.isEmpty()) {
            ultimoAnexo = anexos.get(0);
            anexo.setNumero(ultimoAnexo.getNumero() + 1);
        } else {
            // With no non-deleted anexo for the licitação yet, numbering starts at 3.
            anexo.setNumero(3);
        }
        persistence.salvar(anexo);
    }

    public void atualizarAnexo(Anexo anexo) {
        persistence.salvar(anexo);
    }

    public void excluirAnexo(Anexo anexo) {
        persistence.excluir(anexo);
    }

    @Override
    public Class entityClass() {
        return null;
    }

}
