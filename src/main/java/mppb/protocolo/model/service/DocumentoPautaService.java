/*
 * Renders pauta documents: loads the template named after the form type's sigla, applies the
 * shared replaceBasico placeholders and returns the HTML without extra fields.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.Documento;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço espefico do documento pauta.
 * 
 */
public class DocumentoPautaService extends AbstractDocumentoService<Documento> {

	@Override
	public String geraDocumentoComTemplate(Documento documento) {
		String textoTemplate;

		textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		return textoTemplate;
	}

	@Override
	public Class entityClass() {
		return Documento.class;
	}
	@Override
	public String entityClassName() {
		// Appending ":DocumentoPauta" gives this service a name distinct from DocumentoService,
		// though both handle Documento.
		return super.entityClassName() + ":DocumentoPauta";
	}

}
