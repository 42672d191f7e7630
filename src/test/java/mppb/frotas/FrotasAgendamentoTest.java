/*
 * Runs the fleet booking flow against the Spring context and checks status, queries, free-time
 * results and mails through FrotasFacade. Each test builds its vehicles and servants with
 * FrotasFixture and saves bookings through novoAgendamento. preparar starts an in-memory SMTP
 * server on a free port and points the mail properties at it. encerrar stops the server and
 * restores the three saved properties, so every test runs between the two and leaves the JVM
 * settings as it found them. Serving and cancelling calls wrapped in comoProducao send mail, which
 * the tests read back from that server.
 */
package mppb.frotas;

import static mppb.frotas.FrotasFixture.dia;
import static mppb.Falhas.falha;
import static mppb.frotas.FrotasFixture.unico;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.Configuracao;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import mppb.frotas.model.entities.Agendamento;
import mppb.frotas.model.entities.Trajeto;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.filter.TrajetoFilter;
import mppb.frotas.model.entities.util.HorarioVeiculo;
import mppb.frotas.model.facade.FrotasFacade;
import mppb.frotas.model.service.AgendamentoFrotasService;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Trip bookings, their mails and the availability of vehicles. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FrotasAgendamentoTest {

	@Autowired
	private FrotasFacade facade;
	@Autowired
	private AgendamentoFrotasService agendamentoService;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	private FrotasFixture fixture;
	private GreenMail smtp;
	/**
	 * These are the properties this class overwrites. anterior keeps their earlier values at the
	 * same indexes so encerrar can put each one back.
	 */
	private final String[] configuracao = { "mail.smtp.host", "mail.smtp.port", "jdbc.url" };
	private final String[] anterior = new String[configuracao.length];

	@Before
	public void preparar() {
		// Grants every permission before each test. The facade checks permissions on writes, and
		// regras clears them, so this reset must come before any write.
		FrotasFixture.permitirTudo();
		fixture = new FrotasFixture(facade, persistence);
		for (int i = 0; i < configuracao.length; i++) {
			// Read before anything is changed. A null here means the property was absent, and
			// encerrar then clears it instead of setting it.
			anterior[i] = System.getProperty(configuracao[i]);
		}
		// A dynamic port avoids clashing with anything on the fixed test port. The port actually
		// chosen is read back two lines below for the mail property.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void encerrar() {
		// An @After method runs even when the test fails, so a running server or an overwritten
		// property cannot carry over to the next test.
		smtp.stop();
		for (int i = 0; i < configuracao.length; i++) {
			if (anterior[i] == null) {
				System.clearProperty(configuracao[i]);
			} else {
				System.setProperty(configuracao[i], anterior[i]);
			}
		}
	}

	/**
	 * The booking mails go out only when the settings' database URL is the production one. The local URL
	 * names the host the code checks for in its ApplicationName; nothing connects to that host.
	 */
	private void comoProducao(Runnable acao) {
		String url = System.getProperty("jdbc.url");
		// The URL is rebuilt from the configured base plus an ApplicationName parameter, not from
		// the saved system value. Only the property changes for the length of the action.
		System.setProperty("jdbc.url", Configuracao.get("jdbc.url") + "?ApplicationName=postgresql.orgao.example");
		try {
			acao.run();
		} finally {
			if (url == null) {
				System.clearProperty("jdbc.url");
			} else {
				System.setProperty("jdbc.url", url);
			}
		}
	}

	/**
	 * Builds an unsaved leg. The departure time also becomes the leg's date.
	 */
	private Trajeto trajeto(Veiculo veiculo, Date saida, Date chegada) {
		Trajeto trajeto = new Trajeto();
		trajeto.setVeiculo(veiculo);
		trajeto.setData(saida);
		trajeto.setDataSaida(saida);
		trajeto.setDataChegada(chegada);
		return trajeto;
	}

	/**
	 * Saves a booking with one or more legs. The first leg's departure becomes the trip date, so
	 * callers pass the legs in time order. An empty array fails at trajetos[0]. Each call creates
	 * a new passenger whose address includes System.nanoTime, so repeated runs do not collide.
	 */
	private Agendamento novoAgendamento(Servidor solicitante, boolean aDisposicao, Trajeto... trajetos) {
		Agendamento agendamento = new Agendamento();
		agendamento.setSolicitante(solicitante);
		agendamento.setPassageiro(fixture.novoServidor("passageiro" + System.nanoTime() + "@orgao.example").getPessoaFisica());
		agendamento.setOrigem("Sede, João Pessoa");
		agendamento.setDestino("Fórum de Campina Grande");
		agendamento.setQuantidade(2);
		agendamento.setaDisposicao(aDisposicao);
		agendamento.setDataViagem(trajetos[0].getDataSaida());
		// Arrays.asList is fixed-size, so the legs are copied into a mutable list. The loop then
		// sets each leg's back-reference to this booking before the save.
		agendamento.setTrajetos(new ArrayList<Trajeto>(Arrays.asList(trajetos)));
		for (Trajeto trajeto : trajetos) {
			trajeto.setAgendamento(agendamento);
		}
		facade.salvarAgendamento(agendamento);
		return agendamento;
	}

	/**
	 * Collects the recipients of every message into one set. An address that appears in several
	 * messages is counted once, and the order of the messages does not matter.
	 */
	private static Set<String> destinatarios(MimeMessage[] mensagens) throws Exception {
		Set<String> enderecos = new HashSet<String>();
		for (MimeMessage mensagem : mensagens) {
			for (Address endereco : mensagem.getAllRecipients()) {
				enderecos.add(endereco.toString());
			}
		}
		return enderecos;
	}

	// FR-5: a new booking waits (E) without mail, is found, served (C) and cancelled (N) with their mails,
	// and deleted.
	@Test
	public void agendamento() throws Exception {
		Veiculo veiculo = fixture.novoVeiculo();
		Servidor solicitante = fixture.novoServidor("solicitante" + System.nanoTime() + "@orgao.example");
		final Agendamento agendamento = novoAgendamento(solicitante, false,
				trajeto(veiculo, dia(30, 8, 0), dia(30, 10, 0)), trajeto(veiculo, dia(30, 17, 0), dia(30, 19, 0)));
		assertEquals("E", agendamento.getStatus());
		// Saving alone sends nothing, and the save ran outside comoProducao.
		assertEquals(0, smtp.getReceivedMessages().length);
		Agendamento filtro = new Agendamento();
		filtro.setSolicitante(new Servidor(solicitante.getId()));
		assertEquals(agendamento.getId(), facade.pesquisarAgendamento(filtro).get(0).getId());
		assertEquals("E", facade.pesquisarUmAgendamento(new Agendamento(agendamento.getId())).getStatus());

		comoProducao(() -> facade.atenderAgendamento(agendamento));
		// Waits up to five seconds for four messages, matching the four distinct recipients
		// compared below.
		assertTrue(smtp.waitForIncomingEmail(5000, 4));
		MimeMessage[] recebidas = smtp.getReceivedMessages();
		assertEquals("Confirmação do agendamento de viagem nº " + agendamento.getId(), recebidas[0].getSubject());
		// Comparing sets checks who received mail without depending on delivery order: a fixed
		// address, the requester, the passenger and the e-mail of the vehicle's responsible
		// driver.
		assertEquals(new HashSet<String>(Arrays.asList("usuario@orgao.example", solicitante.getPessoaFisica().getEmail(),
				agendamento.getPassageiro().getEmail(), veiculo.getResponsavel().getServidor().getPessoaFisica().getEmail())),
				destinatarios(recebidas));
		assertEquals("C", facade.pesquisarUmAgendamento(new Agendamento(agendamento.getId())).getStatus());

		// Clears the mailboxes so the count, subject and body checks below see only the
		// cancellation mails.
		smtp.purgeEmailFromAllMailboxes();
		// The reason is set before cancelling because the body of the cancellation mail is
		// expected to contain it.
		agendamento.setMotivoCancelamento("Audiência adiada");
		comoProducao(() -> facade.cancelarAgendamento(agendamento));
		assertTrue(smtp.waitForIncomingEmail(5000, 4));
		assertEquals("Cancelamento do agendamento de viagem nº " + agendamento.getId(), smtp.getReceivedMessages()[0].getSubject());
		assertTrue(((String) smtp.getReceivedMessages()[0].getContent()).contains("Audiência adiada"));
		assertEquals("N", facade.pesquisarUmAgendamento(new Agendamento(agendamento.getId())).getStatus());

		facade.excluirAgendamento(new Agendamento(agendamento.getId()));
		assertTrue(facade.pesquisarAgendamento(new Agendamento(agendamento.getId())).isEmpty());
	}

	// FR-6: the legs of a vehicle, its free intervals in a day and the vehicles free in a period.
	@Test
	public void disponibilidade() {
		Orgao orgao = fixture.novoOrgao();
		Municipio municipio = fixture.novoMunicipio();
		Veiculo ocupado = fixture.novoVeiculo(orgao, municipio, 4);
		Veiculo livre = fixture.novoVeiculo(orgao, municipio, 4);
		Servidor solicitante = fixture.novoServidor(null);
		// Two legs on the 20th, 08:00–10:00 and 14:00–16:00, leave three gaps in that day.
		Agendamento agendamento = novoAgendamento(solicitante, false,
				trajeto(ocupado, dia(20, 8, 0), dia(20, 10, 0)), trajeto(ocupado, dia(20, 14, 0), dia(20, 16, 0)));

		TrajetoFilter filtro = new TrajetoFilter();
		filtro.setVeiculo(new Veiculo(ocupado.getId()));
		filtro.setDataInicial(dia(20, 0, 0));
		filtro.setDataFinal(dia(20, 23, 0));
		// The day window covers both legs. Adding the booking as a filter still returns the same
		// two, since both belong to it.
		assertEquals(2, facade.pesquisarTrajeto(filtro).size());
		filtro.setAgendamento(new Agendamento(agendamento.getId()));
		assertEquals(2, facade.pesquisarTrajeto(filtro).size());

		List<HorarioVeiculo> livres = facade.pesquisarHorariosVeiculosPorIntervaloData(ocupado, dia(20, 0, 0), dia(20, 0, 0), new Agendamento());
		assertEquals(3, livres.size());
		// The gaps are before the first leg, between the two legs, and after the second leg up to
		// the last second of the day.
		String[] esperados = { "00:00:00-08:00:00", "10:00:00-14:00:00", "16:00:00-23:59:59" };
		for (int i = 0; i < 3; i++) {
			assertEquals(esperados[i], DateUtil.formatDate("HH:mm:ss", livres.get(i).getDataInicio()) + "-"
					+ DateUtil.formatDate("HH:mm:ss", livres.get(i).getDataFim()));
		}
		List<HorarioVeiculo> diaInteiro = facade.pesquisarHorariosVeiculosPorIntervaloData(livre, dia(20, 0, 0), dia(20, 0, 0), new Agendamento());
		// A vehicle with no legs gets a single interval covering the whole day.
		assertEquals(1, diaInteiro.size());

		// Four seats, equal to the capacity of both vehicles, so only time rules a vehicle out
		// here.
		Agendamento novo = new Agendamento();
		novo.setQuantidade(4);
		TrajetoFilter periodo = new TrajetoFilter();
		periodo.setVeiculo(ocupado);
		periodo.setDataInicial(dia(20, 9, 0));
		periodo.setDataFinal(dia(20, 9, 30));
		// 09:00–09:30 falls inside ocupado's 08:00–10:00 leg. The by-órgão search therefore
		// returns only livre, which shares ocupado's órgão.
		List<Veiculo> disponiveis = facade.pesquisarVeiculosDisponiveisPorTrajetoPorOrgao(periodo, novo);
		assertEquals(Arrays.asList(new Veiculo(livre.getId())), disponiveis);
		// The plain search yields nothing for this window. Passing the booking that owns the 08:00
		// leg returns one vehicle, so that booking's own legs are not counted against it.
		assertTrue(facade.pesquisarVeiculosDisponiveisPorTrajeto(periodo, novo).isEmpty());
		assertEquals(1, facade.pesquisarVeiculosDisponiveisPorTrajeto(periodo, agendamento).size());
		// 11:00–12:00 lies in the 10:00–14:00 gap, so both vehicles qualify.
		periodo.setDataInicial(dia(20, 11, 0));
		periodo.setDataFinal(dia(20, 12, 0));
		assertEquals(2, facade.pesquisarVeiculosDisponiveisPorTrajetoPorOrgao(periodo, novo).size());
		// Five seats exceed the capacity of 4, so neither vehicle is returned.
		novo.setQuantidade(5);
		assertTrue(facade.pesquisarVeiculosDisponiveisPorTrajetoPorOrgao(periodo, novo).isEmpty());
	}

	// Rules: a gap before a leg of a booking at disposal is not free; served and open bookings; the
	// open ones listed soonest first; no mail outside production; serving and cancelling need the permission.
	@Test
	public void regras() {
		Veiculo veiculo = fixture.novoVeiculo();
		Servidor solicitante = fixture.novoServidor(null);
		Agendamento disposicao = novoAgendamento(solicitante, true, trajeto(veiculo, dia(25, 8, 0), dia(25, 10, 0)),
				trajeto(veiculo, dia(25, 14, 0), dia(25, 16, 0)));
		// The legs match those in disponibilidade, which yield three free intervals. Here only two
		// remain, because the booking is at disposal.
		assertEquals(2, facade.pesquisarHorariosVeiculosPorIntervaloData(veiculo, dia(25, 0, 0), dia(25, 0, 0), new Agendamento()).size());

		// depois is saved before antes but travels a day later. The ordering checked below
		// therefore cannot come from insertion order.
		final Agendamento depois = novoAgendamento(solicitante, false, trajeto(veiculo, dia(27, 8, 0), dia(27, 9, 0)));
		Agendamento antes = novoAgendamento(solicitante, false, trajeto(veiculo, dia(26, 8, 0), dia(26, 9, 0)));
		assertFalse(agendamentoService.verificaAgendamentoAtendido(new Agendamento(depois.getId())));
		// Served outside comoProducao, so no mail is expected, as the next line checks.
		facade.atenderAgendamento(depois);
		assertEquals(0, smtp.getReceivedMessages().length);
		assertTrue(agendamentoService.verificaAgendamentoAtendido(new Agendamento(depois.getId())));

		Agendamento abertos = new Agendamento();
		abertos.setSolicitante(new Servidor(solicitante.getId()));
		abertos.config().addOrderBy("dataViagem", FilterConfig.Ordem.asc);
		List<Agendamento> aAtender = facade.pesquisarAgendamento(abertos);
		// depois is served and drops out of the listing. The remaining bookings, on the 25th and
		// the 26th, come back soonest trip date first.
		assertEquals(Arrays.asList(disposicao.getId(), antes.getId()), Arrays.asList(aAtender.get(0).getId(), aAtender.get(1).getId()));
		assertEquals(2, aAtender.size());

		// With permissions cleared, serving and cancelling must both fail with the
		// write-permission message.
		AbstractFacade.setPermissoes(null);
		falha(() -> facade.atenderAgendamento(depois), "Usuário sem permissão: frotas.agendamento.escrita");
		depois.setMotivoCancelamento(unico("Sem motorista"));
		falha(() -> facade.cancelarAgendamento(depois), "Usuário sem permissão: frotas.agendamento.escrita");
		// Permissions are restored so the cancel succeeds. The cancelled booking was already
		// served, which shows a served booking can still be cancelled.
		FrotasFixture.permitirTudo();
		facade.cancelarAgendamento(depois);
		assertEquals("N", facade.pesquisarUmAgendamento(new Agendamento(depois.getId())).getStatus());
	}
}
