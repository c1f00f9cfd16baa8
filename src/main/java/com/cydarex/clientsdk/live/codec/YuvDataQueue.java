/*
 * Process-wide singleton buffer of YuvData frames, guarded by one ReentrantLock so producer and
 * consumer threads can share it. Producers append at the tail and consumers take from the head.
 * Once six frames are waiting, a push first thins the backlog by releasing every other frame.
 * Frames dropped by thinning or by clearAll get release() called here, while popped frames are
 * handed out unreleased, so the caller owns them.
 */
package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.utils.QLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class YuvDataQueue  {

    /**
     * Thinning threshold: with 6 queued, indices 0, 2 and 4 are released and 1, 3 and 5 kept, so
     * after the append the queue holds 4.
     */
    private static final int QUEUED_DATA_MAX_LEN = 6;
    private List<YuvData> yuvDataList;                  //缓存YuvData的队列
    private ReentrantLock myLock;
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static YuvDataQueue instance = new YuvDataQueue();

    public static YuvDataQueue getInstance(){
        return instance;
    }

    private YuvDataQueue(){
        myLock = new ReentrantLock();
        yuvDataList = new LinkedList<YuvData>();
    }


    /**
     * 把数据放到队尾
     * @param frameData
     * @return
     */
    public int pushFrameData(YuvData frameData){
        if(frameData == null){
            return -1;
        }

        int deleteFrames = 0;
        try {
            myLock.lock();

            /**
             * 如果缓冲池装载的视频数据帧超过QUEUED_DATA_MAX_LEN值
             */
            if(yuvDataList.size() >= QUEUED_DATA_MAX_LEN){
                QLog.i("list full, size=%d", yuvDataList.size());
                // The copy lets the live list be cleared and refilled with survivors in their
                // original order.
                List<YuvData> tempList = new ArrayList<YuvData>(yuvDataList);
                yuvDataList.clear();
                YuvData tempData = null;
                int i = 0;
                while (!tempList.isEmpty()){
                    tempData = tempList.remove(0);
                    //index为偶数，跳帧，否则添加到队列
                    if((i & 1) == 0){
                        tempData.release();
                        deleteFrames++;
                    }else{
                        yuvDataList.add(tempData);
                    }
                    i++;
                }
            }

            yuvDataList.add(frameData);
        }finally {
            myLock.unlock();
        }

        // -1 only for null input; otherwise the number of frames released, 0 or 3 with the current
        // cap.
        return deleteFrames;
    }

    /**
     * 取队头数据
     * @return
     */
    public YuvData popFrameData(){
        try {
            myLock.lock();
            if(yuvDataList.isEmpty()){
                // An empty queue yields null, so callers must check before use.
                return null;
            }
            YuvData frameData = yuvDataList.remove(0);
            return frameData;
        }finally {
            myLock.unlock();
        }
    }

    public void clearAll(){
        try {
            myLock.lock();

            while (!yuvDataList.isEmpty()){
                YuvData data = yuvDataList.remove(0);
                // Each remaining frame is released before being discarded.
                data.release();
            }
        }finally {
            myLock.unlock();
        }
    }

}
