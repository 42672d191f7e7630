/*
 * Gives callers one singleton Spring bean for saving, searching and deleting plots of land and
 * buildings, and for searching the lookup tables those entities reference. Saves and deletes go
 * through TerrenoService and EdificacaoService under @Transaction. Each lookup table is searched
 * through its own PersistenceService, injected by generic type. Each method hands its argument
 * straight to one injected service and returns that service's result.
 */
package mppb.bensimoveis.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensimoveis.model.entities.CondicaoPosse;
import mppb.bensimoveis.model.entities.Edificacao;
import mppb.bensimoveis.model.entities.Especificacao;
import mppb.bensimoveis.model.entities.EstadoConservacao;
import mppb.bensimoveis.model.entities.FinalidadeFuncional;
import mppb.bensimoveis.model.entities.Ocupacao;
import mppb.bensimoveis.model.entities.Terreno;
import mppb.bensimoveis.model.entities.ViaAcesso;
import mppb.bensimoveis.model.service.EdificacaoService;
import mppb.bensimoveis.model.service.TerrenoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class BensImoveisFacade extends AbstractFacade{
	
	private static final long serialVersionUID = 6741367506011961339L;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;
	@Autowired
	private TerrenoService terrenoService;
	@Autowired
	private EdificacaoService edificacaoService;
	/**
	 * Injection matches on the generic type argument, so a PersistenceService bean must resolve
	 * for each of these entity types.
	 */
	@Autowired
	private PersistenceService<CondicaoPosse> condicaoPosseService;
	@Autowired
	private PersistenceService<ViaAcesso> viaAcessoService;
	@Autowired
	private PersistenceService<Especificacao> especificacaoService;
	@Autowired
	private PersistenceService<FinalidadeFuncional> finalidadeFuncionalService;
	@Autowired
	private PersistenceService<EstadoConservacao> estadoConservacaoService;
	@Autowired
	private PersistenceService<Ocupacao> ocupacaoService;

	@Transaction
	public void salvarTerreno(Terreno terreno) {
		terrenoService.salvar(terreno);
	}
	
	@Transaction
	public void salvarEdificacao(Edificacao edificacao) {
		edificacaoService.salvar(edificacao);
	}
	
	/**
	 * The argument acts as a search filter for the service's pesquisar.
	 */
	public List<Terreno> pesquisarTerreno(Terreno terreno) {
		return terrenoService.pesquisar(terreno);
	}
	
	public List<Edificacao> pesquisarEdificacao(Edificacao edificacao) {
		return edificacaoService.pesquisar(edificacao);
	}
	
	/**
	 * Each lookup search takes a filter object of the same type and returns the matching rows.
	 */
	public List<CondicaoPosse> pesquisarCondicaoPosse(CondicaoPosse objeto){
		return condicaoPosseService.pesquisar(objeto);
	}
	
	public List<Especificacao> pesquisarEspecificacao(Especificacao objeto){
		return especificacaoService.pesquisar(objeto);
	}
	
	public List<Ocupacao> pesquisarOcupacao(Ocupacao objeto){
		return ocupacaoService.pesquisar(objeto);
	}
	
	public List<ViaAcesso> pesquisarViaAcesso(ViaAcesso objeto){
		return viaAcessoService.pesquisar(objeto);
	}

	public List<FinalidadeFuncional> pesquisarFinalidadeFuncional(FinalidadeFuncional objeto){
		return finalidadeFuncionalService.pesquisar(objeto);
	}
	
	public List<EstadoConservacao> pesquisarEstadoConservacao(EstadoConservacao objeto){
		return estadoConservacaoService.pesquisar(objeto);
	}
	
	/**
	 * Gives the same result as pesquisarEdificacao, since both call edificacaoService.pesquisar
	 * with the argument unchanged.
	 */
	public List<Edificacao> pesquisarEdicicacao(Edificacao edificacao) {
		return edificacaoService.pesquisar(edificacao);
	}
	
	@Transaction
	public void excluirTerreno(Terreno terreno) {
		terrenoService.excluir(terreno);
	}
	
	@Transaction
	public void excluirEdificacao(Edificacao edificacao) {
		edificacaoService.excluir(edificacao);
	}
	
}
