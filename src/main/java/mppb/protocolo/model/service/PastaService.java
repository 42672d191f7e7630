/*
 * Records changes of class and subject on a protocol's folder (Pasta) and is also the
 * request-scoped entity service for Pasta. alterarClasseAssunto handles the class and the first
 * subject separately, and acts on each one only if it differs from the new value. For each change
 * it looks up the taxonomy movement, builds a movement record that ProtocoloMovimentoService fills
 * in, updates the folder, and saves the record. A class change also gives the folder's document a
 * new type and may add a secrecy movement through ProtocoloService.
 */
package mppb.protocolo.model.service;

import mppb.protocolo.model.entities.AlteracaoAssunto;
import mppb.protocolo.model.entities.AlteracaoClasse;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PastaService extends AbstractPastaService<Pasta> {

	@Autowired
	private MovimentoTaxonomiaService movimentoTaxonomiaService;

	@Autowired
	private ProtocoloService protocoloService;

	@Autowired
	private DocumentoService documentoService;
	
	@Autowired
	private AcordaoTCEService acordaoTCEService;
	
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;

	@Override
	public Class entityClass() {
		return Pasta.class;
	}

	public void alterarClasseAssunto(Protocolo objeto, Classe novaClasse, Assunto novoAssunto) {

		// The class branch runs only when equals reports a different class. Passing the folder's
		// current class skips both the movement and the document update.
		if (!objeto.getPasta().getClasse().equals(novaClasse)) {
			
			Movimento movimento = movimentoTaxonomiaService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_ALTERACAO_CLASSE);
			AlteracaoClasse alteracaoClasse = new AlteracaoClasse();
			alteracaoClasse.setClasseAnterior(objeto.getPasta().getClasse());
			alteracaoClasse.setClasseAtual(novaClasse);
			// The movement attributes are set while the folder still holds its old class. The
			// folder's last movement and class are replaced only after this call.
			protocoloMovimentoService.setarAtributosProtocoloMovimento(objeto.getPasta(), alteracaoClasse, movimento);
			objeto.getPasta().setUltimoMovimento(movimento);
			objeto.getPasta().setClasse(alteracaoClasse.getClasseAtual());
			
			// "C" tags the saved movement row as a class change, and the subject branch below uses
			// "U".
			alteracaoClasse.setTipoProtocoloMovimento("C");
			protocoloMovimentoService.salvar(alteracaoClasse);

			// The document is found through the protocol's filter and gets the first document type
			// of the new class. It is saved only at the end of the branch, after any secrecy
			// movement.
			Documento documento = (Documento)documentoService.pesquisarUm((Documento)objeto.newFilter());
			documento.setTipoDocumento((TipoDocumento)novaClasse.getTiposDocumento().get(0));

			// A break is recorded when the new class is not secret and the folder's last secrecy
			// movement was a decree. For example, a folder under decreed secrecy that moves to a
			// non-secret class gets MOVIMENTO_QUEBRA_SIGILO.
			boolean quebraSigilo = !novaClasse.getSigiloso() && objeto.getPasta().getUltimoMovimentoSigilosidade() != null && objeto.getPasta().getUltimoMovimentoSigilosidade()
							.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DECRETACAO_SIGILO);
			
			// A decree is recorded when the new class is secret and there is either no earlier
			// secrecy movement or the last one was a break. This flag needs getSigiloso true and
			// quebraSigilo needs it false, so at most one of them fires.
			boolean decretaSigilo = novaClasse.getSigiloso() && (objeto.getPasta().getUltimoMovimentoSigilosidade() == null
							|| objeto.getPasta().getUltimoMovimentoSigilosidade()
							.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_QUEBRA_SIGILO));

			
			if(decretaSigilo) {
				protocoloService.criaMovimentoSigilosidadeTransparente(objeto.getPasta(), Movimento.MOVIMENTO_DECRETACAO_SIGILO);
			}
			
			if(quebraSigilo) {
				protocoloService.criaMovimentoSigilosidadeTransparente(objeto.getPasta(), Movimento.MOVIMENTO_QUEBRA_SIGILO);
			}
			
			protocoloService.salvar(documento);
		}

		// Only the first entry of the folder's subject list is compared, so that list must have at
		// least one entry. This check runs even after a class change, so one call can save two
		// movements.
		if (!objeto.getPasta().getProtocolosAssuntos().get(0).getAssunto().equals(novoAssunto)) {
			
			Movimento movimento = movimentoTaxonomiaService.pesquisarPeloCodigoTaxonomia(Movimento.MOVIMENTO_ALTERACAO_ASSUNTO);
			AlteracaoAssunto alteracaoAssunto = new AlteracaoAssunto();
			alteracaoAssunto.setAssuntoAnterior(objeto.getPasta().getProtocolosAssuntos().get(0).getAssunto());
			alteracaoAssunto.setAssuntoAtual(novoAssunto);
			protocoloMovimentoService.setarAtributosProtocoloMovimento(objeto.getPasta(), alteracaoAssunto, movimento);
			objeto.getPasta().setUltimoMovimento(movimento);
			// Only the first subject entry is replaced, and this happens after the movement has
			// captured the previous subject.
			objeto.getPasta().getProtocolosAssuntos().get(0).setAssunto(novoAssunto);
			
			alteracaoAssunto.setTipoProtocoloMovimento("U");
			protocoloMovimentoService.salvar(alteracaoAssunto);
			
		}

	}

}
