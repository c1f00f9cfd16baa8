package com.elririo.cydarex20.ui.user;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signIn;
import static com.elririo.cydarex20.ui.user.UserTestSupport.toast;
import static com.elririo.cydarex20.ui.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.BoundTelphoneActivity;
import com.elririo.cydarex20.ui.mine.MyAttentionActivity;
import com.elririo.cydarex20.ui.mine.TimeLine.TimeLineActivity;
import com.elririo.cydarex20.ui.mine.mydating.MineDatingActivity;
import com.elririo.cydarex20.ui.mine.mymovie.TimeLineCreate;
import com.elririo.cydarex20.ui.mine.mygift.MineGiftActivity;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftGift2QddExchangeActivity;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftNotifyActivity;
import com.elririo.cydarex20.ui.mine.setting.ResolutionActivity;
import com.elririo.cydarex20.ui.mine.setting.SdCardActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoT3Activity;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.ui.othersinfo.TAActivityActivity;
import com.elririo.cydarex20.ui.othersinfo.TAGroupActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The account jobs the other classes leave untested: third-party sign-in, following, gift log, timeline, lists. */
@RunWith(RobolectricTestRunner.class)
public class AccountOtherJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		// the phone's id, which a device has and the host leaves empty
	}

	@Test
	public void thirdPartySignInOnTheStandInsStaysOnTheLoginScreen() {
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		assertEquals(LoginMaint3Activity.class, runner.launch().getClass());
		Activity a = runner.click(R.id.tv_login);
		assertTrue(a instanceof LoginConfirmation);
		runner.click(R.id.iv_weixin);
		assertEquals("未安装微信！", toast());
		runner.click(R.id.iv_qq);
		assertEquals("取消!", toast());
		assertTrue(runner.current() instanceof LoginConfirmation);
		assertEquals(null, AppSession.getInstance().getUser());
	}

	@Test
	public void followingListOpensFromTheMeTabAndUnfollows() throws Exception {
		LoginResponse5 star = signIn(server, "13600000001", "secret1");
		signIn(server, "13600000002", "secret1");
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(star.getUser().getId()));
		post(server, "/services/5/user/updateTags", "tags", "movie");
		StartApp.saveAccount(runner.app, "13600000002", "secret1");
		assertEquals(TabMainActivity.class, runner.launch().getClass());
		runner.click(R.id.ll_mine);
		Activity a = runner.click(R.id.ll_watch);
		assertTrue(a instanceof MyAttentionActivity);
		ListView list = ((QKListView) a.findViewById(R.id.lv_my_attention)).getRefreshableView();
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("host001", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.tv_state).performClick();
		runner.follow();
		assertEquals(0, rows(list));
		assertEquals(0, post(server, "/services/my/follows", "user_id", String.valueOf(AppSession.getInstance().getUser().getId()))
				.getJSONArray("data").size());
	}

	@Test
	public void giftLogListsAGiftReceived() throws Exception {
		LoginResponse5 me = signIn(server, "13600000003", "secret1");
		LiveTestSupport.setWealth(server, signIn(server, "13600000004", "secret1").getUser().getId(), 15);
		post(server, "/services/5/gift/wealth2gift", "giftId", "2", "num", "3");
		post(server, "/services/5/gift/give", "giftId", "2", "toUserId", String.valueOf(me.getUser().getId()), "num", "3");
		AppSession.getInstance().applyLogin(me);
		Activity a = runner.start(new Intent(runner.app, MyGiftNotifyActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_gift_list)).getRefreshableView();
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("host004", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("kiss x3", ((TextView) row.findViewById(R.id.tv_gift)).getText().toString());
	}

	@Test
	public void exchangesAReceivedGiftForPoints() throws Exception {
		LoginResponse5 me = signIn(server, "13600000005", "secret1");
		LiveTestSupport.setWealth(server, signIn(server, "13600000006", "secret1").getUser().getId(), 10);
		post(server, "/services/5/gift/wealth2gift", "giftId", "2", "num", "2");
		post(server, "/services/5/gift/give", "giftId", "2", "toUserId", String.valueOf(me.getUser().getId()), "num", "2");
		AppSession.getInstance().applyLogin(me);
		Activity a = runner.start(new Intent(runner.app, MineGiftActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_my_gift)).getRefreshableView();
		HorizontalListView gifts = (HorizontalListView) list.getAdapter().getView(1, null, list).findViewById(R.id.hlv_gift);
		for (int i = 0; i < gifts.getAdapter().getCount() - 1; i++) {
			View cell = gifts.getAdapter().getView(i, null, gifts);
			if ("2kiss".equals(((TextView) cell.findViewById(R.id.tv_gift)).getText().toString()))
				cell.findViewById(R.id.ll_gift).performClick();
		}
		Activity exchange = runner.follow();
		assertTrue(exchange instanceof MyGiftGift2QddExchangeActivity);
		type(exchange, R.id.tv_giftnum, "2");
		runner.click(R.id.btn_sure);
		assertEquals("兑换成功", toast());
		assertTrue(exchange.isFinishing());
		assertEquals(2 * 5, ((Number) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/5/my/wealth")).intValue());
	}

	@Test
	public void timelineOpensFromTheMeTabAndDeletesAMovie() throws Exception {
		signIn(server, "13600000007", "secret1");
		post(server, "/services/5/user/updateTags", "tags", "movie");
		post(server, "/services/5/movie/axis/add", "movieId", "1", "description", "saw it twice", "watchTime", String.valueOf(System.currentTimeMillis()));
		StartApp.saveAccount(runner.app, "13600000007", "secret1");
		runner.launch();
		Activity main = runner.click(R.id.ll_mine);
		ViewGroup axes = (ViewGroup) ((TabMainActivity) main).getFm5().getView().findViewById(R.id.rc_time_line_content);
		assertEquals(1, axes.getChildCount());
		axes.getChildAt(0).findViewById(R.id.ll_time_line_content).performClick();
		Activity a = runner.follow();
		assertTrue(a instanceof TimeLineActivity);
		ViewPager pager = (ViewPager) a.findViewById(R.id.myViewPager1);
		pager.setCurrentItem(1);
		runner.follow();
		// the movie's page, after the cover page
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(R.id.iv_movie_delete).getVisibility() == View.VISIBLE)
				page = pager.getChildAt(i);
		assertEquals("saw it twice", ((TextView) page.findViewById(R.id.tv_movie_des)).getText().toString());
		page.findViewById(R.id.iv_movie_delete).performClick();
		runner.follow();
		assertEquals("删除成功", toast());
		assertEquals(0, post(server, "/services/5/movie/axis/getPage", "page", "1").getJSONArray("data").size());
	}

	@Test
	public void settingsChangeTheVideoQualityAndClearTheCache() throws Exception {
		signIn(server, "13600000008", "secret1");
		Activity a = runner.start(new Intent(runner.app, SettingActivity.class));
		Activity quality = runner.click(R.id.ll_video_quality);
		assertTrue(quality instanceof ResolutionActivity);
		runner.click(R.id.ly_resolution_gaoqing);
		runner.click(R.id.btn_back);
		assertEquals(ResolutionActivity.TXT_GAOQING, ((TextView) a.findViewById(R.id.tv_video_quality)).getText().toString());
		runner.click(R.id.ll_clear_cache);
		assertEquals("清除成功", toast());
		assertTrue(runner.click(R.id.ll_sd_setting) instanceof SdCardActivity);
	}

	@Test
	public void anotherUsersListsOpenFromTheirProfile() throws Exception {
		LoginResponse5 fan = signIn(server, "13600000009", "secret1");
		LoginResponse5 star = signIn(server, "13600000010", "secret1");
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(fan.getUser().getId()));
		post(server, "/services/5/group/create", "name", "Book club");
		post(server, "/services/5/dating/add", "type", "1", "gender", "0", "detail", "see a film", "city", "北京",
				"startTime", String.valueOf(System.currentTimeMillis() + 3600000));
		AppSession.getInstance().applyLogin(fan);
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(star.getUser().getId()));
		signIn(server, "13600000011", "secret1");
		runner.start(new Intent(runner.app, OtherUserInfoT3Activity.class).putExtra("userId", star.getUser().getId()));
		int[][] lists = {{R.id.ll_fans, R.id.lv_my_attention}, {R.id.ll_watch, R.id.lv_my_attention}, {R.id.ll_group, R.id.lv_my_group},
				{R.id.ll_yh, R.id.lv_my_dating}};
		for (int[] l : lists) {
			Activity a = runner.click(l[0]);
			ListView list = ((QKListView) a.findViewById(l[1])).getRefreshableView();
			assertEquals(a.getClass().getSimpleName(), 1, rows(list));
			runner.back();
		}
	}

	@Test
	public void registeringChecksThePhoneThePasswordAndTheAgreement() {
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		runner.launch();
		Activity a = runner.click(R.id.tv_register);
		runner.click(R.id.tv_next);
		assertEquals(a.getString(R.string.tel_is_empty), toast());
		type(a, R.id.edt_tel, "13600000012");
		type(a, R.id.edt_tel_pwd, "123");
		runner.click(R.id.tv_next);
		assertEquals(a.getString(R.string.pwd_short), toast());
		runner.click(R.id.iv_agree);
		type(a, R.id.edt_tel_pwd, "secret1");
		runner.click(R.id.tv_next);
		assertEquals("您未同意我们的协议", toast());
		Activity article = runner.click(R.id.tv_protocal);
		assertTrue(article instanceof RegisterArticleActivity);
	}

	@Test
	public void olderProfileGroupTabListsTheUsersGroupAndJoinsIt() throws Exception {
		LoginResponse5 star = signIn(server, "13600000013", "secret1");
		long groupId = post(server, "/services/5/group/create", "name", "Book club").getLongValue("id");
		// members join without approval
		post(server, "/services/5/group/applySetting", "groupId", String.valueOf(groupId), "state", "1");
		signIn(server, "13600000014", "secret1");
		Activity a = runner.start(new Intent(runner.app, OthersInfoActivity.class).putExtra("userId", star.getUser().getId()));
		// the older screen asks on a worker thread and blocks on the answer
		for (int i = 0; i < 50 && ((TextView) a.findViewById(R.id.tv_name)).getText().length() == 0; i++)
			runner.follow();
		runner.click(R.id.rb_group);
		ListView list = (ListView) a.findViewById(R.id.lv_group);
		for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++)
			runner.follow();
		// the "created" title and the group
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Book club", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
		row.findViewById(R.id.tv_state).performClick();
		runner.follow();
		assertEquals("已加入", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_state)).getText().toString());
		assertTrue(post(server, "/services/5/group/getWithMembers", "groupId", String.valueOf(groupId)).getBooleanValue("joined"));
		// the section's title opens all the groups he created
		list.performItemClick(null, 0, 0);
		Activity more = runner.follow();
		assertTrue(more instanceof TAGroupActivity);
		ListView all = ((QKListView) more.findViewById(R.id.lv_group)).getRefreshableView();
		for (int i = 0; i < 50 && rows(all) == 0; i++)
			runner.follow();
		assertEquals(1, rows(all));
	}

	@Test
	public void myDatingEndsAndDeletesAnInvitation() throws Exception {
		signIn(server, "13600000015", "secret1");
		post(server, "/services/5/dating/add", "type", "1", "gender", "0", "detail", "see a film", "city", "北京",
				"startTime", String.valueOf(System.currentTimeMillis() + 3600000));
		Activity a = runner.start(new Intent(runner.app, MineDatingActivity.class));
		ListView list = (ListView) a.findViewById(R.id.pslv_mine_yaoyue_list);
		// the row's swipe menu: "终止", then "删除"
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).getChildAt(1);
		menu.getChildAt(0).performClick();
		runner.follow();
		menu = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).getChildAt(1);
		assertEquals("已终止", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(1).performClick();
		runner.follow();
		assertEquals(0, rows(list));
		assertEquals(0, post(server, "/services/5/my/getMyDating").getJSONArray("data").size());
	}

	@Test
	public void myDatingLoadsTheNextPageBelowTheFirst() throws Exception {
		signIn(server, "13600000025", "secret1");
		for (int i = 0; i < 11; i++)
			post(server, "/services/5/dating/add", "type", "1", "gender", "0", "detail", "film " + i, "city", "北京",
					"startTime", String.valueOf(System.currentTimeMillis() + 3600000));
		Activity a = runner.start(new Intent(runner.app, MineDatingActivity.class));
		ListView list = (ListView) a.findViewById(R.id.pslv_mine_yaoyue_list);
		assertEquals(10, rows(list));
		// the footer under the rows asks for the next page
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		runner.follow();
		assertEquals(11, rows(list));
	}

	@Test
	public void bindingAPhoneOfAnotherAccountMergesThem() throws Exception {
		signIn(server, "13600000016", "secret1");
		signIn(server, "13600000017", "secret1");
		Activity a = runner.start(new Intent(runner.app, BoundTelphoneActivity.class));
		type(a, R.id.edt_tel, "13600000016");
		runner.click(R.id.tv_get_yanzhengma);
		// the number has an account: the screen offers to merge
		runner.click(R.id.btn_ensure);
		assertEquals(a.getString(R.string.message_sended), toast());
		type(a, R.id.edt_comfirm_pwd, LocalServer.lastCaptcha("13600000016"));
		runner.click(R.id.btn_sure);
		assertEquals("合并成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("13600000016", UserTestSupport.myInfo(server).getString("telephone"));
	}

	@Test
	public void olderProfileEventTabListsTheEventsTheUserCreated() throws Exception {
		LoginResponse5 star = signIn(server, "13600000018", "secret1");
		post(server, "/services/activity/create", "name", "movie night", "start_time", String.valueOf(System.currentTimeMillis() + 3600000));
		signIn(server, "13600000019", "secret1");
		Activity a = runner.start(new Intent(runner.app, OthersInfoActivity.class).putExtra("userId", star.getUser().getId()));
		runner.click(R.id.rb_activity);
		ListView list = (ListView) a.findViewById(R.id.lv_activity);
		for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++)
			runner.follow();
		// the "created" title and the event
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("movie night", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
		// the section's title opens all the events he created
		list.performItemClick(null, 0, 0);
		Activity more = runner.follow();
		assertTrue(more instanceof TAActivityActivity);
		ListView all = ((QKListView) more.findViewById(R.id.lv_activity)).getRefreshableView();
		for (int i = 0; i < 50 && rows(all) == 0; i++)
			runner.follow();
		assertEquals(1, rows(all));
	}

	@Test
	public void olderProfileLiveTabListsTheUsersLives() throws Exception {
		LoginResponse5 star = signIn(server, "13600000020", "secret1");
		post(server, "/services/5/live/create", "name", "my first live");
		signIn(server, "13600000021", "secret1");
		Activity a = runner.start(new Intent(runner.app, OthersInfoActivity.class).putExtra("userId", star.getUser().getId()));
		runner.click(R.id.rb_jixing_live);
		ListView list = ((QKListView) a.findViewById(R.id.lv_jixing_live)).getRefreshableView();
		for (int i = 0; i < 50 && rows(list) == 0; i++)
			runner.follow();
		assertEquals(1, rows(list));
	}

	@Test
	public void addsAMovieToTheTimelineFromTheMeTab() throws Exception {
		UserTestSupport.openMeTab(serverAndApp, "13600000022");
		runner.click(R.id.ll_axis_add);
		// the pop-up's movies now showing; the first one's time bar
		ViewGroup movies = (ViewGroup) shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.rc_time_line);
		assertTrue(movies.getChildCount() > 0);
		String name = ((TextView) movies.getChildAt(0).findViewById(R.id.tv_movie_name)).getText().toString();
		movies.getChildAt(0).findViewById(R.id.ll_movie_time_bar).performClick();
		Activity a = runner.follow();
		assertTrue(a instanceof TimeLineCreate);
		runner.click(R.id.tv_time_line_finish);
		assertEquals("请填写你和这部电影的故事", toast());
		type(a, R.id.et_time_line_content, "saw it twice");
		runner.click(R.id.tv_time_line_finish);
		JSONObject axis = post(server, "/services/5/movie/axis/getPage", "page", "1").getJSONArray("data").getJSONObject(0);
		assertEquals("saw it twice", axis.getString("description"));
		assertEquals(name, axis.getJSONObject("movie").getString("name"));
	}

	@Test
	public void logoutDialogShowsOverItsOwnBackgroundAndLogsOut() throws Exception {
		UserTestSupport.openMeTab(serverAndApp, "13600000023");
		runner.click(R.id.ll_item_8);
		runner.click(R.id.btn_quit);
		Dialog tip = ShadowDialog.getLatestDialog();
		// the dialog's window is see-through: its root's own colour keeps 确定 off the settings' title bar, and readable
		int background = ((ColorDrawable) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
		assertEquals(0xff, Color.alpha(background));
		TextView ok = (TextView) tip.findViewById(R.id.tv_ok);
		double contrast = (Color.luminance(background) + 0.05) / (Color.luminance(ok.getCurrentTextColor()) + 0.05);
		assertTrue("contrast " + contrast, Math.max(contrast, 1 / contrast) >= 3);
		assertEquals(LoginMaint3Activity.class, runner.click(ok).getClass());
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theProfileFormKeepsOneGenderAndSavesTheLastTapped() throws Exception {
		UserTestSupport.openMeTab(serverAndApp, "13600000024");
		Activity a = runner.click(R.id.iv_bg);
		android.widget.RadioButton male = (android.widget.RadioButton) a.findViewById(R.id.rb_male);
		runner.click(male);
		runner.click(R.id.rb_female);
		assertFalse(male.isChecked());
		runner.click(R.id.tv_title_right);
		assertEquals("女", UserTestSupport.myInfo(server).getString("gender"));
	}
}
