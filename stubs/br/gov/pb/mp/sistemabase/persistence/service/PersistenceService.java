/*
 * Replacement for the framework's PersistenceService (the maker's framework is not available);
 * written from the project's callers, on Hibernate 5 and Spring's transaction manager.
 */
package br.gov.pb.mp.sistemabase.persistence.service;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.Transient;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.Attribute.PersistentAttributeType;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.sql.JoinType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;

/**
 * Persistence of the entities on Hibernate. One bean serves every type argument: each call takes
 * the entity class from its argument (filtro.entityClass()), so an @Autowired
 * PersistenceService&lt;X&gt; of any X receives this bean.
 * <p>
 * Transactions: a call joins the transaction in progress (of an @Transaction method or of
 * beginTransaction); outside any, it runs in a short transaction of its own.
 * <p>
 * Query by example (pesquisar, pesquisarUm): every mapped property of the filter that holds a value
 * restricts the query by equality (a text property named in config().addLikeProperty by its like
 * mode); properties of primitive type, collections, @Transient and @Ignore getters never restrict.
 * An associated object is joined: with a valid id it restricts by that id, otherwise by its own
 * properties in the same way. The FilterConfig of the filter and of each associated object adds its
 * restrictions, orders (in the order added) and, on the filter, max results. The paged flag brings
 * no page, so nothing is cut into pages.
 */
@Component
public class PersistenceService<T> {

	/** Transactions begun by beginTransaction on this thread, innermost first. */
	private static final ThreadLocal<Deque<TransactionStatus>> TRANSACOES = ThreadLocal.withInitial(ArrayDeque::new);

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	// ---------------------------------------------------------------- salvar / excluir

	/**
	 * Inserts or updates the entity, which receives its id; merges when config().setMerge(true)
	 * asked (or when the session already holds another instance of the same row).
	 */
	public Long salvar(T entidade) {
		return salvar(entidade, false);
	}

	/**
	 * As salvar(entidade): the change is written to the database at once, since queries don't flush
	 * (no caller states what the flag means).
	 */
	public Long salvar(T entidade, boolean flush) {
		return gravar((AbstractEntity) entidade, ((AbstractEntity) entidade).config().isMerge());
	}

	/** Saves by merging the entity into the stored row, written to the database at once as salvar. */
	public Long salvarComMerge(T entidade) {
		return gravar((AbstractEntity) entidade, true);
	}

	private Long gravar(AbstractEntity entidade, boolean merge) {
		return naTransacao(s -> {
			Long id = gravar(s, (AbstractEntity) Hibernate.unproxy(entidade), merge);
			s.flush();
			return id;
		});
	}

	private Long gravar(Session s, AbstractEntity e, boolean merge) {
		if (!e.hasValidID()) {
			e.setId(null);
		} else if (!merge && !s.contains(e)) {
			// Another instance of the same row already in the session cannot be joined by an update.
			SessionImplementor si = (SessionImplementor) s;
			merge = si.getPersistenceContext().getEntity(si.generateEntityKey(e.getId(), si.getEntityPersister(null, e))) != null;
		}
		if (merge) {
			Long id = ((AbstractEntity) s.merge(e)).getId();
			e.setId(id);
			return id;
		}
		s.saveOrUpdate(e);
		return e.getId();
	}

	/**
	 * Deletes the stored row of the entity, found by its id: an entity with excluido
	 * (IEntidadeExcluivelLogicamente) is marked excluido, any other is removed.
	 */
	public void excluir(T entidade) {
		excluir(entidade, false);
	}

	/** As excluir(entidade); with flush the change is written to the database at once. */
	public void excluir(T entidade, boolean flush) {
		AbstractEntity e = (AbstractEntity) entidade;
		naTransacao(s -> {
			Object armazenada = s.contains(e) ? e : e.hasValidID() ? s.get((Class<?>) e.entityClass(), e.getId()) : null;
			if (armazenada instanceof IEntidadeExcluivelLogicamente) {
				((IEntidadeExcluivelLogicamente) armazenada).setExcluido(Boolean.TRUE);
				if (e instanceof IEntidadeExcluivelLogicamente) {
					((IEntidadeExcluivelLogicamente) e).setExcluido(Boolean.TRUE);
				}
			} else if (armazenada != null) {
				s.delete(armazenada);
			}
			if (flush) {
				s.flush();
			}
			return null;
		});
	}

