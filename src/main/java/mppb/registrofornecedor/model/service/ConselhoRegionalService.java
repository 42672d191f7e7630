/*
 * Spring singleton service that passes search, save and delete of ConselhoRegional entities
 * unchanged to an injected typed PersistenceService. It adds no checks; pesquisar returns whatever
 * list the persistence layer gives.
 */
package mppb.registrofornecedor.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.registrofornecedor.model.entities.ConselhoRegional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ConselhoRegionalService extends AbstractEntityService {

    /**
     * Injected by type, so the Spring context must hold a PersistenceService bean able to serve
     * ConselhoRegional.
     */
    @Autowired
    private PersistenceService<ConselhoRegional> persistence;
    
    public List<ConselhoRegional> pesquisar(ConselhoRegional conselhoRegional) {
        return persistence.pesquisar(conselhoRegional);
    }

    public void salvar(ConselhoRegional conselhoRegional) {
        persistence.salvar(conselhoRegional);
    }

    public void excluir(ConselhoRegional conselhoRegional) {
        persistence.excluir(conselhoRegional);
    }

    /**
     * Returns null, so this hook supplies no entity class; only the generic field above fixes the
     * type.
     */
    @Override
    public Class entityClass() {
        return null;
    }

}
