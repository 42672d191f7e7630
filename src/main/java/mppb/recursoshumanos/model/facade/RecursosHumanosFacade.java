/*
 * Gathers the human-resources lookups and edits behind one request-scoped bean, so callers reach
 * seven services through a single object. Each method forwards its filter or entity to one service
 * and returns that service's result unchanged, adding no logic of its own. Write methods (save and
 * delete) carry @Transaction, while searches do not. Business rules such as name uniqueness and
 * substitute checks live in the services, so they run whichever caller saves through here.
 */
package mppb.recursoshumanos.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;

import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.service.ClassificacaoService;
import mppb.publico.model.service.GrupoOrgaoService;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Classificacao;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.entities.VaraOrgaoExecucao;
import mppb.recursoshumanos.model.service.CargoService;
import mppb.recursoshumanos.model.service.FuncaoService;
import mppb.recursoshumanos.model.service.OrgaoExecucaoService;
import mppb.recursoshumanos.model.service.TipoCargoService;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.service.VaraService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope gives each HTTP request its own facade instance, while the Cargo, Funcao,
 * OrgaoExecucao and TipoCargo services it holds are singletons shared across requests.
 */
@Service
@Scope("request")
public class RecursosHumanosFacade extends AbstractFacade {

    private static final long serialVersionUID = 1L;

    @Autowired
    private CargoService cargoService;

    @Autowired
    private FuncaoService funcaoService;

    @Autowired
    private OrgaoExecucaoService orgaoExecucaoService;

    @Autowired
    private GrupoOrgaoService grupoOrgaoService;

    @Autowired
    private ClassificacaoService classificacaoService;

    @Autowired
    private TipoCargoService tipoCargoService;

    @Autowired
    private VaraService varaService;

    public List<Cargo> pesquisarCargo(Cargo filtro) {
	return cargoService.pesquisar(filtro);
    }

    /**
     * Returns a single match rather than a list; how several matches are resolved is left to
     * CargoService.
     */
    public Cargo pesquisarUmCargo(Cargo filtro) {
	return cargoService.pesquisarUm(filtro);
    }

    @Transaction
    public void salvarCargo(Cargo cargo) {
	// CargoService.salvar returns the saved id, but this method discards it, unlike salvarFuncao
	// and salvarOrgaoExecucao.
	cargoService.salvar(cargo);
    }

    @Transaction
    public void excluirCargo(Cargo cargo) {
	cargoService.excluir(cargo);
    }

    public List<Funcao> pesquisarFuncao(Funcao filtro) {
	return funcaoService.pesquisar(filtro);
    }

    @Transaction
    public Long salvarFuncao(Funcao funcao) {
	return funcaoService.salvar(funcao);
    }

    @Transaction
    public void excluirFuncao(Funcao funcao) {
	// FuncaoService refuses the delete when a non-deleted Designacao still points at this
	// function.
	funcaoService.excluir(funcao);
    }

    public List<OrgaoExecucao> pesquisarOrgaoExecucao(OrgaoExecucao filtro) {
	return orgaoExecucaoService.pesquisar(filtro);
    }
    
    public List<Vara> pesquisarVara(Vara filtro) {
    return varaService.pesquisar(filtro);
    }

    public OrgaoExecucao pesquisarUmOrgaoExecucao(OrgaoExecucao filtro) {
	return orgaoExecucaoService.pesquisarUm(filtro);
    }

    @Transaction
    public void excluirOrgaoExecucao(OrgaoExecucao orgaoExecucao) {
	orgaoExecucaoService.excluir(orgaoExecucao);
    }

    @Transaction
    public Long salvarOrgaoExecucao(OrgaoExecucao orgaoExecucao) {
	// Runs the duplicate-substitute check and then the Funcao name handling and save, all inside
	// OrgaoExecucaoService.
	return orgaoExecucaoService.salvar(orgaoExecucao);
    }

    public List<GrupoOrgao> pesquisarGrupoOrgao(GrupoOrgao filtro) {
	return grupoOrgaoService.pesquisar(filtro);
    }

    public List<TipoCargo> pesquisarTipoCargo(TipoCargo filtro) {
	return tipoCargoService.pesquisar(filtro);
    }

    public TipoCargo pesquisarUmTipoCargo(TipoCargo filtro) {
	return tipoCargoService.pesquisarUm(filtro);
    }

    public List<Classificacao> pesquisarClassificacao(Classificacao filtro) {
	return classificacaoService.pesquisar(filtro);
    }

    /**
     * Unlike pesquisarOrgaoExecucao, takes no filter and returns non-deleted bodies ordered by
     * promotoria and then by name within each classification.
     */
    public List<OrgaoExecucao> pesquisarOrgaoExecucaoEmVigor() {
	return orgaoExecucaoService.pesquisarOrgaoExecucaoEmVigor();
    }

    public List<Designacao> recuperaSubstitutos() {
	// Designations with type letter S from the active mapping view; recuperaTitulares below asks
	// for letter T.
	return orgaoExecucaoService.recuperaSubstitutos();
    }
    
    public List<Designacao> recuperaTitulares() {
    return orgaoExecucaoService.recuperaTitulares();
    }

    @Transaction
    public Long salvarClassificacao(Classificacao classificacao) {
	return classificacaoService.salvar(classificacao);
    }

    @Transaction
    public void excluirClassificacao(Classificacao classificacao) {
	classificacaoService.excluir(classificacao);
    }

    public Funcao pesquisarUmaFuncao(Funcao funcao) {
	return funcaoService.pesquisarUm(funcao);
    }

	public List<VaraOrgaoExecucao> pesquisarVaraOrgaoExecucao(VaraOrgaoExecucao filtro) {
		// Vara-to-OrgaoExecucao links are read through VaraService, not OrgaoExecucaoService.
		return varaService.pesquisarVaraOrgaoExecucao(filtro);
	}
}
