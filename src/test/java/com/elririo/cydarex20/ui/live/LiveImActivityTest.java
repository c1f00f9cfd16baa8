package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The impromptu live from the "+" of tab one: the start form, the broadcaster's screen, the end of the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveImActivityTest {
	private LocalServer server;
	private LiveImActivity activity;

	@Before
	public void openStartForm() {
		server = LocalServer.start();
		LiveTestSupport.signIn(server, "13800000101");
		AppRunner.phone(RuntimeEnvironment.getApplication());
		// the top bar ticks every second from the start, so the screen is started without following the app until it settles
		activity = Robolectric.buildActivity(LiveImActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveImActivity.class).putExtra("from", "starLive")).setup().get();
		LiveTestSupport.surfaceReady(activity.findViewById(R.id.fl_surface_camera));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void startWithTitle(String title) {
		((EditText) activity.findViewById(R.id.live_title)).setText(title);
		activity.findViewById(R.id.ll_live_start).performClick();
	}

	@Test
	public void startsTheLiveOnTheServerAndEndsIt() throws Exception {
		assertTrue(activity.isStartCamera());
		startWithTitle("Evening walk");
		LiveTestSupport.await(() -> activity.isLiveOpen());
		long liveId = activity.getLiveInfo().getId();
		JSONObject live = LiveTestSupport.post(server, "/services/5/live/info", "liveId", String.valueOf(liveId));
		assertEquals("Evening walk", live.getString("name"));
		assertTrue(activity.getFmPlaza_welcome().isHidden());
		assertFalse(activity.getFmTopFragment().isHidden());

		activity.findViewById(R.id.iv_stop).performClick();
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ask.getContentView().findViewById(R.id.tv_ok).performClick();
		LiveTestSupport.await(() -> !activity.isLiveOpen());
		assertFalse(activity.getFmPlaza_live_end().isHidden());
		assertEquals(2, LiveTestSupport.post(server, "/services/5/live/info", "liveId", String.valueOf(liveId))
				.getIntValue("state"));
	}

	@Test
	public void uploadsAPhotoTakenForThePoster() throws Exception {
		activity.findViewById(R.id.iv_poster).performClick();
		PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pick.getContentView().findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// the camera writes its photo where the app asked it to
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(PickPicturePopu.photoPath)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(294, crop.requestCode);
		assertEquals(PickPicturePopu.photoPath, crop.intent.getStringExtra("picPath"));

		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("picPath", PickPicturePopu.photoPath));
		LiveTestSupport.await(() -> "海报上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_upload).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_delete).getVisibility());
	}

	@Test
	public void refusesAnEmptyTooLongOrEmojiTitle() {
		startWithTitle("");
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		startWithTitle(new String(new char[61]).replace('\0', 'a'));
		assertEquals("亲，标题不能大于60个字", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isLiveOpen());

		EditText title = (EditText) activity.findViewById(R.id.live_title);
		title.setText("Walk");
		title.getText().append("\uD83D\uDE00");
		assertEquals("亲，不能输入表情哦~", ShadowToast.getTextOfLatestToast());
		assertEquals("Walk", title.getText().toString());
	}

	@Test
	public void flashStaysOffOnTheFrontCamera() {
		assertEquals(1, activity.getCameraId());
		activity.getFmPlaza_welcome().getView().findViewById(R.id.iv_flash_switch).performClick();
		assertEquals("前置摄像头不能开启闪光灯", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFlashOpen());
	}
}
