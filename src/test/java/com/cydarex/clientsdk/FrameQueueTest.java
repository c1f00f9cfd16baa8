package com.cydarex.clientsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.live.codec.YuvData;
import com.cydarex.clientsdk.live.codec.YuvDataQueue;
import com.cydarex.clientsdk.live.task.AudioDataQueue;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.record.RecordDataQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The frame header the senders put on the wire, and the rules by which the live queues keep and drop frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameQueueTest {

	@Before
	public void emptyQueues() {
		VideoDataQueue.getInstance().clearQueue();
		AudioDataQueue.getInstance().clearQueue();
		RecordDataQueue.getInstance().clearQueue();
		YuvDataQueue.getInstance().clearAll();
		VideoFrame.clearCache();
	}

	private static FrameData video(int timestamp, int type) {
		FrameData frame = VideoFrame.create(16);
		frame.setTimestamp(timestamp);
		frame.setFrameType((byte) type);
		return frame;
	}

	@Test
	public void headerIsCodecTypeReservedThenLittleEndianTimestampWidthHeight() {
		FrameData frame = video(0x01020304, 1);
		frame.setCodecFormat((byte) 1);
		frame.setPixelWidth((short) 640);
		frame.setPixelHeight((short) 480);
		frame.encodeFrameHeader();
		assertArrayEquals(new byte[] { 1, 1, 0, 0, 4, 3, 2, 1, (byte) 0x80, 2, (byte) 0xE0, 1 }, frame.getFrameHeader());
	}

	@Test
	public void videoQueuePastTwoMinutesRestartsAtAKeyFrame() {
		VideoDataQueue queue = VideoDataQueue.getInstance();
		queue.pushFrameData(video(0, 1));
		queue.pushFrameData(video(1000, 2));
		queue.pushFrameData(video(2000, 1));
		queue.pushFrameData(video(3000, 2));
		queue.pushFrameData(video(121000, 2));
		assertEquals(2000, queue.popFrameData().getTimestamp());
		assertEquals(3000, queue.popFrameData().getTimestamp());
		assertEquals(121000, queue.popFrameData().getTimestamp());
		assertNull(queue.popFrameData());
	}

	@Test
	public void audioQueuePastTwoMinutesKeepsTheLast118Seconds() {
		AudioDataQueue queue = AudioDataQueue.getInstance();
		for (int ts : new int[] { 0, 1000, 2000, 3000, 5000, 121500 }) {
			FrameData frame = AudioFrame.create(8);
			frame.setTimestamp(ts);
			queue.pushFrameData(frame);
		}
		assertEquals(5000, queue.popFrameData().getTimestamp());
		assertEquals(121500, queue.popFrameData().getTimestamp());
		assertNull(queue.popFrameData());
	}

	@Test
	public void fullPreviewQueueDropsEveryOtherFrame() {
		YuvDataQueue queue = YuvDataQueue.getInstance();
		for (int ts = 0; ts < 6; ts++) {
			YuvData data = YuvData.createFrameData();
			data.timestamp = ts;
			assertEquals(0, queue.pushFrameData(data));
		}
		YuvData seventh = YuvData.createFrameData();
		seventh.timestamp = 6;
		assertEquals(3, queue.pushFrameData(seventh));
		for (long ts : new long[] { 1, 3, 5, 6 }) {
			assertEquals(ts, queue.popFrameData().timestamp);
		}
		assertNull(queue.popFrameData());
	}

	@Test
	public void frameSharedWithTheRecorderReturnsToThePoolAfterBothRelease() {
		RecordDataQueue.getInstance().setStatus(true);
		FrameData frame = video(0, 1);
		RecordDataQueue.getInstance().pushFrameData(frame);
		frame.release();
		FrameData other = VideoFrame.create(16);
		assertNotSame(frame, other);
		RecordDataQueue.getInstance().popFrameData().release();
		assertSame(frame, VideoFrame.create(16));
	}
}
