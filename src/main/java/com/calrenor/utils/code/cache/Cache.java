package com.calrenor.utils.code.cache;

/**
 * @Description 缓存对象<br/>
 */
public interface Cache<T> {

    /**
     * 缓存对象到内存中
     * 
     * @param key
     * @param value
     */
    void set(String key, Cacheable<?> value);
    
    /**
     * 缓存对象到内存中
     * 
     * @param key
     * @param value
     * @param time
     */
    void set(String key, Cacheable<?> value, long time);
    
    /**
     * 更新缓存对象创建时间
     * 
     * @param key
     */
    void touch(String key);
   
    /**
     * 获取缓存对象
     * 
     * @param key
     * @return
     */
    Cacheable<?> get(String key);
    
    /**
     * 更新缓存对象<br/>
     * 如果缓存中不存在该对象则添加，否则更新创建时间，同时更新对象
     * 
     * @param key
     * @param value
     */
    void update(String key, Cacheable<?> value);
    
    /**
     * 清楚缓存对象
     * 
     * @param key
     */
    void remove(String key);
    
    /**
     * 清楚缓存所有对象
     */
    void removeAll();
    
}
