/*
 * Reads 16-bit mono PCM from the microphone 2048 bytes at a time. Each read gets a millisecond
 * timestamp built from a frame count, which is corrected against the wall clock. While sending is
 * on, the native encoder encodes each read into a frame that goes to the audio queue, and also to
 * the record queue while recording. Flags set from other threads switch muting, sending and
 * recording while the loop runs. Clearing running ends the loop, and then the recorder and native
 * context are released.
 */
package com.cydarex.clientsdk.live.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexEncoder;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.live.task.AudioDataQueue;
import com.cydarex.clientsdk.record.RecordDataQueue;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AACSoftEncoder extends Task {
	private AtomicBoolean audioOpen = new AtomicBoolean(true);
	private AtomicBoolean sendStatus = new AtomicBoolean(false);
	private AtomicBoolean recordStatus = new AtomicBoolean(false);
	private volatile long baseTime = 0;
	private volatile int audioSamplingRate;
	private volatile int channels;
	private volatile int bitRate;
	private volatile int sampleDuration;
	
	public AACSoftEncoder(long baseTime, MediaInfo mediaInfo){
		this.baseTime = baseTime;
		this.audioSamplingRate = mediaInfo.audioSampleRate;
		this.channels = mediaInfo.audioChannels;
		this.bitRate = mediaInfo.audioBitRate;
		// Milliseconds per 1024-sample frame, by integer division: at 16000 Hz, 1024000 / 16000 =
		// 64. A zero sample rate throws here.
		this.sampleDuration = 1024 * 1000 / this.audioSamplingRate;
	}

	@Override  
	public void run() {
		QLog.i("called");
		long audioInitOffset = -1;		//音频时间戳偏移，系统调用需要时间，不能从0开始
		long audioFrameCount = 0;		//音频帧计数
		byte[] rawBuffer = new byte[2048];	//1024个16-bit的PCM采样数据
		// Shared with the native encoder: params[0] carries this frame's timestamp in, and
		// params[1] is read back as the frame's timestamp.
		long[] params = new long[4];
		params[2] = 400L;
		
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		long audioContext = CydarexEncoder.initAudioContext(audioSamplingRate, bitRate);
		// A context of zero or less means native setup failed, and the thread then only logs and
		// ends.
		if(audioContext > 0){
			AudioRecord audioRecord = null;
			try {
			int bufferSize = AudioRecord.getMinBufferSize(audioSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
			QLog.i("audio record minBufSize=%d", bufferSize);
			audioRecord.startRecording();
			QLog.i("localAudioRecord.startRecording()");
			while (running.get()) {	//循环采集音频的PCM数据
				int rawLen = audioRecord.read(rawBuffer, 0, rawBuffer.length);
				// A read of zero or less ends the loop, and the finally block still releases the
				// recorder and the context.
				if(rawLen <= 0) {
					QLog.e("localAudioRecord.read failed,  pcmLen = %d", rawLen);
					break;
				}
				/**	
				 * 由于系统调用耗费时间不确定性，且在各个系统中不尽相同，时间戳在这里以音频的真实采样数为主，真实时间为辅(每隔一定数量的采样之后做一次真实时间校准)
				 * 时间戳以毫秒为单位
				 */
				if(audioInitOffset < 0){
					// The first read fixes the offset from baseTime, and later stamps count
					// forward from it.
					audioInitOffset = ClientSdkUtils.currentTimeMillis() - baseTime;	//初始时间戳
					audioFrameCount = 0;
				}
				else{
					audioFrameCount++;
					// Every 500 frames (about 32 s at 64 ms each) the count is checked against
					// frames elapsed by the clock. If the clock is ahead by 2 or more, the count
					// jumps forward. If the count is ahead, this read is dropped and the count
					// stepped back. Example: count 500 against clock 497 becomes 499; the next
					// read returns to 500, is checked again, and drops continue until the gap is
					// under 2.
					if(audioFrameCount % 500 == 0){
						long tmpAudioStamp = ClientSdkUtils.currentTimeMillis() - baseTime;
						long realFrameCount = Math.round((double)(tmpAudioStamp - audioInitOffset) / this.sampleDuration);
						if(realFrameCount - audioFrameCount >= 2){
							QLog.w("audio counter too late, durationTimes(%d) > audioFrameCount(%d)", realFrameCount, audioFrameCount);
							audioFrameCount = realFrameCount;
						}
						else if(audioFrameCount - realFrameCount >= 2){
							QLog.w("ignor some audio frame, audioFrameCount(%d) > durationTimes(%d)", audioFrameCount, realFrameCount);
							audioFrameCount--;
							continue;
						}
					}
				}
				// A muted read is zeroed rather than skipped, so silence is still encoded and
				// timestamps keep advancing.
				if (audioOpen.get() == false) {
					for(int idx = 0; idx < rawBuffer.length; idx++){
						rawBuffer[idx] = 0;
					}
				}
				// Example: offset 120 ms, count 10, duration 64 gives 760 ms.
				long audioStamp = this.sampleDuration * audioFrameCount + audioInitOffset;
				// When not sending, the read is discarded but the count still advances, so
				// timestamps stay tied to the clock.
				if (sendStatus.get()) {
					FrameData frameData = AudioFrame.create(rawLen);
					byte[] rawByteArray = frameData.getFrameBody();
					params[0] = audioStamp;
					int encodeLen = CydarexEncoder.encodeAudioFrame(audioContext, rawBuffer, rawLen, rawByteArray, rawByteArray.length, params);
					if(encodeLen <= 0){
						QLog.w("AacEncoder.encodeAudioFrame failed, aacLen=%d", encodeLen);
						// The frame is released on failure, and the count has already advanced
						// past this slot.
						frameData.release();
						continue;
					}
					frameData.setFrameBodyLen(encodeLen);
					frameData.setPixelHeight((short)0);
					frameData.setPixelWidth((short)0);
					frameData.setTimestamp((int)params[1]);	//DTS在底层修正
					frameData.setCodecFormat((byte) 50);
					frameData.setFrameType((byte) 4);
					frameData.encodeFrameHeader();

					// The same frame object is pushed to both queues.
					if (recordStatus.get()) {
						RecordDataQueue.getInstance().pushFrameData(frameData);
					}
					AudioDataQueue.getInstance().pushFrameData(frameData);
				}
			}
			} finally {
				if (audioRecord != null) {
					audioRecord.release();
					QLog.i("localAudioRecord.release()");
				}
				if(audioContext > 0){
					QLog.i("AacEncoder.releaseAacContext");
					CydarexEncoder.finiAudioContext(audioContext);
				}
			}
		}
		else{
			QLog.e("AacEncoder.initAacContext failed");
		}
	}
	
	public int getAudioSamplingRate(){
		return this.audioSamplingRate;
	}
	
	public int getChannels(){
		return this.channels;
	}
	
	public int getBitRate(){
		return this.bitRate;
	}
	
	public void setAudioOpen(boolean isOpen){
		audioOpen.set(isOpen);
	}
	
	public void setSendStatus(boolean sendStatus){
		this.sendStatus.set(sendStatus);
	}
	
	public void setRecordStatus(boolean recordStatus){
		this.recordStatus.set(recordStatus);
	}
}
