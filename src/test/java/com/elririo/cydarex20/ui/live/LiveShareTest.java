package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.share.ContactGroupLiveShareLvActivity;
import com.elririo.cydarex20.ui.live.share.ContactsLiveShareActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Sharing a live with fans: the share popup, the fans picker and its answer to the broadcast screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private LiveActivity live;
	private long fanId;

	@Before
	public void broadcastWithAFan() throws Exception {
		LiveTestSupport.signIn(server, "13800000103");
		LoginResponse5 fan = LiveTestSupport.signUp(server, "13800000199", "secret1");
		fanId = fan.getUser().getId();
		LiveTestSupport.postAs(server, fan.getSession_token(), "/services/user/follow", "follow_user_id",
				String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		live = (LiveActivity) runner.start(new Intent(runner.app, LiveActivity.class).putExtra("live_type", "share")
				.putExtra("rtmp_url", ""));
	}

	private static ListView listIn(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listIn(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** Opens the fan picker from the live's share popup, waits for its rows and returns its list. */
	private ListView openFanPicker() throws Exception {
		new LiveSharePopu(live).getContentView().findViewById(R.id.btn_my_fans).performClick();
		ListView list = listIn(((ContactsLiveShareActivity) runner.follow()).findViewById(R.id.lv_contacts));
		LiveTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());
		return list;
	}

	private static ListAdapter rowsOf(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	@Test
	public void picksAFanAndHandsTheChoiceToTheLive() throws Exception {
		ListView list = openFanPicker();
		Activity picker = runner.current();
		picker.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请先选择要分享的成员", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		rowsOf(list).getView(0, null, list).findViewById(R.id.ck_select).performClick();
		assertEquals(live, runner.click(R.id.tv_title_right));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList((int) fanId), live.getJixingShareEntity().getUserIdList());

		// the 全选 box ticks every row and hands them all to the live
		ListView rows = openFanPicker();
		runner.click(runner.current().findViewById(R.id.ll_select_all).findViewById(R.id.ck_select));
		ListAdapter all = rowsOf(rows);
		for (int i = 0; i < all.getCount(); i++)
			assertTrue(((CheckBox) all.getView(i, null, rows).findViewById(R.id.ck_select)).isChecked());
		live.getJixingShareEntity().setUserIdList(null);
		assertEquals(live, runner.click(R.id.tv_title_right));
		assertEquals(Arrays.asList((int) fanId), live.getJixingShareEntity().getUserIdList());
	}

	@Test
	public void selectAllAlsoHandsOverTheFansAPullUpBrings() throws Exception {
		// with the fan of the set-up, one more than the picker's page of 20
		for (int i = 10; i < 30; i++)
			LiveTestSupport.postAs(server, LiveTestSupport.signUp(server, "138000002" + i, "secret1").getSession_token(),
					"/services/user/follow", "follow_user_id", String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		ListView rows = openFanPicker();
		runner.click(runner.current().findViewById(R.id.ll_select_all).findViewById(R.id.ck_select));
		// the list's pull-up at its end asks the picker for the next page
		((ContactsLiveShareActivity) runner.current()).onPullUpToRefresh(null);
		LiveTestSupport.await(() -> rowsOf(rows).getCount() == 21);
		assertEquals(live, runner.click(R.id.tv_title_right));
		assertEquals(21, live.getJixingShareEntity().getUserIdList().size());
	}

	@Test
	public void theGroupPickerRefusesAnEmptyChoice() throws Exception {
		LiveSharePopu popup = new LiveSharePopu(live);
		popup.getContentView().findViewById(R.id.btn_my_group).performClick();
		ContactGroupLiveShareLvActivity picker = (ContactGroupLiveShareLvActivity) runner.follow();
		picker.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请选择要分享的群组", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}
}
