/*
 * Finds the features a user may use in one system, given the login and a system acronym, as a
 * request-scoped Spring service built on the inherited entity search. A raw SQL query first
 * collects the ids of features linked to a single profile, which is chosen from the cargo type of
 * the user's newest server record. Those ids then feed an entity filter that loads full
 * Funcionalidade objects through pesquisar. That second step also applies the filter's own
 * not-deleted restriction.
 */
package mppb.autorizacao.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.ConnectionProperties;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Sistema;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class FuncionalidadeService extends AbstractEntityService<Funcionalidade>{

	@Override
	public Class<Funcionalidade> entityClass() {
		return Funcionalidade.class;
	}
	
	/**
	 * sistema must be non-null, since getSigla is called on it. The two placeholders are bound in
	 * order: login first for the subquery, then the acronym.
	 */
	public List<Funcionalidade> pesquisarFuncionalidadesDePerfil(Sistema sistema, String login) {
		JdbcService service = new JdbcService(ConnectionProperties.HIBERNATE_CONNECTION_PROPERTIES);
		StringBuilder sql = new StringBuilder();
		sql.append("select f.id ");
		sql.append("from autorizacao.funcionalidade f ");
		sql.append("join autorizacao.perfilfuncionalidade pf on pf.id_funcionalidade = f.id ");
		sql.append("join autorizacao.perfil p on pf.id_perfil = p.id ");
		sql.append("join autorizacao.sistema s on s.id = f.id_sistema ");
		// Feature and profile both count only when their excluido flag is 'f'.
		sql.append("where f.excluido = 'f' and p.excluido = 'f' ");
		// perfil 8 ou 9 conforme o tipo de cargo do registro de servidor mais recente do usuario
		sql.append(" and p.id = (select case when tc.tipo = 'M' then 8 else 9 end ");
		// The subquery yields one profile id. For example, if the newest record's tipo is 'M' it
		// yields 8 and only profile 8 links pass; any other tipo yields 9. With no matching record
		// it yields null, and p.id = null matches no row.
		sql.append("from servidor ser ");
		sql.append("join autorizacao.usuario usu on usu.matricula = ser.matricula ");
		sql.append("join recursoshumanos.cargo c on c.id = ser.id_cargo ");
		sql.append("join recursoshumanos.tipocargo tc on tc.id = c.id_tipocargo ");
		sql.append("where usu.login = ? and ");
		sql.append("ser.excluido = 'f' and usu.excluido = 'f' ");
		// The highest ser.id counts as the most recent record, and limit 1 keeps the scalar
		// subquery to one row.
		sql.append("order by ser.id desc limit 1 ");
		sql.append(") ");
		sql.append(" and s.sigla = ? ");
		List<Map<String, Object>> result = service.executeQuery(sql.toString(), new Object[]{login,sistema.getSigla()});
		List<Long> ids = new ArrayList<Long>();
		for(Map<String, Object> obj : result) {
			// Going through Number accepts whatever integer type the driver returns for id. A
			// feature linked more than once adds a repeated id, which the IN restriction absorbs.
			ids.add(((Number)obj.get("id")).longValue());
		}
		Funcionalidade filtro = new Funcionalidade();
		filtro.config().apenasNaoExcluidos();
		filtro.config().addRestrictionIn("id", ids);
		return pesquisar(filtro);
		
	}
	
	

}
