/*
 * Fills an HTML template for a server's leave or absence document. The template is picked by form
 * type, base placeholders are replaced first, and then the requester's name and registration, the
 * leave type and both dates are filled in.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.documento.LicencaAfastamento;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Gera documentos de licença e afastamento de servidor a partir de templates.
 */

@Service
@Scope("request")
public class LicencaAfastamentoService extends AbstractDocumentoService<LicencaAfastamento>
{

	@Autowired
	private PublicoFacade publicoFacade;

	@Override
	public String geraDocumentoComTemplate(final LicencaAfastamento documento)
	{
		// The path comes from the form type's sigla; for example, sigla ABC loads
		// classpath:/templates/modelo_documento_ABC.html.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		final Servidor filtro = new Servidor();

		// The requester is the first interessado, so the document needs at least one. That
		// person's Servidor record supplies the name and matrícula.
		filtro.setPessoaFisica(new PessoaFisica(((Interessado) documento.getInteressados().get(0)).getPessoa().getId()));

		final Servidor servidor = publicoFacade.pesquisarUmServidor(filtro);
		textoTemplate = textoTemplate.replace("@requerente@", servidor.getPessoaFisica().getNome());
		textoTemplate = textoTemplate.replace("@matricula@", servidor.getMatricula());

		// Without a folder, the @tipo_licenca@ placeholder stays in the text unchanged. With one,
		// it becomes the lower-cased name of the folder's first subject.
		if (documento.getPasta() != null)
		{
			textoTemplate = textoTemplate.replace("@tipo_licenca@", (((ProtocoloAssunto) documento.getPasta().getProtocolosAssuntos().get(0)).getAssunto().getNome()).toLowerCase());
		}

		// Dates are written day/month/four-digit year, for example 05/03/2021.
		textoTemplate = textoTemplate.replace("@data_inicial@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataInicial()));
		textoTemplate = textoTemplate.replace("@data_final@", DateUtil.formatDate("dd/MM/yyyy", documento.getDataFinal()));

		return textoTemplate;
	}

	@Override
	public Class entityClass()
	{
		return LicencaAfastamento.class;
	}
}
