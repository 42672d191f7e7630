/*
 * Builds and persists supply-module test data in dependency order. An item needs a grupo of some
 * natureza, then a subgrupo, then a unit, and only then the item itself. Catalogue entities go
 * through CatalogoFacade, so its rules and permission checks apply; permitirTudo must therefore
 * run before them. Names get a nanoTime suffix from unico, so repeated calls do not trip the
 * uniqueness rules.
 */
package mppb.catalogo;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Arrays;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;
import mppb.catalogo.model.entities.Unidade;
import mppb.catalogo.model.facade.CatalogoFacade;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

/** Test data of the supply modules: catalogue items through CatalogoFacade, sectors, servants and suppliers. */
public class SupplyFixture {

	private final CatalogoFacade catalogo;
	private final PersistenceService<AbstractEntity> persistence;

	public SupplyFixture(CatalogoFacade catalogo, PersistenceService<AbstractEntity> persistence) {
		this.catalogo = catalogo;
		this.persistence = persistence;
	}

	/** Signs in a user holding every write permission of the supply modules. */
	public static void permitirTudo() {
		AbstractFacade.setPermissoes(Arrays.asList("catalogo.grupo.escrita", "catalogo.subgrupo.escrita",
				"catalogo.item.escrita", "catalogo.unidade.escrita", "catalogo.orcamento.escrita",
				"estoque.movimento.entrada.efetuar", "estoque.pedido.atender", "almoxarifado.itemsetor.escrita", "registrofornecedor.conselhoregional.escrita"));
	}

	/**
	 * For example, unico("Clipe") gives "Clipe 123456789", with the suffix varying per call.
	 */
	public static String unico(String nome) {
		return nome + " " + System.nanoTime();
	}

	/**
	 * The grupo is saved first because the subgrupo references it and needs its id.
	 */
	public Subgrupo novoSubgrupo(Long natureza) {
		Grupo grupo = new Grupo();
		grupo.setNome(unico("Grupo"));
		grupo.setNatureza(new Natureza(natureza));
		catalogo.salvarGrupo(grupo);
		Subgrupo subgrupo = new Subgrupo();
		subgrupo.setNome(unico("Subgrupo"));
		subgrupo.setGrupo(grupo);
		catalogo.salvarSubgrupo(subgrupo);
		return subgrupo;
	}

	public Unidade novaUnidade() {
		Unidade unidade = new Unidade();
		unidade.setNome(unico("Unidade"));
		catalogo.salvarUnidade(unidade);
		return unidade;
	}

	/**
	 * The name is used as given, so callers pass unico output unless they want a clash. The result
	 * is reloaded by id, so it carries fields the facade fills on save, such as natureza and
	 * dataCriacao.
	 */
	public Item novoItem(String nome, Subgrupo subgrupo, Unidade unidade) {
		Item item = new Item();
		item.setNome(nome);
		item.setTipo("I");
		item.setSubgrupo(subgrupo);
		item.setUnidadeInventario(unidade);
		item.setExcluido(false);
		catalogo.salvarItem(item);
		return catalogo.pesquisarUmItem(new Item(item.getId()));
	}

	/**
	 * Each call creates its own grupo, subgrupo and unit, so consumption items never share a
	 * subgrupo.
	 */
	public Item novoItemConsumo(String nome) {
		return novoItem(unico(nome), novoSubgrupo(Natureza.NATUREZA_CONSUMO), novaUnidade());
	}

	/** A sector of tipo "C" (central almoxarifado), "S" (sub-almoxarifado) or "N" (normal). */
	public Setor novoSetor(String tipo) {
		Setor setor = new Setor();
		setor.setNome(unico("Setor"));
		setor.setTipo(tipo);
		setor.setExcluido(false);
		persistence.salvar(setor);
		return setor;
	}

	public Servidor novoServidor(Setor lotacao) {
		Servidor servidor = new Servidor();
		// The remainder keeps the last nine digits of nanoTime; for example, 123456789012345 gives
		// "789012345".
		servidor.setMatricula(String.valueOf(System.nanoTime() % 1000000000L));
		servidor.setAtivo("A");
		servidor.setLotacaoSetor(lotacao);
		servidor.setExcluido(false);
		persistence.salvar(servidor);
		return servidor;
	}

	public PessoaJuridica novoFornecedor() {
		PessoaJuridica fornecedor = new PessoaJuridica();
		fornecedor.setNome(unico("Fornecedor"));
		fornecedor.setExcluido(false);
		persistence.salvar(fornecedor);
		return fornecedor;
	}
}
