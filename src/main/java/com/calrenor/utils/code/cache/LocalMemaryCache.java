/*
 * Stores Cacheable values by key in an insertion-ordered map and evicts the oldest entry once the
 * size limit is reached. Every operation locks on that map. Expired values are hidden by get but
 * stay stored until they are evicted or removed.
 */
package com.calrenor.utils.code.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 本地内存缓存对象<br/>
 */
public class LocalMemaryCache implements Cache<Cacheable<?>> {

    // 最大缓存数量；
    private long maxSize= 2000;
    // 用于存放Cacheable的Map，并使其可以移除年代最久的一个
    private Map<String, Cacheable<?>> cache = new LinkedHashMap<String, Cacheable<?>>() {
        private static final long serialVersionUID = -8886241891626658941L;

        /**
         * 重写removeEldestEntry方法，当目前Map的大小达到maxSize时，
         * 返回true则移除年代最久的一个Entry<key,value>
         * */
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Cacheable<?>> eldest) {
            // Checked after each insert, so the map settles at maxSize minus one entries: a put
            // that brings it to 2000 drops the oldest entry, leaving 1999.
            return size() >= maxSize;
        }
    };

    @Override
    public void set(String key, Cacheable<?> value) {
        synchronized (cache) {
            value.touch();
            // Removing first makes a re-set key count as the newest, since a plain put on an
            // existing key keeps its old position.
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
            cache.put(key, value);
        }
    }

    @Override
    public void set(String key, Cacheable<?> value, long cacheTime) {
        // The duration is set before set touches the value, so it counts from now.
        value.setCacheTime(cacheTime);
        set(key,value);
    }
    
    @Override
    public void touch(String key) {
        synchronized (cache) {
            Cacheable<?> c = cache.get(key);
            if (c!=null) {
                c.touch();
            }
        }
    }
    
    @Override
    public Cacheable<?> get(String key) {
        synchronized (cache) {
            Cacheable<?> c = cache.get(key);
            // An expired entry returns null but is not removed here.
            if (null!=c && c.isValid()) {
                return c;
            }
            return null;
        }        
    }

    @Override
    public void update(String key, Cacheable<?> value) {
        synchronized (cache) {
            // Unlike set, an existing key keeps its place in eviction order.
            value.touch();
            cache.put(key, value);
        }
    }

    @Override
    public void remove(String key) {
        synchronized (cache) {
            cache.remove(key);
        }
    }
    
    @Override
    public void removeAll() {
        synchronized (cache) {
            cache.clear();
        }
    }

}
