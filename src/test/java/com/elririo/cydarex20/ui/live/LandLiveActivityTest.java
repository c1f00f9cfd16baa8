package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.activity.LandLiveActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Broadcasting a created activity: "start live" of the activity's menu opens LandLiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class LandLiveActivityTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void signIn() {
		LiveTestSupport.signIn(server, "13800000102");
	}

	@Test
	public void pushesTheActivityAndEndsOnConfirm() throws Exception {
		JSONObject created = LiveTestSupport.post(server, "/services/activity/create", "name", "Open day", "end_time",
				String.valueOf(System.currentTimeMillis() + 5 * 60000));
		Intent intent = new Intent(runner.app, LandLiveActivity.class)
				.putExtra("activityId", created.getLongValue("id"))
				.putExtra("stream_push", "rtmp://127.0.0.1:1/live/" + created.getLongValue("id"));
		LandLiveActivity activity = (LandLiveActivity) runner.start(intent);
		LiveTestSupport.surfaceReady(activity.findViewById(R.id.fl_surface_camera));

		activity.findViewById(R.id.btn_video).performClick();
		assertTrue(activity.isLiveOpen());
		// no RTMP server here: the SDK reports the failed connection and the screen asks whether the activity ended
		LiveTestSupport.await(() -> "活动直播结束,请结束直播".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.btn_video).performClick();
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ask.getContentView().findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
	}
}
