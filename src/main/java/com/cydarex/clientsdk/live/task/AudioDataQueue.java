/*
 * Singleton audio queue that bounds the time span it holds. When an incoming frame is more than
 * queueMaxLength newer than the head, the head is released and older frames keep being released
 * until the head is within queueMaxLength minus 2000 of the new frame. That slack stops trimming
 * from firing again on the very next push.
 */
package com.cydarex.clientsdk.live.task;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.utils.QLog;

public class AudioDataQueue extends AbstractDataQueue{

    protected static AudioDataQueue instance = new AudioDataQueue();

    public static AudioDataQueue getInstance(){
        return instance;
    }

    private AudioDataQueue(){}

    @Override
    public void pushFrameData(FrameData frameData) {

        if(frameData == null){
            return;
        }

        try {
            myLock.lock();

            if(!frameDataList.isEmpty()){
                FrameData firstData = frameDataList.get(0);
                // With queueMaxLength 120000, a head at 0 and a new frame at 120001, trimming
                // starts and frames below 2001 are released.
                if((frameData.getTimestamp() - firstData.getTimestamp()) > queueMaxLength){
                    QLog.w("recycleData,  frameData=%d,firstData=%d", frameData.getTimestamp(), firstData.getTimestamp());
                    // The head is already known to be too old, so it is removed without a further
                    // check.
                    frameDataList.remove(0).release();
                    FrameData tempData = null;
                    while(!frameDataList.isEmpty()){
                        tempData = frameDataList.get(0);
                        if((frameData.getTimestamp() - tempData.getTimestamp()) <= (queueMaxLength - 2000)){
                            break;
                        }
                        frameDataList.remove(0).release();
                    }
                }
            }

            // Appended at the tail as given; arrival order is kept and nothing is sorted by
            // timestamp.
            frameDataList.add(frameData);
        }finally {
            myLock.unlock();
        }
    }

}
