/*
 * Distributes protocols to a designation. Each protocol is reloaded and given a new Distribuicao
 * movement. When it is a folder (type "P"), each secondary folder from a juntada with no parent
 * juntada is distributed the same way. distribuirProtocolo picks the taxonomy movement, links or
 * creates a tramitação, saves, optionally creates an atribuição, and marks folders as seen in the
 * box. The public overloads differ only in list versus single input and in whether a distributor
 * lotação is passed.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.protocolo.model.entities.Distribuicao;
import mppb.protocolo.model.entities.Juntada;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.Tramitacao;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Serviço que realiza a distribuição, tanto pasta principal quanto pastas
 * secundárias, gerando atribuição quando informada a lotação do distribuidor.
 * 
 * 
 */
@Service
@Scope("request")
public class DistribuicaoService extends AbstractEntityService<Distribuicao> {

	@Autowired
	private MovimentoTaxonomiaService movimentoService;
	@Autowired
	private AtribuicaoService atribuicaoService;
	@Autowired
	private PrazoService prazoService;
	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired
	private TramitacaoService tramitacaoService;
	@Autowired
	private DesignacaoService designacaoService;

	@Override
	public Class entityClass() {
		return Distribuicao.class;
	}

	/**
	 * Distribui pastas e pastas secundárias com base em uma lista de pastas
	 * principais.
	 * 
	 * 
	 * @param protocolos
	 * @param designacao
	 */
	public void distribuir(List<Protocolo> protocolos, Designacao designacao,
			Servidor distribuidor, Orgao lotacaoDistribuidor) {
		for (Protocolo protocolo : protocolos) {
			// Reloads by id so the type, juntadas and last distribution come from the stored
			// record rather than the caller's object.
			protocolo = protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
			distribuirProtocolo(protocolo, designacao, distribuidor, lotacaoDistribuidor);
			if (protocolo.getTipoProtocolo().equals("P")) {
				for (Juntada juntada : ((Pasta) protocolo).getJuntadas()) {
					// Only juntadas whose own juntada link is null are followed; each secondary
					// folder is reloaded before it is distributed.
					if (juntada.getJuntada() == null) {
						Protocolo pastaSecundaria = protocoloService.pesquisarUm(new Protocolo(juntada
								.getPastaSecundaria().getId()));
						distribuirProtocolo(pastaSecundaria, designacao, distribuidor, lotacaoDistribuidor);
					}
				}
			}
		}
	}

	public void distribuir(List<Protocolo> protocolos, Designacao designacao,
			Servidor distribuidor) {
		// A null lotação means distribuirProtocolo creates no atribuição.
		this.distribuir(protocolos, designacao, distribuidor, null); //TODO REVISAR
	}

	/**
	 * Distribui uma pasta principal e suas pastas secundárias.
	 * 
	 * 
	 * @param protocolo
	 * @param designacao
	 */
	public Distribuicao distribuir(Protocolo protocolo, Designacao designacao,
			Servidor distribuidor) {
		return this.distribuir(protocolo, designacao, distribuidor, null); //TODO REVISAR
	}

