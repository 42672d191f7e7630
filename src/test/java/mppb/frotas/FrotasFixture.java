/*
 * Builds and saves the entities the fleet tests need, giving names, e-mails, plates, matrículas
 * and CNH numbers parts taken from System.nanoTime so rows from separate calls and runs differ.
 * Drivers, brands, models, vehicles and useful lives go through FrotasFacade. People, servers,
 * municípios, órgãos, catalog groups, subgroups and items go straight to the PersistenceService.
 * Builders call one another: novoVeiculo saves a new model and a new driver, and each driver saves
 * a new person and server first. The tests call permitirTudo first, which sets the permission keys
 * through a static call on AbstractFacade.
 */
package mppb.frotas;


import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.frotas.model.entities.Marca;
import mppb.frotas.model.entities.Modelo;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.VidaUtil;
import mppb.frotas.model.facade.FrotasFacade;
import mppb.publico.model.entities.Estado;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;

/** Test data of the fleet module, made through FrotasFacade where it offers the save. */
public class FrotasFixture {

	/**
	 * Used only for entities that the fleet facade offers a save for; persistence saves all the
	 * others.
	 */
	private final FrotasFacade frotas;
	private final PersistenceService<AbstractEntity> persistence;

	public FrotasFixture(FrotasFacade frotas, PersistenceService<AbstractEntity> persistence) {
		this.frotas = frotas;
		this.persistence = persistence;
	}

	/** Signs in a user holding every write permission of the fleet module. */
	public static void permitirTudo() {
		ArrayList<String> chaves = new ArrayList<String>();
		// Makes one key per listed entity, such as frotas.veiculo.escrita, thirteen write keys in
		// all.
		for (String entidade : new String[] { "modelo", "marca", "orgaoAplicador", "agendamento", "veiculo", "motorista",
				"multa", "itemCobertura", "seguro", "manutencao", "licenciamento", "dano", "abastecimento" }) {
			chaves.add("frotas." + entidade + ".escrita");
		}
		AbstractFacade.setPermissoes(chaves);
	}

	/**
	 * Appends a space and the current nanoTime, e.g. "Servidor 123456789", so names differ between
	 * calls; callers that need no spaces strip or replace them.
	 */
	public static String unico(String texto) {
		return texto + " " + System.nanoTime();
	}

	/** A date some days from today, at the given hour. */
	public static Date dia(int dias, int hora, int minuto) {
		Calendar c = Calendar.getInstance();
		// A negative dias gives a past date, and Calendar carries over month and year, so -2 on
		// the 1st lands in the prior month.
		c.add(Calendar.DAY_OF_MONTH, dias);
		c.set(Calendar.HOUR_OF_DAY, hora);
		c.set(Calendar.MINUTE, minuto);
		// Seconds and milliseconds are zeroed so two calls with the same arguments on the same day
		// give equal dates.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public <E extends AbstractEntity> E salvar(E entidade) {
		// Callers read the id from this same instance after the save, as novoSubgrupoFrotas does,
		// so the instance is returned unchanged.
		persistence.salvar(entidade);
		return entidade;
	}

	public Servidor novoServidor(String email) {
		PessoaFisica pessoa = new PessoaFisica();
		pessoa.setNome(unico("Servidor"));
		pessoa.setTipo("F");
		pessoa.setEmail(email);
		pessoa.setCel("83999990000");
		pessoa.setExcluido(false);
		// The person is saved before the server that refers to it.
		salvar(pessoa);
		Servidor servidor = new Servidor();
		// Keeps the last nine digits of nanoTime, e.g. 12345678987654 % 1000000000 gives
		// 678987654.
		servidor.setMatricula(String.valueOf(System.nanoTime() % 1000000000L));
		servidor.setPessoaFisica(pessoa);
		servidor.setAtivo("A");
		servidor.setExcluido(false);
		return salvar(servidor);
	}

