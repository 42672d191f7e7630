/*
 * Exposes search, save and delete of regional councils, passing each call to
 * ConselhoRegionalService. Saving and deleting first call the inherited verificaPermissao with a
 * write key and run under the framework's @Transaction, while searching does neither.
 */
package mppb.registrofornecedor.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.registrofornecedor.model.entities.ConselhoRegional;
import mppb.registrofornecedor.model.service.ConselhoRegionalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Fachada dos serviços do registro de fornecedores.
 */
@Service
@Scope("singleton")
public class RegistroFornecedorFacade extends AbstractFacade {

	private static final long serialVersionUID = 1L;

	/**
	 * Spring keeps one shared instance of this facade, so its fields should hold only injected
	 * services and no per-call state.
	 */
	@Autowired
	private ConselhoRegionalService conselhoRegionalService;

	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Passes the given instance straight through as the search filter; what counts as a match is
	 * decided by the service.
	 */
	public List<ConselhoRegional> pesquisarConselhoRegional(
			ConselhoRegional conselhoRegional) {
		return conselhoRegionalService.pesquisar(conselhoRegional);
	}

	@Transaction
	public void salvarConselhoRegional(ConselhoRegional conselhoRegional) {
		// The permission check runs before the service call, and the same key guards both save and
		// delete.
		super.verificaPermissao("registrofornecedor.conselhoregional.escrita");
		conselhoRegionalService.salvar(conselhoRegional);
	}

	@Transaction
	public void excluirConselhoRegional(ConselhoRegional conselhoRegional) {
		super.verificaPermissao("registrofornecedor.conselhoregional.escrita");
		conselhoRegionalService.excluir(conselhoRegional);
	}

}
