/*
 * Moves protocolos in two ways: by saving a document into each one's folder, or by recording a
 * type-M ProtocoloMovimento entry. It also lets the responsible servidor confirm or reject a
 * movement. A document move reloads the folder, copies its current órgão and preferencial onto the
 * document and saves it through DocumentoService. Confirming and rejecting act only when the
 * logged servidor is the responsible one, and a rejection first restores the protocolo's previous
 * last movement.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class MovimentacaoService extends AbstractEntityService<Protocolo> {

	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	@Autowired
	private DocumentoService documentoService;

	@Autowired
	private AssinaturaService assinaturaService;

	@Autowired
	private MovimentoTaxonomiaService movimentoService;

	/* Movimenta lista de protocolos com um mesmo documento */
	public List<Long> movimentar(List<Protocolo> protocolos, Documento documento, Movimento movimento,
			Servidor servidorLogado) {

		// Runs before the loop, with no designation and type D. It also runs when the list is
		// empty.
		assinaturaService.prepararParaAssinarDocumento(documento, null, "D", servidorLogado);
		Documento documentoNovo;
		List<Long> retorno = new ArrayList<Long>();

		// Audit fields: a persisted document records who updated it, and a new one records who
		// registered it. Both use the base service's current user.
		if (documento.hasValidID()) {
			documento.setUsuarioAtualizacao((Usuario) getUsuario());
			documento.setDataAtualizacao(new Date());
		} else {
			documento.setUsuarioRegistro((Usuario) getUsuario());
			documento.setDataRegistro(new Date());
		}

		documentoNovo = null;

		for (Protocolo protocolo : protocolos) {

			// Example with three protocolos: the first gets the original document, and the second
			// and third each get a separate copy from criaCopia, so every folder receives its own
			// document.
			if (documentoNovo == null) {
				documentoNovo = documento;
			} else {
				documentoNovo = documentoService.criaCopia(documento);
			}

			// Cleared here because movimentarUm sets the preferencial again from each target
			// folder.
			documentoNovo.setPreferencial(null);

			Long id = movimentarUm(protocolo, documentoNovo, movimento, servidorLogado);
			retorno.add(id);
		}

		return retorno;
	}

	/* Movimenta um protocolo */
	public Long movimentarUm(Protocolo protocolo, Documento documento, Movimento movimento, Servidor servidorLogado) {
		return movimentarUm(protocolo, documento, movimento, servidorLogado, false);
	}

	public Long movimentarUm(Protocolo protocolo, Documento documento, Movimento movimento, Servidor servidorLogado,
			boolean isMovimentoTransparente) {
		// The protocolo is reloaded, and the result must be a Pasta for this cast to succeed.
		Pasta pasta = (Pasta) protocoloService.pesquisarUm(protocolo);
		documento.setOrgaoAtual(pasta.getOrgaoAtual());
		documento.setMovimentoEscolhido(movimento);

		// Only the folder's preferencial id is carried over, wrapped in a new Preferencial. A
		// folder without a valid one leaves the document with none.
		if (pasta.getPreferencial() != null && pasta.getPreferencial().hasValidID()) {
			documento.setPreferencial(new Preferencial(pasta.getPreferencial().getId()));
		} else {
			documento.setPreferencial(null);
		}

		documentoService.salvarDocumentoOuProcesso(pasta, documento, servidorLogado, false, isMovimentoTransparente);

		return documento.getId();
	}

	@Override
	public Class entityClass() {
		return Protocolo.class;
	}

	/**
	 * Prepares signing with the given designation and type, then delegates to movimentar, which
	 * calls prepararParaAssinarDocumento again with no designation and type D.
	 */
	public void movimentarEAssinarDocumentos(List<Protocolo> protocolos, Documento documento, Designacao designacao,
			String tipoAssinatura, Servidor servidorLogado, Movimento movimento) {
		assinaturaService.prepararParaAssinarDocumento(documento, designacao, tipoAssinatura, servidorLogado);
		movimentar(protocolos, documento, movimento, servidorLogado);
	}

	/**
	 * Records a movement entry for each protocolo instead of attaching a document. An empty list
	 * does nothing.
	 */
	public void movimentar(List<Protocolo> protocolos, Movimento movimento, Servidor servidorLogado) {

		for (Protocolo protocolo : protocolos) {
			movimentarUmDocumento(protocolo, movimento, servidorLogado);
		}

	}

	private void movimentarUmDocumento(Protocolo protocolo, Movimento movimento, Servidor servidorResponsavel) {

		// pesquisar documento relativo ao protocolo (consultando sempre o que
		// está atualizado)
		Documento documento = (Documento) protocoloService.pesquisarUm(new Protocolo(protocolo.getId()));

		/*
		 * setar o último movimento do protocolo selecionado (no Documento) como sendo
		 * movimento dado
		 */
		Movimento movimentoFilter = new Movimento();
		movimentoFilter.setId(movimento.getId());

		// The movement is reloaded by id, so the stored entity rather than the caller's instance
		// becomes the document's last movement.
		movimento = movimentoService.pesquisarUm(movimentoFilter);

		documento.setUltimoMovimento(movimento);

		/*
		 * instancia um novo ProtocoloMovimento para ser preenchido com os dados abaixo
		 */
		ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();

		protocoloMovimentoService.setarAtributosProtocoloMovimento(documento, protocoloMovimento, movimento,
				servidorResponsavel);

		/*
		 * seta o tipo do protocolomovimento para M para poder diferenciar dos demais
		 */
		protocoloMovimento.setTipoProtocoloMovimento("M");

		/* adiciona o ProtocoloMovimento ao documento */
		documento.getProtocolosMovimentos().add(protocoloMovimento);

		protocoloMovimentoService.salvar(protocoloMovimento);

	}

	public void confirmarMovimento(ProtocoloMovimento protocoloMovimento, Servidor servidorLogado) {

		// Reloads the entry so that the responsible-servidor check uses stored data. If someone
		// else is responsible, the method returns with no change and no error.
		protocoloMovimento = protocoloMovimentoService.pesquisarUm(protocoloMovimento);

		if (protocoloMovimento.getServidorResponsavel().equals(servidorLogado)) {
			protocoloMovimento.setDataRegistro(new Date());
			protocoloMovimento.setPendente(false);
			protocoloMovimento.setTransparente(false);
			protocoloMovimentoService.salvar(protocoloMovimento);
		}

	}

	public void rejeitarMovimento(ProtocoloMovimento protocoloMovimento, Servidor servidorLogado) {

		ProtocoloMovimento ultimoProtocoloMovimentoValido = null;

		// Lists the non-transparent movements of the same protocolo, newest registration first, so
		// index 0 is the current last valid movement.
		ProtocoloMovimento filtro = new ProtocoloMovimento();
		filtro.setProtocolo((Protocolo) protocoloMovimento.getProtocolo().newFilter());
		filtro.setTransparente(false);
		filtro.config().addOrderBy("dataRegistro", FilterConfig.Ordem.desc);
		List<ProtocoloMovimento> list = protocoloMovimentoService.pesquisar(filtro);

		// recupera o ultimo movimento valido que não seja movimento automatico
		ultimoProtocoloMovimentoValido = list.isEmpty() ? null : list.get(0);

		protocoloMovimento = protocoloMovimentoService.pesquisarUm(protocoloMovimento);

		if (protocoloMovimento.getServidorResponsavel().equals(servidorLogado)) {

			// Example: the list holds C, B, A (newest first) and C is rejected, so the protocolo's
			// last movement becomes B's movimento. If only C is listed, the value comes from an
			// empty ProtocoloMovimento instead. Rejecting an older entry leaves the last movement
			// unchanged.
			if (ultimoProtocoloMovimentoValido != null && protocoloMovimento.equals(ultimoProtocoloMovimentoValido)) {
				if (list.size() > 1) {
					ultimoProtocoloMovimentoValido = list.get(1);
				} else if (list.size() == 1) {
					ultimoProtocoloMovimentoValido = new ProtocoloMovimento();
				}
				protocoloMovimento.getProtocolo().setUltimoMovimento(ultimoProtocoloMovimentoValido.getMovimento());
			}
			
			// Rejection is a soft delete: the exclusion date and user are set and the entry is
			// saved, not removed.
			protocoloMovimento.setDataExclusao(new Date());
			protocoloMovimento.setUsuarioExclusao((Usuario) getUsuario());
			protocoloMovimentoService.salvar(protocoloMovimento);
		}
	}

}
