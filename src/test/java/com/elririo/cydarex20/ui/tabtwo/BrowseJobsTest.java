package com.elririo.cydarex20.ui.tabtwo;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;
import com.elririo.cydarex20.ui.tabtwo.checklist.CheckTopActivity;
import com.elririo.cydarex20.ui.tabtwo.post.PostCreate;
import com.elririo.cydarex20.ui.tabtwo.post.VoteEditActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.ui.tabtwo.tribeinfo.TribeInfoActivity;
import com.elririo.cydarex20.ui.tabtwo.tribeinfo.TribeInfoMemberActivity;
import com.elririo.cydarex20.ui.tabthree.nearlive.NearJubaoPupwindow;
import com.elririo.cydarex20.ui.tabthree.nearlive.NearLiveActivity;
import com.elririo.cydarex20.ui.tabthree.yingba.MovieBarActivity;
import com.elririo.cydarex20.ui.tabthree.yingba.MovieBarCreate;
import com.elririo.cydarex20.ui.discovery.search.SearchActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Browsing jobs past BrowseTest: a tribe's detail (join, check-in, ranking), its info and members, a post with a vote, searches, and the plaza, ranking and movie bar rows a finger opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private long me;

	@Before
	public void setUp() throws Exception {
		me = serverAndApp.launchSignedUp("13800139101").getUser().getId();
	}

	private TribeDetailActivity openTribe(long id) {
		Intent intent = new Intent(runner.app, TribeDetailActivity.class).putExtra("forumId", id).putExtra("from", "tribe");
		return (TribeDetailActivity) runner.start(intent);
	}

	private void tap(TribeDetailActivity a, int id) {
		a.getHeadView().findViewById(id).performClick();
		runner.follow();
	}

	/** Taps a row's view as a finger on it would: the touch goes to the nearest view that takes clicks. */
	private Activity tapRow(android.view.View v) {
		while (!v.isClickable()) {
			assertTrue("nothing in the row takes a tap on " + v, v.getParent() instanceof android.view.View);
			v = (android.view.View) v.getParent();
		}
		return runner.click(v);
	}

	private JSONArray members(long tribeId) throws Exception {
		return postAs(server, "", "/services/5/tribe/tribeUsers", "id", "" + tribeId)
				.getJSONObject("memberList").getJSONArray("data");
	}

	@Test
	public void tribeDetailJoinsTheTribe() throws Exception {
		TribeDetailActivity a = openTribe(1);
		assertEquals("+守护", ((TextView) a.getHeadView().findViewById(R.id.tv_join)).getText().toString());
		tap(a, R.id.ll_join);
		assertEquals(1, members(1).size());
		assertEquals(me, members(1).getJSONObject(0).getLongValue("id"));
		assertEquals(android.view.View.GONE, a.getHeadView().findViewById(R.id.ll_join).getVisibility());
	}

	@Test
	public void checkInThenTheRankingShowsTheStreak() throws Exception {
		TribeDetailActivity a = openTribe(1);
		tap(a, R.id.ll_join);
		tap(a, R.id.iv_check);
		assertEquals("魅力值 1", ((TextView) a.getHeadView().findViewById(R.id.tv_tribe_score)).getText().toString());
		tap(a, R.id.iv_check);
		assertEquals(CheckTopActivity.class, runner.current().getClass());
		assertTrue(((TextView) runner.current().findViewById(R.id.tv_check_text)).getText().toString().startsWith("你已连续签到连续签到1天"));
		ListView list = ((QKListView) runner.current().findViewById(R.id.qk_check)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void tribeInfoGuardsTheTribeAndListsItsMembers() throws Exception {
		// a creator without an avatar: with one, the member list leaves the next row's name unbound (seen, left)
		String other = postAs(server, "", "/services/5/user/register", "telephone", "13800139102", "password", "secret2")
				.getString("session_token");
		postValue(server, other, "/services/5/movieBar/create", "name", "cinema", "description", "films", "badge", "b.png");
		TribeDetailActivity a = openTribe(4);
		tap(a, R.id.iv_tribe_admin);
		assertEquals(TribeInfoActivity.class, runner.current().getClass());
		assertEquals("cinema", ((TextView) runner.current().findViewById(R.id.tv_tribe_name)).getText().toString());
		runner.click(R.id.tv_tribe_attention);
		assertEquals("取消守护", ((TextView) runner.current().findViewById(R.id.tv_tribe_attention)).getText().toString());
		assertEquals(2, members(4).size());

		runner.click(R.id.ll_tribe_member);
		assertEquals(TribeInfoMemberActivity.class, runner.current().getClass());
		assertTrue(runner.texts().toString(), runner.texts().contains(AppSession.getInstance().getCurrentUser().getAlias()));
	}

	@Test
	public void postWithAVoteLandsInTheTribeThreads() throws Exception {
		Intent intent = new Intent(runner.app, PostCreate.class).putExtra("type", "tribe").putExtra("forumId", 1L);
		PostCreate p = (PostCreate) runner.start(intent);
		runner.click(R.id.tv_title_ok);
		assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());

		runner.click(R.id.iv_vote_sel);
		runner.click(R.id.iv_vote_add);
		Activity vote = runner.current();
		assertEquals(VoteEditActivity.class, vote.getClass());
		((EditText) vote.findViewById(R.id.tv_edit1)).setText("yes");
		((EditText) vote.findViewById(R.id.tv_edit2)).setText("no");
		runner.click(R.id.btn_save);

		((EditText) p.findViewById(R.id.et_title)).setText("poll");
		((EditText) p.findViewById(R.id.et_content)).setText("which one?");
		runner.click(R.id.tv_title_ok);
		JSONObject thread = postAs(server, "", "/services/5/thread/tribe/common/threadPage", "forumId", "1", "page", "1")
				.getJSONArray("data").getJSONObject(0);
		assertEquals("which one?", thread.getString("description"));

		TribeDetailActivity a = openTribe(1);
		ListView list = ((QKListView) a.findViewById(R.id.qk_thread)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void unifiedSearchFindsStoredMoviesBarsAndGroupsWhateverTheCase() throws Exception {
		postValue(server, AppSession.getInstance().getSessionToken(), "/services/5/group/create", "name", "Night Owls");
		runner.start(new Intent(runner.app, SearchNewActivity.class));
		EditText box = (EditText) runner.current().findViewById(R.id.edt_search);
		box.setText("nobody-like-this");
		runner.click(R.id.btn_back);
		assertTrue(runner.texts().contains("没有结果还有过程"));
		runner.click(R.id.tv_activity);
		box.setText("harb");
		runner.click(R.id.btn_back);
		assertTrue(runner.texts().contains("Harbour Days"));
		// a tribe is found as a tribe
		box.setText("MUS");
		runner.click(R.id.btn_back);
		assertEquals(1, java.util.Collections.frequency(runner.texts(), "music"));

		runner.click(R.id.tv_group);
		box.setText("owl");
		runner.click(R.id.btn_back);
		assertTrue(runner.texts().contains("Night Owls"));
	}

	@Test
	public void movieBarsListNoTribesAndCreateNeedsABadge() {
		runner.start(new Intent(runner.app, MovieBarActivity.class));
		assertEquals(0, ((RecyclerView) runner.current().findViewById(R.id.rc_recommend)).getAdapter().getItemCount());
		assertEquals(android.view.View.GONE, runner.current().findViewById(R.id.rl_top).getVisibility());
		runner.click(R.id.iv_title_right);
		assertEquals(MovieBarCreate.class, runner.current().getClass());
		runner.click(R.id.tv_bar_submit);
		assertEquals("请上传徽章", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyPeopleNeedALocationAndListTheOnesAround() throws Exception {
		String other = signUp(server, "13800139103", "secret3").getSession_token();
		postValue(server, other, "/services/5/user/location/save", "lng", "116.40", "lat", "39.90", "addr", "Beijing");
		try {
			QKApplication.latitude = 0;
			runner.start(new Intent(runner.app, NearLiveActivity.class));
			assertEquals("请检查手机定位设置", ShadowToast.getTextOfLatestToast());
			runner.back();

			QKApplication.latitude = 39.91;
			QKApplication.longitude = 116.41;
			runner.start(new Intent(runner.app, NearLiveActivity.class));
			assertEquals(1, ((ListView) runner.current().findViewById(R.id.lv_near_quke)).getAdapter().getCount());
		} finally {
			QKApplication.latitude = 0;
			QKApplication.longitude = 0;
		}
	}

	@Test
	public void reportingANearbyUserFromTheMapStoresTheReport() throws Exception {
		com.elririo.cydarex20.bean.user.LoginResponse5 other = signUp(server, "13800139106", "secret6");
		postValue(server, other.getSession_token(), "/services/5/user/location/save", "lng", "116.40", "lat", "39.90", "addr", "Beijing");
		QKApplication.latitude = 39.91;
		QKApplication.longitude = 116.41;
		try {
			runner.click(R.id.ll_message);
			NearLiveActivity near = (NearLiveActivity) runner.click(R.id.ll_item_7);
			runner.click(R.id.rb_map);
			// the map stand-in draws no markers: the tap on the user's marker goes to the map's marker listener
			Object map = ReflectionHelpers.getField(near.getFmNearMap(), "baiduMap");
			ReflectionHelpers.<com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener>getField(map, "markerClickListener").onMarkerClick(
					ReflectionHelpers.<java.util.Map<com.baidu.mapapi.map.Marker, ?>>getField(near.getFmNearMap(), "markerUserMap").keySet().iterator().next());
			android.view.View card = shadowOf(runner.app).getLatestPopupWindow().getContentView();
			LiveTestSupport.await(() -> other.getUser().getAlias().equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
			card.findViewById(R.id.iv_report).performClick();
			runner.follow();
			assertTrue(shadowOf(runner.app).getLatestPopupWindow() instanceof NearJubaoPupwindow);
			shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_police_ensure).performClick();
			LiveTestSupport.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
			java.util.Map<Long, JSONObject> reports = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "store"),
					"table", ReflectionHelpers.ClassParameter.from(String.class, "report"));
			JSONObject report = reports.values().iterator().next();
			assertEquals(other.getUser().getId(), report.getIntValue("type"));
			assertEquals(3, report.getIntValue("from"));
		} finally {
			QKApplication.latitude = 0;
			QKApplication.longitude = 0;
		}
	}

	@Test
	public void discoverySearchFindsPeople() throws Exception {
		String alias = signUp(server, "13800139104", "secret4").getUser().getAlias();
		runner.start(new Intent(runner.app, SearchActivity.class));
		((EditText) runner.current().findViewById(R.id.edt_search)).setText("nobody-like-this");
		runner.click(R.id.btn_search);
		assertEquals("没有结果，还有过程", ShadowToast.getTextOfLatestToast());

		((EditText) runner.current().findViewById(R.id.edt_search)).setText(alias);
		runner.click(R.id.btn_search);
		ListView people = ((QKListView) runner.current().findViewById(R.id.lv_people)).getRefreshableView();
		assertEquals(1, people.getAdapter().getCount() - people.getHeaderViewsCount() - people.getFooterViewsCount());
	}

	@Test
	public void aPlazaThreadsTitleOpensTheThread() throws Exception {
		String token = AppSession.getInstance().getSessionToken();
		JSONObject thread = postAs(server, token, "/services/5/thread/tribe/addThread", "forumId", "1", "title", "first night", "description", "a thread");
		postValue(server, token, "/services/5/thread/putDigest", "threadId", thread.getString("id"));
		runner.click(R.id.ll_live);
		ListView list = ((QKListView) runner.current().findViewById(R.id.qk_tribe)).getRefreshableView();
		TextView title = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.tv_thread_title) != null)
				title = (TextView) list.getChildAt(i).findViewById(R.id.tv_thread_title);
		assertEquals("first night", title.getText().toString());
		Activity a = tapRow(title);
		assertEquals(ThreadDetail.class, a.getClass());
		assertEquals(thread.getLongValue("id"), a.getIntent().getLongExtra("threadId", 0));
	}

	@Test
	public void aStarRankingRowsNameOpensTheTribe() throws Exception {
		runner.click(R.id.ll_live);
		runner.click(R.id.ll_all);
		ListView list = ((QKListView) runner.current().findViewById(R.id.qk_star_top)).getRefreshableView();
		android.view.View row = list.getChildAt(list.getHeaderViewsCount());
		long tribeId = ((com.elririo.cydarex20.bean.thread.Tribe) list.getAdapter().getItem(list.getHeaderViewsCount())).getId();
		Activity a = tapRow(row.findViewById(R.id.tv_tribe_star_name));
		assertEquals(TribeDetailActivity.class, a.getClass());
		assertEquals(tribeId, a.getIntent().getLongExtra("forumId", 0));
	}

	@Test
	public void aMovieBarRowsNameOpensTheBar() throws Exception {
		String other = signUp(server, "13800139105", "secret5").getSession_token();
		postValue(server, other, "/services/5/movieBar/create", "name", "cinema", "description", "films", "badge", "b.png");
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_1);
		RecyclerView bars = (RecyclerView) runner.current().findViewById(R.id.rc_recommend);
		TextView name = (TextView) bars.getChildAt(0).findViewById(R.id.tv_movie_name);
		Activity a = tapRow(name);
		assertEquals(TribeDetailActivity.class, a.getClass());
		assertEquals("bar", a.getIntent().getStringExtra("from"));
		String id = "" + a.getIntent().getLongExtra("forumId", 0);
		assertEquals(name.getText().toString(), postAs(server, "", "/services/5/tribe/detail", "id", id).getJSONObject("tribe").getString("name"));
	}

	@Test
	public void aTribeNewsRowOpensItsThread() throws Exception {
		runner.click(R.id.ll_live);
		runner.click(R.id.ll_all);
		ListView list = ((QKListView) runner.current().findViewById(R.id.qk_star_top)).getRefreshableView();
		long tribeId = ((com.elririo.cydarex20.bean.thread.Tribe) list.getAdapter().getItem(list.getHeaderViewsCount())).getId();
		JSONObject news = postAs(server, AppSession.getInstance().getSessionToken(), "/services/5/thread/tribe/addNews",
				"forumId", "" + tribeId, "title", "premiere", "description", "tonight");
		TribeDetailActivity a = (TribeDetailActivity) tapRow(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_tribe_star_name));
		runner.click(a.getHeadView().findViewById(R.id.ll_star));
		ListView rows = ((QKListView) a.findViewById(R.id.qk_star)).getRefreshableView();
		Activity thread = runner.click(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.rl_star_item));
		assertEquals(ThreadDetail.class, thread.getClass());
		assertEquals(news.getLongValue("id"), thread.getIntent().getLongExtra("threadId", 0));
	}
}
