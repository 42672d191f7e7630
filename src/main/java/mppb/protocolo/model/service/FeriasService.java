/*
 * Fills a vacation-document HTML template for the first interessado, whom it looks up as a
 * Servidor through PublicoFacade. It adds the name, registration number and exercício, and adds
 * the period only for server type "M". Subclasses call this method first and then replace their
 * own date placeholders in its result.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Ferias;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class FeriasService extends AbstractDocumentoService<Ferias> {

	@Autowired
	private PublicoFacade publicoFacade;

	@Override
	public Class entityClass() {
		return Ferias.class;
	}

	@Override
	public String geraDocumentoComTemplate(Ferias documento) {

		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);

		// placeholders específicos de férias
		Servidor filtro = new Servidor();
		// Only the first interessado is used, so an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		filtro.setPessoaFisica(new PessoaFisica(documento.getInteressados().get(0).getPessoa().getId()));
		Servidor servidor = publicoFacade.pesquisarUmServidor(filtro);
		textoTemplate = textoTemplate.replace("@requerente@", servidor.getPessoaFisica().getNome());
		textoTemplate = textoTemplate.replace("@matricula@", servidor.getMatricula());
		textoTemplate = textoTemplate.replace("@exercicio@", documento.getExercicio());

		if(servidor._getTipoServidor().equals("M")) {
			// A period of 2 becomes "2º/". A null period, or any server type other than "M",
			// replaces the placeholder with an empty string.
			textoTemplate = textoTemplate.replace("@periodo@", (documento.getPeriodo() != null) ? documento.getPeriodo() + "\u00ba/" : "");
		} else {
			textoTemplate = textoTemplate.replace("@periodo@", "");
		}

		return textoTemplate;
	}

}
