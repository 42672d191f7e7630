/*
 * Routes licitação screens to the licitação, anexo, comissão, edital padrão, modalidade, situação
 * and julgamento services through one singleton Spring bean. Each method passes its argument
 * straight to one service and returns that service's result, adding no logic of its own. The only
 * state is the set of injected services. Every method that saves, updates, cancels or deletes
 * carries @Transaction, while the pesquisar lookups carry none, so callers should reach the
 * writing services through these methods rather than calling the services directly.
 */
package mppb.licitacao.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.licitacao.model.entities.Anexo;
import mppb.licitacao.model.entities.Comissao;
import mppb.licitacao.model.entities.EditalPadrao;
import mppb.licitacao.model.entities.Julgamento;
import mppb.licitacao.model.entities.Licitacao;
import mppb.licitacao.model.entities.Modalidade;
import mppb.licitacao.model.entities.Situacao;
import mppb.licitacao.model.service.AnexoService;
import mppb.licitacao.model.service.ComissaoService;
import mppb.licitacao.model.service.EditalPadraoService;
import mppb.licitacao.model.service.JulgamentoService;
import mppb.licitacao.model.service.LicitacaoService;
import mppb.licitacao.model.service.ModalidadeService;
import mppb.licitacao.model.service.SituacaoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class LicitacaoFacade extends AbstractFacade {
    private static final long serialVersionUID = 1L;

    @Autowired
    private PersistenceService<AbstractEntity> persistence;
    @Autowired
    private LicitacaoService licitacaoService;
    @Autowired
    private EditalPadraoService editalPadraoService;
    @Autowired
    private AnexoService anexoService;
    @Autowired
    private ComissaoService comissaoService;
    @Autowired
    private ModalidadeService modalidadeService;
    @Autowired
    private SituacaoService situacaoService;
    @Autowired
    private JulgamentoService julgamentoService;

    /**
     * Deletes the licitação as given, with no check for items, anexos or other records tied to it.
     */
    @Transaction
    public void excluirLicitacao(Licitacao licitacao) {
        licitacaoService.excluir(licitacao);
    }

    public List<Licitacao> pesquisarLicitacao(Licitacao licitacao) {
        return licitacaoService.pesquisar(licitacao);
    }

    /**
     * The service fills numero, exercicio, situação and dataRegistro on insert and attaches the
     * current comissão and homologated edital padrão. It throws BusinessRuleException when either
     * is missing or the realization date falls outside the exercicio. The generated id it returns
     * is dropped here.
     */
    @Transaction
    public void salvarLicitacao(Licitacao licitacao) {
        licitacaoService.salvar(licitacao);
    }

    public Licitacao pesquisarUmaLicitacao(Licitacao licitacao) {
        return licitacaoService.pesquisarUm(licitacao);
    }

    /**
     * The service loads the cancelled Situacao and saves the whole object, so any other pending
     * changes on it are written too.
     */
    @Transaction
    public void cancelarLicitacao(Licitacao licitacao) {
        licitacaoService.cancelarLicitacao(licitacao);
    }

    public List<Modalidade> pesquisarModalidade(Modalidade modalidade) {
        return modalidadeService.pesquisar(modalidade);
    }

    public List<Situacao> pesquisarSituacao(Situacao situacao) {
        return situacaoService.pesquisar(situacao);
    }

    public List<Julgamento> pesquisarJulgamento(Julgamento julgamento) {
        return julgamentoService.pesquisar(julgamento);
    }

    /**
     * The service sorts the item list in place by item name before saving the licitação.
     */
    @Transaction
    public void salvarItensLicitacao(Licitacao licitacao) {
        licitacaoService.salvarItensLicitacao(licitacao);
    }

    public Anexo pesquisarUmAnexo(Anexo anexo) {
        return anexoService.pesquisarUm(anexo);
    }

    /**
     * The service numbers a new anexo one past the highest numero of its licitação, starting at 3
     * for the first.
     */
    @Transaction
    public void salvarAnexo(Anexo anexo) {
        anexoService.salvarAnexo(anexo);
    }

    /**
     * Saves the anexo as it stands, keeping its current numero, unlike salvarAnexo.
     */
    @Transaction
    public void atualizarAnexo(Anexo anexo) {
        anexoService.atualizarAnexo(anexo);
    }

    public List<Anexo> pesquisarAnexo(Anexo anexo) {
        return anexoService.pesquisar(anexo);
    }

    @Transaction
    public void excluirAnexo(Anexo anexo) {
        anexoService.excluirAnexo(anexo);
    }

    /**
     * The service refuses with BusinessRuleException while any licitação still points to this
     * comissão.
     */
    @Transaction
    public void excluirComissao(Comissao comissao) {
        comissaoService.excluir(comissao);
    }

    public List<Comissao> pesquisarComissao(Comissao comissao) {
        return comissaoService.pesquisar(comissao);
    }

    /**
     * The service checks portaria uniqueness for tipo "P" and reloads every member by id. The id
     * it returns is dropped here.
     */
    @Transaction
    public void salvarComissao(Comissao comissao) {
        comissaoService.salvar(comissao);
    }

    public Comissao pesquisarUmaComissao(Comissao comissao) {
        return comissaoService.pesquisarUm(comissao);
    }

    public EditalPadrao pesquisarUmEditalPadrao(EditalPadrao editalPadrao) {
        return editalPadraoService.pesquisarUm(editalPadrao);
    }

    public List<EditalPadrao> pesquisarEditalPadrao(EditalPadrao editalPadrao) {
        return editalPadraoService.pesquisar(editalPadrao);
    }

    @Transaction
    public void excluirEditalPadrao(EditalPadrao editalPadrao) {
        editalPadraoService.excluir(editalPadrao);
    }

    /**
     * The service sets versao only on insert and stamps dataHomologacao on the first homologated
     * save.
     */
    @Transaction
    public void salvarEditalPadrao(EditalPadrao editalPadrao) {
        editalPadraoService.salvar(editalPadrao);
    }

    /**
     * Returns null when no comissão matches the filter's exercicio and tipo.
     */
    public Comissao pesquisarUltimaComissaoPorExercicio(Comissao comissao) {
        return comissaoService.pesquisarUltimaComissaoPorExercicio(comissao);
    }

}
