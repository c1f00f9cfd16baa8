/*
 * Camera preview callbacks and the encoder loop in run() run on different threads and meet only
 * through the YuvDataQueue singleton. onPreviewFrame places frames on a grid spaced frameDuration
 * milliseconds apart and keeps at most one frame per slot. run() calls init() first, which picks a
 * colour format the platform encoder accepts, builds a native scaler context for it and starts
 * MediaCodec. After that, each queued frame is scaled, submitted and the output drained. Output
 * bytes pile up in h264Buff until the next start code arrives, and only then is the pending packet
 * sent.
 */
package com.cydarex.clientsdk.live.codec;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;

import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.jni.CydarexEncoder;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.record.RecordDataQueue;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes camera preview frames with the platform H.264 encoder. The preview callback paces frames
 * to videoFrameRate and queues them. run() converts each frame with CydarexEncoder.scaleImage, feeds
 * it to MediaCodec and pushes the finished packets to the video queue, and also to the record
 * queue while recording.
 */
public class H264HardEncoder extends Task implements Camera.PreviewCallback{

	/**
	 * MediaCodec dequeue timeouts are in microseconds, so each wait lasts at most 10 ms.
	 */
	private static final int INPUT_BUFFER_TIMEOUT = 10000;
	private static final int OUTPUT_BUFFER_TIMEOUT = 10000;
	private static final String MIME_TYPE = "video/avc";

	private MediaInfo mediaInfo;
	
	private AtomicBoolean sendStatus = new AtomicBoolean(false);
	private AtomicBoolean recordStatus = new AtomicBoolean(false);
	private MediaCodec mediaCodec = null;
	/**
	 * Subtracted from the wall clock so that every timestamp is relative to the moment the stream
	 * started.
	 */
	private volatile long baseTime=-1;
	/**
	 * Relative time of the first accepted frame, or -1 until one arrives; grid slots are counted
	 * from here.
	 */
	private volatile long videoInitOffset=-1;
	private volatile double frameDuration=0;
	/**
	 * Index of the last grid slot that got a frame; starting at -1 lets slot 0 through.
	 */
	protected volatile long frameCounter=-1;
	private volatile int dstPixelFormat=-1;
	/**
	 * Native scaler handle from initSwscaleContext; 0 means none exists.
	 */
	private volatile long swsContext=0;
	private volatile byte [] m_h264HeadInfo=null;
	private volatile byte [] yuvBuffer=null;
	/**
	 * Collects the NAL bytes of the pending packet; readNaluSize is its fill level.
	 */
	private volatile byte [] h264Buff=null;
	/**
	 * Receives the first four bytes of each output buffer so they can be tested for a start code.
	 */
	private volatile byte [] tempBuff = new byte[4];

	/**
	 * 0 means nothing is pending, 1 marks a pending key frame and 2 any other frame.
	 */
	private volatile int packetType =0;
	private volatile int readNaluSize=0;
	/**
	 * Timestamp in milliseconds of the pending packet; 0 means it has not been set yet.
	 */
	private volatile long dstTimestamp=0;
	
	public H264HardEncoder(long nBaseTime,MediaInfo mediaInfo) {
		this.mediaInfo=mediaInfo;
		this.baseTime = nBaseTime;
		// Milliseconds per frame, for example 40.0 at 25 fps. A frame rate of 0 gives Infinity
		// because the division is done in double.
		this.frameDuration = 1000.0 / this.mediaInfo.videoFrameRate;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera myCamera) {
		if(data==null){
			QLog.e("data is NULL");
			return;
		}
		// The buffer goes back to the camera so the preview does not run out of callback buffers
		// while encoding is off.
		if(running.get()==false||sendStatus.get()==false){
			myCamera.addCallbackBuffer(data);
			return;
		}
		long currTimestamp = ClientSdkUtils.currentTimeMillis() - baseTime;
		if (videoInitOffset < 0) {
			videoInitOffset = currTimestamp;
		}
		// Example with frameDuration 40: callbacks arriving 0, 30 and 45 ms after the first map to
		// slots 0, round(0.75)=1 and round(1.125)=1. The third is dropped because slot 1 is
		// already taken.
		long durationTimes = Math.round((currTimestamp - videoInitOffset) / frameDuration);
		if (durationTimes <= frameCounter) {
			myCamera.addCallbackBuffer(data);
		} else {
			frameCounter = durationTimes;
			// The timestamp is snapped to the grid, for example offset + 1*40, not the real
			// arrival time.
			long myTs= (long) (videoInitOffset+frameCounter*frameDuration);
			
			// The camera's array now belongs to the queued YuvData, so the camera gets a pooled or
			// new replacement array of the same size.
			myCamera.addCallbackBuffer(YuvData.createPreviewData(data.length)); 

			YuvData yuvData= YuvData.createFrameData();
			yuvData.yuvLen=data.length;
			yuvData.yuvData=data;
			yuvData.timestamp=myTs;
			
			YuvDataQueue.getInstance().pushFrameData(yuvData);
		}
	}

