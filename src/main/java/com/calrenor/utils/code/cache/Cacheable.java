package com.calrenor.utils.code.cache;

import java.io.Serializable;

/**
 * @Description 缓存接口<br/>
 */
public interface Cacheable<T extends Serializable> {
    
    /**
     * 设置创建时间
     * 
     * @param time
     */
    void setCreateTime(long time);
    
    /**
     * 获取创建时间
     * 
     * @return
     */
    long getCreateTime();
    
    /**
     * 设置缓存时间<br/>
     * 
     * @param time
     */
    void setCacheTime(long time);
    
    /**
     * 更新对象创建时间
     */
    void touch();
    
    /**
     * 设置缓存的数据
     * 
     * @param data
     */
    void setData(T data);
    
    /**
     * 获取数据
     * 
     * @return
     */
    T getData();
    
    /**
     * true-有效<br/>
     * false-失效
     * 
     * @return
     */
    boolean isValid();

}
