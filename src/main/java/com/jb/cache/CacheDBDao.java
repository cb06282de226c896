/*
 * Routes entity reads and writes either to the in-memory entity cache or to the database. The
 * choice is made per entity class, by whether entityCacheManager has a cache under the class's
 * fully qualified name. For a cached class, reads are answered by cacheDao alone and never reach
 * genericDao. Writes always go to genericDao and, for a cached class, also refresh the cache. For
 * an uncached class, queries turn the same Condition and CacheOrder objects into a Hibernate
 * DetachedCriteria, so one condition tree serves both paths.
 */
package com.jb.cache;

import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.dao.GenericDao;
import com.jb.exception.DaoException;
import com.jb.exception.MessageException;
import com.jb.model.PersistClass;
import com.jb.springcache.EntityCacheManager;

import java.util.List;

import javax.annotation.Resource;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.stereotype.Service;

/**
 * 带实体缓存的数据库访问类
 *
 */
@Service("cacheDBDao")
public class CacheDBDao {

  @Resource(name = "genericDao")
  private GenericDao genericDao;

  @Resource(name = "entityCacheManager")
  private EntityCacheManager entityCacheManager;

  @Resource(name = "cacheDao")
  private CacheDao cacheDao;

  /**
   * For a cached class a cache miss returns null from cacheDao; the database is not consulted as a
   * fallback.
   */
  public <T extends PersistClass> T getPo(Class<T> clazz, String guid) throws DaoException {
    if (entityCacheManager.contains(clazz.getName())) {
      return cacheDao.getPo(clazz, guid);
    }
    return genericDao.getPo(clazz, guid);
  }

  public <T extends PersistClass> void removePo(Class<T> clazz, String guid)
      throws DaoException, MessageException {
    // The cache entry is evicted first, and the database row is then removed for every class,
    // cached or not.
    if (entityCacheManager.contains(clazz.getName())) {
      cacheDao.removePo(clazz, guid);
    }

    genericDao.removePo(clazz, guid);
  }

  public <T extends PersistClass> void updatePo(T obj) {
    // Database first, then cache, so the cache is only refreshed once updatePo has returned
    // without throwing.
    genericDao.updatePo(obj);
    if (entityCacheManager.contains(obj.getClass().getName())) {
      cacheDao.updatePo(obj);
    }
  }

  public <T extends PersistClass> void add(T obj) {
    // Same order as updatePo: the object reaches the cache only after savePo has returned
    // normally.
    genericDao.savePo(obj);
    if (entityCacheManager.contains(obj.getClass().getName())) {
      cacheDao.add(obj);
    }
  }

  public <T extends PersistClass> List<T> get(Class<T> clazz, final Condition condition,
      CacheOrder... p_orders) {
    if (entityCacheManager.contains(clazz.getName())) {
      return cacheDao.get(clazz, condition, p_orders);
    }
    // The condition tree and each order convert themselves to Hibernate objects; orders are
    // applied in the order they were passed.
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(clazz);
    detachedCriteria.add(condition.toCriterion());
    for (CacheOrder order : p_orders) {
      detachedCriteria.addOrder(order.toOrder());
    }

    return (List<T>) genericDao.getHQLData(detachedCriteria);
  }

  public <T extends PersistClass> List<T> get(Class<T> clazz, final Condition condition) {
    if (entityCacheManager.contains(clazz.getName())) {
      return cacheDao.get(clazz, condition);
    }
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(clazz);
    detachedCriteria.add(condition.toCriterion());
    return (List<T>) genericDao.getHQLData(detachedCriteria);
  }

  public <T extends PersistClass> List<T> getAll(Class<T> clazz) {
    if (entityCacheManager.contains(clazz.getName())) {
      return cacheDao.getAll(clazz);
    }
    // A criteria with no restriction selects every row of the class.
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(clazz);
    return (List<T>) genericDao.getHQLData(detachedCriteria);
  }

  public GenericDao getGenericDao() {
    return genericDao;
  }

}
