/*
 * Spring integration tests of the fleet facade, run against the context in applicationContext.xml.
 * Each test builds its own uniquely named records through FrotasFixture, after preparar sets the
 * write permissions and a new fixture. The private builders make trips, fuel-ups, budgets, parts
 * and maintenance records. The tests save these records, read them back, and check the derived
 * fields: status, tipo, distance, odometer, and the links between damages and maintenance. regras
 * hands each rejected action to falha along with the message expected from the facade. Saved
 * records are looked up again through new instances that hold only the id.
 */
package mppb.frotas;

import static mppb.frotas.FrotasFixture.dia;
import static mppb.Falhas.falha;
import static mppb.frotas.FrotasFixture.unico;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.frotas.model.entities.Abastecimento;
import mppb.frotas.model.entities.AvisoPecaServico;
import mppb.frotas.model.entities.Dano;
import mppb.frotas.model.entities.Deslocamento;
import mppb.frotas.model.entities.Despesa;
import mppb.frotas.model.entities.Manutencao;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.PostoGecov;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.Viagem;
import mppb.frotas.model.facade.FrotasFacade;
import mppb.pesquisamercado.model.entities.ItemOrcamento;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.PessoaJuridica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Trips, fuel-ups, maintenance and the fleet's parts, services and budgets. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FrotasOperacaoTest {

	@Autowired
	private FrotasFacade facade;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Rebuilt in preparar before each test, around the injected facade and persistence.
	 */
	private FrotasFixture fixture;

	@Before
	public void preparar() {
		// Permissions are set before any facade save that the test makes.
		FrotasFixture.permitirTudo();
		fixture = new FrotasFixture(facade, persistence);
	}

	/**
	 * Builds an unsaved trip for the vehicle and its driver in charge, two days ago from 08:00 to
	 * 11:00, with arrival foreseen at 12:00 and one 42 km leg. With both odometers set the tests
	 * expect status T after saving, with only the departure one E, and with neither A.
	 */
	private Viagem novaViagem(Veiculo veiculo, Municipio destino, Integer saida, Integer chegada) {
		Viagem viagem = new Viagem();
		viagem.setVeiculo(new Veiculo(veiculo.getId()));
		// The trip gets only the ids of the vehicle and of its driver in charge.
		viagem.setMotorista(new Motorista(veiculo.getResponsavel().getId()));
		viagem.setDataSaida(dia(-2, 8, 0));
		viagem.setDataPrevisaoChegada(dia(-2, 12, 0));
		viagem.setDataChegada(dia(-2, 11, 0));
		viagem.setOdometroSaida(saida);
		viagem.setOdometroChegada(chegada);
		viagem.setStatus("A");
		viagem.setRotaPadrao(false);
		Deslocamento deslocamento = new Deslocamento();
		deslocamento.setMunicipioDestino(destino);
		deslocamento.setDistancia(42);
		deslocamento.setExcluido(false);
		// A mutable list, so regras can clear it to try a trip with no destination.
		viagem.setDeslocamentos(new ArrayList<Deslocamento>(Arrays.asList(deslocamento)));
		return viagem;
	}

	/**
	 * An unsaved fuel-up of 40 litres costing 240, yesterday at 07:30; transacao is what the batch
	 * save compares to skip one already stored.
	 */
	private Abastecimento abastecimento(long transacao, String placa) {
		Abastecimento abastecimento = new Abastecimento();
		abastecimento.setTransacao(transacao);
		abastecimento.setPlaca(placa);
		abastecimento.setCondutor(unico("Condutor"));
		abastecimento.setData(dia(-1, 7, 30));
		abastecimento.setQtdeLitros(40d);
		abastecimento.setValor(240d);
		abastecimento.setExcluido(false);
		return abastecimento;
	}

	/** A fleet budget of the process: one of its items is a fleet part. */
	private Orcamento novoOrcamento(String numProcesso, Item item) {
		Orcamento orcamento = new Orcamento();
		orcamento.setNumProcesso(numProcesso);
		orcamento.setNatureza(new Natureza(Natureza.NATUREZA_CONSUMO));
		orcamento.setDataOrcamento(dia(-5, 0, 0));
		orcamento.setTipo("N");
		// The budget is saved before its item, which refers to it; the item's tipo is set to A.
		fixture.salvar(orcamento);
		ItemOrcamento itemOrcamento = new ItemOrcamento();
		itemOrcamento.setOrcamento(orcamento);
		itemOrcamento.setItem(item);
		itemOrcamento.setTipo("A");
		fixture.salvar(itemOrcamento);
		return orcamento;
	}

	private Item novaPeca() {
		Natureza consumo = new Natureza(Natureza.NATUREZA_CONSUMO);
		// The subgrupo has a useful life for a vehicle model, which makes its item a fleet part
		// for the searches below.
		return fixture.novoItem(fixture.novoSubgrupoFrotas(consumo), consumo);
	}

	/**
	 * Saves a corrective maintenance of tipo C, dated yesterday. The facade refuses it unless a
	 * fleet budget with the same numProcesso already exists, so novoOrcamento must run first.
	 */
	private Manutencao novaManutencao(Veiculo veiculo, String numProcesso) {
		Manutencao manutencao = new Manutencao();
		manutencao.setVeiculo(new Veiculo(veiculo.getId()));
		manutencao.setDataManutencao(dia(-1, 0, 0));
		manutencao.setNumProcesso(numProcesso);
		manutencao.setTipo("C");
		facade.salvarManutencao(manutencao);
		return manutencao;
	}

	// FR-7: a finished trip (T, to another município) raises the odometer; trips are found, batch-saved
	// and cancelled.
	@Test
	public void viagem() {
		Veiculo veiculo = fixture.novoVeiculo();
		Viagem viagem = novaViagem(veiculo, fixture.novoMunicipio(), 1000, 1100);
		facade.salvarViagem(viagem);
		// Read back by id: one leg to another município gives tipo D and distance 42, and arrival
		// sets status T.
		Viagem salva = facade.pesquisarUmaViagem(new Viagem(viagem.getId()));
		assertEquals("T", salva.getStatus());
		assertEquals("D", salva.getTipo());
		assertEquals(Integer.valueOf(42), salva.getDistancia());
		// The vehicle's odometer takes the arrival reading, 1100.
		assertEquals(Integer.valueOf(1100), facade.pesquisarUmVeiculo(new Veiculo(veiculo.getId())).getOdometro());
		Viagem filtro = new Viagem();
		filtro.setVeiculo(new Veiculo(veiculo.getId()));
		assertEquals(viagem.getId(), facade.pesquisarViagem(filtro).get(0).getId());
		Deslocamento deslocamento = viagem.getDeslocamentos().get(0);
		assertEquals(Integer.valueOf(42), facade.pesquisarUmDeslocamento(new Deslocamento(deslocamento.getId())).getDistancia());

		// A trip inside the vehicle's own município from 1100 to 1150, marked as the standard
		// route and saved by the batch method.
		Viagem rota = novaViagem(veiculo, veiculo.getMunicipio(), 1100, 1150);
		rota.setVeiculo(facade.pesquisarUmVeiculo(new Veiculo(veiculo.getId())));
		rota.setRotaPadrao(true);
		facade.salvarViagens(Arrays.asList(rota));
		// Staying in the home município gives tipo L; the vehicle's odometer moves to 1150 and it
		// records this trip as its rotaPadrao.
		assertEquals("L", facade.pesquisarUmaViagem(new Viagem(rota.getId())).getTipo());
		Veiculo comRota = facade.pesquisarUmVeiculo(new Veiculo(veiculo.getId()));
		assertEquals(Integer.valueOf(1150), comRota.getOdometro());
		assertEquals(rota.getId(), comRota.getRotaPadrao().getId());

		// With no readings the trip is saved as A, scheduled, the only status that cancelarViagem
		// accepts; cancelling then sets C.
		Viagem agendada = novaViagem(veiculo, veiculo.getMunicipio(), null, null);
		facade.salvarViagem(agendada);
		assertEquals("A", agendada.getStatus());
		facade.cancelarViagem(agendada);
		assertEquals("C", facade.pesquisarUmaViagem(new Viagem(agendada.getId())).getStatus());
	}

	// FR-8: a batch skips a known transaction; fuel-ups by registered and unregistered plates, for search
	// and report; the fuel stations.
	@Test
	public void abastecimento() {
		Veiculo veiculo = fixture.novoVeiculo();
		long transacao = System.nanoTime();
		facade.salvarAbastecimento(abastecimento(transacao, veiculo.getPlaca()));
		String placaDesconhecida = "zzz" + (System.nanoTime() % 10000000L);
		// The batch repeats the stored transaction and adds transacao + 1 for a plate with no
		// vehicle; the repeat is skipped, so the vehicle's plate keeps one fuel-up.
		facade.salvarAbastecimentos(Arrays.asList(abastecimento(transacao, veiculo.getPlaca()),
				abastecimento(transacao + 1, placaDesconhecida)));
		Abastecimento doVeiculo = new Abastecimento();
		doVeiculo.setPlaca(veiculo.getPlaca());
		// The second argument is the report flag. The third picks plates with a vehicle (true),
		// plates without one (false), or either (null), as the counts for each plate show.
		assertEquals(1, facade.pesquisarAbastecimento(doVeiculo, false, null).size());
		assertEquals(1, facade.pesquisarAbastecimento(doVeiculo, true, true).size());
		assertTrue(facade.pesquisarAbastecimento(doVeiculo, false, false).isEmpty());
		Abastecimento desconhecido = new Abastecimento();
		desconhecido.setPlaca(placaDesconhecida);
		assertEquals(1, facade.pesquisarAbastecimento(desconhecido, true, false).size());
		assertTrue(facade.pesquisarAbastecimento(desconhecido, false, true).isEmpty());
		// The report search with null third argument finds the unknown plate's fuel-up, whose
		// transaction is transacao + 1.
		Abastecimento salvo = facade.pesquisarAbastecimento(desconhecido, true, null).get(0);
		assertEquals(Long.valueOf(transacao + 1), facade.pesquisarUmAbastecimento(new Abastecimento(salvo.getId())).getTransacao());
		facade.excluirAbastecimento(salvo);
		// Once deleted, the fuel-up no longer appears in a search for its plate.
		assertTrue(facade.pesquisarAbastecimento(desconhecido, false, null).isEmpty());

		PessoaJuridica posto = new PessoaJuridica();
		posto.setNome(unico("Posto"));
		posto.setTipo("J");
		posto.setExcluido(false);
		fixture.salvar(posto);
		PostoGecov postoGecov = new PostoGecov();
		postoGecov.setPosto(posto);
		// nanoTime % 1000000000 has an absolute value below 1000000000, so the cast to int does
		// not overflow.
		postoGecov.setCodigo((int) (System.nanoTime() % 1000000000L));
		fixture.salvar(postoGecov);
		PostoGecov filtro = new PostoGecov();
		filtro.setCodigo(postoGecov.getCodigo());
		assertEquals(postoGecov.getId(), facade.pesquisarPostoGecov(filtro).get(0).getId());
		assertEquals(postoGecov.getCodigo(), facade.pesquisarUmPostoGecov(new PostoGecov(postoGecov.getId())).getCodigo());
	}

	// FR-14: a corrective maintenance under a budgeted process settles its damages; deleting it resets them.
	@Test
	public void manutencao() {
		Veiculo veiculo = fixture.novoVeiculo();
		// A unique process number, so only this test's budget and maintenance match the searches.
		String processo = unico("2024.001");
		// The budget has to exist before the maintenance under the same process can be saved.
		novoOrcamento(processo, novaPeca());
		Manutencao manutencao = novaManutencao(veiculo, processo);
		Manutencao filtro = new Manutencao();
		filtro.setNumProcesso(processo);
		assertEquals(manutencao.getId(), facade.pesquisarManutencao(filtro).get(0).getId());

		List<Dano> danos = new ArrayList<Dano>();
		// Two damages, ten and eleven days back; each is saved before being marked, and only the
		// first is set consertado.
		for (int i = 0; i < 2; i++) {
			Dano dano = new Dano();
			dano.setVeiculo(new Veiculo(veiculo.getId()));
			dano.setMotorista(new Motorista(veiculo.getResponsavel().getId()));
			dano.setData(dia(-10 - i, 0, 0));
			facade.salvarDano(dano);
			// The flag is set on the instance after salvarDano; it reaches the maintenance through
			// the save below.
			dano.setConsertado(i == 0);
			danos.add(dano);
		}
		manutencao.setDanos(danos);
		// Resaving with both damages links only the repaired one; the other keeps no maintenance.
		facade.salvarManutencao(manutencao);
		assertEquals(manutencao.getId(), facade.pesquisarUmDano(new Dano(danos.get(0).getId())).getManutencao().getId());
		assertNull(facade.pesquisarUmDano(new Dano(danos.get(1).getId())).getManutencao());

		// Deleting the maintenance reopens its damage: consertado false and no maintenance.
		facade.excluirManutencao(new Manutencao(manutencao.getId()));
		assertNull(facade.pesquisarUmaManutencao(new Manutencao(manutencao.getId())));
		Dano reaberto = facade.pesquisarUmDano(new Dano(danos.get(0).getId()));
		assertFalse(reaberto.getConsertado());
		assertNull(reaberto.getManutencao());
	}

	// FR-17: fleet parts and services, fleet budgets with and without maintenance, part notices, expenses.
	@Test
	public void pecasServicosOrcamentos() {
		Natureza consumo = new Natureza(Natureza.NATUREZA_CONSUMO);
		Subgrupo subgrupo = fixture.novoSubgrupoFrotas(consumo);
		Item peca = fixture.novoItem(subgrupo, consumo);
		// A new natureza other than consumo, so its fleet item is found as a service and not as a
		// part.
		Natureza servicos = new Natureza();
		servicos.setNome(unico("Serviços de terceiros"));
		fixture.salvar(servicos);
		Item servico = fixture.novoItem(fixture.novoSubgrupoFrotas(servicos), servicos);
		Item filtro = new Item();
		// The upper-cased name still finds the part, and the service search with it finds nothing.
		filtro.setNome(peca.getNome().toUpperCase());
		assertEquals(Arrays.asList(peca), facade.pesquisarPeca(filtro));
		assertTrue(facade.pesquisarServico(filtro).isEmpty());
		filtro.setNome(servico.getNome());
		assertEquals(Arrays.asList(servico), facade.pesquisarServico(filtro));
		Item doSubgrupo = new Item();
		doSubgrupo.setSubgrupo(subgrupo);
		// Searching by subgrupo returns parts and services of that subgrupo, here just the part.
		assertEquals(Arrays.asList(peca), facade.pesquisarPecaServico(doSubgrupo));

		String processo = unico("2024.002");
		Orcamento orcamento = novoOrcamento(processo, peca);
		Orcamento porProcesso = new Orcamento();
		porProcesso.setNumProcesso(processo);
		assertEquals(orcamento.getId(), facade.pesquisarOrcamentosFrotas(porProcesso).get(0).getId());
		// While no maintenance uses the process, its budget is listed without maintenance; after
		// novaManutencao it moves to the with-maintenance list.
		assertEquals(1, facade.pesquisarOrcamentosSemManutencao(porProcesso).size());
		assertTrue(facade.pesquisarOrcamentosComManutencao(porProcesso).isEmpty());
		Veiculo veiculo = fixture.novoVeiculo();
		novaManutencao(veiculo, processo);
		assertEquals(1, facade.pesquisarOrcamentosComManutencao(porProcesso).size());
		assertTrue(facade.pesquisarOrcamentosSemManutencao(porProcesso).isEmpty());
		Orcamento desconhecido = new Orcamento();
		// A process number no budget has gives an empty list.
		desconhecido.setNumProcesso(unico("0000"));
		assertTrue(facade.pesquisarOrcamentosFrotas(desconhecido).isEmpty());

		AvisoPecaServico aviso = new AvisoPecaServico();
		aviso.setVeiculo(veiculo);
		aviso.setItem(peca);
		aviso.setDescricao("Troca de pneus");
		fixture.salvar(aviso);
		AvisoPecaServico filtroAviso = new AvisoPecaServico();
		filtroAviso.setVeiculo(new Veiculo(veiculo.getId()));
		// Notices are found by vehicle id.
		assertEquals(aviso.getId(), facade.pesquisarAvisoPecaServico(filtroAviso).get(0).getId());
		Despesa despesa = new Despesa();
		despesa.setVeiculo(veiculo);
		despesa.setDescricao(unico("Lavagem"));
		despesa.setValor(50d);
		fixture.salvar(despesa);
		assertEquals(despesa.getDescricao(), facade.pesquisarUmaDespesa(new Despesa(despesa.getId())).getDescricao());
	}

	// Rules: trip odometers, dates and destinations, cancelling only scheduled trips, a report flag is
	// needed for fuel-ups, maintenance needs a fleet budget, damages tied to a maintenance stay.
	@Test
	public void regras() {
		final Veiculo veiculo = fixture.novoVeiculo();
		final Municipio destino = fixture.novoMunicipio();
		// falha receives the action and the message expected from it; here the arrival reading
		// 1000 is below the departure reading 1100.
		falha(() -> facade.salvarViagem(novaViagem(veiculo, destino, 1100, 1000)), "O odômetro de saída deve ser maior que o de chegada'");
		final Viagem datas = novaViagem(veiculo, destino, 1000, 1100);
		// Arrival equal to departure is refused, so arrival must be strictly later.
		datas.setDataChegada(datas.getDataSaida());
		falha(() -> facade.salvarViagem(datas), "A data de Chegada deve ser maior que a de saída'");
		final Viagem previsao = novaViagem(veiculo, destino, null, null);
		// The foreseen arrival must also be strictly after departure.
		previsao.setDataPrevisaoChegada(previsao.getDataSaida());
		falha(() -> facade.salvarViagem(previsao), "A data de previsão de chegada deve ser maior que a data de saída");
		final Viagem semDestino = novaViagem(veiculo, destino, null, null);
		semDestino.getDeslocamentos().clear();
		falha(() -> facade.salvarViagem(semDestino), "É preciso informar pelo menos um destino");
		// The batch save has its own message for a trip with no destination.
		falha(() -> facade.salvarViagens(Arrays.asList(semDestino)), "É preciso informar pelo menos um destino em todas as viagens");
		// With only a departure reading the trip is saved as E, in progress, and cannot be
		// cancelled.
		final Viagem emAndamento = novaViagem(veiculo, destino, 1000, null);
		facade.salvarViagem(emAndamento);
		assertEquals("E", emAndamento.getStatus());
		falha(() -> facade.cancelarViagem(emAndamento), "Só é possível cancelar viagens com o status 'Agendada'");

		try {
			// A null report flag raises NullPointerException, not a facade message.
			facade.pesquisarAbastecimento(new Abastecimento(), null, null);
			fail();
		} catch (NullPointerException e) {
			// isRelatorio is required
		}

		// A process with no fleet budget blocks the maintenance save.
		falha(() -> novaManutencao(veiculo, unico("sem orçamento")),
				"Não existem orçamentos destinados ao setor de transporte cadastrados para este número de processo");
		String processo = unico("2024.003");
		novoOrcamento(processo, novaPeca());
		Manutencao manutencao = novaManutencao(veiculo, processo);
		final Dano dano = new Dano();
		dano.setVeiculo(new Veiculo(veiculo.getId()));
		dano.setMotorista(new Motorista(veiculo.getResponsavel().getId()));
		dano.setData(dia(-20, 0, 0));
		facade.salvarDano(dano);
		dano.setConsertado(true);
		manutencao.setDanos(new ArrayList<Dano>(Arrays.asList(dano)));
		facade.salvarManutencao(manutencao);
		// A damage linked to a corrective maintenance cannot be deleted.
		falha(() -> facade.excluirDano(facade.pesquisarUmDano(new Dano(dano.getId()))),
				"Não foi possível excluir o dano. Existem manutenções corretivas associadas a este.");
	}
}
