/*
 * Decisão document service: renders the form-type template, applies the shared placeholders, then
 * fills @decisao@ with a word for the decision outcome.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Decisao;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço espefico do documento decisão.
 * 
 */
public class DecisaoService extends AbstractDocumentoService<Decisao> {

	@Override
	public String geraDocumentoComTemplate(Decisao documento) {
		String textoTemplate;

		textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"
				+ documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		String decisao = "";

		// Only DEFERIDO and INDEFERIDO have their own words; any other tipoDecisao becomes
		// "Prejudicado". equals is called on getTipoDecisao(), so it must not be null.
		if (documento.getTipoDecisao().equals(Decisao.DEFERIDO))
			decisao = "Deferido";
		else if (documento.getTipoDecisao().equals(Decisao.INDEFERIDO))
			decisao = "Indeferido";
		else
			decisao = "Prejudicado";
		textoTemplate = textoTemplate.replace("@decisao@", decisao);

		return textoTemplate;
	}

	@Override
	public Class entityClass() {

		return Decisao.class;
	}

}
