/*
 * Spring singleton facade that gives callers one entry point for Pesquisa, SolicitacaoPesquisa,
 * Orcamento, ItemOrcamento and PesquisaOrcamento records. Most methods pass straight through to
 * PesquisaService, SolicitacaoPesquisaService or OrcamentoService. Methods that save, delete, open
 * or close records carry the framework's @Transaction, and so does existeEmpate. The lookups have
 * no @Transaction. salvarPesquisasOrcamento runs its own transaction instead: on the shared
 * persistence service it saves a batch of PesquisaOrcamento links, then sets empatado to false on
 * the Orcamento of the first link, and either commits or rolls back.
 */
package mppb.pesquisamercado.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.pesquisamercado.model.entities.ItemOrcamento;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.entities.Pesquisa;
import mppb.pesquisamercado.model.entities.PesquisaOrcamento;
import mppb.pesquisamercado.model.entities.SolicitacaoPesquisa;
import mppb.pesquisamercado.model.service.OrcamentoService;
import mppb.pesquisamercado.model.service.PesquisaService;
import mppb.pesquisamercado.model.service.SolicitacaoPesquisaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class PesquisaMercadoFacade extends AbstractFacade {

	/**
	 * Used only to begin, commit and roll back the transaction in salvarPesquisasOrcamento.
	 */
	@Autowired
	private PersistenceService<AbstractEntity> persistence;
	
	
	@Autowired
	private PesquisaService pesquisaService;
	
	/**
	 * Saves single PesquisaOrcamento links for the private salvarPesquisaOrcamento.
	 */
	@Autowired
	private PersistenceService<PesquisaOrcamento> pesquisaOrcamentoPersistence;
	
	@Autowired
	private OrcamentoService orcamentoService;
	
	@Autowired
	private SolicitacaoPesquisaService solicitacaoPesquisaService;

	@Transaction
	public void salvarPesquisa(Pesquisa pesquisa) {
		pesquisaService.salvar(pesquisa);
	}
	
	@Transaction
	public void salvarPesquisas(List<Pesquisa> pesquisas){
		pesquisaService.salvarPesquisas(pesquisas);
	}

	public List<Pesquisa> pesquisarPesquisa(Pesquisa pesquisa) {
		return pesquisaService.pesquisar(pesquisa);
	}

	@Transaction
	public void salvarSolicitacaoPesquisa(SolicitacaoPesquisa solicitacaoPesquisa) {
		solicitacaoPesquisaService.salvar(solicitacaoPesquisa);
	}

	@Transaction
	public void atualizarPesquisaOrcamento(Pesquisa pesquisa,Orcamento orcamento) {
		orcamentoService.atualizarPesquisaOrcamento(pesquisa,orcamento);
	}

	public Orcamento pesquisarUmOrcamento(Orcamento orcamento) {
		return orcamentoService.pesquisarUmOrcamento(orcamento);
	}

	public List<SolicitacaoPesquisa> pesquisarSolicitacaPesquisa(SolicitacaoPesquisa solicitacaoPesquisa) {
		return solicitacaoPesquisaService.pesquisar(solicitacaoPesquisa);
	}

	@Transaction
	public void excluirSolicitacaoPesquisa(SolicitacaoPesquisa solicitacaoPesquisa) {
		solicitacaoPesquisaService.excluir(solicitacaoPesquisa);
	}
	
	@Transaction
	public void excluirPesquisa(Pesquisa pesquisa) {
		pesquisaService.excluir(pesquisa);
	}

	public List<Orcamento> pesquisarOrcamento(Orcamento orcamento) {
		return orcamentoService.pesquisar(orcamento);
	}

	@Transaction
	public void excluirOrcamento(Orcamento orcamento) {
		orcamentoService.excluir(orcamento);
	}
	
	@Transaction
	public void salvarOrcamento(Orcamento orcamento) {
		orcamentoService.salvar(orcamento);
	}
	
	@Transaction
	public void salvarItensOrcamento(Orcamento orcamento) {
		orcamentoService.salvarItensOrcamento(orcamento);
	}
	
	@Transaction
	public void fecharOrcamento(Orcamento orcamento) {
		orcamentoService.fecharOrcamento(orcamento);	
	}
	
	public ItemOrcamento pesquisarUmItemOrcamento(ItemOrcamento itemOrcamento) {
		return orcamentoService.pesquisarUmItemOrcamento(itemOrcamento);
	}
	
	public SolicitacaoPesquisa pesquisarUmaSolicitacaoPesquisa(SolicitacaoPesquisa solicitacaoPesquisa) {
		return solicitacaoPesquisaService.pesquisarUm(solicitacaoPesquisa);
	}
	
	public List<ItemOrcamento> pesquisarItemOrcamento(ItemOrcamento itemOrcamento) {
		return orcamentoService.pesquisarItemOrcamento(itemOrcamento);
	}
	
	public Pesquisa pesquisarUmaPesquisa(Pesquisa pesquisa) {
		return pesquisaService.pesquisarUm(pesquisa);
	}
	
	public List<PesquisaOrcamento> pesquisarPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento) {
		return orcamentoService.pesquisaPesquisaOrcamento(pesquisaOrcamento);
	}
	
	@Transaction
	public void excluirPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento){
		orcamentoService.excluirPesquisaOrcamento(pesquisaOrcamento);
	}
	
	public PesquisaOrcamento pesquisarUmaPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento) {
		return orcamentoService.pesquisaUmaPesquisaOrcamento(pesquisaOrcamento);
	}
	
	@Transaction
	public void abrirOrcamento(Orcamento orcamento) {
		orcamentoService.abrirOrcamento(orcamento);	
	}
	
	@Transaction
	public Boolean existeEmpate(Long idOrcamento) {
		return orcamentoService.existeEmpate(idOrcamento);	
	}
	
	public List<Map<String, Object>> itensPesquisaEmpatados(Long idOrcamento) {
		return orcamentoService.itensPesquisaEmpatados(idOrcamento);	
	}
	
	/**
	 * Its only caller is salvarPesquisasOrcamento, so each save runs inside the transaction that
	 * method has already begun.
	 */
	@Transaction
	private void salvarPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento){
		pesquisaOrcamentoPersistence.salvar(pesquisaOrcamento);
	}
	
	
	/**
	 * Precondition: the list is not empty, and its first element has an itemOrcamento whose
	 * orcamento has an id. If not, get(0) or the chained getters throw, and the catch rolls back
	 * and wraps the error.
	 */
	public void salvarPesquisasOrcamento(List<PesquisaOrcamento> pesquisasOrcamento) {
		try {
			logAbrir();
			// The transaction begins before any link is saved, so every link saved in the loop and
			// the Orcamento update are committed together or not at all.
			persistence.beginTransaction();
			for (PesquisaOrcamento pesquisaOrcamento : pesquisasOrcamento) {
				salvarPesquisaOrcamento(pesquisaOrcamento);
			}
			// Only the first element's Orcamento is reloaded and updated; Orcamentos reached
			// through later elements are not touched here.
			Orcamento orcamento = orcamentoService.pesquisarUm(new Orcamento(pesquisasOrcamento.get(0).getItemOrcamento().getOrcamento().getId()));
			// empatado becomes false whatever its value was. atualizarOrcamento writes that change
			// in the same transaction as the links.
			orcamento.setEmpatado(false);
			orcamentoService.atualizarOrcamento(orcamento);
			// Commit happens only after the Orcamento update succeeds, so a failed update leaves
			// no saved links behind.
			persistence.commit();
			logCommit();
		} catch (Exception e) {
			// Any exception, including one thrown from the lookup or the update, is logged, rolls
			// back every link saved in this call, and reaches the caller wrapped in
			// SystemException.
			logRollback();
			persistence.rollback();
			throw new SystemException(e);
		}
	}
}
