/*
 * Searches for interested persons on folders that were routed to a given organ or its
 * subordinates, and returns raw SQL rows. For each person it totals the sonegacao values of their
 * folders, so results are ranked by amount and then by name.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;
import java.util.Map;

import mppb.protocolo.model.entities.Interessado;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class InteressadoService extends AbstractEntityService<Interessado> {

	@Autowired
	private ProtocoloService protocoloService;

	@Override
	public Class entityClass() {
		return Interessado.class;
	}

	/**
	 * Buscar pessoa interessada no setor indicado e seus subordinados
	 *
	 * @param filtro   pessoa procurada
	 * @param orgao    setor de acesso atual
	 * @return linhas com os interessados e o valor total de suas pastas
	 */
	public List<Map<String, Object>> pesquisarNomeInteressadoEmProcessosQueTramitaramNoSetor(Pessoa filtro, Orgao orgao) {

		final StringBuffer sb = new StringBuffer();

		// pesquisa de valor
		sb.append(" select pessoa_id, nomeinteressado, matricula, pessoa_tipo, cpfcnpj, sum(valortotal) as valortotal ");
		sb.append(" from ( ");

		// protocolo
		sb.append(" SELECT pessoa_id, ");
		sb.append(" pessoa_nome AS nomeinteressado, ");
		sb.append(" matricula, ");
		sb.append(" pessoa_tipo, ");
		sb.append(" cpfcnpj, ");

		// soma valor da pasta
		sb.append(" (SELECT coalesce(sum(s.valor),0) ");
		sb.append(" FROM protocolo.sonegacao s ");
		sb.append(" JOIN protocolo.pastadocumento spd ON spd.id_documento = s.id_documento ");
		sb.append(" AND spd.id_pastadocumento IS NULL ");
		sb.append(" WHERE spd.id_pasta = pi.pasta_id) AS valortotal "); // como não dá join, então coloco a soma como valor

		sb.append(" FROM protocolo.protocolo_pessoas_interessadas_vw pi ");
		sb.append(" JOIN protocolo.protocolomovimento pm ON pm.id_protocolo = pi.pasta_id ");
		sb.append(" JOIN protocolo.tramitacao t ON t.id_protocolomovimento = pm.id ");
		sb.append(" WHERE 1 = 1 ");
		sb.append(" AND pm.dataexclusao IS NULL ");
		// The IN list is a string of organ ids from ProtocoloService, concatenated directly into
		// the SQL.
		sb.append(" AND t.id_orgaodestino IN (" + protocoloService.criaStringIdsOrgaosSubordinados(orgao) + ") ");

		if (filtro.getNome() != null && !filtro.getNome().equals("")) {
			// The filter goes through retiraAcentos, upper and trim, and then backslashes and
			// quotes are doubled for the E'' literal. For example, "d'avila " becomes D''AVILA,
			// matched with % on both sides.
			sb.append(" and funcaosemacentos(upper(pessoa_nome)) like E'%" + StringUtils.retiraAcentos(filtro.getNome()).toUpperCase().trim().replace("\\", "\\\\").replace("'", "''") + "%'");
		}

		sb.append(" ) tab      ");
		sb.append(" group by pessoa_id, nomeinteressado, matricula, pessoa_tipo, cpfcnpj ");
		// Rows with a null sum sort as -1, below any non-negative total.
		sb.append(" order by case when sum(valortotal) is null then -1 else sum(valortotal) end desc, nomeinteressado");

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sb.toString(), filtro.config().isPaged());
		return result;
	}

}
