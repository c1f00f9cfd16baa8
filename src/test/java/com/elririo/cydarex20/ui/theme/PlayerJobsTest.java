package com.elririo.cydarex20.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.cydarex.playsdk.QkMediaPlayer;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themedating.DatingListActivity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.tabthree.topiclist.TopicHotAdapter;
import com.elririo.cydarex20.ui.tabthree.topiclist.TopicHotListActivity;
import com.elririo.cydarex20.util.AppNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Watching lives and activities, and the dating and topic modules, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void startServer() {
	}

	@Test
	public void improvPlayerShowsTheLiveAndSendsAComment() throws Exception {
		LiveTestSupport.signIn(server, "13800000301");
		long liveId = LiveTestSupport.post(server, "/services/5/live/create", "name", "Night market").getLongValue("id");
		LiveTestSupport.post(server, "/services/5/live/liveStart", "liveId", String.valueOf(liveId));
		LiveTestSupport.signIn(server, "13800000302");

		AppNavigator.openImpromptuPlayer(liveId, caller());
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		LiveTestSupport.await(() -> player.getLiveInfo() != null);
		assertEquals("Night market", player.getLiveInfo().getName());
		// the top bar offers to follow the host
		assertEquals("+关注", ((TextView) player.findViewById(R.id.tv_watch)).getText().toString());

		EditText input = (EditText) player.findViewById(R.id.edt_input);
		input.setText("  ");
		player.findViewById(R.id.ibtn_send).performClick();
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

		input.setText("Looks great");
		player.findViewById(R.id.ibtn_send).performClick();
		LiveTestSupport.await(() -> comments(server, "share", liveId).size() == 1);
		assertEquals("Looks great", comments(server, "share", liveId).getJSONObject(0).getString("msg"));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void activityPlayerLoadsTheDetailTakesACommentAndASubscription() throws Exception {
		LiveTestSupport.signIn(server, "13800000311");
		long id = LiveTestSupport.post(server, "/services/activity/create", "title", "Harbour run", "disableLive", "0")
				.getLongValue("id");
		// not started yet
		LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/activity/update", "id",
				String.valueOf(id), "start_time", String.valueOf(System.currentTimeMillis() + 3600000));
		// the creator may not subscribe to his own activity
		AppNavigator.openActivityPlayer(id, caller());
		Activity own = runner.follow();
		LiveTestSupport.await(() -> "预约".equals(((TextView) own.findViewById(R.id.tv_scene_buy)).getText().toString()));
		runner.click(R.id.ll_scene_buy);
		assertEquals("这是您自己创建的活动哦~~~", ShadowToast.getTextOfLatestToast());
		runner.close();

		LiveTestSupport.signIn(server, "13800000312");
		AppNavigator.openActivityPlayer(id, caller());
		ActivityPlayerActivity player = (ActivityPlayerActivity) runner.follow();
		TextView buy = (TextView) player.findViewById(R.id.tv_scene_buy);
		LiveTestSupport.await(() -> "预约".equals(buy.getText().toString()));
		runner.click(R.id.ll_scene_buy);
		LiveTestSupport.await(() -> "已预约".equals(buy.getText().toString()));
		assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(id))
				.getIntValue("subscribed"));

		runner.click(R.id.tv_comment_bg);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etdialogcomment)).setText("See you there");
		dialog.findViewById(R.id.btn_apply).performClick();
		LiveTestSupport.await(() -> comments(server, "activity", id).size() == 1);
		assertEquals("See you there", comments(server, "activity", id).getJSONObject(0).getString("msg"));
	}

	@Test
	public void createsADatingAndFindsItInTheListAndDetail() throws Exception {
		LiveTestSupport.signIn(server, "13800000321");
		long activityId = LiveTestSupport.post(server, "/services/activity/create", "title", "Film night").getLongValue("id");
		AppNavigator.openDatingCreate(activityId, caller());
		Activity create = runner.follow();
		create.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请填写约会主题", ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.edt_readme)).setText("Who joins me for the film?");
		Activity region = runner.click(R.id.tv_city);
		((ListView) region.findViewById(R.id.lv_provice)).performItemClick(null, 0, 0); // 北京
		runner.follow();
		assertEquals("北京", ((TextView) create.findViewById(R.id.tv_city)).getText().toString());
		create.findViewById(R.id.tv_title_right).performClick();
		LiveTestSupport.await(() -> create.isFinishing());
		assertEquals("发起成功 ！", ShadowToast.getTextOfLatestToast());
		JSONObject dating = ((JSONObject) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(),
				"/services/5/dating/simpleList/v3", "pageIndex", "1")).getJSONArray("data").getJSONObject(0);
		assertEquals("北京", dating.getString("city"));
		assertEquals(activityId, dating.getLongValue("activityId"));
		runner.close();

		Activity list = runner.start(new Intent(runner.app, DatingListActivity.class));
		LiveTestSupport.await(() -> "1/1".equals(((TextView) list.findViewById(R.id.tv_page)).getText().toString()));
		AppNavigator.openDating(dating.getLongValue("id"), caller());
		Activity detail = runner.follow();
		TextView text = (TextView) detail.findViewById(R.id.tv_dating_detail);
		LiveTestSupport.await(() -> "Who joins me for the film?".equals(text.getText().toString()));
		assertEquals("北京", ((TextView) detail.findViewById(R.id.tv_dating_city)).getText().toString());
	}

	@Test
	public void createsATopicWithAPosterAndFindsItInTheTopicList() throws Exception {
		LiveTestSupport.signIn(server, "13800000331");
		runner.start(new Intent(runner.app, TopicHotListActivity.class));
		TopicHotListActivity list = (TopicHotListActivity) runner.current();
		Activity create = runner.click(R.id.tv_title_right);
		create.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请上传海报", ShadowToast.getTextOfLatestToast());

		// the poster: a photo taken with the camera app, cropped on the crop screen
		runner.click(R.id.ll_post_body);
		PopupWindow pick = shadowOf(runner.app).getLatestPopupWindow();
		pick.getContentView().findViewById(R.id.btn_camera).performClick();
		runner.follow();
		Intent camera = runner.otherIntents().get(runner.otherIntents().size() - 1);
		// the camera writes its photo where the app asked it to
		File photo = new File(PickPicturePopu.photoPath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("CropCaptureActivity", runner.follow().getClass().getSimpleName());
		assertEquals(create, runner.click(R.id.tv_ok));
		LiveTestSupport.await(() -> "海报上传成功".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) create.findViewById(R.id.edt_title)).setText("Rooftop concerts");
		create.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请输入详情", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.edt_detail)).setText("Where to hear music in the open air");
		create.findViewById(R.id.tv_title_right).performClick();
		LiveTestSupport.await(() -> create.isFinishing());
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		assertEquals(list, runner.follow());

		list.onPullDownToRefresh(null);
		TopicHotAdapter adapter = ReflectionHelpers.getField(list, "adapter");
		LiveTestSupport.await(() -> adapter.getCount() == 1);
		Topic topic = (Topic) adapter.getItem(0);
		assertEquals("Rooftop concerts", topic.getTitle());
		assertTrue(topic.getPoster().startsWith(server.getBaseUrl()));
	}

	@Test
	public void aTapOnALivesVideoLikesItWithAHeart() throws Exception {
		String host = LiveTestSupport.signUp(server, "13800000341", "secret2").getSession_token();
		String live = LiveTestSupport.postAs(server, host, "/services/5/live/create", "name", "Street food").getString("id");
		LiveTestSupport.postAs(server, host, "/services/5/live/liveStart", "liveId", live);
		serverAndApp.launchSignedUp("13800000342");
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		ListView lives = ((QKListView) runner.current().findViewById(R.id.lv_yinyouquan)).getRefreshableView();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.click(lives.getChildAt(lives.getHeaderViewsCount()));
		TextView praise = (TextView) player.findViewById(R.id.tv_praise_count);
		LiveTestSupport.await(() -> "0".equals(praise.getText().toString()));

		ViewGroup hearts = (ViewGroup) player.findViewById(R.id.fl_touch);
		List<View> dropped = new ArrayList<View>();
		hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				dropped.add(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		touch(player, MotionEvent.ACTION_DOWN, 180, 200);
		touch(player, MotionEvent.ACTION_UP, 180, 200);
		assertEquals("1", praise.getText().toString());
		// the heart drops where the finger was and goes once it has faded out (the looper plays its animations at once)
		assertEquals(1, dropped.size());
		assertEquals(180, ((ViewGroup.MarginLayoutParams) dropped.get(0).getLayoutParams()).leftMargin);
		assertEquals(0, hearts.getChildCount());
	}

	@Test
	@Config(shadows = TenMinuteReplay.class)
	public void aDragOnAReplayMovesItOn() throws Exception {
		LiveTestSupport.signIn(server, "13800000351");
		LiveTestSupport.post(server, "/services/5/user/updateTags", "tags", "movie");
		LiveTestSupport.post(server, "/services/5/live/create", "name", "Harbour tour");
		StartApp.saveAccount(runner.app, "13800000351", "secret1");
		assertEquals(TabMainActivity.class, runner.launch().getClass());
		// Me tab → my lives → the live's menu → watch it again
		TabMainActivity main = (TabMainActivity) runner.click(R.id.ll_mine);
		main.getFm5().getView().findViewById(R.id.ll_item_1).performClick();
		ListView list = ((QKListView) runner.follow().findViewById(R.id.lv_content)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		runner.follow();
		shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_plaza_relook).performClick();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		// the replay's viewer count shows 0 before any viewer arrives
		assertEquals("0", ((TextView) player.findViewById(R.id.ctv_weiguan_num)).getText().toString());
		TextView left = (TextView) player.findViewById(R.id.tv_play_time);
		LiveTestSupport.await(() -> "00:10:00".equals(left.getText().toString()));

		// two thirds of the width: two thirds of the replay on
		touch(player, MotionEvent.ACTION_DOWN, 60, 200);
		touch(player, MotionEvent.ACTION_MOVE, 300, 200);
		assertTrue(player.findViewById(R.id.ll_slide_bac).isShown());
		assertEquals("00:06:40", ((TextView) player.findViewById(R.id.tv_cur_time)).getText().toString());
		touch(player, MotionEvent.ACTION_UP, 300, 200);
		assertFalse(player.findViewById(R.id.ll_slide_bac).isShown());
		LiveTestSupport.await(() -> "00:03:20".equals(left.getText().toString()));
	}

	/** A finger on the screen at (x, y). */
	private static void touch(Activity screen, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's player library playing a ten-minute replay: it opens any address and keeps the place it is sought to. */
	@Implements(value = QkMediaPlayer.class, isInAndroidSdk = false)
	public static class TenMinuteReplay {
		private int position;

		@Implementation
		protected long _open(String path, Surface surface) {
			return 1;
		}

		@Implementation
		protected int _getDuration(long handle) {
			return 600000;
		}

		@Implementation
		protected int _getCurrentPosition(long handle) {
			return position;
		}

		@Implementation
		protected void _seekTo(long handle, int msec) {
			position = msec;
		}
	}

	/** The screen the user taps from (a list, a push, a link). */
	private static Activity caller() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static JSONArray comments(LocalServer server, String type, long id) {
		try {
			return (JSONArray) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(),
					"/services/comment/get_history", "type", type, "id", String.valueOf(id));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
