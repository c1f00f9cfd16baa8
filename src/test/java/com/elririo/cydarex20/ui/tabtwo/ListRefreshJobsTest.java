package com.elririo.cydarex20.ui.tabtwo;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.ui.group.GroupLiveListActivity;
import com.elririo.cydarex20.ui.group.MyGroupActivity;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.mine.MyAttentionActivity;
import com.elririo.cydarex20.ui.mine.mygift.MineGiftActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoGroupActivity;
import com.elririo.cydarex20.ui.tabthree.midianying.MidianyingActivity;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;
import com.elririo.cydarex20.ui.tabthree.topiclist.TopicHotListActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.util.CommonUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/** Lists fed by the server: a person found by the unified search, a pull that ends once its page arrives or at once past the last page, distances. */
@RunWith(RobolectricTestRunner.class)
public class ListRefreshJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private long me;

	@Before
	public void setUp() {
		me = serverAndApp.launchSignedUp("13800139501").getUser().getId();
	}

	/** Pulls the list down as a finger would and lets the app answer; true while it still shows it loads. */
	private boolean stillLoadingAfterPull(PullToRefreshBase<?> list) {
		list.setRefreshing();
		runner.follow();
		return list.isRefreshing();
	}

	/** Opens the Me tab; a new user's first visit asks for tags: one is picked and sent. */
	private void pickATagOnTheMeTab() {
		Activity tags = runner.click(R.id.ll_mine);
		runner.click(((QKNGridView) tags.findViewById(R.id.qkgv_content)).getRefreshableView().getChildAt(0).findViewById(R.id.tv_tag));
		runner.click(R.id.tv_sub);
	}

	private static QKNGridView firstGrid(View v) {
		if (v instanceof QKNGridView && v.isShown())
			return (QKNGridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				QKNGridView g = firstGrid(((ViewGroup) v).getChildAt(i));
				if (g != null)
					return g;
			}
		return null;
	}

	@Test
	public void unifiedSearchShowsAPersonFound() throws Exception {
		String alias = signUp(server, "13800139502", "secret2").getUser().getAlias();
		runner.start(new Intent(runner.app, SearchNewActivity.class));
		((EditText) runner.current().findViewById(R.id.edt_search)).setText(alias);
		runner.click(R.id.btn_back);
		ListView people = ((QKListView) runner.current().findViewById(R.id.lv_people)).getRefreshableView();
		int row = people.getHeaderViewsCount();
		View view = people.getAdapter().getView(row, null, people);
		assertEquals(alias, ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void theTribeListPullEndsWhenThePostsArrive() {
		runner.click(R.id.ll_live);
		QKListView tribes = (QKListView) runner.current().findViewById(R.id.qk_tribe);
		assertFalse(stillLoadingAfterPull(tribes));
	}

	@Test
	public void myFansPullEndsAndASecondPullBringsANewFan() throws Exception {
		pickATagOnTheMeTab();
		QKListView fans = (QKListView) runner.click(R.id.ll_fans).findViewById(R.id.lv_my_fans);
		assertFalse(stillLoadingAfterPull(fans));
		String fan = signUp(server, "13800139503", "secret1").getSession_token();
		postAs(server, fan, "/services/user/follow", "follow_user_id", String.valueOf(me));
		assertFalse(stillLoadingAfterPull(fans));
		assertEquals(1, fans.getRefreshableView().getAdapter().getCount());
	}

	/** A finger drags the list by dy from y and lets go. */
	private static void drag(View list, int y, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * dy / 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	@Test
	public void myFansPullUpAtTheEndEndsAndAPullDownThenBringsANewFan() throws Exception {
		postAs(server, signUp(server, "13800139505", "secret1").getSession_token(), "/services/user/follow", "follow_user_id", String.valueOf(me));
		pickATagOnTheMeTab();
		QKListView fans = (QKListView) runner.click(R.id.ll_fans).findViewById(R.id.lv_my_fans);
		drag(fans, 400, -380);
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertFalse(fans.isRefreshing());
		assertFalse(runner.texts().contains("正在加载…"));
		postAs(server, signUp(server, "13800139506", "secret1").getSession_token(), "/services/user/follow", "follow_user_id", String.valueOf(me));
		drag(fans, 10, 600);
		runner.follow();
		assertEquals(2, fans.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void myFollowsShowTheirRowWithoutTheRetryButton() throws Exception {
		long other = signUp(server, "13800139504", "secret1").getUser().getId();
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(other));
		pickATagOnTheMeTab();
		Activity a = runner.click(R.id.ll_watch);
		ListView list = ((QKListView) a.findViewById(R.id.lv_my_attention)).getRefreshableView();
		assertTrue(list.getChildCount() == 1 && list.getChildAt(0).isShown());
		assertFalse(a.findViewById(R.id.btn_refresh_try).isShown());
	}

	@Test
	public void aUserUnfollowedInMyFollowsStaysGoneAfterAPullUp() throws Exception {
		// one more than a page of twenty
		for (int i = 11; i <= 31; i++)
			post(server, "/services/user/follow", "follow_user_id", String.valueOf(signUp(server, "138001397" + i, "secret1").getUser().getId()));
		pickATagOnTheMeTab();
		QKListView follows = (QKListView) runner.click(R.id.ll_watch).findViewById(R.id.lv_my_attention);
		ListView list = follows.getRefreshableView();
		assertEquals(20, rows(list));
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String unfollowed = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
		first.findViewById(R.id.tv_state).performClick();
		runner.follow();
		assertEquals(19, rows(list));

		// scrolled to the very end, the list is pulled up for the second page
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(list.getHeight());
		drag(follows, 400, -380);
		runner.follow();
		for (int row = list.getHeaderViewsCount(); row < list.getHeaderViewsCount() + rows(list); row++)
			assertFalse(unfollowed.equals(((User) list.getAdapter().getItem(row)).getAlias()));
	}

	@Test
	public void myGroupsJoinedReloadedWhileTheCreatedTabOpensStayOnTheirTab() throws Exception {
		String founder = signUp(server, "13800139751", "secret1").getSession_token();
		long joined = postAs(server, founder, "/services/5/group/create", "name", "film club").getLongValue("id");
		post(server, "/services/group/join", "group_id", String.valueOf(joined));
		post(server, "/services/5/group/create", "name", "night owls");
		Activity a = runner.start(new Intent(runner.app, MyGroupActivity.class));
		runner.click(R.id.btn_created_group);
		runner.click(R.id.btn_added_group);
		QKListView joinedList = ReflectionHelpers.getField(a, "lvAddedGroup");
		ListView created = ((QKListView) ReflectionHelpers.getField(a, "lvCreatedGroup")).getRefreshableView();
		// the joined groups are pulled down, and the created tab is tapped before they arrive
		joinedList.setRefreshing();
		a.findViewById(R.id.btn_created_group).performClick();
		runner.follow();
		assertEquals(1, rows(created));
		assertEquals("night owls", ((Group) created.getAdapter().getItem(created.getHeaderViewsCount())).getName());
		assertFalse(joinedList.isRefreshing());
	}

	@Test
	public void theMovieGridPullEndsWhenTheMoviesArrive() {
		QKNGridView movies = firstGrid(runner.current().getWindow().getDecorView());
		assertTrue(movies.getRefreshableView().getAdapter().getCount() > 0);
		assertFalse(stillLoadingAfterPull(movies));
	}

	@Test
	public void aNewGroupSearchAfterAPullUpListsOnlyTheNewFinds() throws Exception {
		// one more than a page of twenty
		for (int i = 1; i <= 21; i++)
			postValue(server, AppSession.getInstance().getSessionToken(), "/services/5/group/create", "name", "Night Owls " + i);
		runner.start(new Intent(runner.app, SearchNewActivity.class));
		runner.click(R.id.tv_group);
		EditText box = (EditText) runner.current().findViewById(R.id.edt_search);
		box.setText("owls");
		runner.click(R.id.btn_back);
		QKListView groups = (QKListView) runner.current().findViewById(R.id.lv_group);
		ListView list = groups.getRefreshableView();
		assertEquals(20, rows(list));

		// scrolled to the end, the list is pulled up for the second page
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(groups, 400, -380);
		runner.follow();
		assertEquals(21, rows(list));

		box.setText("owls 7");
		runner.click(R.id.btn_back);
		assertEquals(1, rows(list));
	}

	@Test
	public void peopleFoundAreListedOnceAfterAPullUpAndAVisitToOne() throws Exception {
		signUp(server, "13800139601", "secret1");
		signUp(server, "13800139602", "secret1");
		runner.start(new Intent(runner.app, SearchNewActivity.class));
		((EditText) runner.current().findViewById(R.id.edt_search)).setText("host6");
		runner.click(R.id.btn_back);
		QKListView people = (QKListView) runner.current().findViewById(R.id.lv_people);
		ListView list = people.getRefreshableView();
		assertEquals(2, rows(list));
		// both fit one page: scrolled to the end and pulled up, the list brings no more
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(people, 200, -190);
		runner.follow();
		assertEquals(2, rows(list));

		// a look at one of them and back: the search runs again and lists each once
		runner.click(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_profile));
		runner.back();
		assertEquals(2, rows(list));
	}

	/** Drags the list up from its foot; true while it still shows it loads, before any timer of the looper runs. */
	private static boolean stillLoadingAfterPullUp(QKListView list) {
		drag(list, list.getHeight() - 10, -380);
		shadowOf(Looper.getMainLooper()).idle();
		return list.isRefreshing();
	}

	@Test
	public void aPullUpPastTheLastPageEndsAtOnce() throws Exception {
		runner.click(R.id.ll_live);
		assertFalse("tribe plaza", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.qk_tribe)));
		long group = post(server, "/services/5/group/create", "name", "film club").getLongValue("id");
		String live = post(server, "/services/5/live/create", "name", "street jam").getString("id");
		post(server, "/services/5/group/createGroupLive", "groupId", String.valueOf(group), "liveId", live);
		runner.start(new Intent(runner.app, GroupLiveListActivity.class).putExtra("groupId", group));
		assertFalse("group lives", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_grouplive_list)));
		runner.start(new Intent(runner.app, OtherUserInfoGroupActivity.class).putExtra("userId", (int) me));
		assertFalse("a user's groups", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_my_group)));
		runner.start(new Intent(runner.app, TopicHotListActivity.class));
		assertFalse("hot topics", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_hottopic_list)));
		runner.start(new Intent(runner.app, MyAttentionActivity.class));
		assertFalse("my follows", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_my_attention)));
		runner.start(new Intent(runner.app, MineGiftActivity.class));
		assertFalse("my gifts", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_my_gift)));
		runner.start(new Intent(runner.app, MidianyingActivity.class));
		assertFalse("the movie-friend circle's topics", stillLoadingAfterPullUp((QKListView) runner.current().findViewById(R.id.lv_hottopic_list)));
		TribeDetailActivity tribe = (TribeDetailActivity) runner.start(new Intent(runner.app, TribeDetailActivity.class)
				.putExtra("forumId", 1L).putExtra("from", "tribe"));
		// each tab of the tribe: posts, news, goods, works, groups
		int[][] tabs = {{R.id.ll_thread, R.id.qk_thread}, {R.id.ll_star, R.id.qk_star}, {R.id.ll_goods, R.id.qk_goods},
				{R.id.ll_works, R.id.qk_works}, {R.id.ll_group, R.id.qk_group}};
		for (int[] tab : tabs) {
			tribe.getHeadView().findViewById(tab[0]).performClick();
			runner.follow();
			ListView list = ((QKListView) tribe.findViewById(tab[1])).getRefreshableView();
			list.setSelection(list.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse("a tribe's tab " + runner.app.getResources().getResourceEntryName(tab[1]),
					stillLoadingAfterPullUp((QKListView) tribe.findViewById(tab[1])));
		}
	}

	@Test
	public void theTribeSearchBringsItsSecondPageOnAPullUp() throws Exception {
		// eleven tribes match, one more than a page of ten; the app makes no tribe, so the server's store gets them
		Object store = ReflectionHelpers.getField(server, "store");
		Map<Long, JSONObject> tribes = ReflectionHelpers.callInstanceMethod(store, "table",
				ReflectionHelpers.ClassParameter.from(String.class, "tribe"));
		JSONObject seeded = tribes.values().iterator().next();
		for (int i = 1; i <= 11; i++) {
			JSONObject t = (JSONObject) seeded.clone();
			t.put("name", "owls " + i);
			t.put("tags", "owls");
			ReflectionHelpers.callInstanceMethod(store, "add", ReflectionHelpers.ClassParameter.from(String.class, "tribe"),
					ReflectionHelpers.ClassParameter.from(JSONObject.class, t));
		}
		runner.click(R.id.ll_live);
		runner.click(R.id.rl_search);
		((EditText) runner.current().findViewById(R.id.edt_search_tribe)).setText("owls");
		runner.click(R.id.btn_tribe_back);
		QKListView found = (QKListView) runner.current().findViewById(R.id.qk_tribe_search);
		ListView list = found.getRefreshableView();
		assertEquals(10, rows(list));

		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(found, 400, -380);
		runner.follow();
		assertEquals(11, rows(list));
		// that was the last page: a further pull brings nothing and ends at once
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(stillLoadingAfterPullUp(found));
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void distancesUnderAKilometreShowInMetres() {
		assertEquals("333m", CommonUtils.formatDistance(39.900, 116.40, 39.903, 116.40));
	}
}
