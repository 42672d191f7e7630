/*
 * Corregedoria document service. Saving is passed to the base save. Rendering loads the HTML
 * template named by the form type's sigla, fills the shared placeholders through replaceBasico,
 * then fills @preferencial@ with a label built from the document's Preferencial record.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.documento.Corregedoria;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço espefico do documento corregedoria.
 * 
 */
public class CorregedoriaService extends
		AbstractDocumentoService<Corregedoria> {

	@Autowired
	private PreferencialService preferencialService;
	
	/**
	 * Cria o documento corregedoria.
	 * 
	 * @param documento
	 */
	@Override
	public Long salvar(Corregedoria documento) {

		// The cast to AbstractEntity selects the inherited salvar that takes that type.
		return super.salvar((AbstractEntity) documento);
	}

	@Override
	public String geraDocumentoComTemplate(Corregedoria documento) {
		// Label used when the document has no preferencial or its id is not valid.
		String nomePreferencial = "N\u00e3o preferencial";
		if (documento.getPreferencial() != null  && documento.getPreferencial().hasValidID()) {
			// The record is reloaded by id so the description comes from storage; a description
			// "Idoso" yields "Preferencial - Idoso".
			Preferencial preferencial = preferencialService.pesquisarUm(new Preferencial(documento
					.getPreferencial().getId()));
			nomePreferencial = "Preferencial - " + preferencial.getDescricao();
		}
		// For sigla "X" the path becomes classpath:/templates/modelo_documento_X.html.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"
				+ documento.getTipoFormulario().getSigla() + ".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);
		textoTemplate = textoTemplate.replace("@preferencial@",
				nomePreferencial);
		return textoTemplate;
	}

	@Override
	public Class entityClass() {
		return Corregedoria.class;
	}
}
