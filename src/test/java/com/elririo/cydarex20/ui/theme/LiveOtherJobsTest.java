package com.elririo.cydarex20.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.mine.activity.MapMarkActivity;
import com.elririo.cydarex20.ui.mine.activity.PublishActivity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;
import com.elririo.cydarex20.util.AppNavigator;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.LocalServer;

/** The jobs of lives and players that no other test runs, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LiveOtherJobsTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private ActivityController<LiveImActivity> hostScreen;

	@Before
	public void startServer() {
	}

	@After
	public void stopServer() {
		// the broadcaster's screen polls every second until it is paused
		if (hostScreen != null)
			hostScreen.pause().stop().destroy();
	}

	@Test
	public void broadcasterSeesViewersCommentsAndPraiseArrive() throws Exception {
		LiveTestSupport.signIn(server, "13800000701");
		String viewer = AppSession.getInstance().getSessionToken();
		LiveTestSupport.signIn(server, "13800000702");
		LiveImActivity host = startLive("Rooftop sunset");
		String live = String.valueOf(host.getLiveInfo().getId());
		LiveTestSupport.await(() -> (long) ReflectionHelpers.getField(host, "userListTimeStamp") != 0);

		// a viewer's player joins, comments and praises
		LiveTestSupport.postValue(server, viewer, "/services/5/live/userWatch", "liveId", live);
		LiveTestSupport.postValue(server, viewer, "/services/comment/add", "type", "share", "id", live, "msg",
				"Lovely colours", "msgType", "0");
		LiveTestSupport.postValue(server, viewer, "/services/5/live/praise", "liveId", live, "num", "3");

		TextView watchers = (TextView) host.findViewById(R.id.ctv_weiguan_num);
		LiveTestSupport.await(() -> "1".equals(watchers.getText().toString()));
		TextView praise = (TextView) host.findViewById(R.id.tv_praise_count);
		LiveTestSupport.await(() -> "3".equals(praise.getText().toString()));
		List<Comment> shown = ReflectionHelpers.getField(host.getFm_plaza_live_comment(), "commentList");
		LiveTestSupport.await(() -> shown.size() == 1);
		assertEquals("Lovely colours", shown.get(0).getMsg());

		// on its fifth second the screen shares the live once
		LiveTestSupport.await(() -> liveCounter(Long.parseLong(live), "share_count") == 1);

		// the viewer leaves: the broadcaster's count goes down
		LiveTestSupport.postValue(server, viewer, "/services/5/live/userLeave", "liveId", live);
		LiveTestSupport.await(() -> "0".equals(watchers.getText().toString()));
	}

	@Test
	public void endPageShowsTheCountsAndDeletesTheLive() throws Exception {
		String viewer = LiveTestSupport.signUp(server, "13800000711", "secret2").getSession_token();
		serverAndApp.launchSignedUp("13800000712");
		// the "+" of the movie friend circle starts a live
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		runner.click(R.id.ib_right);
		shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_create_live).performClick();
		LiveImActivity host = (LiveImActivity) runner.follow();
		LiveTestSupport.surfaceReady(host.findViewById(R.id.fl_surface_camera));
		// the start form: location shared, the camera switch; no poster is picked, so no poster preview or delete
		assertEquals(R.drawable.loc_on, picture(((ImageView) host.findViewById(R.id.iv_loc_switch)).getDrawable()));
		assertEquals(R.drawable.c_switch, picture(((ImageView) host.findViewById(R.id.iv_camera_swi)).getDrawable()));
		assertFalse(host.findViewById(R.id.iv_upload).isShown());
		assertFalse(host.findViewById(R.id.iv_delete).isShown());
		((EditText) host.findViewById(R.id.live_title)).setText("Harbour lights");
		runner.click(R.id.ll_live_start);
		LiveTestSupport.await(() -> host.isLiveOpen());
		// on the live: no viewers yet, the comments shown, the praise button
		assertEquals("0", ((TextView) host.findViewById(R.id.ctv_weiguan_num)).getText().toString());
		assertEquals(R.drawable.comment_show_selector, picture(host.findViewById(R.id.iv_btn_hide).getBackground()));
		assertEquals(R.drawable.like, picture(host.findViewById(R.id.fm_like).getBackground()));
		String live = String.valueOf(host.getLiveInfo().getId());
		LiveTestSupport.postValue(server, viewer, "/services/5/live/praise", "liveId", live, "num", "2");
		LiveTestSupport.postValue(server, viewer, "/services/comment/add", "type", "share", "id", live, "msg", "Bravo");
		LiveTestSupport.await(() -> host.getFmPlaza_live_bubble().PriaseCount == 2);
		List<Comment> shown = ReflectionHelpers.getField(host.getFm_plaza_live_comment(), "commentList");
		LiveTestSupport.await(() -> shown.size() == 1);

		runner.click(R.id.iv_stop);
		// the stop asks with the popup's own labels
		View stop = shadowOf(runner.app).getLatestPopupWindow().getContentView();
		assertEquals("取消", ((TextView) stop.findViewById(R.id.tv_cancel)).getText().toString());
		TextView ok = (TextView) stop.findViewById(R.id.tv_ok);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		LiveTestSupport.await(() -> !host.isLiveOpen());
		View end = host.getFmPlaza_live_end().getView();
		TextView praised = (TextView) end.findViewById(R.id.tv_fans_num);
		LiveTestSupport.await(() -> "2".equals(praised.getText().toString()));
		assertEquals("Harbour lights", ((TextView) end.findViewById(R.id.tv_name)).getText().toString());
		// the figures lie apart on the screen, and the end page is drawn over the comment list
		android.graphics.Rect[] figures = new android.graphics.Rect[3];
		int[] ids = { R.id.tv_fans_num, R.id.tv_watch_num, R.id.tv_gift_num };
		for (int i = 0; i < 3; i++) {
			figures[i] = new android.graphics.Rect();
			assertTrue(end.findViewById(ids[i]).getGlobalVisibleRect(figures[i]));
			assertTrue(figures[i].bottom <= 640 && figures[i].height() > 0);
			for (int j = 0; j < i; j++)
				assertFalse(android.graphics.Rect.intersects(figures[i], figures[j]));
		}
		ViewGroup screen = (ViewGroup) end.getParent();
		assertTrue(screen.indexOfChild(end) > screen.indexOfChild(host.getFm_plaza_live_comment().getView()));

		runner.click(R.id.ll_live_delete);
		PopupWindow ask = shadowOf(runner.app).getLatestPopupWindow();
		assertEquals("2个赞，有这么多点赞您要删除么？", ((TextView) ask.getContentView().findViewById(R.id.tv_msg)).getText().toString());
		ask.getContentView().findViewById(R.id.tv_ok).performClick();
		LiveTestSupport.await(() -> host.isFinishing());
		LiveTestSupport.await(() -> rows("/services/5/my/live").isEmpty());
	}

	@Test
	public void leavingTheBroadcasterScreenInterruptsTheLive() throws Exception {
		LiveTestSupport.signIn(server, "13800000781");
		LiveImActivity host = startLive("Night walk");
		String live = String.valueOf(host.getLiveInfo().getId());
		// the interrupt's answer comes under its own event, not as the live's state that the screen asks for when its
		// stream drops (the screen's own asks answer under that one at any time)
		assertEquals("RESULT_OK", LiveTestSupport.call("LiveService.EVT_LIVE_INTERRUPT", hostScreen::pause).getResult());
		LiveTestSupport.await(() -> ((JSONObject) ask("/services/5/live/info", "liveId", live)).getIntValue("state") == 3);
		// back on the screen within five minutes, the live goes on
		hostScreen.resume();
		assertTrue(host.isLiveOpen());
	}

	@Test
	public void aLiveFromAGroupChatGoesToTheGroup() throws Exception {
		LiveTestSupport.signIn(server, "13800000791");
		long group = LiveTestSupport.post(server, "/services/5/group/create", "name", "Hikers").getLongValue("id");
		LiveImActivity host = startLive("Summit", new Intent().putExtra("from", "im_group").putExtra("groupId", group));
		LiveTestSupport.await(() -> rows("/services/5/group/groupLivelist", "groupId", String.valueOf(group)).size() == 1);
		assertEquals(host.getLiveInfo().getId(),
				rows("/services/5/group/groupLivelist", "groupId", String.valueOf(group)).getJSONObject(0).getLongValue("id"));
	}

	@Test
	public void improvPlayerShowsViewersAndCommentsFollowsAndPraises() throws Exception {
		LiveTestSupport.signIn(server, "13800000721");
		int hostId = AppSession.getInstance().getCurrentUser().getId();
		long liveId = LiveTestSupport.post(server, "/services/5/live/create", "name", "Jazz corner").getLongValue("id");
		String live = String.valueOf(liveId);
		LiveTestSupport.post(server, "/services/5/live/liveStart", "liveId", live);
		LiveTestSupport.signIn(server, "13800000723");
		String other = AppSession.getInstance().getSessionToken();
		LiveTestSupport.signIn(server, "13800000722");

		AppNavigator.openImpromptuPlayer(liveId, caller());
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		TextView watchers = (TextView) player.findViewById(R.id.ctv_weiguan_num);
		LiveTestSupport.await(() -> "1".equals(watchers.getText().toString()));
		// another viewer comes in and comments: both show on this screen
		LiveTestSupport.postValue(server, other, "/services/5/live/userWatch", "liveId", live);
		LiveTestSupport.postValue(server, other, "/services/comment/add", "type", "share", "id", live, "msg", "Encore!");
		LiveTestSupport.await(() -> "2".equals(watchers.getText().toString()));
		List<Comment> shown = player.getFmImpromptu_comment().commentList;
		LiveTestSupport.await(() -> shown.size() == 1 && "Encore!".equals(shown.get(0).getMsg()));
		LiveTestSupport.postValue(server, other, "/services/5/live/userLeave", "liveId", live);
		LiveTestSupport.await(() -> "1".equals(watchers.getText().toString()));

		TextView follow = (TextView) player.findViewById(R.id.tv_watch);
		LiveTestSupport.await(() -> "+关注".equals(follow.getText().toString()));
		follow.performClick();
		LiveTestSupport.await(() -> Integer.valueOf(1).equals(ask("/services/5/my/isFollow", "userId", String.valueOf(hostId))));

		// two taps on the heart show at once and reach the server with the next tick
		player.findViewById(R.id.fm_like).performClick();
		player.findViewById(R.id.fm_like).performClick();
		assertEquals("2", ((TextView) player.findViewById(R.id.tv_praise_count)).getText().toString());
		LiveTestSupport.await(() -> liveCounter(liveId, "praise_count") >= 2);
		Thread.sleep(200);
		assertEquals(2, liveCounter(liveId, "praise_count"));
	}

	@Test
	public void improvPlayerAsksToJoinTheHostsGroup() throws Exception {
		LiveTestSupport.signIn(server, "13800000751");
		String host = AppSession.getInstance().getSessionToken();
		int hostId = AppSession.getInstance().getCurrentUser().getId();
		String group = LiveTestSupport.post(server, "/services/5/group/create", "name", "Jazz fans").getString("id");
		String live = LiveTestSupport.post(server, "/services/5/live/create", "name", "Jam session").getString("id");
		LiveTestSupport.post(server, "/services/5/live/liveStart", "liveId", live);
		LiveTestSupport.postValue(server, host, "/services/5/group/createGroupLive", "groupId", group, "liveId", live);
		LiveTestSupport.signIn(server, "13800000752");
		ask("/services/user/follow", "follow_user_id", String.valueOf(hostId));

		AppNavigator.openImpromptuPlayer(Long.parseLong(live), caller());
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		TextView join = (TextView) player.findViewById(R.id.tv_watch);
		LiveTestSupport.await(() -> "加群".equals(join.getText().toString().trim()));
		join.performClick();
		LiveTestSupport.await(() -> "申请成功，等待群主审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已申请", join.getText().toString().trim());
		JSONArray asks = ((JSONObject) LiveTestSupport.postValue(server, host,
				"/services/5/group/getApproverList", "pageIndex", "1")).getJSONArray("data");
		assertEquals(1, asks.size());
		assertEquals(AppSession.getInstance().getCurrentUser().getId(), asks.getJSONObject(0).getIntValue("userId"));
	}

	@Test
	public void improvPlayerGivesAGiftThatTheLiveCounts() throws Exception {
		String host = LiveTestSupport.signUp(server, "13800000761", "secret2").getSession_token();
		long liveId = LiveTestSupport.postAs(server, host, "/services/5/live/create", "name", "Magic tricks").getLongValue("id");
		LiveTestSupport.postAs(server, host, "/services/5/live/liveStart", "liveId", String.valueOf(liveId));
		serverAndApp.launchSignedUp("13800000762");
		LiveTestSupport.setWealth(server, AppSession.getInstance().getCurrentUser().getId(), 100);

		// the live in the movie friend circle opens the improv player
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		ListView lives = ((QKListView) runner.current().findViewById(R.id.lv_yinyouquan)).getRefreshableView();
		lives.getAdapter().getView(lives.getHeaderViewsCount(), null, lives).performClick();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		LiveTestSupport.await(() -> player.getLiveInfo() != null);
		runner.click(R.id.iv_gift);
		LiveTestSupport.await(() -> player.getFmImpromptu_gift().adapter.mGiftNew != null);
		EditText num = (EditText) player.getFmImpromptu_gift().getView().findViewById(R.id.gift_num);
		num.setText("");
		runner.click(R.id.ll_present_gift);
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());

		// the viewer changes some wealth for two of the second gift, picks it in the panel and gives them
		List<GiftNew> gifts = ReflectionHelpers.getField(player.getFmImpromptu_gift().adapter, "gifts");
		String gift = String.valueOf(gifts.get(1).getId());
		LiveTestSupport.post(server, "/services/5/gift/wealth2gift", "giftId", gift, "num", "2");
		runner.click(R.id.iv_gift_cancle);
		runner.click(R.id.iv_gift);
		LiveTestSupport.await(() -> gifts.get(1).getNum() == 2);
		ViewGroup row = (ViewGroup) ((ViewGroup) player.findViewById(R.id.hl_gift_live)).getChildAt(1);
		runner.click(row.findViewById(R.id.ll_selected));
		assertEquals(gift, String.valueOf(player.getFmImpromptu_gift().adapter.mGiftNew.getId()));
		num.setText("2");
		runner.click(R.id.ll_present_gift);
		LiveTestSupport.await(() -> player.getFmImpromptu_gift().isHidden());
		LiveTestSupport.await(() -> liveCounter(liveId, "gift_count") == 2);
		JSONObject order = ((JSONObject) LiveTestSupport.postValue(server,
				host, "/services/5/gift/log/list", "pageIndex", "1")).getJSONArray("data").getJSONObject(0);
		assertEquals(2, order.getIntValue("num"));
		assertEquals(liveId, order.getLongValue("liveId"));
	}

	@Test
	public void improvPlayerControlsShowTheirPictures() throws Exception {
		ImpromptuVideoPlayerActivity player = watchALive("13800000811", "13800000812", "Quiz night");
		// the emoji, hide and like buttons show their pictures; the seek direction shows only in the seek overlay
		assertNotNull(((ImageView) player.findViewById(R.id.play_btn_expression)).getDrawable());
		assertNotNull(player.findViewById(R.id.iv_btn_hide).getBackground());
		assertNotNull(player.findViewById(R.id.fm_like).getBackground());
		assertFalse(player.findViewById(R.id.iv_dir).isShown());
		runner.click(R.id.fm_like);
		assertEquals("1", ((TextView) player.findViewById(R.id.tv_praise_count)).getText().toString());
	}

	@Test
	public void improvPlayerSendsPraisesAfterAVisitToThePayPage() throws Exception {
		ImpromptuVideoPlayerActivity player = watchALive("13800000861", "13800000862", "Rooftop gig");
		runner.click(R.id.iv_gift);
		Activity pay = runner.click(R.id.ll_gopay);
		// an amount longer than any the page takes is not priced and not paid
		EditText num = (EditText) pay.findViewById(R.id.gift_num);
		num.setText("12345678901");
		assertFalse(((TextView) pay.findViewById(R.id.tv_price)).getText().toString().matches(".*\\d.*"));
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
		assertEquals(player, runner.back());
		// back on the player for longer than the old screen's five seconds, the hearts still reach the server
		Thread.sleep(6000);
		player.findViewById(R.id.fm_like).performClick();
		player.findViewById(R.id.fm_like).performClick();
		LiveTestSupport.await(() -> liveCounter(player.getLiveId(), "praise_count") == 2);
	}

	@Test
	public void activityLivesFocusButtonShowsAutoFocus() throws Exception {
		LiveTestSupport.signIn(server, "13800000841");
		LiveTestSupport.post(server, "/services/activity/create", "name", "Open day", "disableLive", "0", "end_time",
				String.valueOf(System.currentTimeMillis() + 5 * 60000));
		LiveTestSupport.post(server, "/services/5/user/updateTags", "tags", "movie");
		StartApp.saveAccount(runner.app, "13800000841", "secret1");
		runner.launch();
		// 我的直播 of the Me tab: the activity's menu starts its live
		Activity main = runner.click(R.id.ll_mine);
		runner.click(((com.elririo.cydarex20.ui.main.TabMainActivity) main).getFm5().getView().findViewById(R.id.ll_item_1));
		ListView mine = ((QKListView) runner.current().findViewById(R.id.lv_content)).getRefreshableView();
		LiveTestSupport.await(() -> mine.getCount() > mine.getHeaderViewsCount() + mine.getFooterViewsCount());
		mine.performItemClick(null, mine.getHeaderViewsCount(), 0);
		runner.follow();
		runner.click(shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_start_live));
		View focus = runner.current().findViewById(R.id.btn_live_focus);
		assertEquals(R.drawable.live_auto_focus_btn_selector, picture(focus.getBackground()));
		// the signal icon shows its lowest picture before the broadcast's first tick
		assertEquals(R.drawable.signal_0, picture(((ImageView) runner.current().findViewById(R.id.iv_vlive_signal)).getDrawable()));
	}

	@Test
	public void improvPlayersGiftRowsShowTheirPictures() throws Exception {
		ImpromptuVideoPlayerActivity player = watchALive("13800000851", "13800000852", "Lantern walk");
		runner.click(R.id.iv_gift);
		LiveTestSupport.await(() -> player.getFmImpromptu_gift().adapter.mGiftNew != null);
		View picture = ((ViewGroup) player.findViewById(R.id.hl_gift_live)).getChildAt(1).findViewById(R.id.iv_gif);
		// a gift's picture is at least as wide as it is high, not as narrow as its word 兑换
		assertTrue(picture.getWidth() >= picture.getHeight());
	}

	@Test
	public void improvPlayersNotEnoughTipIsReadable() throws Exception {
		ImpromptuVideoPlayerActivity player = watchALive("13800000821", "13800000822", "Puppet show");
		runner.click(R.id.iv_gift);
		LiveTestSupport.await(() -> player.getFmImpromptu_gift().adapter.mGiftNew != null);
		((EditText) player.getFmImpromptu_gift().getView().findViewById(R.id.gift_num)).setText("1");
		runner.click(R.id.ll_present_gift);
		TextView tip = (TextView) player.getFmGiftnotenoughtip().getView().findViewById(R.id.tv_tip);
		assertTrue(tip.isShown());
		assertEquals("礼物数不足，去购买礼物吧", tip.getText().toString());
		// its words lie on white, not over the player
		assertEquals(Color.WHITE, ((ColorDrawable) ((View) tip.getParent()).getBackground()).getColor());
	}

	@Test
	public void appliesToADatingFromItsDetail() throws Exception {
		LiveTestSupport.signIn(server, "13800000731");
		long activityId = LiveTestSupport.post(server, "/services/activity/create", "title", "Opera night").getLongValue("id");
		ask("/services/5/dating/add", "activityId", String.valueOf(activityId), "type", "1", "gender", "0", "detail", "Opera, anyone?",
				"city", "Suzhou", "flower", "0");
		long datingId = rows("/services/5/dating/simpleList/v3").getJSONObject(0).getLongValue("id");
		// the creator may not apply to his own dating
		Activity own = openDating(datingId);
		own.findViewById(R.id.tv_yingyue).performClick();
		assertEquals("自己不能应约自己发起的约会", ShadowToast.getTextOfLatestToast());
		runner.close();

		LiveTestSupport.signIn(server, "13800000732");
		Activity detail = openDating(datingId);
		detail.findViewById(R.id.tv_yingyue).performClick();
		LiveTestSupport.await(() -> rows("/services/5/my/getMyApplyDating").size() == 1);
		assertEquals(datingId, rows("/services/5/my/getMyApplyDating").getJSONObject(0).getLongValue("id"));
		LiveTestSupport.await(() -> "应约成功，点击海报可以聊天哦".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.findViewById(R.id.tv_yingyue).isClickable());
	}

	@Test
	public void topicPageShowsTheTopicAndJoinsWithALive() throws Exception {
		LiveTestSupport.signIn(server, "13800000741");
		ask("/services/5/topic/createTopic", "title", "Street food", "content", "Where the night markets are");
		long topicId = ((JSONArray) ask("/services/5/topic/getTopicList")).getJSONObject(0).getLongValue("id");

		AppNavigator.openTopic(topicId, caller());
		Activity page = runner.follow();
		LiveTestSupport.await(() -> ReflectionHelpers.getField(page, "topic") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Street food", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Where the night markets are",
				((TextView) page.findViewById(R.id.tv_topic_content)).getText().toString());

		page.findViewById(R.id.ll_join).performClick();
		Intent live = shadowOf(runner.app).getNextStartedActivity();
		assertEquals(LiveImActivity.class.getName(), live.getComponent().getClassName());
	}

	@Test
	public void movesAnActivityToAPlacePickedOnTheMap() throws Exception {
		LiveTestSupport.signIn(server, "13800000771");
		long start = System.currentTimeMillis() + 3600000;
		long id = LiveTestSupport.post(server, "/services/activity/create", "name", "Chess meet", "capture",
				server.getBaseUrl() + "/files/chess.jpg", "start_time", String.valueOf(start), "end_time",
				String.valueOf(start + 3600000)).getLongValue("id");
		// what the modify entry hands on: the activity as stored
		DetailActivityInfo info = new DetailActivityInfo();
		info.setId(id);
		info.setName("Chess meet");
		info.setCapture(server.getBaseUrl() + "/files/chess.jpg");
		info.setContentType("text");
		info.setTagList(new java.util.ArrayList<String>(java.util.Arrays.asList("game")));
		info.setStartTime(start);
		info.setEndTime(start + 3600000);
		Activity publish = runner.start(new Intent(runner.app, PublishActivity.class).putExtra("action", "modify")
				.putExtra("activityInfo", info));

		Activity map = runner.click(R.id.iv_poster_map);
		assertTrue(map instanceof MapMarkActivity);
		((EditText) map.findViewById(R.id.edt_search)).setText(" ");
		map.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// the user taps a place the map shows
		((MapMarkActivity) map).onMapPoiClick(ReflectionHelpers.callConstructor(MapPoi.class,
				ClassParameter.from(String.class, "Chess Club"), ClassParameter.from(LatLng.class, new LatLng(30.25, 120.17))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runner.follow();
		assertTrue(map.isFinishing());
		assertEquals("Chess Club", ((EditText) publish.findViewById(R.id.edt_location)).getText().toString());

		publish.findViewById(R.id.tv_title_right).performClick();
		LiveTestSupport.await(() -> publish.isFinishing());
		JSONObject place = com.alibaba.fastjson.JSON.parseObject(String.valueOf(
				LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(id)).get("addressInfo")));
		assertEquals("Chess Club", place.getString("addr"));
		assertEquals(30.25, place.getDoubleValue("lat"), 1e-6);
		assertEquals(120.17, place.getDoubleValue("lng"), 1e-6);
	}

	private LiveImActivity startLive(String title) {
		return startLive(title, new Intent().putExtra("from", "starLive"));
	}

	private LiveImActivity startLive(String title, Intent extras) {
		// the top bar ticks every second, so the screen is not followed until it settles
		hostScreen = Robolectric.buildActivity(LiveImActivity.class,
				extras.setClass(RuntimeEnvironment.getApplication(), LiveImActivity.class)).setup();
		LiveImActivity host = hostScreen.get();
		LiveTestSupport.surfaceReady(host.findViewById(R.id.fl_surface_camera));
		((EditText) host.findViewById(R.id.live_title)).setText(title);
		host.findViewById(R.id.ll_live_start).performClick();
		LiveTestSupport.await(() -> host.isLiveOpen());
		// the next frames lay out the live's bars, shown now
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return host;
	}

	/** The drawable resource a picture was made from. */
	private static int picture(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** A new user launches the app and opens another user's live from the movie friend circle. */
	private ImpromptuVideoPlayerActivity watchALive(String host, String viewer, String title) throws Exception {
		String token = LiveTestSupport.signUp(server, host, "secret2").getSession_token();
		long liveId = LiveTestSupport.postAs(server, token, "/services/5/live/create", "name", title).getLongValue("id");
		LiveTestSupport.postAs(server, token, "/services/5/live/liveStart", "liveId", String.valueOf(liveId));
		serverAndApp.launchSignedUp(viewer);
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		ListView lives = ((QKListView) runner.current().findViewById(R.id.lv_yinyouquan)).getRefreshableView();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.click(lives.getChildAt(lives.getHeaderViewsCount()));
		LiveTestSupport.await(() -> player.getLiveInfo() != null);
		return player;
	}

	private Activity openDating(long id) {
		AppNavigator.openDating(id, caller());
		Activity detail = runner.follow();
		TextView text = (TextView) detail.findViewById(R.id.tv_dating_detail);
		LiveTestSupport.await(() -> "Opera, anyone?".equals(text.getText().toString()));
		return detail;
	}

	/** The screen the user taps from (a list, a push, a link). */
	private static Activity caller() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The server's answer to the signed-in user. */
	private Object ask(String path, String... keyValues) {
		try {
			return LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), path, keyValues);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONArray rows(String path, String... keyValues) {
		String[] all = java.util.Arrays.copyOf(keyValues, keyValues.length + 2);
		all[keyValues.length] = "pageIndex";
		all[keyValues.length + 1] = "1";
		return ((JSONObject) ask(path, all)).getJSONArray("data");
	}

	private long liveCounter(long liveId, String counter) {
		return ((JSONObject) ask("/services/5/live/info", "liveId", String.valueOf(liveId))).getJSONObject("counter")
				.getLongValue(counter);
	}
}
