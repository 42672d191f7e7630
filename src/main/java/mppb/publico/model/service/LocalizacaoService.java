/*
 * Lookups and upkeep for six location entities, exposed through one singleton Spring bean. Each
 * public method passes its argument unchanged to the PersistenceService injected for that entity
 * type and returns that service's result as is, adding no checks or caching. Only Mesorregiao and
 * Microrregiao get save and delete; Municipio, Estado, Pais and Bairro are read-only here.
 */
package mppb.publico.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Estado;
import mppb.publico.model.entities.Mesorregiao;
import mppb.publico.model.entities.Microrregiao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Pais;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class LocalizacaoService extends AbstractEntityService {

	/**
	 * Six injected persistence services, one per entity type, are the only state the methods
	 * share; the generic parameter is all that tells these otherwise identical declarations apart.
	 */
	@Autowired
	private PersistenceService<Municipio> municipioPersistence;

	@Autowired
	private PersistenceService<Bairro> bairroPersistence;

	@Autowired
	private PersistenceService<Estado> estadoPersistence;

	@Autowired
	private PersistenceService<Pais> paisPersistence;

	@Autowired
	private PersistenceService<Mesorregiao> mesorregiaoPersistence;

	@Autowired
	private PersistenceService<Microrregiao> microrregiaoPersistence;

	/**
	 * For single-result lookups, the object goes straight to pesquisarUm, so what counts as a
	 * match, and what comes back when nothing matches, is decided there.
	 */
	public Municipio pesquisarUmMunicipio(Municipio municipio) {
		return this.municipioPersistence.pesquisarUm(municipio);
	}

	public Estado pesquisarUmEstado(Estado estado) {
		return this.estadoPersistence.pesquisarUm(estado);
	}


	public Pais pesquisarUmPais(Pais pais) {
		return this.paisPersistence.pesquisarUm(pais);
	}

	public Bairro pesquisarUmBairro(Bairro bairro) {
		return this.bairroPersistence.pesquisarUm(bairro);
	}

	/**
	 * List lookups use pesquisar instead, and a null filter is not checked here but handed on as
	 * given.
	 */
	public List<Municipio> pesquisarMunicipio(Municipio municipio) {
		return this.municipioPersistence.pesquisar(municipio);
	}

	public List<Pais> pesquisarPais(Pais pais) {
		return this.paisPersistence.pesquisar(pais);
	}

	public List<Estado> pesquisarEstado(Estado filtro) {
		return this.estadoPersistence.pesquisar(filtro);
	}

	public List<Mesorregiao> pesquisarMesorregiao(Mesorregiao filtro) {
		return this.mesorregiaoPersistence.pesquisar(filtro);
	}

	public Mesorregiao pesquisarUmaMesorregiao(Mesorregiao filtro) {
		return this.mesorregiaoPersistence.pesquisarUm(filtro);
	}

	/**
	 * The Long produced by salvar is returned untouched and never inspected by this class.
	 */
	public Long salvarMesorregiao(Mesorregiao filtro) {
		return this.mesorregiaoPersistence.salvar(filtro);
	}

	public void excluirMesorregiao(Mesorregiao filtro) {
		this.mesorregiaoPersistence.excluir(filtro);
	}

	public List<Microrregiao> pesquisarMicrorregiao(Microrregiao filtro) {
		return this.microrregiaoPersistence.pesquisar(filtro);
	}

	public Microrregiao pesquisarUmaMicrorregiao(Microrregiao filtro) {
		return this.microrregiaoPersistence.pesquisarUm(filtro);
	}

	public Long salvarMicrorregiao(Microrregiao filtro) {
		return this.microrregiaoPersistence.salvar(filtro);
	}

	public void excluirMicrorregiao(Microrregiao filtro) {
		this.microrregiaoPersistence.excluir(filtro);
	}

	/**
	 * The class extends the raw base type, so it has no entity of its own to report, and the six
	 * typed services above do the entity-specific work.
	 */
	@Override
	public Class entityClass() {
		// Serviço não vinculado a uma única entidade
		return null;
	}

	/**
	 * The Bairro list lookup sits after entityClass but follows the same pass-through pattern as
	 * the other pesquisar methods.
	 */
	public List<Bairro> pesquisarBairro(Bairro filtro) {
		return this.bairroPersistence.pesquisar(filtro);
	}
}
