/*
 * Indefinite-postponement variant of FeriasService. After the parent fills its template, only the
 * previous start and end placeholders are replaced here, with dd/MM/yyyy dates. Its name is the
 * parent's entityClassName plus ":AdiamentoFeriasSineDie".
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.Ferias;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AdiamentoFeriasSineDieService extends FeriasService {

	@Override
	public String entityClassName() {
		return super.entityClassName() + ":AdiamentoFeriasSineDie";
	}
	
	@Override
	public String geraDocumentoComTemplate(Ferias documento) {
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		// @data_inicial@ and @data_final@ are not handled here, unlike in AdiamentoFeriasService.
		textoTemplate = textoTemplate.replace("@data_anterior_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorInicial()));
		textoTemplate = textoTemplate.replace("@data_anterior_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorFinal()));

		return textoTemplate;
	}
}
