package com.elririo.cydarex20.ui.tabfive.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * "My groups" is built on the libraries' stand-ins: its views are injected (droidparts activity and row holders),
 * the group list arrives as a bus event, the rows show in the pull-to-refresh list, and a pull loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MineGroupActivityTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void showsTheGroupsAndReloadsThemOnPull() throws Exception {
		LiveTestSupport.signIn(server, "13800000731");
		MineGroupActivity activity = (MineGroupActivity) runner.start(new Intent(runner.app, MineGroupActivity.class));
		assertEquals("我的群组", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView list = ((QKListView) activity.findViewById(R.id.lv_my_group)).getRefreshableView();
		// no group yet: only the create-group entry
		assertEquals(1, list.getAdapter().getCount());

		createGroup("Book club");
		pullDown(activity.findViewById(R.id.lv_my_group));
		runner.follow();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(runner.texts().contains("Book club"));
		assertFalse(((QKListView) activity.findViewById(R.id.lv_my_group)).isRefreshing());
		assertFalse(activity.isFinishing());
	}

	private void createGroup(String name) throws Exception {
		LiveTestSupport.post(server, "/services/5/group/create", "name", name);
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(android.view.View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 20; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 610, 0));
	}
}
