/*
 * Spring singleton facade in front of the services for acquisition types, conservation states,
 * movable assets, movements and invoices. Each save or delete method carries @Transaction, calls
 * the inherited verificaPermissao with a write permission key, and only then hands off to the
 * matching service. Search methods check no permission and carry no @Transaction. Business rules
 * such as duplicate and in-use checks live in the services, and nothing here catches the
 * BusinessRuleException they throw, so it reaches the caller unchanged.
 */
package mppb.bensmoveis.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.List;

import mppb.bensmoveis.model.entities.BemMovel;
import mppb.bensmoveis.model.entities.EstadoConservacao;
import mppb.bensmoveis.model.entities.Movimentacao;
import mppb.bensmoveis.model.entities.TipoAquisicao;
import mppb.bensmoveis.model.service.BemMovelService;
import mppb.bensmoveis.model.service.EstadoConservacaoService;
import mppb.bensmoveis.model.service.MovimentacaoBensMoveisService;
import mppb.bensmoveis.model.service.TipoAquisicaoService;
import mppb.licitacao.model.entities.NotaFiscal;
import mppb.licitacao.model.service.NotaFiscalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class BensMoveisFacade extends AbstractFacade {

	// *** Atributos ***
	private static final long serialVersionUID = 1L;

	@Autowired
	private TipoAquisicaoService tipoAquisicaoService;

	@Autowired
	private EstadoConservacaoService estadoConservacaoService;

	@Autowired
	private BemMovelService bemMovelService;
	
	@Autowired
	private MovimentacaoBensMoveisService movimentacaoService;
	
	@Autowired
	private NotaFiscalService notaFiscalService;
	
	/**
	 * Generic persistence service, used here only to begin a transaction in
	 * excluirEstadoConservacao.
	 */
	@Autowired
	private PersistenceService<AbstractEntity> persistence; 

	// *** Metodos ***
	@Transaction
	public void excluirTipoAquisicao(TipoAquisicao tipoaquisicao) {
		// The permission check runs before the service call, so any failure it raises stops the
		// delete. The same key guards both saving and deleting acquisition types.
		super.verificaPermissao("bensmoveis.tipoaquisicao.escrita");
		tipoAquisicaoService.excluir(tipoaquisicao);
	}

	@Transaction
	public void salvarTipoAquisicao(TipoAquisicao tipoaquisicao) {
		super.verificaPermissao("bensmoveis.tipoaquisicao.escrita");
		tipoAquisicaoService.salvar(tipoaquisicao);
	}

	/**
	 * Read-only lookup with no permission check. TipoAquisicaoService.pesquisar turns paging off
	 * on the filter object given here.
	 */
	public List<TipoAquisicao> pesquisarTipoAquisicao(TipoAquisicao tipoaquisicao) {

		List<TipoAquisicao> tipoAquisicoes = new ArrayList<TipoAquisicao>();

		tipoAquisicoes = tipoAquisicaoService.pesquisar(tipoaquisicao);

		return tipoAquisicoes;
	}

	@Transaction
	public void excluirEstadoConservacao(EstadoConservacao estadoConservacao) {
		super.verificaPermissao("bensmoveis.estadoconservacao.escrita");
		// Begins a transaction on the shared persistence service before the delete.
		// EstadoConservacaoService.excluir then refuses the delete if any movable asset still uses
		// this state.
		persistence.beginTransaction();
		estadoConservacaoService.excluir(estadoConservacao);
	}

	@Transaction
	public void salvarEstadoConservacao(EstadoConservacao estadoConservacao) {
		super.verificaPermissao("bensmoveis.estadoconservacao.escrita");
		estadoConservacaoService.salvar(estadoConservacao);
	}

	public List<EstadoConservacao> pesquisarEstadoConservacao(EstadoConservacao estadoConservacao) {
		List<EstadoConservacao> estadosConservacao = new ArrayList<EstadoConservacao>();

		estadosConservacao = estadoConservacaoService.pesquisar(estadoConservacao);

		return estadosConservacao;
	}
	/**
	 * Returns whatever BemMovelService.pesquisarUmBemMovel finds for the example object, with no
	 * permission check.
	 */
	public BemMovel pesquisarUmBemMovel(BemMovel bemMovel) {

		BemMovel novoBemMovel = null;

		novoBemMovel = bemMovelService.pesquisarUmBemMovel(bemMovel);

		return novoBemMovel;
	}
	public List<BemMovel> pesquisarBemMovel(BemMovel bemMovel) {

		List<BemMovel> bensMoveis = new ArrayList<BemMovel>();

		bensMoveis = bemMovelService.pesquisar(bemMovel);

		return bensMoveis;
	}
	@Transaction
	public void excluirBemMovel(BemMovel bemMovel) {
		super.verificaPermissao("bensmoveis.bensmoveis.escrita");

		bemMovelService.excluir(bemMovel);
	}

	@Transaction
	public void salvarBemMovel(BemMovel bemMovel) {
		// A new asset (id null or 0) is rejected by BemMovelService.salvar when its tombamento
		// already exists.
		super.verificaPermissao("bensmoveis.bensmoveis.escrita");

		bemMovelService.salvar(bemMovel);
	}
	public Movimentacao pesquisarUmaMovimentacao(Movimentacao movimentacao){
		Movimentacao novaMovimentacao = null;
	
		novaMovimentacao	= movimentacaoService.pesquisarUmaMovimentacao(movimentacao);
		
		return novaMovimentacao;
	}
	
	/**
	 * The argument may be a MovimentacaoFilter, which lets a date range reach the movement query.
	 */
	public List<Movimentacao> pesquisarMovimentacao(Movimentacao movimentacao){
		
		List<Movimentacao> movimentacoes = new ArrayList<Movimentacao>();
		
		movimentacoes = movimentacaoService.pesquisar(movimentacao);
		return movimentacoes;
	}
	
	@Transaction
	public void excluirMovimentacao(Movimentacao movimentacao) {
		super.verificaPermissao("bensmoveis.movimentacao.escrita");

		movimentacaoService.excluir(movimentacao);
	}
	
	@Transaction
	public void salvarMovimentacao(Movimentacao movimentacao) {
		// For new movements, MovimentacaoBensMoveisService.salvar adds a duplicate check on date,
		// origin sector and destination sector.
		super.verificaPermissao("bensmoveis.movimentacao.escrita");

		movimentacaoService.salvar(movimentacao);
	}
	
	public NotaFiscal pesquisarUmaNotaFiscal(NotaFiscal notaFiscal){
		NotaFiscal novaNotaFiscal = null;
	
		novaNotaFiscal	= notaFiscalService.pesquisarUmaNotaFiscal(notaFiscal);
		
		return novaNotaFiscal;
	}
	
	public List<NotaFiscal> pesquisarNotaFiscal(NotaFiscal notaFiscal){
		
		List<NotaFiscal> notasFiscais = new ArrayList<NotaFiscal>();
		
		notasFiscais = notaFiscalService.pesquisar(notaFiscal);
		return notasFiscais;
	}
	
	@Transaction
	public void excluirNotaFiscal(NotaFiscal notaFiscal) {

		// Invoice writes are guarded by a separate notafiscal key, not a bensmoveis one.
		super.verificaPermissao("notafiscal.notafiscal.escrita");

		notaFiscalService.excluir(notaFiscal);
	}
	
	@Transaction
	public void salvarNotaFiscal(NotaFiscal notaFiscal) {

		super.verificaPermissao("notafiscal.notafiscal.escrita");
		notaFiscalService.salvar(notaFiscal);
	}
	
}
