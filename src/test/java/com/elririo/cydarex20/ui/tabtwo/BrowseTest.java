package com.elririo.cydarex20.ui.tabtwo;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.thread.SimpleVoteOpt;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.tabfour.ContactActivity;
import com.elririo.cydarex20.ui.tabtwo.tribesearch.SearchTribeActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Browsing from the main tabs against the replacement server: movies, the tribe plaza and search, a thread's replies. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() throws Exception {
		serverAndApp.launchSignedUp("13800139001");
	}

	@Test
	public void tabOneListsTheMoviesShowingNow() throws Exception {
		int now = postAs(server, "", "/services/5/movie/list", "type", "now", "page", "1")
				.getJSONObject("moviePage").getJSONArray("data").size();
		assertTrue(now > 0);
		QKNGridView grid = (QKNGridView) runner.current().findViewById(R.id.qkgv_content);
		assertEquals(now, grid.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void plazaShowsTheTribesAndSearchFindsOne() {
		runner.click(R.id.ll_live);
		RecyclerView top = (RecyclerView) runner.current().findViewById(R.id.rc_top);
		assertEquals(3, top.getAdapter().getItemCount());

		runner.click(R.id.rl_search);
		assertEquals(SearchTribeActivity.class, runner.current().getClass());
		((EditText) runner.current().findViewById(R.id.edt_search_tribe)).setText("music");
		runner.click(R.id.btn_tribe_back);
		ListView list = ((QKListView) runner.current().findViewById(R.id.qk_tribe_search)).getRefreshableView();
		assertTrue(list.getAdapter().getCount() > 0);

		((EditText) runner.current().findViewById(R.id.edt_search_tribe)).setText("nothing-like-this");
		runner.click(R.id.btn_tribe_back);
		assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void threadDetailAddsAReply() throws Exception {
		ThreadService.addTribeThread(1, "title", "a thread", 0, new ArrayList<String>(), null, new ArrayList<SimpleVoteOpt>());
		runner.follow();
		long threadId = 1;
		Intent intent = new Intent(runner.app, ThreadDetail.class).putExtra("threadId", threadId);
		Activity a = runner.start(intent);
		assertEquals("a thread", ((TextView) a.getWindow().getDecorView().findViewById(R.id.tv_thread_content)).getText().toString());

		runner.click(R.id.tv_thread_send);
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_thread_comment)).setText("first reply");
		runner.click(R.id.tv_thread_send);
		JSONObject page = postAs(server, "", "/services/5/thread/postPage", "threadId", "1", "page", "1");
		assertEquals("first reply", page.getJSONObject("postPage").getJSONArray("data").getJSONObject(0).getString("description"));
		assertEquals("", ((EditText) a.findViewById(R.id.et_thread_comment)).getText().toString());
	}

	@Test
	public void contactsListTheFollowedUsers() throws Exception {
		int other = signUp(server, "13800139002", "secret2").getUser().getId();
		runner.click(R.id.ll_chat);
		runner.click(R.id.iv_title_right);
		assertEquals(ContactActivity.class, runner.current().getClass());
		assertEquals("快去关注他人吧！", ShadowToast.getTextOfLatestToast());
		runner.back();

		UserService.setFollow(other, false);
		runner.follow();
		runner.click(R.id.iv_title_right);
		ListView list = ((QKListView) runner.current().findViewById(R.id.lv_friends)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
	}
}
