package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/** What the broadcast screens hear from the SDK on this machine: no RTMP server, no encoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSdkTest {
	private final List<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(Message.obtain(msg));
		}
	};

	@Before
	public void initSdk() {
		ClientSdk.init(RuntimeEnvironment.getApplication(), Log.VERBOSE);
		ClientSdk.addMsgListener(handler);
	}

	@After
	public void removeListener() {
		ClientSdk.removeMsgListener(handler);
	}

	private Message awaitMessage(int what) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message msg : received) {
				if (msg.what == what) {
					return msg;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no message " + what + " in " + received.size() + " received");
	}

	@Test
	public void liveWithoutRtmpServerReportsConnectFailed() throws Exception {
		LiveContext liveContext = startBackCamera();
		assertEquals(500000, liveContext.getMediaInfo().videoBitRate);
		liveContext.startRtmp("rtmp://127.0.0.1/live/test", 3000);
		liveContext.startLive(true, false, "", "/cydarex/record");

		awaitMessage(ClientSdk.MSG_RTMP_CONNECT_FAILED);
		liveContext.stopRtmp();
		liveContext.stopLive();
		liveContext.stopCamera();
		liveContext.close();
	}

	@Test
	public void closingALiveReleasesItsCamera() throws Exception {
		LiveContext liveContext = startBackCamera();
		Camera camera = liveContext.getCamera();

		liveContext.close();
		assertTrue(shadowOf(camera).isReleased());
	}

	/** A live context whose preview runs on the device's one back camera. */
	private static LiveContext startBackCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		LiveContext liveContext = new LiveContext();
		SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
		assertTrue(liveContext.startCamera(surface.getHolder(), LiveContext.CAMERA_SIZE_512x288, 500, 10, 0,
				LiveContext.SCREEN_PORTRAIT));
		return liveContext;
	}
}
