/*
 * Extends the parent special-leave template for granting leave: it fills in a day count and both
 * dates. It also sets two visibility placeholders to "" when the section applies and "none" when
 * it does not.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialConcessaoGozoService extends LicencaEspecialService
{

	@Override
	public String geraDocumentoComTemplate(final LicencaEspecial documento)
	{
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		// The day count is the raw result of DateUtil.calculateDifference, called with the final
		// date first and turned into text.
		textoTemplate = textoTemplate.replace("@num_dias@", DateUtil.calculateDifference(documento.getDataFinal(), documento.getDataInicial()) + "");

		textoTemplate = textoTemplate.replace("@data_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataInicial()));

		textoTemplate = textoTemplate.replace("@data_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataFinal()));

		// Observation text that is only whitespace counts as absent and yields "none".
		if ((documento.getTexto() != null) && !documento.getTexto().trim().equals(""))
		{
			textoTemplate = textoTemplate.replace("@mostra_observacao@", "");
		}
		else
		{
			textoTemplate = textoTemplate.replace("@mostra_observacao@", "none");
		}

		// A null flag is treated as false, giving "none".
		if ((documento.getPeriodoAquisitivoAnterior() != null) && documento.getPeriodoAquisitivoAnterior())
		{
			textoTemplate = textoTemplate.replace("@mostrar_periodoaquisitivoanterior@", "");
		}
		else
		{
			textoTemplate = textoTemplate.replace("@mostrar_periodoaquisitivoanterior@", "none");
		}

		return textoTemplate;
	}

	@Override
	public String entityClassName()
	{
		return super.entityClassName() + ":LicencaEspecialConcessaoGozo";
	}

}
