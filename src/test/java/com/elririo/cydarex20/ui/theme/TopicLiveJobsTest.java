package com.elririo.cydarex20.ui.theme;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.await;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.theme.themetopic.TopicListDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A live started from a topic's page belongs to the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicLiveJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		LiveTestSupport.signIn(server, "13800139701");
	}

	@Test
	public void aLiveJoinedFromATopicIsListedOnIt() throws Exception {
		String token = AppSession.getInstance().getSessionToken();
		postValue(server, token, "/services/5/topic/createTopic", "title", "Rainy days", "content", "walks");
		String topicId = ((JSONArray) postValue(server, token, "/services/5/topic/getTopicList")).getJSONObject(0).getString("id");
		TopicListDetail topic = (TopicListDetail) runner.start(new Intent(runner.app, TopicListDetail.class).putExtra("topicId", Long.parseLong(topicId)));
		topic.findViewById(R.id.ll_join).performClick();
		// the live screen's top bar ticks every second, so it is started without following the app until it settles
		Intent join = shadowOf(runner.app).getNextStartedActivity();
		LiveImActivity live = Robolectric.buildActivity(LiveImActivity.class, join).setup().get();
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));
		assertEquals("Rainy days", ((EditText) live.findViewById(R.id.live_title)).getText().toString());
		live.findViewById(R.id.ll_live_start).performClick();
		await(() -> live.isLiveOpen());

		JSONObject page = post(server, "/services/5/topic/livePage", "topicId", topicId, "page", "1").getJSONObject("pageInfo");
		assertEquals(live.getLiveInfo().getId(), page.getJSONArray("data").getJSONObject(0).getLongValue("id"));
	}
}
