/*
 * Saves, searches and deletes Grupo records through the generic persistence service, adding two
 * rules on top. A grupo's name must be unique within its natureza, and a grupo that still has
 * subgrupos cannot be deleted. salvar strips the name before the uniqueness check, so the lookup
 * and the stored value use the same text. excluir asks SubgrupoService for children before
 * removing anything.
 */
package mppb.catalogo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.catalogo.model.entities.Grupo;
import mppb.catalogo.model.entities.Natureza;
import mppb.catalogo.model.entities.Subgrupo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class GrupoService extends AbstractEntityService {

	@Autowired
	private SubgrupoService subgrupoService;
	@Autowired
	private PersistenceService<Grupo> persistence;

	/**
	 * Callers must set a natureza with an id, because the duplicate check reads it. A rule
	 * violation surfaces as BusinessRuleException and nothing is written.
	 */
	public Long salvar(Grupo grupo) throws PersistenceException {
		grupo.setNome(StringUtils.strip(grupo.getNome()));
		verificaSemelhante(grupo);
		return persistence.salvar(grupo);
	}

	private void verificaSemelhante(Grupo grupo) {
		Grupo grupoFiltro = new Grupo();
		grupoFiltro.setNome(grupo.getNome());
		grupoFiltro.setNatureza(new Natureza(grupo.getNatureza().getId()));
		Grupo grupoSemelhante = persistence.pesquisarUm(grupoFiltro);

		// A grupo without a valid id is new, so any match is a duplicate. An existing one may
		// match only an object equal to itself, which lets it be resaved under its own name.
		if (!grupo.hasValidID()) {
			if (grupoSemelhante != null) {
				throw new BusinessRuleException("error.not.unique", new Object[] { "Grupo" });
			}
		} else {
			if ((grupoSemelhante != null) && (!grupoSemelhante.equals(grupo))) {
				throw new BusinessRuleException("Já existe um grupo com o nome indicado.");
			}
		}

	}

	public List<Grupo> pesquisar(Grupo grupo) throws PersistenceException{
		return persistence.pesquisar(grupo);
	}

	public Grupo pesquisarUmGrupo(Grupo grupo) throws PersistenceException {
		return persistence.pesquisarUm(grupo);
	}

	/**
	 * Only the grupo id is copied into the filter, so the subgrupo search matches on parentage
	 * alone.
	 */
	public void excluir(Grupo grupo) throws PersistenceException {
		Subgrupo subgrupo = new Subgrupo();
		subgrupo.setGrupo(new Grupo(grupo.getId()));
		List<Subgrupo> subgrupos = this.subgrupoService.pesquisar(subgrupo);
		if (subgrupos.size() > 0) {
			throw new BusinessRuleException(
					"Não é possível excluir o grupo. Existem subgrupos deste grupo");
		}
		persistence.excluir(grupo);
	}


	public Class entityClass() {
		return null;
	}

}
