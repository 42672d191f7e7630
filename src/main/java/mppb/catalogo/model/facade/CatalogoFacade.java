/*
 * Spring singleton service that fronts the catalog services for groups, subgroups, units, items,
 * natures and budgets, delegating each call to the matching injected service. Write operations run
 * under @Transaction and first call the inherited verificaPermissao with a per-entity write
 * permission, so the service is reached only after that check returns. Searches and the monthly
 * financial consumption reports pass straight through with no permission check or transaction
 * annotation.
 */
package mppb.catalogo.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.catalogo.model.entities.Unidade;
import mppb.catalogo.model.service.GrupoService;
import mppb.catalogo.model.service.ItemService;
import mppb.catalogo.model.service.NaturezaService;
import mppb.catalogo.model.service.SubgrupoService;
import mppb.catalogo.model.service.UnidadeService;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.service.OrcamentoService;
import mppb.publico.model.entities.Setor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * One shared instance serves every caller, so the class must keep no per-request state beyond its
 * injected services.
 */
@Service
@Scope(value = "singleton")
public class CatalogoFacade  extends AbstractFacade {

	@Autowired
	private NaturezaService naturezaService;
	
	@Autowired
	private GrupoService grupoService;
	
	@Autowired
	private SubgrupoService subgrupoService;
	
	@Autowired
	private UnidadeService unidadeService;

	@Autowired
	private ItemService itemService;

	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	@Autowired
	private OrcamentoService orcamentoService;

	/**
	 * The catalogo.grupo.escrita check runs before the delete, so whatever verificaPermissao does
	 * on a missing permission happens before grupoService is touched.
	 */
	@Transaction
	public void excluirGrupo(Grupo grupo) {
		super.verificaPermissao(new String[] {"catalogo.grupo.escrita"});
		grupoService.excluir(grupo);	
	}

	public List<Grupo> pesquisarGrupo(Grupo grupo) {
		return grupoService.pesquisar(grupo);
	}

	@Transaction
	public void salvarGrupo(Grupo grupo) {
		super.verificaPermissao(new String[] {"catalogo.grupo.escrita"});
		grupoService.salvar(grupo);
	}

	public List<Item> pesquisarItem(Item item) {
		return itemService.pesquisar(item);
	}
	
	public List<Item> pesquisarItemPorNomeCodigo(Item item){
		return itemService.pesquisarPorNomeCodigo(item);
	}
	
	/**
	 * Returns a single Item from the service rather than a list; how a missing match is reported
	 * is left to itemService.
	 */
	public Item pesquisarUmItem(Item item) {
		return itemService.pesquisarUm(item);
	}

	public Grupo pesquisarUmGrupo(Grupo grupo) {
		return grupoService.pesquisarUmGrupo(grupo);
	}
	
	public Subgrupo pesquisarUmSubgrupo(Subgrupo subgrupo) {
		return subgrupoService.pesquisarUmSubgrupo(subgrupo);
	}

	public List<Item> pesquisarItemConsumo(Item item) {
		return itemService.pesquisarConsumo(item);
	}

	public List<Item> pesquisarItemPermanente(Item item) {
		return itemService.pesquisarPermanente(item);
	}
	
	@Transaction
	public void excluirItem(Item item) {
		super.verificaPermissao(new String[] {"catalogo.item.escrita"});
		itemService.excluir(item);
	}
	
	
	/**
	 * Returns the Long produced by itemService.salvar, the only save in this facade that hands a
	 * value back to the caller.
	 */
	@Transaction
	public Long salvarItem(Item item) {
		super.verificaPermissao(new String[] {"catalogo.item.escrita"});
		return itemService.salvar(item);
	}
	public List<Natureza> pesquisarNatureza(Natureza natureza) {
		return naturezaService.pesquisar(natureza);
	}

	public List<Subgrupo> pesquisarSubgrupo(Subgrupo subgrupo) {
		return subgrupoService.pesquisar(subgrupo);
	}

	@Transaction
	public void excluirSubgrupo(Subgrupo subGrupo) {
		super.verificaPermissao(new String[] {"catalogo.subgrupo.escrita"});
		subgrupoService.excluir(subGrupo);
	}
	
	@Transaction
	public void salvarSubgrupo(Subgrupo subGrupo) {
		super.verificaPermissao(new String[] {"catalogo.subgrupo.escrita"});
		subgrupoService.salvar(subGrupo);
	}
	
	public List<Unidade> pesquisarUnidade(Unidade unidade) {
		return unidadeService.pesquisar(unidade);
	}
	
	public Unidade pesquisarUmaUnidade(Unidade unidade) {
		return unidadeService.pesquisarUmaUnidade(unidade);
	}

	@Transaction
	public void excluirUnidade(Unidade unidade) {
		super.verificaPermissao(new String[] {"catalogo.unidade.escrita"});
		unidadeService.excluir(unidade);
	}

	@Transaction
	public void salvarUnidade(Unidade unidade) {
		super.verificaPermissao(new String[] {"catalogo.unidade.escrita"});
		unidadeService.salvar(unidade);
	}

	/**
	 * Budget writes use the catalogo.orcamento.escrita permission and go to OrcamentoService from
	 * the pesquisamercado package, though they sit in this catalog facade.
	 */
	@Transaction
	public void excluirOrcamento(Orcamento orcamento) {
		super.verificaPermissao(new String[] {"catalogo.orcamento.escrita"});
		orcamentoService.excluir(orcamento);
	}

	@Transaction
	public void salvarOrcamento(Orcamento orcamento) {
		super.verificaPermissao(new String[] {"catalogo.orcamento.escrita"});
		orcamentoService.salvar(orcamento);
	}
	
	
	/**
	 * Each of the three consumption reports delegates to itemService with an id, an exercicio and
	 * a Setor, returning the service's list of maps unchanged.
	 */
	public List<Map<String, Object>> consumoFinanceiroMensalPorItem(Long idItem, Integer exercicio, Setor setor){
		return itemService.consumoFinanceiroMensalPorItem(idItem, exercicio, setor);
	}
	
	
	public List<Map<String, Object>> consumoFinanceiroMensalPorSubgrupo(Long idSubgrupo, Integer exercicio, Setor setor){
		return itemService.consumoFinanceiroMensalPorSubgrupo(idSubgrupo, exercicio, setor);
	}
	
	
	public List<Map<String, Object>> consumoFinanceiroMensalPorGrupo(Long idGrupo, Integer exercicio, Setor setor){
		return itemService.consumoFinanceiroMensalPorGrupo(idGrupo, exercicio, setor);
	}
	
	
}
