/*
 * Extends the shared special-leave template filling with the enjoyment period. The parent first
 * loads and fills the template, then this replaces the day count, the start and end dates, and two
 * show-or-hide slots. It is a request-scoped Spring bean, so each HTTP request gets its own
 * instance.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialGozoService extends LicencaEspecialService {
	
    @Override
	public String geraDocumentoComTemplate(LicencaEspecial licencaEspecial) {
		String textoTemplate = super.geraDocumentoComTemplate(licencaEspecial);
		
		// The day count is whatever DateUtil.calculateDifference returns for the final date
		// against the initial one. String.replace swaps every occurrence of the placeholder.
		textoTemplate = textoTemplate.replace("@num_dias@", DateUtil.calculateDifference(licencaEspecial.getDataFinal(), licencaEspecial.getDataInicial()) + "");
		textoTemplate = textoTemplate.replace("@data_inicial@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataInicial()));
		textoTemplate = textoTemplate.replace("@data_final@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataFinal()));	
		
		// Null, empty or whitespace-only text counts as absent, so the slot gets the word none.
		// Otherwise the slot is emptied.
		if (licencaEspecial.getTexto() != null && !licencaEspecial.getTexto().trim().equals("")) {
			textoTemplate = textoTemplate.replace("@mostra_observacao@", "");
		} else {
			textoTemplate = textoTemplate.replace("@mostra_observacao@", "none");
		}
		
		// A null flag is treated like false.
		if (licencaEspecial.getPeriodoAquisitivoAnterior() != null && licencaEspecial.getPeriodoAquisitivoAnterior()) {
			textoTemplate = textoTemplate.replace("@mostrar_periodoaquisitivoanterior@", "");
		} else {
			textoTemplate = textoTemplate.replace("@mostrar_periodoaquisitivoanterior@", "none");
		}
		
		return textoTemplate;
	}
	
    @Override
    public String entityClassName() {
		return super.entityClassName() + ":LicencaEspecialGozo";
	}

}
