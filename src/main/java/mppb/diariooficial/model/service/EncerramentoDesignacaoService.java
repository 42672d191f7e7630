/*
 * Ends a servidor's designation as an effect of an act. On first save, salvar classifies the act
 * and attaches the closure to it as an effect. When DiarioOficialService creates or cancels a
 * diary, it looks this service up by the effect's class and calls efetivar or cancelar. These move
 * the designation's end date and keep the old one on the closure so it can be put back.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;

import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.EncerramentoDesignacao;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class EncerramentoDesignacaoService extends AbstractEfeitoService<EncerramentoDesignacao> {

	@Autowired
	private NaturezaAtoService naturezaAtoService;

	@Autowired
	private PessoaService pessoaService;

	@Autowired
	private DesignacaoService designacaoService;

	@Autowired
	private DesignacaoModeloService designacaoModeloService;

	/**
	 * Only the servidor's id is copied into the designation filter, so no other field of the given
	 * servidor narrows the search. The restriction on the act is left to the inherited helper,
	 * which receives the ato being edited.
	 */
	public List<EncerramentoDesignacao> getDesignacoesEncerradasNaoPublicadas(Ato ato,
	        Servidor servidor) {
		//monta o filtro das designações encerradas que não estão em atos publicados
		EncerramentoDesignacao filtro = new EncerramentoDesignacao();
		filtro.setAto(new Ato());
		super.addRestrictionAtoInativoIfUpdate(ato, filtro);
		//adiciona a busca pela designação
		Designacao designacaoFiltro = new Designacao();
		designacaoFiltro.setServidor(new Servidor());
		designacaoFiltro.getServidor().setId(servidor.getId());
		filtro.setDesignacaoEncerrada(designacaoFiltro);
		return pesquisar(filtro);
	}

	@Override
	public Long salvar(EncerramentoDesignacao encerramento) {
		Ato ato = encerramento.getAto();

		if (encerramento.getDesignacaoEncerrada() == null) {
			throw new BusinessRuleException("É necessária a designação a ser encerrada.");
		}

		// Throws only when the designation starts strictly after the act's effect date, so a
		// designation starting on that same day passes.
		if (encerramento.getDesignacaoEncerrada().getDataInicial().after(ato.getDataEfeito())) {
			throw new BusinessRuleException("Data de encerramento deve ser posterior "
			        + "à data inicial da designação.");
		}

		// Runs only for a new closure, so editing one neither reclassifies its act nor adds it to
		// the act's effects a second time. The act is saved before the closure itself.
		if (encerramento.isNew()) {
			ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DISPENSAR_DESIGNACAO));
			ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
			ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));

			ato.addEfeito(encerramento);

			super.salvarAtoInterno(ato);
		}
		return super.salvar(encerramento);
	}

	@Override
	public Class entityClass() {
		return EncerramentoDesignacao.class;
	}

	@Override
	public void efetivar(EncerramentoDesignacao encerramento) {
		Designacao designacaoEncerrada = encerramento.getDesignacaoEncerrada();
		// For example, a designation due to end in December and closed in June keeps the December
		// date here and is cut to June. Cancelar depends on this stored value.
		encerramento.setDataFinalOriginal(designacaoEncerrada.getDataFinal());
		designacaoEncerrada.setDataFinal(encerramento.getDataEncerramento());
		designacaoService.update(designacaoEncerrada);
		super.salvar(encerramento);
	}

	@Override
	public void cancelar(EncerramentoDesignacao encerramento) {
		Designacao designacaoEncerrada = encerramento.getDesignacaoEncerrada();
		// A designation that had no end date before efetivar gets none back.
		designacaoEncerrada.setDataFinal(encerramento.getDataFinalOriginal());
		encerramento.setDataFinalOriginal(null);
		designacaoService.update(designacaoEncerrada);
		super.salvar(encerramento);
	}

}
