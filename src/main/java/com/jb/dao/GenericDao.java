/*
 * Provides a Spring HibernateDaoSupport base with generic data-access helpers: HQL and Criteria
 * queries through the HibernateTemplate or the current session, native SQL through Hibernate's
 * SQLQuery, and plain JDBC on a connection taken from the session or straight from the session
 * factory's DataSource. Paged raw-SQL variants go through getPageSql, which wraps the statement in
 * Oracle, SQL Server or MySQL paging chosen by the platform's database type. JDBC helpers release
 * resources through close, or through closeWitoutCon when the connection still belongs to the
 * Hibernate session. Stored procedures run in excuteProcedureNotCloseStatement, whose open
 * statement executeProcedure then reads and closes.
 */
package com.jb.dao;

import com.jb.dao.data.DataParameter;
import com.jb.dao.data.DataParameterDirection;
import com.jb.data.DataTable;
import com.jb.data.DbmsSpecificImpl;
import com.jb.data.DbmsType;
import com.jb.exception.DaoException;
import com.jb.exception.MessageException;
import com.jb.model.PersistClass;
import com.jb.util.platform.Platform;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.impl.SessionImpl;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Dao层通用基类，封装基于Hibernate及原生SQL的常用数据库操作。
 */
public class GenericDao extends HibernateDaoSupport {

	/**
	 * log
	 */
	protected final Logger log = Logger.getLogger(GenericDao.class);

	/**
	 * 根据属性及其值查询数据库获取PO的集合
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param propertyName
	 *            属性名
	 * @param value
	 *            属性值
	 * @return 符合条件的PO对象
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> List<T> findByProperty(Class<T> clazz,
			String propertyName, Object value) {
		// The property name is pasted into the HQL text, so it must be a mapped property of clazz;
		// only the value is bound, as positional parameter 0, since Hibernate numbers positional
		// parameters from 0, unlike JDBC.
		try {
			String queryString = "from " + clazz.getName() + " as t where t."
					+ propertyName + "= ?";
			Query queryObject = getSession().createQuery(queryString);
			queryObject.setParameter(0, value);
			// Returns every matching entity; an unmatched value gives an empty list.
			return queryObject.list();
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * 根据PO类类型和id查询数据库获取相应的PO对象
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param id
	 *            PO id
	 * @return T
	 * @throws DaoException
	 *             数据库操作异常
	 */
	public <T> T getPo(Class<T> clazz, Serializable id) throws DaoException {
		// HibernateTemplate.get returns null when no row has this id; a call with a String id and
		// a PersistClass type resolves to the more specific overload below.
		return this.getHibernateTemplate().get(clazz, id);
	}

	/**
	 * 根据PO类类型和Guid查询数据库获取相应的PO对象
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param guid
	 *            PO编码
	 * @return 与编码对应的PO对象
	 * @throws DaoException
	 *             数据库操作异常
	 */
	public <T extends PersistClass> T getPo(Class<T> clazz, String guid)
			throws DaoException {
		// Same identifier lookup with the guid string as the id, so it finds rows whose identifier
		// is the guid; null when none matches.
		return this.getHibernateTemplate().get(clazz, guid);
	}

