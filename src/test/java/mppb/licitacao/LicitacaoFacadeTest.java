/*
 * Spring integration tests of the tender facade, covering tenders, their attachments, committees,
 * standard notices and the lookup tables. setUp sets the permissions through SupplyFixture, builds
 * the fixture used for catalog items and records the current year. Committees take that year as
 * exercício, and tenders outside it are refused. The helpers comissao and edital save records,
 * while licitacao only builds one. The tests save a committee and a homologated standard notice
 * before saving tenders of that modalidade.
 */
package mppb.licitacao;

import static mppb.Falhas.falha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mppb.catalogo.SupplyFixture;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.facade.CatalogoFacade;
import mppb.licitacao.model.entities.Anexo;
import mppb.licitacao.model.entities.Comissao;
import mppb.licitacao.model.entities.EditalPadrao;
import mppb.licitacao.model.entities.ItemLicitacao;
import mppb.licitacao.model.entities.Julgamento;
import mppb.licitacao.model.entities.Licitacao;
import mppb.licitacao.model.entities.Modalidade;
import mppb.licitacao.model.entities.Situacao;
import mppb.licitacao.model.entities.filter.LicitacaoFilter;
import mppb.licitacao.model.facade.LicitacaoFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class LicitacaoFacadeTest {

	@Autowired
	private LicitacaoFacade facade;
	@Autowired
	private CatalogoFacade catalogo;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	private SupplyFixture dados;
	/**
	 * Current calendar year, read in setUp before each test.
	 */
	private int ano;

	@Before
	public void setUp() {
		SupplyFixture.permitirTudo();
		dados = new SupplyFixture(catalogo, persistence);
		ano = Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Saves a committee of the given tipo for this year; the portaria is unique, since the facade
	 * refuses a repeated one.
	 */
	private Comissao comissao(String tipo) {
		Comissao comissao = new Comissao();
		comissao.setTipo(tipo);
		comissao.setPortaria(SupplyFixture.unico("Portaria"));
		comissao.setExercicio(ano);
		comissao.setExcluido(false);
		facade.salvarComissao(comissao);
		return comissao;
	}

	/**
	 * Saves a homologated standard notice; a second one for the same modalidade and natureza gets
	 * the next version.
	 */
	private EditalPadrao edital(Long modalidade, Long natureza) {
		EditalPadrao edital = new EditalPadrao();
		edital.setModalidade(new Modalidade(modalidade));
		edital.setNatureza(new Natureza(natureza));
		edital.setTexto("Edital");
		edital.setHomologado(true);
		edital.setExcluido(false);
		facade.salvarEditalPadrao(edital);
		return edital;
	}

	/**
	 * Builds an unsaved consumption tender with a mutable empty item list, so items can be added
	 * to it later.
	 */
	private Licitacao licitacao(Long modalidade, Date realizacao) {
		Licitacao licitacao = new Licitacao();
		licitacao.setModalidade(new Modalidade(modalidade));
		licitacao.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		licitacao.setDataRealizacao(realizacao);
		licitacao.setObjeto("Aquisição de material");
		licitacao.setItensLicitacao(new ArrayList<ItemLicitacao>());
		licitacao.setExcluido(false);
		return licitacao;
	}

	// LIC-1
	@Test
	public void licitacoes() {
		comissao("P");
		edital(Modalidade.PREGAO_ELET, Natureza.NATUREZA_CONSUMO);
		LicitacaoFilter anteriores = new LicitacaoFilter();
		anteriores.setModalidade(new Modalidade(Modalidade.PREGAO_ELET));
		// Highest number among existing electronic pregão tenders, or 0 if there are none; e.g.
		// with 7 as the highest, the two saves below get 8 and 9.
		long ultimo = facade.pesquisarLicitacao(anteriores).stream().mapToLong(Licitacao::getNumero).max().orElse(0);
		Licitacao primeira = licitacao(Modalidade.PREGAO_ELET, new Date());
		facade.salvarLicitacao(primeira);
		Licitacao segunda = licitacao(Modalidade.PREGAO_ELET, new Date());
		facade.salvarLicitacao(segunda);
		assertEquals(Long.valueOf(ultimo + 1), primeira.getNumero());
		assertEquals(Long.valueOf(primeira.getNumero() + 1), segunda.getNumero());
		// A newly saved tender starts as awaiting publication.
		assertEquals(Licitacao.AGUARDANDO_PUBLICACAO, segunda.getSituacao().getId());

		LicitacaoFilter filtro = new LicitacaoFilter();
		filtro.setNumero(segunda.getNumero());
		filtro.setModalidade(new Modalidade(Modalidade.PREGAO_ELET));
		assertEquals(segunda, facade.pesquisarLicitacao(filtro).get(0));

		Item caneta = dados.novoItemConsumo("Caneta");
		Item apontador = dados.novoItemConsumo("Apontador");
		// Caneta is added before apontador, yet the reloaded tender lists apontador first, so
		// items are not read back in the order they were added.
		for (Item item : new Item[] { caneta, apontador }) {
			ItemLicitacao itemLicitacao = new ItemLicitacao();
			itemLicitacao.setItem(item);
			itemLicitacao.setLicitacao(segunda);
			segunda.getItensLicitacao().add(itemLicitacao);
		}
		facade.salvarItensLicitacao(segunda);
		assertEquals(apontador, facade.pesquisarUmaLicitacao(new Licitacao(segunda.getId())).getItensLicitacao().get(0).getItem());

		facade.cancelarLicitacao(segunda);
		assertEquals(Licitacao.CANCELADA, facade.pesquisarUmaLicitacao(new Licitacao(segunda.getId())).getSituacao().getId());
		facade.excluirLicitacao(primeira);
		assertNull(facade.pesquisarUmaLicitacao(new Licitacao(primeira.getId())));

		Calendar proximoAno = Calendar.getInstance();
		proximoAno.add(Calendar.YEAR, 1);
		// A realization date one year ahead is refused, because tenders must fall in the current
		// exercício.
		falha(() -> facade.salvarLicitacao(licitacao(Modalidade.PREGAO_ELET, proximoAno.getTime())),
				"Não licitação só pode ser realizada no exercício atual");
	}

	// LIC-2
	@Test
	public void anexos() {
		comissao("I");
		edital(Modalidade.DISPENSA, Natureza.NATUREZA_CONSUMO);
		Licitacao licitacao = licitacao(Modalidade.DISPENSA, new Date());
		facade.salvarLicitacao(licitacao);
		Anexo primeiro = new Anexo();
		primeiro.setLicitacao(licitacao);
		primeiro.setExcluido(false);
		facade.salvarAnexo(primeiro);
		Anexo segundo = new Anexo();
		segundo.setLicitacao(licitacao);
		segundo.setExcluido(false);
		facade.salvarAnexo(segundo);
		// The first attachment saved for this tender gets number 3 and the next gets 4; an update
		// keeps the number.
		assertEquals(Integer.valueOf(3), primeiro.getNumero());
		assertEquals(Integer.valueOf(4), segundo.getNumero());
		segundo.setDescricao("Termo de referência");
		facade.atualizarAnexo(segundo);
		assertEquals(Integer.valueOf(4), facade.pesquisarUmAnexo(new Anexo(segundo.getId())).getNumero());
		facade.excluirAnexo(primeiro);
		Anexo filtro = new Anexo();
		filtro.setLicitacao(new Licitacao(licitacao.getId()));
		// After one is deleted, the search by tender lists one attachment.
		assertEquals(1, facade.pesquisarAnexo(filtro).size());
		try {
			// An attachment with no licitação raises NullPointerException.
			facade.salvarAnexo(new Anexo());
			fail();
		} catch (NullPointerException e) {
			// an anexo needs its licitação
		}
	}

	// LIC-3
	@Test
	public void comissoes() {
		Comissao comissao = comissao("P");
		Comissao filtro = new Comissao();
		filtro.setPortaria(comissao.getPortaria());
		assertEquals(comissao, facade.pesquisarComissao(filtro).get(0));
		Comissao ultima = new Comissao();
		ultima.setExercicio(ano);
		ultima.setTipo("P");
		// The latest committee of this year and tipo P is the one just saved.
		assertEquals(comissao, facade.pesquisarUltimaComissaoPorExercicio(ultima));
		Comissao repetida = new Comissao();
		repetida.setTipo("P");
		repetida.setPortaria(comissao.getPortaria());
		// A second committee with the same portaria is refused.
		falha(() -> facade.salvarComissao(repetida), "Já há uma comissão cadastrada com essa portaria");

		edital(Modalidade.PREGAO_PRESENC, Natureza.NATUREZA_CONSUMO);
		facade.salvarLicitacao(licitacao(Modalidade.PREGAO_PRESENC, new Date()));
		// Once a presencial pregão tender is saved, this P committee can no longer be deleted,
		// while a new D committee with no tender can.
		falha(() -> facade.excluirComissao(comissao), "Já existem licitações cadastradas associadas a essa comissão");
		Comissao livre = comissao("D");
		facade.excluirComissao(livre);
		assertNull(facade.pesquisarUmaComissao(new Comissao(livre.getId())));
	}

	// LIC-4
	@Test
	public void editaisPadrao() {
		EditalPadrao primeiro = edital(3L, Natureza.NATUREZA_PERMANENTE);
		EditalPadrao segundo = edital(3L, Natureza.NATUREZA_PERMANENTE);
		// The second notice for the same modalidade and natureza gets the first one's version plus
		// one.
		assertEquals(Integer.valueOf(primeiro.getVersao() + 1), segundo.getVersao());
		assertEquals(segundo.getVersao(), facade.pesquisarUmEditalPadrao(new EditalPadrao(segundo.getId())).getVersao());
		Date homologacao = primeiro.getDataHomologacao();
		primeiro.setTexto("Edital revisto");
		facade.salvarEditalPadrao(primeiro);
		// Resaving the first notice with new text keeps its homologation date.
		assertEquals(homologacao.getTime(), facade.pesquisarUmEditalPadrao(new EditalPadrao(primeiro.getId())).getDataHomologacao().getTime());
		facade.excluirEditalPadrao(segundo);
		EditalPadrao filtro = new EditalPadrao();
		filtro.setVersao(segundo.getVersao());
		filtro.setModalidade(new Modalidade(3L));
		// After deletion, the search by version and modalidade finds nothing.
		assertTrue(facade.pesquisarEditalPadrao(filtro).isEmpty());
		EditalPadrao semHomologacao = new EditalPadrao();
		semHomologacao.setModalidade(new Modalidade(3L));
		semHomologacao.setNatureza(new Natureza(Natureza.NATUREZA_PERMANENTE));
		// Leaving homologado unset makes the save raise NullPointerException.
		try {
			facade.salvarEditalPadrao(semHomologacao);
			fail();
		} catch (NullPointerException e) {
			// homologado is required
		}
	}

	// LIC-5
	@Test
	public void consultasDeApoio() {
		// Empty filters return the stored lookup rows; the id 999999 matches no modalidade.
		assertTrue(facade.pesquisarModalidade(new Modalidade()).contains(new Modalidade(Modalidade.PREGAO_ELET)));
		assertTrue(facade.pesquisarSituacao(new Situacao()).contains(new Situacao(Licitacao.CANCELADA)));
		assertTrue(facade.pesquisarJulgamento(new Julgamento()).size() >= 1);
		assertTrue(facade.pesquisarModalidade(new Modalidade(999999L)).isEmpty());
	}
}
