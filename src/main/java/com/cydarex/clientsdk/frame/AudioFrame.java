/*
 * Pooled audio frame whose body buffer is at least AUDIO_FRAME_LENGTH bytes and survives reuse
 * through a shared pool of up to 100 frames.
 */
package com.cydarex.clientsdk.frame;

import com.cydarex.clientsdk.cache.CachedObjPool;

/**
 * 音频帧, 使用对象缓存池复用
 */
public class AudioFrame extends FrameData
{
    public static final int AUDIO_FRAME_LENGTH = 500;
    private static CachedObjPool<AudioFrame> objPool = new CachedObjPool<>(100);

    protected AudioFrame()
    {

    }

    /**
     * A fresh frame gets max(length, 500) bytes, so create(300) allocates 500 and create(800)
     * allocates 800. A pooled frame keeps its buffer unless length is larger. Other fields keep
     * their previous values, so callers set them again.
     */
    public static AudioFrame create(int length)
    {
        AudioFrame one = objPool.popCachedObj();
        if (one == null)
        {
            one = new AudioFrame();
        }

        if (one.frameBody == null)
        {
            if (length > AUDIO_FRAME_LENGTH)
            {
                one.frameBody = new byte[length];
            } else
            {
                one.frameBody = new byte[AUDIO_FRAME_LENGTH];
            }
        } else if (length > one.frameBody.length)
        {
            one.frameBody = new byte[length];
        }

        // Each create adds one reference, which release later removes.
        one.addRef();

        return one;
    }

    public static void clearCache()
    {
        objPool.clear();
    }

    @Override
    public void release()
    {
        if (refCounter.decrementAndGet() == 0)
        {
            // Only the release that brings the count to zero returns the frame to the pool. If the
            // pool already holds 100 frames, the frame is dropped.
            objPool.pushCachedObj(this);
        }
    }
}
