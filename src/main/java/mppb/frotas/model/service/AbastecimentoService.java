/*
 * Looks up and stores fuelling records through a persistence service. Searches copy a fixed set of
 * filter fields from an example entity into a named query, and two flags choose the query's name.
 * Batch saving checks each record's transaction first and skips any that are already stored.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.frotas.model.entities.Abastecimento;
import mppb.frotas.model.entities.Veiculo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class AbastecimentoService extends AbstractEntityService<Abastecimento> {

	@Autowired
	private PersistenceService<Abastecimento> persistence;

	@Autowired
	private PersistenceService<Veiculo> veiculoPersistence;

	public Abastecimento pesquisarUmAbastecimento(Abastecimento abastecimento) {

		return (Abastecimento) persistence.pesquisarUm(abastecimento);
	}

	/**
	 * The query name is built by appending parts. For example, isRelatorio false and
	 * veiculoCadastrado true give frotas.pesquisa.abastecimento.veiculo.cadastrado, and a null
	 * veiculoCadastrado adds no suffix. isRelatorio is unboxed, so passing null there throws a
	 * NullPointerException.
	 */
	public List<Abastecimento> pesquisar(Abastecimento abastecimento, Boolean isRelatorio, Boolean veiculoCadastrado) {

		// Only these properties of the example entity are offered to the named query as filter
		// parameters.
		FilterMapPath filterMap = new FilterMapPath(abastecimento);
		filterMap.add("id");
		filterMap.add("condutor");
		filterMap.add("codPosto");
		filterMap.add("placa");
		filterMap.add("dataAbastecimentoInicial");
		filterMap.add("dataAbastecimentoFinal");

		String queryName = "frotas.";

		if(isRelatorio)
			queryName +="relatorio.abastecimento.veiculo";
		else
			queryName += "pesquisa.abastecimento.veiculo";
		
		if(veiculoCadastrado != null && !veiculoCadastrado)
			queryName+=".nao.cadastrado";
		else if(veiculoCadastrado != null && veiculoCadastrado)
			queryName+=".cadastrado";


		return persistence.executeNamedQuery(queryName, filterMap, abastecimento._getPersistence().isPaged());
	}

	/**
	 * Each record is looked up by transaction before saving, so resubmitting a list that is
	 * already partly stored inserts only the new records. An empty list saves nothing.
	 */
	public Long salvarAbastecimentos(List<Abastecimento> abastecimentos){

		for(Abastecimento abastecimento : abastecimentos){

			// ignora transacoes ja gravadas

			Abastecimento filtro = new Abastecimento();
			filtro.setTransacao(abastecimento.getTransacao());

			// The filter carries only the transaction, so a match on that one field is enough to
			// skip the record.
			Abastecimento abastecimentoBD = (Abastecimento) pesquisarUm(filtro);

			if(abastecimentoBD != null)
				continue;

			persistence.salvar(abastecimento);
		}
		return null;
	}

	@Override
	public Class entityClass() {

		return null;
	}

}
