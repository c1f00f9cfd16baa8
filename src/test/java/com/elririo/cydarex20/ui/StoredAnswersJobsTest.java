package com.elririo.cydarex20.ui;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.await;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.mine.mylive.MyLiveActivity;
import com.elririo.cydarex20.ui.tabthree.daka.DakaListActivity;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;
import com.elririo.cydarex20.ui.tabtwo.starlist.StarTopActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/** Jobs whose answers the replacement server computes from what earlier calls stored. */
@RunWith(RobolectricTestRunner.class)
public class StoredAnswersJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private String token;

	@Before
	public void setUp() throws Exception {
		serverAndApp.launchSignedUp("13800151001");
		token = AppSession.getInstance().getSessionToken();
	}

	private Object value(String path, String... keyValues) throws Exception {
		return LiveTestSupport.postValue(server, token, path, keyValues);
	}

	@Test
	public void checkingInTwiceSaysSoAndTheRankingGoesByCharm() throws Exception {
		TribeDetailActivity a = (TribeDetailActivity) runner.start(new Intent(runner.app, TribeDetailActivity.class)
				.putExtra("forumId", 1L).putExtra("from", "tribe"));
		a.getHeadView().findViewById(R.id.ll_join).performClick();
		runner.follow();
		// checked in on another device meanwhile: this screen still offers the check-in
		value("/services/5/tribe/checkIn", "id", "1");
		a.getHeadView().findViewById(R.id.iv_check).performClick();
		await(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast()));

		// "travel" has no member but the most charm
		value("/services/5/tribe/incrStar", "starId", "3");
		value("/services/5/tribe/incrStar", "starId", "3");
		Activity top = runner.start(new Intent(runner.app, StarTopActivity.class));
		List<Tribe> tribes = ReflectionHelpers.getField(top, "tribes");
		await(() -> !tribes.isEmpty());
		assertEquals("travel", tribes.get(0).getName());
		assertEquals("movie", tribes.get(1).getName());
	}

	@Test
	public void dakaOpensAnActivityTalkInItsPlayer() throws Exception {
		long id = post(server, "/services/activity/create", "name", "Film quiz").getLongValue("id");
		post(server, "/services/5/thread/forum/addThread", "forumId", "1", "title", "Great score");
		runner.click(R.id.ll_message);
		Activity daka = runner.click(R.id.ll_item_4);
		assertTrue(daka instanceof DakaListActivity);
		ListView list = ((QKListView) daka.findViewById(R.id.lv_daka)).getRefreshableView();
		await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// newest first: the thread, then the activity
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.iv_capture).performClick();
		Activity player = runner.follow();
		assertTrue(player instanceof ActivityPlayerActivity);
		assertEquals(id, player.getIntent().getLongExtra("RelativeId", 0));
	}

	@Test
	public void anActivityWithALiveIsInMyLivesWithItsTimeLeftAndCommentsAreNotPinned() throws Exception {
		long now = System.currentTimeMillis();
		long id = post(server, "/services/activity/create", "name", "Night race", "disableLive", "0", "applied", "1",
				"start_time", String.valueOf(now - 60000), "end_time", String.valueOf(now + 5 * 60000 + 30000))
				.getLongValue("id");
		assertEquals(5, value("/services/video/overRemain", "id", String.valueOf(id)));
		JSONObject one = post(server, "/services/activity/getOne", "activity_id", String.valueOf(id));
		assertEquals(0, one.getIntValue("playState"));
		assertEquals(1, one.getIntValue("canApply"));

		Activity mine = runner.start(new Intent(runner.app, MyLiveActivity.class));
		List<?> items = ReflectionHelpers.getField(mine, "items");
		await(() -> items.size() == 1);
		assertTrue(runner.texts().contains("Night race"));
		ListView list = ((QKListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		runner.follow();
		android.view.View popup = org.robolectric.Shadows.shadowOf(runner.app).getLatestPopupWindow().getContentView();
		assertTrue(popup.findViewById(R.id.ll_start_live).isClickable());

		value("/services/comment/add", "type", "activity", "id", String.valueOf(id), "msg", "Go!");
		JSONObject comment = ((JSONArray) value("/services/comment/get_history", "type", "activity", "id",
				String.valueOf(id))).getJSONObject(0);
		assertTrue(!comment.containsKey("display_order") && !comment.containsKey("displayOrder"));
	}

	@Test
	public void keepaliveCountsTheSystemNoticeUntilItsScreenIsRead() throws Exception {
		assertEquals(1, post(server, "/services/user/keepalive").getIntValue("sys_notice"));
		long live = post(server, "/services/5/live/create", "name", "jam").getLongValue("createTime");
		assertEquals(live, post(server, "/services/user/keepalive").getLongValue("plaza_new_data_time"));
		// the operator's discover block, boot page and ad
		assertEquals(1, post(server, "/services/global").getJSONArray("tempBlocks").size());
		assertTrue(post(server, "/services/5/bootPage").getJSONObject("current").getLongValue("endTime") > live);
		assertEquals(1, post(server, "/services/5/ad/latest").getIntValue("id"));

		runner.click(R.id.ll_chat);
		ListView list = (ListView) runner.current().findViewById(R.id.lvMessage);
		await(() -> list.getCount() > list.getHeaderViewsCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertTrue(runner.follow() instanceof SystemMessageLvActivity);
		await(() -> runner.texts().contains("welcome"));
		assertEquals(0, post(server, "/services/user/keepalive").getIntValue("sys_notice"));
	}

	@Test
	public void thePosterIsAnImageAndATribesWorksAreItsMovies() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/upload/poster.jpg").openConnection();
		assertEquals("image/jpeg", c.getContentType());
		try (InputStream in = c.getInputStream()) {
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		assertEquals(3, post(server, "/services/5/tribe/works", "id", "1").getJSONArray("data").size());
		assertEquals(0, post(server, "/services/5/tribe/works", "id", "2").getJSONArray("data").size());
	}

	@Test
	public void theGiftPanelShowsEachGiftsOwnPicture() throws Exception {
		String host = LiveTestSupport.signUp(server, "13800151006", "secret2").getSession_token();
		String live = postAs(server, host, "/services/5/live/create", "name", "Card tricks").getString("id");
		postAs(server, host, "/services/5/live/liveStart", "liveId", live);
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		ListView lives = ((QKListView) runner.current().findViewById(R.id.lv_yinyouquan)).getRefreshableView();
		lives.getAdapter().getView(lives.getHeaderViewsCount(), null, lives).performClick();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		await(() -> player.getLiveInfo() != null);
		runner.click(R.id.iv_gift);
		ViewGroup rows = (ViewGroup) player.findViewById(R.id.hl_gift_live);
		await(() -> rows.getChildCount() == 4);
		// each row's picture, loaded from the server, in its own colour
		Set<Integer> colours = new HashSet<Integer>();
		for (int k = 0; k < 4; k++) {
			ImageView picture = (ImageView) rows.getChildAt(k).findViewById(R.id.iv_gif);
			await(() -> picture.getDrawable() instanceof BitmapDrawable);
			colours.add(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(2, 2));
		}
		assertEquals(4, colours.size());
	}

	@Test
	public void applyingToADatingTakesItsFlowers() throws Exception {
		post(server, "/services/5/dating/add", "detail", "cinema", "flower", "2");
		long maker = AppSession.getInstance().getCurrentUser().getId();
		LiveTestSupport.signIn(server, "13800151002");
		String fan = AppSession.getInstance().getSessionToken();
		long fanId = AppSession.getInstance().getCurrentUser().getId();
		Object store = ReflectionHelpers.getField(server, "store");
		Map<Long, JSONObject> users = ReflectionHelpers.getField(store, "users");
		users.get(fanId).getJSONObject("_gifts").put("1", 1);
		assertEquals("RESULT_GIFT_EXHAUST",
				LiveTestSupport.postResult(server, fan, "/services/5/dating/apply", "datingId", "1"));
		users.get(fanId).getJSONObject("_gifts").put("1", 3);
		assertEquals("RESULT_OK", LiveTestSupport.postResult(server, fan, "/services/5/dating/apply", "datingId", "1"));
		assertEquals(1, users.get(fanId).getJSONObject("_gifts").getIntValue("1"));
		assertEquals(2, users.get(maker).getJSONObject("_gifts").getIntValue("1"));
	}

	@Test
	public void joiningFromThePlazaSearchMakesAMemberOfTheGroupAndItsChatWhileTheCurrentCallAsks() throws Exception {
		String owner = LiveTestSupport.signUp(server, "13800151004", "secret1").getSession_token();
		JSONObject group = postAs(server, owner, "/services/5/group/create", "name", "Night Owls");
		runner.start(new Intent(runner.app, SearchNewActivity.class));
		runner.click(R.id.tv_group);
		((EditText) runner.current().findViewById(R.id.edt_search)).setText("owl");
		runner.click(R.id.btn_back);
		ListView list = ((QKListView) runner.current().findViewById(R.id.lv_group)).getRefreshableView();
		int row = list.getHeaderViewsCount();
		list.getAdapter().getView(row, null, list).findViewById(R.id.tv_state).performClick();
		await(() -> "已加入".equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_state))
				.getText().toString()));
		assertTrue(post(server, "/services/5/group/getWithMembers", "groupId", group.getString("id")).getBooleanValue("joined"));
		assertTrue(EMGroupManager.getInstance().getGroup(group.getString("imId")) != null);

		// the current call still asks the owner
		String fan = LiveTestSupport.signUp(server, "13800151005", "secret1").getSession_token();
		assertEquals(0, LiveTestSupport.postValue(server, fan, "/services/5/group/groupApply", "group_id", group.getString("id")));
		assertEquals(1, postAs(server, owner, "/services/5/group/getApproverList").getJSONArray("data").size());
	}
}
