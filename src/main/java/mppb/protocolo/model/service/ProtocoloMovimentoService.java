/*
 * Records movements of protocols on behalf of the request's user. setarAtributosProtocoloMovimento
 * fills a movement's audit fields, its responsible server, its taxonomy movement and its link to
 * the protocol, and it may also change the protocol's phase. marcarPrioritario and
 * removerPrioridade use it for each protocol in turn: they reload the protocol, build and save a
 * movement of type "M", then set the protocol's last movement and preferential and save the
 * protocol through protocoloService.salvarSimples. recuperaTop100 reads rows straight from a
 * database view.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.ServidorService;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ProtocoloMovimentoService extends AbstractEntityService<ProtocoloMovimento> {

	@Autowired
	private DesignacaoService designacaoService;
	@Autowired
	private ServidorService servidorService;
	@Autowired
	private MovimentoTaxonomiaService movimentoService;
	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private PreferencialService preferencialService;
	
	
	 @Override
	 public Long salvar(ProtocoloMovimento protocoloMovimento) {
		 return super.salvar(protocoloMovimento);
	 }

	public Class entityClass() {
		return ProtocoloMovimento.class;
	}

	
	/**
	 * Delegates first and sets the given server afterwards, because for a new movement the
	 * three-argument version already sets a responsible server from the user's matricula;
	 * reversing the order would lose the caller's choice.
	 */
	public void setarAtributosProtocoloMovimento(Protocolo protocolo, ProtocoloMovimento protocoloMovimento, Movimento movimento,Servidor servidorResponsavel){	
		this.setarAtributosProtocoloMovimento(protocolo, protocoloMovimento, movimento);
		protocoloMovimento.setServidorResponsavel(servidorResponsavel);
	}
	

	public void setarAtributosProtocoloMovimento(Protocolo protocolo, ProtocoloMovimento protocoloMovimento, Movimento movimento) {
		protocoloMovimento.setOrgao(protocolo.getOrgaoAtual());
		// A new movement gets registration date and user, starts as not pending and is assigned to
		// the server whose matricula matches the logged user; an existing one only gets update
		// date and user.
		if (protocoloMovimento.isNovo()){
			protocoloMovimento.setDataRegistro(new Date());
			protocoloMovimento.setUsuarioRegistro((Usuario)getUsuario());
			protocoloMovimento.setPendente(false);
			
			Servidor filtro = new Servidor();
			filtro.setMatricula(((Usuario) getUsuario()).getMatricula());
			
			Servidor servidor = servidorService.pesquisarUmServidor(filtro);
			protocoloMovimento.setServidorResponsavel(servidor);
		}else{
			protocoloMovimento.setUsuarioAtualizacao((Usuario)getUsuario());
			protocoloMovimento.setDataAtualizacao(new Date());
		}
		protocoloMovimento.setMovimento(movimento);

		// The protocol's phase changes only when the movement is flagged as a phase; a null
		// movement leaves the phase alone.
		if (movimento != null && movimento.getFase()){
			protocolo.setFase(movimento);
		}

		// The same split between registration and update audit fields is applied to the protocol
		// itself.
		if (protocolo.isNovo()){
			protocolo.setDataRegistro(new Date());
			protocolo.setUsuarioRegistro((Usuario)getUsuario());
		}else{
			protocolo.setUsuarioAtualizacao((Usuario)getUsuario());
			protocolo.setDataAtualizacao(new Date());
		}
		// Defaults to false only when unset, so a caller that set true beforehand, as
		// PublicacaoService does, keeps it.
		if (protocoloMovimento.getTransparente() == null) protocoloMovimento.setTransparente(false);
		
		protocoloMovimento.setProtocolo(protocolo);

		if (protocolo.getProtocolosMovimentos() == null){
			protocolo.setProtocolosMovimentos(new ArrayList<ProtocoloMovimento>());
		}
		
		// The movement is appended to the protocol's list here only when isNew() is true; for
		// other protocols the caller must add it, as movimentarPublicacaoNoProcesso does.
		if (protocolo.isNew()){
			protocolo.getProtocolosMovimentos().add(protocoloMovimento);
		}
		
	}

	/**
	 * Each row comes back as a column-to-value map; the limit caps the result at 100 rows.
	 */
	public List<Map<String, Object>> recuperaTop100() {
		List<Map<String, Object>> result = super.persistence.executeSQLQuery("select * from protocolo.top_movimentadores_vw limit 100 ",false);
		return result;
	}

	public void marcarPrioritario(List<Protocolo> protocolos) {
		for (Protocolo protocolo : protocolos){
			marcarPrioritarioProtocolo(protocolo);
		}
		
	}
	/**
	 * The protocol is reloaded by id, so only the id of the argument is used. The movement is
	 * saved before the protocol is updated and saved.
	 */
	private void marcarPrioritarioProtocolo(Protocolo protocolo) {
		
		protocolo = (Protocolo) this.protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
		
		ProtocoloMovimento movimentacao = new ProtocoloMovimento();
		Long codigo = Movimento.MOVIMENTO_MARCAR_PRIORIDADE;
		Movimento movimento = this.movimentoService.pesquisarPeloCodigoTaxonomia(codigo);
		setarAtributosProtocoloMovimento(protocolo, movimentacao, movimento);
		movimentacao.setTipoProtocoloMovimento("M");
		movimentacao.setUsuarioRegistro((Usuario)getUsuario());
		
		this.salvar(movimentacao);


		protocolo.setUltimoMovimento(movimento);
		// The preferential is looked up by its constant id and attached, marking the protocol as
		// prioritised.
		Preferencial preferencial = (Preferencial) this.preferencialService.pesquisarUm(new Preferencial(Preferencial.PREFERENCIAL_PRIORITARIO));
		protocolo.setPreferencial(preferencial);
		this.protocoloService.salvarSimples(protocolo);
		
	}

	public void removerPrioridade(List<Protocolo> protocolos) {
		for (Protocolo protocolo : protocolos){
			removerPrioridadeProtocolo(protocolo);
		}
	}

	/**
	 * Same steps as marcarPrioritarioProtocolo, but with the remove-priority movement and the
	 * protocol's preferential cleared to null.
	 */
	private void removerPrioridadeProtocolo(Protocolo protocolo) {
		protocolo = (Protocolo) this.protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
		
		ProtocoloMovimento movimentacao = new ProtocoloMovimento();
		Long codigo = Movimento.MOVIMENTO_REMOVER_PRIORIDADE;
		Movimento movimento = this.movimentoService.pesquisarPeloCodigoTaxonomia(codigo);
		setarAtributosProtocoloMovimento(protocolo, movimentacao, movimento);
		movimentacao.setTipoProtocoloMovimento("M");
		movimentacao.setUsuarioRegistro((Usuario)getUsuario());
		
		this.salvar(movimentacao);

		protocolo.setUltimoMovimento(movimento);
		protocolo.setPreferencial(null);
		this.protocoloService.salvarSimples(protocolo);
		
	}

}
