package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;

import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AgendamentoPautaService extends AbstractEntityService<AgendamentoPauta> {
	
	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private MovimentoTaxonomiaService movimentoTaxonomiaService;
	
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	@Override
	public Class entityClass() {
		return AgendamentoPauta.class;
	}
	
	/**
	 * Método que irá salvar o agendamento de uma pauta, gerando movimento no processo
	 * 
	 * @param idProtocolo
	 * @param idPauta
	 */
	public void salvarAgendamento(Long idProtocolo, Long idPauta) {
		// Inclusion is stored with agendamento type "I" and protocol movement type "N".
		salvar(idProtocolo, idPauta, Movimento.MOVIMENTO_INCLUIDO_EM_PAUTA, "I", "N", null);
	}
	
	/**
	 * Método que irá salvar a retirada de um agendamento de uma pauta, gerando movimento no processo
	 * 
	 * @param idAgendamentoPauta
	 * @param idPauta
	 */
	public void retirarAgendamento(Long idAgendamentoPauta, Long idPauta) {
		// The agendamento is loaded first only to find the protocol it belongs to.
		AgendamentoPauta agendamentoFiltro = new AgendamentoPauta();
		agendamentoFiltro.setId(idAgendamentoPauta);
		AgendamentoPauta agendamento = pesquisarUm(agendamentoFiltro);
		
		salvar(agendamento.getProtocolo().getId(), idPauta, Movimento.MOVIMENTO_RETIRADO_DA_PAUTA, "R", "R", agendamento);
	}
	
	/**
	 * A new agendamento is an inclusion in its pauta and takes the path of salvarAgendamento, with
	 * the movement on the process. A stored one (finalizing a pauta) is saved with its decision.
	 */
	@Override
	public Long salvar(AgendamentoPauta agendamento) {
		if (agendamento.isNew()) {
			return salvar(agendamento.getProtocolo().getId(), agendamento.getPauta().getId(), Movimento.MOVIMENTO_INCLUIDO_EM_PAUTA, "I", "N", null);
		}
		return super.salvar(agendamento);
	}

	/**
	 * The agendamento also serves as a protocol movement. It becomes the protocol's latest
	 * movement and is appended to the protocol's movements, with the list created when it is null.
	 * The public callers ignore the returned id.
	 */
	private Long salvar(Long idProtocolo, Long idPauta, Long idMovimento, String tipoAgendamento, String tipoProtocoloMovimento, AgendamentoPauta agendamentoInclusao) {
		Protocolo protocolo = (Protocolo) protocoloService.pesquisarUm(new Protocolo(idProtocolo));
		
		AgendamentoPauta agendamento = new AgendamentoPauta();
		agendamento.setPauta(new Pauta(idPauta));
		agendamento.setTipoAgendamento(tipoAgendamento);
		
		//Criação do movimento de pauta e atualização do último movimento do processo
		Movimento movimento = movimentoTaxonomiaService.pesquisarPeloCodigoTaxonomia(idMovimento);
		protocolo.setUltimoMovimento(movimento);
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, agendamento, movimento);
		agendamento.setTipoProtocoloMovimento(tipoProtocoloMovimento);
		
		//Adicionando o agendamento aos movimentos do processo
		if(protocolo.getProtocolosMovimentos() == null) {
			protocolo.setProtocolosMovimentos(new ArrayList<>());
		}
		protocolo.getProtocolosMovimentos().add(agendamento);
		
		//Ligando o movimento de retirada da pauta ao agendamento original da inclusão
		if(agendamentoInclusao != null) {
			agendamentoInclusao.setAgendamentoPauta(agendamento);
		}

		return super.salvar(agendamento);
	}
}
