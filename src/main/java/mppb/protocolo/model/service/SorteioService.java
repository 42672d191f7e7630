/*
 * Distributes a batch of protocolos among selected designações by draw. It keeps one
 * ControleSorteio per designação, whose recebeu flag tracks who has already received in the
 * current round. sortear first creates missing controls and reloads them, then opens one Lote for
 * the batch. For each protocol it drops designações whose servidor is impeded or suspect. It gives
 * the protocol to the servidor of its last distribution if that servidor is still a candidate, and
 * otherwise draws at random among those yet to receive. Each outcome is recorded as one Sorteio
 * row per selected designação, all in the same Lote.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.protocolo.model.entities.ControleSorteio;
import mppb.protocolo.model.entities.Distribuicao;
import mppb.protocolo.model.entities.Lote;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.Sorteio;
import mppb.protocolo.model.entities.documento.ImpedimentoSuspeicao;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class SorteioService extends AbstractEntityService<Sorteio> {

    @Autowired
    private PastaDocumentoService pastaDocumentoService;
    @Autowired
    private ControleSorteioService controleSorteioService;
    @Autowired
    private ProtocoloService protocoloService;
    @Autowired
    private ImpedimentoSuspeicaoService impedimentoSuspeicaoService;
    @Autowired
    private DistribuicaoService distribuicaoService;
    /**
     * Sorteio rows are saved through this injected bean rather than by a direct call on this
     * instance.
     */
    @Autowired
    private SorteioService sorteioService;
    @Autowired
    private LoteService loteService;

    @Override
    public Class entityClass() {
        return Sorteio.class;
    }

    /**
     * The same in-memory control list is used for every protocol in the call, so a recebeu flag
     * set while handling one protocol narrows the draw for the next. If the candidate list for
     * some protocol is empty, a BusinessRuleException stops the loop. By then the earlier
     * protocols in the list have already gone through distribuir.
     */
    public void sortear(List<Designacao> designacoesSelecionadas, List<Protocolo> protocolos, Orgao lotacaoAtual, Servidor servidorLogado, boolean atribuirDistribuicao) {
        List<ControleSorteio> controlesSorteioTodosSelecionados;
        // cria os controles de sorteio das designacoes selecionadas que ainda nao possuem um
        controlesSorteioTodosSelecionados = listaControleSorteio(designacoesSelecionadas, lotacaoAtual);

        for (Designacao designacaoSelecionada : designacoesSelecionadas) {
            // Returns a new unsaved control only for a designação not yet in the list. Existing
            // ones come back as null and are skipped.
            ControleSorteio controleDesignacao = recuperaControleSorteioDaDesignacaoNova(controlesSorteioTodosSelecionados, designacaoSelecionada);
            if (controleDesignacao != null) {
                controleSorteioService.salvar(controleDesignacao);
            }
        }
        // Reloads so the newly saved controls are included. Only controls that match the lotação
        // filter and the selected-id filter come back.
        controlesSorteioTodosSelecionados = listaControleSorteio(designacoesSelecionadas, lotacaoAtual);
        // passa por cada um dos processos para sortear
        Lote lote = new Lote();
        lote.setDataRegistro(new Date());
        lote.setUsuarioRegistro((Usuario) getUsuario());
        loteService.salvar(lote);
        for (Protocolo protocolo : protocolos) {
            // The protocol is read again by id, so its numeração and última distribuição come from
            // the stored record.
            protocolo = (Protocolo) protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
            List<ControleSorteio> controlesSorteioNaoImpedidos = criaListaDeNaoImpedidos(protocolo, controlesSorteioTodosSelecionados);
            if (controlesSorteioNaoImpedidos.isEmpty()) {
                throw new BusinessRuleException("Não há designações aptas a receber o processo de número "
                        + protocolo.getNumeracao().getNumero()
                        + ". Favor desmarcar este processo antes de efetuar o sorteio");
            }
            // Prevention wins over the draw: a non-null result is distributed and recorded with
            // result P.
            ControleSorteio controleSorteioSorteado = recuperaControleSorteioPrevento(controlesSorteioNaoImpedidos, protocolo);
            Distribuicao distribuicao = null;
            if (controleSorteioSorteado != null) {
                // true passes lotacaoAtual to the four-argument distribuir; false uses the
                // three-argument form.
                if (atribuirDistribuicao) {
                    distribuicao = distribuicaoService.distribuir(protocolo, controleSorteioSorteado.getDesignacao(), servidorLogado, lotacaoAtual);
                } else {
                    distribuicao = distribuicaoService.distribuir(protocolo, controleSorteioSorteado.getDesignacao(), servidorLogado);
                }
                controleSorteioSorteado.setRecebeu(true);
                salvaSorteios(designacoesSelecionadas, controlesSorteioNaoImpedidos, controleSorteioSorteado, distribuicao, lote, true);
            } else {
                // Round rotation example: with candidates A, B and C, where A and B have already
                // received, only C is left and is chosen. For the next protocol all three have
                // received, so all three are reset to false and drawn among again. Impeded
                // controls keep their flags during a reset.
                List<ControleSorteio> controlesSorteioNaoReceberam = listaControleSorteioQueNaoReceberam(controlesSorteioNaoImpedidos);
                if (controlesSorteioNaoReceberam.isEmpty()) {
                    inicializaControleSorteio(controlesSorteioNaoImpedidos);
                    controlesSorteioNaoReceberam = controlesSorteioNaoImpedidos;
                }
                // shuffle reorders the list in place and the first element becomes the winner, so
                // every remaining candidate has the same chance.
                Collections.shuffle(controlesSorteioNaoReceberam);
                controleSorteioSorteado = controlesSorteioNaoReceberam.get(0);
                controleSorteioSorteado.setRecebeu(true);
                if (atribuirDistribuicao) {
                    distribuicao = distribuicaoService.distribuir(protocolo, controleSorteioSorteado.getDesignacao(), servidorLogado, lotacaoAtual);
                } else {
                    distribuicao = distribuicaoService.distribuir(protocolo, controleSorteioSorteado.getDesignacao(), servidorLogado);
                }
                salvaSorteios(designacoesSelecionadas, controlesSorteioNaoImpedidos, controleSorteioSorteado, distribuicao, lote, false);
            }
        }
    }

    private void salvaSorteios(List<Designacao> designacoesSelecionadas, List<ControleSorteio> naoImpedidos, ControleSorteio controleSorteioSorteado, Distribuicao distribuicao, Lote lote, boolean isPrevento) {
        for (Designacao designacao : designacoesSelecionadas) {
            Sorteio sorteio = new Sorteio();
            sorteio.setLote(lote);
            sorteio.setDistribuicao(distribuicao);
            sorteio.setDesignacao(designacao);
            if (designacao.equals(controleSorteioSorteado.getDesignacao())) {
                if (isPrevento) {
                    sorteio.setResultado("P");
                } else {
                    sorteio.setResultado("G");
                }
            } else if (!estaNaListaDeNaoImpedidos(designacao, naoImpedidos)) {
                sorteio.setResultado("I");
            } else {
                sorteio.setResultado("C");
            }
            sorteioService.salvar(sorteio);
        }
    }

    /**
     * Linear search that compares designações with equals.
     */
    private boolean estaNaListaDeNaoImpedidos(Designacao designacao, List<ControleSorteio> naoImpedidos) {
        for (ControleSorteio controleSorteio : naoImpedidos) {
            if (controleSorteio.getDesignacao().equals(designacao)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by servidor, not by designação, so a different designação of the same servidor also
     * counts. The first match in list order is returned, and the result is null when the protocol
     * has no última distribuição.
     */
    private ControleSorteio recuperaControleSorteioPrevento(List<ControleSorteio> controlesSorteioNaoImpedidos, Protocolo protocolo) {
        for (ControleSorteio controleSorteio : controlesSorteioNaoImpedidos) {
            if ((protocolo.getUltimaDistribuicao() != null) && protocolo.getUltimaDistribuicao().
                    getDesignacao().getServidor().equals(controleSorteio.getDesignacao().getServidor())) {
                return controleSorteio;
            }
        }
        return null;
    }

    private List<ControleSorteio> listaControleSorteioQueNaoReceberam(List<ControleSorteio> controlesSorteioNaoImpedidos) {
        List<ControleSorteio> aindaNaoReceberam = new ArrayList<ControleSorteio>();
        for (ControleSorteio controleSorteio : controlesSorteioNaoImpedidos) {
            if (!controleSorteio.getRecebeu()) {
                aindaNaoReceberam.add(controleSorteio);
            }
        }
        return aindaNaoReceberam;
    }

    /**
     * Looks for the protocol's folder documents with the suspicion movement code whose own
     * pastaDocumento is null. Each control is kept unless one of those documents names its
     * servidor.
     */
    private List<ControleSorteio> criaListaDeNaoImpedidos(Protocolo protocolo, List<ControleSorteio> controlesSorteioTodosSelecionados) {
        List<ControleSorteio> naoImpedidos = new ArrayList<ControleSorteio>();
        PastaDocumento filtro = new PastaDocumento();
        filtro.setProtocolo((Protocolo) protocolo.newFilter());
        Movimento movimento = new Movimento();
        movimento.setCodMovimento(Movimento.MOVIMENTO_SUSPEICAO);
        filtro.config().addRestrictionNull("pastaDocumento");
        filtro.setMovimento(movimento);
        List<PastaDocumento> pastasDocumento = pastaDocumentoService.pesquisar(filtro);
        for (ControleSorteio controleSorteio : controlesSorteioTodosSelecionados) {
            if (!controleSorteioEstaImpedido(pastasDocumento, controleSorteio)) {
                naoImpedidos.add(controleSorteio);
            }
        }
        return naoImpedidos;
    }

    /**
     * Each folder document is fetched as an ImpedimentoSuspeicao by its document id, once per
     * control checked: 4 controls and 2 documents cost up to 8 lookups.
     */
    private boolean controleSorteioEstaImpedido(List<PastaDocumento> pastasDocumento, ControleSorteio controleSorteio) {
        for (PastaDocumento pastaDocumento : pastasDocumento) {
            ImpedimentoSuspeicao impedimentoSuspeicao = (ImpedimentoSuspeicao) impedimentoSuspeicaoService.pesquisarUm(new ImpedimentoSuspeicao(pastaDocumento.getDocumento().getId()));
            if (impedimentoSuspeicao.getServidorImpedidoOuSuspeito().equals(controleSorteio.getDesignacao().getServidor())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input leaves nothing to reset.
     */
    private void inicializaControleSorteio(List<ControleSorteio> controlesCandidatosJaReceberam) {
        if (controlesCandidatosJaReceberam != null && !controlesCandidatosJaReceberam.isEmpty()) {
            for (ControleSorteio controleSorteio : controlesCandidatosJaReceberam) {
                controleSorteio.setRecebeu(false);
            }
        }
    }

    private ControleSorteio recuperaControleSorteioDaDesignacaoNova(List<ControleSorteio> controlesSorteio, Designacao designacaoSelecionada) {
        for (ControleSorteio controleSorteio : controlesSorteio) {
            if (designacaoSelecionada.equals(controleSorteio.getDesignacao())) {
                return null;
            }
        }
        ControleSorteio controleSorteio = new ControleSorteio();
        controleSorteio.setDesignacao(designacaoSelecionada);
        controleSorteio.setRecebeu(false);
        return controleSorteio;
    }

    private List<ControleSorteio> listaControleSorteio(List<Designacao> designacoesSelecionadas, Orgao lotacaoAtual) {
        ControleSorteio filtro = new ControleSorteio();
        criaFiltroDesignacoes(filtro, designacoesSelecionadas, lotacaoAtual);
        return controleSorteioService.pesquisarControleSorteioComDesignacaoAtiva(filtro);
    }

    /**
     * Example: lotação 10 with subordinados 11 and 12 gives órgão ids [11, 12, 10]. The designação
     * id must also be among the selected ones, and both IN restrictions must hold.
     */
    private void criaFiltroDesignacoes(ControleSorteio filtro, List<Designacao> designacoesSelecionadas, Orgao lotacaoAtual) {
        filtro.setDesignacao(new Designacao());
        filtro.getDesignacao().setOrgao(new Orgao());
        List<Long> ids = new ArrayList<Long>();
        for (Orgao orgao : lotacaoAtual.getSubordinados()) {
            ids.add(orgao.getId());
        }
        ids.add(lotacaoAtual.getId());
        filtro.getDesignacao().getOrgao().config().addRestrictionIn("id", ids);
        List<Long> designacoesId = new ArrayList<Long>();
        for (Designacao designacao : designacoesSelecionadas) {
            designacoesId.add(designacao.getId());
        }
        filtro.getDesignacao().config().addRestrictionIn("id", designacoesId);
    }
}
