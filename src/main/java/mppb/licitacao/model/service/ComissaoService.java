/*
 * Validates, completes and persists Comissao records, and finds comissões by filter or by
 * exercicio and tipo. Deletion first queries licitações through a second PersistenceService and
 * blocks if any reference the comissão. Saving checks portaria uniqueness for tipo "P", stamps the
 * date, and swaps each role reference for the full servidor loaded through ServidorService before
 * persisting.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;

import mppb.licitacao.model.entities.Comissao;
import mppb.licitacao.model.entities.Licitacao;
import mppb.publico.model.service.ServidorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class ComissaoService extends AbstractEntityService {

    @Autowired
    private PersistenceService<Comissao> persistence;
    @Autowired
    private ServidorService pessoaService;
    @Autowired
    private PersistenceService<Licitacao> persistenceLicitacao;

    public void excluir(Comissao comissao) {
        Licitacao licitacaoFiltro = new Licitacao();
        // The filter holds only the comissão id, so any licitação linked to it, whatever its
        // state, blocks the delete.
        licitacaoFiltro.setComissao(new Comissao(comissao.getId()));
        List<Licitacao> licitacoes = persistenceLicitacao.pesquisar(licitacaoFiltro);
        if (licitacoes != null && !licitacoes.isEmpty()) {
            throw new BusinessRuleException("Já existem licitações cadastradas associadas a essa comissão");
        }

        persistence.excluir(comissao);
    }

    public List<Comissao> pesquisar(Comissao comissao) {
        // id and the dataCadastro range are always passed to the named query. The text and name
        // filters below are added only when non-empty.
        FilterMapPath mapPath = new FilterMapPath(comissao);
        mapPath.add("id");
        mapPath.add("dataCadastroInicial");
        mapPath.add("dataCadastroFinal");

        if (comissao.getPortaria() != null && !comissao.getPortaria().equals("")) {
            mapPath.add("portaria");
        }

        if (comissao.getTipo() != null && !comissao.getTipo().equals("")) {
            mapPath.add("tipo");
        }

        // When presidente is set, its getPessoaFisica() must be non-null, or this check throws
        // NullPointerException.
        if (comissao.getPresidente() != null && comissao.getPresidente().getPessoaFisica().getNome() != null
                && !comissao.getPresidente().getPessoaFisica().getNome().equals("")) {
            mapPath.add("presidente.pessoaFisica.nome");
        }

        return persistence.executeNamedQuery("comissao.pesquisa.comissao", mapPath, comissao._getPersistence()
                .isPaged());
    }

    public Long salvar(Comissao comissao) {
        Comissao filtro = new Comissao();
        // getTipo() must be non-null. Only tipo "P" requires a unique portaria.
        if (comissao.getTipo().equals("P")) {
            filtro.setPortaria(comissao.getPortaria());
            filtro = pesquisarUm(filtro);
            if (filtro != null && filtro.getId() != null && filtro.getId() != 0) {
                // A match on the portaria blocks only new comissões, meaning id null or 0. Any
                // save with a non-zero id passes this check.
                if (comissao.getId() == null || comissao.getId() == 0) {
                    throw new BusinessRuleException("Já há uma comissão cadastrada com essa portaria");
                }
            }
        }

        // dataCadastro is reset to now on every save, updates included.
        comissao.setDataCadastro(new Date());

        if (comissao.getPresidente() != null && comissao.getPresidente().getId() != null
                && comissao.getPresidente().getId() != 0) {
            // Each role with a non-zero id is replaced by the full servidor record. A role that is
            // null or has id null or 0 is saved as given.
            comissao.setPresidente(pessoaService.pesquisarUmServidor(comissao.getPresidente()));
        }

        if (comissao.getMembro1() != null && comissao.getMembro1().getId() != null
                && comissao.getMembro1().getId() != 0) {
            comissao.setMembro1(pessoaService.pesquisarUmServidor(comissao.getMembro1()));
        }

        if (comissao.getMembro2() != null && comissao.getMembro2().getId() != null
                && comissao.getMembro2().getId() != 0) {
            comissao.setMembro2(pessoaService.pesquisarUmServidor(comissao.getMembro2()));
        }

        if (comissao.getMembro3() != null && comissao.getMembro3().getId() != null
                && comissao.getMembro3().getId() != 0) {
            comissao.setMembro3(pessoaService.pesquisarUmServidor(comissao.getMembro3()));
        }

        if (comissao.getSecretario() != null && comissao.getSecretario().getId() != null
                && comissao.getSecretario().getId() != 0) {
            comissao.setSecretario(pessoaService.pesquisarUmServidor(comissao.getSecretario()));
        }

        if (comissao.getSuplente1() != null && comissao.getSuplente1().getId() != null
                && comissao.getSuplente1().getId() != 0) {
            comissao.setSuplente1(pessoaService.pesquisarUmServidor(comissao.getSuplente1()));
        }

        if (comissao.getSuplente2() != null && comissao.getSuplente2().getId() != null
                && comissao.getSuplente2().getId() != 0) {
            comissao.setSuplente2(pessoaService.pesquisarUmServidor(comissao.getSuplente2()));
        }

        if (comissao.getAssinante() != null && comissao.getAssinante().getId() != null
                && comissao.getAssinante().getId() != 0) {
            comissao.setAssinante(pessoaService.pesquisarUmServidor(comissao.getAssinante()));
        }

        if (comissao.getDespachante() != null && comissao.getDespachante().getId() != null
                && comissao.getDespachante().getId() != 0) {
            comissao.setDespachante(pessoaService.pesquisarUmServidor(comissao.getDespachante()));
        }

        if (comissao.getRatificador() != null && comissao.getRatificador().getId() != null
                && comissao.getRatificador().getId() != 0) {
            comissao.setRatificador(pessoaService.pesquisarUmServidor(comissao.getRatificador()));
        }

        return persistence.salvar(comissao);
    }

    public Comissao pesquisarUm(Comissao comissao) {
        return persistence.pesquisarUm(comissao);
    }

    public Comissao pesquisarUltimaComissaoPorExercicio(Comissao comissao) {
        FilterMapPath mapPath = new FilterMapPath(comissao);
        mapPath.add("exercicio");
        mapPath.add("tipo");
        // Returns element 0 of the named query's result, or null if it is empty. Which comissão
        // comes first depends on that query's ordering.
        List<Comissao> comissoes = persistence.executeNamedQuery("comissao.pesquisa.comissao_por_exercicio", mapPath,
                comissao._getPersistence().isPaged());

        if (!comissoes.isEmpty()) {
            return comissoes.get(0);
        }

        return null;
    }

    @Override
    public Class entityClass() {
        return null;
    }

}
