package com.jb.springcache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.cache.concurrent.ConcurrentMapCacheManager;

/**
 * 实体缓存管理：每个实体类名一个缓存（首次使用时创建），缓存中以guid为键保存实体
 */
public class EntityCacheManager extends ConcurrentMapCacheManager {

    public boolean contains(String pClassName) {
        return getCacheNames().contains(pClassName);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> get(Class<T> pClass) {
        Map<Object, T> map = (Map<Object, T>) getCache(pClass.getName()).getNativeCache();
        return new ArrayList<T>(map.values());
    }
}
