/*
 * Holds one process-wide FIFO of frames passed from producers to the recorder. pushFrameData
 * appends under a lock, and popFrameData removes the oldest, returning null when empty so
 * RecordThread can poll. A status flag gates pushes only, and clearQueue drops queued frames
 * without calling release on them.
 */
package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.frame.FrameData;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class RecordDataQueue {
    private static RecordDataQueue instance = new RecordDataQueue();

    private ReentrantLock myLock = new ReentrantLock();
    private List<FrameData> frameDataList = new LinkedList<FrameData>();

    /**
     * When false, pushFrameData discards new frames, while pops and clears still work.
     */
    private AtomicBoolean bStatus = new AtomicBoolean(true);

    private RecordDataQueue(){

    }

    public static RecordDataQueue getInstance() {
        return instance;
    }

    public void setStatus(boolean bTrue){
        bStatus.set(bTrue);
    }

    public boolean getStatus(){
        return bStatus.get();
    }


    public void clearQueue(){
        try{
            myLock.lock();
            frameDataList.clear();
        } finally{
            myLock.unlock();
        }
    }

    public void pushFrameData(FrameData frameData){
        if (frameData == null)
            return;

        try {
            myLock.lock();
            if ( !bStatus.get() )
                return ;
            // Each queued frame gets addRef here, and RecordThread balances it with release after
            // writing or skipping the frame.
            frameData.addRef();
            frameDataList.add(frameData);
        } finally {
            myLock.unlock();
        }
    }

    public FrameData popFrameData(){
        try {
            myLock.lock();
            // An empty queue yields null instead of blocking, and RecordThread then sleeps 10 ms
            // and polls again.
            if ( frameDataList.isEmpty() )
                return null;
            return frameDataList.remove(0);
        } finally {
            myLock.unlock();
        }
    }
}
