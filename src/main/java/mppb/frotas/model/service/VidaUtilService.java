/*
 * Spring singleton service for VidaUtil records, each linked to a Subgrupo and a Modelo. The batch
 * save skips entries that give neither kilometres nor months. For each remaining entry, it reloads
 * the Subgrupo and the Modelo by id through their services and then saves the entry.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.catalogo.model.entities.Subgrupo;
import mppb.catalogo.model.service.SubgrupoService;
import mppb.frotas.model.entities.Modelo;
import mppb.frotas.model.entities.VidaUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class VidaUtilService extends AbstractEntityService {

	/** Componente de persistência */
	@Autowired
	private PersistenceService<VidaUtil> persistence;

	@Autowired
	private SubgrupoService subgrupoService;

	@Autowired
	private ModeloService modeloService;

	public VidaUtilService() {
	}

	public VidaUtil pesquisarUmaVidaUtil(VidaUtil vidaUtil) {
		return persistence.pesquisarUm(vidaUtil);
	}

	public Long salvarVidasUteis(List<VidaUtil> vidasUteis) {
		for (VidaUtil vidaUtil : vidasUteis) {
			// An entry is skipped only when both quilometros and meses are null or 0. For example,
			// 0 km with 12 months is still saved.
			if (((vidaUtil.getQuilometros() == null || vidaUtil.getQuilometros() == 0) && (vidaUtil.getMeses() == null || vidaUtil.getMeses() == 0))) {
				continue;
			}
			// The submitted references are replaced with the entities loaded by id, so the saved
			// record points to the stored Subgrupo and Modelo.
			Subgrupo subgrupo = subgrupoService.pesquisarUmSubgrupo(new Subgrupo(vidaUtil.getSubgrupo().getId()));
			Modelo modelo = modeloService.pesquisarUmModelo(new Modelo(vidaUtil.getModelo().getId()));
			vidaUtil.setSubgrupo(subgrupo);
			vidaUtil.setModelo(modelo);
			persistence.salvar(vidaUtil);
		}
		// Always returns null rather than an id.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.gov.pb.mp.sistemabase.model.service.AbstractEntityService#entityClass()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class entityClass() {
		return null;
	}
}
