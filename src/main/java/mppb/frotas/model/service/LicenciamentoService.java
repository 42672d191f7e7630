/*
 * Manages vehicle licensing records through a persistence service: single lookups, filtered
 * searches through a named query, deletion, saving, and a native SQL report of unpaid licences
 * close to their due date. Saving a new record first checks that the same vehicle has no other
 * record due in the same calendar year. It then replaces the vehicle with the fully loaded one
 * before persisting. The report takes its day threshold from the alert-margin record with id 1, so
 * that record must exist.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.Licenciamento;
import mppb.frotas.model.entities.MargemAlerta;
import mppb.frotas.model.entities.Veiculo;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@SuppressWarnings("rawtypes")
@Service
@Scope("singleton")
public class LicenciamentoService extends AbstractEntityService{

	@Autowired
	private PersistenceService<Licenciamento> persistence;
	
	@Autowired
	private MargemAlertaService margemAlertaService;
	
	@Autowired
	private PersistenceService<Veiculo> veiculoPersistence;

	public Licenciamento pesquisarUmLicenciamento(Licenciamento licenciamento) {

		licenciamento = persistence.pesquisarUm(licenciamento);

		return licenciamento;

	}

	/**
	 * Only the listed paths of the example entity become parameters of the named query, and paging
	 * follows the entity's own persistence settings.
	 */
	public List<Licenciamento> pesquisar(Licenciamento licenciamento) {

		FilterMapPath filterMap = new FilterMapPath(licenciamento);
		filterMap.add("id");
		filterMap.add("veiculo.id");
		filterMap.add("dataVencimentoInicial");
		filterMap.add("dataVencimentoFinal");
		return this.persistence.executeNamedQuery("frotas.pesquisa.licenciamento", filterMap, licenciamento._getPersistence().isPaged());

	}

	/**
	 * Builds the same filters as the other overload but runs whichever named query the caller
	 * passes, so that query must accept these parameters.
	 */
	public List<Licenciamento> pesquisar(Licenciamento licenciamento, String query) {

		FilterMapPath filterMap = new FilterMapPath(licenciamento);
		filterMap.add("id");
		filterMap.add("veiculo.id");
		filterMap.add("dataVencimentoInicial");
		filterMap.add("dataVencimentoFinal");
		return this.persistence.executeNamedQuery(query, filterMap, licenciamento._getPersistence().isPaged());

	}

	public void excluir(Licenciamento licenciamento) {

		this.persistence.excluir(licenciamento);

	}

	public Long salvar(Licenciamento licenciamento) {

		// An id of null or 0 marks a new record; updates skip the yearly check and keep the
		// vehicle exactly as sent.
		if (licenciamento.getId() == null || licenciamento.getId().equals(0L)) {
			
			// The four-digit year pattern matches the SQL to_char(..., 'YYYY') text below, so both
			// sides compare as the same string; a null due date makes format throw.
			Format formatter = new SimpleDateFormat("yyyy");
			
			Licenciamento filtro = new Licenciamento();
			filtro.setVeiculo(licenciamento.getVeiculo());
			// Combined with the vehicle filter, this matches any stored record of that vehicle
			// whose due date has the same year text.
			filtro._getPersistence().addRestriction(Restrictions.sqlRestriction(" to_char(datavencimento, 'YYYY') = '" + formatter.format(licenciamento.getDataVencimento()) + "'"));
			List<Licenciamento> licenciamentoBanco = this.persistence.pesquisar(filtro);
			
			// Any match at all, one or many, blocks the save with a message naming the year.
			if (licenciamentoBanco.size() != 0){
				licenciamentoBanco = null;
				throw new BusinessRuleException("Há um licenciamento cadastrado para o veículo no exercício de " + formatter.format(licenciamento.getDataVencimento()));
			}
			else {
				// Reloads the vehicle by id so the saved licence refers to the stored vehicle
				// rather than the possibly partial one received; the vehicle and its id must be
				// set.
				Veiculo veiculo = this.veiculoPersistence.pesquisarUm(new Veiculo(licenciamento.getVeiculo().getId()));
				licenciamento.setVeiculo(veiculo);
			} 
		} 
		
		return this.persistence.salvar(licenciamento);
		
	}

	@Override
	public Class entityClass() {
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getLicenciamentoVencido(Veiculo veiculo) {
		
		// A missing record with id 1 would make getDias below fail with a null pointer.
		MargemAlerta margemAlerta = this.margemAlertaService.pesquisarUm(new MargemAlerta(1L));
		
		StringBuffer query = new StringBuffer();
		
		query.append("select mod.descricao || ' ' || v.cor || ' (' || mar.descricao || ') ' || v.placa  as veiculo,  ");
		// Date minus date gives a day count: due in 10 days yields 10, overdue by 3 days yields
		// -3.
		query.append("(cast(l.datavencimento as date) - current_date) as faltam  ");
		query.append("from frotas.licenciamento l ");
		query.append("join frotas.veiculo v on v.id = l.id_veiculo ");
		query.append("join frotas.modelo mod on mod.id = v.id_modelo ");
		query.append("join frotas.marca mar on mar.id = mod.id_marca ");
		// Keeps unpaid, not deleted rows whose remaining days are at most the margin, so every
		// overdue unpaid licence is included because its count is negative.
		query.append("where l.datapagamento is null and (cast(l.datavencimento as date) - current_date) <= " + margemAlerta.getDias() + " and l.excluido = false ");
		
		// A null or 0 id lists all vehicles; the vehicle argument itself must not be null.
		if (veiculo.getId() != null && veiculo.getId() != 0) {
			query.append("and v.id = " + veiculo.getId() + " ");
		}
		
		// Ascending order puts the most overdue first, then the ones due soonest.
		query.append("order by faltam ");
		
		return this.persistence.executeSQLQuery(query.toString(), true);
		
	}
	
	

}
