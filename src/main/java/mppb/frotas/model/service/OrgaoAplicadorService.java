/*
 * Maintains OrgaoAplicador records. Searches run unpaged, and saves strip the description and
 * require it to be unique. Deletion is refused while any Multa found through MultaService still
 * refers to the record.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Multa;
import mppb.frotas.model.entities.OrgaoAplicador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class OrgaoAplicadorService extends AbstractEntityService
{
    @Autowired
    private PersistenceService<OrgaoAplicador> persistence;

    @Autowired
    private MultaService multaService;

    public List<OrgaoAplicador> pesquisar(OrgaoAplicador orgaoAplicador) throws PersistenceException
    {
        // Paging is switched off on the passed entity itself, so the caller's object stays unpaged
        // afterwards.
        orgaoAplicador._getPersistence().setPaged(false);
        return persistence.pesquisar(orgaoAplicador);
    }

    public OrgaoAplicador pesquisarUm(OrgaoAplicador orgaoAplicador)
    {
        orgaoAplicador._getPersistence().setPaged(false);
        return ((OrgaoAplicador) persistence.pesquisarUm(orgaoAplicador));
    }

    public Long salvar(OrgaoAplicador orgaoAplicador) throws PersistenceException
    {
        // The strip runs before verificaSemelhante, so the duplicate check compares the same
        // stripped description that is saved.
        orgaoAplicador.setDescricao( StringUtils.strip(orgaoAplicador.getDescricao()) );
        verificaSemelhante(orgaoAplicador);
        return persistence.salvar(orgaoAplicador);
    }

    /*
     * Verifica se há um Órgão Aplicador com descrição igual já cadastrado
     */
    private void verificaSemelhante(OrgaoAplicador orgaoAplicador)
    {
        OrgaoAplicador orgaoAplicadorFiltro = new OrgaoAplicador();
        orgaoAplicadorFiltro.setDescricao( orgaoAplicador.getDescricao() );

        OrgaoAplicador orgaoAplicadorSemelhante = (OrgaoAplicador) persistence.pesquisarUm(orgaoAplicadorFiltro);
        // A new record (no valid id) fails on any match. An existing one fails only when the match
        // is a different record by equals, so re-saving it with an unchanged description passes.
        // The two cases throw different messages.
        if (!orgaoAplicador.hasValidID())
        {
            if ( orgaoAplicadorSemelhante != null )
                throw new BusinessRuleException("error.not.unique", new Object[]{"OrgaoAplicador"});
        }
        else
        {
            if ( orgaoAplicadorSemelhante != null && !orgaoAplicadorSemelhante.equals(orgaoAplicador) )
                throw new BusinessRuleException("Já existe uma orgaoAplicador com descricao indicada.");
        }
    }

    public void excluir(OrgaoAplicador orgaoAplicador) throws PersistenceException
    {
        // The probe Multa carries only the órgão id, which MultaService.pesquisar passes as
        // orgaoAplicador.id to its named query; any result blocks the delete.
        Multa multa = new Multa();
        multa.setOrgaoAplicador( new OrgaoAplicador( orgaoAplicador.getId() ));
        List<Multa> multas = multaService.pesquisar(multa);
        if (multas.size() > 0)
            throw new BusinessRuleException
                    ("Não é possível excluir este órgão aplicador de multa. Existem multas cadastradas com o mesmo" );
        persistence.excluir(orgaoAplicador);
    }

    public Class entityClass()
    {
        return null;
    }
}
