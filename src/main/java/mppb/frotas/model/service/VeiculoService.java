/*
 * Spring singleton service for Veiculo records. Its searches return vehicles with their Cota
 * entries sorted by day. Its save upper-cases plate and chassis and, for new vehicles, rejects
 * duplicates of chassis, plate, renavan or card number. It also computes a vehicle's free time
 * windows: TrajetoService supplies the trips already booked in a period, and the gaps between
 * consecutive trips become HorarioVeiculo intervals. All reads and writes of vehicles go through
 * the injected PersistenceService.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import mppb.frotas.model.entities.Agendamento;
import mppb.frotas.model.entities.Cota;
import mppb.frotas.model.entities.Trajeto;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.filter.TrajetoFilter;
import mppb.frotas.model.entities.util.HorarioVeiculo;
import mppb.publico.model.entities.Orgao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class VeiculoService extends AbstractEntityService {

	/** Componente de persistência */
	@Autowired
	private PersistenceService<Veiculo> persistence;

	/**
	 * Used only by the free-window calculation, to fetch a vehicle's booked trips.
	 */
	@Autowired
	private TrajetoService trajetoService;

	@Autowired
	private PersistenceService<Orgao> orgaoPersistence;

	public VeiculoService() {
	}

	/**
	 * Sorts the loaded vehicle's Cota list in place by day. A null vehicle, a null list or an
	 * empty list is returned as it is. The comparator throws NullPointerException if any Cota has
	 * a null day.
	 */
	public Veiculo pesquisarUmVeiculo(Veiculo veiculoFiltro) {
		Veiculo veiculo = (Veiculo) persistence.pesquisarUm(veiculoFiltro);
		if (veiculo != null && veiculo.getCotas() != null && !veiculo.getCotas().isEmpty()) {
			Collections.sort(veiculo.getCotas(), new Comparator<Cota>() {
				public int compare(Cota cota1, Cota cota2) {
					return cota1.getDia().compareTo(cota2.getDia());
				}
			});
		}
		return veiculo;
	}

	@SuppressWarnings("unchecked")
	public List<Veiculo> pesquisar(Veiculo veiculoFiltro) {
		FilterMapPath filterMap = new FilterMapPath(veiculoFiltro);
		filterMap.add("id");
		filterMap.add("placa");
		filterMap.add("tombamento");
		filterMap.add("modelo.categoria.id");
		filterMap.add("anoModeloInicial");
		filterMap.add("anoModeloFinal");
		filterMap.add("tipoContrato");
		filterMap.add("modelo.descricao");
		filterMap.add("modelo.id");
		filterMap.add("responsavel.servidor.id");
		// Whether the result is paged follows the example's own config flag.
		List<Veiculo> veiculos = (List<Veiculo>) persistence.executeNamedQuery("frotas.pesquisa.veiculo", filterMap,
				veiculoFiltro.config().isPaged());
		if (veiculos != null && !veiculos.isEmpty()) {
			// Only the first vehicle in the result has its Cota list sorted; the other vehicles
			// keep the order the query gives.
			Veiculo veiculo = veiculos.get(0);
			if (veiculo.getCotas() != null && !veiculo.getCotas().isEmpty()) {
				Collections.sort(veiculo.getCotas(), new Comparator<Cota>() {
					public int compare(Cota cota1, Cota cota2) {
						return cota1.getDia().compareTo(cota2.getDia());
					}
				});
			}
		}
		return veiculos;
	}

	public List<Veiculo> pesquisarVeiculosDisponiveis() {
		StringBuilder sb = new StringBuilder();
		// The HQL has no where clause, so every Veiculo is returned, ordered by model description
		// and without paging.
		sb.append(" select v");
		sb.append(" from Veiculo v");
		sb.append(" order by v.modelo.descricao");
		return (List<Veiculo>) persistence.executeHQL(sb.toString(), new String[] {}, new Object[] {}, false);
	}

	public List<Veiculo> pesquisarPorOrgao(Veiculo veiculoFiltro) {
		FilterMapPath filterMap = new FilterMapPath(veiculoFiltro);
		// The órgão filter is added only when the example holds exactly one Orgao. With zero or
		// several, the query runs without id_orgao. Capacity is always added, even when it is
		// null.
		if (veiculoFiltro.getOrgaos() != null && veiculoFiltro.getOrgaos().size() == 1) {
			filterMap.add("id_orgao", ((Orgao) veiculoFiltro.getOrgaos().get(0)).getId());
		}
		filterMap.add("capacidade", veiculoFiltro.getCapacidade());
		List<Veiculo> veiculos = (List<Veiculo>) persistence.executeNamedQuery("frotas.pesquisa.veiculo.por.orgao",
				filterMap, veiculoFiltro.config().isPaged());

		return veiculos;
	}

	public void excluir(Veiculo veiculo) {
		persistence.excluir(veiculo);
	}

	public Long salvar(Veiculo veiculo) {

		// Upper-casing happens before the duplicate lookups, so they compare normalised values.
		// For example, "abc1234" is both searched and stored as "ABC1234".
		if (veiculo.getPlaca() != null) {
			veiculo.setPlaca(veiculo.getPlaca().toUpperCase());
		}
		if (veiculo.getChassi() != null) {
			veiculo.setChassi(veiculo.getChassi().toUpperCase());
		}
		
		/*busca se não existe outro veiculo com mesmo chassi*/
		if (veiculo.getId() == null || veiculo.getId().longValue() == 0) {
			// Duplicate checks run only for new vehicles (id null or 0), so edits skip them. Each
			// check builds a fresh filter carrying a single field and throws BusinessRuleException
			// on the first match.
			Veiculo filtro = new Veiculo();
			filtro.setChassi(veiculo.getChassi());
			Veiculo veiculoBanco = (Veiculo) persistence.pesquisarUm(filtro);
			if (veiculoBanco != null) {
				veiculoBanco = null;
				throw new BusinessRuleException("Há um veiculo com esse chassi já cadastrado");
			}
			filtro = new Veiculo();
			filtro.setPlaca(veiculo.getPlaca());
			
			/*busca se não tem veiculo com mesma Placa*/
			veiculoBanco = (Veiculo) persistence.pesquisarUm(filtro);
			if (veiculoBanco != null) {
				veiculoBanco = null;
				throw new BusinessRuleException("Há um veiculo com essa placa já cadastrado");
			}
			filtro = new Veiculo();
			filtro.setRenavan(veiculo.getRenavan());
			veiculoBanco = (Veiculo) persistence.pesquisarUm(filtro);
			
			/*busca se não tem veiculo com mesmo Renavan*/
			if (veiculoBanco != null) {
				veiculoBanco = null;
				throw new BusinessRuleException("Há um veiculo com esse renavan já cadastrado");
			}
			
			/*busca se não tem veiculo com mesmo Cartao se houver um*/
			if (veiculo.getCartao() != null && !veiculo.getCartao().equals("")) {
				// The card number is checked only when one is given; null or empty skips the
				// lookup.
				filtro = new Veiculo();
				filtro.setCartao(veiculo.getCartao());
				veiculoBanco = (Veiculo) persistence.pesquisarUm(filtro);
				if (veiculoBanco != null) {
					veiculoBanco = null;
					throw new BusinessRuleException("Há um veiculo que já está usando esse número de cartão");
				}
			}
			// A new vehicle without an odometer reading starts at 0.
			if (veiculo.getOdometro() == null) {
				veiculo.setOdometro(0);
			}
		}

		// A quota of 0.0 litres is cleared to null before saving, so it is stored as no value.
		// getCotas must not be null here, or the loop throws NullPointerException.
		for (Cota cota : veiculo.getCotas()) {
			if (cota.getLitros() != null && cota.getLitros().equals(0d)) {
				cota.setLitros(null);
			}
		}
		return persistence.salvar(veiculo);

	}

	/**
	 * Calcula os intervalos livres do veículo entre dataIda e dataVolta, a
	 * partir dos trajetos já marcados.
	 * 
	 * @param veiculo
	 * @param dataIda
	 * @param dataVolta
	 * @param agendamento
	 * @return intervalos em que o veículo está livre
	 */
	public List<HorarioVeiculo> pesquisarHorariosVeiculosPorIntervaloData(Veiculo veiculo, Date dataIda, Date dataVolta,
	        Agendamento agendamento) {
		TrajetoFilter trajetoFiltro = new TrajetoFilter();
		// The booked-trip search spans DateUtil.primeiroSegundo(dataIda) to
		// DateUtil.ultimoSegundo(dataVolta). The same bounds start the first gap and end the last
		// one.
		trajetoFiltro.setDataInicial(DateUtil.primeiroSegundo(dataIda));
		trajetoFiltro.setDataFinal(DateUtil.ultimoSegundo(dataVolta));
		trajetoFiltro.setVeiculo(new Veiculo(veiculo.getId()));
		trajetoFiltro.setAgendamento(agendamento);
		List<Trajeto> trajetosMarcados = trajetoService.pesquisar(trajetoFiltro);
		List<HorarioVeiculo> horariosVeiculos = new ArrayList<HorarioVeiculo>();
		if (trajetosMarcados != null && !trajetosMarcados.isEmpty()) {
			Trajeto trajetoAnterior = null;

			// Gaps are built in the order of the returned list. Each gap runs from the previous
			// trip's arrival to the current trip's departure.
			for (ListIterator<Trajeto> it = trajetosMarcados.listIterator(); it.hasNext();) {
				Trajeto trajeto = it.next();
				Date dataInicio = null;
				Date dataFim = null;

				HorarioVeiculo horarioVeiculo = new HorarioVeiculo();
				horarioVeiculo.setVeiculo(trajeto.getVeiculo());
				// The first gap starts at the period start. Each later gap is flagged disposicao
				// when the current trip's Agendamento is aDisposicao, which marks it for removal
				// below.
				if (trajetoAnterior == null) {
					dataInicio = DateUtil.primeiroSegundo(dataIda);
				} else {
					dataInicio = trajetoAnterior.getDataChegada();
					if (trajeto.getAgendamento().getaDisposicao()) {
						horarioVeiculo.setDisposicao(true);
					}
				}

				dataFim = trajeto.getDataSaida();
				// Zero-length gaps are skipped. For example, if trip A arrives at 10:00 and trip B
				// leaves at 10:00, no gap is added; if B leaves at 12:00, the gap 10:00 to 12:00
				// is added.
				if (!dataInicio.equals(dataFim)) {
					horarioVeiculo.setDataInicio(dataInicio);
					horarioVeiculo.setDataFim(dataFim);
					horariosVeiculos.add(horarioVeiculo);

				}
				trajetoAnterior = trajeto;
				// Verifica se já está no ultimo interador
				if (!it.hasNext()) {
					dataInicio = trajeto.getDataChegada();
					dataFim = DateUtil.ultimoSegundo(dataVolta);
					if (!dataInicio.equals(dataFim)) {
						horarioVeiculo = new HorarioVeiculo();
						horarioVeiculo.setVeiculo(trajeto.getVeiculo());
						horarioVeiculo.setDataInicio(dataInicio);
						horarioVeiculo.setDataFim(dataFim);
						horariosVeiculos.add(horarioVeiculo);
					}
				}
			}

			for (ListIterator<HorarioVeiculo> it = horariosVeiculos.listIterator(); it.hasNext();) {
				HorarioVeiculo horarioVeiculo = it.next();
				if (horarioVeiculo.getDisposicao()) {
					// Flagged gaps are removed through the iterator, which lets the list change
					// during the loop without a ConcurrentModificationException.
					it.remove();
				}
			}

			return horariosVeiculos;
		} else {
			// With no booked trips, the whole period becomes one free interval for the given
			// vehicle.
			HorarioVeiculo horarioVeiculo = new HorarioVeiculo();
			horarioVeiculo.setVeiculo(veiculo);
			horarioVeiculo.setDataInicio(DateUtil.primeiroSegundo(dataIda));
			horarioVeiculo.setDataFim(DateUtil.ultimoSegundo(dataVolta));
			horariosVeiculos.add(horarioVeiculo);

			return horariosVeiculos;
		}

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
