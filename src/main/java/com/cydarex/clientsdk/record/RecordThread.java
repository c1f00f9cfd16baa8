/*
 * Records queued frames into an MP4 file on external storage as a background task. run() first
 * picks a mounted volume with enough space through checkSdCard, which may update the stored
 * preferred volume. It then opens a native MP4 context on a timestamp-named file and polls
 * RecordDataQueue, writing audio at once and video only from the first frame of type 1. Once the
 * loop ends, the context is closed and the file is deleted if it lasted two seconds or less, or
 * else renamed with its length in seconds and passed to the media scanner.
 */
package com.cydarex.clientsdk.record;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexRecorder;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.live.codec.MediaInfo;
import com.cydarex.clientsdk.utils.AppUtils;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.SharePreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordThread extends Task{
    /**
     * Free-space threshold compared against ClientSdkUtils.getSDFreeSize, and a volume qualifies
     * only when it reports more than this.
     */
    public static final int SDCARD_STORAGE = 300;

    private MediaInfo mediaInfo = null;
    private static final String CYDAREX_30_PATH_RECORD = ClientSdkUtils.CYDAREX_30_PATH + File.separator + "record";  //录像路径
    /**
     * Directory relative to the chosen volume root, which run() joins to the volume path.
     */
    private String cydarexRecordPath = null;    //录像子目录根据参数设置

    public RecordThread(MediaInfo info, String sub){
        mediaInfo = info.clone();
        // An empty sub falls back to the default record directory, and otherwise sub is used as
        // given.
        if ( ClientSdkUtils.isEmpty(sub) )
            cydarexRecordPath = CYDAREX_30_PATH_RECORD;
        else
            cydarexRecordPath = sub;
    }

    /**
     * sdPath becomes the preferred volume (when not empty); sub is the record directory on it.
     */
    public RecordThread(MediaInfo info, String sdPath, String sub){
        this(info, sub);
        // Storing sdPath makes it the first volume checkSdCard tries, while an empty sdPath leaves
        // the stored choice unchanged.
        if ( !ClientSdkUtils.isEmpty(sdPath) )
            SharePreference.putSDCardPath(sdPath);
    }

    public void quit(){
        setRunning(false);
    }

    /**
     * Makes two passes, first the stored volume and then any other, and a volume counts only if it
     * is mounted and its free size exceeds SDCARD_STORAGE. A fallback volume found in the second
     * pass is saved, so run() reads it back as the recording volume. Returns false when none
     * qualifies.
     */
    public boolean checkSdCard() {
        String[] sdArray = ClientSdkUtils.getVolumePaths();
        for ( String sdPath : sdArray ){
            if ( sdPath.equals(SharePreference.getSdCardPath()) ){
                if ( ClientSdkUtils.getVolumeState(sdPath).equals(Environment.MEDIA_MOUNTED) && (ClientSdkUtils.getSDFreeSize(sdPath) > SDCARD_STORAGE) ){
                    return true;
                }
            }
        }
        for ( String sdPath : sdArray ){
            if ( !sdPath.equals(SharePreference.getSdCardPath()) ){
                if ( ClientSdkUtils.getVolumeState(sdPath).equals(Environment.MEDIA_MOUNTED) && (ClientSdkUtils.getSDFreeSize(sdPath) > SDCARD_STORAGE) ){
                    SharePreference.putSDCardPath(sdPath);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void run() {
        long nValue;
        boolean bFirstIFrame = false;

        // Without a usable volume nothing is opened, so the event is posted and the task ends.
        if ( !checkSdCard() ){
            QLog.e("sdcard not enough size");
            EventHelper.getInstance().sendEmptyMsg(9999200);
            return ;
        }

        String sPath = SharePreference.getSdCardPath();

        //生成录像文件名
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar startCalendar = Calendar.getInstance();
        // The start time names the file in the form yyyyMMddHHmmss.mp4 and is reused later for the
        // final name and the duration.
        String date = formatter.format(startCalendar.getTime());
        String sFileSub = date + ".mp4";

        //如果目录不存在，创建
        File path = new File(sPath + File.separator + cydarexRecordPath);
        if( !path.exists()) {
            path.mkdirs(); //创建文件夹
        }

        String videoRecordPath = sPath + File.separator + cydarexRecordPath + File.separator + sFileSub;
        // Returns a native handle, and zero is treated as failure, which skips the loop and goes
        // straight to the delete branch.
        nValue = CydarexRecorder.initMp4Context(videoRecordPath, videoRecordPath.length(),
                mediaInfo.audioBitRate, mediaInfo.audioSampleRate, mediaInfo.audioChannels,
                mediaInfo.videoBitRate, mediaInfo.videoDstWidth,mediaInfo.videoDstHeight,mediaInfo.videoFrameRate);
        QLog.d("initRecordContext(),nValue=%d", nValue);

        // Polls every 10 ms while running, so the loop only ends when running.get() turns false,
        // which quit() requests through setRunning.
        while( running.get() && nValue != 0 ){
            FrameData frameData = RecordDataQueue.getInstance().popFrameData();
            if ( null == frameData ){
                ClientSdkUtils.sleep(10);
                continue;
            }

            // Audio is written whether or not a key frame has arrived yet.
            if ( frameData instanceof AudioFrame ){
                CydarexRecorder.pushMp4Audio(nValue, frameData.getFrameBody(), frameData.getFrameBodyLen(),
                        frameData.getTimestamp());
                frameData.release();
                continue;
            }

            //从I帧开始写入
            boolean bIFrameFlag = false ;
            if( frameData.getFrameType() == 1 ){
                if( !bFirstIFrame ){
                    bFirstIFrame = true;
                }
                bIFrameFlag = true;
            }

            //收到首个I帧后，I帧和P帧都写入
            if( bFirstIFrame ){
                CydarexRecorder.pushMp4Video(nValue, frameData.getFrameBody(), frameData.getFrameBodyLen(),
                        bIFrameFlag ? 1 : 0, frameData.getTimestamp());
            }

            // Each popped video frame is released here once, balancing the addRef in
            // pushFrameData.
            frameData.release();
        } //while end

        if (nValue == 0) {
            QLog.e("close_mp4_context failed, delete record file");
            File mp4File = new File(videoRecordPath);
            if (mp4File.exists()) {
                // 注意返回值
                mp4File.delete();
            }

        } else {
            QLog.d("stop record begin");
            CydarexRecorder.finiMp4Context(nValue);

            Calendar endCalendar = Calendar.getInstance();
            // Counts whole seconds, truncated, so 2999 ms gives 2 and the file is deleted, while
            // 3000 ms gives 3 and the file is kept.
            int timeCnt = (int) ((endCalendar.getTimeInMillis() - startCalendar
                    .getTimeInMillis()) / 1000);
            if (timeCnt <= 2) {
                File mp4File = new File(videoRecordPath);
                if (mp4File.exists()) {
                    // 注意返回值
                     mp4File.delete();
                }
            } else {
                // 带时间,修改录像名字
                File oldFile = new File(videoRecordPath);
                SimpleDateFormat formatter1 = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                String strDate = formatter1.format(startCalendar.getTime());

                // The final name is the start stamp plus the duration, so a 45-second recording
                // becomes stamp-45.mp4 in the same directory.
                String newFileName = String.format("%s/%s/%s-%d.mp4", sPath,
                        cydarexRecordPath, strDate, timeCnt);
                File newFile = new File(newFileName);
                if (oldFile.exists()) {
                    // 注意返回值
                    oldFile.renameTo(newFile);
                    // The scanner is notified of the new name whatever renameTo returned.
                    updateGallery(newFileName);
                }
            }
        }

        QLog.d("stop record end");
    }

    private void updateGallery(String filename)
    {
        // Needs AppUtils' context to be set, and the callback only logs the scanned path and URI.
        MediaScannerConnection.scanFile(AppUtils.getApplicationContext(), new String[]{ filename }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                QLog.i("ExternalStorage Scanned,path=%s: uri=%s ", path, uri);
            }
        });
    }
}
