package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.standin.ShadowCydarexLiveJni;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.mine.mylogo.MyLiveLogoActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The share ("jixing") broadcast: chosen in the live type popup, shared with a fan, pushed, ended, then described. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareLiveActivityTest.PushingLiveJni.class)
public class ShareLiveActivityTest {

	/** The live SDK stand-in that also notes where the push goes (no RTMP server here: the connection fails). */
	@Implements(value = CydarexLiveJni.class, isInAndroidSdk = false)
	public static class PushingLiveJni extends ShadowCydarexLiveJni {
		static volatile String pushedTo;

		@Implementation
		protected static long rtmpConnect(String url, int width, int height, int frameRate, int sampleRate, int channels) {
			pushedTo = url;
			return 0;
		}
	}

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private String fanToken;
	private int fanId;

	@Before
	public void signInWithAFan() throws Exception {
		LiveTestSupport.signIn(server, "13800000105");
		LoginResponse5 fan = LiveTestSupport.signUp(server, "13800000198", "secret1");
		fanToken = fan.getSession_token();
		fanId = fan.getUser().getId();
		LiveTestSupport.postAs(server, fanToken, "/services/user/follow", "follow_user_id",
				String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		PushingLiveJni.pushedTo = null;
	}

	private int fanNotices() {
		try {
			return LiveTestSupport.postAs(server, fanToken, "/services/notice").getIntValue("activityCount");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void sharesPushesEndsAndDescribesTheLive() throws Exception {
		MyLiveLogoActivity logo = (MyLiveLogoActivity) runner.start(new Intent(runner.app, MyLiveLogoActivity.class));
		logo.goLive();
		PopupWindow type = shadowOf(runner.app).getLatestPopupWindow();
		type.getContentView().findViewById(R.id.btn_jixing_live).performClick();
		LiveActivity live = (LiveActivity) runner.follow();
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));

		// the camera is on and the share popup asks first: no push before a share
		live.findViewById(R.id.btn_video).performClick();
		assertEquals("请先分享哦~~~", ShadowToast.getTextOfLatestToast());
		PopupWindow share = shadowOf(runner.app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.btn_my_fans).performClick();
		// the fans picker: the fan chosen, then OK
		ListView fans = ((QKListView) runner.follow().findViewById(R.id.lv_contacts)).getRefreshableView();
		LiveTestSupport.await(() -> fans.getAdapter() != null && fans.getAdapter().getCount() > fans.getHeaderViewsCount());
		fans.getAdapter().getView(fans.getHeaderViewsCount(), null, fans).findViewById(R.id.ck_select).performClick();
		assertEquals(live, runner.click(R.id.tv_title_right));
		assertEquals(Arrays.asList(fanId), live.getJixingShareEntity().getUserIdList());
		// back on screen, the live's new preview surface is created
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));

		live.findViewById(R.id.btn_video).performClick();
		assertTrue(live.isLiving());
		long shareId = live.getActivityId();
		LiveTestSupport.await(() -> PushingLiveJni.pushedTo != null);
		assertEquals(server.getBaseUrl() + "/live/share/" + shareId + "/push", PushingLiveJni.pushedTo);
		// on air, the focus button turns the back camera from auto to infinity focus
		Camera camera = live.getLiveContext().getCamera();
		Camera.Parameters params = camera.getParameters();
		shadowOf(params).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
				Camera.Parameters.FOCUS_MODE_INFINITY);
		camera.setParameters(params);
		live.findViewById(R.id.btn_live_focus).performClick();
		assertEquals(Camera.Parameters.FOCUS_MODE_INFINITY, camera.getParameters().getFocusMode());
		// eight seconds on air the fan is told of the live
		assertEquals(0, fanNotices());
		LiveTestSupport.await(() -> fanNotices() == 1);

		live.findViewById(R.id.btn_video).performClick();
		PopupWindow ask = shadowOf(runner.app).getLatestPopupWindow();
		ask.getContentView().findViewById(R.id.btn_ok).performClick();
		assertTrue(live.isFinishing());
		JiXingLiveCompleteInfoActivity info = (JiXingLiveCompleteInfoActivity) runner.follow();
		assertEquals(shareId, info.getIntent().getLongExtra("shareId", 0));

		((EditText) info.findViewById(R.id.edt_sign)).setText("Evening ride");
		info.findViewById(R.id.btn_complete).performClick();
		LiveTestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