	@Override
	public void run() {
		QLog.i("called");
			
		// init() has already cleaned up after itself on failure, so this only reports the failure
		// and leaves without entering the loop.
		if (init() == false) {
			QLog.e("init failed");
			EventHelper.getInstance().sendEmptyMsg(9999100);
			return;
		}
		Process.setThreadPriority(-17);
		try {
		while (running.get() == true) {
			YuvData yuvData = YuvDataQueue.getInstance().popFrameData();
			if (yuvData == null) {
				ClientSdkUtils.sleep(20);
				continue;
			}

			// Frames queued before sending was switched off are thrown away but still returned to
			// the pool.
			if (sendStatus.get() == false) {
				yuvData.release();
			} else {
				inputYuvFrame(yuvData);
				yuvData.release();
				// handleH264Packet returns false on every path, so it is called once per input
				// frame and does its draining internally.
				while (handleH264Packet() == true) {
				}
			}
		}
		} finally {
			// Releases the codec and the scaler even if the loop throws.
			fini();
		}
	}

	private boolean inputYuvFrame(YuvData yuvData) {
		boolean ret = false;

		// Scales from the preview size to the target size and colour format chosen in init. It
		// writes into yuvBuffer and returns the byte count; a value of 0 or below causes the frame
		// to be skipped.
		int dstToltalSize = CydarexEncoder.scaleImage(
				this.swsContext,yuvData.yuvData,0,
				this.yuvBuffer,0);
		
		if (dstToltalSize <= 0) {
			QLog.w("WARN ...SwscaleUtil.scale failed");
			return ret;
		}
		
		ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
		// If no input buffer frees up within 10 ms, the frame is dropped and not retried.
		int inputBufferIndex = mediaCodec.dequeueInputBuffer(INPUT_BUFFER_TIMEOUT);
		if (inputBufferIndex < 0) {
			QLog.w(	"WARN ... inputBufferIndex = %d",inputBufferIndex);
			return ret;
		}
		
		ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
		inputBuffer.clear();
		inputBuffer.put(this.yuvBuffer, 0, dstToltalSize);
		
		
		// The pts is the slot index times 1000, not real microseconds. Example: timestamp 80 with
		// frameDuration 40 gives 2000, and 2000*40/1000 turns it back into 80 when the output is
		// handled.
		long myPts = (long) (yuvData.timestamp * 1000/ this.frameDuration);
		mediaCodec.queueInputBuffer(inputBufferIndex, 0, dstToltalSize,myPts, 0);
		ret = true;
		return ret;
	}
	
	
	private void resetOutputPacket() {
		packetType = 0; 
		readNaluSize = 0; 
		dstTimestamp = 0; 
	}

	/**
	 * Drains output until no buffer is ready, end of stream arrives or an unknown index comes
	 * back. The packet state in the fields carries over between calls, so a packet started in one
	 * call is sent in a later one.
	 */
	private boolean handleH264Packet() {
		boolean ret = false;
		ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
		while (true) {
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,OUTPUT_BUFFER_TIMEOUT);
			if (outputBufferIndex >= 0) {
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				// An empty buffer resets the pending state, so any bytes gathered but not yet sent
				// are discarded.
				if (bufferInfo.size <= 0) {
					resetOutputPacket();
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					continue;
				}
				outputBuffer.position(bufferInfo.offset);
				outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
				// Flags are compared for equality, not as bit masks, so each branch here and below
				// matches only buffers whose flags are exactly that value.
				if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
					resetOutputPacket(); 
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					break;
				}
				// The codec config bytes are kept and later placed in front of every key frame by
				// sendH264Packet.
				if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
					m_h264HeadInfo = new byte[bufferInfo.size];
					outputBuffer.get(m_h264HeadInfo);
					resetOutputPacket(); 
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					continue;
				}

				// A buffer of four bytes or fewer is added to the pending packet, and that packet
				// is sent at once.
				if (bufferInfo.size <= 4) {
					outputBuffer.get(h264Buff, readNaluSize, bufferInfo.size);
					readNaluSize += bufferInfo.size;
					sendH264Packet();
					resetOutputPacket(); 
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					continue;
				}

