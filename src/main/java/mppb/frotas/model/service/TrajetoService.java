/*
 * Spring singleton service for Trajeto entities, built on an injected PersistenceService. Each
 * search copies chosen properties of an example Trajeto into a FilterMapPath and runs a named
 * query without paging. The two vehicle-availability searches also add explicit parameters read
 * from an Agendamento and from the trip's vehicle, so both arguments and the vehicle must be
 * non-null.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Agendamento;
import mppb.frotas.model.entities.Trajeto;
import mppb.frotas.model.entities.Veiculo;
import mppb.publico.model.entities.Orgao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class TrajetoService extends AbstractEntityService {

	/** Componente de persistência */
	@Autowired
	private PersistenceService<Trajeto> persistence;

	public TrajetoService() {
	}

	/**
	 * Filters by id, vehicle id, date range and appointment id taken from the example.
	 * VeiculoService calls this with a TrajetoFilter to find a vehicle's booked trips in a period.
	 */
	public List<Trajeto> pesquisar(Trajeto trajeto) throws PersistenceException {
		FilterMapPath mapPath = new FilterMapPath(trajeto);
		mapPath.add("id");
		mapPath.add("veiculo.id");
		mapPath.add("dataInicial");
		mapPath.add("dataFinal");
		mapPath.add("agendamento.id");
		return persistence.executeNamedQuery("frotas.pesquisa.trajetos", mapPath, false);
	}

	public Trajeto pesquisarUm(Trajeto trajeto) {
		trajeto.config().setPaged(false);
		return persistence.pesquisarUm(trajeto);
	}

	public Long salvar(Trajeto trajeto) throws PersistenceException {
		return persistence.salvar(trajeto);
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

	public List<Veiculo> pesquisarVeiculosDisponiveisPorOrgao(Trajeto trajeto, Agendamento agendamento) {
		FilterMapPath mapPath = new FilterMapPath(trajeto);
		mapPath.add("dataInicial");
		mapPath.add("dataFinal");
		// An appointment that has no id yet is sent as -1, so the query always receives a non-null
		// id value.
		mapPath.add("idAgendamento", agendamento.getId() == null ? new Long(-1) : agendamento.getId());
		// Only the first Orgao of the trip's vehicle is used. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		mapPath.add("idOrgao", ((Orgao) trajeto.getVeiculo().getOrgaos().get(0)).getId());
		mapPath.add("quantidadePessoas", agendamento.getQuantidade());
		return persistence.executeNamedQuery("frotas.pesquisa.veiculos.disponiveis.por.orgao", mapPath, false);
	}

	public List<Veiculo> pesquisarVeiculosDisponiveis(Trajeto trajeto, Agendamento agendamento) {
		FilterMapPath mapPath = new FilterMapPath(trajeto);
		mapPath.add("dataInicial");
		mapPath.add("dataFinal");
		// Unlike the per-órgão search, this one filters on the trip's own vehicle id and sends no
		// órgão.
		mapPath.add("idVeiculo", trajeto.getVeiculo().getId());
		mapPath.add("idAgendamento", agendamento.getId() == null ? new Long(-1) : agendamento.getId());
		mapPath.add("quantidadePessoas", agendamento.getQuantidade());
		return persistence.executeNamedQuery("frotas.pesquisa.veiculos.disponiveis", mapPath, false);
	}

}
