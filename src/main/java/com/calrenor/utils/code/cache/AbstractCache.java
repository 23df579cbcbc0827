/*
 * Keeps the two timestamps each Cacheable here relies on: when the entry was created or last
 * touched, and how long it stays cached. Subclasses supply the data and the validity rule.
 * createTime is 0 until it is set or touched.
 */
package com.calrenor.utils.code.cache;

import java.io.Serializable;

/**
 * @Description 抽象的Cache实现类<br/>
 */
public abstract class AbstractCache<T extends Serializable> implements Cacheable<T> {
    private long createTime; // 缓存创建时间
    
    private long cacheTime; // 对象缓存时间
    
    @Override
    public final void setCreateTime(long time) {
        this.createTime = time;
    }
    
    @Override
    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public final void touch() {
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public final void setCacheTime(long time) {
        this.cacheTime = time;
    }

    /**
     * Package-private, so only code in this package reads the duration.
     */
    long getCacheTime() {
        return this.cacheTime;
    }

    @Override
    public abstract void setData(T data);

    @Override
    public abstract T getData();
    
    @Override
    public abstract boolean isValid();
    
}