	public Motorista novoMotorista(Date validadeCnh) {
		Motorista motorista = new Motorista();
		motorista.setServidor(novoServidor(unico("motorista").replace(' ', '.') + "@orgao.example"));
		// The CNH keeps the last eleven digits of nanoTime.
		motorista.setCnh(String.valueOf(System.nanoTime() % 100000000000L));
		motorista.setDataValidade(validadeCnh);
		frotas.salvarMotorista(motorista);
		return motorista;
	}

	public Municipio novoMunicipio() {
		Municipio municipio = new Municipio();
		municipio.setNome(unico("Município"));
		municipio.setEstado(new Estado(25L));
		return salvar(municipio);
	}

	public Orgao novoOrgao() {
		Orgao orgao = new Orgao();
		orgao.setNome(unico("Órgão"));
		orgao.setExcluido(false);
		return salvar(orgao);
	}

	public Modelo novoModelo() {
		Marca marca = new Marca();
		marca.setDescricao(unico("Fiat"));
		// The brand is saved first because the model refers to it; every call makes a new brand
		// and model pair.
		frotas.salvarMarca(marca);
		Modelo modelo = new Modelo();
		modelo.setDescricao(unico("Uno"));
		modelo.setMarca(marca);
		modelo.setVidasUteis(new ArrayList<VidaUtil>());
		frotas.salvarModelo(modelo);
		return modelo;
	}

	public static String placa() {
		// Three letters plus up to seven digits of nanoTime; leading zeros drop, so the length can
		// vary.
		return "abc" + (System.nanoTime() % 10000000L);
	}

	/** A vehicle of the órgão, with a driver in charge, based in the município. */
	public Veiculo novoVeiculo(Orgao orgao, Municipio municipio, int capacidade) {
		Veiculo veiculo = new Veiculo();
		veiculo.setPlaca(placa());
		veiculo.setChassi(unico("chassi").replace(" ", ""));
		veiculo.setRenavan(unico("renavan").replace(" ", ""));
		veiculo.setCor("Branco");
		veiculo.setCapacidade(capacidade);
		veiculo.setModelo(novoModelo());
		veiculo.setMunicipio(municipio);
		// The driver in charge gets a CNH valid until midnight a year from today.
		veiculo.setResponsavel(novoMotorista(dia(365, 0, 0)));
		// A mutable copy, since a list from Arrays.asList alone is fixed-size and would reject
		// later additions.
		veiculo.setOrgaos(new ArrayList<Orgao>(Arrays.asList(orgao)));
		veiculo.setCotas(new ArrayList<mppb.frotas.model.entities.Cota>());
		frotas.salvarVeiculo(veiculo);
		return veiculo;
	}

	public Veiculo novoVeiculo() {
		// Defaults to a new órgão, a new município and capacity 4.
		return novoVeiculo(novoOrgao(), novoMunicipio(), 4);
	}

	/** A subgrupo of the natureza with a useful life for a vehicle model: its items are fleet items. */
	public Subgrupo novoSubgrupoFrotas(Natureza natureza) {
		Grupo grupo = new Grupo();
		grupo.setNome(unico("Grupo"));
		grupo.setNatureza(natureza);
		salvar(grupo);
		Subgrupo subgrupo = new Subgrupo();
		subgrupo.setNome(unico("Subgrupo"));
		subgrupo.setGrupo(grupo);
		salvar(subgrupo);
		VidaUtil vidaUtil = new VidaUtil();
		// Model and subgrupo are given as new instances holding only their ids; a new model is
		// made for this useful life alone.
		vidaUtil.setModelo(new Modelo(novoModelo().getId()));
		vidaUtil.setSubgrupo(new Subgrupo(subgrupo.getId()));
		vidaUtil.setQuilometros(10000d);
		vidaUtil.setExcluido(false);
		frotas.salvarVidasUteis(Arrays.asList(vidaUtil));
		return subgrupo;
	}

	public Item novoItem(Subgrupo subgrupo, Natureza natureza) {
		Item item = new Item();
		item.setNome(unico("Pneu"));
		item.setSubgrupo(subgrupo);
		item.setNatureza(natureza);
		item.setExcluido(false);
		return salvar(item);
	}
}
