/*
 * Generic Documento service. It saves a document's interessados and records an
 * AlteracaoInteressado movement for each one, on the document and on its pasta if there is one. It
 * can also move a document from its pasta referente into its pasta, and then unarchive that pasta.
 * Template rendering is not provided for this type.
 */
package mppb.protocolo.model.service;

import java.util.List;

import mppb.protocolo.model.entities.AlteracaoInteressado;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.service.PessoaService;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
/**
 * Serviço do documento.
 * 
 */
public class DocumentoService extends AbstractDocumentoService<Documento> {

	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired
	private PessoaService pessoaService;
	@Autowired
	private MovimentoTaxonomiaService movimentTaxonomiaService;
	@Autowired
	private InteressadoService interessadoService;
	@Autowired
	private ArquivamentoService arquivamentoService;
	
	@Override
	public Class entityClass() {
		return Documento.class;
	}

	@Override
	public String geraDocumentoComTemplate(Documento documento) {
		// Plain documents have no template here; the result is null.
		return null;
	}
	
	public void salvarInteressadosDocumento(Documento documento) {
		List<Interessado> interessados = documento.getInteressados();
		// A null or empty interessado list does nothing.
		if (interessados != null && !interessados.isEmpty()) {
			for(Interessado interessado : interessados) {
				
				// The document is reloaded for every interessado, so each movement uses the stored
				// document and its current pasta.
				Documento documentoBanco = this.pesquisarUm(new Documento(documento.getId()));
				interessado.setProtocolo(documentoBanco);
				
				// Interessados without an AlteracaoInteressado are skipped entirely: not saved and
				// no movement.
				if(interessado.getAlteracaoInteressado() != null) {
					Movimento movimento = movimentTaxonomiaService.pesquisarPeloCodigoTaxonomia(interessado.getAlteracaoInteressado().getMovimento().getCodMovimento());
					/*Se foi movimento de alteração de interessados*/
					if (interessado.getAlteracaoInteressado().getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_ALTERACAO_INTERESSADO)) {
						// Only the interessado-change movement saves the person too, with merge
						// enabled, choosing the física or jurídica save by runtime type; any other
						// person type is not saved.
						if(interessado.getPessoa() instanceof PessoaFisica) {
							interessado.getPessoa().config().setMerge(true);
							pessoaService.salvarPessoaFisica((PessoaFisica)interessado.getPessoa());
						} else if (interessado.getPessoa() instanceof PessoaJuridica) {
							interessado.getPessoa().config().setMerge(true);
							pessoaService.salvarPessoaJuridica((PessoaJuridica)interessado.getPessoa());
						}
					}
					
					interessadoService.salvar(interessado);
					
					Interessado interessadoBanco = null;
					// An interessado that is no longer new after saving is reloaded by id; one
					// still new is used as is.
					if (!interessado.isNew()) {
						interessadoBanco = interessadoService.pesquisarUm(new Interessado(interessado.getId()));
					}else {
						interessadoBanco = interessado;
					}
					/*Gerando o movimento de altreração de interessado na pasta referente se houver*/
					if(documentoBanco.getPasta() != null) {
						// A document inside a pasta also records the movement on that pasta, with
						// movement type "I".
						AlteracaoInteressado alteracaoInteressadoPasta = new AlteracaoInteressado();
						alteracaoInteressadoPasta.setInteressado(interessadoBanco);
						protocoloMovimentoService.setarAtributosProtocoloMovimento(documentoBanco.getPasta(), alteracaoInteressadoPasta, movimento);
						documentoBanco.getPasta().setUltimoMovimento(movimento); 
						alteracaoInteressadoPasta.setTipoProtocoloMovimento("I");
						protocoloMovimentoService.salvar(alteracaoInteressadoPasta);
					}
					
					// The document always gets its own movement, so each interessado yields one or
					// two saved AlteracaoInteressado records.
					AlteracaoInteressado alteracaoInteressadoDocumento = new AlteracaoInteressado();
					protocoloMovimentoService.setarAtributosProtocoloMovimento(documentoBanco, alteracaoInteressadoDocumento, movimento);
					alteracaoInteressadoDocumento.setInteressado(interessadoBanco);
					// The last movement is set on the caller's document object, not on the
					// reloaded documentoBanco.
					documento.setUltimoMovimento(movimento); 
					alteracaoInteressadoDocumento.setTipoProtocoloMovimento("I");
					protocoloMovimentoService.salvar(alteracaoInteressadoDocumento);
				}
				
			}
			
		}
	}
	
	public Documento vincularAoReferente(Documento documento){
		// The caller's instance is replaced by the document reloaded from its filter form.
		documento =this.pesquisarUm((Documento) documento.newFilter());
		// A pasta referente becomes both the pasta and the linked protocol and is then cleared, so
		// a second call finds nothing to move.
		if (documento.getPastaReferente() != null ){
			documento.setPasta(documento.getPastaReferente());
			documento.setProtocoloVinculado(documento.getPastaReferente());
			documento.setPastaReferente(null);
			this.salvarSimples(documento);
		}
		return documento;
	}
	
	public Documento desarquivarVincular(Documento documento){
		// Linking first makes getPasta return the former referente, which desarquivarUm then
		// unarchives; without a referente the existing pasta is passed.
		documento = vincularAoReferente(documento);
		arquivamentoService.desarquivarUm(documento.getPasta());
		return documento;
	}
}
