/*
 * Base for the special-leave document services. It loads an HTML template chosen by the form
 * type's sigla, applies the generic replacements, then fills in the requester's name, registration
 * number and acquisition period. Subclasses call this first and then replace their own
 * placeholders. Being abstract and unannotated, only its subclasses become beans.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.documento.LicencaEspecial;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class LicencaEspecialService extends AbstractDocumentoService<LicencaEspecial> {
	
	@Autowired
	private PublicoFacade publicoFacade;

	@Override
	public String geraDocumentoComTemplate(LicencaEspecial licencaEspecial) {
		
		// The path is classpath:/templates/modelo_documento_ plus the sigla plus .html, so each
		// form type needs its own template file.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + licencaEspecial.getTipoFormulario().getSigla() + ".html");
		textoTemplate = super.replaceBasico(textoTemplate, licencaEspecial);

		Servidor filtro = new Servidor();
        // Only the first interessado is used, cast to Interessado, so the list must hold at least
        // one. The servidor is looked up by that person's id.
        filtro.setPessoaFisica(new PessoaFisica(((Interessado) licencaEspecial.getInteressados().get(0)).getPessoa().getId()));
        Servidor servidor = publicoFacade.pesquisarUmServidor(filtro);
		
		textoTemplate = textoTemplate.replace("@requerente@" ,servidor.getPessoaFisica().getNome());
		textoTemplate = textoTemplate.replace("@matricula@", servidor.getMatricula());
		textoTemplate = textoTemplate.replace("@data_aquisicao_inicial@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAquisicaoInicial()));
		textoTemplate = textoTemplate.replace("@data_aquisicao_final@" ,DateUtil.formatDate("dd/MM/yyyy", licencaEspecial.getDataAquisicaoFinal()));
		
		return textoTemplate;
	}
	
	
	@Override
	public Class entityClass() {
		return LicencaEspecial.class;
	}

}
