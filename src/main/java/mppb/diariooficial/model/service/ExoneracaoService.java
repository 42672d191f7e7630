/*
 * Records a servidor's exonerations and applies them to designations. salvarExoneracao classifies
 * the act and checks its first effect before saving. Efetivar and cancelar are called when a diary
 * is created or cancelled. Both go through pesquisarDesignacoes: efetivar closes open designations
 * on the exoneration date, and cancelar reopens them by matching that same date.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.exception.SystemException;

import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.Exoneracao;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.publico.model.entities.Servidor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ExoneracaoService extends AbstractEfeitoService<Exoneracao> {

	@Autowired
	private DesignacaoService designacaoService;

	@Override
	public Long salvar(Exoneracao exoneracao) {
		throw new SystemException("Não implementado");
	}

	public Long salvarExoneracao(Ato ato) {

		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_ATO));
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_EXONERAR));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));

		// Only the first effect is checked. An empty effect list makes get(0) throw
		// IndexOutOfBoundsException before the check runs.
		Efeito efeito = (Efeito) ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(Exoneracao.class)) {
			throw new BusinessRuleException("Efeito não é do tipo exoneração.");
		}
		Exoneracao exoneracao = (Exoneracao) efeito;

		return salvarAto(ato);
	}

	@Override
	public Class entityClass() {
		return Exoneracao.class;
	}

	/**
	 * The servidor's open-ended designations of published acts end on the exoneration date.
	 */
	@Override
	public void efetivar(Exoneracao efeito) {
		for (Designacao designacao : pesquisarDesignacoes(efeito, null)) {
			designacao.setDataFinal(efeito.getDataExoneracao());
			designacaoService.update(designacao);
		}
	}

	/**
	 * Reopens the designations that efetivar ended, those ending on the exoneration date.
	 */
	@Override
	public void cancelar(Exoneracao efeito) {
		// Without an exoneration date there is nothing to match. Passing null to
		// pesquisarDesignacoes would select the still-open designations instead.
		if (efeito.getDataExoneracao() == null) {
			return;
		}
		for (Designacao designacao : pesquisarDesignacoes(efeito, efeito.getDataExoneracao())) {
			designacao.setDataFinal(null);
			designacaoService.update(designacao);
		}
	}

	/**
	 * Searches the servidor's designations whose act is active. A null dataFinal selects
	 * open-ended ones, and any other value selects those ending exactly on it, so the date used by
	 * efetivar finds the designations it closed.
	 */
	private List<Designacao> pesquisarDesignacoes(Exoneracao exoneracao, Date dataFinal) {
		Designacao filtro = new Designacao();
		filtro.setServidor(new Servidor(exoneracao.getServidor().getId()));
		filtro.setAto(new Ato());
		addRestrictionAtoAtivo(filtro.getAto());
		if (dataFinal == null) {
			filtro.config().addRestrictionNull("dataFinal");
		} else {
			filtro.setDataFinal(dataFinal);
		}
		return designacaoService.pesquisar(filtro);
	}

}
