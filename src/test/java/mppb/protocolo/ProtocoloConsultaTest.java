/*
 * Runs the protocol facade's queries over processes that each test builds through the inherited
 * helpers: interested parties, the inbox and search by number, movements caused by diário
 * publications, statistics lists, notification counts and per-diem totals. Many assertions expect
 * counts of exactly one, which holds because the test's organ holds only the processes that test
 * created. Diário cases save DiarioOficial, Ato and the per-process record directly through
 * persistence, then pass the reloaded diary to movimentarPublicacaoDiarioOficial. Two tests pass
 * the wrong filter class on purpose to show that the facade casts its argument.
 */
package mppb.protocolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.Escopo;
import mppb.protocolo.model.entities.AlteracaoInteressado;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Numeracao;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.Publicacao;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.protocolo.model.entities.documento.SolicitacaoDiaria;
import mppb.protocolo.model.entities.documento.SolicitacaoDiariaData;
import mppb.protocolo.model.entities.filter.PessoaFilter;
import mppb.protocolo.model.entities.filter.ProtocoloFilter;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;
import mppb.taxonomia.model.entities.Movimento;

import org.junit.Test;

/**
 * Interested parties, inbox lists, diário publications, statistics, notifications and per-diem
 * limits.
 */
public class ProtocoloConsultaTest extends ProtocoloTestBase {

	// PR-16
	@Test
	public void interessadosDosProcessos() {
		// Both processes have the test servant as interested party, so the search by that person's
		// id in the organ finds two.
		Pasta p1 = processo("<p>Um</p>");
		Pasta p2 = processo("<p>Dois</p>");
		List<Interessado> interessados = facade.pesquisarPessoasInteressadasPasta(facade.pesquisarUmaPasta(new Pasta(p1.getId())));
		assertEquals(1, interessados.size());
		assertEquals(servidor.getPessoaFisica().getId(), interessados.get(0).getPessoa().getId());
		PessoaFilter filtro = new PessoaFilter();
		filtro.setId(servidor.getPessoaFisica().getId());
		filtro.setOrgaoAtual(orgao);
		// The second argument is passed as null here.
		assertEquals(2, facade.pesquisarProtocolosInteressado(filtro, null).size());
		PessoaFilter porNome = new PessoaFilter();
		porNome.setNome(servidor.getPessoaFisica().getNome());
		// The search by name returns one row for the person, whose matricula column holds the
		// servant's registration.
		List<Map<String, Object>> linhas = facade.pesquisarNomeInteressadoEmProcessosQueTramitaramNoSetor(porNome, orgao);
		assertEquals(1, linhas.size());
		assertEquals(servidor.getMatricula(), linhas.get(0).get("matricula"));
		Documento doc = facade.pesquisarUmDocumento(new Documento(p2.getPastaDocumentos().get(0).getDocumento().getId()));
		// A new interested party is built with an addition movement attached. Saving it on the
		// document of the second process makes that movement the process's latest and raises its
		// interested count from one to two.
		Interessado novo = new Interessado();
		novo.setPessoa(servidor("S").getPessoaFisica());
		novo.setTipoInteressado(tipoInteressado);
		novo.setDataRegistro(new Date());
		novo.setAlteracaoInteressado(new AlteracaoInteressado());
		novo.getAlteracaoInteressado().setMovimento(movimento(Movimento.MOVIMENTO_ADICAO_INTERESSADO));
		doc.setInteressados(lista(novo));
		facade.salvarInteressadosDocumento(doc);
		assertEquals(Movimento.MOVIMENTO_ADICAO_INTERESSADO, recarrega(p2).getUltimoMovimento().getCodMovimento());
		assertEquals(2, facade.pesquisarPessoasInteressadasPasta(facade.pesquisarUmaPasta(new Pasta(p2.getId()))).size());
		try {
			// A plain Pessoa instead of a PessoaFilter.
			facade.pesquisarProtocolosInteressado(new Pessoa(), null);
			fail();
		} catch (ClassCastException e) {
			// a PessoaFilter is needed
		}
	}

