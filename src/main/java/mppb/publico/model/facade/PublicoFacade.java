/*
 * Spring-managed facade that forwards each public call to one of four injected services: setor,
 * pessoa, servidor or localização. Read methods pass their filter or key straight through and
 * return the service result unchanged. Each save or delete is annotated @Transaction and first
 * calls the inherited verificaPermissao with a permission key for its area, so the check runs
 * before the service. Promotoria list searches, saves and deletes reuse the Orgao service methods,
 * and excluirOrgao and excluirItemSetor reach the same delete.
 */
package mppb.publico.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Estado;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Mesorregiao;
import mppb.publico.model.entities.Microrregiao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pais;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.entities.Termo;
import mppb.publico.model.service.LocalizacaoService;
import mppb.publico.model.service.PessoaService;
import mppb.publico.model.service.ServidorService;
import mppb.publico.model.service.SetorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Singleton scope means the Spring container holds one shared instance, so every caller shares
 * these injected fields; the class keeps no other per-call state.
 */
@Service
@Scope("singleton")
public class PublicoFacade extends AbstractFacade {

	private static final long serialVersionUID = 5467894652154545478L;

	/**
	 * Field-injected by Spring, so these references are set only on container-created instances;
	 * every delegating method dereferences one of them.
	 */
	@Autowired
	private SetorService setorService;

	@Autowired
	private PessoaService pessoaService;

	@Autowired
	private ServidorService servidorService;

	@Autowired
	private LocalizacaoService localizacaoService;
	
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Returns whatever list the setor service produces for the filter, with no extra filtering
	 * here; pesquisarSetorGeral below calls a different service search.
	 */
	public List<Setor> pesquisarSetor(Setor filtro) {
		return this.setorService.pesquisar(filtro);
	}

	public List<Setor> pesquisarSetorGeral(Setor filtro) {
		return this.setorService.pesquisarSetorGeral(filtro);
	}

	public List<PessoaFisica> pesquisarPessoaFisica(PessoaFisica filtro) {
		return this.pessoaService.pesquisarPessoaFisica(filtro);
	}

	/**
	 * The service delete runs only after verificaPermissao returns normally; salvarPessoaFisica is
	 * guarded by the same publico.pessoa.fisica.escrita key.
	 */
	@Transaction
	public void excluirPessoaFisica(PessoaFisica filtro) {
		super.verificaPermissao("publico.pessoa.fisica.escrita");
		this.pessoaService.excluirPessoaFisica(filtro);
	}

	public Municipio pesquisarUmMunicipio(Municipio Filtro) {
		return this.localizacaoService.pesquisarUmMunicipio(Filtro);
	}

	public Estado pesquisarUmEstado(Estado Filtro) {
		return this.localizacaoService.pesquisarUmEstado(Filtro);
	}

	public Bairro pesquisarUmBairro(Bairro Filtro) {
		return this.localizacaoService.pesquisarUmBairro(Filtro);
	}

	public Pessoa pesquisarUmaPessoa(Pessoa Filtro) {
		return this.pessoaService.pesquisarUmaPessoa(Filtro);
	}

	public PessoaFisica pesquisarUmaPessoaFisica(PessoaFisica Filtro) {
		return this.pessoaService.pesquisarUmaPessoaFisica(Filtro);
	}

	public List<Bairro> pesquisarBairro(Bairro Filtro) {
		return this.localizacaoService.pesquisarBairro(Filtro);
	}

	public Pais pesquisarUmPais(Pais Filtro) {
		return this.localizacaoService.pesquisarUmPais(Filtro);
	}

	/**
	 * Uses the same permission key as excluirPessoaFisica and returns the service's Long
	 * unchanged.
	 */
	@Transaction
	public Long salvarPessoaFisica(PessoaFisica filtro) {
		super.verificaPermissao("publico.pessoa.fisica.escrita");
		return this.pessoaService.salvarPessoaFisica(filtro);
	}

	public List<PessoaJuridica> pesquisarPessoaJuridica(PessoaJuridica filtro) {
		return this.pessoaService.pesquisarPessoaJuridica(filtro);
	}

	/**
	 * Pessoa jurídica deletes and saves share their own key, publico.pessoa.juridica.escrita,
	 * separate from the one for pessoa física.
	 */
	@Transaction
	public void excluirPessoaJuridica(PessoaJuridica filtro) {
		super.verificaPermissao("publico.pessoa.juridica.escrita");
		this.pessoaService.excluirPessoaJuridica(filtro);
	}

	@Transaction
	public Long salvarPessoaJuridica(PessoaJuridica filtro) {
		super.verificaPermissao("publico.pessoa.juridica.escrita");
		return this.pessoaService.salvarPessoaJuridica(filtro);
	}

	public List<Servidor> pesquisarServidor(Servidor filtro) {
		return this.servidorService.pesquisarServidor(filtro);
	}

