/*
 * Renders generic text documents that have no specific fields: the HTML template whose name ends
 * in the form type's sigla is loaded and only the shared placeholders are replaced by
 * replaceBasico.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Generico;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço espefico do documento. Não possui campos "específicos".
 * 
 * 
 */
public class DocumentoTextoService extends
		AbstractDocumentoService<Generico> {

	@Override
	public String geraDocumentoComTemplate(
			Generico documento) {
		String textoTemplate;

		textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"
				+ documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		return textoTemplate;
	}

	@Override
	public Class entityClass() {
		return Generico.class;
	}
	
}
