/*
 * A request-scoped entry point that lets callers search and save taxonomy records through five
 * services. Every method hands its argument straight to one service and returns that service's
 * result. Search methods come in pairs: one returns a list for a filter entity, the other returns
 * a single record. Only the three save methods carry @Transaction, so the searches run without
 * this facade's transaction annotation.
 */
package mppb.taxonomia.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;

import java.util.List;

import mppb.protocolo.model.entities.GrupoMovimento;
import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Item;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.AssuntoService;
import mppb.taxonomia.model.service.ClasseService;
import mppb.taxonomia.model.service.GrupoMovimentoService;
import mppb.taxonomia.model.service.ItemTaxonomiaService;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope gives each HTTP request its own facade, with its own request-scoped services
 * injected.
 */
@Service
@Scope("request")
public class TaxonomiaFacade extends AbstractFacade {

	private static final long serialVersionUID = 1L;

	@Autowired
	private ItemTaxonomiaService itemTaxonomiaService;

	@Autowired
	private ClasseService classeService;

	@Autowired
	private MovimentoTaxonomiaService movimentoService;
	
	@Autowired
	private GrupoMovimentoService grupoMovimentoService;
	
	@Autowired
	private AssuntoService assuntoService;

	/**
	 * The argument is a filter entity: the item service decides which of its fields restrict the
	 * search.
	 */
	public List<Item> pesquisarItemTaxonomia(final Item itemTaxonomia) {
		return itemTaxonomiaService.pesquisar(itemTaxonomia);
	}

	public List<Classe> pesquisarClasse(final Classe item) {
		return classeService.pesquisar(item);
	}

	public List<Assunto> pesquisarAssunto(final Assunto item) {
		return assuntoService.pesquisar(item);
	}

	public List<Movimento> pesquisarMovimento(final Movimento movimento) {
		return movimentoService.pesquisar(movimento);
	}

	/**
	 * Single-record counterpart of pesquisarMovimento, using the same kind of filter entity.
	 */
	public Movimento pesquisarUmMovimento(final Movimento movimento) {
		return movimentoService.pesquisarUm(movimento);
	}

	public List<GrupoMovimento> pesquisarGrupoMovimento(final GrupoMovimento grupoMovimento) {
		return grupoMovimentoService.pesquisar(grupoMovimento);
	}
	
	public GrupoMovimento pesquisarUmGrupoMovimento(final GrupoMovimento grupoMovimento) {
		return grupoMovimentoService.pesquisarUm(grupoMovimento);
	}

	public Classe pesquisarUmaClasse(final Classe classe) {
		return classeService.pesquisarUm(classe);
	}

	public Item pesquisarUmItemTaxonomia(final Item item) {
		return itemTaxonomiaService.pesquisarUm(item);
	}

	public Assunto pesquisarUmAssunto(Assunto newFilter) {
		return assuntoService.pesquisarUm(newFilter);
	}
	
	/**
	 * Unlike pesquisarAssunto, this runs a named query that receives only the filter's nome field.
	 */
	public List<Assunto> pesquisarAssuntoPorNomeCodigo(final Assunto assuntoFiltro) {
		return assuntoService.pesquisarAssuntoPorNomeCodigo(assuntoFiltro);
	}

	/**
	 * Only the save methods are transactional; the lookups in this facade do not open a
	 * transaction through this annotation.
	 */
	@Transaction
	public void salvarClasse(Classe classe) {
		classeService.salvar(classe);
	}
	
	@Transaction
	public void salvarAssunto(Assunto assunto) {
		assuntoService.salvar(assunto);
	}

	@Transaction
	public void salvarMovimento(Movimento movimento) {
		movimentoService.salvar(movimento);
		
	}
	
	/**
	 * The code is placed in the codMovimento field of a new filter, and the single-record lookup
	 * runs on that filter.
	 */
	public Movimento pesquisarPeloCodigoTaxonomia(final Long codigo) {
		return movimentoService.pesquisarPeloCodigoTaxonomia(codigo);
	}

	/**
	 * Returns the subjects that have no itemPai, ordered by nome.
	 */
	public List<Assunto> pesquisarAssuntosRaiz() {
		return assuntoService.pesquisarAssuntosRaiz();
	}
	
}
