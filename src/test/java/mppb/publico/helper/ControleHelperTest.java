/*
 * Checks the page helper's select lists, autocomplete searches and PDF downloads against the
 * Spring context built from applicationContext.xml and the database it points to. Each test first
 * makes its own rows through the facades, the persistence service or the private builders at the
 * end of the class, then reads the helper's answers back as option labels, ids or whitespace-free
 * PDF text. Downloads that go through the page base land in its static file name, MIME type and
 * byte fields, so each read must come after the helper call that filled them. The permission list
 * is reset on the facade base before every test.
 */
package mppb.publico.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.backingbean.v2.BaseBackingBeanV2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.diariooficial.model.facade.DiarioOficialFacade;
import mppb.ged.model.entities.Arquivo;
import mppb.ged.model.service.ArquivoGEDService;
import mppb.protocolo.model.entities.GrupoMovimento;
import mppb.protocolo.model.entities.Preferencial;
import mppb.protocolo.model.entities.Segmento;
import mppb.protocolo.model.entities.TipoAcordaoTCE;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.TipoInteressadoItem;
import mppb.protocolo.model.entities.TipoVolumeFisico;
import mppb.protocolo.model.entities.Tributo;
import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Estado;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pais;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.entities.filter.PessoaDados;
import mppb.publico.model.facade.PublicoFacade;
import mppb.publico.model.helper.ControleHelper;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Classificacao;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.recursoshumanos.model.entities.VaraOrgaoExecucao;
import mppb.recursoshumanos.model.facade.RecursosHumanosFacade;
import mppb.taxonomia.model.entities.Movimento;
import mppb.tj.model.entities.Comarca;
import mppb.tj.model.entities.Vara;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The page helper taken from the start's context (a request lives in its thread): select lists,
 * autocompletes and the act and GED downloads, read back through the page base's kept download.
 * Data is made through the facades and services, with unique names (the database is shared).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ControleHelperTest {

	/**
	 * The one injected instance is shared by every test in the class, which is why
	 * acessorDePersistencia puts the persistence service back when it is done.
	 */
	@Autowired
	private ControleHelper helper;
	@Autowired
	private PublicoFacade publicoFacade;
	@Autowired
	private RecursosHumanosFacade rhFacade;
	@Autowired
	private DiarioOficialFacade diarioFacade;
	@Autowired
	private ArquivoGEDService arquivoService;
	/**
	 * Saves entities that have no facade save of their own (see salvar), and is the value swapped
	 * into the helper in acessorDePersistencia.
	 */
	@Autowired
	private PersistenceService<AbstractEntity> persistence;

	/**
	 * Runs before each test, so the permissions hold whatever order JUnit picks for the tests.
	 */
	@Before
	public void permissoes() {
		// The list is set on the facade base's static state, not on the helper, so every facade
		// that the builders call sees it.
		AbstractFacade.setPermissoes(Arrays.asList("publico.pessoa.fisica.escrita", "publico.pessoa.juridica.escrita",
				"publico.orgao.escrita", "publico.promotoria.escrita", "diariooficial.ato.escrita",
				"diariooficial.diariooficial.escrita", "diariooficial.designacao.funcao.escrita"));
	}

	// CH-1
	@Test
	public void selectsDeGeografia() {
		// The município belongs to the Paraíba state constant, so it must appear both in the
		// state's select and in the Paraíba-only lists below.
		Municipio municipio = municipio("Cidade " + unico(), Estado.ESTADO_PARAIBA);
		Bairro bairro = new Bairro();
		bairro.setNome("Bairro " + unico());
		bairro.setMunicipio(municipio);
		// The bairro is the only one in a brand-new município, so the bairro select is expected to
		// hold exactly its name.
		salvar(bairro);

		assertTrue(labels(helper.createSelectPais()).contains("Brasil"));
		assertTrue(labels(helper.createSelectEstado(new Pais(1L))).contains("Paraíba"));
		// estadoPorSigla builds an unsaved state that carries only a sigla, so the município
		// select has to find the state by sigla when there is no id.
		assertTrue(labels(helper.createSelectMunicipio(estadoPorSigla("PB"))).contains(municipio.getNome()));
		assertTrue(labels(helper.selectMunicipiosParaiba()).contains(municipio.getNome()));
		assertEquals(Arrays.asList(bairro.getNome()), labels(helper.createSelectBairro(new Municipio(municipio.getId()))));
		// The first two characters are cut off, the rest is upper-cased and padded with spaces:
		// for a name like "Cidade 42" the query becomes " DADE 42 ". The search must trim, ignore
		// case and match anywhere, and because of the unique number it still finds only this
		// município.
		List<Municipio> achados = helper.listaMunicipioByName(" " + municipio.getNome().substring(2).toUpperCase() + " ");
		assertEquals(1, achados.size());
		assertEquals("Paraíba", achados.get(0).getEstado().getNome());
		assertEquals(municipio.getId(), helper.listaMunicipiParaibaByName(municipio.getNome()).get(0).getId());

		// A null country gives an empty list, not an exception.
		assertTrue(helper.createSelectEstado(null).isEmpty());
	}

	// CH-1: each level needs its parent; the state goes by id, or else by sigla
	@Test
	public void geografiaExigeOPai() {
		assertTrue(helper.createSelectEstado(new Pais()).isEmpty());
		assertTrue(helper.createSelectMunicipio(null).isEmpty());
		assertTrue(helper.createSelectMunicipio(new Estado()).isEmpty());
		assertTrue(helper.createSelectBairro(new Municipio()).isEmpty());
		assertTrue(helper.listaMunicipioByName(null).isEmpty());
		Estado outro = new Estado();
		outro.setNome("Estado " + unico());
		// The sigla stays short: "X" followed by unico() modulo 10000, which is at most four
		// digits.
		outro.setSigla("X" + unico() % 10000);
		outro.setPais(new Pais(1L));
		salvar(outro);
		// The new state is not Paraíba, and this município is its only one.
		Municipio fora = municipio("Cidade " + unico(), outro.getId());
		// Once by sigla and once by id, and both ways must give the same single município.
		assertEquals(Arrays.asList(fora.getNome()), labels(helper.createSelectMunicipio(estadoPorSigla(outro.getSigla()))));
		assertEquals(Arrays.asList(fora.getNome()), labels(helper.createSelectMunicipio(new Estado(outro.getId()))));
		// A município outside Paraíba never comes back from the Paraíba-only search, even when the
		// name is exact.
		assertTrue(helper.listaMunicipiParaibaByName(fora.getNome()).isEmpty());
	}

	// CH-2
	@Test
	public void autocompletesDePessoasEOrgaos() {
		// Every row made in this test carries this unique prefix, so the counts below ignore data
		// left by other runs.
		String maria = "Maria" + unico();
		// servidor() makes its own PessoaFisica with the given name, so two persons now share the
		// prefix: the servant's and the plain one on the next line.
		Servidor servidor = servidor("S", maria + " Lima", "A");
		PessoaFisica pessoa = pessoaFisica(maria + " Souza");
		PessoaJuridica empresa = new PessoaJuridica();
		empresa.setNome(maria + " Ltda");
		publicoFacade.salvarPessoaJuridica(empresa);
		Orgao orgao = orgao(maria + " Promotoria", null);
		GrupoOrgao grupo = new GrupoOrgao();
		grupo.setNome(maria + " Grupo");
		salvar(grupo);
		Setor sala = new Setor();
		sala.setNome(maria + " Sala");
		sala.setTipo("N");
		sala.setOrgao(orgao);
		salvar(sala);

		// The lower-cased query still finds both persons, so the person search ignores case.
		assertEquals(2, helper.listaPessoaFisicaByName(maria.toLowerCase()).size());
		assertEquals(empresa.getId(), helper.listaPessoaJuridicaByName(maria).get(0).getId());
		assertEquals(orgao.getSigla(), helper.listaOrgaoByName(maria).get(0).getSigla());
		assertEquals(orgao.getId(), helper.listaOrgaoPorNome(maria).get(0).getId());
		assertEquals(orgao.getId(), helper.listaOrgaoPorNomeNaoExtintos(maria).get(0).getId());
		assertEquals(grupo.getId(), helper.listaGrupoOrgaoByName(maria).get(0).getId());
		assertEquals(orgao.getNome(), helper.listaSalaByName(maria).get(0).getOrgao().getNome());
		// The interessado list mixes servants, persons, companies and órgãos. The group and the
		// sala made above are not part of it.
		List<PessoaDados> interessados = helper.listaPessoaInteressadaByName(maria, null);
		// Four entries: the servant, the plain person, the company and the órgão. The servant's
		// own person is not listed again as a plain person.
		assertEquals(4, interessados.size());
		assertEquals(servidor.getMatricula(), interessados.get(0).getMatricula());
		assertEquals(pessoa.getId(), interessados.get(1).getId());
		// The servant counts as a physical person ("F"), and the order is servants, then persons,
		// then companies ("J"), then órgãos ("O").
		assertEquals(Arrays.asList("F", "F", "J", "O"), Arrays.asList(interessados.get(0).getTipoPessoa(),
				interessados.get(1).getTipoPessoa(), interessados.get(2).getTipoPessoa(), interessados.get(3).getTipoPessoa()));

		assertTrue(helper.listaPessoaFisicaByName("Ninguém" + unico()).isEmpty());
	}

	// CH-2: extinct órgãos, the órgão filter, the interessado list (servidores apart, names padded), null text
	@Test
	public void regrasDosAutocompletesDePessoas() {
		String nome = "Ana" + unico();
		orgao(nome + " Ativo", null);
		// Its extinction date is yesterday, so it counts as extinct today.
		Orgao extinto = orgao(nome + " Extinto", DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -1));
		servidor("S", nome + " Inativa", "I");
		// The plain search keeps extinct órgãos, and the NaoExtintos variant drops the one from
		// yesterday.
		assertEquals(2, helper.listaOrgaoPorNome(nome).size());
		assertEquals(1, helper.listaOrgaoPorNomeNaoExtintos(nome).size());
		Orgao filtro = new Orgao();
		// A filter órgão with only a sigla narrows the name search to that one órgão.
		filtro.setSigla(extinto.getSigla());
		assertEquals(extinto.getId(), helper.listaOrgaoByName(nome, filtro).get(0).getId());
		GrupoOrgao grupoFiltro = new GrupoOrgao();
		// No group has id -1, so this filter must empty the result.
		grupoFiltro.setId(-1L);
		assertTrue(helper.listaGrupoOrgaoByName(nome, grupoFiltro).isEmpty());
		// the inactive servant is neither an active servidor nor a person without servidor
		List<PessoaDados> interessados = helper.listaPessoaInteressadaByName(nome, null);
		// Only the two órgãos come back: the inactive servant's person is listed neither as a
		// servant nor as a plain person.
		assertEquals(2, interessados.size());
		assertEquals("O", interessados.get(0).getTipoPessoa());
		// The órgão's name is padded out to 60 characters in the interessado list.
		assertEquals(60, interessados.get(0).getNome().length());
		assertTrue(helper.listaPessoaInteressadaByName(null, null).isEmpty());
		// The literal text "null" is treated like no text and gives an empty list.
		assertTrue(helper.listaOrgaoPorNomeNaoExtintos("null").isEmpty());
		assertTrue(helper.listaSalaByName(null).isEmpty());
	}

	// CH-3
	@Test
	public void autocompletesDeMembrosEServidores() {
		String nome = "Carlos" + unico();
		Servidor membro = servidor("M", nome + " Promotor", "A");
		Servidor servidor = servidor("S", nome + " Analista", "A");
		Servidor inativo = servidor("S", nome + " Aposentado", "I");

		// Only the active member ("M") counts as a promotor, and only the active "S" as a
		// servidor.
		assertEquals(membro.getId(), unico(helper.listaPromotorPorNome(nome)).getId());
		assertEquals(servidor.getId(), unico(helper.listaServidorPorNome(nome)).getId());
		// By default only the two active ones come back. Passing false on the next line adds the
		// inactive one, for three.
		assertEquals(2, helper.listaPromotorOuServidorPorNome(nome).size());
		assertEquals(3, helper.listaPromotorOuServidorPorNome(nome, false).size());
		assertEquals("M", helper.listaPromotorPorNome(nome).get(0).getCargo().getTipoCargo().getTipo());
		// The PessoaDados form of the same search: two entries, with names that start with the
		// person's name.
		List<PessoaDados> dados = helper.listaPromotorOuServidorPessoaDadoPorNome(nome);
		assertEquals(2, dados.size());
		assertTrue(dados.get(0).getNome().startsWith(nome));
		// A matrícula is looked up exactly, and the servant's person comes along with the result.
		assertEquals(servidor.getPessoaFisica().getNome(), unico(helper.listaServidorByNomeOuMatricula(servidor.getMatricula())).getPessoaFisica().getNome());
		// With no extra arguments the search keeps the "S" servants whatever their status: the
		// analyst and the retired one, but not the member.
		assertEquals(2, helper.listaServidorByNomeOuMatricula(nome.toLowerCase()).size());
		// With false, the auxiliary-staff search gives just one of the three: the inactive
		// servant.
		assertEquals(inativo.getId(), unico(helper.listaServidorQuadroAuxiliarPorNomeOuMatricula(nome, false)).getId());

		// The text "null" counts as no search text.
		assertTrue(helper.listaServidorByNomeOuMatricula("null").isEmpty());
	}

	// CH-3: a number is an exact matrícula (leading zeros dropped); type and status filters
	@Test
	public void regrasDaMatricula() {
		String nome = "Paulo" + unico();
		Servidor servidor = servidor("S", nome, "A");
		Servidor membro = servidor("M", nome + " Membro", "I");
		// "00" + matrícula finds the servant, so zeros at the front are dropped before the match.
		assertEquals(servidor.getId(), unico(helper.listaServidorByNomeOuMatricula("00" + servidor.getMatricula())).getId());
		// One more digit finds nothing, so the matrícula must match exactly, not as a prefix.
		assertTrue(helper.listaServidorByNomeOuMatricula(servidor.getMatricula() + "9").isEmpty());
		// The member's exact matrícula finds nothing with the default arguments, which keep "S"
		// servants only.
		assertTrue(helper.listaServidorByNomeOuMatricula(membro.getMatricula()).isEmpty());
		// Passing type "M", with a null status, finds the inactive member.
		assertEquals(membro.getId(), unico(helper.listaServidorByNomeOuMatricula(membro.getMatricula(), null, "M")).getId());
		assertTrue(helper.listaServidorQuadroAuxiliarPorNomeOuMatricula(membro.getMatricula(), null).isEmpty());
		// Null type and null status remove both filters, so the servant and the member both match
		// the name.
		assertEquals(2, helper.listaServidorByNomeOuMatricula(nome, null, null).size());
		assertTrue(helper.listaServidorByNomeOuMatricula(null).isEmpty());
		assertTrue(helper.listaPromotorPorNome(null).isEmpty());
	}

	// CH-4
	@Test
	public void selectsDeOrgaoDeExecucaoPorEntrancia() {
		// A promotoria of entrância 2 and one of entrância 3, each with its own new sede.
		Promotoria segunda = promotoria("2");
		Promotoria terceira = promotoria("3");
		OrgaoExecucao titularidade = orgaoExecucao("1º Promotor de Justiça de " + segunda.getNome(), "1", segunda, null);
		OrgaoExecucao dez = orgaoExecucao("10º Promotor de Justiça de " + terceira.getNome(), "1", terceira, null);
		OrgaoExecucao dois = orgaoExecucao("2º Promotor de Justiça de " + terceira.getNome(), "1", terceira, null);
		// Named "3º", one day extinct: it appears in the full and grouped selects but not in the
		// live ones.
		OrgaoExecucao extinto = orgaoExecucao("3º Promotor de Justiça de " + terceira.getNome(), "1", terceira, DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -1));
		Servidor membro = servidor("M", "Membro " + unico(), "A");
		// The member becomes titular of the entrância-2 órgão, which sets the entrância the next
		// checks start from.
		designacaoPublicada(membro, titularidade, segunda, Designacao.TIPO_TITULAR);
		Comarca comarca = new Comarca();
		comarca.setNome("Comarca " + unico());
		salvar(comarca);
		Vara vara = new Vara();
		vara.setNome("1ª Vara " + unico());
		vara.setComarca(comarca);
		salvar(vara);
		VaraOrgaoExecucao ligacao = new VaraOrgaoExecucao();
		ligacao.setOrgaoExecucao(dois);
		ligacao.setVara(vara);
		// The vara is linked only to the "2º" órgão, so selectVara for that órgão gives just this
		// vara.
		salvar(ligacao);

		// The member's entrância is 2, so the next entrância is 2 + 1 = 3 and every label must end
		// in "3ª Entrância".
		List<String> proximas = labels(helper.selectPromotoriaProximaEntrancia(membro, false));
		assertTrue(proximas.contains(terceira.getNome() + " - 3ª Entrância"));
		for (String label : proximas) {
			assertTrue(label, label.endsWith("3ª Entrância"));
		}
		assertTrue(labels(helper.selectPromotoriaMesmaEntrancia(membro, false)).contains(segunda.getNome() + " - 2ª Entrância"));
		assertTrue(labels(helper.selectPromotoriaAtiva(membro, false)).containsAll(Arrays.asList(segunda.getNome() + " - 2ª Entrância",
				terceira.getNome() + " - 3ª Entrância")));
		assertTrue(labels(helper.selectPromotoria()).contains(terceira.getNome() + " - 3ª Entrância"));
		// The extinct "3º" is left out, and the ordinals are sorted as numbers, so 2 comes before
		// 10. Instância "1" shows as "1ª instância".
		assertEquals(Arrays.asList(dois.getNome() + " - 1ª instância", dez.getNome() + " - 1ª instância"),
				labels(helper.selectOrgaoExecucaoPorInstanciaServidorProximaEntrancia(terceira.getId(), membro, false)));
		// For this member, the active-órgão select gives the same list as the next-entrância one.
		assertEquals(labels(helper.selectOrgaoExecucaoPorInstanciaServidorProximaEntrancia(terceira.getId(), membro, false)),
				labels(helper.selectOrgaoExecucaoAtivo(terceira.getId(), membro, false, false)));
		// The unfiltered select keeps the extinct órgão: 3 items.
		assertEquals(3, helper.selectOrgaoExecucao(terceira.getId()).size());
		assertEquals(Arrays.asList(dois.getNome(), dez.getNome()), labels(helper.selectOrgaoExecucaoNaoExtinto(terceira.getId())));
		// The name search matches "justiça de" with any case anywhere, drops the extinct one, and
		// returns "10º" before "2º", unlike the ordinal-sorted selects.
		assertEquals(Arrays.asList(dez.getId(), dois.getId()), ids(helper.listaOrgaoExecucaoPorNomeNaoExtintos("justiça de " + terceira.getNome())));
		// The grouped select has one group per promotoria, labelled with the promotoria's name in
		// upper case.
		SelectItemGroup grupo = grupo(helper.createSelectOrgaoExecucao(), terceira.getNome().toUpperCase());
		// Inside the group the extinct órgão is kept, and the ordinals sort 2, 3, 10.
		assertEquals(Arrays.asList(dois.getNome(), extinto.getNome(), dez.getNome()), labels(Arrays.asList(grupo.getSelectItems())));
		assertEquals(Arrays.asList(vara.getNome()), labels(helper.selectVara(dois.getId())));
		assertEquals(vara.getId(), helper.listaVaraByName(vara.getNome(), null).get(0).getId());
		Comarca filtroComarca = new Comarca();
		filtroComarca.setNome(comarca.getNome());
		// The comarca filter by name gives just the new comarca.
		assertEquals(Arrays.asList(comarca.getNome()), labels(helper.selectComarca(filtroComarca)));

		// The cast picks the Long overload, and a null id gives an empty list.
		assertTrue(helper.selectOrgaoExecucao((Long) null).isEmpty());
	}

	// CH-4: titularidade shown but not selectable, entrância 3 + 1 → 2ª instância, ≥ 5 → empty, clamped promotorias,
	// ordinal sort, órgãos of a promotoria without sede left out of the grouped select
	@Test
	public void regrasDeEntranciaETitularidade() {
		Promotoria terceira = promotoria("3");
		OrgaoExecucao primeira = orgaoExecucao("1º Promotor de Justiça de " + terceira.getNome(), "1", terceira, null);
		OrgaoExecucao procurador = orgaoExecucao("1º Procurador de Justiça de " + terceira.getNome(), "2", terceira, null);
		Servidor membro = servidor("M", "Membro " + unico(), "A");
		// The member is now titular of the first-instance órgão in an entrância-3 promotoria.
		designacaoPublicada(membro, primeira, terceira, Designacao.TIPO_TITULAR);

		// The member's own titular órgão is listed in the same-entrância select, but disabled.
		List<SelectItem> mesma = helper.selectOrgaoExecucaoPorInstanciaServidorMesmaEntrancia(terceira.getId(), membro, false, false);
		assertEquals(Arrays.asList(primeira.getNome() + " - 1ª instância"), labels(mesma));
		assertTrue(mesma.get(0).isDisabled());
		// With the last flag true, the same item can be selected.
		assertFalse(helper.selectOrgaoExecucaoPorInstanciaServidorMesmaEntrancia(terceira.getId(), membro, false, true).get(0).isDisabled());
		// From entrância 3, the next step offers only the instância-"2" órgão, labelled "2ª
		// instância".
		assertEquals(Arrays.asList(procurador.getNome() + " - 2ª instância"),
				labels(helper.selectOrgaoExecucaoPorInstanciaServidorProximaEntrancia(terceira.getId(), membro, false)));
		assertTrue(labels(helper.selectPromotoriaProximaEntrancia(membro, false)).contains(terceira.getNome() + " - 3ª Entrância"));

		Servidor procuradorTitular = servidor("M", "Procurador " + unico(), "A");
		designacaoPublicada(procuradorTitular, procurador, terceira, Designacao.TIPO_TITULAR);
		// Someone already titular of the second-instance órgão gets no next-entrância options at
		// all.
		assertTrue(helper.selectOrgaoExecucaoPorInstanciaServidorProximaEntrancia(terceira.getId(), procuradorTitular, false).isEmpty());
		// A null servant with 0L gives no options.
		assertTrue(helper.selectOrgaoExecucaoPorInstanciaServidor(terceira.getId(), null, 0L, false, false).isEmpty());
		assertTrue(helper.selectPromotoriaAtiva(null, false).isEmpty());
		assertTrue(helper.selectOrgaoExecucaoNaoExtinto(null).isEmpty());
		assertTrue(helper.selectVara(null).isEmpty());

		// Saved through the persistence service with no sede, unlike promotoria(), which always
		// sets one.
		Promotoria semSede = new Promotoria();
		semSede.setNome("Promotoria " + unico());
		semSede.setTipoOrgao(Orgao.TIPO_ORGAO_PROMOTORIA);
		semSede.setEntrancia("1");
		semSede.setOrdem(1L);
		salvar(semSede);
		OrgaoExecucao foraDoSelect = orgaoExecucao("1º Promotor de " + semSede.getNome(), "1", semSede, null);
		// The órgão of the promotoria with no sede must be absent from every group of the grouped
		// select.
		for (SelectItem grupo : helper.createSelectOrgaoExecucao()) {
			assertFalse(labels(Arrays.asList(((SelectItemGroup) grupo).getSelectItems())).contains(foraDoSelect.getNome()));
		}

		List<SelectItem> itens = new ArrayList<SelectItem>(Arrays.asList(new SelectItem(1L, "10º Promotor de Justiça"),
				new SelectItem(2L, "Promotoria da Capital"), new SelectItem(3L, "2º Promotor de Justiça")));
		// ordenaItens sorts the list in place: "2º" (2) comes before "10º" (10), and the label
		// with no leading ordinal goes last.
		helper.ordenaItens(itens);
		assertEquals(Arrays.asList("2º Promotor de Justiça", "10º Promotor de Justiça", "Promotoria da Capital"), labels(itens));
	}

	// CH-5
	@Test
	public void selectsDeOrganizacaoERH() {
		String nome = "Órgão " + unico();
		Orgao ativo = orgao(nome + " Ativo", null);
		// Extinct since yesterday, so only the "Ativo" órgão may pass selectOrgaoAtivo.
		orgao(nome + " Extinto", DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -1));
		Funcao funcao = funcao(null);
		GrupoOrgao grupo = new GrupoOrgao();
		grupo.setNome("Grupo " + unico());
		salvar(grupo);
		Servidor membro = servidor("M", "Membro " + unico(), "A");
		Servidor servidor = servidor("S", "Servidor " + unico(), "A");
		Servidor inativo = servidor("M", "Membro " + unico(), "I");
		Servidor procurador = servidor("M", "Procurador " + unico(), "A");
		// The cargo is swapped after the first save, so the servant is saved again to store the
		// procurador cargo.
		procurador.setCargo(cargoProcurador());
		salvar(procurador);
		Promotoria promotoria = promotoria("1");
		OrgaoExecucao oe = orgaoExecucao("1º Promotor de Justiça de " + promotoria.getNome(), "1", promotoria, null);
		designacaoPublicada(membro, oe, promotoria, Designacao.TIPO_TITULAR);

		Orgao filtro = new Orgao();
		filtro.setNome(nome);
		// The like setting on the filter's config makes the name match anywhere, ignoring case, so
		// it reaches both órgãos before the extinct one is dropped.
		filtro.config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE);
		assertEquals(Arrays.asList(ativo.getNome()), labels(helper.selectOrgaoAtivo(filtro)));
		Orgao porNome = new Orgao();
		porNome.setNome(ativo.getNome());
		// In selectOrgao the label is the sigla, a space, then the name.
		assertEquals(Arrays.asList(ativo.getSigla() + " " + ativo.getNome()), labels(helper.selectOrgao(porNome)));
		assertTrue(labels(helper.selectFuncao()).contains(funcao.getNome()));
		assertTrue(labels(helper.selectGrupoOrgao()).contains(grupo.getNome()));
		Cargo cargo = new Cargo();
		cargo.setNome(servidor.getCargo().getNome());
		// The cargo name carries the unique number, so the filter matches exactly one cargo.
		assertEquals(Arrays.asList(cargo.getNome()), labels(helper.selectCargo(cargo)));
		// Only active members are listed: the "S" servant and the inactive member are not.
		List<String> membros = labels(helper.selectOutrosMembros());
		assertTrue(membros.contains(membro.getPessoaFisica().getNome()));
		assertFalse(membros.contains(servidor.getPessoaFisica().getNome()));
		assertFalse(membros.contains(inativo.getPessoaFisica().getNome()));
		// A procurador's label is the person's name, " - ", then the cargo name.
		assertTrue(labels(helper.selectProcuradores()).contains(procurador.getPessoaFisica().getNome() + " - " + procurador.getCargo().getNome()));
		// The member is titular of a published designation, so it appears among the titulares.
		assertTrue(labels(helper.selectTitulares()).contains(membro.getPessoaFisica().getNome()));

		Orgao soExtintos = new Orgao();
		soExtintos.setNome(nome + " Extinto");
		// The exact name of the extinct órgão gives nothing from the active-only select.
		assertTrue(helper.selectOrgaoAtivo(soExtintos).isEmpty());
	}

	// CH-6
	@Test
	public void selectsDoDiarioEAutoridades() {
		TipoDocumento inativo = new TipoDocumento();
		inativo.setNome("Tipo " + unico());
		inativo.setAtivo(false);
		// Not active, so it must stay out of the plain type select but show in the "Inativos"
		// group.
		inativo.setGeraNumero(false);
		salvar(inativo);
		Designacao pgj = autoridade(Funcao.CODIGOMP_PROCURADOR_GERAL);
		// An authority's label is the servant's name, " - ", then the function's name. valor()
		// looks options up by this label.
		String rotulo = pgj.getServidor().getPessoaFisica().getNome() + " - " + pgj.getFuncao().getNome();

		// These labels are rows the database is expected to hold already. The test does not make
		// them.
		assertTrue(labels(helper.selectGrupoAto()).contains("Procuradoria-Geral de Justiça"));
		assertTrue(labels(helper.selectEscopo()).contains("Todas as atuações"));
		assertTrue(labels(helper.selectTipoDocumento()).contains("Portaria"));
		assertFalse(labels(helper.selectTipoDocumento()).contains(inativo.getNome()));
		assertTrue(labels(helper.selectTipoDocumentoOutrosAtos()).contains("Resenha"));
		List<SelectItem> todos = helper.selectTipoDocumentoTodos();
		assertEquals(Arrays.asList("Ativos", "Inativos"), labels(todos));
		// The second group ("Inativos") holds the inactive type made above.
		assertTrue(labels(Arrays.asList(((SelectItemGroup) todos.get(1)).getSelectItems())).contains(inativo.getNome()));
		// The nature label adds the code in parentheses after the name.
		assertTrue(labels(helper.selectNaturezaAto()).contains("Instaurar (Cod: 47)"));
		assertTrue(labels(helper.selectNaturezaAtoNaoEspecifico()).contains("Instaurar"));
		// The non-specific variant shows bare names and leaves "Resenha" out.
		assertFalse(labels(helper.selectNaturezaAtoNaoEspecifico()).contains("Resenha"));
		assertEquals(pgj.getId(), valor(helper.selectAutoridadePGJ(), rotulo));
		// Same label as the others, but here the option's value is the servant's id, not the
		// designation's.
		assertEquals(pgj.getServidor().getId(), valor(helper.selectServidorPGJ(), rotulo));
		assertEquals(pgj.getId(), valor(helper.selectAutoridadePortaria(), rotulo));
		assertEquals(pgj.getId(), valor(helper.selectAutoridadeResenha(), rotulo));
		// A procurador-geral function does not make its holder a corregedor.
		assertFalse(labels(helper.selectPromotoresCorregedores()).contains(rotulo));

		Ato ato = new Ato();
		// With exactly one authority option, it becomes the act's authority.
		helper.preencherAutoridadeDefault(Arrays.asList(new SelectItem(pgj.getId(), rotulo)), ato);
		assertEquals(pgj.getId(), ato.getAutoridade().getId());
		Ato outro = new Ato();
		// With two options no default is chosen, so the authority stays null.
		helper.preencherAutoridadeDefault(Arrays.asList(new SelectItem(pgj.getId(), rotulo), new SelectItem(1L, "outra")), outro);
		assertNull(outro.getAutoridade());
	}

	// CH-6: only published, current designations are authorities; active/inactive filters; names of the act's servants
	@Test
	public void regrasDasAutoridadesENomes() {
		Designacao corregedor = autoridade(Funcao.CODIGOMP_PROMOTOR_CORREGEDOR);
		String rotulo = corregedor.getServidor().getPessoaFisica().getNome() + " - " + corregedor.getFuncao().getNome();
		// A corregedor is an option among the corregedores, valued by servant id, but not among
		// the PGJ authorities.
		assertEquals(corregedor.getServidor().getId(), valor(helper.selectPromotoresCorregedores(), rotulo));
		assertFalse(labels(helper.selectAutoridadePGJ()).contains(rotulo));
		Servidor naoPublicado = servidor("M", "Membro " + unico(), "A");
		// This designation's portaria is saved but never put in a diário, so it is not published.
		Ato ato = designacao(naoPublicado, funcao(Funcao.CODIGOMP_PROCURADOR_GERAL), orgao("Órgão " + unico(), null), Designacao.TIPO_FUNCAO);
		// The label list is searched as one string, so the unpublished servant's name must not
		// appear anywhere in it.
		assertFalse(labels(helper.selectAutoridadePortaria()).toString().contains(naoPublicado.getPessoaFisica().getNome()));

		GrupoAto inativo = new GrupoAto();
		inativo.setNome("Grupo " + unico());
		inativo.setAtivo(false);
		salvar(inativo);
		// An inactive act group is left out of the group select.
		assertFalse(labels(helper.selectGrupoAto()).contains(inativo.getNome()));
		mppb.diariooficial.model.entities.TipoDocumento filtro = new mppb.diariooficial.model.entities.TipoDocumento();
		filtro.setNome("Ato");
		// The filter's name "Ato" gives that one label.
		assertEquals(Arrays.asList("Ato"), labels(helper.selectTipoDocumentoInterno(filtro)));
		NaturezaAto natureza = new NaturezaAto();
		natureza.setNome("Natureza " + unico());
		natureza.setAtivo(false);
		natureza.setEspecifico(false);
		salvar(natureza);
		// With false, inactive natures are listed too, labelled with their id as the code.
		assertTrue(labels(helper.selectNaturezaAto(false)).contains(natureza.getNome() + " (Cod: " + natureza.getId() + ")"));
		NaturezaAto porNome = new NaturezaAto();
		porNome.setNome(natureza.getNome());
		// The non-specific select drops the inactive nature even when it is searched by its exact
		// name.
		assertTrue(helper.selectNaturezaAtoNaoEspecifico(porNome).isEmpty());

		// The act is read back so that its effects (the designation) come loaded with it.
		Ato comEfeito = diarioFacade.pesquisarUmAto(new Ato(ato.getId()));
		// The names line is the matrícula, a space and the upper-cased name, for an act with one
		// designated servant.
		assertEquals(naoPublicado.getMatricula() + " " + naoPublicado.getPessoaFisica().getNome().toUpperCase(), helper.getNomesServidores(comEfeito));
		// An act with no effects gives null, not an empty string.
		assertNull(helper.getNomesServidores(new Ato()));
	}

	// CH-7
	@Test
	public void selectsDoProtocolo() {
		Orgao superior = orgao("Órgão " + unico(), null);
		Orgao subordinado = orgao("Órgão " + unico(), null);
		// The subordinate is linked to the superior, so members of both count for the superior.
		superior.setSubordinados(new ArrayList<Orgao>(Arrays.asList(subordinado)));
		salvar(superior);
		Servidor zeca = servidor("M", "Zeca " + unico(), "A");
		Servidor abel = servidor("M", "Abel " + unico(), "A");
		designacaoPublicada(zeca, funcao(null), superior, Designacao.TIPO_FUNCAO);
		designacaoPublicada(abel, funcao(null), subordinado, Designacao.TIPO_FUNCAO);
		TipoFormulario formulario = new TipoFormulario();
		formulario.setNome("Formulário " + unico());
		formulario.setSigla("GEN");
		formulario.setTextoOpcional(false);
		salvar(formulario);
		mppb.protocolo.model.entities.TipoDocumento tipo = new mppb.protocolo.model.entities.TipoDocumento();
		tipo.setNome("Ofício " + unico());
		tipo.setTipoFormulario(formulario);
		salvar(tipo);
		TipoInteressadoItem item = new TipoInteressadoItem();
		item.setTipoInteressado(tipoInteressado("Requerente " + unico(), "A"));
		salvar(item);
		GrupoMovimento grupo = new GrupoMovimento();
		grupo.setNome("Grupo " + unico());
		salvar(grupo);
		Tributo tributo = new Tributo();
		tributo.setSigla("T" + unico());
		salvar(tributo);
		Segmento segmento = new Segmento();
		segmento.setNome("Segmento " + unico());
		salvar(segmento);
		TipoAcordaoTCE acordao = new TipoAcordaoTCE();
		acordao.setDescricao("Acórdão " + unico());
		salvar(acordao);
		TipoVolumeFisico volume = new TipoVolumeFisico();
		volume.setDescricao("Volume " + unico());
		salvar(volume);

		assertEquals(Arrays.asList(abel.getPessoaFisica().getNome(), zeca.getPessoaFisica().getNome()),
				labels(helper.createSelectServidorMembroParaImpedimentoSuspeicao(publicoFacade.pesquisarUmOrgao(new Orgao(superior.getId())))));
		// The name minus its first three characters, lower-cased: the search matches part of the
		// name and ignores case.
		assertEquals(tipo.getId(), unico(helper.listaTipoDocumentoProtocoloByNome(tipo.getNome().substring(3).toLowerCase())).getId());
		mppb.protocolo.model.entities.TipoDocumento filtroTipo = new mppb.protocolo.model.entities.TipoDocumento();
		filtroTipo.setNome(tipo.getNome());
		assertEquals(Arrays.asList(tipo.getNome()), labels(helper.selectTipoDocumento(filtroTipo)));
		TipoFormulario filtroFormulario = new TipoFormulario();
		filtroFormulario.setNome(formulario.getNome());
		assertEquals(Arrays.asList(formulario.getNome()), labels(helper.selectTipoFormulario(filtroFormulario)));
		// The party type "A" adds "(Pólo ativo)" to the name.
		assertEquals(Arrays.asList(item.getTipoInteressado().getNome() + " (Pólo ativo)"),
				labels(helper.selectTipoInteressado(new TipoInteressadoItem(item.getId()))));
		GrupoMovimento filtroGrupo = new GrupoMovimento();
		filtroGrupo.setNome(grupo.getNome());
		assertEquals(Arrays.asList(grupo.getNome()), labels(helper.selectGrupoMovimento(filtroGrupo)));
		// "Prioritário" is expected from rows already in the database.
		assertTrue(labels(helper.selectPreferencial(new Preferencial())).contains("Prioritário"));
		assertTrue(labels(helper.createSelectPreferencial(new Preferencial())).contains("Prioritário"));
		assertTrue(labels(helper.createSelectTributo()).contains(tributo.getSigla()));
		assertTrue(labels(helper.createSelectSegmento()).contains(segmento.getNome()));
		assertTrue(labels(helper.createTipoAcordaoTCE()).contains(acordao.getDescricao()));
		assertTrue(labels(helper.createSelectTipoVolumeFisico()).contains(volume.getDescricao()));

		// A null name gives an empty list.
		assertTrue(helper.listaTipoDocumentoProtocoloByNome(null).isEmpty());
	}

	// CH-7: passive and neutral parties, the movement label with its ancestors, an órgão without members
	@Test
	public void regrasDosSelectsDoProtocolo() {
		TipoInteressadoItem passivo = new TipoInteressadoItem();
		passivo.setTipoInteressado(tipoInteressado("Requerido " + unico(), "P"));
		salvar(passivo);
		TipoInteressadoItem neutro = new TipoInteressadoItem();
		neutro.setTipoInteressado(tipoInteressado("Terceiro " + unico(), "N"));
		salvar(neutro);
		// The party type "P" adds "(Pólo passivo)".
		assertEquals(Arrays.asList(passivo.getTipoInteressado().getNome() + " (Pólo passivo)"),
				labels(helper.selectTipoInteressado(new TipoInteressadoItem(passivo.getId()))));
		// The party type "N" shows the bare name.
		assertEquals(Arrays.asList(neutro.getTipoInteressado().getNome()), labels(helper.selectTipoInteressado(new TipoInteressadoItem(neutro.getId()))));

		// The code is offset by unico(), so each run uses its own code.
		long codigo = 900000000L + unico() % 100000000L;
		Movimento pai = movimento(codigo, "Decisão", null);
		movimento(codigo + 1, "Arquivamento", pai);
		Movimento filtro = new Movimento();
		filtro.setCodMovimento(codigo + 1);
		// The label is the child's code in parentheses, then the parent's name, then the child's
		// name. Runs of whitespace are folded to one space before the compare.
		assertEquals("(" + (codigo + 1) + ") Decisão Arquivamento", labels(helper.selectMovimento(filtro)).get(0).replaceAll("\\s+", " ").trim());

		// no member designated in the órgão
		assertTrue(helper.createSelectServidorMembroParaImpedimentoSuspeicao(publicoFacade.pesquisarUmOrgao(new Orgao(orgao("Vazio " + unico(), null).getId()))).isEmpty());
	}

	// CH-8
	@Test
	public void baixaPortariaEmPdf() throws Exception {
		Designacao autoridade = autoridade(Funcao.CODIGOMP_PROCURADOR_GERAL);
		Ato ato = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, autoridade,
				"O PROCURADOR-GERAL DE JUSTIÇA DO ESTADO DA PARAÍBA, no uso de suas atribuições, RESOLVE designar Fulano. CUMPRA-SE.");
		// baixar() reads the act id from the request parameter "baixar_id".
		BaseBackingBeanV2.setParametros(Collections.singletonMap("baixar_id", ato.getId().toString()));

		// Null means no navigation. The PDF goes into the page base's download fields.
		assertNull(helper.baixar());

		assertEquals("Ato.pdf", BaseBackingBeanV2.getFileName());
		assertEquals("application/pdf", BaseBackingBeanV2.getMimeType());
		String texto = texto(BaseBackingBeanV2.getBytes());
		contem(texto, "PORTARIA Nº " + ato.getNumero());
		// contem removes whitespace on both sides, so this matches "RESOLVE designar" whether or
		// not the letters are spaced in the PDF.
		contem(texto, "R E S O L V E designar Fulano.");
		contem(texto, "CUMPRA-SE");
		// "PUBLIQUE-SE" is not in the act's text, so the portaria layout adds it.
		contem(texto, "PUBLIQUE-SE");
		contem(texto, autoridade.getServidor().getPessoaFisica().getNome());
		// The signature block carries the authority's name and function.
		contem(texto, autoridade.getFuncao().getNome());
	}

	// CH-8: the layout by type (ato, resenha, other → generic, no RESOLVE → generic), the annex, the GED file
	@Test
	public void layoutsDoAtoEArquivoGED() throws Exception {
		Designacao autoridade = autoridade(Funcao.CODIGOMP_PROCURADOR_GERAL);
		// Text after the tab is expected to be cut off, so "assinatura" must not reach the PDF.
		String ato = texto(helper.baixarAtoDiario(ato(TipoDocumento.TIPO_DOCUMENTO_ATO, autoridade, "Considerando o pedido, RESOLVE conceder.\tassinatura").getId()));
		contem(ato, "ATO Nº");
		contem(ato, "R E S O L V E conceder.");
		assertFalse(ato.contains("assinatura"));
		Ato semResolve = ato(TipoDocumento.TIPO_DOCUMENTO_PORTARIA, autoridade, "Texto sem a palavra de decisão " + unico());
		// A portaria with no RESOLVE still prints its text, through the generic layout.
		contem(texto(helper.baixarAtoDiario(semResolve.getId())), semResolve.getTexto());
		Ato extrato = ato(TipoDocumento.TIPO_EXTRATO_DO_CONSELHO, autoridade, "Extrato RESOLVE " + unico());
		String generico = texto(helper.baixarAtoDiario(extrato.getId()));
		contem(generico, extrato.getTexto());
		// The extract type uses the generic layout, which leaves out the authority's name
		// (compared with whitespace removed, like texto()).
		assertFalse(generico.contains(autoridade.getServidor().getPessoaFisica().getNome().replaceAll("\\s+", "")));

		// No document type: salvarResenha stores it as a resenha.
		Ato resenha = novoAto(null);
		resenha.setAutoridade(autoridade);
		DeferimentoProcesso deferimento = new DeferimentoProcesso();
		deferimento.setServidor(servidor("S", "Requerente " + unico(), "A"));
		deferimento.setNumeroProcesso(String.valueOf(unico() % 100000));
		deferimento.setExercicio(2024L);
		deferimento.setTipoDeferimento(DeferimentoProcesso.TIPO_DEFERIMENTO);
		resenha.addEfeito(deferimento);
		diarioFacade.salvarResenha(resenha);
		String textoResenha = texto(helper.baixarAtoDiario(resenha.getId()));
		contem(textoResenha, "RESENHA Nº " + resenha.getNumero());
		// A deferment effect prints as "DEFERIDO" with the requesting servant's name.
		contem(textoResenha, "DEFERIDO");
		contem(textoResenha, deferimento.getServidor().getPessoaFisica().getNome());

		Ato comAnexo = novoAto(TipoDocumento.TIPO_DOCUMENTO_PORTARIA);
		comAnexo.setTexto("RESOLVE anexar. CUMPRA-SE.");
		comAnexo.setAutoridade(autoridade);
		// The annex is a one-page PDF.
		comAnexo.setAnexo(pdf("Tabela anexa"));
		diarioFacade.salvarAto(comAnexo);
		byte[] pdf = helper.baixarAtoDiario(comAnexo.getId());
		// One page of act plus one page of annex makes 2 pages.
		assertEquals(2, PDFUtil.getNumberOfPages(pdf).intValue());
		contem(texto(pdf), "Tabela anexa");

		Long id = arquivoService.salvar(new Arquivo(pdf("Conteúdo GED"), "application/pdf", "ged.pdf"));
		// The GED file reaches the page base with its stored name and content.
		helper.baixarArquivoGED(id);
		assertEquals("ged.pdf", BaseBackingBeanV2.getFileName());
		contem(texto(BaseBackingBeanV2.getBytes()), "Conteúdo GED");
		// A GED record with null content.
		Long vazio = arquivoService.salvar(new Arquivo(null, "application/pdf", "vazio.pdf"));
		try {
			helper.baixarArquivoGED(vazio);
			fail();
		} catch (SystemException e) {
			// The download fails with this SystemException message instead of sending an empty
			// file.
			assertEquals("Arquivo não encontrado.", e.getMessage());
		}
	}

	// CH-8: baixar_id must be a number
	@Test(expected = NumberFormatException.class)
	public void baixarComIdInvalido() throws Exception {
		// "abc" cannot be parsed as an id, so baixar() throws NumberFormatException, which the
		// test expects.
		BaseBackingBeanV2.setParametros(Collections.singletonMap("baixar_id", "abc"));
		helper.baixar();
	}

	// CH-9
	@Test
	public void acessorDePersistencia() {
		// The helper's own service is kept so it can be put back.
		PersistenceService<?> original = helper.getPersistenceService();
		try {
			helper.setPersistenceService(persistence);
			assertSame(persistence, helper.getPersistenceService());
			helper.setPersistenceService(null);
			assertNull(helper.getPersistenceService());
		} finally {
			// Restored in finally so the later tests use the helper's own service even if an
			// assertion above fails.
			helper.setPersistenceService(original);
		}
	}

	// ---- data

	private static long unico() {
		// nanoTime modulo 10^12 gives a number that differs from call to call, used to keep names,
		// siglas and matrículas unique in the shared database.
		return System.nanoTime() % 1000000000000L;
	}

	/**
	 * Returns the same object, so callers can read the id the save gives it.
	 */
	private <E extends AbstractEntity> E salvar(E entidade) {
		persistence.salvar(entidade);
		return entidade;
	}

	private Municipio municipio(String nome, Long idEstado) {
		Municipio municipio = new Municipio();
		municipio.setNome(nome);
		// The state is referenced only by id. Passing Estado.ESTADO_PARAIBA ties the município to
		// Paraíba.
		municipio.setEstado(new Estado(idEstado));
		return salvar(municipio);
	}

	/**
	 * The state is not saved, so the helper has only the sigla to go by.
	 */
	private static Estado estadoPorSigla(String sigla) {
		Estado estado = new Estado();
		estado.setSigla(sigla);
		return estado;
	}

	private PessoaFisica pessoaFisica(String nome) {
		PessoaFisica pessoa = new PessoaFisica();
		pessoa.setNome(nome);
		// Sex is set here so the facade save has a value for it.
		pessoa.setSexo("M");
		publicoFacade.salvarPessoaFisica(pessoa);
		return pessoa;
	}

	/** A servidor ("M" member or "S"), active ("A") or not ("I"), with person and cargo of its own. */
	private Servidor servidor(String tipoCargo, String nome, String ativo) {
		// One number is shared by the type, the cargo and the matrícula, so each servant gets its
		// own cargo and a numeric matrícula.
		long n = unico();
		TipoCargo tipo = new TipoCargo();
		tipo.setNome("Tipo " + n);
		tipo.setTipo(tipoCargo);
		salvar(tipo);
		Cargo cargo = new Cargo();
		cargo.setNome("Cargo " + n);
		cargo.setTipoCargo(tipo);
		rhFacade.salvarCargo(cargo);
		Servidor servidor = new Servidor();
		// A numeric matrícula is what lets the leading-zero and exact-match checks in
		// regrasDaMatricula work.
		servidor.setMatricula(String.valueOf(n));
		servidor.setAtivo(ativo);
		servidor.setPessoaFisica(pessoaFisica(nome));
		servidor.setCargo(cargo);
		servidor.setExcluido(false);
		return salvar(servidor);
	}

	/** The cargo of procurador (codigomp 1, members), made once. */
	private Cargo cargoProcurador() {
		// Looked up by codigomp together with the member type "M", so later calls and later runs
		// reuse the cargo once it exists.
		Cargo filtro = new Cargo();
		filtro.setCodigomp(Cargo.CODIGOMP_PROCURADOR);
		filtro.setTipoCargo(new TipoCargo());
		filtro.getTipoCargo().setTipo("M");
		Cargo cargo = rhFacade.pesquisarUmCargo(filtro);
		if (cargo == null) {
			TipoCargo tipo = new TipoCargo();
			tipo.setNome("Membro " + unico());
			tipo.setTipo("M");
			salvar(tipo);
			cargo = new Cargo();
			cargo.setNome("Procurador de Justiça");
			cargo.setCodigomp(Cargo.CODIGOMP_PROCURADOR);
			cargo.setTipoCargo(tipo);
			rhFacade.salvarCargo(cargo);
		}
		return cargo;
	}

	private Orgao orgao(String nome, Date extincao) {
		Orgao orgao = new Orgao();
		orgao.setNome(nome);
		// "S" plus at most five digits keeps the sigla short, and differs from run to run.
		orgao.setSigla("S" + unico() % 100000);
		orgao.setDataExtincao(extincao);
		publicoFacade.salvarOrgao(orgao);
		return orgao;
	}

	/** A promotoria of that entrância, named after its own new sede. */
	private Promotoria promotoria(String entrancia) {
		Promotoria promotoria = new Promotoria();
		promotoria.setSede(municipio("Sede " + unico(), Estado.ESTADO_PARAIBA));
		promotoria.setEntrancia(entrancia);
		// Order 1, like the promotoria without sede in regrasDeEntranciaETitularidade.
		promotoria.setOrdem(1L);
		publicoFacade.salvarPromotoria(promotoria);
		return promotoria;
	}

	private OrgaoExecucao orgaoExecucao(String nome, String instancia, Promotoria promotoria, Date extincao) {
		OrgaoExecucao orgaoExecucao = new OrgaoExecucao();
		orgaoExecucao.setNome(nome);
		orgaoExecucao.setInstancia(instancia);
		orgaoExecucao.setPromotoria(promotoria);
		orgaoExecucao.setDataExtincao(extincao);
		// Typed as an órgão de execução so the órgão-de-execução selects pick it up.
		orgaoExecucao.setTipo(Funcao.TIPO_ORGAO_EXECUCAO);
		Classificacao classificacao = new Classificacao();
		// Each órgão gets its own new classificação, saved before the órgão that points to it.
		classificacao.setNome("Classificação " + unico());
		rhFacade.salvarClassificacao(classificacao);
		orgaoExecucao.setClassificacao(classificacao);
		rhFacade.salvarOrgaoExecucao(orgaoExecucao);
		return orgaoExecucao;
	}

	private Funcao funcao(Long codigomp) {
		Funcao funcao = new Funcao();
		funcao.setNome("Função " + unico());
		funcao.setTipo(Funcao.TIPO_FUNCAO);
		// A null code makes a plain function. A code makes it an authority's function (see
		// autoridade).
		funcao.setCodigomp(codigomp);
		rhFacade.salvarFuncao(funcao);
		return funcao;
	}

	private TipoInteressado tipoInteressado(String nome, String tipoAtivo) {
		TipoInteressado tipo = new TipoInteressado();
		tipo.setNome(nome);
		tipo.setTipoAtivo(tipoAtivo);
		return salvar(tipo);
	}

	private Movimento movimento(long codigo, String nome, Movimento pai) {
		Movimento movimento = new Movimento();
		movimento.setCodMovimento(codigo);
		// The item code equals the movement code, so the filter on codMovimento finds this row.
		movimento.setItemCodigo(codigo);
		movimento.setNome(nome);
		movimento.setMovimento(nome);
		// A null parent makes a root. The child's label in regrasDosSelectsDoProtocolo shows the
		// parent's name first.
		movimento.setItemPai(pai);
		return salvar(movimento);
	}

	/** A portaria designating the servant (not yet published); the act as given. */
	private Ato designacao(Servidor servidor, Funcao funcao, Orgao orgao, String tipo) {
		Designacao designacao = new Designacao();
		designacao.setServidor(servidor);
		designacao.setFuncao(funcao);
		designacao.setOrgao(orgao);
		designacao.setTipoDesignacao(tipo);
		// Started ten days ago, so the designation is already in force today.
		designacao.setDataInicial(DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -10));
		Ato ato = novoAto(TipoDocumento.TIPO_DOCUMENTO_PORTARIA);
		// The designation goes on the act as an effect and is saved through the facade's
		// designation save.
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNAR_FUNCAO));
		ato.setDataEfeito(designacao.getDataInicial());
		ato.addEfeito(designacao);
		diarioFacade.salvarDesignacaoFuncao(ato);
		return ato;
	}

	/** The designation, by a portaria published in a new diário, as stored. */
	private Designacao designacaoPublicada(Servidor servidor, Funcao funcao, Orgao orgao, String tipo) {
		Ato ato = designacao(servidor, funcao, orgao, tipo);
		List<Ato> atos = new ArrayList<Ato>();
		// The act is read back first so the diário holds the stored act.
		atos.add(diarioFacade.pesquisarUmAto(new Ato(ato.getId())));
		DiarioOficial diario = new DiarioOficial();
		diario.setAtos(atos);
		diario.setNumeroEdicao(diarioFacade.getProximoNumeroEdicaoDiarioOficial());
		// The diário was published yesterday, so the designation counts as published.
		diario.setDataPublicacao(DateUtil.addToDate(new Date(), Calendar.DAY_OF_MONTH, -1));
		diario.setDataRegistro(new Date());
		diario.setCancelado(false);
		diario.setExcluido(false);
		diarioFacade.salvarDiarioOficial(diario);
		// The designation is the act's first effect, read back so its servant and function come
		// loaded.
		return diarioFacade.pesquisarUmaDesignacao(new Designacao(ato.getEfeitos().get(0).getId()));
	}

	/** A member designated, by a published portaria, to a function of that code: an authority of the acts. */
	private Designacao autoridade(Long codigomp) {
		// A member with a new function of that code, designated in a new órgão.
		return designacaoPublicada(servidor("M", "Membro " + unico(), "A"), funcao(codigomp), orgao("Órgão " + unico(), null),
				Designacao.TIPO_FUNCAO);
	}

	private Ato novoAto(Long tipoDocumento) {
		Ato ato = new Ato();
		// A null type leaves the act with no document type, as the resenha in
		// layoutsDoAtoEArquivoGED needs.
		ato.setTipoDocumento(tipoDocumento == null ? null : new TipoDocumento(tipoDocumento));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
		// A unique number with a fixed suffix, so the "Nº" checks find this act's own number.
		ato.setNumero(unico() + "/2024");
		ato.setDataEfeito(new Date());
		ato.setExcluido(false);
		return ato;
	}

	/** An act of that type and text, signed by the authority, as stored. */
	private Ato ato(Long tipoDocumento, Designacao autoridade, String texto) {
		Ato ato = novoAto(tipoDocumento);
		ato.setTexto(texto);
		ato.setAutoridade(autoridade);
		diarioFacade.salvarAto(ato);
		// Read back after saving, so the downloads see the act as stored.
		return diarioFacade.pesquisarUmAto(new Ato(ato.getId()));
	}

	private static byte[] pdf(String texto) {
		// A one-paragraph HTML page turned into a PDF, encoded as UTF-8 so accented text survives.
		return PDFUtil.convertHTMLToPDF(new ByteArrayInputStream(("<p>" + texto + "</p>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	private static <T> T unico(List<T> lista) {
		// Fails unless the list has exactly one element, then returns it.
		assertEquals(1, lista.size());
		return lista.get(0);
	}

	private static List<String> labels(List<SelectItem> itens) {
		List<String> labels = new ArrayList<String>();
		for (SelectItem item : itens) {
			labels.add(item.getLabel());
		}
		return labels;
	}

	private static List<Long> ids(List<OrgaoExecucao> lista) {
		List<Long> ids = new ArrayList<Long>();
		for (OrgaoExecucao item : lista) {
			ids.add(item.getId());
		}
		return ids;
	}

	/** The value of the option with that label (fails when there is none). */
	private static Object valor(List<SelectItem> itens, String label) {
		for (SelectItem item : itens) {
			// Exact label match. The first option with that label wins.
			if (item.getLabel().equals(label)) {
				return item.getValue();
			}
		}
		// The message lists every label that was there.
		throw new AssertionError(label + " em " + labels(itens));
	}

	private static SelectItemGroup grupo(List<SelectItem> grupos, String label) {
		for (SelectItem item : grupos) {
			if (item.getLabel().equals(label)) {
				// The match is exact and case-sensitive, which is why the caller upper-cases the
				// promotoria name.
				return (SelectItemGroup) item;
			}
		}
		throw new AssertionError(label + " em " + labels(grupos));
	}

	/** The text of the PDF without blanks. */
	private static String texto(byte[] pdf) {
		// All whitespace is removed, so line breaks and spacing in the PDF do not affect the
		// checks.
		return PDFUtil.pdftoText(pdf).replaceAll("\\s+", "");
	}

	private static void contem(String texto, String esperado) {
		// The expected text loses its whitespace too, so it can be compared with texto() output.
		// The message shows both.
		assertTrue(esperado + " em " + texto, texto.contains(esperado.replaceAll("\\s+", "")));
	}
}