	/**
	 * 根据HQL查询数据库获取相应的PO对象
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param hql
	 *            HQL语句
	 * @param values
	 *            HQL语句对应的参数值
	 * @return 与条件对应的PO对象
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> T getPoWithUniqueResult(Class<T> clazz,
			String hql, Object[] values) {
		Session session = getSession();
		Query query = session.createQuery(hql);
		// values[i] fills the i-th '?' counting from 0, so the array must have one entry per
		// placeholder, in order.
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		// uniqueResult gives null for no row and throws Hibernate's NonUniqueResultException when
		// more than one row matches.
		return (T) query.uniqueResult();
	}

	/**
	 * 使用HQL查询数据库，获取符合条件的PO集合
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param condition
	 *            查询语句
	 * @return 符合条件的PO集合
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> List<T> getPos(Class<T> clazz,
			String condition) {
		// condition is appended after the entity name with one space, so it should begin with an
		// alias or clause, e.g. "t where t.state = 1" yields "from <class name> t where t.state =
		// 1".
		return this.getHibernateTemplate().find(
				"from " + clazz.getName() + " " + condition);
	}

	/**
	 * 使用HQL查询数据库，获取某个表所有PO
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @return PO集合
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> List<T> getPos(Class<T> clazz) {
		// Loads every row of the mapped table into one list in memory.
		return this.getHibernateTemplate().find("from " + clazz.getName());
	}

	/**
	 * 根据PO类获取某个表所有PO（带分页）
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 该页满足条件的PO集合
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> List<T> getPos(final Class<T> clazz,
			final int start, final int limit) {
		// executeFind runs the callback with a session managed by HibernateTemplate and returns
		// its result as a List.
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException,
					SQLException {
				String q = "from " + clazz.getName() + " u";
				Query query = s.createQuery(q);

				// start is the zero-based offset and limit the page size, e.g. start 20 and limit
				// 10 return rows 21 to 30.
				query.setFirstResult(start);
				query.setMaxResults(limit);
				return query.list();
			}
		});
	}

	/**
	 * 使用HQL查询数据库，获取符合条件的PO集合，带分页
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param condition
	 *            查询语句
	 * @return PO集合
	 */
	@SuppressWarnings("unchecked")
	public <T extends PersistClass> List<T> getPos(final Class<T> clazz,
			final String condition, final int start, final int limit) {

		// The query text is built inside the callback from the final clazz and condition captured
		// by the anonymous class.
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException,
					SQLException {

				Query query = s.createQuery("from " + clazz.getName() + " "
						+ condition);
				// A limit of 0 or less turns paging off and returns every match, start then being
				// ignored.
				if (limit > 0) {
					query.setFirstResult(start);
					query.setMaxResults(limit);
				}
				return query.list();
			}
		});
	}

	/**
	 * 使用hql查询数据库，获取数据
	 * 
	 * @param hql
	 *            HQL语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 满足条件的数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(final String hql, final int start,
			final int limit) {

		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException,
					SQLException {
				Query query = s.createQuery(hql);
				// As in getPos, limit <= 0 means no paging at all.
				if (limit > 0) {
					query.setFirstResult(start);
					query.setMaxResults(limit);
				}
				return query.list();
			}
		});
	}

	/**
	 * 使用hql查询数据库，获取数据
	 * 
	 * @param hql
	 *            hql语句
	 * @return 符合条件的PO集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(String hql) {
		// Runs the HQL without parameters; the list holds entities or projected rows, whichever
		// the query selects.
		return getHibernateTemplate().find(hql);
	}

	/**
	 * 使用hql查询数据库，获取数据
	 * 
	 * @param hql
	 *            HQL语句
	 * @param prm
	 *            HQL参数名
	 * @param values
	 *            HQL参数对应的值
	 * @return PO集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(String hql, String[] prm, Object[] values) {
		// prm and values pair by index: values[i] fills the parameter written as :prm[i] in the
		// HQL.
		return getHibernateTemplate().findByNamedParam(hql, prm, values);
	}

	/**
	 * 使用hql查询数据库，获取数据（带分页）
	 * 
	 * @param hql
	 *            查询语句
	 * @param prm
	 *            hql参数名称
	 * @param values
	 *            hql对应参数名称的值
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(String hql, String[] prm, Object[] values,
			int start, int limit) {
		Session session = getSession();
		Query query = session.createQuery(hql);
		// Names and values pair by index, so values must be at least as long as prm; paging here
		// applies without a limit > 0 check.
		for (int i = 0; i < prm.length; i++) {
			query.setParameter(prm[i], values[i]);
		}
		query.setFirstResult(start);
		query.setMaxResults(limit);
		return query.list();
	}

	/**
	 * 使用hql查询数据库，获取数据（带分页）
	 * 
	 * @param hql
	 *            查询语句
	 * @param values
	 *            参数对应的值
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(String hql, Object[] values, int start,
			int limit) {
		Session session = getSession();
		Query query = session.createQuery(hql);
		// Positional binding from index 0, then paging with the given start and limit.
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		query.setFirstResult(start);
		query.setMaxResults(limit);
		return query.list();
	}

	/**
	 * 使用hql查询数据库，获取数据
	 * 
	 * @param hql
	 *            查询语句
	 * @param values
	 *            参数对应的值
	 * @return PO集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithHQL(String hql, Object[] values) {
		Session session = getSession();
		Query query = session.createQuery(hql);
		// Same positional binding without paging.
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query.list();
	}

	/**
	 * 删除表中某条数据
	 * 
	 * @param perClass
	 *            对应的实体类
	 * @throws DaoException
	 *             数据库执行异常
	 * @throws MessageException
	 *             删除类型与当前表不匹配异常
	 */
	public <T extends PersistClass> void removePo(T perClass)
			throws DaoException, MessageException {

		// The instance must carry its identifier so Hibernate can find the row to delete.
		this.getHibernateTemplate().delete(perClass);
	}

	/**
	 * 根据Guid删除表中的某条数据
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param guid
	 *            PO编码
	 * @throws DaoException
	 *             数据库执行异常
	 * @throws MessageException
	 *             删除条件不匹配异常
	 */
	public <T extends PersistClass> void removePo(Class<T> clazz, String guid)
			throws DaoException, MessageException {

		// The row is loaded first so delete receives a persistent instance for this guid.
		T perClass = getPo(clazz, guid);
		// 无对应数据时不删除
		if (perClass != null) {
			this.getHibernateTemplate().delete(perClass);
		}
	}

	/**
	 * 更新相应的数据
	 * 
	 * @param obj
	 *            PO对象
	 */
	public <T extends PersistClass> void updatePo(T obj) {
		// update attaches obj to the session for an UPDATE, and the flush sends that statement
		// now, so constraint errors surface inside this call rather than at commit.
		this.getHibernateTemplate().update(obj);
		this.getSession().flush();
	}

	/**
	 * 通过编码集合删除表中内容，编码集合间使用逗号分割
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param clazz
	 *            PO类
	 * @param ids
	 *            PO编码集合
	 */
	public <T extends PersistClass> void removeInGuids(Class<T> clazz,
			String ids) {
		// A single bulk HQL DELETE; as a bulk statement it does not apply cascades or change
		// entities already loaded in the session.
		String hql = "DELETE FROM " + clazz.getName()
				+ "  WHERE guid in(:guids)";
		Query query = this.getSession().createQuery(hql);
		// A string such as "'a1', 'b2'" becomes the list [a1, b2], bound as one IN-list parameter.
		query.setParameterList("guids", splitGuids(ids));
		query.executeUpdate();
	}

	/**
	 * 将逗号分割的编码集合拆分为编码列表，去除各编码两侧的空白及单引号
	 * 
	 * @param ids
	 *            PO编码集合
	 * @return 编码列表
	 */
	private static List<String> splitGuids(String ids) {
		// E.g. " 'x1' , x2,," splits into [" 'x1' ", " x2"] because String.split drops trailing
		// empty pieces, then trims and unquotes to [x1, x2]; a middle empty piece, as in "a,,b",
		// is dropped by the length check.
		List<String> guids = new ArrayList<String>();
		for (String part : ids.split(",")) {
			String guid = part.trim();
			// Only one pair of surrounding single quotes is removed, and only when both ends have
			// one; a lone "'" has length 1 and is kept as it is.
			if (guid.length() > 1 && guid.startsWith("'")
					&& guid.endsWith("'")) {
				guid = guid.substring(1, guid.length() - 1);
			}
			if (guid.length() > 0) {
				guids.add(guid);
			}
		}
		return guids;
	}

	/**
	 * 新增PO对象并保存到相应的数据库
	 * 
	 * @param obj
	 *            PO对象
	 */
	public <T extends PersistClass> void savePo(T obj) {
		// save assigns and returns the identifier; its string form becomes the guid only when the
		// object has none yet, so a preset guid is kept.
		Object generatedId = this.getHibernateTemplate().save(obj);

		String id = generatedId.toString();

		if (obj.getGuid() == null) {
			obj.setGuid(id);
		}
		// Flushing sends the INSERT now, so constraint violations appear here rather than at
		// commit.
		this.getSession().flush();
	}

	/**
	 * 查询指定条件的数据
	 * 
	 * @param detachedCriteria
	 *            查询条件
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public List<?> getHQLData(final DetachedCriteria detachedCriteria) {
		// executeWithNativeSession hands the callback the real Session rather than a proxy.
		return (List) this.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback() {

					public Object doInHibernate(Session session)
							throws HibernateException {
						Criteria criteria = detachedCriteria
								.getExecutableCriteria(session);
						// Marks the query cacheable so results can come from Hibernate's query
						// cache when that cache is enabled.
						criteria.setCacheable(true);
						return criteria.list();
					}
				});
	}

	/**
	 * 查询指定条件的对象列表（带分页）
	 * 
	 * @param detachedCriteria
	 *            查询条件
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return PO集合
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public List<?> getHQLData(final DetachedCriteria detachedCriteria,
			final int start, final int limit) {
		return (List) this.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback() {

					public Object doInHibernate(Session session)
							throws HibernateException {
						Criteria criteria = detachedCriteria
								.getExecutableCriteria(session);
						// start is the zero-based first row and limit the page size, applied
						// without a limit > 0 check.
						criteria.setFirstResult(start);
						criteria.setMaxResults(limit);
						return criteria.list();
					}
				});
	}

	/**
	 * 查询指定SQL得到对应的表数据
	 * 
	 * @param sql
	 *            查询语句
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithSQL(String sql) {
		Session ses = getSession();
		// Without addEntity or scalar mappings Hibernate returns an Object[] per row for several
		// columns and a single value per row for one column.
		Query query = ses.createSQLQuery(sql);
		return query.list();

	}

	/**
	 * 查询指定SQL得到对应的表数据（带分页）
	 * 
	 * @param sql
	 *            查询语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithSQL(String sql, int start, int limit) {
		Session ses = getSession();
		Query query = ses.createSQLQuery(sql);
		// Hibernate turns first and max results into its dialect's paging, unlike the JDBC
		// variants that use getPageSql.
		query.setFirstResult(start);
		query.setMaxResults(limit);
		return query.list();
	}

	/**
	 * Binds named parameters such as :id in a native query, pairing prm[i] with values[i], then
	 * pages with Hibernate's dialect paging.
	 */
	public List<?> getDataWithSQL(String sql, String[] prm, Object[] values,
			int start, int limit) {
		Session ses = getSession();
		SQLQuery query = ses.createSQLQuery(sql);
		for (int i = 0; i < prm.length; i++) {
			query.setParameter(prm[i], values[i]);
		}
		query.setFirstResult(start);
		query.setMaxResults(limit);
		return query.list();
	}

	/**
	 * Named-parameter native query, same pairing as above, without paging.
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithSQL(String sql, String[] prm, Object[] values) {
		Session ses = getSession();
		SQLQuery query = ses.createSQLQuery(sql);
		for (int i = 0; i < prm.length; i++) {
			query.setParameter(prm[i], values[i]);
		}
		return query.list();
	}

	/**
	 * Positional native query: values[0] fills the first ?, since Hibernate counts positional
	 * parameters from 0.
	 */
	public List<?> getDataWithSQL(String sql, Object[] values) {
		Session ses = getSession();
		Query query = ses.createSQLQuery(sql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query.list();
	}

	/**
	 * Positional binding as above plus Hibernate paging.
	 */
	public List<?> getDataWithSQL(String sql, Object[] values, int start,
			int limit) {
		Session ses = getSession();
		Query query = ses.createSQLQuery(sql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		query.setFirstResult(start);
		query.setMaxResults(limit);
		return query.list();
	}

	/**
	 * 通过SQL获取数据并转化为指定类型的PO集合
	 * 
	 * @param <T>
	 *            PO类类型
	 * @param sql
	 *            sql语句
	 * @param clazz
	 *            PO类
	 * @return PO集合
	 */
	public <T> List<T> getDataWithSQL(String sql, Class<T> clazz) {
		// addEntity maps the selected columns onto clazz, so the SQL must return every column its
		// mapping needs, e.g. select * from its table.
		return this.getSession().createSQLQuery(sql).addEntity(clazz).list();
	}

	/**
	 * 通过SQL获取数据，支持分页，并转化为指定类型的PO集合
	 * 
	 * @param <T>
	 * 
	 * @param sql
	 *            sql语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return PO集合
	 */
	public <T> List<T> getDataWithSQL(String sql, int start, int limit,
			Class<T> clazz) {
		// The entity mapping and paging are set on the same SQLQuery before list runs it.
		SQLQuery query = this.getSession().createSQLQuery(sql);
		query.setFirstResult(start);
		query.setMaxResults(limit);
		query.addEntity(clazz);
		return query.list();
	}

	/**
	 * 使用原生SQL查询数据库，获取数据
	 * 
	 * @param sql
	 *            sql语句
	 * @return 数据集合
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public List<Object[]> getDataWithNativeSql(String sql) throws DaoException {
		// With false no new session is opened; Spring's SessionFactoryUtils then requires a
		// session already bound to the thread and throws IllegalStateException otherwise.
		Session ses = toGetSession(false);
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		ArrayList<Object[]> ArrayRs = new ArrayList<Object[]>();
		try {
			// The session's own JDBC connection is used and left open, which is why finally calls
			// closeWitoutCon rather than close.
			con = ses.connection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			if (!ArrayRs.isEmpty()) {
				ArrayRs.clear();
			}
			while (rs.next()) {
				Object[] objArrayTemp = new Object[numberOfColumns];
				// JDBC columns count from 1, so array slot i takes rs.getObject(i + 1); values
				// keep the driver's own Java types.
				for (int i = 0; i <= numberOfColumns - 1; i++) {
					objArrayTemp[i] = rs.getObject(i + 1);
				}
				ArrayRs.add(objArrayTemp);
			}
			return (ArrayList<Object[]>) ArrayRs.clone();
		} catch (Exception e) {
			log.error(e);
			throw new DaoException("操作数据库出现异常！", "2",
					e);
		} finally {
			closeWitoutCon(rs, stmt);
		}
	}

	/**
	 * 使用原生SQL查询数据库，获取数据（带分页）
	 * 
	 * @param sql
	 *            sql语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public List<Object[]> getDataWithNativeSql(String sql, int start, int limit)
			throws DaoException {
		// getPageSql wraps the query for the configured database, e.g. on MySQL start 20 and limit
		// 10 append LIMIT 20,10; the wrapped text then runs through the unpaged overload.
		String pageSql = getPageSql(sql, start, limit);
		return getDataWithNativeSql(pageSql);
	}

	/**
	 * 使用原生SQL查询数据库，获取数据（带分页）
	 * 
	 * @deprecated Method <tt>listByNativeSql</tt> is deprecated
	 * @param sql
	 *            sql语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 * @throws DaoException
	 *             数据库执行异常
	 */
	@Deprecated
	public List<Object[]> listByNativeSql(String sql, int start, int limit)
			throws DaoException {
		// Same path as getDataWithNativeSql(sql, start, limit).
		String pageSql = getPageSql(sql, start, limit);
		return getDataWithNativeSql(pageSql);
	}

	/**
	 * 将查询到的数据移到DataTable
	 * 
	 * @param sql
	 *            SQL语句
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据表对象
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public DataTable exeSql(String sql, int start, int limit)
			throws DaoException {
		// Wraps sql with getPageSql and runs it on the thread-bound session without opening a new
		// one.
		String pageSql = getPageSql(sql, start, limit);
		return exeSql(pageSql, false);
	}

	/**
	 * 将查询数据移到DataTable中（无分页）
	 * 
	 * @param sql
	 *            SQL语句
	 * @return 数据表对象
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public DataTable exeSql(String sql) throws DaoException {
		// false reuses the thread-bound session instead of opening a new one.
		return exeSql(sql, false);
	}

	/**
	 * 将查询数据转换成对应的DataTable
	 * 
	 * @param sql
	 *            SQL语句
	 * @param values
	 *            SQL参数对应的值
	 * @return 数据表对象
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public DataTable getDataIntoDataTable(String sql, Object[] values) {
		Session ses = toGetSession(false);
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pStmt = null;
		try {
			// A separate connection comes from the DataSource behind the session factory, so this
			// query does not use the session's connection and this method closes the connection
			// itself.
			con = SessionFactoryUtils.getDataSource(ses.getSessionFactory())
					.getConnection();
			pStmt = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// Values bind by position from 1, JDBC's numbering, in array order.
				pStmt.setObject(i + 1, values[i]);
			}
			rs = pStmt.executeQuery();
			// The DataTable is built while the result set is still open; finally closes it right
			// after.
			return new DataTable(rs);
		} catch (Exception e) {
			log.error(String.format("执行SQL：%S出错！", sql));
			throw new DaoException(String.format("执行SQL：%S出错！", sql),
					"2", e);
		} finally {
			close(con, rs, pStmt);
		}
	}

	/**
	 * 将查询数据转换成对应的DataTable（带分页）
	 * 
	 * @param sql
	 *            SQL语句
	 * @param values
	 *            SQL参数对应的值
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据表对象
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public DataTable getDataIntoDataTable(String sql, Object[] values,
			int start, int limit) {
		String pageSql = "";
		// limit <= 0 runs the SQL unpaged and start is ignored.
		if (limit > 0) {
			pageSql = getPageSql(sql, start, limit);
		} else {
			pageSql = sql;
		}
		return getDataIntoDataTable(pageSql, values);
	}

	/**
	 * 将查询数据转换成对应的DataTable
	 * 
	 * @param sql
	 *            SQL语句
	 * @param isCreateSession
	 *            是否新创建SESSION
	 * @return 数据表对象
	 * @throws DaoException
	 *             数据库执行异常
	 */
	public DataTable exeSql(String sql, boolean isCreateSession)
			throws DaoException {
		// true lets Spring open a new session when none is bound to the thread; releaseSession in
		// finally then closes it unless it belongs to a transaction.
		Session ses = toGetSession(isCreateSession);
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		try {
			con = ses.connection();
			stmt = con.createStatement();
			// The statement text is logged at info level before it runs.
			log.info(sql);
			rs = stmt.executeQuery(sql);
			return new DataTable(rs);
		} catch (Exception e) {
			log.error(String.format("执行SQL：%S出错！", sql));
			throw new DaoException(String.format("执行SQL：%S出错！", sql),
					"2", e);
		} finally {
			closeWitoutCon(rs, stmt);
			// 关闭新创建且未绑定事务的SESSION
			releaseSession(ses);
		}
	}

	/**
	 * 查询指定条件的对象列表（带分页）
	 * 
	 * @param detachedCriteria
	 *            查询条件
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithCriteria(final DetachedCriteria detachedCriteria,
			final int start, final int limit) {
		// execute passes the session HibernateTemplate exposes; the detached criteria is bound to
		// it before listing.
		return (List) this.getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException {
						Criteria criteria = detachedCriteria
								.getExecutableCriteria(session);
						criteria.setMaxResults(limit);
						criteria.setFirstResult(start);
						return criteria.list();
					}
				});

	}

	/**
	 * 查询指定条件的对象列表（无分页）
	 * 
	 * @param detachedCriteria
	 *            查询条件
	 * @return 数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<?> getDataWithCriteria(final DetachedCriteria detachedCriteria) {
		return (List) this.getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException {
						Criteria criteria = detachedCriteria
								.getExecutableCriteria(session);
						// Returns every row the criteria matches, with no paging.
						return criteria.list();
					}
				});
	}

	/**
	 * 根据SQL查询满足条件的记录总数（带参数）
	 * 
	 * @param sql
	 *            sql语句
	 * @param values
	 *            sql对应参数的值
	 * @return 记录总数
	 */
	public int getCountWithSQL(String sql, Object[] values) {
		// The uppercase copy only tests for SELECT; the original text is what gets wrapped. E.g.
		// "from T where a = ?" becomes " select count(*)  from T where a = ?", while "select a
		// from T" becomes "select count(*) from (select a from T) CT".
		String allSql = sql.toUpperCase();
		if (allSql.indexOf("SELECT") == -1) {
			allSql = new StringBuilder(" select count(*)  ").append(sql)
					.toString();
		} else {
			allSql = new StringBuilder("select count(*) from (").append(sql)
					.append(") CT").toString();
		}
		SQLQuery query = this.getSession().createSQLQuery(allSql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		// The count arrives as whatever numeric type the driver returns, so it goes through
		// toString and parseInt; a count above Integer.MAX_VALUE throws NumberFormatException.
		return Integer.parseInt(query.uniqueResult().toString());
	}

	/**
	 * 根据SQL查询满足条件的记录总数（无参数）
	 * 
	 * @param sql
	 *            sql语句
	 * @return 记录总数
	 */
	public int getCountWithSQL(String sql) {
		// Same count wrapping as the overload above, without parameters.
		String allSql = sql.toUpperCase();
		if (allSql.indexOf("SELECT") == -1) {
			allSql = new StringBuilder(" select count(*)  ").append(sql)
					.toString();
		} else {
			allSql = new StringBuilder("select count(*) from (").append(sql)
					.append(") CT").toString();
		}
		return Integer.parseInt(this.getSession().createSQLQuery(allSql)
				.uniqueResult().toString());
	}

	/**
	 * 根据查询条件查询满足的记录总数
	 * 
	 * @param detachedCriteria
	 *            查询条件
	 * @return 总条数
	 */
	public int getCount(final DetachedCriteria detachedCriteria) {
		return (Integer) this.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException {
						Criteria criteria = detachedCriteria
								.getExecutableCriteria(session);
						// The rowCount projection turns the criteria into a count query, and the
						// result is parsed from its string form.
						Integer count = Integer.parseInt(criteria
								.setProjection(Projections.rowCount())
								.uniqueResult().toString());
						// getExecutableCriteria shares its criteria with the caller's
						// DetachedCriteria, so clearing the projection lets that DetachedCriteria
						// fetch rows again afterwards.
						criteria.setProjection(null);
						return count;
					}
				});
	}

	/**
	 * 通过HQL提交修改内容
	 * 
	 * @param hql
	 *            HQL语句
	 * @return 数据库修改条数
	 */
	public int executeWithHQL(String hql) {
		Query query = this.getSession().createQuery(hql);
		// executeUpdate runs an HQL update or delete and returns the affected row count without
		// going through the session cache.
		return query.executeUpdate();
	}

	/**
	 * 通过HQL提交修改内容（带参数）
	 * 
	 * @param hql
	 *            HQL语句
	 * @param prm
	 *            hql参数名称
	 * @param values
	 *            hql参数对应的值
	 * @return 数据库修改记录数
	 */
	public int executeWithHQL(String hql, String[] prm, Object[] values) {
		Query query = this.getSession().createQuery(hql);
		// prm[i] names the parameter that values[i] fills.
		for (int i = 0; i < prm.length; i++) {
			query.setParameter(prm[i], values[i]);
		}
		return query.executeUpdate();
	}

	/**
	 * 通过SQL语句提交修改内容（带参数）
	 * 
	 * @param sql
	 *            SQL语句
	 * @param prm
	 *            SQL参数名称
	 * @param values
	 *            SQL参数对应的值
	 * @return 数据库修改记录数
	 */

	public int excuteWithSql(String sql, String[] prm, Object[] values) {
		// A native statement run through Hibernate; executeUpdate returns the affected-row count.
		Query query = this.getSession().createSQLQuery(sql);
		for (int i = 0; i < prm.length; i++) {
			query.setParameter(prm[i], values[i]);
		}
		return query.executeUpdate();
	}

	/**
	 * 通过SQL语句提交修改内容（带参数）
	 * 
	 * @param sql
	 *            SQL语句
	 * @param values
	 *            SQL参数对应的值
	 * @return 数据库修改记录数
	 */
	public int excuteWithSql(String sql, Object[] values) {
		// values[0] fills the first ?, Hibernate counting from 0.
		Query query = this.getSession().createSQLQuery(sql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query.executeUpdate();
	}

	/**
	 * 通过原生SQL语句提交修改
	 * 
	 * @param sql
	 *            SQL语句
	 * @return 数据库修改记录数
	 */
	public int executeWithNativeSql(String sql) {
		int excuteCount = 0;
		Session ses = getSession();
		Connection con = null;
		Statement stmt = null;
		try {
			// Uses the session's connection and closes only the statement, leaving the connection
			// to the session.
			con = ses.connection();
			stmt = con.createStatement();
			// Returns the row count the driver reports for the statement.
			excuteCount = stmt.executeUpdate(sql);
		} catch (Exception e) {
			log.error(e);
			throw new DaoException("操作数据库出现异常！",
					"2", e);
		} finally {
			closeWitoutCon(null, stmt);
		}
		return excuteCount;
	}

	/**
	 * 通过原生SQL语句提交修改（带参数）
	 * 
	 * @param sql
	 *            SQL语句
	 * @param values
	 *            SQL参对应的值
	 * @return 数据库修改的条数
	 */
	public int executeWithNativeSql(String sql, Object[] values) {
		int excuteCount = 0;
		Session ses = getSession();
		Connection con = null;
		PreparedStatement pStmt = null;
		try {
			con = ses.connection();
			// Parameters bind from 1 in array order; a null value goes through setObject with no
			// declared SQL type.
			pStmt = con.prepareStatement(sql);
			// 绑定输入参数
			for (int i = 0; i < values.length; i++) {
				pStmt.setObject(i + 1, values[i]);
			}
			excuteCount = pStmt.executeUpdate();
		} catch (Exception e) {
			log.error(e);
			throw new DaoException("操作数据库出现异常！",
					"2", e);
		} finally {
			close(con, null, pStmt);
		}
		return excuteCount;
	}

	/**
	 * 通过原生SQL语句提交修改（带参数）
	 * 
	 * @param sql
	 *            SQL语句
	 * @param values
	 *            SQL参对应的值
	 * @return 数据库修改的条数
	 */
	public int executeWithNativeSql(String sql, List<DataParameter> values) {
		// Only each parameter's value is taken, in list order; direction and data type are not
		// consulted on this path.
		Object[] objValues = new Object[values.size()];
		for (int i = 0; i < values.size(); i++) {
			objValues[i] = values.get(i).getValue();
		}

		return executeWithNativeSql(sql, objValues);
	}

	/**
	 * 通过HQL提交修改
	 * 
	 * @param hql
	 *            HQL语句
	 * @param values
	 *            HQL参数对应的值
	 * @return 数据库修改条数
	 */
	public int executeWithHQL(String hql, Object[] values) {
		Query query = this.getSession().createQuery(hql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query.executeUpdate();
	}

	/**
	 * 根据SQL查询对应列的名称
	 * 
	 * @param sql
	 *            sql语句
	 * @return 列名称集合
	 */
	public List<String> getColumnNamesWithNativeSql(String sql) {
		Session ses = getSession();
		Connection con = null;
		ResultSet rs = null;
		Statement stmt = null;
		List<String> columnNames = null;
		try {
			// The query runs in full only to read its metadata; getColumnName may report the
			// underlying column rather than an alias, depending on the driver.
			con = ses.connection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			// A result with no columns returns null rather than an empty list.
			if (numberOfColumns == 0) {
				return columnNames;
			}
			columnNames = new ArrayList<String>();
			for (int i = 1; i <= numberOfColumns; i++) {
				columnNames.add(rsmd.getColumnName(i));
			}
			return columnNames;
		} catch (Exception e) {
			log.error(e);
			throw new DaoException("操作数据库出现异常！",
					"2", e);
		} finally {
			close(con, null, stmt);
		}
	}

	/**
	 * 批量更新SQL
	 * 
	 * @param sql
	 *            SQL语句
	 * @param paramsList
	 *            SQL用到的参数集合
	 * @return 是否操作成功
	 */
	public boolean BatchExecuteUpdate(String sql,
			final List<Object[]> paramsList) {
		Session ses = getSession();
		Connection con = null;
		PreparedStatement pStmt = null;
		try {
			con = ses.connection();
			// 设置事务提交方式为非自动提交
			con.setAutoCommit(false);
			// One PreparedStatement is reused for every row; each Object[] in paramsList fills its
			// placeholders from index 1.
			pStmt = con.prepareStatement(sql);
			for (int i = 0; i < paramsList.size(); i++) {
				Object[] params = paramsList.get(i);
				for (int j = 0; j < params.length; j++) {
					pStmt.setObject(j + 1, params[j]);
				}
				// 加入批量处理
				pStmt.addBatch();
				// 每1000条执行一次批处理
				if (i % 1000 == 0) {
					// The test is i % 1000 == 0, so sends happen at i = 0, 1000, 2000 and so on:
					// with 2500 rows they carry 1, 1000 and 1000 rows, and the final executeBatch
					// sends the last 499.
					pStmt.executeBatch();
					pStmt.clearBatch();
				}
			}
			// 执行批处理
			pStmt.executeBatch();
			// Returns true once every batch is sent; no commit is issued in this method.
			return true;
		} catch (SQLException e) {
			try {
				// On a SQL failure the connection is rolled back before DaoException is thrown; a
				// failed rollback is only printed.
				con.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new DaoException(e.getMessage(),
					"2", e);
		} finally {
			closeWitoutCon(null, pStmt);
		}

	}

	/**
	 * Runs each SQL key of map as its own PreparedStatement in insertion order, on the session's
	 * connection with auto-commit off; being a map, it holds each SQL text at most once.
	 */
	public boolean BatchExecuteUpdate(
			LinkedHashMap<String, List<DataParameter>> map) {
		Session ses = getSession();
		Connection con = null;
		PreparedStatement pStmt = null;

		try {
			con = ses.connection();
			// 设置事务提交方式为非自动提交
			con.setAutoCommit(false);

			// 每条SQL单独创建PreparedStatement并立即执行
			for (Map.Entry<String, List<DataParameter>> er : map.entrySet()) {

				String sql = er.getKey();
				pStmt = con.prepareStatement(sql);
				List<DataParameter> params = er.getValue();
				String sValue = "";
				if (params != null) {
					for (int i = 0; i < params.size(); i++) {
						// setStatementParameterValue handles nulls and CLOBs, while sValue
						// collects the values as "a,null,3" only for the log line.
						setStatementParameterValue(con, pStmt, i + 1,
								params.get(i));
						String value = (params.get(i).getValue() == null) ? "null"
								: params.get(i).getValue().toString();
						if (i == 0) {
							sValue = value;
						} else {
							sValue = sValue + "," + value;
						}
					}
				}
				pStmt.executeUpdate();
				// Closing each statement right after its update keeps at most one open at a time.
				pStmt.close();
				log.info("执行SQL：" + sql + ",参数：" + sValue);
			}
			return true;
		} catch (SQLException e) {
			try {
				con.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new DaoException(e.getMessage(),
					"2", e);
		} finally {
			closeWitoutCon(null, pStmt);
		}

	}

	/**
	 * Every SQL string joins one Statement batch, sent by a single executeBatch after auto-commit
	 * is switched off.
	 */
	@SuppressWarnings("rawtypes")
	public boolean BatchExecuteUpdate(List<String> list) {
		Session ses = getSession();
		Connection con = null;
		Statement pStmt = null;
		try {
			con = ses.connection();
			// 设置事务提交方式为非自动提交
			con.setAutoCommit(false);
			pStmt = con.createStatement();
			for (int i = 0; i < list.size(); i++) {
				String sql = list.get(i);
				pStmt.addBatch(sql);
			}

			pStmt.executeBatch();
			return true;
		} catch (SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new DaoException("操作数据库执行异常！",
					"2", e);
		} finally {
			close(con, null, pStmt);
		}
	}

	/**
	 * Runs a stored procedure and returns the values of its Out and InOut parameters in paramList
	 * order; In and Return entries add nothing to the list.
	 */
	public List<Object> executeProcedure(String procedureName,
			List<DataParameter> paramList) {
		List<Object> retList = new ArrayList<Object>();
		CallableStatement cstmt = null;
		try {
			cstmt = excuteProcedureNotCloseStatement(procedureName, paramList);
			for (int i = 0; i < paramList.size(); i++) {
				DataParameter dp = paramList.get(i);
				if (dp.getDirection().equals(DataParameterDirection.Out)
						|| dp.getDirection()
								.equals(DataParameterDirection.InOut)) {
					// getObject(i + 1) matches the placeholder numbering in
					// excuteProcedureNotCloseStatement, where list entry i takes placeholder i +
					// 1.
					retList.add(cstmt.getObject(i + 1));
				}
			}
		} catch (SQLException e) {
			throw new DaoException("操作数据库出现异常,无法执行对应的存储过程！"
					+ e.getMessage(), "2", e);
		} finally {
			if (cstmt != null) {
				Connection con = null;
				try {
					// The connection is read from the statement before closing it, because it came
					// from the DataSource and must be closed here as well.
					con = cstmt.getConnection();
				} catch (SQLException e1) {
					log.error(e1);
					throw new DaoException("操作数据库出现异常！",
							"2", e1);
				}
				try {
					cstmt.close();
				} catch (SQLException e) {
					throw new DaoException("操作数据库出现异常,无法关闭存储过程对应CallableStatement！"
							+ e.getMessage(), "2",
							e);
				}
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
						log.error(e);
						throw new DaoException("操作数据库出现异常！" + e.getMessage(),
								"2", e);
					}
				}
			}
		}
		return retList;
	}

	/**
	 * Builds a JDBC call escape, binds and registers parameters by list position, executes and
	 * commits on a fresh DataSource connection, then returns the open statement so output values
	 * can be read; the caller must close the statement and its connection, as executeProcedure
	 * does.
	 */
	public CallableStatement excuteProcedureNotCloseStatement(
			String procedureName, List<DataParameter> paramList)
			throws SQLException {
		CallableStatement cstmt = null;
		Connection con = null;
		try {
			Session ses = getSession();
			String returnString = "";
			// A Return entry first in the list produces the leading "? = " and takes placeholder
			// 1.
			if (paramList.size() > 0
					&& paramList.get(0).getDirection()
							.equals(DataParameterDirection.Return)) {
				returnString = "? = ";
			}
			String paramString = "";
			int index = 1;
			// E.g. [In, Out] gives "(?" plus one ", ?" = "(?, ?)"; [Return, In, Out] starts the
			// loop at index 2 and also gives "(?, ?)"; an empty list or a lone Return leaves no
			// parentheses.
			if (returnString.equals("") && paramList.size() > 0) {
				paramString = "(?";
				index = 1;
			}
			if (!returnString.equals("") && paramList.size() > 1) {
				paramString = "(?";
				index = 2;
			}
			for (int i = index; i < paramList.size(); i++) {
				paramString += ", ?";
			}
			if (!paramString.equals("")) {
				paramString += ")";
			}
			con = SessionFactoryUtils.getDataSource(
					ses.getSessionFactory()).getConnection();
			con.setAutoCommit(false);
			// For [Return, In, Out] and procedure p the text is "{? =  call p (?, ?)}"; without a
			// Return entry it starts "{ call p".
			cstmt = con.prepareCall(String.format("{%1$s call %2$s %3$s}",
					returnString, procedureName, paramString));

			for (int i = 0; i < paramList.size(); i++) {
				DataParameter dp = paramList.get(i);
				// In and InOut entries get their value, and every other entry (Out, InOut, Return)
				// is registered with its declared SQL type, all at index i + 1.
				if (dp.getDirection().equals(DataParameterDirection.In)
						|| dp.getDirection().equals(DataParameterDirection.InOut)) {
					cstmt.setObject(i + 1, dp.getValue());
				}
				if (!dp.getDirection().equals(DataParameterDirection.In)) {
					cstmt.registerOutParameter(i + 1, dp.getDataType());
				}
			}
			cstmt.execute();
			// Auto-commit is off on this connection, so the procedure's changes are committed here
			// before output values are read.
			con.commit();
		} catch (SQLException e) {
			log.error(e);
			// On failure the statement and connection are closed here, since the caller never
			// receives them.
			close(con, null, cstmt);
			throw new DaoException("操作数据库出现异常！" + e.getMessage(),
					"2", e);
		}
		return cstmt;
	}

	/**
	 * 获取数据库dialect
	 * 
	 * @return 数据库方言类名称
	 */
	public String getDialect() {
		// Casts the session to SessionImpl to reach the factory's Dialect and returns its class
		// name.
		return ((SessionImpl) toGetSession(false)).getFactory().getDialect()
				.getClass().getName();
	}

	/**
	 * 获取当前DAO对应的SESSION
	 * 
	 * @param isCreate
	 *            是否新创建SESSION
	 * @return session
	 */
	public Session toGetSession(boolean isCreate) {
		// Delegates to HibernateDaoSupport.getSession(boolean): true allows opening a new session
		// when none is bound to the thread, false requires an existing one.
		return getSession(isCreate);
	}

	/**
	 * 将某个PO中的数据移动除SESSION
	 * 
	 * @param po
	 *            PO对象
	 */
	public void evict(PersistClass po) {
		// Detaches po from the session, so later changes to it are not flushed.
		toGetSession(false).evict(po);
	}

	/**
	 * 将查询参数绑定到PreparedStatement
	 * 
	 * @param p_cnnt
	 *            数据库链接
	 * @param p_sm
	 *            PreparedStatement
	 * @param p_paramIndex
	 *            序数
	 * @param p_param
	 *            传入的参数
	 */
	private void setStatementParameterValue(Connection p_cnnt,
			PreparedStatement p_sm, int p_paramIndex, DataParameter p_param) {
		try {
			// A null value goes to setNull with the parameter's declared SQL type.
			if (p_param.getValue() == null) {
				p_sm.setNull(p_paramIndex, p_param.getDataType());
			} else {
				if (p_param.getDataType() == Types.CLOB) {
					// A CLOB value is built from the value's string form through DbmsSpecificImpl,
					// with the Oracle type fixed, and bound as a Clob.
					Clob clob = DbmsSpecificImpl.createClob(DbmsType.ORACLE,
							p_cnnt, p_param.getValue().toString());
					p_sm.setClob(p_paramIndex, clob);
				} else {
					p_sm.setObject(p_paramIndex, p_param.getValue());
				}
			}
		} catch (Exception e) {
			// Any binding failure is rethrown unchecked with its cause kept.
			throw new RuntimeException("为 PreparedStatement 绑定参数时失败。", e);
		}
	}

	private void close(Connection con, ResultSet rs, Statement stmt) {
		// Closes result set, statement and connection in that order, skipping nulls; a close
		// failure is logged and rethrown as DaoException.
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				log.error(e);
				throw new DaoException("操作数据库出现异常！",
						"2", e);
			}
		}

		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				log.error(e);
				throw new DaoException("操作数据库出现异常！",
						"2", e);
			}
		}

		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				log.error(e);
				throw new DaoException("操作数据库出现异常！",
						"2", e);
			}
		}
	}

	private void closeWitoutCon(ResultSet rs, Statement stmt) {
		// Like close but leaves the connection open, for connections owned by the Hibernate
		// session.
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				log.error(e);
				throw new DaoException("操作数据库出现异常！",
						"2", e);
			}
		}

		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				log.error(e);
				throw new DaoException("操作数据库出现异常！",
						"2", e);
			}
		}
	}

	/**
	 * 获取分页SQL，支持ORACLE、SQLSERVER、MYSQL
	 * 
	 * @param sql
	 *            原始SQL
	 * @param start
	 *            起始序号
	 * @param limit
	 *            当页条数
	 * @return 拼接起始序号和当页条数后的SQL
	 */
	private String getPageSql(String sql, int start, int limit) {
		// Falls back to oracle when the platform lookup throws or yields null or an empty string.
		String p_dbmsType = "oracle";// 默认数据库为oracle
		try {
			p_dbmsType = Platform.getPlatform().getDbTpye();
		} catch (Exception e) {
			p_dbmsType = "oracle";// 默认数据库为oracle
		} finally {
			if (p_dbmsType == null || "".equals(p_dbmsType)) {
				p_dbmsType = "oracle";// 默认数据库为oracle
			}
		}
		String pageSql = "";
		// The type name is compared in upper case, so "mysql" and "MySql" both match.
		if (p_dbmsType.toUpperCase().equals("ORACLE")) {
			// Oracle: start 20 and limit 10 give rownum <= 30 inside and rownum_ > 20 outside,
			// i.e. rows 21 to 30.
			int rowCount = start + limit;
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ( select row_.*, rownum rownum_ from( ");
			sb.append(sql);
			sb.append(" ) row_ where rownum <=").append(rowCount)
					.append(") where rownum_ > ").append(start);
			pageSql = sb.toString();
		} else if (p_dbmsType.toUpperCase().equals("SQLSERVER")) {
			int rowCount = start + limit;
			// SQL Server: the first select, matched case-insensitively, becomes "select top 30
			// tempColumn=0," for start 20 and limit 10; row_number over that constant column
			// numbers the rows and tempRowNumber > 20 keeps rows 21 to 30.
			sql = sql.replaceFirst("(?i)select", new StringBuilder(
					"select top ").append(rowCount).append(" tempColumn=0,")
					.toString());
			StringBuilder sb = new StringBuilder();
			sb.append(" select * from ( ")
					.append(" select row_number()over(order by tempColumn)tempRowNumber,* from ( ")
					.append(sql).append(" )t ").append(" )tt ")
					.append(" where tempRowNumber>").append(start);
			pageSql = sb.toString();

		} else if (p_dbmsType.toUpperCase().equals("MYSQL")) {
			StringBuilder sb = new StringBuilder();
			sb.append("select T.* from ( ");
			sb.append(sql);
			// MySQL: LIMIT takes the offset first, e.g. LIMIT 20,10 returns rows 21 to 30.
			sb.append(" ) T  LIMIT ").append(start).append(",").append(limit);
			pageSql = sb.toString();
		}
		return pageSql;
	}
}
