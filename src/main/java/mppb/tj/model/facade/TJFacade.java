/*
 * A request-scoped facade for the court entities comarca, vara and termo. Each method passes its
 * filter entity to the matching service, returning either a list or a single record. Unlike
 * TaxonomiaFacade, it does not extend AbstractFacade and marks no method with @Transaction.
 */
package mppb.tj.model.facade;

import java.util.List;

import mppb.tj.model.entities.Comarca;
import mppb.tj.model.entities.Termo;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.service.ComarcaService;
import mppb.tj.model.service.TermoService;
import mppb.tj.model.service.VaraService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class TJFacade {

	@Autowired
	private ComarcaService comarcaService;

	@Autowired
	private VaraService varaService;

	@Autowired
	private TermoService termoService;

	/**
	 * List searches and single-record searches both take a filter entity of the same type.
	 */
	public List<Comarca> pesquisarComarca(Comarca comarca) {
		return comarcaService.pesquisar(comarca);
	}

	public Comarca pesquisarUmaComarca(Comarca comarca) {
		return comarcaService.pesquisarUm(comarca);
	}

	public List<Vara> pesquisarVara(Vara vara) {
		return varaService.pesquisar(vara);
	}

	public Vara pesquisarUmaVara(Vara vara) {
		return varaService.pesquisarUm(vara);
	}

	public List<Termo> pesquisarTermo(Termo termo) {
		return termoService.pesquisar(termo);
	}

	/**
	 * Single-record counterpart of pesquisarTermo.
	 */
	public Termo pesquisarUmaTermo(Termo termo) {
		return termoService.pesquisarUm(termo);
	}

}