	// ---------------------------------------------------------------- query by example

	/** The entities that match the filter (see the class comment). */
	@SuppressWarnings("unchecked")
	public List<T> pesquisar(T filtro) {
		return naTransacao(s -> consulta(s, (AbstractEntity) filtro).list());
	}

	/** The first entity that matches the filter, or null. */
	@SuppressWarnings("unchecked")
	public T pesquisarUm(T filtro) {
		return naTransacao(s -> {
			List<T> lista = consulta(s, (AbstractEntity) filtro).setMaxResults(1).list();
			return lista.isEmpty() ? null : lista.get(0);
		});
	}

	private Criteria consulta(Session s, AbstractEntity filtro) {
		AbstractEntity raiz = (AbstractEntity) Hibernate.unproxy(filtro);
		Criteria criteria = s.createCriteria(raiz.entityClass());
		// Queries don't flush: a half-built graph that a service is still filling must not be written.
		criteria.setFlushMode(FlushMode.COMMIT);
		new Juncao(criteria, new int[1]).exemplo(raiz, false);
		if (raiz.config().getMaxResults() > 0) {
			criteria.setMaxResults(raiz.config().getMaxResults());
		}
		return criteria;
	}

	/** The criteria of the query or of one joined association, with the associations joined from it. */
	private final class Juncao {
		private final Criteria criteria;
		private final int[] aliases;
		private final Map<String, Juncao> juncoes = new HashMap<String, Juncao>();

		Juncao(Criteria criteria, int[] aliases) {
			this.criteria = criteria;
			this.aliases = aliases;
		}

		Juncao juncao(String associacao) {
			return juncoes.computeIfAbsent(associacao, a -> new Juncao(
					criteria.createCriteria(a, "a" + (++aliases[0]), JoinType.LEFT_OUTER_JOIN), aliases));
		}

		boolean temAtributo(AbstractEntity filtro, String nome) {
			return sessionFactory.getMetamodel().entity((Class<?>) filtro.entityClass()).getAttributes().stream()
					.anyMatch(a -> a.getName().equals(nome));
		}

		void exemplo(AbstractEntity filtro, boolean porId) {
			FilterConfig config = filtro.config();
			if (porId) {
				criteria.add(Restrictions.idEq(filtro.getId()));
			}
			for (Criterion restricao : config.getRestricoes()) {
				criteria.add(restricao);
			}
			if (config.isApenasNaoExcluidos() && temAtributo(filtro, "dataExclusao")) {
				criteria.add(Restrictions.isNull("dataExclusao"));
			}
			for (Map.Entry<String, FilterConfig.Ordem> ordem : config.getOrderBy().entrySet()) {
				Juncao j = this;
				String[] caminho = ordem.getKey().split("\\.");
				for (int i = 0; i < caminho.length - 1; i++) {
					j = j.juncao(caminho[i]);
				}
				String propriedade = caminho[caminho.length - 1];
				j.criteria.addOrder(ordem.getValue() == FilterConfig.Ordem.desc ? Order.desc(propriedade) : Order.asc(propriedade));
			}
			if (porId) {
				return;
			}
			for (Attribute<?, ?> atributo : sessionFactory.getMetamodel().entity((Class<?>) filtro.entityClass()).getAttributes()) {
				if (atributo.isCollection() || atributo.getJavaType().isPrimitive() || ignorado(filtro.getClass(), atributo.getName())) {
					continue;
				}
				Object valor = ler(filtro, atributo.getJavaMember());
				PersistentAttributeType tipo = atributo.getPersistentAttributeType();
				if (valor == null || tipo == PersistentAttributeType.EMBEDDED) {
					continue;
				}
				String nome = atributo.getName();
				if (valor instanceof AbstractEntity) {
					AbstractEntity associado = (AbstractEntity) valor;
					boolean comId = associado.hasValidID();
					juncao(nome).exemplo(comId ? associado : (AbstractEntity) Hibernate.unproxy(associado), comId);
				} else if (valor instanceof String && config.getLikeMode(nome) != null) {
					MatchMode modo = config.getLikeMode(nome);
					criteria.add(Restrictions.ilike(nome, (String) valor, modo));
				} else {
					criteria.add(Restrictions.eq(nome, valor));
				}
			}
		}
	}

