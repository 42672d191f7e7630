/*
 * Integration tests drive BensMoveisFacade over acquisition types, conservation states, movable
 * assets, transfers between sectors and invoices. Each entity is saved, searched and deleted. The
 * tests also check the uniqueness rules, the refusal to delete lookups still in use, and the
 * write-permission check. Permissions live in static state on AbstractFacade: permissoes grants
 * them before every test, and regras clears them at its end. Expected failures are passed to
 * Falhas.falha as a lambda together with the message the facade must raise.
 */
package mppb.bensmoveis;

import static mppb.Falhas.falha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mppb.bensmoveis.model.entities.BemMovel;
import mppb.bensmoveis.model.entities.EstadoConservacao;
import mppb.bensmoveis.model.entities.Movimentacao;
import mppb.bensmoveis.model.entities.TipoAquisicao;
import mppb.bensmoveis.model.entities.filter.MovimentacaoFilter;
import mppb.bensmoveis.model.facade.BensMoveisFacade;
import mppb.licitacao.model.entities.NotaFiscal;
import mppb.publico.model.entities.Setor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BensMoveisFacadeTest {

	@Autowired
	private BensMoveisFacade facade;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Runs before each test. Because setPermissoes is static, a test that clears it, as regras
	 * does, would otherwise leave the following tests without write access.
	 */
	@Before
	public void permissoes() {
		AbstractFacade.setPermissoes(Arrays.asList("bensmoveis.tipoaquisicao.escrita", "bensmoveis.estadoconservacao.escrita",
				"bensmoveis.bensmoveis.escrita", "bensmoveis.movimentacao.escrita", "notafiscal.notafiscal.escrita"));
	}

	/**
	 * Appends nanoTime so descriptions, tombamentos and invoice numbers differ between calls and
	 * runs, for example "T 123456789".
	 */
	private static String unico(String texto) {
		return texto + " " + System.nanoTime();
	}

	/**
	 * Saves through the facade rather than persistence, so its rules apply: unique tombamento,
	 * write permission, and the filled-in dataCadastro. tipo and estado may be null, as in
	 * bemMovel and movimentacao.
	 */
	private BemMovel novoBem(TipoAquisicao tipo, EstadoConservacao estado) {
		BemMovel bem = new BemMovel();
		bem.setTombamento(unico("T"));
		bem.setTipoAquisicao(tipo);
		bem.setEstadoConservacao(estado);
		bem.setExcluido(false);
		facade.salvarBemMovel(bem);
		return bem;
	}

	/**
	 * Sectors are persisted directly, with no facade rules, since they are only endpoints of
	 * transfers here.
	 */
	private Setor novoSetor() {
		Setor setor = new Setor();
		setor.setNome(unico("Setor"));
		setor.setTipo("N");
		setor.setExcluido(false);
		persistence.salvar(setor);
		return setor;
	}

	// BM-1: an acquisition type is saved with its description stripped, found and deleted.
	@Test
	public void tipoAquisicao() {
		String descricao = unico("Doação");
		TipoAquisicao tipo = new TipoAquisicao();
		// The filter uses the text without the padding, so get(0) finds the type only if the
		// spaces were removed on save.
		tipo.setDescricao(" " + descricao + " ");
		facade.salvarTipoAquisicao(tipo);
		TipoAquisicao filtro = new TipoAquisicao();
		filtro.setDescricao(descricao);
		assertEquals(tipo.getId(), facade.pesquisarTipoAquisicao(filtro).get(0).getId());
		facade.excluirTipoAquisicao(new TipoAquisicao(tipo.getId()));
		assertTrue(facade.pesquisarTipoAquisicao(new TipoAquisicao(tipo.getId())).isEmpty());
	}

	// BM-2: a conservation state is saved, found and deleted.
	@Test
	public void estadoConservacao() {
		EstadoConservacao estado = new EstadoConservacao();
		estado.setDescricao(unico("Bom"));
		facade.salvarEstadoConservacao(estado);
		assertEquals(estado.getDescricao(), facade.pesquisarEstadoConservacao(new EstadoConservacao(estado.getId())).get(0).getDescricao());
		facade.excluirEstadoConservacao(new EstadoConservacao(estado.getId()));
		assertTrue(facade.pesquisarEstadoConservacao(new EstadoConservacao(estado.getId())).isEmpty());
	}

	// BM-3: a movable asset is saved with its registration date, found by tombamento and deleted.
	@Test
	public void bemMovel() {
		BemMovel bem = novoBem(null, null);
		// The facade sets dataCadastro on the same object passed to salvarBemMovel.
		assertNotNull(bem.getDataCadastro());
		BemMovel filtro = new BemMovel();
		filtro.setTombamento(bem.getTombamento());
		assertEquals(bem.getId(), facade.pesquisarBemMovel(filtro).get(0).getId());
		// pesquisarUmBemMovel returns one entity by id instead of a list.
		assertEquals(bem.getTombamento(), facade.pesquisarUmBemMovel(new BemMovel(bem.getId())).getTombamento());
		facade.excluirBemMovel(new BemMovel(bem.getId()));
		// The tombamento filter is reused after deletion and must now find nothing.
		assertTrue(facade.pesquisarBemMovel(filtro).isEmpty());
	}

	// BM-4: a transfer is saved and found by its date range and sectors, then deleted.
	@Test
	public void movimentacao() {
		Setor origem = novoSetor();
		Setor destino = novoSetor();
		Movimentacao movimentacao = new Movimentacao();
		movimentacao.setBemMovel(novoBem(null, null));
		movimentacao.setSetorOrigem(origem);
		movimentacao.setSetorDestino(destino);
		// DateUtil.createDate takes day, month, year, as the 31 in the end date below shows; this
		// is 1 March 2024.
		movimentacao.setDataMovimentacao(DateUtil.createDate(1, 3, 2024));
		movimentacao.setExcluido(false);
		facade.salvarMovimentacao(movimentacao);
		MovimentacaoFilter filtro = new MovimentacaoFilter();
		// The range 1–31 March covers the transfer date, and the origin sector narrows the search
		// further.
		filtro.setDataMovimentacaoInicial(DateUtil.createDate(1, 3, 2024));
		filtro.setDataMovimentacaoFinal(DateUtil.createDate(31, 3, 2024));
		filtro.setSetorOrigem(origem);
		assertEquals(movimentacao.getId(), facade.pesquisarMovimentacao(filtro).get(0).getId());
		// With the end cleared, only the start limits the search, and 1 April falls after the
		// transfer, so the list is empty.
		filtro.setDataMovimentacaoInicial(DateUtil.createDate(1, 4, 2024));
		filtro.setDataMovimentacaoFinal(null);
		assertTrue(facade.pesquisarMovimentacao(filtro).isEmpty());
		assertEquals(destino.getId(), facade.pesquisarUmaMovimentacao(new Movimentacao(movimentacao.getId())).getSetorDestino().getId());
		facade.excluirMovimentacao(new Movimentacao(movimentacao.getId()));
		// After deletion, the single-result search returns null rather than throwing.
		assertNull(facade.pesquisarUmaMovimentacao(new Movimentacao(movimentacao.getId())));
	}

	// BM-5: an invoice is saved, found by its number among others, and deleted.
	@Test
	public void notaFiscal() {
		NotaFiscal nota = new NotaFiscal();
		// Numbers become like "4711 <nanos>" and "4712 <nanos>". The size of exactly 1 below shows
		// the second invoice is not matched.
		nota.setNumero(unico("4711"));
		facade.salvarNotaFiscal(nota);
		NotaFiscal outra = new NotaFiscal();
		outra.setNumero(unico("4712"));
		facade.salvarNotaFiscal(outra);
		NotaFiscal filtro = new NotaFiscal();
		filtro.setNumero(nota.getNumero());
		List<NotaFiscal> encontradas = facade.pesquisarNotaFiscal(filtro);
		assertEquals(1, encontradas.size());
		assertEquals(nota.getId(), encontradas.get(0).getId());
		// The facade fills dataCadastro on save, and it is read back here from the stored invoice.
		assertNotNull(facade.pesquisarUmaNotaFiscal(new NotaFiscal(nota.getId())).getDataCadastro());
		facade.excluirNotaFiscal(new NotaFiscal(nota.getId()));
		assertNull(facade.pesquisarUmaNotaFiscal(new NotaFiscal(nota.getId())));
	}

	// Rules: unique descriptions, tombamentos, invoice numbers and transfers; types and states in use
	// cannot be deleted; writes need the permission.
	@Test
	public void regras() {
		final TipoAquisicao tipo = new TipoAquisicao();
		tipo.setDescricao(unico("Compra"));
		facade.salvarTipoAquisicao(tipo);
		final TipoAquisicao repetido = new TipoAquisicao();
		repetido.setDescricao(" " + tipo.getDescricao() + " ");
		// repetido carries the same text padded with spaces and is still refused as not unique.
		// The comparison therefore ignores the padding.
		falha(() -> facade.salvarTipoAquisicao(repetido), "error.not.unique");
		final EstadoConservacao estado = new EstadoConservacao();
		estado.setDescricao(unico("Regular"));
		facade.salvarEstadoConservacao(estado);
		final EstadoConservacao outroEstado = new EstadoConservacao();
		outroEstado.setDescricao(unico("Ruim"));
		facade.salvarEstadoConservacao(outroEstado);
		// outroEstado already has an id and is renamed to clash. The update path checks uniqueness
		// too, with its own message rather than the error.not.unique key used for types.
		outroEstado.setDescricao(estado.getDescricao());
		falha(() -> facade.salvarEstadoConservacao(outroEstado), "Já existe um Estado de Conservação com a descricao indicada.");

		// The bem now references both tipo and estado, so deleting either is refused.
		final BemMovel bem = novoBem(tipo, estado);
		falha(() -> facade.excluirTipoAquisicao(new TipoAquisicao(tipo.getId())),
				"Não é possível excluir este Tipo de Aquisição. Existem bens móveis deste tipo cadastrados");
		falha(() -> facade.excluirEstadoConservacao(new EstadoConservacao(estado.getId())),
				"Não é possível excluir este Estado de Conservação. Existem bens móveis deste tipo cadastrados");
		final BemMovel mesmoTombamento = new BemMovel();
		mesmoTombamento.setTombamento(bem.getTombamento());
		// Only the tombamento is set, and the duplicate tombamento alone is enough for the
		// refusal.
		falha(() -> facade.salvarBemMovel(mesmoTombamento), "Há um bem móvel já cadastrado com estes dados.");

		final Setor origem = novoSetor();
		final Setor destino = novoSetor();
		final Date data = DateUtil.createDate(1, 3, 2024);
		Movimentacao movimentacao = new Movimentacao();
		movimentacao.setBemMovel(bem);
		movimentacao.setSetorOrigem(origem);
		movimentacao.setSetorDestino(destino);
		movimentacao.setDataMovimentacao(data);
		movimentacao.setExcluido(false);
		facade.salvarMovimentacao(movimentacao);
		// Same bem, same sectors and same date as the saved transfer, so the save is refused.
		final Movimentacao mesmoDia = new Movimentacao();
		mesmoDia.setBemMovel(bem);
		mesmoDia.setSetorOrigem(origem);
		mesmoDia.setSetorDestino(destino);
		mesmoDia.setDataMovimentacao(data);
		falha(() -> facade.salvarMovimentacao(mesmoDia), "Há uma movimentação deste bem móvel já cadastrada para este setor na mesma data.");

		NotaFiscal nota = new NotaFiscal();
		nota.setNumero(unico("4712"));
		facade.salvarNotaFiscal(nota);
		final NotaFiscal mesmaNota = new NotaFiscal();
		mesmaNota.setNumero(nota.getNumero());
		falha(() -> facade.salvarNotaFiscal(mesmaNota), "Já existe uma nota fiscal cadastrada com estes dados.");

		// Clearing the static permissions makes the next write fail with a message naming the
		// missing permission. The next test's @Before restores them.
		AbstractFacade.setPermissoes(null);
		falha(() -> facade.salvarBemMovel(new BemMovel()), "Usuário sem permissão: bensmoveis.bensmoveis.escrita");
	}
}