	/**
	 * Calls a separate service method from pesquisarUmServidor below; which records each returns
	 * is decided in the service.
	 */
	public Servidor pesquisarUmServidorAtivo(Servidor Filtro) {
		return this.servidorService.pesquisarUmServidorAtivo(Filtro);
	}

	@Transaction
	public void excluirServidor(Servidor filtro) {
		super.verificaPermissao("publico.pessoa.servidor.escrita");
		this.servidorService.excluirServidor(filtro);
	}

	/**
	 * Servidor saves and deletes are both guarded by publico.pessoa.servidor.escrita.
	 */
	@Transaction
	public Long salvarServidor(Servidor filtro) {
		super.verificaPermissao("publico.pessoa.servidor.escrita");
		return this.servidorService.salvarServidor(filtro);
	}

	/**
	 * Passes the name together with an almoxarifado id, unlike listSetoresByName, which takes the
	 * name alone.
	 */
	public List<Setor> listSetoresAlmoxarifadoByName(String name, Long idAlmoxarifado) {
		return this.setorService.listSetoresAlmoxarifadoByName(name, idAlmoxarifado);
	}

	public List<Municipio> pesquisarMunicipio(Municipio Filtro) {
		return this.localizacaoService.pesquisarMunicipio(Filtro);
	}

	public List<Orgao> pesquisarOrgao(Orgao filtro) {
		return this.pessoaService.pesquisarOrgao(filtro);
	}

	public List<GrupoOrgao> pesquisarGrupoOrgao(GrupoOrgao Filtro) {
		return this.pessoaService.pesquisarGrupoOrgao(Filtro);
	}

	public Orgao pesquisarUmOrgao(Orgao filtro) {
		return this.pessoaService.pesquisarUmOrgao(filtro);
	}

	public GrupoOrgao pesquisarUmGrupoOrgao(GrupoOrgao Filtro) {
		return this.pessoaService.pesquisarUmGrupoOrgao(Filtro);
	}

	@Transaction
	public void excluirOrgao(Orgao filtro) {
		super.verificaPermissao("publico.orgao.escrita");
		this.pessoaService.excluirOrgao(filtro);
	}

	/**
	 * Its steps match excluirOrgao exactly: it checks publico.orgao.escrita and then calls
	 * pessoaService.excluirOrgao with the given Orgao.
	 */
	@Transaction
	public void excluirItemSetor(Orgao filtro) {
		super.verificaPermissao("publico.orgao.escrita");
		this.pessoaService.excluirOrgao(filtro);
	}

	@Transaction
	public Long salvarOrgao(Orgao filtro) {
		super.verificaPermissao("publico.orgao.escrita");
		return this.pessoaService.salvarOrgao(filtro);
	}

	public List<Pais> pesquisarPais(Pais Filtro) {
		return this.localizacaoService.pesquisarPais(Filtro);
	}

	public List<Pessoa> listFornecedoresByName(String name) {
		return this.pessoaService.listFornecedoresByName(name);
	}

	public Servidor pesquisarUmServidor(Servidor Filtro) {
		return this.servidorService.pesquisarUmServidor(Filtro);
	}

	/**
	 * Setor deletes, salvarSetorComum and salvarAlmoxarifado all share the publico.setor.escrita
	 * key.
	 */
	@Transaction
	public void excluirSetor(Setor filtro) {
		super.verificaPermissao("publico.setor.escrita");
		this.setorService.excluir(filtro);
	}

	@Transaction
	public void salvarSetorComum(Setor filtro) {
		super.verificaPermissao("publico.setor.escrita");
		this.setorService.salvarSetorComum(filtro);
	}

	public List<Setor> pesquisarAlmoxarifado(Setor filtro) {
		return this.setorService.pesquisarAlmoxarifado(filtro);
	}

	/**
	 * Almoxarifados are passed as Setor, but they are saved through their own service method
	 * rather than salvarSetorComum.
	 */
	@Transaction
	public void salvarAlmoxarifado(Setor filtro) {
		super.verificaPermissao("publico.setor.escrita");
		this.setorService.salvarAlmoxarifado(filtro);
	}

	public List<Setor> listSetoresByName(String filtro) {
		return this.setorService.listSetoresByName(filtro);
	}

	public Setor pesquisarUmSetor(Setor filtro) {
		return this.setorService.pesquisarUmSetor(filtro);
	}

	/**
	 * Delegates to the service method listSetoresHQL, whose name differs from this one.
	 */
	public List<Setor> pesquisarSetorHQL(Setor filtro) {
		return this.setorService.listSetoresHQL(filtro);
	}



	/**
	 * Identifies the setor by name, while the per-group, per-subgroup and per-item variants below
	 * take an idSetor String; each variant returns the service's rows of column maps unchanged.
	 */
	public List<Map<String, Object>> consultaFinancasDoSetor(String nomeSetor,
			Integer exercicio, Long natureza) {
		return this.setorService.consultaFinancasDoSetor(nomeSetor, exercicio,
				natureza);

	}

