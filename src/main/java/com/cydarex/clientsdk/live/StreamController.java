package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.live.task.AudioDataQueue;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.utils.QLog;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 推流缓冲: RtmpSender 按时间戳放入编码后的帧, RtmpPusher 取出发送. 缓冲超过 maxDuration 毫秒时
 * (网络发送跟不上), 丢掉最老的帧, 直到队头是一个I帧.
 */
public class StreamController {
	private static final StreamController instance = new StreamController();

	private final LinkedList<FrameData> frames = new LinkedList<FrameData>();
	private final ReentrantLock lock = new ReentrantLock();
	private volatile int maxDuration = 3000;

	public static StreamController getInstance() {
		return instance;
	}

	private StreamController() {
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void push(FrameData frame) {
		try {
			lock.lock();
			if (!frames.isEmpty() && frame.getTimestamp() - frames.getFirst().getTimestamp() > maxDuration) {
				QLog.w("stream buffer full, frame=%d,first=%d", frame.getTimestamp(), frames.getFirst().getTimestamp());
				frames.removeFirst().release();
				while (!frames.isEmpty() && frames.getFirst().getFrameType() != 1) {
					frames.removeFirst().release();
				}
			}
			frames.add(frame);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 取队头的帧, 空时返回 null
	 */
	public FrameData pop() {
		try {
			lock.lock();
			return frames.isEmpty() ? null : frames.removeFirst();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 网络发送质量 0-100: 缓冲越满越低
	 */
	public int getQuality() {
		try {
			lock.lock();
			if (frames.isEmpty()) {
				return 100;
			}
			long span = frames.getLast().getTimestamp() - frames.getFirst().getTimestamp();
			return (int) Math.max(0, 100 - span * 100 / maxDuration);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 清空推流缓冲和编码输出队列
	 */
	public void reset() {
		try {
			lock.lock();
			while (!frames.isEmpty()) {
				frames.removeFirst().release();
			}
		} finally {
			lock.unlock();
		}
		VideoDataQueue.getInstance().clearQueue();
		AudioDataQueue.getInstance().clearQueue();
	}
}
