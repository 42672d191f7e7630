/*
 * Service for vacation-interruption documents. After FeriasService fills the common vacation
 * placeholders, it adds the original start and end dates and the interruption date, each formatted
 * as dd/MM/yyyy.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.Ferias;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class InterrupcaoFeriasService extends FeriasService {

	@Override
	public String entityClassName() {
		// The suffix keeps this service's entity name apart from GozoFeriasService, which handles
		// the same Ferias class.
		return super.entityClassName() + ":InterrupcaoFerias";
	}

	@Override
	public String geraDocumentoComTemplate(Ferias documento) {

		// recupera template base (FeriasService)
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		// placeholders específicos (InterrupcaoFeriasService)
		textoTemplate = textoTemplate.replace("@data_anterior_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorInicial()));
		textoTemplate = textoTemplate.replace("@data_anterior_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorFinal()));
		textoTemplate = textoTemplate.replace("@data_interrupcao@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataInterrupcao()));

		return textoTemplate;
	}

}