	public List<Map<String, Object>> consultaFinancasDoSetorPorGrupo(
			String idSetor, Grupo grupo, Integer exercicio) {

		return this.setorService.consultaFinancasDoSetorPorGrupo(idSetor,
				grupo, exercicio);
	}

	public List<Map<String, Object>> consultaFinancasDoSetorPorSubgrupo(
			String idSetor, Subgrupo subgrupo, Integer exercicio) {

		return this.setorService.consultaFinancasDoSetorPorSubgrupo(idSetor,
				subgrupo, exercicio);

	}

	public List<Map<String, Object>> consultaFinancasDoSetorPorItem(
			String idSetor, Item item, Integer exercicio) {

		return this.setorService.consultaFinancasDoSetorPorItem(idSetor,
				item, exercicio);

	}

	public Setor pesquisarUmAlmoxarifado(Setor filtro) {
		return this.setorService.pesquisarUmAlmoxarifado(filtro);
	}

	public List<Estado> pesquisarEstado(Estado filtro) {
		return this.localizacaoService.pesquisarEstado(filtro);
	}

	/**
	 * Reuses the Orgao search. The raw List lets the List<Orgao> result be returned as
	 * List<Promotoria> without a cast, so nothing here checks the element types.
	 */
	public List<Promotoria> pesquisarPromotoria(Promotoria filtro) {
		List lista = this.pessoaService.pesquisarOrgao(filtro);
		return lista;
	}

	/**
	 * Unlike the list search above, a single promotoria lookup has its own service method.
	 */
	public Promotoria pesquisarUmaPromotoria(Promotoria filtro) {
		return this.pessoaService.pesquisarUmaPromotoria(filtro);
	}

	public List<Termo> pesquisarTermo(Termo filtro) {
		return this.pessoaService.pesquisarTermo(filtro);
	}

	/**
	 * Saves through the same service method as salvarOrgao, but the guard is
	 * publico.promotoria.escrita rather than publico.orgao.escrita.
	 */
	@Transaction
	public Long salvarPromotoria(Promotoria filtro) {
		super.verificaPermissao("publico.promotoria.escrita");
		return this.pessoaService.salvarOrgao(filtro);
	}

	/**
	 * Deletes through pessoaService.excluirOrgao, guarded by the promotoria key instead of the
	 * orgao key.
	 */
	@Transaction
	public void excluirPromotoria(Promotoria filtro) {
		super.verificaPermissao("publico.promotoria.escrita");
		this.pessoaService.excluirOrgao(filtro);
	}

	public List<Mesorregiao> pesquisarMesorregiao(Mesorregiao filtro) {
		return this.localizacaoService.pesquisarMesorregiao(filtro);
	}

	public List<Microrregiao> pesquisarMicrorregiao(Microrregiao filtro) {
		return this.localizacaoService.pesquisarMicrorregiao(filtro);
	}

	/**
	 * Microrregião and mesorregião writes each have their own permission key; each save returns
	 * the service's Long unchanged.
	 */
	@Transaction
	public Long salvarMicrorregiao(Microrregiao filtro) {
		super.verificaPermissao("publico.microrregiao.escrita");
		return this.localizacaoService.salvarMicrorregiao(filtro);
	}

	@Transaction
	public Long salvarMesorregiao(Mesorregiao filtro) {
		super.verificaPermissao("publico.mesorregiao.escrita");
		return this.localizacaoService.salvarMesorregiao(filtro);
	}

	@Transaction
	public void excluirMesorregiao(Mesorregiao filtro) {
		super.verificaPermissao("publico.mesorregiao.escrita");
		this.localizacaoService.excluirMesorregiao(filtro);
	}

	@Transaction
	public void excluirMicrorregiao(Microrregiao filtro) {
		super.verificaPermissao("publico.microrregiao.escrita");
		this.localizacaoService.excluirMicrorregiao(filtro);
	}

	/**
	 * Returns the service's byte array for the given matricula unchanged;
	 * consultarFichaFuncionalAntiga below follows the same pass-through pattern.
	 */
	public byte[] consultarFotoServidor(String matricula) {
		return this.servidorService.consultarFoto(matricula);
	}

	public byte[] consultarFichaFuncionalAntiga(String matricula) {
		return this.servidorService.consultarFichaFuncionalAntiga(matricula);
	}

	/**
	 * Returns a list of matches, while pesquisarPessoaEspecifica below returns a single Pessoa
	 * from a different service method.
	 */
	public List<Pessoa> pesquisarPessoa(Pessoa filtro) {
		return this.pessoaService.pesquisarPessoa(filtro);
	}

	public Pessoa pesquisarPessoaEspecifica(Pessoa pessoa) {
		return this.pessoaService.pesquisarPessoaEspecifica(pessoa);
	}

}
