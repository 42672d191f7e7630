/*
 * Handles Seguro records for vehicles. New entries are saved only after a duplicate check, and
 * searches run through the named query frotas.pesquisa.seguro. getSeguroVencido lists policies
 * whose datavencimento falls within an alert margin from MargemAlertaService. salvar and
 * salvarItensSeguro end in the same persistence save, but only salvar checks for duplicates.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.MargemAlerta;
import mppb.frotas.model.entities.Seguro;
import mppb.frotas.model.entities.Veiculo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class SeguroService extends AbstractEntityService
{

    @Autowired
    private MargemAlertaService margemAlertaService;

    @Autowired
    private PersistenceService<Seguro> persistence;

    public Long salvar(Seguro seguro)
    {
        // A null or zero id marks a new seguro; existing ones skip the check and are saved as
        // given.
        if ((seguro.getId() == null) || (seguro.getId().longValue() == 0L))
        {
            // pesquisando seguro
            Seguro filtro = new Seguro();
            // A duplicate means the same veiculo, dataVencimento and dataContratacao; any match
            // found by pesquisarUm blocks the save with BusinessRuleException.
            filtro.setVeiculo(seguro.getVeiculo());
            filtro.setDataVencimento(seguro.getDataVencimento());
            filtro.setDataContratacao(seguro.getDataContratacao());

            Seguro seguroBanco = ((Seguro) persistence.pesquisarUm(filtro));
            if (seguroBanco != null)
            {
                seguroBanco = null;
                throw new BusinessRuleException("Há um seguro já cadastrado para este veículo nesta mesma data");
            }
        }

        return persistence.salvar(seguro);
    }

    public Seguro pesquisarUmSeguro(Seguro seguro)
    {
        return ((Seguro) persistence.pesquisarUm(seguro));
    }

    @Override
    public List<Seguro> pesquisar(AbstractEntity entity) throws PersistenceException
    {
        Seguro seguro = (Seguro) entity;

        // Each listed path is read from the Seguro and handed to the named query: its own id and
        // apolice, the vehicle's placa and id, the itemCobertura id and the vencimento range
        // bounds.
        FilterMapPath mapPath = new FilterMapPath(seguro);


        mapPath.add("id");
        mapPath.add("veiculo.placa");
        mapPath.add("itemCobertura.id");
        mapPath.add("dataVencimentoInicial");
        mapPath.add("dataVencimentoFinal");
        mapPath.add("veiculo.id");
        mapPath.add("apolice");


        String namedQuery = "frotas.pesquisa.seguro";

        if (entity._getPersistence().hasOrderBy())
        {
            Map<String, FilterConfig.Ordem> orderBy = entity._getPersistence().getOrderBy();
            FilterConfig.Ordem ordem = orderBy.get("dataVencimento");
        }

        // Paging follows the entity's own setting; the cast above requires a Seguro.
        return persistence.executeNamedQuery(namedQuery, mapPath, entity._getPersistence().isPaged());
    }

    public void excluir(Seguro seguro)
    {
        persistence.excluir(seguro);
    }

    public Long salvarItensSeguro(Seguro seguro) throws PersistenceException
    {

        // Saves the seguro without salvar's duplicate check, whatever its id.
        return persistence.salvar(seguro);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String,Object>> getSeguroVencido ( Veiculo veiculo)
    {
        // The day margin is read from the MargemAlerta with id 2.
        MargemAlerta margemAlerta = margemAlertaService.pesquisarUm(new MargemAlerta( 2L ));
        StringBuffer query =  new StringBuffer();
        // The veiculo column joins the model descricao, cor, the marca descricao in parentheses
        // and placa into one text.
        query.append( "select mod.descricao || ' ' || v.cor || ' (' || mar.descricao || ') ' || v.placa  as veiculo, ");
        query.append( "apolice, p.nome as seguradora, (cast(s.datavencimento as date) - current_date) as faltam  ");
        query.append( "from frotas.seguro s ");
        query.append( "join pessoa p on p.id = s.id_seguradora ");    
        query.append( "join frotas.veiculo v on v.id = s.id_veiculo ");
        query.append( "join frotas.modelo mod on mod.id = v.id_modelo ");
        query.append( "join frotas.marca mar on mar.id = mod.id_marca ");
        // datavencimento is cast to date so the difference is a whole number of days, and policies
        // already past due give negative values and are included. Example: with a 15-day margin,
        // one due in 20 days is left out and one due 3 days ago is listed.
        query.append( "where (cast(s.datavencimento as date) - current_date) <= " + margemAlerta.getDias() + " "
                            + "and s.excluido = false  ");
        // filtrando por um veículo específico
        if (veiculo.getId() != null && veiculo.getId() != 0)
                query.append("and v.id = " + veiculo.getId() + " ");
        
        // Ascending faltam lists the most overdue first; veiculo must be non-null, and an id of
        // null or 0 lists every vehicle.
        query.append( "order by faltam ");

        return persistence.executeSQLQuery( query.toString(), true );
    }

    public Class entityClass()
    {
        return null;
    }

}
