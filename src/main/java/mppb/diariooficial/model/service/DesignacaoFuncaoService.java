/*
 * Saves single function designations. salvar first requires a function and an órgão with valid
 * ids. For a new designation it stamps the act as a procurador-geral portaria of natureza designar
 * função, fills the act text from a model through designacaoModeloService and saves the act before
 * saving the designation itself.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class DesignacaoFuncaoService extends AbstractEfeitoService<Designacao>  {

	@Autowired
	private DesignacaoModeloService designacaoModeloService;
	
	/**
	 * Existing designations skip the act setup, so their act's text and classification are not
	 * regenerated; only the designation is saved.
	 */
	@Override
	public Long salvar(Designacao designacao) {
		verificaCampos(designacao);
		Ato ato = designacao.getAto();
		if (designacao.isNew()) {
			ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
			ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
		    ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNAR_FUNCAO));
		    salvarDesignacaoInterno(designacao);
		}
		
		return super.salvar(designacao);
	}

	private void salvarDesignacaoInterno(Designacao designacao) {
		Ato ato = designacao.getAto();
		// The model text is taken from the act after its type, group and natureza were set, and
		// the act is saved before super.salvar stores the designation.
		String textoFinal = designacaoModeloService.pegaTextoDeModelo(ato);
		ato.setTexto(textoFinal);
		super.salvarAtoInterno(ato);
    }
	private void verificaCampos(Designacao designacao) {
	    if ((designacao.getFuncao() == null) || (!designacao.getFuncao().hasValidID())) {
			throw new BusinessRuleException("É necessário especificar a função.");
		}
		if ((designacao.getOrgao() == null) || (!designacao.getOrgao().hasValidID())) {
			throw new BusinessRuleException("É necessário especificar o órgão.");
		}
	}

	/**
	 * Unlike the resenha service, publishing or cancelling does nothing to a function designation.
	 */
	@Override
	public void efetivar(Designacao efeito) {
	}

	@Override
	public void cancelar(Designacao efeito) {
	}
	
}
