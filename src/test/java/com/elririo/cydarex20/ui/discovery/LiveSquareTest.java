package com.elririo.cydarex20.ui.discovery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The 人气擂台 screen lists the activities the server holds, most viewed first. */
@RunWith(RobolectricTestRunner.class)
public class LiveSquareTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void renQiLeiTaiRanksTheServersActivities() throws Exception {
		LiveTestSupport.signIn(server, "13800000401");
		String start = String.valueOf(System.currentTimeMillis() + 3600000);
		LiveTestSupport.post(server, "/services/activity/create", "name", "Quiet night", "start_time", start);
		long busy = LiveTestSupport.post(server, "/services/activity/create", "name", "Busy night", "start_time", start)
				.getLongValue("id");
		LiveTestSupport.post(server, "/services/activity/getOne", "activity_id", String.valueOf(busy));

		LiveSquare_RenQiLeiTgaiActivity a = (LiveSquare_RenQiLeiTgaiActivity) runner.start(
				new Intent(runner.app, LiveSquare_RenQiLeiTgaiActivity.class).putExtra("what", "renqileitai"));
		assertEquals("人气擂台", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		ListView list = ((QKListView) a.findViewById(R.id.lv_activity)).getRefreshableView();
		LiveTestSupport.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals("Busy night", ((DisActivityInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
		assertEquals(1, ((DisActivityInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getAccess_count());
		assertEquals("Quiet night", ((DisActivityInfo) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).getName());
	}

	@Test
	public void the24hListOpenedWithoutAModeShowsTheServersLives() throws Exception {
		LiveTestSupport.signIn(server, "13800000402");
		LiveTestSupport.post(server, "/services/5/live/create", "name", "street jam");

		JiXing7X24Activity a = (JiXing7X24Activity) runner.start(new Intent(runner.app, JiXing7X24Activity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_data)).getRefreshableView();
		LiveTestSupport.await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(View.GONE, row.findViewById(R.id.rl_bottom).getVisibility());
	}
}
