package com.elririo.cydarex20.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoT3Activity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The user tip popup of the improv player, reached from the Me tab, and the profile it opens while it stays registered. */
@RunWith(RobolectricTestRunner.class)
public class UserTipPopupTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
	}

	@Test
	public void tappingTheHostShowsHisProfileFromTheServer() throws Exception {
		LiveTestSupport.signIn(server, "13800000402");
		String fan = AppSession.getInstance().getSessionToken();
		LiveTestSupport.signIn(server, "13800000401");
		long hostId = AppSession.getInstance().getUser().getId();
		LiveTestSupport.post(server, "/services/5/user/updateTags", "tags", "movie");
		LiveTestSupport.post(server, "/services/5/live/create", "name", "Night market");
		LiveTestSupport.postAs(server, fan, "/services/user/follow", "follow_user_id", String.valueOf(hostId));
		StartApp.saveAccount(runner.app, "13800000401", "secret1");
		assertEquals(TabMainActivity.class, runner.launch().getClass());

		// Me tab → my lives → the live's menu → watch it again
		TabMainActivity main = (TabMainActivity) runner.click(R.id.ll_mine);
		main.getFm5().getView().findViewById(R.id.ll_item_1).performClick();
		Activity lives = runner.follow();
		ListView list = ((QKListView) lives.findViewById(R.id.lv_content)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		runner.follow();
		shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_plaza_relook).performClick();
		ImpromptuVideoPlayerActivity player = (ImpromptuVideoPlayerActivity) runner.follow();
		LiveTestSupport.await(() -> player.getLiveInfo() != null);

		// the host's avatar in the top bar
		player.findViewById(R.id.iv_profile).performClick();
		runner.follow();
		PopupWindow tip = shadowOf(runner.app).getLatestPopupWindow();
		assertTrue(tip instanceof CommonUserTipPupwindow && tip.isShowing());
		View v = tip.getContentView();
		assertEquals("host401", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("#movie#", ((TextView) v.findViewById(R.id.tv_signature)).getText().toString());
		assertEquals("1", ((TextView) v.findViewById(R.id.tv_fans_num)).getText().toString());
		assertEquals("1", ((TextView) v.findViewById(R.id.tv_live_num)).getText().toString());

		// "more" opens his profile, which asks for him in the other shape on the same event
		v.findViewById(R.id.other_more_info).performClick();
		Activity profile = runner.follow();
		assertEquals(OtherUserInfoT3Activity.class, profile.getClass());
		assertEquals("host401", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
	}
}
