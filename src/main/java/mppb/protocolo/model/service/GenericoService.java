/*
 * Saves generic documents in one of two forms, chosen by tipoGenerico. "B" is an uploaded binary
 * file, which is checked for a MIME type and content before saving. "T" is text, which is saved as
 * it is. Its template output is only the base template after replaceBasico, with no extra
 * placeholders.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import mppb.protocolo.model.entities.documento.Generico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GenericoService extends AbstractDocumentoService<Generico> {

	@Autowired
	private ArquivoService arquivoService;

	@Autowired
	private InteressadoService interessadoService;

	@Autowired
	private DocumentoService documentoService;

	@Override
	public Class entityClass() {
		return Generico.class;
	}

	@Override
	public String geraDocumentoComTemplate(Generico documento) {

		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);
		return textoTemplate;
	}

	@Override
	public Long salvar(Generico generico) {

		if (generico.getTipoGenerico().equals("B")) {
			return salvarGenericoBinario(generico);

		} else if (generico.getTipoGenerico().equals("T")) {
			return salvarGenericoTexto(generico);
		}

		// Any tipoGenerico other than "B" or "T" saves nothing and returns null.
		return null;
	}

	public Long salvarGenericoBinario(Generico entity) {

		// A binary document keeps no text, gets protocol type "D" and is flagged as not automatic,
		// all before validation. A rejected file therefore still leaves these fields changed on
		// the entity.
		entity.setTexto(null);
		entity.setTipoProtocolo("D");
		entity.setArquivoAutomatico(false);

		// mime
		if (entity.getArquivo().getMimeType() == null || entity.getArquivo().getMimeType().equals("")) throw new ValidationException("Formato do arquivo n\u00e3o \u00e9 identific\u00e1vel (MIME vazio).");

		// conteúdo
		if (entity.getArquivo().getBytes() == null || entity.getArquivo().getBytes().length == 0) throw new ValidationException("Arquivo est\u00e1 vazio.");

		// persistir
		super.salvar(entity);
		// The result of super.salvar is ignored, and the id is read back from the entity instead.
		return entity.getId();
	}

	public Long salvarGenericoTexto(Generico entity) {
		super.salvar(entity);
		return entity.getId();
	}

}
