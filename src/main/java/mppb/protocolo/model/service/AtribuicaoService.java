/*
 * Assigns protocols to a servidor and returns them ("devolução"), recording each step as a
 * protocol movement. To assign, it first works out a destination office from the assignee's active
 * designations. It tramitates the protocol there when that office differs from the assigner's,
 * closes the previous assignment and saves the new one as the protocol's latest. To return, it
 * closes the latest assignment and may tramitate the protocol back. Both operations reload each
 * protocol by id and, for a pasta, repeat on the secondary pasta of each juntada whose
 * getJuntada() is null.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.protocolo.model.service.task.NotificaAtribuicaoTask;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.ServidorService;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AtribuicaoService extends AbstractEntityService<Atribuicao> {

	@Autowired
	private MovimentoTaxonomiaService movimentoService;

	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private DesignacaoService designacaoService;

	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private TramitacaoService tramitacaoService;

	@Autowired
	private ServidorService servidorService;
	
	@Autowired
	private PrazoService prazoService;

	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	@Override
	public Class entityClass() {
		return Atribuicao.class;
	}

	public void atribuir(List<Protocolo> protocolos, Servidor atribuido, Servidor atribuidor, Boolean transparente, Boolean reservado, Orgao lotacaoAtribuidor) {

		// This filter selects the assignee's active designations, whose offices decide the
		// destination.
		Designacao filtro = new Designacao();
		filtro.setServidor((Servidor)atribuido.newFilter());

		List<Designacao> designacoes = this.designacaoService.pesquisarDesignacoesAtivas(filtro);

		Orgao orgaoDestino = null;

		// Interrompe a busca ao encontrar a designação na própria lotação do atribuidor
		subordinados:
		for (Orgao orgaoSubordinado : lotacaoAtribuidor.getSubordinados()) {
			for (Designacao designacao : designacoes) {
				if (orgaoSubordinado.equals(designacao.getOrgao())) {
					orgaoDestino = designacao.getOrgao();

					if (lotacaoAtribuidor.equals(designacao.getOrgao())) {
						break subordinados;
					}
				}
			}
		}

		this.atribuir(protocolos, atribuido, atribuidor, transparente, reservado, lotacaoAtribuidor, orgaoDestino);		
	}

	public void atribuir(List<Protocolo> protocolos, Servidor atribuido, Servidor atribuidor, Boolean transparente, Boolean reservado, Orgao lotacaoAtribuidor, Orgao orgaoDestino) {		
		List<Atribuicao> atribuicoes = new ArrayList<Atribuicao>();		

		for (Protocolo protocolo : protocolos) {

			// Reloaded by id so the assignment works on stored state rather than the caller's
			// copy.
			protocolo = this.protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
			// Each main protocol is notified here, one email per protocol. A null transparente or
			// reservado throws when unboxed.
			this.atribuirProtocolo(protocolo, atribuido, atribuidor, lotacaoAtribuidor, orgaoDestino, transparente, reservado);
						
			if(protocolo.getTipoProtocolo().equals("P")){
				List<Juntada> juntadas = ((Pasta)protocolo).getJuntadas();
				// The loop runs over a copy, so changes to the pasta's own juntada list while
				// assigning cannot disturb it.
				List<Juntada> justadasCopy = new ArrayList<Juntada>(juntadas);
				
				ListIterator<Juntada> listIterator = justadasCopy.listIterator();
								
				while (listIterator.hasNext()) {
					Juntada juntada = listIterator.next();
					if (juntada.getJuntada() == null) {
						// Attached pastas get a non-transparent, non-reserved assignment without
						// their own email. They are gathered for the single notification below.
						Atribuicao atribuicaoJuntada = this.atribuirProtocolo(juntada.getPastaSecundaria(), atribuido, atribuidor, lotacaoAtribuidor, orgaoDestino, false, false, false);
						atribuicoes.add(atribuicaoJuntada);
					}
				}

			}
		}		

		// This list holds only the juntada assignments, since the main protocols were already
		// notified one by one.
		if (!reservado) {
			NotificaAtribuicaoTask task = new NotificaAtribuicaoTask();
			task.setApplicationContext(applicationContext);
			task.setAtribuicoes(atribuicoes);
			task.notificar();
		}

	}

	public Atribuicao atribuirProtocolo(Protocolo protocolo, Servidor atribuido, Servidor atribuidor, Orgao lotacaoAtribuidor, Orgao orgaoDestino, boolean transparente, boolean reservado){
		return this.atribuirProtocolo(protocolo, atribuido, atribuidor, lotacaoAtribuidor, orgaoDestino, transparente, reservado, true);
	}
	public Atribuicao atribuirProtocolo(Protocolo protocolo, Servidor atribuido, Servidor atribuidor, Orgao lotacaoAtribuidor, Orgao orgaoDestino, boolean transparente, boolean reservado, boolean enviaEmail) {

		protocolo = this.protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));

		Servidor servidorAtribuido = this.servidorService.pesquisarUmServidor(new Servidor(atribuido.getId()));
		
		Long codigo = null;
		// Members (type "M") get the member-forwarding movement; every other servidor type gets
		// the servidor-forwarding one.
		if ("M".equals(servidorAtribuido._getTipoServidor())) {
			codigo = Movimento.MOVIMENTO_ENCAMINHAMENTO_MEMBRO;
		} else {
			codigo = Movimento.MOVIMENTO_ENCAMINHAMENTO_SERVIDOR;
		}

		Movimento movimento = this.movimentoService.pesquisarPeloCodigoTaxonomia(codigo);

		// Tramitation happens only when both offices are known and differ. It is transparent when
		// the destination is in the assigner's office's subordinates list, and not transparent
		// otherwise.
		if (orgaoDestino != null && lotacaoAtribuidor != null && !orgaoDestino.equals(lotacaoAtribuidor)) {
			
			boolean tramitacaoTrasparente = true;
			
			if(lotacaoAtribuidor.equals(orgaoDestino)){
				tramitacaoTrasparente = true;
			}else if(lotacaoAtribuidor.getSubordinados().contains(orgaoDestino)){
				tramitacaoTrasparente = true;
			}else{
				tramitacaoTrasparente = false;
			}
			
			this.tramitacaoService.tramitar(protocolo, lotacaoAtribuidor, orgaoDestino, tramitacaoTrasparente);
		}

		// Read before the new assignment replaces it, so it can be closed below.
		Atribuicao ultimaAtribuicao = protocolo.getUltimaAtribuicao();

		Atribuicao atribuicao = new Atribuicao();

		this.protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, atribuicao, movimento);
		atribuicao.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_ATRIBUICAO);
		atribuicao.setDevolvido(false);
		atribuicao.setAtribuidor(new Servidor(atribuidor.getId()));
		atribuicao.setAtribuido(servidorAtribuido);
		atribuicao.setTransparente(transparente);
		atribuicao.setReservado(reservado);
		
		atribuicao.setUsuarioRegistro((Usuario)getUsuario());

		// The latest tramitation is read after any tramitation above, so the assignment links to
		// the new one when one was made. The protocol must already have a tramitation.
		Tramitacao tramitacao = this.tramitacaoService.pesquisarUm(new Tramitacao(protocolo.getUltimaTramitacao().getId()));
		atribuicao.setTramitacao(tramitacao);


		// A previous assignment that is still open is marked returned and saved, so it does not
		// stay open next to the new one.
		if (ultimaAtribuicao != null && !ultimaAtribuicao.getDevolvido()) {
			ultimaAtribuicao.setDevolvido(true);
			
			ultimaAtribuicao.setDataDevolucao(new Date());
			ultimaAtribuicao.setDataAtualizacao(new Date());

			this.salvar(ultimaAtribuicao);

		}

		protocolo.setUltimaAtribuicao(atribuicao);
		
		// A transparent assignment sets the latest movement only when the protocol has none yet; a
		// non-transparent one always sets it.
		if ((!transparente) || (transparente && protocolo.getUltimoMovimento() == null)) {
			protocolo.setUltimoMovimento(movimento);
		}

		protocolo.setDataUltimaConclusaoDevolucao(new Date());

		this.protocoloService.salvar(protocolo);
		
		// Callers that notify in bulk pass false so they don't send a second email.
		if (enviaEmail) {

			// ENVIA EMAIL 
			NotificaAtribuicaoTask task = new NotificaAtribuicaoTask();

			List<Atribuicao> atribuicoes = new ArrayList<Atribuicao>();
			atribuicoes.add(atribuicao);

			task.setAtribuicoes(atribuicoes);
			task.setApplicationContext(applicationContext);
			task.notificar();

		}
		
		
		if(protocolo instanceof Pasta){ 
			this.prazoService.visualizarProtolocoCaixa(protocolo);
		}
		
		return atribuicao;
	}

	public void devolverUm(Protocolo protocolo, Orgao lotacaoUsuarioLogado, boolean resgate) {
		// Reloaded so the latest assignment and tramitation are read from stored state.
		protocolo = this.protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
	
		this.devolverProtocolo(protocolo, lotacaoUsuarioLogado, resgate);
		
		if(protocolo.getTipoProtocolo().equals("P")){
			// A copy of the juntadas is iterated, as in assignment. Only those with a null
			// getJuntada() are returned along with the pasta.
			List<Juntada> juntadas = new ArrayList<Juntada>();
			juntadas.addAll(((Pasta)protocolo).getJuntadas());
			
			for (Juntada juntada : juntadas) {
				if(juntada.getJuntada() == null) {
					this.devolverProtocolo(juntada.getPastaSecundaria(), lotacaoUsuarioLogado, resgate);
				}
			}
		}
	}
	
	public void devolverUm(Protocolo protocolo, Orgao orgaoUsuarioLogado) {
		this.devolverUm(protocolo, orgaoUsuarioLogado, false);
	}
	
	public void devolver(List<Protocolo> protocolos, Orgao orgaoUsuarioLogado) {
		this.devolver(protocolos, orgaoUsuarioLogado, false);
	}
	public void devolver(List<Protocolo> protocolos, Orgao orgaoUsurioLogado, boolean resgate) {
		for (Protocolo protocolo : protocolos) {
			this.devolverUm(protocolo, orgaoUsurioLogado, resgate);
		}
	}

	private void devolverProtocolo(Protocolo protocolo, Orgao lotacaoUsuarioLogado, boolean resgate) {
		
		// The protocol must have a latest assignment. Its assigner decides whether the protocol
		// has to move between offices.
		Servidor servidorAtribuidor = protocolo.getUltimaAtribuicao().getAtribuidor();
		
		boolean foiAtribuidoDeOutroOrgao = this.foiAtribuidoDeOutroOrgao(servidorAtribuidor, lotacaoUsuarioLogado);

		// When the assigner has no active designation in the user's office, the protocol moves. A
		// rescue pulls it from its last destination into the user's office, while a plain return
		// sends it from the user's office back to the last origin. Nothing moves if the user's
		// office is already that end, and transparency is copied from the last tramitation.
		if (foiAtribuidoDeOutroOrgao) {
			if (resgate) {
				if (!lotacaoUsuarioLogado.equals(protocolo.getUltimaTramitacao().getOrgaoDestino())) {
					this.tramitacaoService.tramitar(protocolo, protocolo.getUltimaTramitacao().getOrgaoDestino(), lotacaoUsuarioLogado, protocolo.getUltimaTramitacao().getTransparente());
				}
			} else { 
				if (!lotacaoUsuarioLogado.equals(protocolo.getUltimaTramitacao().getOrgaoOrigem())) { 
					this.tramitacaoService.tramitar(protocolo, lotacaoUsuarioLogado, protocolo.getUltimaTramitacao().getOrgaoOrigem(), protocolo.getUltimaTramitacao().getTransparente());
				}
			}
		}

		
		// Read before the assignment is changed. It decides the transparency of the return
		// movement and whether that movement becomes the latest.
		Boolean ultimaAtribuicaoTransparente = protocolo.getUltimaAtribuicao().getTransparente();

		protocolo.getUltimaAtribuicao().setDataDevolucao(new Date());
		protocolo.getUltimaAtribuicao().setDevolvido(true);
		protocolo.getUltimaAtribuicao().setResgatado(resgate);
		// A returned assignment is no longer reserved, and resgatado records whether it was a
		// rescue rather than a plain return.
		protocolo.getUltimaAtribuicao().setReservado(false);
		protocolo.setDataUltimaConclusaoDevolucao(new Date());

		ProtocoloMovimento filtro = new ProtocoloMovimento();
		filtro.setProtocolo(new Protocolo(protocolo.getId()));
		filtro.config().addOrderBy("dataRegistro", FilterConfig.Ordem.desc);
		filtro.config().setMaxResults(1);

		Movimento movimento = this.movimentoService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_DEVOLUCAO_AO_CARTORIO);

		ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();
		protocoloMovimento.setTransparente(ultimaAtribuicaoTransparente);
		
		this.protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo, protocoloMovimento, movimento);		
		
		// As with assignment, a transparent return does not replace the protocol's latest
		// movement.
		if(!ultimaAtribuicaoTransparente){
			protocoloMovimento.getProtocolo().setUltimoMovimento(movimento);
		}

		// Recorded as a plain movement ("M") and added to the protocol's list before it is saved.
		protocoloMovimento.setTipoProtocoloMovimento("M");
		protocolo.getProtocolosMovimentos().add(protocoloMovimento);

		this.protocoloMovimentoService.salvar(protocoloMovimento);
		
		if(protocolo instanceof Pasta){ 
			this.prazoService.visualizarProtolocoCaixa(protocolo);
		}
		
	}

	/**
	 * Returns true when the assigner holds no active designation in the given office. Example: an
	 * assigner designated only in office X and a user in office Y give an empty result, so true.
	 */
	private boolean foiAtribuidoDeOutroOrgao(Servidor servidorAtribuidor, Orgao lotacaoUsuarioLogado) {
		Designacao filtro = new Designacao();
		filtro.setServidor((Servidor)servidorAtribuidor.newFilter());
		filtro.setOrgao((Orgao)lotacaoUsuarioLogado.newFilter());

		List<Designacao> designacoes = this.designacaoService.pesquisarDesignacoesAtivas(filtro);

		return designacoes.isEmpty();
	}

}
