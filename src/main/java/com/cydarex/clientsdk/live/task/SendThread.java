/*
 * Consumer task that drains VideoDataQueue and AudioDataQueue, merges them by timestamp, and sends
 * each frame to every live connection slot reported by the native SDK. It holds at most one
 * pending frame from each queue and always sends the older one, releasing it afterwards. Video
 * reaches a connection only after that slot has seen a frame of type 1. A failed send removes the
 * connection and resets its slot. When running is cleared, the loop exits and all connections are
 * removed.
 */
package com.cydarex.clientsdk.live.task;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexP2PSdk;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

public class SendThread extends Task {

    /**
     * Number of slots; RCSDK_GetConneds fills connIds, and an id of -1 or less marks an empty
     * slot.
     */
    protected static final int CONNECT_COUNT = 6;
    protected volatile int connIds[] = new int[CONNECT_COUNT];
    /**
     * Indexed in parallel with connIds; the per-slot flag must be reset whenever its slot empties.
     */
    protected volatile ConnStatus connStatusArray[] = new ConnStatus[CONNECT_COUNT];

    public SendThread(){
        for (int i = 0; i < connStatusArray.length; i++) {
            connStatusArray[i] = new ConnStatus();
        }
    }


    @Override
    public void run() {
        QLog.i("called");

        FrameData firstFrame = null;
        FrameData secondFrame = null;


        while (running.get()){
            // A pending audio frame is kept across iterations until it wins the timestamp
            // comparison.
            if(secondFrame == null){
                secondFrame = AudioDataQueue.getInstance().popFrameData();
            }

            if(firstFrame == null){
                firstFrame = VideoDataQueue.getInstance().popFrameData();
            }

            // Without a video frame the loop sleeps even if audio is pending, so audio goes out
            // only while video is available to compare against.
            if(firstFrame == null){
                ClientSdkUtils.sleep(20);
                continue;
            }

            FrameData currentFrame = null;
            if(secondFrame != null){
                // Ties go to audio: with video and audio both at 100, the audio frame is sent and
                // the video frame stays pending.
                if(firstFrame.getTimestamp() < secondFrame.getTimestamp()){
                    currentFrame = firstFrame;
                    firstFrame = null;
                }else{
                    currentFrame = secondFrame;
                    secondFrame = null;
                }
            }else{
                currentFrame = firstFrame;
                firstFrame = null;
            }

            // Connection ids are refreshed before every frame, so new or dropped connections take
            // effect on the next send.
            CydarexP2PSdk.RCSDK_GetConneds(connIds);

            // Codec format 1 is treated as video and anything else as audio.
            if(currentFrame.getCodecFormat() == 1){    //发送视频数据
                // Pacing: a frame duration of 40 gives a pause of 20 before video, and 13 before
                // audio after int truncation of 13.33.
                ClientSdkUtils.sleep((int) (currentFrame.getFrameDuration() / 2.0));
                sendVideoData(currentFrame);
                // Released after the send whatever the result, since the frame came from a queue
                // that handed over ownership.
                currentFrame.release();
            }else {
                ClientSdkUtils.sleep((int) (currentFrame.getFrameDuration() / 3.0));
                sendAudioData(currentFrame);
                currentFrame.release();
            }
        }
        // Runs only after the loop exits, so stopping the task also drops every connection.
        disAllConnId();
    }

    /**
     * 发送音频数据
     * @param audioData
     */
    private void sendAudioData(FrameData audioData) {
        int nConnId = 0;
        int iRet = 0;
        for (int i = 0; i < CONNECT_COUNT; i++) {
            nConnId = connIds[i];
            // Empty slots, with ids of -1 or less, are skipped.
            if (nConnId > -1) {
                iRet = CydarexP2PSdk.RCSDK_SendFrameData(nConnId, audioData.getFrameHeader(), audioData.getFrameBody(), audioData.getFrameBodyLen());
                if (iRet < 0) {
                    QLog.d("RCSDK_SendFrameData audio iRet = " + iRet);
                    disConnId(nConnId, i);
                }
            }
        }
    }

    /**
     * 发送视频数据
     * @param videoData
     */
    private void sendVideoData(FrameData videoData) {
        int nConnId = 0;
        int iRet = 0;
        for (int i = 0; i < CONNECT_COUNT; i++) {
            nConnId = connIds[i];
            if (nConnId > -1) {

                //等待关键帧
                if(!connStatusArray[i].waitIFrame && videoData.getFrameType() == 1){
                    connStatusArray[i].waitIFrame = true;
                }

                //已经有关键帧才可以发送
                if(connStatusArray[i].waitIFrame){
                    iRet = CydarexP2PSdk.RCSDK_SendFrameData(nConnId, videoData.getFrameHeader(), videoData.getFrameBody(), videoData.getFrameBodyLen());
                    if (iRet < 0) {
                        QLog.d("RCSDK_SendFrameData audio iRet = " + iRet);
                        // Clears the slot so later frames in this pass and the key-frame gate
                        // start over for it.
                        disConnId(nConnId, i);
                    }
                }
            }
        }
    }

    public void disAllConnId(){

        // isConnected also refreshes connIds and resets flags on empty slots; if no slot is live
        // there is nothing to remove.
        if(!isConnected()){
            return;
        }

        int connId = 0;
        for (int i = 0; i < CONNECT_COUNT; i++) {
            connId = connIds[i];
            if (connId > -1) {
                disConnId(connId, i);
            }
        }
    }

    /**
     * Besides the boolean result, this overwrites connIds and resets waitIFrame on empty slots, so
     * a slot that is later reused waits for a new type-1 frame.
     */
    protected boolean isConnected() {
        CydarexP2PSdk.RCSDK_GetConneds(connIds);

        boolean isConnected = false;
        for (int i = 0; i < CONNECT_COUNT; i++) {
            if(connIds[i] > -1){
                if(!isConnected){
                    isConnected = true;
                }
            }else {
                connStatusArray[i].waitIFrame = false;
            }
        }
        return isConnected;
    }

    /**
     * Marking the slot -1 locally stops further sends to it until the next RCSDK_GetConneds
     * refresh.
     */
    protected void disConnId(int nConnId, int index){
        CydarexP2PSdk.RCSDK_RemoveConnId(nConnId);
        connIds[index] = -1;
        connStatusArray[index].waitIFrame = false;
    }

    private class ConnStatus{
        boolean waitIFrame = false;
    }
}
