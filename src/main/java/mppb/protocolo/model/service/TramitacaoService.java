/*
 * Moves protocols from an origin Orgao to a destination Orgao. Each move records a Tramitacao and
 * updates the protocol's current state. The public entry points take either a list sharing one
 * destination or a map of protocol id to its own destination. They reload each protocol through
 * protocoloService.pesquisarUm and pass it to the protected per-protocol tramitar. That method may
 * flag a pending physical volume, builds the Tramitacao, closes the last assignment and saves the
 * protocol.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.publico.model.entities.Orgao;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The raw warning comes from entityClass returning a raw Class.
 */
@SuppressWarnings("rawtypes")
@Service @Scope("request")
public class TramitacaoService extends AbstractEntityService<Tramitacao>{

	@Autowired private ProtocoloService protocoloService;
	@Autowired private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired private PastaDocumentoService pastaDocumentoService;
	@Autowired private PrazoService prazoService;
	@Autowired private MovimentoTaxonomiaService movimentoService;
	
	@Override
	public Long salvar(Tramitacao entity) {
		return super.salvar(entity);
	}
	
	@Override
	public Class entityClass() {
		return Tramitacao.class;
	}

	/**
	 * Tramita uma lista de protocolos
	 * @param protocolos
	 * @param orgaoOrigem
	 * @param orgaoDestino
	 * @param isTransparente
	 */
	public void tramitar(List<Protocolo> protocolos, Orgao orgaoOrigem, Orgao orgaoDestino, boolean isTransparente){
		for (Protocolo protocolo : protocolos) {
			// Reassigning the loop variable swaps in the stored protocol for this step only; the
			// caller's list keeps its original elements.
			protocolo = protocoloService.pesquisarUm(protocolo);
			tramitar(protocolo, orgaoOrigem, orgaoDestino,isTransparente);
		}
	}
	
	/**
	 * Each key is a protocol id and each value is that protocol's destination, so one call can
	 * send protocols to different Orgaos. These moves are never transparent, and the order follows
	 * the map's entrySet.
	 */
	public void tramitarMapa(Map<Long, Orgao> protocolosDestinos, Orgao orgaoOrigem) {
		Protocolo protocolo = null;
		
		for (Map.Entry<Long, Orgao> entry : protocolosDestinos.entrySet()) {
			protocolo = protocoloService.pesquisarUm(new Protocolo(entry.getKey()));
			tramitar(protocolo, orgaoOrigem, entry.getValue(), false);
		}
	}
	
	/**
	 * Tramita uma lista de protocolos
	 * @param protocolos
	 * @param orgaoOrigem
	 * @param orgaoDestino
	 */
	public void tramitar(List<Protocolo> protocolos, Orgao orgaoOrigem, Orgao orgaoDestino){
		for (Protocolo protocolo : protocolos) {
			protocolo = protocoloService.pesquisarUm(protocolo);
			tramitar(protocolo, orgaoOrigem, orgaoDestino,false);
		}
	}
	
	protected void tramitar(Protocolo protocolo, Orgao orgaoOrigem, Orgao orgaoDestino,boolean isTransparente){
		//define se o protocolo contém volume físico
		PastaDocumento filtroPastaDocumento;
		// Only non-transparent moves of protocols whose type is "P" look for a physical volume,
		// and the check is made before the protocol is saved.
		if (!isTransparente && protocolo.getTipoProtocolo().equals("P")){
			filtroPastaDocumento = new PastaDocumento();
			filtroPastaDocumento.setPasta(new Pasta());
			filtroPastaDocumento.getPasta().setId(protocolo.getId());
			// The filter matches documents in the folder whose id equals the protocol id, with no
			// parent pastaDocumento, not excluded, and of the physical-volume type.
			filtroPastaDocumento.config().addRestrictionNull("pastaDocumento");
			filtroPastaDocumento.config().addRestrictionNull("dataExclusao");
			filtroPastaDocumento.setDocumento(new Documento());
			filtroPastaDocumento.getDocumento().setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_VOLUME_FISICO));
			List<PastaDocumento> pastasDocumento = pastaDocumentoService.pesquisar(filtroPastaDocumento);
			// Any match sets volumeAReceber to true. No match leaves the flag as it was rather
			// than clearing it.
			if (pastasDocumento != null && !pastasDocumento.isEmpty()){
				protocolo.setVolumeAReceber(true);
			}
		}		
		
		//Seta o movimento para encaminhado para Orgao Interno
		Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_ENC_ORGAO_INTERNO);
		//seta os atributos
		Tramitacao tramitacao  = new Tramitacao();
		// The lines below read tramitacao.getProtocolo() and getMovimento(), so they depend on
		// this call having filled them from the protocol and movement.
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo,tramitacao, movimento);
		tramitacao.setOrgaoOrigem(orgaoOrigem);
		tramitacao.setOrgaoDestino(orgaoDestino);
		tramitacao.setTransparente(isTransparente);
		
		// The folder's last tramitacao is copied first; the lines below then set the protocol's
		// last tramitacao to the new one.
		if(protocolo.getPasta() != null){
			protocolo.setUltimaTramitacao(protocolo.getPasta().getUltimaTramitacao());
		}
		tramitacao.getProtocolo().setUltimoMovimento(tramitacao.getMovimento());
		tramitacao.getProtocolo().setOrgaoAtual(orgaoDestino);
		tramitacao.getProtocolo().setUltimaTramitacao(tramitacao);
		tramitacao.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_TRAMITACAO);
		// Moving the protocol closes its current assignment as returned. The two new Date() calls
		// may differ by milliseconds.
		protocolo.getUltimaAtribuicao().setDevolvido(true);
		protocolo.getUltimaAtribuicao().setDataDevolucao(new Date());
		protocolo.setDataUltimaConclusaoDevolucao(new Date());
		// Only the protocol is passed to salvar here; the Tramitacao itself is not saved directly
		// in this method.
		protocoloService.salvar(protocolo);
		// For a Pasta, the first linked document becomes the generated document. This is set after
		// the save, and the folder is then handed to prazoService.
		if (protocolo instanceof Pasta){
			tramitacao.setDocumentoGerado(((Pasta) protocolo).getPastaDocumentos().get(0).getDocumento());
			prazoService.visualizarProtolocoCaixa(protocolo);
		}
		
	}
	
	
	}
