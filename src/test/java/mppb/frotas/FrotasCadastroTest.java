/*
 * Checks the fleet registers through FrotasFacade against the Spring-configured database. Each
 * test saves entities, reads them back by filter and by id, then deletes them or checks the rules
 * that block deletion. FrotasFixture supplies vehicles, models, drivers and órgãos, and unico
 * makes descriptions distinct so repeated runs on the same database do not collide with earlier
 * rows. preparar grants every permission before each test, which matters because regras clears
 * them. The private helpers at the end build and save fines, fine-issuing bodies, coverage items,
 * policies, licensing and damages for both the single-entity tests and the rule checks.
 */
package mppb.frotas;

import static mppb.frotas.FrotasFixture.dia;
import static mppb.Falhas.falha;
import static mppb.frotas.FrotasFixture.unico;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import mppb.frotas.model.entities.Categoria;
import mppb.frotas.model.entities.Cota;
import mppb.frotas.model.entities.Dano;
import mppb.frotas.model.entities.ItemCobertura;
import mppb.frotas.model.entities.ItemSeguro;
import mppb.frotas.model.entities.Licenciamento;
import mppb.frotas.model.entities.Marca;
import mppb.frotas.model.entities.MargemAlerta;
import mppb.frotas.model.entities.Modelo;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.Multa;
import mppb.frotas.model.entities.Notificacao;
import mppb.frotas.model.entities.OrgaoAplicador;
import mppb.frotas.model.entities.Seguro;
import mppb.frotas.model.entities.TipoMulta;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.VidaUtil;
import mppb.frotas.model.entities.filter.MotoristaFilter;
import mppb.frotas.model.facade.FrotasFacade;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.PessoaJuridica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Registers of the fleet: brands, models, vehicles, drivers, fines, insurance, licensing, damages, alerts. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FrotasCadastroTest {

	@Autowired
	private FrotasFacade facade;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;
	@Autowired
	private DataSource dataSource;

	private FrotasFixture fixture;

	@Before
	public void preparar() {
		// Resets permissions before each test; regras leaves them cleared.
		FrotasFixture.permitirTudo();
		fixture = new FrotasFixture(facade, persistence);
	}

	// FR-1: a brand is saved stripped, found and deleted.
	@Test
	public void marca() {
		Marca marca = new Marca();
		String descricao = unico("Fiat");
		// Padded with spaces. The search below uses the bare text and finds the brand only because
		// the save strips them.
		marca.setDescricao(" " + descricao + " ");
		facade.salvarMarca(marca);
		Marca filtro = new Marca();
		filtro.setDescricao(descricao);
		assertEquals(marca.getId(), facade.pesquisarMarca(filtro).get(0).getId());
		// Deletes through a new instance that carries only the id.
		facade.excluirMarca(new Marca(marca.getId()));
		assertTrue(facade.pesquisarMarca(filtro).isEmpty());
	}

	// FR-2: a model with its useful lives (the empty one dropped), a later useful life, the categories.
	@Test
	public void modelo() {
		Categoria categoria = new Categoria();
		categoria.setDescricao(unico("Passeio"));
		fixture.salvar(categoria);
		Modelo modelo = fixture.novoModelo();
		modelo.setCategoria(categoria);
		// A useful life with no subgroup and no months set.
		VidaUtil vazia = new VidaUtil();
		vazia.setModelo(modelo);
		vazia.setExcluido(false);
		modelo.getVidasUteis().add(vazia);
		facade.salvarModelo(modelo);
		// The empty useful life is removed from the model's own list, not just left out of the
		// insert.
		assertTrue(modelo.getVidasUteis().isEmpty());
		Modelo filtro = new Modelo();
		filtro.setMarca(new Marca(modelo.getMarca().getId()));
		assertEquals(modelo.getId(), facade.pesquisarModelo(filtro).get(0).getId());
		assertEquals(categoria.getId(), facade.pesquisarUmModelo(new Modelo(modelo.getId())).getCategoria().getId());

		VidaUtil vidaUtil = new VidaUtil();
		// Links the useful life to the saved model by id only, showing that useful lives can be
		// added after the model is saved.
		vidaUtil.setModelo(new Modelo(modelo.getId()));
		vidaUtil.setSubgrupo(fixture.novoSubgrupoFrotas(null));
		vidaUtil.setMeses(12);
		vidaUtil.setExcluido(false);
		facade.salvarVidasUteis(Arrays.asList(vidaUtil));
		assertEquals(Integer.valueOf(12), facade.pesquisarUmaVidaUtil(new VidaUtil(vidaUtil.getId())).getMeses());
		Categoria filtroCategoria = new Categoria();
		filtroCategoria.setDescricao(categoria.getDescricao());
		assertEquals(1, facade.pesquisarCategoria(filtroCategoria).size());
		facade.excluirModelo(new Modelo(modelo.getId()));
		// After deletion the single-result lookup returns null instead of throwing.
		assertNull(facade.pesquisarUmModelo(new Modelo(modelo.getId())));
	}

	// FR-3: a vehicle is saved upper-cased with odometer 0 and sorted quotas, found, listed by órgão and deleted.
	@Test
	public void veiculo() {
		Orgao orgao = fixture.novoOrgao();
		Veiculo veiculo = new Veiculo();
		veiculo.setPlaca(FrotasFixture.placa());
		// Spaces are removed from the unique text before it is used for these identifier fields.
		veiculo.setChassi(unico("9bd").replace(" ", ""));
		veiculo.setRenavan(unico("r").replace(" ", ""));
		veiculo.setCartao(unico("c").replace(" ", ""));
		veiculo.setCapacidade(5);
		veiculo.setModelo(fixture.novoModelo());
		veiculo.setOrgaos(new ArrayList<Orgao>(Arrays.asList(orgao)));
		List<Cota> cotas = new ArrayList<Cota>();
		// Quotas are built for day 20 first, then day 5, so the ordering on save can be seen. Day
		// 5 gets 0 litres and day 20 gets 40.
		for (int dia : new int[] { 20, 5 }) {
			Cota cota = new Cota();
			cota.setVeiculo(veiculo);
			cota.setDia(dia);
			cota.setLitros(dia == 5 ? 0d : 40d);
			cotas.add(cota);
		}
		veiculo.setCotas(cotas);
		facade.salvarVeiculo(veiculo);

		Veiculo salvo = facade.pesquisarUmVeiculo(new Veiculo(veiculo.getId()));
		assertEquals(veiculo.getPlaca(), salvo.getPlaca());
		// Together these show that the stored plate equals the input and is upper-case.
		assertEquals(veiculo.getPlaca().toUpperCase(), salvo.getPlaca());
		// The odometer was never set, yet the vehicle comes back with 0.
		assertEquals(Integer.valueOf(0), salvo.getOdometro());
		// After saving, the day-5 quota comes first, and its 0 litres come back as null.
		assertEquals(Integer.valueOf(5), salvo.getCotas().get(0).getDia());
		assertNull(salvo.getCotas().get(0).getLitros());
		Veiculo filtro = new Veiculo();
		// A lower-case filter still finds the upper-case plate, so plate search ignores case.
		filtro.setPlaca(veiculo.getPlaca().toLowerCase());
		assertEquals(veiculo.getId(), facade.pesquisarVeiculo(filtro).get(0).getId());
		Veiculo porOrgao = new Veiculo();
		porOrgao.setOrgaos(Arrays.asList(orgao));
		// Capacity 5 matches the vehicle. Capacity 6 finds nothing, so a 5-seat vehicle does not
		// satisfy a request for 6.
		porOrgao.setCapacidade(5);
		assertEquals(veiculo.getId(), facade.pesquisarVeiculoPorOrgao(porOrgao).get(0).getId());
		porOrgao.setCapacidade(6);
		assertTrue(facade.pesquisarVeiculoPorOrgao(porOrgao).isEmpty());
		// An instance holding only the id is found by contains, so Veiculo equality is by id.
		assertTrue(facade.pesquisarVeiculosDisponiveis().contains(new Veiculo(veiculo.getId())));

		facade.excluirVeiculo(new Veiculo(veiculo.getId()));
		assertNull(facade.pesquisarUmVeiculo(new Veiculo(veiculo.getId())));
	}

	// FR-4: a driver starts active, is found, toggled by delete, and his photo comes from the RH tables.
	@Test
	public void motorista() {
		// The licence is valid 100 days ahead, and the filter window from 99 to 101 days brackets
		// it.
		Motorista motorista = fixture.novoMotorista(dia(100, 0, 0));
		assertEquals("A", motorista.getStatus());
		MotoristaFilter filtro = new MotoristaFilter();
		filtro.setDataValidadeInicial(dia(99, 0, 0));
		filtro.setDataValidadeFinal(dia(101, 0, 0));
		assertTrue(facade.pesquisarMotorista(filtro).contains(motorista));
		Motorista salvo = facade.pesquisarUmMotorista(new Motorista(motorista.getId()));
		assertEquals(motorista.getCnh(), salvo.getCnh());
		// The driver can still be read after deletion and has status I, so deleting only changes
		// the status.
		facade.excluirMotorista(salvo);
		assertEquals("I", facade.pesquisarUmMotorista(new Motorista(motorista.getId())).getStatus());

		// System.nanoTime serves as a fresh id for rows inserted straight into the RH tables.
		long idRh = System.nanoTime();
		JdbcTemplate rh = new JdbcTemplate(dataSource);
		// The photo row is keyed to this RH id, and the RH servant row carries the driver's
		// registration number. consultarFoto finds the image through that number.
		rh.update("insert into rh.tb_servidor (id_servidor, matricula) values (?, ?)", idRh,
				Long.valueOf(motorista.getServidor().getMatricula()));
		rh.update("insert into rh.tb_fotopessoa (fk_pessoa, imagem) values (?, ?)", idRh, new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, facade.consultarFoto(motorista));
	}

	// FR-9: a fine is saved, found by vehicle, and deleted; fine types are listed by description.
	@Test
	public void multa() {
		TipoMulta tipo = new TipoMulta();
		tipo.setDescricao(unico("Excesso de velocidade"));
		fixture.salvar(tipo);
		Multa multa = novaMulta(fixture.novoVeiculo(), novoOrgaoAplicador());
		multa.setTipoMulta(tipo);
		facade.salvarMulta(multa);
		Multa filtro = new Multa();
		filtro.setVeiculo(new Veiculo(multa.getVeiculo().getId()));
		assertEquals(multa.getId(), facade.pesquisarMulta(filtro).get(0).getId());
		assertEquals(tipo.getId(), facade.pesquisarUmaMulta(new Multa(multa.getId())).getTipoMulta().getId());
		TipoMulta filtroTipo = new TipoMulta();
		// The upper-cased description still finds the type, so the type search ignores case.
		filtroTipo.setDescricao(tipo.getDescricao().toUpperCase());
		assertEquals(tipo.getId(), facade.pesquisarTipoMulta(filtroTipo).get(0).getId());
		assertEquals(tipo.getDescricao(), facade.pesquisarUmTipoMulta(new TipoMulta(tipo.getId())).getDescricao());
		facade.excluirMulta(new Multa(multa.getId()));
		assertTrue(facade.pesquisarMulta(filtro).isEmpty());
	}

	// FR-10: a fine-issuing body is saved, found and deleted.
	@Test
	public void orgaoAplicador() {
		OrgaoAplicador orgao = novoOrgaoAplicador();
		OrgaoAplicador filtro = new OrgaoAplicador();
		filtro.setDescricao(orgao.getDescricao());
		assertEquals(orgao.getId(), facade.pesquisarOrgaoAplicador(filtro).get(0).getId());
		facade.excluirOrgaoAplicador(new OrgaoAplicador(orgao.getId()));
		assertNull(facade.pesquisarUmOrgaoAplicador(new OrgaoAplicador(orgao.getId())));
	}

	// FR-11: a policy is saved, gets its coverage items, is found by plate and deleted.
	@Test
	public void seguro() {
		Seguro seguro = novoSeguro(fixture.novoVeiculo(), dia(200, 0, 0));
		ItemCobertura item = novoItemCobertura();
		// A mutable list with one item is attached, and salvarItensSeguro saves it for the already
		// saved policy.
		seguro.setItensSeguro(new ArrayList<ItemSeguro>(Arrays.asList(itemSeguro(seguro, item))));
		facade.salvarItensSeguro(seguro);
		Seguro filtro = new Seguro();
		// The filter searches by the plate of a nested vehicle that has no id.
		filtro.setVeiculo(new Veiculo());
		filtro.getVeiculo().setPlaca(seguro.getVeiculo().getPlaca());
		Seguro achado = facade.pesquisarSeguro(filtro).get(0);
		assertEquals(seguro.getId(), achado.getId());
		assertEquals(item.getId(), facade.pesquisarUmSeguro(new Seguro(seguro.getId())).getItensSeguro().get(0).getItemCobertura().getId());
		facade.excluirSeguro(new Seguro(seguro.getId()));
		assertNull(facade.pesquisarUmSeguro(new Seguro(seguro.getId())));
	}

	// FR-12: a coverage item is saved stripped, found and deleted.
	@Test
	public void itemCobertura() {
		ItemCobertura item = novoItemCobertura();
		ItemCobertura filtro = new ItemCobertura();
		filtro.setDescricao(item.getDescricao());
		assertEquals(item.getId(), facade.pesquisarItemCobertura(filtro).get(0).getId());
		facade.excluirItemCobertura(new ItemCobertura(item.getId()));
		assertNull(facade.pesquisarUmItemCobertura(new ItemCobertura(item.getId())));
	}

	// FR-13: licensing of several years, listed as paid, overdue and due.
	@Test
	public void licenciamento() {
		Veiculo veiculo = fixture.novoVeiculo();
		// Due dates are chosen so that each of the three lists below returns exactly one record:
		// the first is paid, the second is past due and unpaid, and the third falls 400 days
		// ahead.
		Licenciamento pago = novoLicenciamento(veiculo, DateUtil.createDate(31, 3, 2022));
		// Saved a second time with a payment date, which makes this record the paid one.
		pago.setDataPagamento(DateUtil.createDate(1, 3, 2022));
		facade.salvarLicenciamento(pago);
		Licenciamento vencido = novoLicenciamento(veiculo, DateUtil.createDate(31, 3, 2023));
		Licenciamento aVencer = novoLicenciamento(veiculo, dia(400, 0, 0));
		Licenciamento filtro = new Licenciamento();
		filtro.setVeiculo(new Veiculo(veiculo.getId()));
		assertEquals(3, facade.pesquisarLicenciamento(filtro).size());
		assertEquals(pago.getId(), facade.pesquisarLicenciamentoPago(filtro).get(0).getId());
		assertEquals(vencido.getId(), facade.pesquisarLicenciamentoVencido(filtro).get(0).getId());
		assertEquals(aVencer.getId(), facade.pesquisarLicenciamentoAVencer(filtro).get(0).getId());
		assertEquals(veiculo.getId(), facade.pesquisarUmLicenciamento(new Licenciamento(pago.getId())).getVeiculo().getId());
		facade.excluirLicenciamento(new Licenciamento(pago.getId()));
		// Once the paid record is deleted, the paid list is empty, while the other two records
		// remain.
		assertTrue(facade.pesquisarLicenciamentoPago(filtro).isEmpty());
	}

	// FR-15: a damage starts not repaired, is found and deleted.
	@Test
	public void dano() {
		Dano dano = novoDano(fixture.novoVeiculo());
		// novoDano already saved the damage as not repaired. This second save updates it to
		// repaired.
		dano.setConsertado(true);
		facade.salvarDano(dano);
		Dano salvo = facade.pesquisarUmDano(new Dano(dano.getId()));
		assertTrue(salvo.getConsertado());
		Dano filtro = new Dano();
		filtro.setVeiculo(new Veiculo(dano.getVeiculo().getId()));
		assertEquals(dano.getId(), facade.pesquisarDano(filtro).get(0).getId());
		facade.excluirDano(salvo);
		assertTrue(facade.pesquisarDano(filtro).isEmpty());
	}

	// FR-16: expiry alerts list what falls within the margins 1, 2 and 3; a margin is saved.
	@Test
	public void alertas() {
		// The margin with id 3 gives the day count for driver-licence alerts. One licence is
		// placed five days inside it and another ten days beyond it.
		MargemAlerta cnh = facade.pesquisarUmaMargemAlerta(new MargemAlerta(3L));
		Motorista dentro = fixture.novoMotorista(dia(cnh.getDias() - 5, 0, 0));
		Motorista fora = fixture.novoMotorista(dia(cnh.getDias() + 10, 0, 0));
		List<Map<String, Object>> linhas = facade.getMotoristaCnhVencida(new Motorista(dentro.getId()));
		assertEquals(1, linhas.size());
		assertEquals(dentro.getServidor().getPessoaFisica().getNome(), linhas.get(0).get("nome"));
		// faltam is the number of days left until the licence expires. For example, with a 30-day
		// margin the licence set 25 days ahead reports 25.
		assertEquals(cnh.getDias() - 5, ((Number) linhas.get(0).get("faltam")).intValue());
		assertTrue(facade.getMotoristaCnhVencida(new Motorista(fora.getId())).isEmpty());

		MargemAlerta margemSeguro = facade.pesquisarUmaMargemAlerta(new MargemAlerta(2L));
		Veiculo veiculo = fixture.novoVeiculo();
		// A policy expiring one day inside the margin with id 2 is listed. The other vehicle's
		// policy, ten days beyond the margin, is not.
		novoSeguro(veiculo, dia(margemSeguro.getDias() - 1, 0, 0));
		assertEquals(1, facade.getSeguroVencido(new Veiculo(veiculo.getId())).size());
		Veiculo outro = fixture.novoVeiculo();
		novoSeguro(outro, dia(margemSeguro.getDias() + 10, 0, 0));
		assertTrue(facade.getSeguroVencido(new Veiculo(outro.getId())).isEmpty());

		MargemAlerta margemLicenciamento = facade.pesquisarUmaMargemAlerta(new MargemAlerta(1L));
		// The same inside/outside pattern, using the margin with id 1 for licensing.
		novoLicenciamento(veiculo, dia(margemLicenciamento.getDias() - 1, 0, 0));
		novoLicenciamento(outro, dia(margemLicenciamento.getDias() + 10, 0, 0));
		assertEquals(1, facade.getLicenciamentoVencido(new Veiculo(veiculo.getId())).size());
		assertTrue(facade.getLicenciamentoVencido(new Veiculo(outro.getId())).isEmpty());

		// At least the three margins read above must exist.
		assertTrue(facade.pesquisarMargemAlerta(new MargemAlerta()).size() >= 3);
		// Saving the margin unchanged keeps its day count.
		facade.salvarMargemAlerta(cnh);
		assertEquals(cnh.getDias(), facade.pesquisarUmaMargemAlerta(new MargemAlerta(3L)).getDias());
	}

	// FR-18: a notification is recorded.
	@Test
	public void notificacao() {
		Notificacao notificacao = new Notificacao();
		notificacao.setDescricao(unico("Revisão"));
		facade.salvarNotificacao(notificacao);
		assertNotNull(notificacao.getId());
	}

	// Rules: uniqueness of brands, models, vehicles, drivers, bodies, coverage items, policies, licensing
	// and damages; deletes blocked by what uses the row; writes need the permission.
	@Test
	public void regras() {
		final Veiculo veiculo = fixture.novoVeiculo();
		final Modelo modelo = veiculo.getModelo();
		// The fixture vehicle uses a model of a brand, so the brand and the model are both in use
		// and neither can be deleted.
		falha(() -> facade.excluirMarca(new Marca(modelo.getMarca().getId())),
				"Não é possível excluir a marca. Existem modelos desta marca cadastrados");
		falha(() -> facade.excluirModelo(new Modelo(modelo.getId())), "Não é possível excluir o modelo. Existem veículos deste modelo");
		final Modelo mesmoModelo = new Modelo();
		mesmoModelo.setDescricao(modelo.getDescricao());
		mesmoModelo.setMarca(modelo.getMarca());
		mesmoModelo.setVidasUteis(new ArrayList<VidaUtil>());
		// Same description and brand as the existing model. This is refused with the generic
		// not-unique key.
		falha(() -> facade.salvarModelo(mesmoModelo), "error.not.unique");
		final Marca outraMarca = new Marca();
		outraMarca.setDescricao(unico("Ford"));
		facade.salvarMarca(outraMarca);
		// Renaming an already saved brand to an existing brand's name is refused too, so the check
		// also covers updates.
		outraMarca.setDescricao(modelo.getMarca().getDescricao());
		falha(() -> facade.salvarMarca(outraMarca), "Já existe uma marca com descricao indicada.");

		final Veiculo mesmaPlaca = new Veiculo();
		// The lower-case plate is still refused as a duplicate, even though its chassis and
		// renavan are new.
		mesmaPlaca.setPlaca(veiculo.getPlaca().toLowerCase());
		mesmaPlaca.setChassi(unico("outro").replace(" ", ""));
		mesmaPlaca.setRenavan(unico("outro").replace(" ", ""));
		falha(() -> facade.salvarVeiculo(mesmaPlaca), "Há um veiculo com essa placa já cadastrado");
		// Only the chassis is set, and the repeated chassis alone triggers the error.
		final Veiculo mesmoChassi = new Veiculo();
		mesmoChassi.setChassi(veiculo.getChassi());
		falha(() -> facade.salvarVeiculo(mesmoChassi), "Há um veiculo com esse chassi já cadastrado");

		final Motorista mesmoServidor = new Motorista();
		// The fixture vehicle's responsible person is already a driver, so a second driver for the
		// same servant is refused.
		mesmoServidor.setServidor(veiculo.getResponsavel().getServidor());
		falha(() -> facade.salvarMotorista(mesmoServidor), "Este motorista já está cadastrado");

		final OrgaoAplicador orgaoAplicador = novoOrgaoAplicador();
		final OrgaoAplicador mesmoOrgao = new OrgaoAplicador();
		mesmoOrgao.setDescricao(orgaoAplicador.getDescricao());
		falha(() -> facade.salvarOrgaoAplicador(mesmoOrgao), "error.not.unique");
		// A fine now references the body, so the delete below is blocked.
		facade.salvarMulta(novaMulta(veiculo, orgaoAplicador));
		falha(() -> facade.excluirOrgaoAplicador(new OrgaoAplicador(orgaoAplicador.getId())),
				"Não é possível excluir este órgão aplicador de multa. Existem multas cadastradas com o mesmo");

		final Seguro seguro = novoSeguro(veiculo, dia(300, 0, 0));
		final ItemCobertura item = novoItemCobertura();
		seguro.setItensSeguro(new ArrayList<ItemSeguro>(Arrays.asList(itemSeguro(seguro, item))));
		facade.salvarItensSeguro(seguro);
		falha(() -> facade.excluirItemCobertura(new ItemCobertura(item.getId())),
				"Não é possível excluir esse item de cobertura. Existem seguros cadastrados que cobrem esse item.");
		// Same vehicle and the same contract and due dates as the saved policy.
		final Seguro mesmoSeguro = new Seguro();
		mesmoSeguro.setVeiculo(new Veiculo(veiculo.getId()));
		mesmoSeguro.setDataVencimento(seguro.getDataVencimento());
		mesmoSeguro.setDataContratacao(seguro.getDataContratacao());
		falha(() -> facade.salvarSeguro(mesmoSeguro), "Há um seguro já cadastrado para este veículo nesta mesma data");

		// A second licensing with a different due date in the same year is refused. The year is
		// part of the message.
		novoLicenciamento(veiculo, DateUtil.createDate(31, 3, 2024));
		final Licenciamento mesmoAno = new Licenciamento();
		mesmoAno.setVeiculo(new Veiculo(veiculo.getId()));
		mesmoAno.setDataVencimento(DateUtil.createDate(30, 6, 2024));
		falha(() -> facade.salvarLicenciamento(mesmoAno), "Há um licenciamento cadastrado para o veículo no exercício de 2024");

		final Dano dano = novoDano(veiculo);
		// A freshly saved damage reads back as not repaired.
		assertFalse(facade.pesquisarUmDano(new Dano(dano.getId())).getConsertado());
		final Dano mesmoDano = new Dano();
		mesmoDano.setVeiculo(dano.getVeiculo());
		mesmoDano.setMotorista(dano.getMotorista());
		mesmoDano.setData(dano.getData());
		falha(() -> facade.salvarDano(mesmoDano), "Há um dano já cadastrado para este veículo e motorista nesta mesma data");

		// With permissions cleared, even an empty fine fails with the permission message instead
		// of a validation error.
		AbstractFacade.setPermissoes(null);
		falha(() -> facade.salvarMulta(new Multa()), "Usuário sem permissão: frotas.multa.escrita");
	}

	private OrgaoAplicador novoOrgaoAplicador() {
		OrgaoAplicador orgao = new OrgaoAplicador();
		orgao.setDescricao(unico("DETRAN-PB"));
		facade.salvarOrgaoAplicador(orgao);
		return orgao;
	}

	/**
	 * Links everything by id. The vehicle's responsible driver is set as the offender, and the
	 * infraction is placed three days back at 10:00.
	 */
	private Multa novaMulta(Veiculo veiculo, OrgaoAplicador orgao) {
		Multa multa = new Multa();
		multa.setVeiculo(new Veiculo(veiculo.getId()));
		multa.setMotorista(new Motorista(veiculo.getResponsavel().getId()));
		multa.setOrgaoAplicador(new OrgaoAplicador(orgao.getId()));
		multa.setDataInfracao(dia(-3, 10, 0));
		multa.setValor(195.23);
		return multa;
	}

	private ItemCobertura novoItemCobertura() {
		ItemCobertura item = new ItemCobertura();
		// Padded with spaces so that the stripping done on save is exercised.
		item.setDescricao(" " + unico("Vidros") + " ");
		facade.salvarItemCobertura(item);
		return item;
	}

	/**
	 * The policy is linked as the whole object and the coverage item by id only.
	 */
	private static ItemSeguro itemSeguro(Seguro seguro, ItemCobertura item) {
		ItemSeguro itemSeguro = new ItemSeguro();
		itemSeguro.setSeguro(seguro);
		itemSeguro.setItemCobertura(new ItemCobertura(item.getId()));
		return itemSeguro;
	}

	/**
	 * Each policy gets a new insurer of type J, a contract date 30 days back, and the due date
	 * given by the caller.
	 */
	private Seguro novoSeguro(Veiculo veiculo, java.util.Date vencimento) {
		PessoaJuridica seguradora = new PessoaJuridica();
		seguradora.setNome(unico("Seguradora"));
		seguradora.setTipo("J");
		seguradora.setExcluido(false);
		fixture.salvar(seguradora);
		Seguro seguro = new Seguro();
		seguro.setVeiculo(veiculo);
		seguro.setSeguradora(seguradora);
		// The remainder modulo 1000000 is between 0 and 999999, so the policy number always fits
		// in an int.
		seguro.setApolice((int) (System.nanoTime() % 1000000));
		seguro.setDataContratacao(dia(-30, 0, 0));
		seguro.setDataVencimento(vencimento);
		seguro.setExcluido(false);
		facade.salvarSeguro(seguro);
		return seguro;
	}

	/**
	 * Saves a licensing with only the vehicle, by id, and the due date.
	 */
	private Licenciamento novoLicenciamento(Veiculo veiculo, java.util.Date vencimento) {
		Licenciamento licenciamento = new Licenciamento();
		licenciamento.setVeiculo(new Veiculo(veiculo.getId()));
		licenciamento.setDataVencimento(vencimento);
		facade.salvarLicenciamento(licenciamento);
		return licenciamento;
	}

	/**
	 * Saves a damage one day back at 09:00, attributed to the vehicle's responsible driver, with a
	 * unique description.
	 */
	private Dano novoDano(Veiculo veiculo) {
		Dano dano = new Dano();
		dano.setVeiculo(new Veiculo(veiculo.getId()));
		dano.setMotorista(new Motorista(veiculo.getResponsavel().getId()));
		dano.setData(dia(-1, 9, 0));
		dano.setDescricao(unico("Para-choque amassado"));
		facade.salvarDano(dano);
		return dano;
	}
}
