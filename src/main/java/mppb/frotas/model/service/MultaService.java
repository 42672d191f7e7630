/*
 * Saves, fetches and deletes Multa records by passing them straight to the PersistenceService,
 * while pesquisar runs the named query frotas.pesquisa.multa with filter values taken from the
 * given Multa. OrgaoAplicadorService uses that search to find Multa records tied to an órgão
 * aplicador.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.Multa;
import mppb.publico.model.entities.Orgao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class MultaService extends AbstractEntityService
{
    @Autowired
    private PersistenceService<Multa> persistence;

    @Autowired
    private PersistenceService<Orgao> orgaoPersistence;


    public Long salvar(Multa multa)
    {
        return persistence.salvar(multa);
    }

    public Multa pesquisarUmaMulta(Multa multa)
    {
        return ((Multa) persistence.pesquisarUm(multa));
    }

    @Override
    public List<Multa> pesquisar(AbstractEntity entity) throws PersistenceException
    {
        Multa multa = (Multa) entity;

        // FilterMapPath reads each listed property path from the Multa, covering the infraction
        // date range bounds and the ids of veiculo, motorista and orgaoAplicador, as parameters
        // for the named query.
        FilterMapPath mapPath = new FilterMapPath(multa);

        mapPath.add("id");
        mapPath.add("datainfracaoInicial");
        mapPath.add("datainfracaoFinal");
        mapPath.add("veiculo.id");
        mapPath.add("motorista.id");
        mapPath.add("orgaoAplicador.id");


        String namedQuery = "frotas.pesquisa.multa";

        if (entity._getPersistence().hasOrderBy())
        {
            Map<String, FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();
            FilterConfig.Ordem ordem = orderBy.get("dataInfracao");
        }

        // Paging follows the entity's own persistence setting; the cast above throws
        // ClassCastException for any entity that is not a Multa.
        return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
    }
  

    public void excluir(Multa multa)
    {
        persistence.excluir(multa);
    }

    public Class entityClass()
    {
        return null;
    }
   

}
