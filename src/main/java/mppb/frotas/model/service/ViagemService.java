/*
 * Spring singleton service for Viagem records and their Deslocamento legs. Saving derives the
 * status code from the odometer readings, the type code from whether any leg's destination
 * municipality differs from the vehicle's, and the total distance from the legs. Before the
 * checks, each save reloads the vehicle through the injected Veiculo persistence to read its
 * stored odometer and municipality. The batch save also saves each trip's vehicle, and cancelling
 * is allowed only for trips without a departure odometer reading.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Deslocamento;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.Viagem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ViagemService extends AbstractEntityService {

	/** Componente de persistência */
	@Autowired
	private PersistenceService<Viagem> persistence;
	/**
	 * Despite the field name, this is a PersistenceService of Veiculo; salvarViagens saves
	 * vehicles through it.
	 */
	@Autowired
	private PersistenceService<Veiculo> veiculoService;
	@Autowired
	private PersistenceService<Deslocamento> deslocamentoService;
	@Autowired
	private PersistenceService<Motorista> motoristaService;

	public ViagemService() {
	}

	public List<Viagem> pesquisar(Viagem viagem) throws PersistenceException {
		FilterMapPath filterMap = new FilterMapPath(viagem);
		filterMap.add("id");
		filterMap.add("veiculo.id");
		filterMap.add("motorista.servidor.pessoaFisica.id");
		filterMap.add("dataSaidaInicial");
		filterMap.add("dataSaidaFinal");
		filterMap.add("tipo");
		filterMap.add("status");
		filterMap.add("deslocamento.bairroDestino.id");
		filterMap.add("deslocamento.municipioDestino.id");
		filterMap.add("deslocamento.municipioDestino.estado.id");
		// Whether the result is paged follows the example's own persistence flag.
		return persistence.executeNamedQuery("frotas.pesquisa.viagem", filterMap, viagem._getPersistence()
		        .isPaged());
	}

	public Viagem pesquisarUm(Viagem viagem) {
		viagem._getPersistence().setPaged(false);
		return persistence.pesquisarUm(viagem);
	}

	public Deslocamento pesquisarUm(Deslocamento deslocamento) {
		deslocamento._getPersistence().setPaged(false);
		return deslocamentoService.pesquisarUm(deslocamento);
	}

	@SuppressWarnings("deprecation")
	public Long salvar(Viagem viagem) throws PersistenceException {
		// The stored vehicle supplies the current odometer and the home municipality used below.
		Veiculo veiculo = veiculoService.pesquisarUm(new Veiculo(viagem.getVeiculo().getId()));

		if (viagem.getDeslocamentos().isEmpty()) {
			throw new BusinessRuleException("É preciso informar pelo menos um destino");
		}

		// Status comes from the odometer readings. With no departure reading (null or 0), the
		// status is "A". With a departure reading but no arrival reading, it is "E", and the
		// vehicle's odometer rises if the departure reading is higher; for example, a stored 1000
		// and a departure of 1050 give 1050 and "E". With both readings and a status other than
		// "C", the trip is validated and set to "T".
		if (viagem.getOdometroSaida() != null && viagem.getOdometroSaida() != 0) {
			if (viagem.getOdometroSaida() != null && viagem.getOdometroSaida() != 0
			        && (viagem.getOdometroChegada() == null || viagem.getOdometroChegada() == 0)) {
				if (veiculo.getOdometro() < viagem.getOdometroSaida()) {
					veiculo.setOdometro(viagem.getOdometroSaida());
				}
				viagem.setStatus("E");

			} else if (!viagem.getStatus().equals("C")) {
				// An arrival reading that is not greater than the departure reading is rejected,
				// for example 1050 out and 1050 in. The arrival time must also be later than the
				// departure time. A trip already in "C" keeps its status and skips these checks.
				if (viagem.getOdometroSaida() >= viagem.getOdometroChegada()) {
					throw new BusinessRuleException("O odômetro de saída deve ser maior que o de chegada'");
				}

				if (viagem.getDataChegada().getTime() <= viagem.getDataSaida().getTime()) {
					throw new BusinessRuleException("A data de Chegada deve ser maior que a de saída'");
				}

				if (veiculo.getOdometro() < viagem.getOdometroChegada()) {
					veiculo.setOdometro(viagem.getOdometroChegada());
				}

				viagem.setStatus("T");

			}
		} else {
			viagem.setStatus("A");
			// The expected arrival is optional, but when it is set it must be later than the
			// departure.
			if (viagem.getDataPrevisaoChegada() != null
			        && viagem.getDataPrevisaoChegada().getTime() <= viagem.getDataSaida().getTime()) {
				throw new BusinessRuleException(
				        "A data de previsão de chegada deve ser maior que a data de saída");
			}
		}

		// When the driver has no id (null or 0), the Motorista is looked up by example and
		// replaces the one on the trip.
		if (viagem.getMotorista().getId() == null || viagem.getMotorista().getId().equals(0L)) {
			Motorista motorista = motoristaService.pesquisarUm(viagem.getMotorista());
			viagem.setMotorista(motorista);
		}

		// The type starts as "L" and becomes "D" once any leg's destination municipality differs
		// from the vehicle's. For example, two legs with one going to another municipality give
		// "D".
		viagem.setTipo("L");
		Integer somaDistancias = 0;
		for (Deslocamento deslocamento : viagem.getDeslocamentos()) {
			// The distances are summed into Integer; a null leg distance throws
			// NullPointerException on unboxing.
			somaDistancias += deslocamento.getDistancia();

			// Sets each leg's back-reference to this trip, so every leg points to the Viagem being
			// saved.
			deslocamento.setViagem(viagem);

			if (!deslocamento.getMunicipioDestino().getId().equals(veiculo.getMunicipio().getId())) {
				viagem.setTipo("D");
			}

			// A bairro whose id is 0 is cleared to null, so no bairro reference with id 0 is
			// saved.
			if ((deslocamento.getBairroDestino() != null) && deslocamento.getBairroDestino().getId() == 0) {
				deslocamento.setBairroDestino(null);
			}
			if ((deslocamento.getBairroOrigem() != null) && deslocamento.getBairroOrigem().getId() == 0) {
				deslocamento.setBairroOrigem(null);
			}
		}
		viagem.setDistancia(somaDistancias);

		return persistence.salvar(viagem);
	}

	/**
	 * Each trip is set to "T" without the odometer and date checks of salvar, then saved together
	 * with its vehicle. A BusinessRuleException on a later trip comes after earlier trips have
	 * already been passed to salvar. The method always returns null.
	 */
	public Long salvarViagens(List<Viagem> viagens) throws PersistenceException {

		for (Viagem viagem : viagens) {
			Veiculo veiculo = veiculoService.pesquisarUm(new Veiculo(viagem.getVeiculo().getId()));

			if (viagem.getDeslocamentos().isEmpty()) {
				throw new BusinessRuleException("É preciso informar pelo menos um destino em todas as viagens");
			}

			viagem.setTipo("L");
			for (Deslocamento deslocamento : viagem.getDeslocamentos()) {
				deslocamento.setViagem(viagem);
				if (!deslocamento.getMunicipioDestino().getId().equals(veiculo.getMunicipio().getId())) {
					viagem.setTipo("D");
				}
				if ((deslocamento.getBairroDestino() != null) && deslocamento.getBairroDestino().getId() == 0) {
					deslocamento.setBairroDestino(null);
				}
				if ((deslocamento.getBairroOrigem() != null) && deslocamento.getBairroOrigem().getId() == 0) {
					deslocamento.setBairroOrigem(null);
				}
			}

			// The new odometer goes on the trip's own Veiculo, which is saved below, not on the
			// reloaded one. For example, a stored 1000 and an arrival reading of 1200 set it to
			// 1200.
			if (veiculo.getOdometro() < viagem.getOdometroChegada()) {
				viagem.getVeiculo().setOdometro(viagem.getOdometroChegada());
			}

			viagem.setStatus("T");

			persistence.salvar(viagem);

			// A trip marked as the default route is set as its vehicle's rotaPadrao before the
			// vehicle is saved.
			if (viagem.getRotaPadrao()) {
				viagem.getVeiculo().setRotaPadrao(viagem);
			}
			veiculoService.salvar(viagem.getVeiculo());

		}

		return null;
	}

	public void cancelarViagem(Viagem viagem) throws PersistenceException {
		// Any nonzero departure reading blocks cancellation, so only trips that still have none
		// (status "A" in salvar) can be set to "C".
		if (viagem.getOdometroSaida() != null && viagem.getOdometroSaida() != 0) {
			throw new BusinessRuleException("Só é possível cancelar viagens com o status 'Agendada'");
		}

		viagem.setStatus("C");
		persistence.salvar(viagem);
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
