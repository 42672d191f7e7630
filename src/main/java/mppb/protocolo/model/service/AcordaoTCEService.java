/*
 * Builds the HTML of a TCE ruling document. It loads the template named by the form type's sigla,
 * applies the shared replacements from the parent service, then substitutes the ruling-specific
 * @placeholders@. The tipo, município and promotoria, held only by id, are looked up through
 * services to get their names. The bean is request-scoped.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import mppb.protocolo.model.entities.TipoAcordaoTCE;
import mppb.protocolo.model.entities.documento.AcordaoTCE;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AcordaoTCEService extends AbstractDocumentoService<AcordaoTCE> {

	@Autowired
	private PublicoFacade publicoFacade;

	@Autowired
	private PersistenceService<TipoAcordaoTCE> tipoAcordaoTCEService;


	@Override
	public String geraDocumentoComTemplate(AcordaoTCE documento) {

		// For example, sigla X loads classpath:/templates/modelo_documento_X.html.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		// Non-empty text clears @mostra_textoprincipal@. Null or empty text writes "none" in its
		// place.
		if(documento.getTexto() != null && !documento.getTexto().equals("")){
			textoTemplate = textoTemplate.replace("@mostra_textoprincipal@", "");
		} else {
			textoTemplate = textoTemplate.replace("@mostra_textoprincipal@", "none");
		}

		// String.replace rejects a null replacement, so a null process number or ruling number
		// throws NullPointerException, unlike the optional fields below.
		textoTemplate = textoTemplate.replace("@numeroprocessotce@", documento.getNumeroProcessoTCE());

		textoTemplate = textoTemplate.replace("@numeroacordaotce@", documento.getNumeroAcordao());

		// The lookup runs only for a set type with a valid id. Otherwise @tipoacordao@ is left
		// unreplaced in the output, and the same holds for @municipio@ and @promotoria@ below.
		if(documento.getTipoAcordaoTCE() != null && documento.getTipoAcordaoTCE().hasValidID()){
			TipoAcordaoTCE tipo = tipoAcordaoTCEService.pesquisarUm((TipoAcordaoTCE) documento.getTipoAcordaoTCE().newFilter());
			textoTemplate = textoTemplate.replace("@tipoacordao@", tipo.getDescricao());
		}

		// A missing value becomes an empty string; the money and the dd/MM/yyyy date are formatted
		// only when present.
		textoTemplate = textoTemplate.replace("@valordebito@", documento.getValorDebito() != null?ElFunctions.formatMoney(documento.getValorDebito()):"");

		textoTemplate = textoTemplate.replace("@datadecursoprazo@", documento.getDataDecursoPrazo() != null?DateUtil.formatDate("dd/MM/yyyy", documento.getDataDecursoPrazo()):"");

		if(documento.getMunicipio() != null && documento.getMunicipio().hasValidID()){
			Municipio municipio = publicoFacade.pesquisarUmMunicipio((Municipio) documento.getMunicipio().newFilter());
			textoTemplate = textoTemplate.replace("@municipio@", municipio.getNome());
		}

		if(documento.getPromotoria() != null && documento.getPromotoria().hasValidID()){
			Promotoria promotoria = publicoFacade.pesquisarUmaPromotoria((Promotoria) documento.getPromotoria().newFilter());
			textoTemplate = textoTemplate.replace("@promotoria@", promotoria.getNome());
		}

		return textoTemplate;
	}


	@Override
	public Class entityClass() {
		return AcordaoTCE.class;
	}

}
