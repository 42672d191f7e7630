/*
 * Adds the interruption details to the shared special-leave template. After the parent fills in
 * the requester and acquisition data, this writes the previous period's start and end dates and
 * the interruption date as dd/MM/yyyy. One instance exists per HTTP request.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialInterrupcaoService extends LicencaEspecialService {
	
    @Override
	public String geraDocumentoComTemplate(LicencaEspecial licencaEspecial) {
		String textoTemplate = super.geraDocumentoComTemplate(licencaEspecial);
		
		textoTemplate = textoTemplate.replace("@data_anterior_inicial@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAnteriorInicial()));
		textoTemplate = textoTemplate.replace("@data_anterior_final@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAnteriorFinal()));
		textoTemplate = textoTemplate.replace("@data_interrupcao@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataInterrupcao()));
				
		return textoTemplate;
	}
	
    /**
     * All LicencaEspecial services share one entity class, so the suffix is what sets this
     * variant's name apart.
     */
    @Override
    public String entityClassName() {
		return super.entityClassName() + ":LicencaEspecialInterrupcao";
	}

}
