/*
 * A request-scoped service for taxonomy items. It adds a helper that builds a path string from the
 * descriptions of an item's ancestors.
 */
package mppb.taxonomia.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.taxonomia.model.entities.Item;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ItemTaxonomiaService extends AbstractEntityService<Item> {

	@Override
	public Class entityClass() {
		return Item.class;
	}

	public String constroiNomeAssuntoPai(Item assunto) {

		String nomePai = "";

		// Walks up while the parent exists and has a valid ID, putting each description in front.
		// For an item C with parent B whose parent is A, the steps give "B / " and then "A / B /
		// ". The item's own description is left out, the result keeps a trailing separator, and it
		// is empty when there is no valid parent.
		while (assunto.getItemPai() != null && assunto.getItemPai().hasValidID()) {
			nomePai = assunto.getItemPai().descricao() + " / " + nomePai;
			assunto = assunto.getItemPai();
		}

		return nomePai;
	}

}
