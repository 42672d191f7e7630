/*
 * Builds the text of an impediment or suspicion document from the form-type template and the
 * shared replaceBasico step. When the document names a server with a valid id, it looks that
 * server up and inserts the server's name.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.ImpedimentoSuspeicao;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ImpedimentoSuspeicaoService extends AbstractDocumentoService<ImpedimentoSuspeicao> {

	@Autowired
	private PublicoFacade publicoFacade;

	@Override
	public Class entityClass() {
		return ImpedimentoSuspeicao.class;
	}

	@Override
	public String geraDocumentoComTemplate(ImpedimentoSuspeicao documento) {

		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);

		// placeholders específicos de impedimento / suspeição
		if(documento.getServidorImpedidoOuSuspeito().hasValidID()) {
			final Servidor servidor = publicoFacade.pesquisarUmServidor(documento.getServidorImpedidoOuSuspeito());
			textoTemplate = textoTemplate.replace("@servidor_nome@", servidor.getPessoaFisica().getNome());
		}

		return textoTemplate;
	}

}
