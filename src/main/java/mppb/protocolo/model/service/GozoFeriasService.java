/*
 * Service for vacation-enjoyment documents. It reuses the text that FeriasService builds and then
 * fills the start and end dates, each formatted as two-digit day, two-digit month and four-digit
 * year.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.Ferias;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GozoFeriasService extends FeriasService {

	@Override
	public String entityClassName() {
		// The suffix keeps this entity name apart from InterrupcaoFeriasService, which shares the
		// Ferias class.
		return super.entityClassName() + ":GozoFerias";
	}

	@Override
	public String geraDocumentoComTemplate(Ferias documento) {

		// recupera template base (FeriasService)
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		// placeholders específicos (GozoFeriasService)
		textoTemplate = textoTemplate.replace("@data_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataInicial()));
		textoTemplate = textoTemplate.replace("@data_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataFinal()));

		return textoTemplate;
	}

}