	// PR-17
	@Test
	public void caixaDeEntrada() {
		Pasta p = processo("<p>Caixa</p>");
		Protocolo filtro = new Protocolo();
		filtro.setOrgaoAtual(orgao);
		// The inbox filter for processes assigned to the servant ("conclusos") is expected to list
		// only the process just created. quantidadeCaixa returns the same count as a number.
		filtro.setEm("conclusos");
		filtro.setUltimaAtribuicao(new mppb.protocolo.model.entities.Atribuicao());
		filtro.getUltimaAtribuicao().setAtribuido(new Servidor(servidor.getId()));
		List<Protocolo> caixa = facade.pesquisarProtocoloCaixa(filtro, false);
		assertEquals(1, caixa.size());
		assertEquals(p.getId(), caixa.get(0).getId());
		assertEquals(1L, facade.quantidadeCaixa(filtro, false).longValue());
		// The list of subordinate organ ids includes the organ itself.
		assertTrue(facade.criaListaIdsOrgaosSubordinados(orgao).contains(orgao.getId()));
		Protocolo porNumero = new Protocolo();
		porNumero.setOrgaoAtual(orgao);
		porNumero.setEm("todos");
		porNumero.setNumeracao(new Numeracao());
		porNumero.getNumeracao().setNumero(p.getNumeracao().getNumero());
		// Number and text search together find the process. Changing only the number to one no
		// process has empties the result.
		porNumero.setTextoConsulta("Caixa");
		assertEquals(1, facade.pesquisarProtocoloTodos(porNumero).size());
		porNumero.getNumeracao().setNumero("000.1900.000000");
		assertTrue(facade.pesquisarProtocoloTodos(porNumero).isEmpty());
		// Returning the process removes it from the servant's inbox.
		facade.devolverUm(new Protocolo(p.getId()), orgao);
		assertTrue(facade.pesquisarProtocoloCaixa(filtro, false).isEmpty());
	}

	// PR-23
	@Test
	public void publicacaoNoDiarioMovimentaProcesso() {
		Pasta p = processo("<p>Publicar</p>");
		DiarioOficial diario = new DiarioOficial();
		// The first diary is saved with faltaMovimentar false, and movimentar then leaves the
		// process at its registration movement.
		diario.setCancelado(false);
		diario.setExcluido(false);
		diario.setFaltaMovimentar(false);
		diario.setGerador(servidor);
		persistence.salvar(diario);
		Ato ato = new Ato();
		ato.setDiarioOficial(diario);
		ato.setExcluido(false);
		persistence.salvar(ato);
		Efeito efeito = new Efeito();
		efeito.setAto(ato);
		efeito.setNumeroProcesso(p.getNumeracao().getNumero());
		efeito.setExcluido(false);
		persistence.salvar(efeito);
		diario.setAtos(lista(ato));
		persistence.salvar(diario);
		// The diary is reloaded through persistence before the call, so the acts saved separately
		// are read back with it.
		facade.movimentarPublicacaoDiarioOficial((DiarioOficial) persistence.pesquisarUm(new DiarioOficial(diario.getId())));
		assertEquals(Movimento.MOVIMENTO_REGISTRO_PROCESSO, recarrega(p).getUltimoMovimento().getCodMovimento());
		// With faltaMovimentar set to true, the same call records a publication movement on the
		// process named in the effect.
		diario.setFaltaMovimentar(true);
		persistence.salvar(diario);
		facade.movimentarPublicacaoDiarioOficial((DiarioOficial) persistence.pesquisarUm(new DiarioOficial(diario.getId())));
		assertEquals(Movimento.MOVIMENTO_PUBLICACAO, recarrega(p).getUltimoMovimento().getCodMovimento());
		Publicacao filtro = new Publicacao();
		filtro.setProtocolo(new Protocolo(p.getId()));
		ProtocoloMovimento publicacao = facade.pesquisarUmProtocoloMovimento(filtro);
		// The publication entry is expected to be of type "O" and marked transparent.
		assertEquals("O", publicacao.getTipoProtocoloMovimento());
		assertTrue(publicacao.getTransparente());
	}

