package com.elririo.cydarex20.ui.user;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signIn;
import static com.elririo.cydarex20.ui.user.UserTestSupport.myInfo;
import static com.elririo.cydarex20.ui.user.UserTestSupport.toast;
import static com.elririo.cydarex20.ui.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.MyFansActivity;
import com.elririo.cydarex20.ui.mine.setting.ModifyRegionActivity;
import com.elririo.cydarex20.ui.mine.setting.PersonalSettingActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoT3Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The Me tab and the profile jobs (edit, city, fans, other user, logout, time line) from their screens to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		// the phone's id, which a device has and the host leaves empty
	}

	@Test
	public void meTabShowsMyProfile() throws Exception {
		Activity a = UserTestSupport.openMeTab(serverAndApp, "13900000001");
		android.view.View mine = ((TabMainActivity) a).getFm5().getView();
		assertEquals("host001", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("ID:" + myInfo(server).getString("cydarexNo"), ((TextView) mine.findViewById(R.id.tv_cydarex_num)).getText().toString());
	}

	@Test
	public void editsMyProfileAndCity() throws Exception {
		signIn(server, "13900000002", "secret1");
		post(server, "/services/5/user/updateTags", "tags", "movie");
		Activity a = runner.start(new Intent(runner.app, PersonalSettingActivity.class));
		type(a, R.id.et_alias, "");
		((RadioButton) a.findViewById(R.id.rb_male)).setChecked(true);
		runner.click(R.id.tv_title_right);
		assertEquals("请输入昵称", toast());

		Activity region = runner.click(R.id.ll_city);
		assertTrue(region instanceof ModifyRegionActivity);
		ListView provinces = (ListView) region.findViewById(R.id.lv_provice);
		provinces.performItemClick(null, 0, 0); // 北京
		runner.follow();
		assertEquals("北京", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

		type(a, R.id.et_alias, "renamed");
		runner.click(R.id.tv_title_right);
		runner.follow();
		assertEquals("renamed", myInfo(server).getString("alias"));
		assertEquals("北京", myInfo(server).getString("city"));
	}

	@Test
	public void savingMyProfileTellsWhatTheServerDidAndLeavesNoBirthdayUnset() throws Exception {
		signIn(server, "13900000017", "secret1");
		signIn(server, "13900000018", "secret1");
		post(server, "/services/5/user/updateTags", "tags", "movie");
		Activity a = runner.start(new Intent(runner.app, PersonalSettingActivity.class));
		((RadioButton) a.findViewById(R.id.rb_male)).setChecked(true);
		type(a, R.id.et_alias, "host017"); // the other user's nickname
		int toasts = ShadowToast.shownToastCount();
		runner.click(R.id.tv_title_right);
		runner.follow();
		// the one toast the refusal shows
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("该昵称已存在", toast());
		assertEquals("host018", myInfo(server).getString("alias"));

		type(a, R.id.et_alias, "renamed");
		runner.click(R.id.tv_title_right);
		runner.follow();
		assertEquals(" 修改成功 ", toast());
		assertEquals("renamed", myInfo(server).getString("alias"));
		// no birthday was picked
		assertEquals(0L, myInfo(server).getLongValue("birthday"));
	}

	@Test
	public void listsMyFans() throws Exception {
		LoginResponse5 star = signIn(server, "13900000003", "secret1");
		signIn(server, "13900000004", "secret1");
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(star.getUser().getId()));
		AppSession.getInstance().applyLogin(star);
		Activity a = runner.start(new Intent(runner.app, MyFansActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_my_fans)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void followsAnotherUserFromTheProfile() throws Exception {
		LoginResponse5 other = signIn(server, "13900000005", "secret1");
		signIn(server, "13900000006", "secret1");
		Activity a = runner.start(new Intent(runner.app, OtherUserInfoT3Activity.class).putExtra("userId", other.getUser().getId()));
		runner.click(R.id.tv_gz);
		assertEquals("已关注", ((TextView) a.findViewById(R.id.tv_gz)).getText().toString());
		assertEquals(1, post(server, "/services/my/follows", "user_id", String.valueOf(AppSession.getInstance().getUser().getId())).getJSONArray("data").size());
	}

	@Test
	public void anotherUsersProfileShowsHerBarAndTheActivitySheAppliedTo() throws Exception {
		signIn(server, "13900000013", "secret1");
		String id = post(server, "/services/activity/create", "name", "movie night", "start_time",
				String.valueOf(System.currentTimeMillis() + 3600000)).getString("id");
		LoginResponse5 other = signIn(server, "13900000014", "secret1");
		post(server, "/services/activity/apply", "activity_id", id);
		post(server, "/services/5/movieBar/create", "name", "cinema", "description", "films", "badge", "b.png");
		signIn(server, "13900000015", "secret1");
		Activity a = runner.start(new Intent(runner.app, OtherUserInfoT3Activity.class).putExtra("userId", other.getUser().getId()));
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_yb_count)).getText().toString());
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_yb).getVisibility());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_bl).getVisibility());
		assertEquals("movie night", ((TextView) a.findViewById(R.id.tv_gyt_name)).getText().toString());
	}

	@Test
	public void logsOutFromTheSettings() throws Exception {
		signIn(server, "13900000007", "secret1");
		runner.start(new Intent(runner.app, SettingActivity.class));
		runner.click(R.id.btn_quit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Activity a = runner.follow();
		assertEquals(LoginMaint3Activity.class, a.getClass());
	}

	@Test
	public void olderProfileShowsTheUserAndFollows() throws Exception {
		LoginResponse5 other = signIn(server, "13900000010", "secret1");
		signIn(server, "13900000011", "secret1");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity.class).putExtra("userId", other.getUser().getId()));
		// the older screen asks on a worker thread and blocks on the answer
		for (int i = 0; i < 50 && ((TextView) a.findViewById(R.id.tv_name)).getText().length() == 0; i++)
			runner.follow();
		assertEquals("host010", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		runner.click(R.id.btn_state);
		assertEquals("已关注", ((TextView) a.findViewById(R.id.btn_state)).getText().toString());
		assertEquals(1, post(server, "/services/my/follows", "user_id", String.valueOf(AppSession.getInstance().getUser().getId())).getJSONArray("data").size());
	}

	@Test
	public void myGiftsListTheGiftsAndOpenTheirExchange() throws Exception {
		signIn(server, "13900000012", "secret1");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.mygift.MineGiftActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_my_gift)).getRefreshableView();
		android.view.View giftRow = list.getAdapter().getView(1, null, list);
		com.elririo.cydarex20.custom.HorizontalListView gifts = (com.elririo.cydarex20.custom.HorizontalListView) giftRow.findViewById(R.id.hlv_gift);
		// the server's four gifts and the recharge cell
		assertEquals(5, gifts.getAdapter().getCount());
		gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.ll_gift).performClick();
		Activity exchange = runner.follow();
		assertTrue(exchange instanceof com.elririo.cydarex20.ui.mine.mygift.MyGiftGift2QddExchangeActivity);
		runner.click(R.id.btn_sure);
		assertEquals("输入有误", toast());
	}

	@Test
	public void aTimeLineEntryOpensTheTimeLine() throws Exception {
		signIn(server, "13900000016", "secret1");
		post(server, "/services/5/user/updateTags", "tags", "movie");
		post(server, "/services/5/movie/axis/add", "movieId", "1", "description", "seen", "watchTime", String.valueOf(System.currentTimeMillis()));
		StartApp.saveAccount(runner.app, "13900000016", "secret1");
		runner.launch();
		Activity main = runner.click(R.id.ll_mine);
		android.view.ViewGroup axes = (android.view.ViewGroup) ((TabMainActivity) main).getFm5().getView().findViewById(R.id.rc_time_line_content);
		android.view.View v = axes.getChildAt(0).findViewById(R.id.tv_name);
		// a finger on the movie's name: the touch goes to the nearest view that takes clicks
		while (!v.isClickable()) {
			assertTrue("nothing in the entry takes a tap", v.getParent() instanceof android.view.View);
			v = (android.view.View) v.getParent();
		}
		assertTrue(runner.click(v) instanceof com.elririo.cydarex20.ui.mine.TimeLine.TimeLineActivity);
	}
}