				// a 00 00 00 01 start code begins a new packet; flush the pending one first
				outputBuffer.get(tempBuff);
				if (tempBuff[0] == 0 && tempBuff[1] == 0 && tempBuff[2] == 0
						&& tempBuff[3] == 1) {
					if (packetType != 0) {
						sendH264Packet();
						resetOutputPacket(); 
					}

					// The type comes from the buffer that carries the start code, which begins the
					// packet.
					if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME) {
						packetType = 1;
					} else {
						packetType = 2;
					}
				}

				// Only the first buffer of a packet sets its timestamp; buffers added after it do
				// not change it.
				if (dstTimestamp == 0) {
					dstTimestamp = (long) (bufferInfo.presentationTimeUs* this.frameDuration / 1000);
				}
				
				// The four bytes in tempBuff have already been read from outputBuffer, so they are
				// copied on their own and the rest is read from position 4. A buffer without a
				// start code is simply added to the pending packet.
				System.arraycopy(tempBuff, 0, h264Buff, readNaluSize, tempBuff.length);
				outputBuffer.get(h264Buff, readNaluSize+ tempBuff.length, bufferInfo.size	- tempBuff.length);
				readNaluSize += bufferInfo.size;
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				QLog.w("=======> INFO_OUTPUT_BUFFERS_CHANGED ");
				// 重新获得outputBuffers
				outputBuffers = mediaCodec.getOutputBuffers();
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				QLog.w(" =======> INFO_OUTPUT_FORMAT_CHANGED");
			} else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// No output is ready after 10 ms, so this drain ends and the next input frame can
				// be submitted.
				break;
			} else {
				QLog.e(" unknown outputBufferIndex=%d", outputBufferIndex);
				break;
			}
		}

		return ret;
	}


	/**
	 * Builds one VideoFrame from the pending bytes. A key frame gets the codec config in front,
	 * for example 20 config bytes plus a 3000-byte packet gives a 3020-byte body. Other frames
	 * carry the packet alone. The frame is always allocated with room for the config.
	 */
	private void sendH264Packet() {
		if (readNaluSize <= 0) {
			QLog.w("packet data is empty,readNaluSize=%d", readNaluSize);
			return;
		}
		VideoFrame videoData = VideoFrame.create(m_h264HeadInfo.length + readNaluSize);
		videoData.setFrameType((byte) packetType);
		byte[] videoBuffer = videoData.getFrameBody();
		if (packetType == 1) {
			System.arraycopy(m_h264HeadInfo, 0, videoBuffer, 0,m_h264HeadInfo.length);
			System.arraycopy(h264Buff, 0, videoBuffer, m_h264HeadInfo.length, readNaluSize);
			videoData.setFrameBodyLen(m_h264HeadInfo.length + readNaluSize);
		} else {
			System.arraycopy(h264Buff, 0, videoBuffer, 0, readNaluSize);
			videoData.setFrameBodyLen(readNaluSize);
		}
		videoData.setPixelWidth((short) this.mediaInfo.videoDstWidth);
		videoData.setPixelHeight((short) this.mediaInfo.videoDstHeight);
		// The millisecond timestamp is cut to int to fit the frame header.
		videoData.setTimestamp((int) dstTimestamp);
		videoData.setCodecFormat((byte) 1);
		videoData.setFrameDuration(this.frameDuration);
		videoData.encodeFrameHeader();
		
		// While recording, the same VideoFrame object is put on both the record queue and the
		// video queue.
		if (recordStatus.get() == true) {
			RecordDataQueue.getInstance().pushFrameData(videoData);
		}
		
		VideoDataQueue.getInstance().pushFrameData(videoData);
	}

	private boolean init() {
		boolean ret = false;
		// Releases any codec or scaler left from an earlier init, so init can be called more than
		// once.
		fini();
		try {
			this.yuvBuffer= new byte[this.mediaInfo.videoDstWidth * this.mediaInfo.videoDstHeight	* 3 / 2];
			// Upper limit for one gathered packet, for example 102400 bytes at 640x480.
			this.h264Buff=new byte [this.mediaInfo.videoDstWidth * this.mediaInfo.videoDstHeight/3];
			// Must run before the format is configured, because findDstPixFmt sets dstPixelFormat,
			// which the encoder uses as its colour format.
			if (initSwscaleContext() == false) {
				QLog.w("initSwscaleContext failed");
				return ret;
			}
			mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE,
					this.mediaInfo.videoDstWidth, this.mediaInfo.videoDstHeight);
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,	this.mediaInfo.videoBitRate);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE,
					this.mediaInfo.videoFrameRate);
			// Asks the encoder for a key frame every 2 seconds.
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					dstPixelFormat);
			mediaCodec.configure(mediaFormat, null, null,MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
			ret = true;
		} catch (Exception e) {
			QLog.e(e);
			fini();
		}
		return ret;
	}
	
	/**
	 * Returns the colour formats of the first encoder that lists video/avc (matched without regard
	 * to case) with a non-null format list, or null if there is none.
	 */
	private int[] getSupportedPixFmt() {
		for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				String[] types = codecInfo.getSupportedTypes();
				for (String type : types) {
					if (MIME_TYPE.equals(type.toLowerCase())) {
						QLog.i("find codec type = %s", type);
						MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
						QLog.i("colorFormats = " + Arrays.toString(codecCapabilities.colorFormats));
						if (codecCapabilities.colorFormats != null)
							return codecCapabilities.colorFormats;
					}
				}
			}
		}
		return null;
	}

	private boolean initSwscaleContext() {
		boolean ret = false;
		int ffDstPixFmt = findDstPixFmt();
		if (ffDstPixFmt <= 0) {
			return ret;
		}
		// The fixed source format code that the scaler is given for preview data.
		int ffSrcPixFmt = 1;
		QLog.w("ffDstPixFmt=%d,dstPixelFormat=%d", ffDstPixFmt,	dstPixelFormat);
		this.swsContext = CydarexEncoder.initImageContext(
				this.mediaInfo.videoSrcWidth, this.mediaInfo.videoSrcHeight, ffSrcPixFmt,
				this.mediaInfo.videoDstWidth, this.mediaInfo.videoDstHeight, ffDstPixFmt);
		if (this.swsContext == 0) {
			QLog.e("SwscaleUtil.initContext failed");
		} else {
			ret = true;
		}
		return ret;
	}

	// picks the encoder colour format and returns the matching native scaler pixel format
	private int findDstPixFmt() {
		// Stays -1 unless a branch below sets it. The checks run in order of preference:
		// semi-planar first, then planar, then the other two formats.
		int ffDstPixFmt = -1;
		int[] pxlFmt = getSupportedPixFmt();
		QLog.i("MediaCodec support pixel format=%s", Arrays.toString(pxlFmt));
		if (pxlFmt == null) {
			dstPixelFormat = -1;
		} else if (isContainPixFmt(pxlFmt,	MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
			dstPixelFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
			// For semi-planar output, the scaler format depends on the device's manufacturer and
			// model strings.
			String manufacturer = Build.MANUFACTURER.toLowerCase();
			String model = Build.MODEL.toLowerCase();
			if (manufacturer.equals("samsung")) {
				if (model.contains("ek-gc100") || model.contains("ek-gc110")) {
					ffDstPixFmt = 1;
				} else {
					ffDstPixFmt = 2;
				}
			} else if (manufacturer.equals("htc")) {
				if (model.contains("htc d816w")) {
					ffDstPixFmt = 2;
				} else {
					ffDstPixFmt = 1;
				}
			} else {
				ffDstPixFmt = 1;
			}
		} else if (isContainPixFmt(pxlFmt,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
			dstPixelFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
			ffDstPixFmt = 3;
		} else if (isContainPixFmt(pxlFmt, 17)) {
			dstPixelFormat = 17;
			ffDstPixFmt = 4;
		} else if (isContainPixFmt(pxlFmt, 0x7FA30C00)) {
			dstPixelFormat = 0x7FA30C00;
			ffDstPixFmt = 1;
		} else {
			// dstPixelFormat keeps its earlier value here, and the -1 return makes
			// initSwscaleContext fail.
			QLog.e("cannot find dstPixelFormat");
		}
		return ffDstPixFmt;
	}

	/**
	 * Linear scan; an empty array gives false.
	 */
	private boolean isContainPixFmt(int[] pixFmt, int type) {
		boolean ret = false;
		for (int i : pixFmt) {
			if (type == i) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	private void fini() {
		// mediaCodec is nulled in finally, so repeated calls do nothing. The scaler context is
		// freed whether or not a codec existed.
		if (mediaCodec != null) {
			try {
				mediaCodec.stop();
				mediaCodec.release();
			} catch (Exception e) {
				QLog.e(e);
			} finally {
				mediaCodec = null;
			}
		}
		if (this.swsContext != 0) {
			CydarexEncoder.finiImageContext(this.swsContext);
			this.swsContext = 0;
		}
	}

	/**
	 * Controls both the preview callback and the encode loop; once it is off, frames already
	 * queued are dropped.
	 */
	public void setSendStatus(boolean value) {
		sendStatus.set(value);
	}

	/**
	 * Applies only to packets sent after the change.
	 */
	public void setRecordStatus(boolean value) {
		recordStatus.set(value);
	}
	
	
}
