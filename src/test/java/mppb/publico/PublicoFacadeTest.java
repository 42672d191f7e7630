/*
 * Drives PublicoFacade through a Spring context end to end. Each test builds entities with random
 * valid CPF or CNPJ values and time-based name suffixes, so they do not collide with rows already
 * stored. It saves them, reads them back through the facade's pesquisar methods and often deletes
 * them. Write permissions are set before every test by permissoes through the static
 * AbstractFacade.setPermissoes. Tests that clear them do so as their last steps, because every
 * later facade write in that test is refused. The regras tests use esperaErro to match the exact
 * message of each rejected save or delete.
 */
package mppb.publico;

import static mppb.Falhas.esperaErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mppb.almoxarifado.model.entities.Estoque;
import mppb.almoxarifado.model.entities.Movimento;
import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.catalogo.model.entities.Unidade;
import mppb.ged.model.entities.Arquivo;
import mppb.ged.model.service.ArquivoGEDService;
import mppb.publico.model.entities.Estado;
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
import mppb.publico.model.facade.PublicoFacade;
import mppb.publico.model.service.LocalizacaoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class PublicoFacadeTest {

	/**
	 * One shared generator for the random CPF and CNPJ digits.
	 */
	private static final Random RANDOM = new Random();

	@Autowired
	private PublicoFacade publicoFacade;
	@Autowired
	private ArquivoGEDService arquivoService;
	@Autowired
	private LocalizacaoService localizacaoService;
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	@Before
	public void permissoes() {
		// Runs before each test and restores the full list of write permissions, undoing a
		// previous test that set them to null; the expected refusal messages name these same
		// permissions.
		AbstractFacade.setPermissoes(Arrays.asList("publico.pessoa.fisica.escrita", "publico.pessoa.juridica.escrita",
				"publico.pessoa.servidor.escrita", "publico.orgao.escrita", "publico.promotoria.escrita", "publico.setor.escrita",
				"publico.mesorregiao.escrita", "publico.microrregiao.escrita"));
	}

	/** A valid CPF, new at each call, formatted 000.000.000-00. */
	static String cpf() {
		// Nine random digits followed by two check digits computed by digito.
		int[] d = new int[11];
		for (int i = 0; i < 9; i++)
			d[i] = RANDOM.nextInt(10);
		// The first check digit covers the nine digits with weights 10 down to 2.
		d[9] = digito(d, 9, 10);
		// The second check digit covers ten digits, including the first check digit, with weights
		// 11 down to 2, so these two lines must run in this order.
		d[10] = digito(d, 10, 11);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 11; i++)
			s.append(d[i]).append(i == 2 || i == 5 ? "." : i == 8 ? "-" : "");
		return s.toString();
	}

	/**
	 * Sums d[0..n-1] with weights peso, peso-1 and so on; a remainder below 2 gives 0, otherwise
	 * 11 minus the remainder. For 123456789 with peso 10 the sum is 210, and 210 % 11 = 1 gives 0.
	 * With peso 11 over 1234567890 the sum is 255, and 255 % 11 = 2 gives 9, so the result is
	 * 123.456.789-09.
	 */
	private static int digito(int[] d, int n, int peso) {
		int soma = 0;
		for (int i = 0; i < n; i++)
			soma += d[i] * (peso - i);
		return soma % 11 < 2 ? 0 : 11 - soma % 11;
	}

	/** A valid CNPJ, new at each call (digits only). */
	static String cnpj() {
		// Weights for the first check digit over twelve digits, and for the second over thirteen
		// digits, which include the first check digit.
		int[] p1 = { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, p2 = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
		int[] d = new int[14];
		for (int i = 0; i < 12; i++)
			d[i] = i < 8 ? RANDOM.nextInt(10) : i == 11 ? 1 : 0;
		// Pass k = 0 fills d[12] using p1. Pass k = 1 reads that digit through p2's last weight to
		// fill d[13], so the passes must run in this order.
		for (int k = 0; k < 2; k++) {
			int[] p = k == 0 ? p1 : p2;
			int soma = 0;
			for (int i = 0; i < p.length; i++)
				soma += d[i] * p[i];
			d[12 + k] = soma % 11 < 2 ? 0 : 11 - soma % 11;
		}
		StringBuilder s = new StringBuilder();
		// Digits only, with no dots, slash or dash.
		for (int x : d)
			s.append(x);
		return s.toString();
	}

	static String sufixo() {
		// Nanosecond clock text with a leading space, appended to names so each call gives a new
		// name, and uniqueness rules and name searches meet only the rows this test made.
		return " " + System.nanoTime();
	}

	private PessoaFisica novaPessoaFisica(String cpf) {
		PessoaFisica pessoa = new PessoaFisica();
		// The leading and trailing spaces let salvaPessoaFisica check that the saved name comes
		// back trimmed.
		pessoa.setNome("  Maria das Dores" + sufixo() + " ");
		pessoa.setCpf(cpf);
		return pessoa;
	}

	/**
	 * Returns the município of that name in Paraíba if the facade already finds one; otherwise it
	 * saves a new one through LocalizacaoService and returns it. Callers pass suffixed names, so
	 * the município is normally new.
	 */
	private Municipio municipioDaParaiba(String nome) {
		Estado pb = publicoFacade.pesquisarUmEstado(new Estado(Estado.ESTADO_PARAIBA));
		Municipio municipio = new Municipio();
		municipio.setNome(nome);
		municipio.setEstado(pb);
		Municipio existente = publicoFacade.pesquisarUmMunicipio(municipio);
		if (existente != null)
			return existente;
		localizacaoService.salvar(municipio);
		return municipio;
	}

	// PUB-1: a natural person is saved with the CPF in digits and the name stripped.
	@Test
	public void salvaPessoaFisica() {
		String cpf = cpf();
		PessoaFisica pessoa = novaPessoaFisica(cpf);
		Long id = publicoFacade.salvarPessoaFisica(pessoa);

		PessoaFisica salva = publicoFacade.pesquisarUmaPessoaFisica(new PessoaFisica(id));
		// The CPF was built formatted and is expected back as digits only.
		assertEquals(cpf.replaceAll("\\D", ""), salva.getCpf());
		assertEquals("F", salva.getTipo());
		assertEquals(pessoa.getNome().trim(), salva.getNome());
		PessoaFisica filtro = new PessoaFisica();
		filtro.setCpf(cpf.replaceAll("\\D", ""));
		assertEquals(1, publicoFacade.pesquisarPessoaFisica(filtro).size());

		publicoFacade.excluirPessoaFisica(new PessoaFisica(id));
		assertNull(publicoFacade.pesquisarUmaPessoaFisica(new PessoaFisica(id)));
	}

	// PUB-2: a legal person with a valid new CNPJ is saved as tipo J and listed among the suppliers.
	@Test
	public void salvaPessoaJuridica() {
		PessoaJuridica empresa = new PessoaJuridica();
		empresa.setNome("Papelaria Central" + sufixo());
		empresa.setCnpj(cnpj());
		empresa.setCep("58000-000");
		Long id = publicoFacade.salvarPessoaJuridica(empresa);

		PessoaJuridica filtro = new PessoaJuridica();
		filtro.setCnpj(empresa.getCnpj());
		List<PessoaJuridica> achadas = publicoFacade.pesquisarPessoaJuridica(filtro);
		assertEquals(1, achadas.size());
		assertEquals("J", achadas.get(0).getTipo());
		List<Pessoa> fornecedores = publicoFacade.listFornecedoresByName(empresa.getNome());
		assertEquals(1, fornecedores.size());
		assertEquals(id, fornecedores.get(0).getId());
		// A null name is expected to list suppliers without filtering, so at least this one.
		assertTrue(publicoFacade.listFornecedoresByName(null).size() >= 1);

		publicoFacade.excluirPessoaJuridica(new PessoaJuridica(id));
		assertTrue(publicoFacade.pesquisarPessoaJuridica(filtro).isEmpty());
	}

	// PUB-3: any person is found by id, and by tipo F/J/O as its own class; another tipo gives null.
	@Test
	public void pesquisaPessoaEspecifica() {
		PessoaJuridica empresa = new PessoaJuridica();
		empresa.setNome("Construtora Norte" + sufixo());
		empresa.setCnpj(cnpj());
		Long id = publicoFacade.salvarPessoaJuridica(empresa);

		Pessoa filtro = new Pessoa(id);
		Pessoa pessoa = publicoFacade.pesquisarUmaPessoa(filtro);
		assertEquals("J", pessoa.getTipo());
		assertEquals(1, publicoFacade.pesquisarPessoa(new Pessoa(id)).size());
		filtro.setTipo("J");
		// Tipo J returns the PessoaJuridica subclass; the unknown tipo X returns null.
		assertTrue(publicoFacade.pesquisarPessoaEspecifica(filtro) instanceof PessoaJuridica);
		filtro.setTipo("X");
		assertNull(publicoFacade.pesquisarPessoaEspecifica(filtro));
	}

	// PUB-4: a servant with a numeric matrícula is saved active, with its new person; its photo is read.
	@Test
	public void salvaServidor() {
		Servidor servidor = new Servidor();
		// The remainder by a billion keeps the matrícula numeric with at most nine digits, while
		// it still changes between runs.
		servidor.setMatricula(String.valueOf(System.nanoTime() % 1000000000L));
		PessoaFisica pessoa = novaPessoaFisica(cpf());
		// The file is saved before it is set as the main photo. Its bytes "foto" are what
		// consultarFotoServidor must return for this matrícula.
		Arquivo foto = new Arquivo("foto".getBytes(), "image/png", "foto.png");
		arquivoService.salvar(foto);
		pessoa.setFotoPrincipal(foto);
		servidor.setPessoaFisica(pessoa);
		Long id = publicoFacade.salvarServidor(servidor);

		Servidor salvo = publicoFacade.pesquisarUmServidor(new Servidor(id));
		assertEquals("A", salvo.getAtivo());
		assertNotNull(salvo.getPessoaFisica().getId());
		Servidor filtro = new Servidor();
		filtro.setMatricula(servidor.getMatricula());
		assertEquals(id, publicoFacade.pesquisarUmServidorAtivo(filtro).getId());
		assertEquals(1, publicoFacade.pesquisarServidor(filtro).size());
		assertEquals("foto", new String(publicoFacade.consultarFotoServidor(servidor.getMatricula())));
		// A servant created here has no old record, so null is expected.
		assertNull(publicoFacade.consultarFichaFuncionalAntiga(servidor.getMatricula()));

		publicoFacade.excluirServidor(new Servidor(id));
		assertNull(publicoFacade.pesquisarUmServidor(new Servidor(id)));
	}

	// PUB-5: an órgão is saved as tipo O, found by name, and deleted.
	@Test
	public void salvaOrgao() {
		Orgao orgao = new Orgao();
		orgao.setNome("DITEC" + sufixo());
		orgao.setEmail("ditec@orgao.example");
		Long id = publicoFacade.salvarOrgao(orgao);

		Orgao salvo = publicoFacade.pesquisarUmOrgao(new Orgao(id));
		assertEquals("O", salvo.getTipo());
		assertEquals(Orgao.TIPO_ORGAO_ORGAO, salvo.getTipoOrgao());
		Orgao filtro = new Orgao();
		filtro.setNome(orgao.getNome());
		assertEquals(1, publicoFacade.pesquisarOrgao(filtro).size());

		publicoFacade.excluirOrgao(new Orgao(id));
		assertNull(publicoFacade.pesquisarUmOrgao(new Orgao(id)));
	}

	// PUB-6: a promotoria takes the name of its sede município; its terms are listed.
	@Test
	public void salvaPromotoria() {
		// The sede and the only termo are the same município, so exactly one termo pointing at it
		// is expected back.
		Municipio sede = municipioDaParaiba("Patos" + sufixo());
		Promotoria promotoria = new Promotoria();
		promotoria.setSede(sede);
		promotoria.setTermos(Arrays.asList(sede));
		Long id = publicoFacade.salvarPromotoria(promotoria);

		Promotoria salva = publicoFacade.pesquisarUmaPromotoria(new Promotoria(id));
		assertEquals(sede.getNome(), salva.getNome());
		assertEquals(Orgao.TIPO_ORGAO_PROMOTORIA, salva.getTipoOrgao());
		Promotoria filtro = new Promotoria();
		filtro.setSede(sede);
		assertEquals(1, publicoFacade.pesquisarPromotoria(filtro).size());
		Termo termo = new Termo();
		termo.setPromotoria(new Promotoria(id));
		List<Termo> termos = publicoFacade.pesquisarTermo(termo);
		assertEquals(1, termos.size());
		assertEquals(sede.getId(), termos.get(0).getMunicipio().getId());

		publicoFacade.excluirPromotoria(new Promotoria(id));
		assertNull(publicoFacade.pesquisarUmaPromotoria(new Promotoria(id)));
	}

	/**
	 * Saves an órgão with a suffixed name; callers read the id the facade is expected to set on
	 * the passed object.
	 */
	private Orgao novoOrgao() {
		Orgao orgao = new Orgao();
		orgao.setNome("Diretoria Administrativa" + sufixo());
		publicoFacade.salvarOrgao(orgao);
		return orgao;
	}

	/**
	 * Saves a store under orgao through salvarAlmoxarifado. That call also decides the store's
	 * tipo, C or S, and for S its parent store, as salvaAlmoxarifado checks.
	 */
	private Setor novoAlmoxarifado(Orgao orgao) {
		Setor almoxarifado = new Setor();
		almoxarifado.setNome("Almoxarifado" + sufixo());
		almoxarifado.setOrgao(orgao);
		publicoFacade.salvarAlmoxarifado(almoxarifado);
		return almoxarifado;
	}

	// PUB-7: a normal sector with a store is saved, found and deleted.
	@Test
	public void salvaSetorComum() {
		Orgao orgao = novoOrgao();
		Setor almoxarifado = novoAlmoxarifado(orgao);
		Setor setor = new Setor();
		setor.setNome("Sala de Protocolo" + sufixo());
		setor.setTipo("N");
		setor.setOrgao(orgao);
		setor.setAlmoxarifado(almoxarifado);
		publicoFacade.salvarSetorComum(setor);

		assertEquals(setor.getNome(), publicoFacade.pesquisarUmSetor(new Setor(setor.getId())).getNome());
		Setor filtro = new Setor();
		filtro.setOrgao(new Orgao(orgao.getId()));
		assertEquals(1, publicoFacade.pesquisarSetor(filtro).size());
		// An anonymous Setor subclass sets the filter's órgão in an initializer. Two rows are
		// expected here, the store and the room under this new órgão, while pesquisarSetor above
		// expects one.
		assertEquals(2, publicoFacade.pesquisarSetorGeral(new Setor() {{ setOrgao(new Orgao(orgao.getId())); }}).size());
		// substring(5) drops "Sala " so that a partial name is matched.
		assertEquals(1, publicoFacade.listSetoresByName(setor.getNome().substring(5)).size());
		Setor hql = new Setor();
		hql.setNome(setor.getNome());
		assertEquals(1, publicoFacade.pesquisarSetorHQL(hql).size());

		publicoFacade.excluirSetor(new Setor(setor.getId()));
		assertNull(publicoFacade.pesquisarUmSetor(new Setor(setor.getId())));
	}

	// PUB-8: the first store is the central one (C); later stores are sub-stores (S) under it.
	@Test
	public void salvaAlmoxarifado() {
		Setor central = new Setor();
		central.setTipo("C");
		// Read before any store is made: the first new store is C only if no central store existed
		// yet.
		boolean haviaCentral = publicoFacade.pesquisarUmAlmoxarifado(central) != null;
		Orgao orgao = novoOrgao();
		Setor primeiro = novoAlmoxarifado(orgao);
		Setor segundo = novoAlmoxarifado(orgao);

		assertEquals(haviaCentral ? "S" : "C", primeiro.getTipo());
		assertEquals("S", segundo.getTipo());
		Setor achado = publicoFacade.pesquisarUmAlmoxarifado(central);
		assertEquals("C", achado.getTipo());
		// segundo is expected to be linked to the central store found by tipo C.
		assertEquals(achado.getId(), segundo.getAlmoxarifado().getId());
		Setor filtro = new Setor();
		filtro.setNome(segundo.getNome());
		assertEquals(segundo.getId(), publicoFacade.pesquisarAlmoxarifado(filtro).get(0).getId());
		// Both stores of the new órgão match by órgão name; with segundo's id as the second
		// argument, one row is expected.
		assertEquals(2, publicoFacade.listSetoresAlmoxarifadoByName(orgao.getNome(), null).size());
		assertEquals(1, publicoFacade.listSetoresAlmoxarifadoByName(segundo.getNome(), segundo.getId()).size());
	}

	// PUB-9: a sector's consumption is its exits times the items' last prices: 10 x 2.50 + 4 x 5.00 = 45.00;
	// by item, each item's share; a sector id that is not a number gives no rows.
	@Test
	public void consultaFinancasDoSetor() {
		Orgao orgao = novoOrgao();
		Setor almoxarifado = novoAlmoxarifado(orgao);
		Setor sala = new Setor();
		sala.setNome("Sala de Consumo" + sufixo());
		sala.setTipo("N");
		sala.setOrgao(orgao);
		sala.setAlmoxarifado(almoxarifado);
		publicoFacade.salvarSetorComum(sala);
		Natureza consumo = new Natureza();
		// The same natureza id is the third argument of consultaFinancasDoSetor below, so only
		// these items are counted.
		consumo.setId(33903000L);
		Grupo grupo = new Grupo();
		grupo.setNome("Expediente" + sufixo());
		grupo.setNatureza(consumo);
		persistence.salvar(grupo);
		Subgrupo subgrupo = new Subgrupo();
		subgrupo.setNome("Papelaria" + sufixo());
		subgrupo.setGrupo(grupo);
		persistence.salvar(subgrupo);
		Unidade unidade = new Unidade();
		unidade.setNome("Unidade" + sufixo());
		persistence.salvar(unidade);
		// Movements are dated now, so the query uses the current year.
		int ano = Calendar.getInstance().get(Calendar.YEAR);
		// Each call makes its own item and stock, giving two items and so two rows by item below.
		consumir(sala, item(subgrupo, unidade, consumo), 2.5, 10.0);
		consumir(sala, item(subgrupo, unidade, consumo), 5.0, 4.0);

		List<Map<String, Object>> linhas = publicoFacade.consultaFinancasDoSetor(sala.getNome(), ano, 33903000L);
		assertEquals(1, linhas.size());
		// compareTo instead of equals, so the scale of the returned number does not matter; 45 and
		// 45.00 compare equal.
		assertEquals(0, new BigDecimal("45.00").compareTo(new BigDecimal(linhas.get(0).get("consumo").toString())));
		assertEquals(sala.getId(), Long.valueOf(((Number) linhas.get(0).get("id_setor")).longValue()));
		Item filtro = new Item();
		filtro.setSubgrupo(subgrupo);
		assertEquals(2, publicoFacade.consultaFinancasDoSetorPorItem(sala.getId().toString(), filtro, ano).size());
		assertEquals(1, publicoFacade.consultaFinancasDoSetorPorSubgrupo(sala.getId().toString(), subgrupo, ano).size());
		assertEquals(1, publicoFacade.consultaFinancasDoSetorPorGrupo(sala.getId().toString(), grupo, ano).size());
		// "4a" is not a number, so no rows are expected rather than an error.
		assertTrue(publicoFacade.consultaFinancasDoSetorPorItem("4a", filtro, ano).isEmpty());
	}

	private Item item(Subgrupo subgrupo, Unidade unidade, Natureza natureza) {
		Item item = new Item();
		item.setNome("Item" + sufixo());
		item.setSubgrupo(subgrupo);
		item.setUnidadeInventario(unidade);
		item.setNatureza(natureza);
		persistence.salvar(item);
		return item;
	}

	/** An entry at the price given, then an exit of that quantity to the sector. */
	private void consumir(Setor setor, Item item, Double preco, Double quantidade) {
		Estoque estoque = new Estoque();
		estoque.setItem(item);
		estoque.setAlmoxarifado(setor.getAlmoxarifado());
		persistence.salvar(estoque);
		// The entry E carries the unit price and no sector; the exit S carries the sector and no
		// price. Both use the same quantity on the same stock.
		for (String tipo : new String[] { "E", "S" }) {
			Movimento movimento = new Movimento();
			movimento.setEstoque(estoque);
			movimento.setTipo(tipo);
			movimento.setStatus("E");
			movimento.setQuantidade(quantidade);
			movimento.setPrecoUnitario(tipo.equals("E") ? preco : null);
			movimento.setSetor(tipo.equals("S") ? setor : null);
			movimento.setDataMovimento(new Date());
			persistence.salvar(movimento);
		}
	}

	// PUB-10: Paraíba is found by its sigla with its country, and its municípios by the state.
	@Test
	public void pesquisaLocalizacao() {
		Municipio municipio = municipioDaParaiba("Sousa" + sufixo());
		Estado filtro = new Estado();
		filtro.setSigla("PB");
		Estado pb = publicoFacade.pesquisarUmEstado(filtro);
		// Looked up by the sigla "PB" alone, the result is expected to be the
		// Estado.ESTADO_PARAIBA record.
		assertEquals(Estado.ESTADO_PARAIBA, pb.getId());
		assertEquals(1, publicoFacade.pesquisarEstado(filtro).size());
		Pais brasil = publicoFacade.pesquisarUmPais(new Pais(pb.getPais().getId()));
		assertEquals("Brasil", brasil.getNome());
		assertTrue(publicoFacade.pesquisarPais(new Pais()).size() >= 1);
		Municipio porEstado = new Municipio();
		porEstado.setEstado(new Estado(pb.getId()));
		assertTrue(publicoFacade.pesquisarMunicipio(porEstado).contains(municipio));
		assertEquals(municipio.getNome(), publicoFacade.pesquisarUmMunicipio(new Municipio(municipio.getId())).getNome());
		// An anonymous Bairro subclass sets the município; a freshly saved município has no
		// bairros.
		assertTrue(publicoFacade.pesquisarBairro(new mppb.publico.model.entities.Bairro() {{ setMunicipio(new Municipio(municipio.getId())); }}).isEmpty());
		// -1 matches no id, so null is expected.
		assertNull(publicoFacade.pesquisarUmBairro(new mppb.publico.model.entities.Bairro(-1L)));
		// An unknown sigla gives null, not an exception.
		filtro.setSigla("ZZ");
		assertNull(publicoFacade.pesquisarUmEstado(filtro));
	}

	// PUB-11: meso- and micro-regions are saved, listed and deleted.
	@Test
	public void salvaRegioes() {
		Mesorregiao meso = new Mesorregiao();
		meso.setNome("Sertão Paraibano" + sufixo());
		Long idMeso = publicoFacade.salvarMesorregiao(meso);
		Microrregiao micro = new Microrregiao();
		micro.setNome("Sertão de Cajazeiras" + sufixo());
		Long idMicro = publicoFacade.salvarMicrorregiao(micro);

		Mesorregiao filtroMeso = new Mesorregiao();
		filtroMeso.setNome(meso.getNome());
		assertEquals(idMeso, publicoFacade.pesquisarMesorregiao(filtroMeso).get(0).getId());
		Microrregiao filtroMicro = new Microrregiao();
		filtroMicro.setNome(micro.getNome());
		assertEquals(idMicro, publicoFacade.pesquisarMicrorregiao(filtroMicro).get(0).getId());

		publicoFacade.excluirMesorregiao(new Mesorregiao(idMeso));
		publicoFacade.excluirMicrorregiao(new Microrregiao(idMicro));
		assertTrue(publicoFacade.pesquisarMesorregiao(filtroMeso).isEmpty());
		assertTrue(publicoFacade.pesquisarMicrorregiao(filtroMicro).isEmpty());
		// Clears the permissions set by permissoes. From here on, writes are refused with the
		// missing permission named in the message, and the next test gets the permissions back.
		AbstractFacade.setPermissoes(null);
		esperaErro("Usuário sem permissão: publico.mesorregiao.escrita", () -> publicoFacade.salvarMesorregiao(meso));
		esperaErro("Usuário sem permissão: publico.microrregiao.escrita", () -> publicoFacade.excluirMicrorregiao(micro));
	}

	// Rules of PUB-1: CPF duplicate and format, years, contacts, nationality, servant still linked.
	@Test
	public void regrasPessoaFisica() {
		String cpf = cpf();
		publicoFacade.salvarPessoaFisica(novaPessoaFisica(cpf));
		esperaErro("Já existe uma pessoa física cadastrada com o CPF informado", () -> publicoFacade.salvarPessoaFisica(novaPessoaFisica(cpf)));
		// The check digits of 123.456.789 are 0 and 9 by digito, so -00 is rejected at the second
		// digit.
		esperaErro("error.cpf.invalido", () -> publicoFacade.salvarPessoaFisica(novaPessoaFisica("123.456.789-00")));
		// With a null CPF, the rule this case meets is the birth date; the contact cases below use
		// the same approach.
		PessoaFisica antiga = novaPessoaFisica(null);
		Calendar nascimento = Calendar.getInstance();
		// One day before 1900.
		nascimento.set(1899, Calendar.DECEMBER, 31);
		antiga.setDataNascimento(nascimento.getTime());
		esperaErro("Não é permitida data de nascimento anterior a 1900.", () -> publicoFacade.salvarPessoaFisica(antiga));
		PessoaFisica semEmail = novaPessoaFisica(null);
		semEmail.setEmail("maria@");
		esperaErro("error.email.invalido", () -> publicoFacade.salvarPessoaFisica(semEmail));
		PessoaFisica semTelefone = novaPessoaFisica(null);
		semTelefone.setTel("83 3333");
		esperaErro("error.telefone.invalido", () -> publicoFacade.salvarPessoaFisica(semTelefone));

		PessoaFisica estrangeira = novaPessoaFisica(null);
		// Born in a Paraíba município yet given a newly saved foreign country as nationality.
		estrangeira.setNaturalidade(municipioDaParaiba("Campina Grande" + sufixo()));
		Pais outro = new Pais();
		outro.setNome("Portugal" + sufixo());
		localizacaoService.salvar(outro);
		estrangeira.setNacionalidade(outro);
		esperaErro("A naturalidade da pessoa deve ser compatível com a nacionalidade.", () -> publicoFacade.salvarPessoaFisica(estrangeira));

		Servidor servidor = new Servidor();
		servidor.setPessoaFisica(novaPessoaFisica(cpf()));
		publicoFacade.salvarServidor(servidor);
		// A servant saved without matrícula is expected to come back inactive, I, set on the
		// passed object.
		assertEquals("I", servidor.getAtivo());
		// The person just saved with the servant cannot be deleted while still linked.
		esperaErro("Existe servidor associado à pessoa física.", () -> publicoFacade.excluirPessoaFisica(new PessoaFisica(servidor.getPessoaFisica().getId())));
	}

	// Rules of PUB-2, PUB-4: CNPJ format and duplicate, CEP, matrícula format, permission.
	@Test
	public void regrasPessoaJuridicaEServidor() {
		PessoaJuridica invalida = new PessoaJuridica();
		invalida.setNome("Empresa" + sufixo());
		// For 12.345.678/0001 the p1 sum is 222, and 222 % 11 = 2 gives a first check digit of 9,
		// so -00 is rejected.
		invalida.setCnpj("12.345.678/0001-00");
		esperaErro("error.cnpj.invalido", () -> publicoFacade.salvarPessoaJuridica(invalida));
		PessoaJuridica empresa = new PessoaJuridica();
		empresa.setNome("Empresa" + sufixo());
		empresa.setCnpj(cnpj());
		publicoFacade.salvarPessoaJuridica(empresa);
		PessoaJuridica repetida = new PessoaJuridica();
		repetida.setNome("Outra" + sufixo());
		repetida.setCnpj(empresa.getCnpj());
		esperaErro("Este cnpj já existe no sistema", () -> publicoFacade.salvarPessoaJuridica(repetida));
		PessoaJuridica semCep = new PessoaJuridica();
		semCep.setNome("Sem CEP" + sufixo());
		// No CNPJ is set, so the CEP rule is the one expected to refuse.
		semCep.setCep("nenhum");
		esperaErro("error.cep.invalido", () -> publicoFacade.salvarPessoaJuridica(semCep));

		Servidor servidor = new Servidor();
		// A letter makes the matrícula non-numeric.
		servidor.setMatricula("12A45");
		servidor.setPessoaFisica(novaPessoaFisica(cpf()));
		esperaErro("Matrícula em formato incorreto.", () -> publicoFacade.salvarServidor(servidor));

		AbstractFacade.setPermissoes(null);
		esperaErro("Usuário sem permissão: publico.pessoa.juridica.escrita", () -> publicoFacade.salvarPessoaJuridica(new PessoaJuridica()));
	}

	// Rules of PUB-5 to PUB-8: unique names, self-subordination, sectors, stores.
	@Test
	public void regrasOrgaoESetor() {
		Orgao orgao = novoOrgao();
		Orgao repetido = new Orgao();
		repetido.setNome(orgao.getNome());
		esperaErro("error.not.unique", () -> publicoFacade.salvarOrgao(repetido));
		Orgao proprio = publicoFacade.pesquisarUmOrgao(new Orgao(orgao.getId()));
		// Points the stored órgão at itself as its superior.
		proprio.setOrgaoSuperior(new Orgao(orgao.getId()));
		esperaErro("Um órgão não pode ser subordinado a ele mesmo.", () -> publicoFacade.salvarOrgao(proprio));

		Municipio sede = municipioDaParaiba("Cajazeiras" + sufixo());
		Promotoria promotoria = new Promotoria();
		promotoria.setSede(sede);
		publicoFacade.salvarPromotoria(promotoria);
		Promotoria segunda = new Promotoria();
		segunda.setSede(sede);
		// The second promotoria takes its name from the same sede, as salvaPromotoria shows, so
		// the name collides.
		esperaErro("error.not.unique", () -> publicoFacade.salvarPromotoria(segunda));

		// The first store ensures a central C store exists, which is read below, and leaves the
		// second store as a sub-store.
		novoAlmoxarifado(orgao);
		Setor almoxarifado = novoAlmoxarifado(orgao);
		Setor mesmoNome = new Setor();
		// The upper-case copy of an existing name is expected to collide, so the uniqueness check
		// ignores case.
		mesmoNome.setNome(almoxarifado.getNome().toUpperCase());
		mesmoNome.setOrgao(orgao);
		esperaErro("error.not.unique", () -> publicoFacade.salvarAlmoxarifado(mesmoNome));
		Setor semAlmoxarifado = new Setor();
		semAlmoxarifado.setNome("Sala" + sufixo());
		semAlmoxarifado.setTipo("N");
		esperaErro("Setor deve possuir almoxarifado.", () -> publicoFacade.salvarSetorComum(semAlmoxarifado));
		// With tipo S the sector is rejected as not normal.
		semAlmoxarifado.setTipo("S");
		esperaErro("Setor não é do tipo normal.", () -> publicoFacade.salvarSetorComum(semAlmoxarifado));
		Setor central = new Setor();
		central.setTipo("C");
		Long idCentral = publicoFacade.pesquisarUmAlmoxarifado(central).getId();
		esperaErro("Não é possível excluir o almoxarifado central", () -> publicoFacade.excluirSetor(new Setor(idCentral)));
		Setor sala = new Setor();
		sala.setNome("Sala" + sufixo());
		sala.setTipo("N");
		sala.setOrgao(orgao);
		sala.setAlmoxarifado(almoxarifado);
		publicoFacade.salvarSetorComum(sala);
		// The room uses almoxarifado as its store, so deleting that store is refused; the órgão
		// still has sectors, so deleting it is refused too.
		esperaErro("Não é possível excluir o setor, por ser almoxarifado de outros setores", () -> publicoFacade.excluirSetor(new Setor(almoxarifado.getId())));
		esperaErro("Não é possível excluir o órgão. Existem setores cadastrados neste órgão", () -> publicoFacade.excluirOrgao(new Orgao(orgao.getId())));
	}
}
