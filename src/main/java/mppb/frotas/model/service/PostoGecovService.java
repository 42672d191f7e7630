/*
 * Looks up PostoGecov records through the PersistenceService, and lists them ordered by the nome
 * of their PessoaJuridica posto.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.PostoGecov;
import mppb.publico.model.entities.PessoaJuridica;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class PostoGecovService extends AbstractEntityService<PostoGecov>
{
    @Autowired
    private PersistenceService<PostoGecov> persistence;
    @Override
    public PostoGecov pesquisarUm(PostoGecov postoGecov) throws PersistenceException   {
        return  (PostoGecov) persistence.pesquisarUm(postoGecov);
    }
    @Override
    public List<PostoGecov> pesquisar(PostoGecov postoGecov) throws PersistenceException
    {
      // An empty PessoaJuridica is attached when no posto is set, so the order-by has an object to
      // attach to; this changes the caller's entity.
      if (postoGecov.getPosto() == null)
          postoGecov.setPosto( new PessoaJuridica() );
      postoGecov.getPosto().config().addOrderBy("nome");
      return persistence.pesquisar(postoGecov);
    }
    public Class entityClass()
    {
        return null;
    }  
 
}
