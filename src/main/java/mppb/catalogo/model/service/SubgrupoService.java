/*
 * Saves, searches and deletes Subgrupo records, adding two rules to generic persistence. Names
 * must be unique within the parent grupo, and a subgrupo that still has items cannot be deleted.
 * This class and ItemService reference each other: items reload their subgrupo through this class,
 * and excluir here asks ItemService for items before removing a row. Names are stripped before the
 * duplicate lookup, so the filter and the stored value match.
 */
package mppb.catalogo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Subgrupo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class SubgrupoService extends AbstractEntityService {

	@Autowired
	private ItemService itemService;
	@Autowired
	private PersistenceService<Subgrupo> persistence;

	/**
	 * The subgrupo must carry a grupo with an id, since the duplicate check reads it. On a clash,
	 * BusinessRuleException is thrown before anything is saved.
	 */
	public Long salvar(Subgrupo subgrupo) throws PersistenceException {
		subgrupo.setNome(StringUtils.strip(subgrupo.getNome()));
		verificaSemelhante(subgrupo);
		return persistence.salvar(subgrupo);
	}

	private void verificaSemelhante(Subgrupo subgrupo) {
		Subgrupo subgrupoFiltro = new Subgrupo();
		subgrupoFiltro.setNome(subgrupo.getNome());
		subgrupoFiltro.setGrupo(new Grupo(subgrupo.getGrupo().getId()));
		Subgrupo subgrupoSemelhante = persistence.pesquisarUm(subgrupoFiltro);

		// For a new subgrupo, any same-named subgrupo in the grupo is a duplicate. For an existing
		// subgrupo, only a match not equal to itself is a duplicate.
		if (!subgrupo.hasValidID()) {
			if (subgrupoSemelhante != null) {
				throw new BusinessRuleException("error.not.unique", new Object[] { "Subgrupo" });
			}
		} else if ((subgrupoSemelhante != null) && (!subgrupoSemelhante.equals(subgrupo)))
			throw new BusinessRuleException("Já existe um subgrupo com o nome indicado.");
	}

	public Subgrupo pesquisarUmSubgrupo(Subgrupo subgrupo) throws PersistenceException {
		return (Subgrupo) persistence.pesquisarUm(subgrupo);
	}

	public List<Subgrupo> pesquisar(Subgrupo subgrupo) throws PersistenceException {
		return persistence.pesquisar(subgrupo);
	}

	/**
	 * Deletion is refused while any item points to this subgrupo. The filter carries only the
	 * subgrupo id, passed through ItemService.pesquisar.
	 */
	public void excluir(Subgrupo subgrupo) throws PersistenceException {
		Item item = new Item();
		item.setSubgrupo(new Subgrupo(subgrupo.getId()));
		List<Item> itens = this.itemService.pesquisar(item);
		if (itens.size() > 0) {
			throw new BusinessRuleException(
					"Não é possível excluir o subgrupo. Existem itens deste subgrupo");
		}
		persistence.excluir(subgrupo);
	}


	public Class entityClass() {
		return null;
	}

}
