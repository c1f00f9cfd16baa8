/*
 * Shared base for the audio and video FrameData queues: one LinkedList guarded by one
 * ReentrantLock. Pop and clear are common, and each subclass decides in pushFrameData how to trim
 * old frames. Popped frames leave the list without release, so the caller takes ownership.
 */
package com.cydarex.clientsdk.live.task;

import com.cydarex.clientsdk.frame.FrameData;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractDataQueue {

    /**
     * 120000, compared by subclasses against differences between FrameData timestamps.
     */
    protected int QUEUE_MAX_TIME_LENGTH = 2 * 60 * 1000;
    /**
     * Captured while this class's fields initialize, so a subclass that assigns
     * QUEUE_MAX_TIME_LENGTH in its constructor does not change queueMaxLength.
     */
    protected final int queueMaxLength = QUEUE_MAX_TIME_LENGTH;

    protected List<FrameData> frameDataList;                  //缓存frameData的队列
    protected ReentrantLock myLock;

    protected AbstractDataQueue(){
        frameDataList = new LinkedList<FrameData>();
        myLock = new ReentrantLock();
    }

    public abstract void pushFrameData(FrameData frameData);

    public void clearQueue(){
        try {
            myLock.lock();
            // Unlike the subclasses' trimming paths, this drops frames without calling release()
            // on them.
            frameDataList.clear();
        }finally {
            myLock.unlock();
        }
    }

    public FrameData popFrameData(){
        try {
            myLock.lock();
            if(frameDataList.isEmpty()){
                return null;
            }
            FrameData frameData = frameDataList.remove(0);
            return frameData;
        }finally {
            myLock.unlock();
        }
    }
}
