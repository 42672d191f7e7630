/*
 * Moves the protocol records tied to ata extracts published in a signed Diário Oficial, in two
 * phases that share diarioOficialId. notificar finds signed, non-cancelled diários still flagged
 * faltaMovimentarExtratoAta. When no ata movement exists yet, it starts one through
 * PastaDocumentoService, and it then schedules one new instance of this task per diário at the
 * time given by getAPartirDe. That instance's run rereads the diário over JDBC; if the diário is
 * still active and flagged, run hides the newest movements, clears the flag and refreshes each
 * folder's last movement, then cancels.
 */
package mppb.diariooficial.model.service.task;

import br.gov.pb.mp.framework.util.string.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.service.DiarioOficialService;
import mppb.protocolo.model.service.PastaDocumentoService;
import mppb.protocolo.model.service.PautaService;

public class MovimentaExtratoAtaPublicadoTask extends AbstractNotificaDiarioOficial {

    /**
     * Set only on instances scheduled by notificar; run builds its SQL from this value.
     */
    private Long diarioOficialId;

    @Override
    public void run() {
        // initJDBC prepares the connection that getJdbc returns, so it has to come before any
        // query.
        initJDBC();
        // A cancelled or unknown diário returns no row, so run goes straight to cancel.
        List<Map<String, Object>> result = getJdbc().executeQuery(
                "select datapublicacao as \"DATAPUBLICACAO\", cancelado as \"CANCELADO\", faltamovimentarextratoata as \"FALTAMOVIMENTAREXTRATOATA\" from diariooficial.diariooficial where cancelado = false and  id = " + diarioOficialId, new Object[0]);
        if ((result != null) && (!result.isEmpty())) {
            Boolean cancelado = (Boolean) result.get(0).get("CANCELADO");
            Boolean faltaMovimentarExtratoAta = (Boolean) result.get(0).get("FALTAMOVIMENTAREXTRATOATA");
            // A null cancelado counts as cancelled and a null flag counts as not pending, so
            // missing data never triggers the updates.
            boolean diarioCancelado = (cancelado == null || cancelado);
            boolean diarioFaltaMovimentarExtratoAta = ((faltaMovimentarExtratoAta != null && faltaMovimentarExtratoAta));
            if (!diarioCancelado && diarioFaltaMovimentarExtratoAta) {
                try {
                    // Only the most recent movements are hidden. Rows are ordered by dataregistro
                    // descending and limited to the count of distinct folders linked to the
                    // diário's valid published atos, so with 3 folders the 3 newest movements get
                    // transparente = false.
                    String tiraTransparenteSQL = new StringBuilder()
                            .append("  update protocolo.protocolomovimento set transparente = false  ")
                            .append("where id in (  ")
                            .append("select  pd.id_protocolomovimento from protocolo.pastadocumento pd  ")
                            .append("join protocolo.protocolomovimento pm on pm.id = pd.id_protocolomovimento  ")
                            .append("join protocolo.documento d on pd.id_documento = d.id_protocolo  ")
                            .append("join protocolo.protocolo pasta on pd.id_pasta = pasta.id  ")
                            .append("join diariooficial.atos_publicados_validos_vw ato on d.id_ato = ato.id  ")
                            .append("where pd.dataexclusao is null and  pasta.dataexclusao is null  ")
                            .append("and ato.id_diariooficial = ")
                            .append(getDiarioOficialId())
                            .append(" order by pm.dataregistro desc ")
                            .append(" limit (select count (distinct pro.id) from ")
                            .append(" protocolo.pastadocumento pdoc ")
                            .append(" join protocolo.protocolomovimento pmov on pmov.id = pdoc.id_protocolomovimento ")
                            .append(" join protocolo.documento doc on pdoc.id_documento = doc.id_protocolo ")
                            .append(" join protocolo.protocolo pro on pdoc.id_pasta = pro.id ")
                            .append(" join  diariooficial.atos_publicados_validos_vw a on doc.id_ato = a.id ")
                            .append(" where pdoc.dataexclusao is null and  pro.dataexclusao is null ")
                            .append(" and a.id_diariooficial = ")
                            .append(getDiarioOficialId())
                            .append("));")
                            .toString();

                    // Clearing the flag keeps later notificar runs from selecting this diário
                    // again.
                    String tiraFaltaMovimentarSQL = " update diariooficial.diariooficial set faltamovimentarextratoata = false where id = " + getDiarioOficialId() + " ; ";
                    String atualizaUltimoMovimento = new StringBuilder()
                            .append(" select protocolo.atualiza_ultimo_movimento(n.numero) ")
                            .append(" from protocolo.protocolo p join protocolo.numeracao n on p.id_numeracao = n.id ")
                            .append("join protocolo.pastadocumento pd on pd.id_pasta = p.id ")
                            .append("join protocolo.documento d on d.id_protocolo = pd.id_documento ")
                            .append(" join diariooficial.atos_publicados_validos_vw ato on ato.id = d.id_ato ")
                            .append(" where ato.id_diariooficial = ")
                            .append(getDiarioOficialId())
                            .append(" and pd.dataexclusao is null and p.dataexclusao is null ")
                            .append(" and ato.excluido = 'f'; ").toString();

                    // All three statements are sent in one call, in this order: hide, clear the
                    // flag, refresh the last movement.
                    getJdbc().executeSQL(tiraTransparenteSQL + tiraFaltaMovimentarSQL + atualizaUltimoMovimento, new Object[0], true);
                } catch (Exception e) {
                    // Errors are only printed, and execution still reaches cancel below.
                    e.printStackTrace();
                }
            }
        }
        cancel();
    }

