/*
 * Builds the text of an administrative generic document. It loads the HTML template named after
 * the form type's sigla and applies the shared replacements from replaceBasico. It then looks up
 * the first interessado as a Servidor to fill the requester name and registration number.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Generico;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GenericoAdministrativoService extends AbstractDocumentoService<Generico> {

	@Autowired
	private PublicoFacade publicoFacade;

	@Override
	public Class entityClass() {
		return Generico.class;
	}

	@Override
	public String entityClassName() {
		// The suffix gives this service a different name from GenericoService, which also returns
		// Generico.class.
		return super.entityClassName() + ":GenericoAdministrativo";
	}

	@Override
	public String geraDocumentoComTemplate(Generico documento) {

		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");
		textoTemplate              = super.replaceBasico(textoTemplate, documento);

		// placeholders específicos do requerente
		Servidor filtro = new Servidor();
		// Only the first interessado is consulted, and an empty list throws at get(0).
		filtro.setPessoaFisica(new PessoaFisica(documento.getInteressados().get(0).getPessoa().getId()));
		Servidor    servidor    = publicoFacade.pesquisarUmServidor(filtro);
		textoTemplate = textoTemplate.replace("@requerente@", servidor.getPessoaFisica().getNome());
		textoTemplate = textoTemplate.replace("@matricula@", servidor.getMatricula());

		return textoTemplate;
	}

}
