package com.cydarex.clientsdk.cache;

import com.cydarex.clientsdk.utils.ClientSdkUtils;

/**
 * 用于缓存池对象基类
 * 继承该对象的子类需要在释放前调用 pushCachedObj()，否则对象无法释放
 */
public abstract class CachedObj
{
    private long id;

    public CachedObj()
    {
        // The id is this object's key in CachedObjPool, so two live objects with the same id would
        // replace each other there.
        this.id = ClientSdkUtils.idGenerator();
    }

    public long getId()
    {
        return id;
    }
    /**
     * I'm a cached object, release 函数用来把该对象放回对象缓存池
     * 实现该函数的类需要主动调用 CachedObjPool::pushCachedObj()，否则对象将无法
     * 被放入缓存池，造成资源不释放等问题。
     */
    public abstract void release();
}
