/*
 * Looks up, deletes and saves EditalPadrao records, giving new ones a version number per
 * modalidade and natureza and stamping the homologation date. salvar calls
 * pesquisarUltimaVersaoEdital only for inserts, then applies the homologation rule on every save.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;

import mppb.licitacao.model.entities.EditalPadrao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class EditalPadraoService extends AbstractEntityService {

    @Autowired
    private PersistenceService<EditalPadrao> editalPadraoPersistence;

    public EditalPadrao pesquisarUm(EditalPadrao editalPadrao) {
        return editalPadraoPersistence.pesquisarUm(editalPadrao);
    }

    public List<EditalPadrao> pesquisar(EditalPadrao editalPadrao) {
        return editalPadraoPersistence.pesquisar(editalPadrao);
    }

    public void salvar(EditalPadrao editalPadrao) {
        // Versions are assigned only on insert, meaning id null or 0. If the latest version for
        // the same modalidade and natureza is 3, the new edital gets 4. If there is none, it gets
        // 1.
        if (editalPadrao.getId() == null || editalPadrao.getId() == 0) {
            EditalPadrao ultimaVersao = pesquisarUltimaVersaoEdital(editalPadrao);
            if (ultimaVersao == null) {
                editalPadrao.setVersao(1);
            } else {
                editalPadrao.setVersao(ultimaVersao.getVersao() + 1);
            }
        }

        // getHomologado must be non-null. dataHomologacao is set to now on the first save with
        // homologado true and kept after that.
        if (editalPadrao.getHomologado() && editalPadrao.getDataHomologacao() == null) {
            editalPadrao.setDataHomologacao(new Date());
        }
        editalPadraoPersistence.salvar(editalPadrao);
    }

    public void excluir(EditalPadrao editalPadrao) {
        editalPadraoPersistence.excluir(editalPadrao);
    }

    public EditalPadrao pesquisarUltimaVersaoEdital(EditalPadrao editalPadrao) {
        FilterMapPath mapPath = new FilterMapPath(editalPadrao);
        // Only the modalidade and natureza ids are passed to the named query. The query's ordering
        // decides which row counts as the latest.
        mapPath.add("modalidade.id");
        mapPath.add("natureza.id");

        String namedQuery = "licitacao.ultimaversao.editalpadrao";
        // Limits the result to one row, which is returned or null when none exists.
        editalPadrao._getPersistence().setMaxResults(1);
        List<EditalPadrao> editais = editalPadraoPersistence.executeNamedQuery(namedQuery, mapPath, editalPadrao
                ._getPersistence().isPaged());
        if (!editais.isEmpty()) {
            return editais.get(0);
        } else {
            return null;
        }
    }

    @Override
    public Class entityClass() {
        return null;
    }
}
