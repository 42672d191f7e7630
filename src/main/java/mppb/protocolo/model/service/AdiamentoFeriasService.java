/*
 * Postponement variant of FeriasService. It first lets the parent fill its template, then replaces
 * the previous and new start and end placeholders with dates formatted dd/MM/yyyy. Its name is the
 * parent's entityClassName plus ":AdiamentoFerias".
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.Ferias;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AdiamentoFeriasService extends FeriasService {

	@Override
	public String geraDocumentoComTemplate(Ferias documento) {
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		// These run after the parent, so only placeholders the parent left in the text are still
		// there to fill. The date arguments are passed to DateUtil without any null check.
		textoTemplate = textoTemplate.replace("@data_anterior_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorInicial()));
		textoTemplate = textoTemplate.replace("@data_anterior_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorFinal()));

		textoTemplate = textoTemplate.replace("@data_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataInicial()));
		textoTemplate = textoTemplate.replace("@data_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataFinal()));

		return textoTemplate;
	}


	@Override
	public String entityClassName() {
		return super.entityClassName() + ":AdiamentoFerias";
	}
}
