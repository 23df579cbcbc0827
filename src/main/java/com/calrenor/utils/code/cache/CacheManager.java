/*
 * Keeps a process-wide registry of named Cache instances behind a lazily built singleton. Names
 * must be unique: registering a name already in use throws. clean empties a cache before dropping
 * its name, so that name can be registered again. The map is static and therefore shared by every
 * caller of getInstance.
 */
package com.calrenor.utils.code.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Description 缓存管理器<br/>
 */
public class CacheManager {

    /**
     * Holder is initialized when this line runs during class setup, and it supplies the single
     * instance.
     */
    private static CacheManager instance = Holder.instance;
    
    private static Map<String, Cache<?>> caches = Collections.synchronizedMap(new HashMap<String, Cache<?>>());
    
    /**
     * 获取缓存管理器单例
     * 
     * @return
     */
    public static CacheManager getInstance() {
        return instance;
    }
    
    private CacheManager() {
    }
        
    /**
     * 获取对应的缓存对象
     * 
     * @param cacheName
     * @return
     */
    public Cache<?> getCache(String cacheName) {
        return caches.get(cacheName);
    }
    
    /**
     * 设置对应的缓存对象<br/>
     * 如果对应的缓存对象已存在则抛出异常<br/>
     * 
     * @param cacheName
     */
    public void setCache(String cacheName, Cache<?> cacheInstance) {
        // The synchronizedMap locks on itself, so holding its lock here makes the containsKey
        // check and the put one atomic step against other writers.
        synchronized (caches) {
            if (caches.containsKey(cacheName)) {
                throw new RuntimeException("The cache named '" + cacheName + "' has already exist!");
            } else {
                caches.put(cacheName, cacheInstance);
            }
        }
    }
    
    /**
     * 清空对应的缓存
     * 
     * @param cacheName
     */
    public void clean(String cacheName) {
        synchronized (caches) {
            Cache<?> cache = caches.get(cacheName);
            if (cache!=null) {
                cache.removeAll();
            }
            caches.remove(cacheName);
        }
    }
    
    /**
     * 清空所有缓存
     */
    public void cleanAll() {
        synchronized (caches) {
            // Iterating a synchronizedMap's entry set requires the map's own lock, which is held
            // here for the whole loop.
            Set<Map.Entry<String, Cache<?>>> set = caches.entrySet();
            for (Map.Entry<String, Cache<?>> en : set) {
                en.getValue().removeAll();
            }
            caches.clear();
        }
    }
    
    private static class Holder {
        private static CacheManager instance = new CacheManager();
    }

}
