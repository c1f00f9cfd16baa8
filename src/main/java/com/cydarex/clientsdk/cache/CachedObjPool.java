/*
 * Holds up to cacheMaxLength reusable CachedObj instances for later reuse, guarded by one
 * ReentrantLock so several threads can push and pop. Objects are keyed by their getId() value.
 * pushCachedObj stores an object and popCachedObj takes one out, returning null when none is
 * stored.
 */
package com.cydarex.clientsdk.cache;

import android.util.LongSparseArray;

import com.cydarex.clientsdk.utils.QLog;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 对象缓存队列
 * @param <T> - implement CachedObj
 */
public class CachedObjPool<T extends CachedObj>
{
    /**
     * Keyed by getId(), so pushing the same object twice while it is still stored keeps only one
     * entry.
     */
    protected LongSparseArray<T> frameDataPool = new LongSparseArray<>();
    protected ReentrantLock myLock = new ReentrantLock();
    /**
     * The constructor always overwrites this default of 100.
     */
    protected int cacheMaxLength = 100;

    public CachedObjPool(int cacheMaxLength)
    {
        this.cacheMaxLength = cacheMaxLength;
    }


    public void clear()
    {
        try
        {
            myLock.lock();
            frameDataPool.clear();
        }
        finally
        {
            myLock.unlock();
        }
    }

    public T popCachedObj()
    {
        T t = null;
        try
        {
            myLock.lock();
            // An empty pool returns null, and callers then allocate a new object.
            if (frameDataPool.size() == 0)
            {
                return null;
            } else
            {
                // LongSparseArray keeps its keys in ascending order, so index 0 holds the stored
                // object with the smallest id.
                long key = frameDataPool.keyAt(0);
                t = frameDataPool.get(key);
                frameDataPool.removeAt(0);
            }
        }
        finally
        {
            myLock.unlock();
        }
        return t;
    }

    public void pushCachedObj(T frameData)
    {
        if (null == frameData) {
            QLog.w("frameData is null");
            return;
        }
        try
        {
            myLock.lock();
            // When the pool is full the object is not stored and is left to the garbage collector.
            if (frameDataPool.size() >= cacheMaxLength)
            {
                return;
            }
            frameDataPool.put(frameData.getId(), frameData);
        }
        finally
        {
            myLock.unlock();
        }
    }
}