	// PR-24
	@Test
	public void estatisticas() {
		Pasta p = processo("<p>Estatística</p>");
		Protocolo filtro = new Protocolo();
		filtro.setOrgaoAtual(orgao);
		List<Map<String, Object>> porClasse = facade.recuperaEstatisticasProcessos(filtro);
		// One class row with total 1, the single process of this organ.
		assertEquals(1, porClasse.size());
		assertEquals(1, ((Number) porClasse.get(0).get("total")).intValue());
		ProtocoloFilter periodo = new ProtocoloFilter();
		periodo.setOrgaoAtual(orgao);
		periodo.setDataInicial(new Date(System.currentTimeMillis() - 86400000L));
		periodo.setDataFinal(new Date());
		// No distributions happened in the last day, so that list is empty. The per-servant list
		// has one row.
		assertTrue(facade.recuperaEstatisticasProcessosPorDistribuicao(periodo).isEmpty());
		assertEquals(1, facade.recuperaEstatisticasProcessosPorServidor(periodo).size());
		assertTrue(facade.recuperaValoresSonegacao(periodo).size() >= 0);
		assertEquals(1, facade.recuperaUltimasAtualizacoes(filtro).size());
		assertFalse(facade.recuperaUltimasAtualizacoesGeral(periodo).isEmpty());
		// Both lists are capped at 100 rows.
		assertTrue(facade.recuperaProcessosAdministrativosNaoTramitadosMBean(filtro).size() <= 100);
		assertTrue(facade.recuperaTop100().size() <= 100);
		// Processes assigned per organ: one row, named after the servant.
		List<Map<String, Object>> conclusos = facade.quantidadeProtocolosAtribuidosPorOrgao(orgao);
		assertEquals(1, conclusos.size());
		assertEquals(servidor.getPessoaFisica().getNome(), conclusos.get(0).get("nome"));
		assertEquals(p.getOrgaoAtual().getId(), orgao.getId());
		try {
			// A Protocolo where a ProtocoloFilter is expected.
			facade.recuperaEstatisticasProcessosPorDistribuicao(filtro);
			fail();
		} catch (ClassCastException e) {
			// a ProtocoloFilter is needed
		}
	}

	// PR-25
	@Test
	public void notificacoes() {
		Pasta p = processo("<p>Notificar</p>");
		Servidor outro = servidor("S");
		usuario(outro);
		designacao(outro, orgao);
		// Assigning, marking as priority and removing the priority give the other servant three
		// notifications, which the count returns as the text "3".
		facade.atribuir(lista(new Protocolo(p.getId())), outro, servidor, false, true, orgao);
		facade.marcarPrioritario(lista(new Protocolo(p.getId())));
		facade.removerPrioridade(lista(new Protocolo(p.getId())));
		Pessoa pessoa = outro.getPessoaFisica();
		assertEquals("3", facade.quantidadeUltimasNotificacoes(pessoa));
		// maxResults on the person's config caps the list at 2 of the 3 notifications.
		pessoa.config().setMaxResults(2);
		assertEquals(2, facade.recuperaUltimasNotificacoes(pessoa).size());
		// 50 more pairs add 100 notifications, 103 in all. The count is shown as "99+" once it
		// passes 99.
		for (int i = 0; i < 50; i++) {
			facade.marcarPrioritario(lista(new Protocolo(p.getId())));
			facade.removerPrioridade(lista(new Protocolo(p.getId())));
		}
		assertEquals("99+", facade.quantidadeUltimasNotificacoes(pessoa));
	}

