/*
 * Generates the text of travel-related daily allowance requests by taking the base template output
 * and filling @cidades@ and @motivo@ with the document's text passed through
 * StringUtils.limpaHTML.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.string.StringUtils;

import mppb.protocolo.model.entities.documento.SolicitacaoDiaria;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Serviço referente aos documentos de solicitação de diária por deslocamento.
 */
@Service
@Scope("request")
public class SolicitacaoDiariaPorDeslocamentoService extends SolicitacaoDiariaService {
	
	@Override
	public String geraDocumentoComTemplate(SolicitacaoDiaria documento){
		String textoTemplate = super.geraDocumentoComTemplate(documento);
		
		textoTemplate = textoTemplate.replace( "@cidades@",  StringUtils.limpaHTML(documento.getCidades()));
		textoTemplate = textoTemplate.replace( "@motivo@",  StringUtils.limpaHTML(documento.getMotivo()));
		
		return textoTemplate;
	}
	
	/**
	 * Appends a suffix to the parent's name, giving for example the parent's value followed by
	 * ":SolicitacaoDiariaPorDeslocamento".
	 */
	@Override
	public String entityClassName() {
		return super.entityClassName() + ":SolicitacaoDiariaPorDeslocamento"; 
	}

}
