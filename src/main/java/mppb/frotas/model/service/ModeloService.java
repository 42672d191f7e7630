/*
 * Manages vehicle models: saving trims the description, drops useful-life entries that carry
 * neither distance nor months, and enforces a unique description within the same brand. Searches
 * come back ordered by description. Deletion is refused while any vehicle uses the model.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;
import java.util.ListIterator;

import mppb.frotas.model.entities.Marca;
import mppb.frotas.model.entities.Modelo;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.VidaUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ModeloService
	extends AbstractEntityService {

	@Autowired
	private PersistenceService<Modelo> persistence;

	@Autowired
	private VeiculoService veiculoService;

	@Override
	public Class entityClass() {
		return null;
	}

	public Long salvar(Modelo modelo)
		throws PersistenceException {

		modelo.setDescricao(StringUtils.strip(modelo.getDescricao()));
		// A ListIterator lets entries be removed while looping without a concurrent modification
		// error.
		for (ListIterator<VidaUtil> it = modelo.getVidasUteis().listIterator(); it.hasNext();) {
			VidaUtil vidaUtil = it.next();
			// An entry is dropped only when both values are null or zero: 0 km with 12 months is
			// kept, 0 km with 0 months is removed.
			if ((vidaUtil.getQuilometros() == null || vidaUtil.getQuilometros() == 0.) && (vidaUtil.getMeses() == null || vidaUtil.getMeses() == 0)) {
				it.remove();
			}
		}

		this.verificaSemelhante(modelo);

		return this.persistence.salvar(modelo);

	}

	/**
	 * Uniqueness is scoped to the brand, so the same description under another brand is allowed;
	 * the model must have a brand.
	 */
	private void verificaSemelhante(Modelo modelo) {

		Modelo modeloFiltro = new Modelo();
		modeloFiltro.setDescricao(modelo.getDescricao());
		modeloFiltro.setMarca(new Marca(modelo.getMarca().getId()));
		Modelo modeloSemelhante = this.persistence.pesquisarUm(modeloFiltro);

		if (!modelo.hasValidID()) {
			// For a new model any match fails; for an existing one only a match that is a
			// different record by equals fails.
			if (modeloSemelhante != null) { throw new BusinessRuleException("error.not.unique", new Object[] { "Modelo" }); }
		} else {
			if (modeloSemelhante != null && !modeloSemelhante.equals(modelo)) { throw new BusinessRuleException("Já existe um modelo com a descricao indicada."); }
		}

	}

	public List<Modelo> pesquisar(Modelo modelo)
		throws PersistenceException {

		modelo._getPersistence().addOrderBy("descricao");
		return this.persistence.pesquisar(modelo);

	}

	public Modelo pesquisarUmModelo(Modelo modelo)
		throws PersistenceException {

		return this.persistence.pesquisarUm(modelo);

	}

	public void excluir(Modelo modelo)
		throws PersistenceException {

		// Verifica se há algum veículo cadastrado com este modelo
		Veiculo veiculo = new Veiculo();
		// Filters vehicles by model id only, so any vehicle of that model blocks the deletion.
		veiculo.setModelo(new Modelo(modelo.getId()));
		List<Veiculo> veiculos = this.veiculoService.pesquisar(veiculo);
		if (veiculos.size() > 0) { throw new BusinessRuleException("Não é possível excluir o modelo. Existem veículos deste modelo"); }

		this.persistence.excluir(modelo);
	}

}
