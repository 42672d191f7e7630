/*
 * Extends the férias template. The parent builds the text first, then the suspension dates, the
 * previous-period dates and the suspension type are filled in. Each date is written as
 * day/month/four-digit year, and a null date empties its placeholder.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.Ferias;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class SuspensaoFeriasService extends FeriasService {

    @Override
    public String geraDocumentoComTemplate(Ferias documento) {
        String textoTemplate;

        // The replacements below work on the text already filled by FeriasService.
        textoTemplate = super.geraDocumentoComTemplate(documento);

        if (documento.getDataSuspensaoInicial() != null) {
            textoTemplate = textoTemplate.replace("@data_suspensao_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataSuspensaoInicial()));
        } else {
            textoTemplate = textoTemplate.replace("@data_suspensao_inicial@", "");
        }

        if (documento.getDataSuspensaoFinal() != null) {
            textoTemplate = textoTemplate.replace("@data_suspensao_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataSuspensaoFinal()));
        } else {
            textoTemplate = textoTemplate.replace("@data_suspensao_final@", "");
        }

        // The previous period's dates follow the same null rule as the suspension dates above.
        if (documento.getDataAnteriorInicial() != null) {
            textoTemplate = textoTemplate.replace("@data_anterior_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorInicial()));
        } else {
            textoTemplate = textoTemplate.replace("@data_anterior_inicial@", "");
        }

        if (documento.getDataAnteriorFinal() != null) {
            textoTemplate = textoTemplate.replace("@data_anterior_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorFinal()));
        } else {
            textoTemplate = textoTemplate.replace("@data_anterior_final@", "");
        }

        // Only "P" gives "parcial". Any other value gives "integral", and a null tipoSuspensao
        // clears its placeholder.
        textoTemplate = textoTemplate.replace("@tipo_suspensao@", documento.getTipoSuspensao() == null ? "" : documento.getTipoSuspensao().equals("P") ? "parcial" : "integral");

        return textoTemplate;

    }

    /**
     * Appends ":SuspensaoFerias" to the parent's name, so this service reports a name distinct
     * from FeriasService while sharing its Ferias entity.
     */
    @Override
    public String entityClassName() {
        return super.entityClassName() + ":SuspensaoFerias";
    }

}
