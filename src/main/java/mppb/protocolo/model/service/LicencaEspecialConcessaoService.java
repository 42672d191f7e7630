/*
 * Produces the parent special-leave template unchanged, under its own service name.
 */
package mppb.protocolo.model.service;

import mppb.protocolo.model.entities.documento.LicencaEspecial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LicencaEspecialConcessaoService extends LicencaEspecialService
{

	@Override
	public String geraDocumentoComTemplate(final LicencaEspecial documento)
	{
		final String textoTemplate = super.geraDocumentoComTemplate(documento);
		return textoTemplate;
	}

	/**
	 * Appends ':LicencaEspecialConcessao' to the parent's name.
	 */
	@Override
	public String entityClassName()
	{
		return super.entityClassName() + ":LicencaEspecialConcessao";
	}

}
