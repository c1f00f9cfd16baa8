package com.elririo.cydarex20.ui.theme;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.await;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.theme.themetopic.TopicListDetail;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A topic's page, reached from the plaza: its pull-down reloads its lives, and a live started from it belongs to it. */
@RunWith(RobolectricTestRunner.class)
public class TopicLiveJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	private String topicId;

	@Before
	public void setUp() throws Exception {
		serverAndApp.launchSignedUp("13800139701");
		String token = AppSession.getInstance().getSessionToken();
		postValue(server, token, "/services/5/topic/createTopic", "title", "Rainy days", "content", "walks");
		topicId = ((JSONArray) postValue(server, token, "/services/5/topic/getTopicList")).getJSONObject(0).getString("id");
	}

	/** From the main tabs: 发现, 觅电影, its topics, the topic. */
	private TopicListDetail openTopic() {
		runner.click(R.id.ll_message);
		runner.click(R.id.ll_item_2);
		runner.click(R.id.tv_tabright);
		// the pager scrolls to the topics as frames are drawn, and AppRunner draws none
		Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			runner.current().getWindow().getDecorView().draw(new Canvas(frame));
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		return (TopicListDetail) runner.click(R.id.iv_topic_poster);
	}

	@Test
	public void aTopicsPullDownEndsWithItsLivesShown() throws Exception {
		post(server, "/services/5/live/create", "name", "rooftop", "relateList",
				"[{\"relateType\":\"topic\",\"relateId\":" + topicId + "}]");
		QKListView lives = (QKListView) openTopic().findViewById(R.id.lv_movie_topic_list);
		lives.setRefreshing();
		runner.follow();
		assertFalse(lives.isRefreshing());
		assertFalse(runner.texts().contains("正在加载…"));
		// the live's row follows the topic's
		lives.getRefreshableView().setSelection(1);
		runner.follow();
		assertTrue(runner.texts().contains("rooftop"));
	}

	@Test
	public void aLiveJoinedFromATopicIsListedOnIt() throws Exception {
		openTopic();
		LiveImActivity live = (LiveImActivity) runner.click(R.id.ll_join);
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));
		assertEquals("Rainy days", ((EditText) live.findViewById(R.id.live_title)).getText().toString());
		live.findViewById(R.id.ll_live_start).performClick();
		await(() -> live.isLiveOpen());

		JSONObject page = post(server, "/services/5/topic/livePage", "topicId", topicId, "page", "1").getJSONObject("pageInfo");
		assertEquals(live.getLiveInfo().getId(), page.getJSONArray("data").getJSONObject(0).getLongValue("id"));
	}
}
