/*
 * Spring JUnit 4 integration tests that drive RecursosHumanosFacade against the context loaded
 * from applicationContext.xml. Each test builds its own records through the private helpers, which
 * save through the facade or through a service and return the saved entity. Later steps read the
 * id from that entity and wrap it in an id-only constructor to filter searches, deletes and links.
 * Names carry a nanoTime suffix so that a search by exact name in one run expects a single hit.
 */
package mppb.recursoshumanos;

import static mppb.Falhas.esperaErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.service.GrupoOrgaoService;
import mppb.publico.model.service.PessoaService;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Classificacao;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.entities.VaraOrgaoExecucao;
import mppb.recursoshumanos.model.facade.RecursosHumanosFacade;
import mppb.recursoshumanos.model.service.TipoCargoService;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.service.VaraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class RecursosHumanosFacadeTest {

	@Autowired
	private RecursosHumanosFacade rhFacade;
	@Autowired
	private TipoCargoService tipoCargoService;
	@Autowired
	private GrupoOrgaoService grupoOrgaoService;
	@Autowired
	private PessoaService pessoaService;
	@Autowired
	private VaraService varaService;
	@Autowired
	private PersistenceService<VaraOrgaoExecucao> varaOrgaoExecucaoPersistence;
	@Autowired
	private PersistenceService<Designacao> designacaoPersistence;

	/**
	 * Returns a space followed by the current nanoTime, for example " 123456789". Appending it
	 * makes a name differ between calls and runs, which the assertions of "exactly one result"
	 * depend on.
	 */
	private static String sufixo() {
		return " " + System.nanoTime();
	}

	/**
	 * Saves through TipoCargoService rather than the facade. The tipo argument is the code that
	 * salvaCargo later reads back through the cargo, as "S".
	 */
	private TipoCargo tipoCargo(String tipo) {
		TipoCargo tipoCargo = new TipoCargo();
		tipoCargo.setNome("Tipo" + sufixo());
		tipoCargo.setTipo(tipo);
		tipoCargoService.salvar(tipoCargo);
		return tipoCargo;
	}

	// RH-1: a post with a type is saved (name stripped), found with its type, and deleted.
	@Test
	public void salvaCargo() {
		TipoCargo tipo = tipoCargo("S");
		Cargo cargo = new Cargo();
		// The surrounding spaces are deliberate. The lookup below uses the trimmed name and must
		// still find exactly one cargo.
		cargo.setNome(" Analista Ministerial" + sufixo() + " ");
		cargo.setTipoCargo(tipo);
		rhFacade.salvarCargo(cargo);

		Cargo filtro = new Cargo();
		filtro.setNome(cargo.getNome().trim());
		assertEquals(1, rhFacade.pesquisarCargo(filtro).size());
		assertEquals("S", rhFacade.pesquisarUmCargo(filtro).getTipoCargo().getTipo());
		// new TipoCargo(id) carries only the id, so this lookup is by id alone.
		assertEquals(tipo.getNome(), rhFacade.pesquisarUmTipoCargo(new TipoCargo(tipo.getId())).getNome());
		TipoCargo porTipo = new TipoCargo();
		porTipo.setNome(tipo.getNome());
		assertEquals(1, rhFacade.pesquisarTipoCargo(porTipo).size());

		// The value returned by salvarCargo is not used here. The id is read from the cargo
		// itself, so the save must leave it filled.
		rhFacade.excluirCargo(new Cargo(cargo.getId()));
		// A lookup that finds nothing gives null rather than an exception.
		assertNull(rhFacade.pesquisarUmCargo(filtro));
	}

	private Funcao funcao(String tipo) {
		Funcao funcao = new Funcao();
		funcao.setNome("Coordenador" + sufixo());
		funcao.setTipo(tipo);
		// salvarFuncao returns the new id, and the helper copies it onto the object it returns.
		funcao.setId(rhFacade.salvarFuncao(funcao));
		return funcao;
	}

	// RH-2: a function is saved and found, and deleted while no designation uses it.
	@Test
	public void salvaFuncao() {
		Funcao funcao = funcao(Funcao.TIPO_FUNCAO);
		assertEquals(funcao.getNome(), rhFacade.pesquisarUmaFuncao(new Funcao(funcao.getId())).getNome());
		Funcao filtro = new Funcao();
		filtro.setNome(funcao.getNome());
		assertEquals(1, rhFacade.pesquisarFuncao(filtro).size());
		rhFacade.excluirFuncao(new Funcao(funcao.getId()));
		assertNull(rhFacade.pesquisarUmaFuncao(new Funcao(funcao.getId())));
		// A new function is needed because the first one was deleted above.
		Funcao designada = funcao(Funcao.TIPO_FUNCAO);
		// The designation is saved straight through its persistence service, with excluido false.
		// This makes it count as a live use of the function.
		Designacao designacao = new Designacao();
		designacao.setFuncao(designada);
		designacao.setExcluido(false);
		designacaoPersistence.salvar(designacao);
		// esperaErro receives the expected message and the delete that should produce it.
		esperaErro("Função não pode ser excluída, pois existe ao menos uma designação associada.",
				() -> rhFacade.excluirFuncao(new Funcao(designada.getId())));
	}

	private Classificacao classificacao() {
		Classificacao classificacao = new Classificacao();
		classificacao.setNome("Classificação" + sufixo());
		classificacao.setId(rhFacade.salvarClassificacao(classificacao));
		return classificacao;
	}

	/**
	 * Fixes tipo to Funcao.TIPO_ORGAO_EXECUCAO and instancia to "1", so callers choose only the
	 * promotoria, the classification and the name.
	 */
	private OrgaoExecucao orgaoExecucao(Promotoria promotoria, Classificacao classificacao, String nome) {
		OrgaoExecucao orgaoExecucao = new OrgaoExecucao();
		orgaoExecucao.setNome(nome);
		orgaoExecucao.setTipo(Funcao.TIPO_ORGAO_EXECUCAO);
		orgaoExecucao.setInstancia("1");
		orgaoExecucao.setPromotoria(promotoria);
		orgaoExecucao.setClassificacao(classificacao);
		rhFacade.salvarOrgaoExecucao(orgaoExecucao);
		return orgaoExecucao;
	}

	/**
	 * Saved through PessoaService.salvarOrgao. The ordem value sets where this promotoria's órgãos
	 * fall in the list ordered by promotoria.
	 */
	private Promotoria promotoria(long ordem) {
		Promotoria promotoria = new Promotoria();
		promotoria.setNome("Promotoria" + sufixo());
		promotoria.setOrdem(ordem);
		pessoaService.salvarOrgao(promotoria);
		return promotoria;
	}

	// RH-3: órgãos de execução with distinct substitutes are saved; the live ones come by promotoria
	// order (descending), then name in ordinal order.
	@Test
	public void salvaOrgaoExecucao() {
		// The order is at least one million plus the last six digits of nanoTime, for example
		// 1345678. A run-specific order keeps this promotoria's two órgãos next to each other in
		// the ordered list, rather than mixed with those of another promotoria that has the same
		// order.
		Promotoria promotoria = promotoria(1000000L + System.nanoTime() % 1000000L);
		Classificacao classificacao = classificacao();
		// The two names differ only in the leading number. As plain strings, "10ª…" sorts before
		// "2ª…" because '1' is less than '2'. The assertion on emVigor requires "2ª" first, that
		// is, numeric order.
		String nome = "ª Promotoria de Justiça" + sufixo();
		OrgaoExecucao segunda = orgaoExecucao(promotoria, classificacao, "10" + nome);
		OrgaoExecucao primeira = orgaoExecucao(promotoria, classificacao, "2" + nome);
		// The titular has no promotoria, so the search by promotoria below counts only primeira
		// and segunda.
		OrgaoExecucao titular = new OrgaoExecucao();
		titular.setNome("Promotoria Titular" + sufixo());
		titular.setTipo(Funcao.TIPO_ORGAO_EXECUCAO);
		titular.setOrgaoExecucaoSubstituto1(new OrgaoExecucao(primeira.getId()));
		titular.setOrgaoExecucaoSubstituto2(new OrgaoExecucao(segunda.getId()));
		Long id = rhFacade.salvarOrgaoExecucao(titular);

		OrgaoExecucao salvo = rhFacade.pesquisarUmOrgaoExecucao(new OrgaoExecucao(id));
		assertEquals(primeira.getId(), salvo.getOrgaoExecucaoSubstituto1().getId());
		OrgaoExecucao filtro = new OrgaoExecucao();
		filtro.setPromotoria(new Promotoria(promotoria.getId()));
		assertEquals(2, rhFacade.pesquisarOrgaoExecucao(filtro).size());
		List<OrgaoExecucao> emVigor = rhFacade.pesquisarOrgaoExecucaoEmVigor();
		// segunda must be the element right after primeira.
		int i = emVigor.indexOf(primeira);
		assertTrue(i >= 0);
		assertEquals(segunda, emVigor.get(i + 1));

		// Only the titular is deleted; its two substitutes stay in the database.
		rhFacade.excluirOrgaoExecucao(new OrgaoExecucao(id));
		assertNull(rhFacade.pesquisarUmOrgaoExecucao(new OrgaoExecucao(id)));
	}

	// RH-4: classifications are saved, listed and deleted; organ groups are listed.
	@Test
	public void salvaClassificacao() {
		Classificacao classificacao = classificacao();
		Classificacao filtro = new Classificacao();
		filtro.setNome(classificacao.getNome());
		assertEquals(1, rhFacade.pesquisarClassificacao(filtro).size());
		rhFacade.excluirClassificacao(new Classificacao(classificacao.getId()));
		assertTrue(rhFacade.pesquisarClassificacao(filtro).isEmpty());

		// The group is saved through GrupoOrgaoService but searched through the facade. A second
		// search with a fresh name must come back empty.
		GrupoOrgao grupo = new GrupoOrgao();
		grupo.setNome("Grupo" + sufixo());
		grupoOrgaoService.salvar(grupo);
		GrupoOrgao porNome = new GrupoOrgao();
		porNome.setNome(grupo.getNome());
		assertEquals(1, rhFacade.pesquisarGrupoOrgao(porNome).size());
		porNome.setNome("Nenhum" + sufixo());
		assertTrue(rhFacade.pesquisarGrupoOrgao(porNome).isEmpty());
	}

	// RH-6: the courts of an órgão de execução are listed through their links.
	@Test
	public void varasDoOrgaoExecucao() {
		// Order 1 suffices here because nothing depends on the position of this promotoria.
		OrgaoExecucao orgaoExecucao = orgaoExecucao(promotoria(1L), classificacao(), "Promotoria Cível" + sufixo());
		Vara vara = new Vara();
		vara.setNome("Vara Cível" + sufixo());
		varaService.salvar(vara);
		VaraOrgaoExecucao ligacao = new VaraOrgaoExecucao();
		ligacao.setOrgaoExecucao(orgaoExecucao);
		ligacao.setVara(vara);
		// The link between the court and the órgão is saved directly through its persistence
		// service. The facade only reads it.
		varaOrgaoExecucaoPersistence.salvar(ligacao);

		VaraOrgaoExecucao filtro = new VaraOrgaoExecucao();
		filtro.setOrgaoExecucao(new OrgaoExecucao(orgaoExecucao.getId()));
		List<VaraOrgaoExecucao> varas = rhFacade.pesquisarVaraOrgaoExecucao(filtro);
		assertEquals(1, varas.size());
		assertEquals(vara.getNome(), varas.get(0).getVara().getNome());
		Vara porNome = new Vara();
		porNome.setNome(vara.getNome());
		assertEquals(1, rhFacade.pesquisarVara(porNome).size());
		// -1 is an id no órgão has, so the search must return an empty list, not null.
		filtro.setOrgaoExecucao(new OrgaoExecucao(-1L));
		assertTrue(rhFacade.pesquisarVaraOrgaoExecucao(filtro).isEmpty());
	}

	// Rules of RH-1 to RH-3: cargo type and unique names, unique function names, distinct substitutes.
	@Test
	public void regras() {
		// This cargo has a name but no TipoCargo. Saving it must be refused before any check on
		// the name.
		Cargo semTipo = new Cargo();
		semTipo.setNome("Técnico" + sufixo());
		esperaErro("Tipo do cargo não foi especificado", () -> rhFacade.salvarCargo(semTipo));
		Cargo cargo = new Cargo();
		cargo.setNome("Técnico" + sufixo());
		cargo.setTipoCargo(tipoCargo("S"));
		rhFacade.salvarCargo(cargo);
		Cargo repetido = new Cargo();
		// The copy differs only by a leading space. It is still rejected as a duplicate, so the
		// name comparison ignores the padding.
		repetido.setNome(" " + cargo.getNome());
		repetido.setTipoCargo(cargo.getTipoCargo());
		esperaErro("Já existe um cargo com o nome especificado.", () -> rhFacade.salvarCargo(repetido));

		Funcao funcao = funcao(Funcao.TIPO_FUNCAO);
		Funcao mesmoNome = new Funcao();
		mesmoNome.setNome(funcao.getNome());
		mesmoNome.setTipo(Funcao.TIPO_FUNCAO);
		esperaErro("Já existe uma função com o nome especificado.", () -> rhFacade.salvarFuncao(mesmoNome));

		Promotoria promotoria = promotoria(1L);
		Classificacao classificacao = classificacao();
		OrgaoExecucao a = orgaoExecucao(promotoria, classificacao, "Promotoria A" + sufixo());
		OrgaoExecucao b = orgaoExecucao(promotoria, classificacao, "Promotoria B" + sufixo());
		// Substitutes 1 and 3 point to the same órgão, while 2 differs. Any repeated pair must be
		// refused.
		OrgaoExecucao repetidos = new OrgaoExecucao();
		repetidos.setNome("Promotoria C" + sufixo());
		repetidos.setOrgaoExecucaoSubstituto1(new OrgaoExecucao(a.getId()));
		repetidos.setOrgaoExecucaoSubstituto2(new OrgaoExecucao(b.getId()));
		repetidos.setOrgaoExecucaoSubstituto3(new OrgaoExecucao(a.getId()));
		esperaErro("Os órgãos de execução substitutos devem ser diferentes entre si.", () -> rhFacade.salvarOrgaoExecucao(repetidos));
		// Órgão a must still exist after the refused save.
		assertNotNull(rhFacade.pesquisarUmOrgaoExecucao(new OrgaoExecucao(a.getId())));
	}
}
