/*
 * Singleton video queue that trims by time span but restarts on a key frame. When an incoming
 * frame is more than queueMaxLength newer than the head, the head is released. Further heads are
 * then released until the head has frame type 1 or the queue is empty, so the consumer resumes at
 * a type-1 frame. The span is not rechecked after stopping, so the kept backlog can still exceed
 * queueMaxLength.
 */
package com.cydarex.clientsdk.live.task;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.utils.QLog;

public class VideoDataQueue extends AbstractDataQueue {

    protected static VideoDataQueue instance = new VideoDataQueue();

    public static VideoDataQueue getInstance(){
        return instance;
    }


    private VideoDataQueue(){}

    @Override
    public void pushFrameData(FrameData frameData) {

        if(frameData == null){
            return;
        }

        try {
            myLock.lock();

            if(!frameDataList.isEmpty()){
                FrameData firstData = frameDataList.get(0);

                //超过队列最大长度，重新定位到最近I帧
                if((frameData.getTimestamp() - firstData.getTimestamp()) > queueMaxLength){
                    QLog.w("recycleData,  frameData=%d,firstData=%d", frameData.getTimestamp(), firstData.getTimestamp());
                    // The head goes even if it is type 1, so trimming lands on a later type-1
                    // frame.
                    frameDataList.remove(0).release();//释放节点Node
                    FrameData tempData = null;
                    while(!frameDataList.isEmpty()){
                        tempData = frameDataList.get(0);
                        // If no type-1 frame remains, the whole backlog is released and the new
                        // frame is appended to an empty list, whatever its own type.
                        if(tempData.getFrameType() == 1){
                            break;
                        }
                        frameDataList.remove(0).release();
                    }
                }
            }



            frameDataList.add(frameData);
        }finally {
            myLock.unlock();
        }
    }
}
