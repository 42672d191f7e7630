/*
 * Service for acquisition types, built the same way as the conservation-state service.
 * Descriptions are normalized and checked for uniqueness before saving, deletes are refused while
 * any movable asset uses the type, and searches turn paging off on the caller's filter. Duplicate
 * lookups use the injected persistence service; usage lookups go through
 * BemMovelService.pesquisar.
 */
package mppb.bensmoveis.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensmoveis.model.entities.BemMovel;
import mppb.bensmoveis.model.entities.TipoAquisicao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class TipoAquisicaoService extends AbstractEntityService {

	@Autowired
	private PersistenceService<TipoAquisicao> persistence;

	@Autowired

	private BemMovelService bensMoveisService;

	public List<TipoAquisicao> pesquisar(TipoAquisicao tipoAquisicao) throws PersistenceException {

		// This changes the filter passed in, so its paging flag stays false afterwards.
		tipoAquisicao._getPersistence().setPaged(false);
		return persistence.pesquisar((tipoAquisicao));
	}

	public TipoAquisicao pesquisarUm(TipoAquisicao tipoAquisicao) {

		// As in pesquisar, the caller's object leaves this call with paging disabled.
		tipoAquisicao._getPersistence().setPaged(false);
		return (TipoAquisicao) persistence.pesquisarUm(tipoAquisicao);
	}

	public Long salvar(TipoAquisicao tipoAquisicao) throws PersistenceException {

		// Normalizing first makes the duplicate check and the stored value use the same text.
		tipoAquisicao.setDescricao(StringUtils.strip(tipoAquisicao.getDescricao()));
		verificaSemelhante(tipoAquisicao);
		return persistence.salvar(tipoAquisicao);
	}

	/**
	 * Looks up a stored type by description only. A new type (no valid id) fails on any match,
	 * with the "error.not.unique" key. An existing type fails only when the match is not equal to
	 * it, which lets an unchanged type be saved again.
	 */
	private void verificaSemelhante(TipoAquisicao tipoAquisicao) {

		TipoAquisicao tipoAquisicaoFiltro = new TipoAquisicao();
		tipoAquisicaoFiltro.setDescricao(tipoAquisicao.getDescricao());

		TipoAquisicao tipoAquisicaoSemelhante = persistence.pesquisarUm(tipoAquisicaoFiltro);
		if (!tipoAquisicao.hasValidID()) { // se objeto nao possui id
			if (tipoAquisicaoSemelhante != null) // se ja existe um semelhante
													// no banco
				throw new BusinessRuleException("error.not.unique", new Object[] { "TipoAquisicao" });
		} else if (tipoAquisicaoSemelhante != null && !tipoAquisicaoSemelhante.equals(tipoAquisicao))
			throw new BusinessRuleException("Já existe um Tipo de Aquisicao com descricao indicada.");
	}

	public void excluir(TipoAquisicao tipoAquisicao) throws PersistenceException {

		BemMovel bensmoveis = new BemMovel();

		// Filters assets on "tipoAquisicao.id", one of the paths that BemMovelService.pesquisar
		// registers. A single hit blocks the delete.
		bensmoveis.setTipoAquisicao(new TipoAquisicao(tipoAquisicao.getId()));
		List<BemMovel> bens = bensMoveisService.pesquisar(bensmoveis);
		if (bens.size() > 0)
			throw new BusinessRuleException("Não é possível excluir este Tipo de Aquisição. "
					+ "Existem bens móveis deste tipo cadastrados");

		// Reached only when no asset references the type.
		persistence.excluir(tipoAquisicao);
	}

	@Override
	public Class entityClass() {
		return null;
	}

}
