package com.elririo.cydarex20.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.activity.play.JiXingPushTransitActivity;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.social.pay.AliPayWebActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPayActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuPayGiftActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.LocalServer;

/** The activity player's vote, gift, recharge, apply and danmaku, and the older video player, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMoreJobsTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void playsTheLiveOfAStartedActivityAndTheRecordingOfAnEndedOne() throws Exception {
		LiveTestSupport.signIn(server, "13800000481");
		String base = server.getBaseUrl();
		long now = System.currentTimeMillis();
		long waiting = activity("Later", "disableLive", "0");
		// the create screen takes a start up to five minutes past: one started a minute ago, one ended a minute ago
		long live = activity("Now", now - 60000, now + 3600000, "disableLive", "0", "liveUrl", base + "/live/2.flv");
		long ended = activity("Before", now - 240000, now - 60000, "disableLive", "0", "recordUrl", base + "/files/3.mp4");
		LiveTestSupport.signIn(server, "13800000482");

		assertEquals("该活动尚未开始 或 没有录像！", play(waiting, -1));
		runner.close();
		play(live, 0);
		runner.close();
		play(ended, 1);
	}

	/** Opens the activity, taps its play button once the play state is known; the source playing, or the toast. */
	private String play(long id, int state) {
		ActivityPlayerActivity player = open(id);
		LiveTestSupport.await(() -> (int) ReflectionHelpers.getField(player, "playState") == state);
		player.findViewById(R.id.tv_top_player).performClick();
		runner.follow();
		if (state < 0)
			return ShadowToast.getTextOfLatestToast();
		assertEquals(View.VISIBLE, player.findViewById(R.id.fl_player).getVisibility());
		Object media = ReflectionHelpers.getField(player.fmVideo_player.getVideoPlayer().surfaceView, "player");
		String source = ReflectionHelpers.getField(media, "dataSource");
		assertEquals(server.getBaseUrl() + (state == 0 ? "/live/2.flv" : "/files/3.mp4"), source);
		return source;
	}

	@Test
	public void votesForAnOptionOfTheActivityVote() throws Exception {
		LiveTestSupport.signIn(server, "13800000401");
		long id = activity("Song contest", "disableLive", "0");
		// the operator's vote on the first activity (nothing in the app creates one)
		assertEquals(1, id);
		LiveTestSupport.signIn(server, "13800000402");
		ActivityPlayerActivity player = open(id);
		// the user scrolls down to the activity's info row
		ListView list = ((QKListView) player.findViewById(R.id.esl_scroll_body)).getRefreshableView();
		LiveTestSupport.await(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(player, "commentAdapter"), "vote") != null);
		list.setSelection(2);
		LiveTestSupport.await(() -> find(player, "1.Rain") != null);
		assertNotNull(find(player, "Best song"));
		assertEquals("0票 0%", sibling(find(player, "1.Rain"), R.id.tv_num).getText().toString());

		find(player, "2.Sun").performClick();
		LiveTestSupport.await(() -> voteNum(id, 1) == 1);
		assertEquals(0, voteNum(id, 0));
		// the app reloads the vote and shows the new count
		LiveTestSupport.await(() -> find(player, "1票 100%") != null);
		assertEquals("0票 0%", sibling(find(player, "1.Rain"), R.id.tv_num).getText().toString());
	}

	@Test
	public void givesAGiftToTheHost() throws Exception {
		LiveTestSupport.signIn(server, "13800000411");
		String host = AppSession.getInstance().getSessionToken();
		activity("Street show", "disableLive", "0");
		serverAndApp.launchSignedUp("13800000412");
		LiveTestSupport.setWealth(server, AppSession.getInstance().getCurrentUser().getId(), 100);
		ActivityPlayerActivity player = fromDaka();
		runner.click(R.id.iv_gift);
		assertEquals(View.VISIBLE, player.findViewById(R.id.fm_mini_gift).getVisibility());
		TextView wealth = (TextView) player.findViewById(R.id.tv_qudd_num);
		LiveTestSupport.await(() -> "100个".equals(wealth.getText().toString()));

		EditText num = (EditText) player.findViewById(R.id.gift_num);
		num.setText("");
		player.findViewById(R.id.ll_present_gift).performClick();
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		// the first gift of the list is selected; the viewer holds none of it
		GiftNew first = player.getFmActivity_gift().adapter.mGiftNew;
		num.setText("1");
		runner.click(R.id.ll_present_gift);
		assertEquals(View.VISIBLE, player.findViewById(R.id.fm_not_enough_gift).getVisibility());
		assertEquals("礼物数不足，去购买礼物吧", ((TextView) player.findViewById(R.id.tv_tip)).getText().toString());
		runner.click(R.id.btn_cancle);
		assertEquals(View.GONE, player.findViewById(R.id.fm_not_enough_gift).getVisibility());

		// the viewer changes some wealth for one of that gift and gives it
		LiveTestSupport.post(server, "/services/5/gift/wealth2gift", "giftId", String.valueOf(first.getId()), "num", "1");
		runner.click(R.id.iv_gift_cancle);
		runner.click(R.id.iv_gift);
		LiveTestSupport.await(() -> ((100 - first.getCost()) + "个").equals(wealth.getText().toString())
				&& player.getFmActivity_gift().adapter.mGiftNew.getNum() == 1);
		runner.click(R.id.ll_present_gift);
		assertEquals(View.GONE, player.findViewById(R.id.fm_mini_gift).getVisibility());
		// the gift's effect plays in its popup
		PopupWindow effect = shadowOf(runner.app).getLatestPopupWindow();
		assertEquals(ReflectionHelpers.getField(player, "giftPopup"), effect);
		assertEquals(View.VISIBLE, effect.getContentView().findViewById(R.id.iv_anim).getVisibility());
		LiveTestSupport.await(() -> giftsOf(host).size() == 1);
		JSONObject order = giftsOf(host).getJSONObject(0);
		assertEquals(first.getName(), order.getJSONObject("gift").getString("name"));
		assertEquals(1, order.getIntValue("num"));
	}

	@Test
	public void rechargeOnThePayPageStaysUnpaid() throws Exception {
		LiveTestSupport.signIn(server, "13800000421");
		long id = activity("Night race", "disableLive", "0");
		LiveTestSupport.signIn(server, "13800000422");
		ActivityPlayerActivity player = open(id);
		player.findViewById(R.id.iv_gift).performClick();
		player.findViewById(R.id.ll_gopay).performClick();
		Activity pay = runner.follow();
		assertTrue(pay instanceof ImpromptuPayGiftActivity);

		EditText num = (EditText) pay.findViewById(R.id.gift_num);
		num.setText("");
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		num.setText("3");
		assertEquals("30个趣点点", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
		pay.findViewById(R.id.btn_submit).performClick();
		// the billing stand-in answers as a user who did not pay
		LiveTestSupport.await(() -> "支付失败 如果未安装支付宝请安装".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pay, runner.follow());
		// the web channel opens the order's pay page, which this server serves and never confirms
		pay.findViewById(R.id.ll_ali_pay_web).performClick();
		pay.findViewById(R.id.btn_submit).performClick();
		LiveTestSupport.await(() -> runner.follow() instanceof AliPayWebActivity);
		String page = runner.current().getIntent().getStringExtra("url");
		assertTrue(page, page.startsWith(server.getBaseUrl() + "/web/alipay/pay?"));
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
			assertTrue(in.useDelimiter("\\A").next().contains("recharge, 3.0 - unpaid"));
		}
		assertEquals(0, ((Number) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(),
				"/services/5/my/wealth")).intValue());
	}

	@Test
	public void appliesToAnActivityThatTakesApplications() throws Exception {
		LiveTestSupport.signIn(server, "13800000431");
		long id = activity("Cooking class", "disableLive", "1", "applied", "1");
		LiveTestSupport.signIn(server, "13800000432");
		ActivityPlayerActivity player = open(id);
		TextView buy = (TextView) player.findViewById(R.id.tv_scene_buy);
		LiveTestSupport.await(() -> "报名".equals(buy.getText().toString()));
		player.findViewById(R.id.ll_scene_buy).performClick();
		PopupWindow form = shadowOf(runner.app).getLatestPopupWindow();
		assertTrue(form.isShowing());
		View v = form.getContentView();
		v.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.edt_name)).setText("Li Lei");
		((EditText) v.findViewById(R.id.edt_tel)).setText("12345");
		v.findViewById(R.id.btn_ok).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.edt_tel)).setText("13800000432");
		v.findViewById(R.id.btn_ok).performClick();
		LiveTestSupport.await(() -> "已报名".equals(buy.getText().toString()));
		assertEquals("现场报名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isShowing());
		assertEquals(1, LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(id))
				.getIntValue("applied"));
	}

	@Test
	public void buysATicketOnThePayPageWhichStaysUnpaid() throws Exception {
		LiveTestSupport.signIn(server, "13800000461");
		long id = activity("Wine tasting", "disableLive", "1", "applied", "1", "price", "25");
		LiveTestSupport.signIn(server, "13800000462");
		ActivityPlayerActivity player = open(id);
		TextView buy = (TextView) player.findViewById(R.id.tv_scene_buy);
		LiveTestSupport.await(() -> "报名".equals(buy.getText().toString()));
		player.findViewById(R.id.ll_scene_buy).performClick();
		View popup = shadowOf(runner.app).getLatestPopupWindow().getContentView();
		assertEquals("￥25.0", ((TextView) popup.findViewById(R.id.tv_price)).getText().toString());
		popup.findViewById(R.id.btn_ok).performClick();
		Activity pay = runner.follow();
		assertTrue(pay instanceof ActivityPayActivity);
		assertEquals("Wine tasting", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("￥25.0", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

		pay.findViewById(R.id.tv_sure).performClick();
		// the billing stand-in answers as a user who did not pay: no ticket
		LiveTestSupport.await(() -> "支付失败 如果未安装支付宝请安装".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pay, runner.follow());
		assertEquals(0, LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(id))
				.getIntValue("purchased"));
	}

	@Test
	public void switchesDanmakuInFullScreenAndSendsOne() throws Exception {
		LiveTestSupport.signIn(server, "13800000441");
		long id = activity("Drum night", "disableLive", "0");
		LiveTestSupport.signIn(server, "13800000442");
		ActivityPlayerActivity player = open(id);
		player.findViewById(R.id.iv_full).performClick();
		runner.follow();
		player.findViewById(R.id.btn_danmu_switch).performClick();
		assertEquals("弹幕已开启", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, player.findViewById(R.id.sv_danmaku).getVisibility());
		player.findViewById(R.id.btn_danmu_switch).performClick();
		assertEquals("弹幕已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, player.findViewById(R.id.sv_danmaku).getVisibility());

		player.findViewById(R.id.btn_danmu_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.edt_danmu_comment);
		text.setText("   ");
		dialog.findViewById(R.id.btn_danmusend).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		text.setText("Louder!");
		dialog.findViewById(R.id.btn_danmusend).performClick();
		LiveTestSupport.await(() -> comments("activity", id).size() == 1);
		assertEquals("Louder!", comments("activity", id).getJSONObject(0).getString("msg"));
	}

	@Test
	public void fullScreenFillsTheScreenAndBackReturns() throws Exception {
		LiveTestSupport.signIn(server, "13800000491");
		activity("Film club", "disableLive", "0");
		serverAndApp.launchSignedUp("13800000492");
		ActivityPlayerActivity player = fromDaka();
		View video = player.fmVideo_player.getView();
		View list = player.findViewById(R.id.esl_scroll_body);
		int width = player.getResources().getDisplayMetrics().widthPixels;
		// portrait: the 16:9 player with the list under it
		assertEquals(width * 9 / 16, video.getHeight());
		assertTrue(list.getHeight() > 0 && list.getTop() >= video.getBottom());
		runner.click(R.id.iv_full);
		assertEquals(player.getWindow().getDecorView().getHeight(), bottom(video));
		assertTrue(!list.isShown() || list.getHeight() == 0);
		runner.click(R.id.iv_back);
		assertEquals(player, runner.current());
		assertEquals(width * 9 / 16, video.getHeight());
		assertTrue(list.getHeight() > 0 && list.getTop() >= video.getBottom());
	}

	@Test
	public void aTapOnTheFullScreenVideoShowsTheDanmakuControls() throws Exception {
		LiveTestSupport.signIn(server, "13800000493");
		activity("Drum night", "disableLive", "0");
		serverAndApp.launchSignedUp("13800000494");
		ActivityPlayerActivity player = fromDaka();
		runner.click(R.id.iv_full);
		View controls = player.findViewById(R.id.ll_danmu_controller);
		assertEquals(View.GONE, controls.getVisibility());
		tap(player, player.fmVideo_player.getVideoPlayer().surfaceView);
		assertEquals(View.VISIBLE, controls.getVisibility());
		// danmaku starts off, and its switch shows so before a tap
		assertEquals(R.drawable.danmu_off, shadowOf(player.findViewById(R.id.btn_danmu_switch).getBackground()).getCreatedFromResId());
		runner.click(R.id.btn_danmu_comment);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView send = (TextView) dialog.findViewById(R.id.btn_danmusend);
		// with nothing typed the button reads 取消 and closes the input
		assertEquals("取消", send.getText().toString());
		send.performClick();
		assertTrue(!dialog.isShowing());
		runner.click(R.id.btn_danmu_switch);
		assertEquals("弹幕已开启", ShadowToast.getTextOfLatestToast());
		// the controls go with the player's controller, three seconds on
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(View.GONE, controls.getVisibility());
	}

	@Test
	public void danmakuInputClosesWithBackAndDanmakuStartsOffInEachFullScreen() throws Exception {
		LiveTestSupport.signIn(server, "13800000495");
		activity("Drum night", "disableLive", "0");
		serverAndApp.launchSignedUp("13800000496");
		ActivityPlayerActivity player = fromDaka();
		runner.click(R.id.iv_full);
		tap(player, player.fmVideo_player.getVideoPlayer().surfaceView);
		runner.click(R.id.btn_danmu_comment);
		View panel = player.findViewById(R.id.fl_danmu_panel);
		assertEquals(View.GONE, panel.getVisibility());
		// the Back key closes the input, and the danmaku buttons come back
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		assertEquals(View.VISIBLE, panel.getVisibility());

		// danmaku switched on, then the player goes back to portrait: in full screen again it starts off
		runner.click(R.id.btn_danmu_switch);
		assertEquals("弹幕已开启", ShadowToast.getTextOfLatestToast());
		runner.click(R.id.iv_back);
		runner.click(R.id.iv_full);
		tap(player, player.fmVideo_player.getVideoPlayer().surfaceView);
		assertEquals(R.drawable.danmu_off, shadowOf(player.findViewById(R.id.btn_danmu_switch).getBackground()).getCreatedFromResId());
		runner.click(R.id.btn_danmu_switch);
		assertEquals("弹幕已开启", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderVideoPlayerShowsTheShareTakesACommentAndAPraise() throws Exception {
		LiveTestSupport.signIn(server, "13800000451");
		long id = activity("Morning walk", "video_type", "share");
		LiveTestSupport.signIn(server, "13800000452");
		VideoPlayActivity player = openOlderPlayer(id);
		assertEquals("Morning walk", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
		LiveTestSupport.await(() -> "用户尚未开始直播".equals(ShadowToast.getTextOfLatestToast()));

		player.findViewById(R.id.tv_dialogcomment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.etdialogcomment);
		dialog.findViewById(R.id.btn_apply).performClick();
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		text.setText("Nice view");
		dialog.findViewById(R.id.btn_apply).performClick();
		LiveTestSupport.await(() -> comments("share", id).size() == 1);
		assertEquals("Nice view", comments("share", id).getJSONObject(0).getString("msg"));

		player.findViewById(R.id.btn_praise).performClick();
		// a second tap before the server's reply sends nothing more
		player.findViewById(R.id.btn_praise).performClick();
		LiveTestSupport.await(() -> praises(id) == 1);
		runner.follow();
		player.findViewById(R.id.btn_praise).performClick();
		assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, praises(id));
	}

	@Test
	public void olderVideoPlayerReportsTheVideo() throws Exception {
		LiveTestSupport.signIn(server, "13800000471");
		long id = activity("Bad words", "video_type", "share");
		LiveTestSupport.signIn(server, "13800000472");
		VideoPlayActivity player = openOlderPlayer(id);
		click(player, R.id.tv_jubao);
		View form = player.findViewById(R.id.fm_jubao);
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals("确认举报该视频", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		((EditText) form.findViewById(R.id.edt_des)).setText("offensive");
		form.findViewById(R.id.btn_ok).performClick();
		LiveTestSupport.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		runner.follow();
		assertEquals(View.GONE, form.getVisibility());
		Object store = ReflectionHelpers.getField(server, "store");
		java.util.Map<Long, JSONObject> reports = ReflectionHelpers.callInstanceMethod(store, "table",
				ClassParameter.from(String.class, "report"));
		assertEquals("offensive", reports.values().iterator().next().getString("reason"));
	}

	/** A pushed share opens the older player as discovery's lists and my lives do (their adapters are not in the build). */
	private VideoPlayActivity openOlderPlayer(long id) {
		runner.start(new Intent(runner.app, JiXingPushTransitActivity.class).putExtra("relation_id", id));
		return (VideoPlayActivity) runner.current();
	}

	/** An activity of the signed-in user that starts in an hour and lasts an hour. */
	private long activity(String title, String... more) throws Exception {
		long now = System.currentTimeMillis();
		return activity(title, now + 3600000, now + 7200000, more);
	}

	/** An activity of the signed-in user, created with its times as the create screen sends them. */
	private long activity(String title, long start, long end, String... more) throws Exception {
		String[] kv = new String[more.length + 6];
		kv[0] = "name";
		kv[1] = title;
		kv[2] = "start_time";
		kv[3] = CommonUtils.formatDateTimeSecond(start);
		kv[4] = "end_time";
		kv[5] = CommonUtils.formatDateTimeSecond(end);
		System.arraycopy(more, 0, kv, 6, more.length);
		return LiveTestSupport.post(server, "/services/activity/create", kv).getLongValue("id");
	}

	private ActivityPlayerActivity open(long id) {
		AppNavigator.openActivityPlayer(id, Robolectric.buildActivity(Activity.class).setup().get());
		ActivityPlayerActivity player = (ActivityPlayerActivity) runner.follow();
		LiveTestSupport.await(() -> ReflectionHelpers.getField(player, "detailInfo") != null);
		return player;
	}

	/** The activity's talk in 看影打卡 of the message tab, tapped, opens it in the player. */
	private ActivityPlayerActivity fromDaka() {
		runner.click(R.id.ll_message);
		Activity daka = runner.click(R.id.ll_item_4);
		ListView list = ((QKListView) daka.findViewById(R.id.lv_daka)).getRefreshableView();
		LiveTestSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_capture).performClick();
		ActivityPlayerActivity player = (ActivityPlayerActivity) runner.follow();
		LiveTestSupport.await(() -> ReflectionHelpers.getField(player, "detailInfo") != null);
		return player;
	}

	private int voteNum(long activityId, int option) {
		try {
			return LiveTestSupport.post(server, "/services/5/baseVote/getActivityVote", "activityId",
					String.valueOf(activityId)).getJSONArray("optList").getJSONObject(option).getIntValue("num");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONArray giftsOf(String token) {
		try {
			return LiveTestSupport.postAs(server, token, "/services/5/gift/log/list", "pageIndex", "1").getJSONArray("data");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private long praises(long id) {
		try {
			return LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(id))
					.getJSONObject("video_counter").getLongValue("praise_count");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONArray comments(String type, long id) {
		try {
			return (JSONArray) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(),
					"/services/comment/get_history", "type", type, "id", String.valueOf(id));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The shown text view of the screen with exactly that text, or null. */
	private static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A finger's tap at the view's centre, through the window (the video takes touches, not clicks). */
	private static void tap(Activity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int bottom(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1] + v.getHeight();
	}

	private static TextView sibling(View v, int id) {
		return (TextView) ((View) v.getParent()).findViewById(id);
	}
}
