/*
 * Archives and unarchives protocols by recording a ProtocoloMovimento of type "Q" for each. Both
 * paths end in arquivarOuDesarquivar. That method reloads the protocol, picks the taxonomy
 * movement, links the generated document, fills and saves the movement and updates the protocol's
 * last movement. Unarchiving also links the new movement to the earlier archiving one.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope("request")
@Service
public class ArquivamentoService extends AbstractEntityService<Protocolo> {

	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private PrazoService prazoService;

	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	@Autowired
	private MovimentoTaxonomiaService movimentoService;

	@Override
	public Class entityClass() {
		return Protocolo.class;
	}

	public void arquivar(List<Protocolo> protocolos, Movimento movimento) {
		for(Protocolo protocolo : protocolos){
			arquivarUm(protocolo, movimento);
		}

	} 

	public void arquivarUm(Protocolo protocolo, Movimento movimento){
		// The movement is reloaded so its codMovimento is available, whatever the caller filled
		// in.
		movimento = movimentoService.pesquisarUm(movimento);
		arquivarOuDesarquivar(protocolo, movimento.getCodMovimento());
	}


	public void desarquivar(List<Protocolo> protocolos) {
		for(Protocolo protocolo : protocolos){
			desarquivarUm(protocolo);
		}
	}

	public void desarquivarUm(Protocolo protocolo){
		arquivarOuDesarquivar(protocolo, Movimento.MOVIMENTO_DESARQUIVAMENTO);
	}

	public void arquivarOuDesarquivar(Protocolo protocolo, Long tipoMovimento) {

		// The protocol is reloaded so ultimoMovimento and pastaDocumentos come from the stored
		// state.
		protocolo = protocoloService.pesquisarUm(protocolo);

		ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();

		if(tipoMovimento.equals(Movimento.MOVIMENTO_DESARQUIVAMENTO)){
			// Records as generator this protocol's most recent movement, by dataRegistro, whose
			// code equals that of the protocol's last (archiving) movement.
			ProtocoloMovimento gerador = new ProtocoloMovimento();
			Movimento movimento = new Movimento();
			movimento.setCodMovimento(protocolo.getUltimoMovimento().getCodMovimento());
			gerador.setMovimento(movimento);
			gerador.config().addOrderBy("dataRegistro", FilterConfig.Ordem.desc);
			gerador.config().setMaxResults(1);
			gerador.setProtocolo(new Protocolo(protocolo.getId()));
			gerador = protocoloMovimentoService.pesquisarUm(gerador);
			protocoloMovimento.setProtocoloMovimentoGerador(gerador);
		}

		protocoloMovimento.setTipoProtocoloMovimento("Q");
		Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(tipoMovimento);	
		// A Documento is its own generated document; for a Pasta it is the document of the first
		// PastaDocumento, so an empty list throws IndexOutOfBoundsException.
		if(protocolo instanceof Documento){
			protocoloMovimento.setDocumentoGerado((Documento)protocolo);}
		if(protocolo instanceof Pasta){
			protocoloMovimento.setDocumentoGerado((((PastaDocumento)((Pasta)protocolo).getPastaDocumentos().get(0))).getDocumento());
		}


		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, protocoloMovimento, movimento);

		// This line reads the protocol set by setarAtributosProtocoloMovimento, so it has to
		// follow that call.
		protocoloMovimento.getProtocolo().setUltimoMovimento(protocoloMovimento.getMovimento());

		protocoloMovimentoService.salvar(protocoloMovimento);

		if(protocolo instanceof Pasta){
			// Only a Pasta then goes through prazoService.visualizarProtolocoCaixa, after the
			// movement is saved.
			prazoService.visualizarProtolocoCaixa(protocolo);	
		}
	}
}