	public Distribuicao distribuir(Protocolo protocolo, Designacao designacao,
			Servidor distribuidor, Orgao lotacaoDistribuidor) {
		protocolo = protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));
		Distribuicao distribuicao = distribuirProtocolo(protocolo, designacao,
				distribuidor, lotacaoDistribuidor);
		if (protocolo.getTipoProtocolo().equals("P")) {
			List<Juntada> juntadas = new ArrayList<Juntada>();
			// The juntadas are copied into a separate list, so the loop does not iterate the
			// folder's own collection while distributions are saved.
			juntadas.addAll(((Pasta) protocolo).getJuntadas());
			for (Juntada juntada : juntadas) {
				if (juntada.getJuntada() == null) {
					Protocolo pastaSecundaria = protocoloService.pesquisarUm(new Protocolo(juntada
							.getPastaSecundaria().getId()));
					distribuirProtocolo(pastaSecundaria, designacao, distribuidor, lotacaoDistribuidor);
				}
			}
		}

		// Only the main protocol's Distribuicao is returned; those of the secondary folders are
		// saved but not returned.
		return distribuicao;
	}

	private Distribuicao distribuirProtocolo(Protocolo protocolo,
			Designacao designacao, Servidor distribuidor, Orgao lotacaoDistribuidor) {
		// A previous distribution makes this a redistribution. For a protocol never distributed,
		// the designated server's type decides: "M" gives the member distribution code and any
		// other value gives the staff code.
		Distribuicao ultimaDistribuicao = protocolo.getUltimaDistribuicao();
		Movimento movimento = null;
		if (ultimaDistribuicao != null)
			movimento = movimentoService
					.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_REDISTRIBUICAO);
		else {

			// Reloaded by id so that the designated server and its type are available.
			Designacao desig = designacaoService.pesquisarUm(new Designacao(
					designacao.getId()));
			if (desig.getServidor()._getTipoServidor().equals("M")) {
				movimento = movimentoService
						.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_DISTRIBUICAO_MEMBRO);
			} else {
				movimento = movimentoService
						.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_DISTRIBUICAO_SERVIDOR);
			}
		}

		Distribuicao distribuicao = new Distribuicao();
		// The common movement fields come from the protocol and movement before the
		// distribution-specific fields below are set.
		protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo,
				distribuicao, movimento);
		// Distributor and designation are stored as references built from their ids alone.
		distribuicao.setDistribuidor(new Servidor(distribuidor.getId()));
		distribuicao.setDesignacao(new Designacao(designacao.getId()));
		distribuicao.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_DISTRIBUICAO);
		// An existing last tramitação is reloaded by id and attached; otherwise one is built whose
		// origin and destination are both the current organ.
		if (protocolo.getUltimaTramitacao() != null) {
			Tramitacao tramitacao = tramitacaoService.pesquisarUm(new Tramitacao(protocolo
					.getUltimaTramitacao().getId()));
			distribuicao.setTramitacao(tramitacao);
		} else {
			// sem tramitação anterior, cria uma tramitação transparente no próprio órgão atual
			Tramitacao tramitacao = new Tramitacao();
			Movimento movimentoTramitacao = movimentoService
					.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_ENC_ORGAO_INTERNO);
			protocoloMovimentoService.setarAtributosProtocoloMovimento(protocolo,
					tramitacao, movimentoTramitacao);
			tramitacao.setTransparente(true);
			tramitacao
					.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_TRAMITACAO);
			tramitacao.setOrgaoOrigem(protocolo.getOrgaoAtual());
			tramitacao.setOrgaoDestino(protocolo.getOrgaoAtual());
			distribuicao.setTramitacao(tramitacao);
			// Also recorded on the protocol, so its last tramitação points to the one just built.
			protocolo.setUltimaTramitacao(tramitacao);
		}

		distribuicao.setMovimento(movimento);

		// The parameter is replaced by the full designation, because the atribuição below needs
		// its server and organ.
		designacao = designacaoService.pesquisarUm(designacao);

		protocolo.setUltimoMovimento(distribuicao.getMovimento());

		// Salvar
		this.salvar(distribuicao);

		// With a distributor lotação, the protocol is also assigned to the designated server in
		// the designation's organ, with both boolean flags false.
		if (lotacaoDistribuidor != null){
			atribuicaoService.atribuirProtocolo(protocolo,
					designacao.getServidor(), distribuidor, lotacaoDistribuidor,
					designacao.getOrgao(), false, false);
		}
		// Set after the save, on the protocol object loaded by the caller of this method.
		protocolo.setUltimaDistribuicao(distribuicao);

		// aqui visualiza a pasta principal na caixa
		if (protocolo instanceof Pasta)
			prazoService.visualizarProtolocoCaixa(protocolo);

		return distribuicao;

	}


}
