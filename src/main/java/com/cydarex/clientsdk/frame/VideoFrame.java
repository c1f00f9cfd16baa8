/*
 * Pooled video frame that works like AudioFrame but with a minimum buffer of 20000 bytes and its
 * own pool of up to 100 frames.
 */
package com.cydarex.clientsdk.frame;

import com.cydarex.clientsdk.cache.CachedObjPool;

/**
 * 视频帧, 使用对象缓存池复用
 */
public class VideoFrame extends FrameData
{
    public static final int VIDEO_FRAME_LENGTH = 20000;
    private static CachedObjPool<VideoFrame> objPool = new CachedObjPool<>(100);

    protected VideoFrame()
    {

    }

    /**
     * A fresh frame gets max(length, 20000) bytes, so create(5000) allocates 20000 and
     * create(30000) allocates 30000. A pooled frame reallocates only when length exceeds its
     * current buffer.
     */
    public static VideoFrame create(int length)
    {
        VideoFrame one = objPool.popCachedObj();
        if (one == null)
        {
            one = new VideoFrame();
        }

        if (one.frameBody == null)
        {
            if (length > VIDEO_FRAME_LENGTH)
            {
                one.frameBody = new byte[length];
            } else
            {
                one.frameBody = new byte[VIDEO_FRAME_LENGTH];
            }
        } else if (length > one.frameBody.length)
        {
            one.frameBody = new byte[length];
        }

        // This reference starts the count that release decrements.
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
        // The frame returns to the pool only when the last holder releases it. It is dropped when
        // the pool already holds 100 frames.
        if (refCounter.decrementAndGet() == 0)
        {
            objPool.pushCachedObj(this);
        }
    }
}
