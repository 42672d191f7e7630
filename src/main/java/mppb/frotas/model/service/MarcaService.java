/*
 * Manages vehicle brands: unpaged searches and lookups, saving with a trimmed description that
 * must be unique, and deletion that is refused while any model still belongs to the brand.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Marca;
import mppb.frotas.model.entities.Modelo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class MarcaService
	extends AbstractEntityService {

	@Autowired
	private PersistenceService<Marca> persistence;

	@Autowired
	private ModeloService modeloService;

	public List<Marca> pesquisar(Marca marca)
		throws PersistenceException {

		// Paging is turned off so every matching brand comes back in one list.
		marca._getPersistence().setPaged(false);
		return this.persistence.pesquisar(marca);

	}

	public Marca pesquisarUm(Marca marca) {

		marca._getPersistence().setPaged(false);
		marca = this.persistence.pesquisarUm(marca);
		return marca;

	}

	public Long salvar(Marca marca)
		throws PersistenceException {

		// Trimming before the duplicate check makes " X " and "X" count as the same description.
		marca.setDescricao(StringUtils.strip(marca.getDescricao()));
		this.verificaSemelhante(marca);

		return this.persistence.salvar(marca);

	}

	/**
	 * Looks up a brand with the same description; for a new brand any hit fails, and for an
	 * existing one only a hit that is a different record by equals fails, so resaving a brand
	 * unchanged passes.
	 */
	private void verificaSemelhante(Marca marca) {

		Marca marcaFiltro = new Marca();
		marcaFiltro.setDescricao(marca.getDescricao());
		Marca marcaSemelhante = this.persistence.pesquisarUm(marcaFiltro);

		if (!marca.hasValidID()) {
			if (marcaSemelhante != null) { throw new BusinessRuleException("error.not.unique", new Object[] { "Marca" }); }
		} else {
			if (marcaSemelhante != null && !marcaSemelhante.equals(marca)) { throw new BusinessRuleException("Já existe uma marca com descricao indicada."); }
		}

	}

	public void excluir(Marca marca)
		throws PersistenceException {

		Modelo modelo = new Modelo();
		modelo.setMarca(new Marca(marca.getId()));
		List<Modelo> modelos = this.modeloService.pesquisar(modelo);

		// One model is enough to block the deletion.
		if (modelos.size() > 0) throw new BusinessRuleException("Não é possível excluir a marca. Existem modelos desta marca cadastrados");

		this.persistence.excluir(marca);

	}

	@Override
	public Class entityClass() {
		return null;
	}

}
