/*
 * Spring singleton service with the same shape as ConselhoRegionalService, passing search, save
 * and delete of FornecedorSubgrupo entities unchanged to an injected typed PersistenceService.
 */
package mppb.registrofornecedor.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.registrofornecedor.model.entities.FornecedorSubgrupo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class FornecedorSubgrupoService extends AbstractEntityService {

    @Autowired
    private PersistenceService<FornecedorSubgrupo> persistence;
    
    /**
     * The parameter reuses the class name FornecedorSubgrupo, so inside these three methods that
     * identifier means the argument, not the type.
     */
    public List<FornecedorSubgrupo> pesquisar(FornecedorSubgrupo FornecedorSubgrupo) {
        return persistence.pesquisar(FornecedorSubgrupo);
    }

    public void salvar(FornecedorSubgrupo FornecedorSubgrupo) {
        persistence.salvar(FornecedorSubgrupo);
    }

    public void excluir(FornecedorSubgrupo FornecedorSubgrupo) {
        persistence.excluir(FornecedorSubgrupo);
    }

    /**
     * Returns null, so this hook names no entity class; the generic persistence field alone sets
     * the type.
     */
    @Override
    public Class entityClass() {
        return null;
    }

}
