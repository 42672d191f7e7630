/*
 * Extends the parent special-leave template with only the previous period's dates. Any
 * current-date placeholders are left to the parent's output.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialAdiamentoSineDieService extends LicencaEspecialService
{

	@Override
	public String geraDocumentoComTemplate(final LicencaEspecial documento)
	{
		String textoTemplate = super.geraDocumentoComTemplate(documento);

		textoTemplate = textoTemplate.replace("@data_anterior_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorInicial()));

		textoTemplate = textoTemplate.replace("@data_anterior_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataAnteriorFinal()));

		return textoTemplate;
	}

	/**
	 * Appends ':LicencaEspecialAdiamentoSineDie' to the parent's name, setting this variant apart
	 * from its siblings.
	 */
	@Override
	public String entityClassName()
	{
		return super.entityClassName() + ":LicencaEspecialAdiamentoSineDie";
	}

}