    protected DiarioOficialService getDiarioOficialService() {
        // Beans are looked up by their lower-camel simple class name, for example
        // "diarioOficialService".
        return (DiarioOficialService) applicationContext.getBean(StringUtils.firstLower(DiarioOficialService.class.getSimpleName()));
    }

    protected PastaDocumentoService getPastaDocumentoService() {
        return (PastaDocumentoService) applicationContext.getBean(StringUtils.firstLower(PastaDocumentoService.class.getSimpleName()));
    }

    protected PautaService getPautaService() {
        return (PautaService) applicationContext.getBean(StringUtils.firstLower(PautaService.class.getSimpleName()));
    }

    @Override
    public void notificar() {
        // Pesquisa os Diarios
        DiarioOficial filtro = new DiarioOficial();
        // Only diários with a signed document, the pending flag set and not cancelled are
        // selected.
        filtro.config().addRestrictionNotNull("documentoAssinado");
        filtro.setFaltaMovimentarExtratoAta(true);
        filtro.setCancelado(false);

        List<DiarioOficial> diarios = getDiarioOficialService().pesquisar(filtro);
        for (DiarioOficial diarioOficial : diarios) {
            // Movimenta os extratos de ata pendentes
            if (!jaFoiAgendadaMovimentacao(diarioOficial)) {
                movimentarExtratosDeAtaPendentes(diarioOficial);
            }
            // For a diário published today and registered at 10:00, this gives 10:35. A past
            // publication date gives today's DateUtil.primeiroSegundo value with no delay.
            Date aPartirDe = super.getAPartirDe(diarioOficial);
            // A fresh instance per diário lets each scheduled run carry its own id.
            MovimentaExtratoAtaPublicadoTask task = new MovimentaExtratoAtaPublicadoTask();
            task.setDiarioOficialId(diarioOficial.getId());
            // The task is scheduled whether or not the movement was started here, because run
            // checks the flag again itself.
            task.agendar(aPartirDe);
        }
    }

    private boolean jaFoiAgendadaMovimentacao(DiarioOficial diarioOficial) {
        List<Map<String, Object>> list = getPastaDocumentoService().recuperaPastasDocumentoComMovimentoDeAta(diarioOficial);
        // A null result and an empty result both mean there is no ata movement yet.
        return ((list != null) && (!list.isEmpty()));
    }

    private void movimentarExtratosDeAtaPendentes(DiarioOficial diarioOficial) {
        getPastaDocumentoService().movimentarExtratosDeAtaPendentes(diarioOficial);
    }

    public Long getDiarioOficialId() {
        return diarioOficialId;
    }

    public void setDiarioOficialId(Long diarioOficialId) {
        this.diarioOficialId = diarioOficialId;
    }
}