	private static boolean ignorado(Class<?> classe, String propriedade) {
		String sufixo = Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
		for (String prefixo : new String[] { "get", "is" }) {
			try {
				Method getter = classe.getMethod(prefixo + sufixo);
				return getter.isAnnotationPresent(Ignore.class) || getter.isAnnotationPresent(Transient.class);
			} catch (NoSuchMethodException e) {
				// tenta o próximo prefixo
			}
		}
		return false;
	}

	private static Object ler(Object objeto, Member membro) {
		try {
			if (membro instanceof Field) {
				((Field) membro).setAccessible(true);
				return ((Field) membro).get(objeto);
			}
			return ((Method) membro).invoke(objeto);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- queries

	/** Runs a named query (named-queries.hbm.xml) with the parameters it declares, taken from params. */
	@SuppressWarnings("rawtypes")
	public List executeNamedQuery(String name, FilterMapPath params, boolean paged) {
		return consultaNomeada(name, params, 0, 0);
	}

	/** As executeNamedQuery, reading max rows from row first on (max 0: all). */
	@SuppressWarnings("rawtypes")
	public List executeNamedQuery(String name, FilterMapPath params, int first, int max, boolean paged) {
		return consultaNomeada(name, params, first, max);
	}

	/** As executeNamedQuery, reading only the first row: a list of at most one element. */
	@SuppressWarnings("rawtypes")
	public List executeNamedQueryRetornaUm(String name, FilterMapPath params, boolean paged) {
		return consultaNomeada(name, params, 0, 1);
	}

	@SuppressWarnings("rawtypes")
	private List consultaNomeada(String name, FilterMapPath params, int first, int max) {
		Map<String, Object> valores = params == null ? Collections.<String, Object>emptyMap() : params.getParametros();
		return naTransacao(s -> {
			Query query = s.getNamedQuery(name);
			query.setHibernateFlushMode(FlushMode.COMMIT);
			boolean nativa = query instanceof NativeQuery;
			for (String nome : query.getParameterMetadata().getNamedParameterNames()) {
				Object valor = valores.get(nome);
				if (nativa && valor instanceof AbstractEntity) {
					valor = ((AbstractEntity) valor).getId();
				}
				vincular(query, nome, valor);
			}
			query.setFirstResult(first);
			if (max > 0) {
				query.setMaxResults(max);
			}
			return query.list();
		});
	}

	/** Runs an HQL query (entities named by their full class name) with the named parameters given. */
	@SuppressWarnings("unchecked")
	public List<T> executeHQL(String hql, String[] paramNames, Object[] paramValues, boolean paged) {
		return naTransacao(s -> {
			Query<T> query = s.createQuery(hql);
			query.setHibernateFlushMode(FlushMode.COMMIT);
			for (int i = 0; paramNames != null && i < paramNames.length; i++) {
				vincular(query, paramNames[i], paramValues[i]);
			}
			return query.list();
		});
	}

	@SuppressWarnings("rawtypes")
	private static void vincular(Query query, String nome, Object valor) {
		if (valor instanceof Collection) {
			query.setParameterList(nome, (Collection) valor);
		} else if (valor instanceof Object[]) {
			query.setParameterList(nome, (Object[]) valor);
		} else {
			query.setParameter(nome, valor);
		}
	}

	public List<Map<String, Object>> executeSQLQuery(String sql) {
		return executeSQLQuery(sql, false);
	}

	/**
	 * Runs native SQL as it is; one map per row from column label to value, ignoring the case of
	 * the label. Changes pending in the session are written first.
	 */
	public List<Map<String, Object>> executeSQLQuery(String sql, boolean paged) {
		return sql(con -> {
			try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
				return JdbcService.linhas(rs);
			}
		});
	}

	/**
	 * As executeSQLQuery(sql, paged) with :name parameters: a collection value stands for the list of
	 * its elements ("in (:ids)"), an entity for its id.
	 */
	public List<Map<String, Object>> executeSQLQuery(String sql, Map<String, Object> params) {
		List<Object> valores = new ArrayList<Object>();
		String jdbc = parametrosPosicionais(sql, params, valores);
		return sql(con -> {
			try (PreparedStatement ps = JdbcService.preparar(con, jdbc, valores.toArray());
					ResultSet rs = ps.executeQuery()) {
				return JdbcService.linhas(rs);
			}
		});
	}

	private List<Map<String, Object>> sql(org.hibernate.jdbc.ReturningWork<List<Map<String, Object>>> trabalho) {
		return naTransacao(s -> {
			s.flush();
			return s.doReturningWork(trabalho);
		});
	}

	/** Replaces each :name outside quotes by ? (one per element of a collection), collecting the values. */
	private static String parametrosPosicionais(String sql, Map<String, Object> params, List<Object> valores) {
		StringBuilder saida = new StringBuilder();
		char aspas = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (aspas != 0) {
				aspas = c == aspas ? 0 : aspas;
			} else if (c == '\'' || c == '"') {
				aspas = c;
			} else if (c == ':' && i + 1 < sql.length() && sql.charAt(i + 1) == ':') {
				saida.append(c);
				c = sql.charAt(++i);
			} else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
				int fim = i + 1;
				while (fim < sql.length() && Character.isJavaIdentifierPart(sql.charAt(fim))) {
					fim++;
				}
				Object valor = params.get(sql.substring(i + 1, fim));
				Collection<?> lista = valor instanceof Collection ? (Collection<?>) valor : Collections.singletonList(valor);
				String separador = "";
				for (Object elemento : lista) {
					saida.append(separador).append('?');
					separador = ", ";
					valores.add(elemento instanceof AbstractEntity ? ((AbstractEntity) elemento).getId() : elemento);
				}
				if (lista.isEmpty()) {
					saida.append("null");
				}
				i = fim - 1;
				continue;
			}
			saida.append(c);
		}
		return saida.toString();
	}

	// ---------------------------------------------------------------- transactions

	/**
	 * Begins a transaction, ended by commit or rollback. Inside a transaction already in progress
	 * (an @Transaction method) it joins that one, which its owner ends.
	 */
	public void beginTransaction() {
		Deque<TransactionStatus> transacoes = TRANSACOES.get();
		if (transacoes.isEmpty() && TransactionSynchronizationManager.isActualTransactionActive()) {
			return;
		}
		transacoes.push(transactionManager.getTransaction(new DefaultTransactionDefinition()));
	}

	public void commit() {
		Deque<TransactionStatus> transacoes = TRANSACOES.get();
		if (!transacoes.isEmpty()) {
			transactionManager.commit(transacoes.pop());
		}
	}

	/** Rolls back the transaction begun by beginTransaction; a joined one is marked to roll back. */
	public void rollback() {
		Deque<TransactionStatus> transacoes = TRANSACOES.get();
		if (!transacoes.isEmpty()) {
			TransactionStatus status = transacoes.pop();
			if (!status.isCompleted()) {
				transactionManager.rollback(status);
			}
		} else if (TransactionSynchronizationManager.isActualTransactionActive()) {
			sessionFactory.getCurrentSession().getTransaction().markRollbackOnly();
		}
	}

	/**
	 * The session of the transaction in progress; outside any, a session whose every call runs in a
	 * short transaction of its own.
	 */
	public Session getSession() {
		if (TransactionSynchronizationManager.isActualTransactionActive()) {
			return sessionFactory.getCurrentSession();
		}
		return (Session) Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, metodo, args) -> naTransacao(s -> {
					try {
						return metodo.invoke(s, args);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
								: new IllegalStateException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}));
	}

	private <R> R naTransacao(Function<Session, R> trabalho) {
		if (TransactionSynchronizationManager.isActualTransactionActive()) {
			return trabalho.apply(sessionFactory.getCurrentSession());
		}
		return new TransactionTemplate(transactionManager).execute(status -> trabalho.apply(sessionFactory.getCurrentSession()));
	}
}
