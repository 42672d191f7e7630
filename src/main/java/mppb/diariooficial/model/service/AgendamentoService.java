/*
 * Request-scoped service for Agendamento effects and their corrections. retificarAgendamento
 * rejects a duplicate on an inactive act, copies the scheduling into a new one linked to the old,
 * and saves it through salvarAtoAgendamento. That method checks the dates and fixes the act's
 * nature, document type and group. efetivar and cancelar later swap validity between a correction
 * and the one it corrects, with corrigidoValidoAnterior remembering the old value.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

import java.util.List;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.publico.model.entities.Servidor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AgendamentoService extends AbstractEfeitoService<Agendamento> {

    @Autowired
    private DesignacaoService designacaoService;

    @Override
    public void efetivar(Agendamento agendamento) {
        Agendamento agendamentoAnterior = this.getAgendamentoAnterior(agendamento);
        if (agendamentoAnterior != null) {
            agendamento.setCorrigidoValidoAnterior(agendamentoAnterior.getValido());
            agendamentoAnterior.setValido(false);
            super.salvar(agendamentoAnterior);
        }
        agendamento.setValido(true);
        super.salvar(agendamento);
    }

    @Override
    public Class entityClass() {
        return Agendamento.class;
    }

    private Agendamento getAgendamentoAnterior(Agendamento agendamento) {
        Agendamento agendamentoAnterior = agendamento.getAgendamentoAnterior();
        return agendamentoAnterior;
    }

    @Override
    public void cancelar(Agendamento agendamento) {
        Agendamento agendamentoAnterior = this.getAgendamentoAnterior(agendamento);
        if (agendamentoAnterior != null) {
            agendamentoAnterior.setValido(agendamento.getCorrigidoValidoAnterior());
            super.salvar(agendamentoAnterior);
        }
        agendamento.setCorrigidoValidoAnterior(null);
        agendamento.setValido(false);
        super.salvar(agendamento);
    }

    /**
     * Only the first effect of the act is read as the scheduling.
     */
    public Long salvarAtoAgendamento(Ato ato) {
        Agendamento agendamento = (Agendamento) ato.getEfeitos().get(0);
        if (agendamento == null) {
            throw new BusinessRuleException("Efeito de agendamento está nulo.");
        }

        // The order check runs only when both dates are present. Equal dates pass because after is
        // strict.
        if (agendamento.getDataInicial() != null && agendamento.getDataFinal() != null){
            if(agendamento.getDataInicial().after(agendamento.getDataFinal())){
                throw new BusinessRuleException("Data final deve ser posterior à data inicial.");
            }
        }

        agendamento.setValido(true);
        Long idNaturezaAto = null;
        // Only TIPO_AGENDAMENTO_FERIAS selects a nature id. For other types, the NaturezaAto is
        // created with a null id.
        if (agendamento.getTipoAgendamento().equals(Agendamento.TIPO_AGENDAMENTO_FERIAS)) {
            idNaturezaAto = NaturezaAto.NATUREZA_RETIFICACAO_AGENDAMENTO;
        }

        ato.setNaturezaAto(new NaturezaAto(idNaturezaAto));
        ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
        ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
        return designacaoService.salvarAto(ato);
    }

    /**
     * The filter's effect type, act and validity are overwritten, so only valid scheduling on
     * active acts is returned, whatever the caller set there.
     */
    public List<Agendamento> pesquisarAgendamentosPublicados(Agendamento filtro) {
        filtro.setTipoEfeito(Efeito.TIPO_EFEITO_AGENDAMENTO);
        filtro.setAto(new Ato());
        this.addRestrictionAtoAtivo(filtro.getAto());
        filtro.setValido(true);
        return this.pesquisar(filtro);
    }

    public Long retificarAgendamento(Agendamento objeto) {
        verificaSeJaPossui(objeto);

        Agendamento retificacao = new Agendamento();
        retificacao.setPeriodo(objeto.getPeriodo());
        retificacao.setExercicio(objeto.getExercicio());
        retificacao.setServidor(objeto.getServidor());
        retificacao.setTipoAgendamento(objeto.getTipoAgendamento());
        retificacao.setTipoEfeito(Efeito.TIPO_EFEITO_AGENDAMENTO);
        retificacao.setValido(true);
        retificacao.setDataInicial(objeto.getDataInicial());
        retificacao.setDataFinal(objeto.getDataFinal());
        retificacao.setAgendamentoAnterior(objeto);

        // The act's effect list is replaced by the single correction, which salvarAtoAgendamento
        // then reads at index 0.
        Ato ato = objeto.getAto();
        ato.setEfeitos(null);
        ato.addEfeito(retificacao);

        return salvarAtoAgendamento(retificacao.getAto());
    }

    /**
     * Matches period, exercise, servant and type on inactive acts, excluding the act under update.
     * One result is enough to reject, hence the limit of 1.
     */
    private void verificaSeJaPossui(Agendamento agendamento) {
        Agendamento filtro = new Agendamento();
        filtro.setPeriodo(agendamento.getPeriodo());
        filtro.setExercicio(agendamento.getExercicio());
        filtro.setServidor((Servidor) agendamento.getServidor().newFilter());
        filtro.setTipoAgendamento(agendamento.getTipoAgendamento());
        filtro.setTipoEfeito(Efeito.TIPO_EFEITO_AGENDAMENTO);
        filtro.config().setMaxResults(1);
        filtro.setAto(new Ato());
        this.addRestrictionAtoInativoIfUpdate(agendamento.getAto(), filtro);
        List<Agendamento> list = this.pesquisar(filtro);
        if (list != null && !list.isEmpty()) {
            throw new BusinessRuleException("Já existe ato não publicado para o mesmo período/exercício/servidor.");
        }

    }
}
