package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Broadcasting one of today's activities picked from the list: the live screen gets the activity's push address. */
@RunWith(RobolectricTestRunner.class)
public class LiveRelevanceActivityTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void signIn() {
		LiveTestSupport.signIn(server, "13800000104");
	}

	@Test
	public void startsTheLiveOfThePickedActivity() throws Exception {
		JSONObject created = createRunningActivity();
		LiveRelevanceActivity screen = (LiveRelevanceActivity) runner.start(new Intent(runner.app,
				LiveRelevanceActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.lv_activity);
		LiveTestSupport.await(() -> list.getAdapter().getCount() == 1);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		LiveTestSupport.await(() -> shadowOf(runner.app).peekNextStartedActivity() != null);
		Intent live = shadowOf(runner.app).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(created.getLongValue("id"), live.getLongExtra("activityId", 0));
		assertEquals(server.getBaseUrl() + "/live/activity/" + created.getLongValue("id") + "/push",
				live.getStringExtra("rtmp_url"));
	}

	@Test
	public void aReloadWithNoActivityLeftEmptiesTheList() throws Exception {
		JSONObject created = createRunningActivity();
		LiveRelevanceActivity screen = (LiveRelevanceActivity) runner.start(new Intent(runner.app,
				LiveRelevanceActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.lv_activity);
		LiveTestSupport.await(() -> list.getAdapter().getCount() == 1);

		LiveTestSupport.post(server, "/services/activity/delete", "activity_id", String.valueOf(created.getLongValue("id")));
		runner.start(new Intent(runner.app, SystemMessageLvActivity.class));
		assertEquals(screen, runner.back());
		LiveTestSupport.await(() -> screen.findViewById(R.id.ll_no_activity).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** An activity that started an hour ago and ends in an hour. */
	private JSONObject createRunningActivity() throws Exception {
		long now = System.currentTimeMillis();
		return LiveTestSupport.post(server, "/services/activity/create", "name", "Morning run",
				"start_time", String.valueOf(now - 3600000), "end_time", String.valueOf(now + 3600000));
	}
}