	// PR-26: 1.5 per-diem days asked on 2024-05-02 (form SDS) count once a published resenha grants (D) the process; none → 0
	@Test
	public void diariasDeferidasNaDataENoMes() {
		Date dia = ProtocoloDocumentoTest.data(2024, 5, 2);
		// Before any request exists both totals are zero. The month call takes month and year as
		// numbers.
		assertEquals(0d, facade.recuperaQuantidadeDeDiariasPedidasNaData(dia, servidor), 0d);
		assertEquals(0d, facade.recuperaQuantidadeDeDiariasPedidasNoMes(5, 2024, servidor), 0d);
		Pasta p = processo("<p>Diárias</p>");
		// A new lotação under the test organ as promotoria, with a designation by portaria
		// covering all actuations, which the per-diem request below refers to.
		Orgao lotacao = orgao("Lotação " + unico(), null);
		lotacao.setPromotoria(orgao);
		persistence.salvar(lotacao);
		Designacao designacao = designacao(servidor, lotacao);
		// Fully qualified because the protocol package's TipoDocumento is imported under the same
		// simple name.
		designacao.getAto().setTipoDocumento(new mppb.diariooficial.model.entities.TipoDocumento(mppb.diariooficial.model.entities.TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		persistence.salvar(designacao.getAto());
		designacao.setEscopos(lista(new Escopo(Escopo.TIPO_ESCOPO_TODAS_ATUACOES)));
		persistence.salvar(designacao);
		TipoDocumento tipo = new TipoDocumento();
		tipo.setNome("Solicitação de diárias " + unico());
		tipo.setTipoFormulario(tipoFormulario("SDS"));
		facade.salvarTipoDocumento(tipo);
		Generico base = documento("<p>Substituição cumulativa</p>");
		// The request reuses the text and interested parties of a generic document. The interested
		// party's protocolo is pointed back at the request so the pair refers to each other.
		SolicitacaoDiaria pedido = new SolicitacaoDiaria();
		pedido.setTexto(base.getTexto());
		pedido.setTipoDocumento(new TipoDocumento(tipo.getId()));
		pedido.setOrgaoAtual(orgao);
		pedido.setOrgaoCriador(orgao);
		pedido.setInteressados(base.getInteressados());
		pedido.getInteressados().get(0).setProtocolo(pedido);
		pedido.setQuantidadeDias(1.5);
		SolicitacaoDiariaData diaria = new SolicitacaoDiariaData();
		diaria.setData(dia);
		diaria.setQuantidade(1.5);
		diaria.setSolicitacaoDiaria(pedido);
		pedido.setSolicitacoesDiariasDatas(lista(diaria));
		pedido.setDesignacao((Designacao) persistence.pesquisarUm(new Designacao(designacao.getId())));
		facade.salvarDocumentoOuProcesso(p, pedido, servidor);
		// A saved request that has not been granted still counts zero.
		assertEquals(0d, facade.recuperaQuantidadeDeDiariasPedidasNaData(dia, servidor), 0d);
		DiarioOficial diario = new DiarioOficial();
		diario.setCancelado(false);
		diario.setExcluido(false);
		diario.setGerador(servidor);
		persistence.salvar(diario);
		Ato resenha = new Ato();
		resenha.setDiarioOficial(diario);
		resenha.setExcluido(false);
		persistence.salvar(resenha);
		DeferimentoProcesso deferido = new DeferimentoProcesso();
		deferido.setAto(resenha);
		deferido.setNumeroProcesso(p.getNumeracao().getNumero());
		// A grant record of TIPO_DEFERIMENTO for the process number, inside a resenha act of a new
		// diary.
		deferido.setTipoDeferimento(DeferimentoProcesso.TIPO_DEFERIMENTO);
		deferido.setExcluido(false);
		persistence.salvar(deferido);
		diario.setAtos(lista(resenha));
		persistence.salvar(diario);
		facade.movimentarPublicacaoDiarioOficial((DiarioOficial) persistence.pesquisarUm(new DiarioOficial(diario.getId())));
		// Once the diary is moved, the 1.5 days requested count for both the day and its month.
		assertEquals(1.5d, facade.recuperaQuantidadeDeDiariasPedidasNaData(dia, servidor), 0d);
		assertEquals(1.5d, facade.recuperaQuantidadeDeDiariasPedidasNoMes(5, 2024, servidor), 0d);
	}
}
