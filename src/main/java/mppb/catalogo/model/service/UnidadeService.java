/*
 * Manages the units of measure used by items. Names are unique across all units, with no parent
 * scoping. A unit cannot be deleted while an item refers to it as either its inventory unit or its
 * licitacao unit. Both checks go through ItemService searches that reuse one filter object.
 */
package mppb.catalogo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Unidade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class UnidadeService extends AbstractEntityService {

	@Autowired
	private ItemService itemPersistence;

	@Autowired
	private PersistenceService<Unidade> persistence;

	public Long salvar(Unidade unidade) throws PersistenceException {
		unidade.setNome(StringUtils.strip(unidade.getNome()));
		verificaSemelhante(unidade);
		return persistence.salvar(unidade);
	}

	private void verificaSemelhante(Unidade unidade) {
		Unidade unidadeFiltro = new Unidade();
		unidadeFiltro.setNome(unidade.getNome());
		Unidade unidadeSemelhante = persistence.pesquisarUm(unidadeFiltro);

		// For a new unit, any unit with the same name is a duplicate. For an existing unit, only a
		// match not equal to itself is.
		if (!unidade.hasValidID()) {
			if (unidadeSemelhante != null) {
				throw new BusinessRuleException("error.not.unique", new Object[] { "Unidade" });
			}
		} else if ((unidadeSemelhante != null) && (!unidadeSemelhante.equals(unidade)))
			throw new BusinessRuleException("Já existe uma unidade com o nome indicado.");
	}

	public void excluir(Unidade unidade) throws PersistenceException {
		Item item = new Item();
		item.setUnidadeInventario(unidade);
		List itensInventario = this.itemPersistence.pesquisar(item);
		// The inventory unit is cleared before the second search, so that search finds items by
		// licitacao unit alone instead of requiring both fields to match.
		item.setUnidadeInventario(null);
		item.setUnidadeLicitacao(unidade);
		List itensLicitacao = this.itemPersistence.pesquisar(item);
		// If either list is non-empty the delete is blocked. The row is removed only when both
		// lists are empty.
		if ((itensInventario.size() > 0) || (itensLicitacao.size() > 0)) {
			throw new BusinessRuleException(
					"Não é possível excluir a unidade. Existem itens que a utilizam");
		}
		persistence.excluir(unidade);
	}

	public List<Unidade> pesquisar(Unidade unidade) {
		return persistence.pesquisar(unidade);
	}

	public Unidade pesquisarUmaUnidade(Unidade unidade) {
		return persistence.pesquisarUm(unidade);
	}

	@Override
	public Class entityClass() {
		return null;
	}

}
