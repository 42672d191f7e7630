/*
 * Adds suspension details to the shared special-leave template after the parent has filled it.
 * These are the previous period's dates, the optional partial-suspension bounds, and the word
 * parcial or integral. One instance exists per HTTP request.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialSuspensaoService extends LicencaEspecialService {
	
    @Override
	public String geraDocumentoComTemplate(LicencaEspecial licencaEspecial) {
		String textoTemplate = super.geraDocumentoComTemplate(licencaEspecial);
		
		
		textoTemplate = textoTemplate.replace("@data_anterior_inicial@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAnteriorInicial()));
		textoTemplate = textoTemplate.replace("@data_anterior_final@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAnteriorFinal()));
		// The two bounds are checked independently. A present date fills its slot with a lead-in
		// phrase plus the formatted date, while a null date empties the slot so the sentence
		// leaves that part out.
		if (licencaEspecial.getDataSuspensaoInicial() != null) {
			textoTemplate = textoTemplate.replace("@data_suspensao_parcial_inicial@" ,", no período de " + DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataSuspensaoInicial()));
		} else {
			textoTemplate = textoTemplate.replace("@data_suspensao_parcial_inicial@" , "");
		}
		if (licencaEspecial.getDataSuspensaoFinal() != null) {
			textoTemplate = textoTemplate.replace("@data_suspensao_parcial_final@" ," até " + DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataSuspensaoFinal()));
		} else {
			textoTemplate = textoTemplate.replace("@data_suspensao_parcial_final@" , "");
		}
		// tipoSuspensao must not be null. P yields parcial, and any other value yields integral.
		textoTemplate = textoTemplate.replace("@tipo_suspensao@", licencaEspecial.getTipoSuspensao().equals("P") ? "parcial" : "integral");
				
		return textoTemplate;
	}

    @Override
    public String entityClassName() {
		return super.entityClassName() + ":LicencaEspecialSuspensao";
	}
}
