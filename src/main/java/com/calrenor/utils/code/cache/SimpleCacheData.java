/*
 * Wraps one Serializable value with a lifetime and returns it only while now minus createTime is
 * below cacheTime. wapper and the one-argument constructor use Long.MAX_VALUE, which stays valid
 * even before any touch.
 */
package com.calrenor.utils.code.cache;

import java.io.Serializable;

/**
 * @Description 普通缓存的实体对象<br/>
 */
public class SimpleCacheData<T extends Serializable> extends AbstractCache<T> {

    private T data;
    
    public static SimpleCacheData<?> wapper(Serializable data) {
        return new SimpleCacheData<>(data);
    }
    
    public SimpleCacheData(T data) {
        this(data,Long.MAX_VALUE);
    }
    
    /**
     * createTime stays 0 here, so a finite cacheTime counts as expired until touch runs, as
     * LocalMemaryCache.set does.
     */
    public SimpleCacheData(T data, long cacheTime) {
        this.data = data;
        this.setCacheTime(cacheTime);
    }
    
    @Override
    public void setData(T data) {
        // Replacing the data restarts its lifetime.
        this.data = data;
        touch();
    }

    @Override
    public T getData() {
        if (isValid()) {
            return data;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // elapsed time compared by subtraction so that Long.MAX_VALUE does not overflow
        return (System.currentTimeMillis()-this.getCreateTime())<this.getCacheTime();
    }

}
