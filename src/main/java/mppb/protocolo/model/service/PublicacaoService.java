/*
 * Adds publication movements to protocols whose process numbers appear in the effects of acts in
 * an Official Gazette issue, and starts background tasks for pending gazettes and meeting-minute
 * extracts. movimentarPublicacaoDiarioOficial walks every act and effect and passes each process
 * number to movimentarPublicacaoNoProcesso. That method finds the protocol, hands the current user
 * to the collaborating services, and builds a transparent Publicacao movement of type "O" through
 * ProtocoloMovimentoService with the gazette's gerador as the responsible server. It then saves
 * the movement through the injected PublicacaoService.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.service.task.MovimentaExtratoAtaPublicadoTask;
import mppb.diariooficial.model.service.task.MovimentaProcessoAtoPublicadoTask;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.Publicacao;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PublicacaoService extends AbstractEntityService<Publicacao> {
	

	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private PublicacaoService publicacaoService;
	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private MovimentoTaxonomiaService movimentoTaxonomiaService;
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;


	public Class entityClass() {
		return Publicacao.class;
	}


	public void movimentarPublicacaoDiarioOficial(DiarioOficial diarioOficial) {
		// Só movimenta se a flag faltaMovimentar for nula ou verdadeira
		if (diarioOficial.getFaltaMovimentar() != null && ! diarioOficial.getFaltaMovimentar()) return;
					
		for (Ato ato :diarioOficial.getAtos()){
			for (Efeito efeito : ato.getEfeitos()){
				String numeroProcesso = efeito.getNumeroProcesso();
				movimentarPublicacaoNoProcesso(diarioOficial, ato, numeroProcesso);
			}	
		}
	}
	/**
	 * Numbers that are null, blank or contain no '.' are skipped; for example "123" produces no
	 * movement.
	 */
	private void movimentarPublicacaoNoProcesso(DiarioOficial diarioOficial,
			Ato ato, String numeroProcesso) {
		
		if (numeroProcesso == null || numeroProcesso.trim().equals("") ||  numeroProcesso.indexOf('.') == -1 ) return;
		
		Protocolo protocoloParaMovimentarPublicacao = this.protocoloService.pesquisarProtocoloPeloNumero(numeroProcesso.trim());
		
		Publicacao publicacao = new Publicacao();
		
		// The collaborating services read the user through getUsuario when they fill audit fields,
		// so it is copied to them before setarAtributosProtocoloMovimento runs.
		this.protocoloMovimentoService.setUsuario(this.getUsuario());
		this.movimentoTaxonomiaService.setUsuario(this.getUsuario());
		
		// Set before the attributes are filled, so the false default in
		// setarAtributosProtocoloMovimento does not apply.
		publicacao.setTransparente(true);
		
		Movimento movimento = this.movimentoTaxonomiaService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_PUBLICACAO);
		
		protocoloParaMovimentarPublicacao.setUltimoMovimento(movimento);
				
		publicacao.setAto(ato);
		
		// The four-argument overload makes the gazette's gerador the responsible server instead of
		// the server found by the user's matricula.
		this.protocoloMovimentoService.setarAtributosProtocoloMovimento(protocoloParaMovimentarPublicacao, publicacao, movimento,diarioOficial.getGerador());
		publicacao.setTipoProtocoloMovimento("O");
		
		// Added explicitly because setarAtributosProtocoloMovimento appends only for protocols
		// where isNew() is true.
		protocoloParaMovimentarPublicacao.getProtocolosMovimentos().add(publicacao);
		this.publicacaoService.salvar(publicacao);
		
	}

	/**
	 * Creates the task, gives it the application context to work with, and calls notificar on it.
	 */
	public void movimentarDiariosPendentes(){
		MovimentaProcessoAtoPublicadoTask taskMovimentar = new MovimentaProcessoAtoPublicadoTask();
		taskMovimentar.setApplicationContext(this.applicationContext);
		taskMovimentar.notificar();
		
	}


	public void movimentarProcessosComExtratoDeAta() {
		MovimentaExtratoAtaPublicadoTask taskMovimentar = new MovimentaExtratoAtaPublicadoTask();
		taskMovimentar.setApplicationContext(this.applicationContext);
		taskMovimentar.notificar();
		
	}

}
