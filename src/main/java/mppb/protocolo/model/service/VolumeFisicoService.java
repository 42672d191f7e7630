/*
 * Builds physical-volume documents from HTML templates and records that a physical volume was
 * received. geraDocumentoComTemplate loads a template chosen by the form type, then applies the
 * parent's basic replacements and the volume type. confirmarRecebimento reloads each protocol and
 * saves a receipt movement. That movement clears volumeAReceber, the flag that TramitacaoService
 * sets when a folder with a physical volume is moved.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import java.util.List;

import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.documento.VolumeFisico;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service  @Scope("request")
public class VolumeFisicoService extends AbstractDocumentoService<VolumeFisico> {
	
	@Autowired private ProtocoloService protocoloService;
	@Autowired private MovimentoTaxonomiaService movimentoService;
	@Autowired private ProtocoloMovimentoService protocoloMovimentoService;
	
	@Override
	public String geraDocumentoComTemplate(VolumeFisico documento) {
		// The template path comes from the form type's sigla; for example, sigla "ABC" loads
		// classpath:/templates/modelo_documento_ABC.html.
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"+documento.getTipoFormulario().getSigla()+".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);
		// String.replace substitutes every occurrence of @tipo@, not just the first.
		textoTemplate = textoTemplate.replace("@tipo@", documento.getTipoVolumeFisico().getDescricao());
		return textoTemplate;
	}
	
	@Override
	public Class entityClass() {
		return VolumeFisico.class;
	}
	
	/**
	 * Confirma o recebimento de uma lista de protocolos com volume físico
	 * @param protocolos
	 */
	public void confirmarRecebimento(List<Protocolo> protocolos){
		for (Protocolo protocolo : protocolos) {
			protocolo = protocoloService.pesquisarUm(protocolo);
			confirmarRecebimento(protocolo);
		}
	}
	
	protected void confirmarRecebimento(Protocolo protocolo){
		ProtocoloMovimento protocoloMovimento  = new ProtocoloMovimento();
		Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_RECEBIMENTO_VOLUME_FISICO);
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo,protocoloMovimento, movimento);
		
		// As in tramitar, the folder's last tramitacao is copied onto the protocol before the
		// movement is saved.
		if(protocolo.getPasta() != null) 
			protocolo.setUltimaTramitacao(protocolo.getPasta().getUltimaTramitacao());
		
		// Receipt clears the pending-volume flag. Unlike tramitar, this saves the
		// ProtocoloMovimento with type "M" instead of saving the protocol itself.
		protocoloMovimento.getProtocolo().setVolumeAReceber(false);
		protocoloMovimento.getProtocolo().setUltimoMovimento(movimento);
		protocoloMovimento.setTipoProtocoloMovimento("M");
		protocoloMovimentoService.salvar(protocoloMovimento);
	}
}
