/*
 * Moves the processes of atos published in a signed Diário Oficial, in two phases keyed by
 * diarioOficialId and the faltaMovimentar flag. notificar selects signed, non-cancelled diários
 * that are still flagged. When no non-deleted Publicacao exists yet for any of their atos, it asks
 * PublicacaoService to move them, and it then schedules one instance of this task per diário from
 * getAPartirDe. run checks the diário over JDBC; if it is still active and flagged, run hides its
 * publication movements, clears the flag and refreshes the last movement of each linked process
 * number, then cancels.
 */
package mppb.diariooficial.model.service.task;

import br.gov.pb.mp.framework.util.string.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.service.DiarioOficialService;
import mppb.protocolo.model.entities.Publicacao;
import mppb.protocolo.model.service.PublicacaoService;

public class MovimentaProcessoAtoPublicadoTask extends AbstractNotificaDiarioOficial {

    private Long diarioOficialId;

    @Override
    public void run() {
        initJDBC();
        // No row comes back for a cancelled or unknown diário. A null cancelado counts as
        // cancelled and a null flag counts as not pending.
        List<Map<String, Object>> result = getJdbc().executeQuery(
                "select datapublicacao as \"DATAPUBLICACAO\", cancelado as \"CANCELADO\", faltamovimentar as \"FALTAMOVIMENTAR\" from diariooficial.diariooficial where cancelado = false and  id = " + diarioOficialId, new Object[0]);
        if ((result != null) && (!result.isEmpty())) {
            Boolean cancelado = (Boolean) result.get(0).get("CANCELADO");
            Boolean faltaMovimentar = (Boolean) result.get(0).get("FALTAMOVIMENTAR");
            boolean diarioCancelado = (cancelado == null || cancelado);
            boolean diarioFaltaMovimentar = ((faltaMovimentar != null && faltaMovimentar));
            if (!diarioCancelado && diarioFaltaMovimentar) {
                try {
                    // Every non-deleted movement linked through a publicacao to any ato of this
                    // diário gets transparente = false, regardless of its age.
                    String tiraTransparenteSQL = " update protocolo.protocolomovimento set transparente = false where "
                            + "id in (select pm.id from protocolo.protocolomovimento pm join protocolo.publicacao pub on pub.id_protocolomovimento = pm.id  where pm.dataexclusao is null and pub.id_ato in (select a.id from diariooficial.ato a where a.id_diariooficial =" + getDiarioOficialId() + ")); ";
                    
                    // Clearing faltamovimentar removes the diário from later notificar selections.
                    String tiraFaltaMovimentarSQL = " update diariooficial.diariooficial set faltamovimentar = false where id = " + getDiarioOficialId() + " ; ";
                    
                    // Only efeito process numbers whose trimmed length is exactly 15 are
                    // refreshed, and only for non-deleted efeitos, atos and diário.
                    String atualizaUltimoMovimento = " select protocolo.atualiza_ultimo_movimento(e.numeroProcesso) "
                            + "from diariooficial.efeito e "
                            + "join diariooficial.ato a on a.id = e.id_ato "
                            + "join diariooficial.diariooficial doe on doe.id = a.id_diariooficial "
                            + "where doe.id = " + getDiarioOficialId()
                            + " and doe.excluido = 'f' and e.excluido = 'f' and length(trim(e.numeroProcesso)) = 15 "
                            + " and a.excluido = 'f'; ";
                    
                    // The statements are sent as one call in the order hide, clear the flag,
                    // refresh. A failure is only printed, and cancel still runs.
                    getJdbc().executeSQL(tiraTransparenteSQL + tiraFaltaMovimentarSQL + atualizaUltimoMovimento, new Object[0], true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cancel();
    }

    protected DiarioOficialService getDiarioOficialService() {
        return (DiarioOficialService) applicationContext.getBean(StringUtils.firstLower(DiarioOficialService.class.getSimpleName()));
    }

    protected PublicacaoService getPublicacaoService() {
        // The bean is looked up by its name, for example "publicacaoService".
        return (PublicacaoService) applicationContext.getBean(StringUtils.firstLower(PublicacaoService.class.getSimpleName()));
    }

    @Override
    public void notificar() {
        // Pesquisa os Diarios
        DiarioOficial filtro = new DiarioOficial();
        filtro.config().addRestrictionNotNull("documentoAssinado");
        filtro.setFaltaMovimentar(true);
        filtro.setCancelado(false);

        List<DiarioOficial> diarios = getDiarioOficialService().pesquisar(filtro);
        for (DiarioOficial diarioOficial : diarios) {
            // Movimenta os diarios sem movimento de publicacao
            if (!jaFoiAgendadaMovimentacao(diarioOficial)) {
                movimentaTransparenteNoMPVirtual(diarioOficial);
            }
            // A past publication date starts today without delay. A date of today adds 35 minutes
            // to the registration time, and a future date adds 35 minutes to the publication day.
            Date aPartirDe = super.getAPartirDe(diarioOficial);
            MovimentaProcessoAtoPublicadoTask task = new MovimentaProcessoAtoPublicadoTask();
            task.setDiarioOficialId(diarioOficial.getId());
            task.agendar(aPartirDe);

        }
    }

    private boolean jaFoiAgendadaMovimentacao(DiarioOficial diarioOficial) {
        Publicacao publicacao = new Publicacao();
        publicacao.setAto(new Ato());
        publicacao.getAto().setDiarioOficial((DiarioOficial) diarioOficial.newFilter());
        publicacao.config().apenasNaoExcluidos();
        // A single non-deleted Publicacao of an ato in this non-cancelled diário is enough to
        // answer yes.
        publicacao.config().setMaxResults(1);
        publicacao.getAto().getDiarioOficial().setCancelado(false);
        publicacao = (Publicacao) getPublicacaoService().pesquisarUm(publicacao);
        boolean jaFoiPublicado = (publicacao != null);
        return jaFoiPublicado;
    }

    private void movimentaTransparenteNoMPVirtual(DiarioOficial diarioOficial) {
        getPublicacaoService().movimentarPublicacaoDiarioOficial(diarioOficial);
    }

    public Long getDiarioOficialId() {
        return diarioOficialId;
    }

    public void setDiarioOficialId(Long diarioOficialId) {
        this.diarioOficialId = diarioOficialId;
    }

}
