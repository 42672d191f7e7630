/*
 * Renders extrajudicial documents. After the shared placeholders, it fills the instauration and
 * arrival dates as dd/MM/yyyy. It then loads the document's município and bairro through
 * PublicoFacade and writes their names. Each @mostra_...@ marker gets an empty string when its
 * value is present and "none" when it is absent.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Extrajudicial;
import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço espefico do documento extrajudicial.
 * 
 */
public class ExtrajudicialService extends
		AbstractDocumentoService<Extrajudicial> {
	@Autowired
	private PublicoFacade publicoFacade;

	
	@Override
	public String geraDocumentoComTemplate(Extrajudicial documento) {
		String textoTemplate;

		textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"
				+ documento.getTipoFormulario().getSigla() + ".html");

		textoTemplate = super.replaceBasico(textoTemplate, documento);

		// A null date becomes an empty string, so the marker is replaced in every case; for
		// example, 5 March 2021 gives "05/03/2021".
		textoTemplate = textoTemplate.replace(
				"@data_instauracao@",
				documento.getDataInstauracao() != null ? DateUtil.formatDate(
						"dd/MM/yyyy", documento.getDataInstauracao()) : "");
		textoTemplate = textoTemplate.replace(
				"@data_chegada@",
				documento.getDataChegada() != null ? DateUtil.formatDate(
						"dd/MM/yyyy", documento.getDataChegada()) : "");

		Municipio municipio = null;
		Bairro bairro = null;
		
		// MUNICÍPIO
		if (documento.getMunicipio() != null) {
			// Reloaded by id so the name comes from the stored Municipio.
			municipio = publicoFacade.pesquisarUmMunicipio(new Municipio(
					documento.getMunicipio().getId()));
			textoTemplate = textoTemplate.replace("@mostra_municipio@", "");
		} else
			textoTemplate = textoTemplate.replace("@mostra_municipio@", "none");
		
		// BAIRRO
		if (documento.getBairro() != null) {
			// The bairro is reloaded by id in the same way.
			bairro = publicoFacade.pesquisarUmBairro(new Bairro(documento
					.getBairro().getId()));
			textoTemplate = textoTemplate.replace("@mostra_bairro@", "");
		} else
			textoTemplate = textoTemplate.replace("@mostra_bairro@", "none");
		
		
		// Names are written even when absent, as empty strings, so no @municipio_nome@ or
		// @bairro_nome@ marker remains.
		textoTemplate = textoTemplate.replace("@municipio_nome@",municipio != null ? municipio.getNome() : "");
		textoTemplate = textoTemplate.replace("@bairro_nome@",bairro != null ? bairro.getNome() : "");
		
		return textoTemplate;
	}

	@Override
	public Class entityClass() {
		return Extrajudicial.class;
	}
}
