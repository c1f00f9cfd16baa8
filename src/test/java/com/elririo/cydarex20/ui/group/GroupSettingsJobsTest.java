package com.elririo.cydarex20.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.activity.play.JiXingPushTransitActivity;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonShareFriendActivity;
import com.elririo.cydarex20.ui.common.SharePopu;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.social.share.ShareActivity;
import com.elririo.cydarex20.ui.social.share.ShareQukeGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/** Group settings (leave, dismiss), the group's lives, and sharing a live into a group or with a fan in the app. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void aMemberLeavesTheGroupFromItsSettings() throws Exception {
		String owner = signIn("13900003001");
		signIn("13900003002");
		long fan = AppSession.getInstance().getCurrentUser().getId();
		JSONObject group = LiveTestSupport.postAs(server, owner, "/services/5/group/create", "name", "film club",
				"memberList", String.valueOf(fan));
		long id = group.getLongValue("id");
		String imId = group.getString("imId");
		EMChatManager.getInstance().getConversation(imId); // the group's chat on this phone

		Activity settings = openSettings(id);
		assertEquals("退出该群", text(settings, R.id.tv_sub));
		assertEquals(View.GONE, settings.findViewById(R.id.ll_item_1).getVisibility());
		runner.click(R.id.tv_sub);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出该群？", ((TextView) tip.findViewById(R.id.tv_msg)).getText().toString());
		tip.findViewById(R.id.tv_ok).performClick();
		runner.follow();

		LiveTestSupport.await(() -> !members(id).contains(fan));
		assertEquals(1, LiveTestSupport.post(server, "/services/5/group/get", "groupId", String.valueOf(id)).getIntValue("memberCount"));
		assertTrue(settings.isFinishing());
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(imId));
	}

	@Test
	public void aMemberClearsTheGroupChatAndLeavesTheGroupFromItsMenu() throws Exception {
		String owner = signIn("13900003009");
		signIn("13900003010");
		long fan = AppSession.getInstance().getCurrentUser().getId();
		JSONObject group = LiveTestSupport.postAs(server, owner, "/services/5/group/create", "name", "film club",
				"memberList", String.valueOf(fan));
		long id = group.getLongValue("id");
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		Activity chat = runner.click(R.id.tv_apply);
		((EditText) chat.findViewById(R.id.edt_input)).setText("hello club");
		runner.click(R.id.btn_send);
		assertEquals(1, EMChatManager.getInstance().getConversation(group.getString("imId")).getMsgCount());
		runner.click(R.id.ll_emptymsg);
		assertEquals(0, EMChatManager.getInstance().getConversation(group.getString("imId")).getMsgCount());
		// the menu hides once used; the chat opened again shows it
		assertEquals(View.GONE, chat.findViewById(R.id.ll_pop).getVisibility());
		runner.back();
		chat = runner.click(R.id.tv_apply);
		runner.click(R.id.ll_dismiss);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("确定退出该群？", ((TextView) tip.findViewById(R.id.tv_msg)).getText().toString());
		tip.findViewById(R.id.tv_ok).performClick();
		runner.follow();
		LiveTestSupport.await(() -> !members(id).contains(fan));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void theMasterDismissesTheGroupAndItCannotBeOpenedAgain() throws Exception {
		signIn("13900003003");
		long id = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club").getLongValue("id");

		Activity settings = openSettings(id);
		assertEquals("解散该群", text(settings, R.id.tv_sub));
		assertEquals(View.GONE, settings.findViewById(R.id.ll_item_3).getVisibility());
		runner.click(R.id.tv_sub);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("确定要解散该群？", ((TextView) tip.findViewById(R.id.tv_msg)).getText().toString());
		tip.findViewById(R.id.tv_ok).performClick();
		runner.follow();

		LiveTestSupport.await(() -> myGroups().isEmpty());
		assertTrue(settings.isFinishing());
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		assertEquals("不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLoadingDialogClosesWhenTheGroupIsMissing() throws Exception {
		signIn("13900003012");
		Activity page = runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", 999L));
		assertEquals("不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(((Dialog) ReflectionHelpers.getField(page, "loadingDialog")).isShowing());
	}

	@Test
	public void aMemberReportsTheGroupFromItsSettings() throws Exception {
		signIn("13900003008");
		// the init data (its report reasons) the splash screen loads
		AppSession.getInstance().setInitData(LiveTestSupport.post(server, "/services/global")
				.toJavaObject(com.elririo.cydarex20.bean.common.InitData.class));
		long id = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club").getLongValue("id");
		openSettings(id);
		runner.click(R.id.ll_item_5);
		org.robolectric.Shadows.shadowOf(runner.app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_police_ensure).performClick();
		LiveTestSupport.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		java.util.Map<Long, JSONObject> reports = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(server, "store"), "table",
				ReflectionHelpers.ClassParameter.from(String.class, "report"));
		JSONObject report = reports.values().iterator().next();
		assertEquals(id, report.getLongValue("relation_id"));
		assertEquals(4, report.getIntValue("from"));
	}

	@Test
	public void aMemberReportsTheGroupWhenTheServerGivesOneReason() throws Exception {
		signIn("13900003012");
		com.elririo.cydarex20.bean.common.InitData init = LiveTestSupport.post(server, "/services/global")
				.toJavaObject(com.elririo.cydarex20.bean.common.InitData.class);
		init.setReportReasonList(new java.util.ArrayList<String>(init.getReportReasonList().subList(0, 1)));
		AppSession.getInstance().setInitData(init);
		long id = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club").getLongValue("id");
		openSettings(id);
		runner.click(R.id.ll_item_5);
		popup().findViewById(R.id.ll_police_ensure).performClick();
		LiveTestSupport.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMemberReportsTheGroupFromItsInfoPagesSettingsPopup() throws Exception {
		signIn("13900003011");
		AppSession.getInstance().setInitData(LiveTestSupport.post(server, "/services/global")
				.toJavaObject(com.elririo.cydarex20.bean.common.InitData.class));
		JSONObject group = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club");
		// a group search hit opens this page
		runner.start(new Intent(runner.app, GroupInfoActivity.class).putExtra("sGroup",
				group.toJavaObject(com.elririo.cydarex20.bean.social.Group.class)));
		runner.click(R.id.ll_setting);
		popup().findViewById(R.id.tv_report).performClick();
		runner.follow();
		assertTrue(org.robolectric.Shadows.shadowOf(runner.app).getLatestPopupWindow() instanceof CommonJuBaoPopwindow);
		popup().findViewById(R.id.ll_police_ensure).performClick();
		LiveTestSupport.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		java.util.Map<Long, JSONObject> reports = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(server, "store"), "table",
				ReflectionHelpers.ClassParameter.from(String.class, "report"));
		JSONObject report = reports.values().iterator().next();
		assertEquals(group.getLongValue("id"), report.getLongValue("relation_id"));
		assertEquals(4, report.getIntValue("from"));
	}

	@Test
	public void listsTheGroupsLivesFromItsPage() throws Exception {
		signIn("13900003004");
		long id = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club").getLongValue("id");
		long live = LiveTestSupport.post(server, "/services/5/live/create", "name", "street jam").getLongValue("id");
		LiveTestSupport.post(server, "/services/5/group/createGroupLive", "groupId", String.valueOf(id), "liveId",
				String.valueOf(live));

		Activity page = runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_live).getVisibility());
		Activity lives = runner.click(R.id.ll_live);

		assertTrue(lives instanceof GroupLiveListActivity);
		assertEquals(id, lives.getIntent().getLongExtra("groupId", 0));
		assertEquals("1场", text(lives, R.id.tv_title_right));
		assertTrue(runner.texts().toString(), runner.texts().contains("street jam"));
		assertEquals(1, QKApplication.groupStore.getLiveCount(id));
	}

	@Test
	public void sharesALiveIntoAGroupFromTheShareSheet() throws Exception {
		signIn("13900003005");
		JSONObject group = LiveTestSupport.post(server, "/services/5/group/create", "name", "film club");
		long live = LiveTestSupport.post(server, "/services/5/live/create", "name", "street jam").getLongValue("id");
		runner.start(new Intent(runner.app, ShareActivity.class).putExtra("id", live)
				.putExtra("url", server.getBaseUrl() + "/live/" + live).putExtra("title", "street jam").putExtra("content", "street jam").putExtra("num", 6));
		runner.click(R.id.ll_share_fiend);
		Activity groups = runner.click(R.id.ll_mygroup);
		assertTrue(groups instanceof ShareQukeGroupActivity);

		runner.click(R.id.tv_title_right);
		assertEquals("请选择群组", ShadowToast.getTextOfLatestToast());
		ListView list = ((QKListView) groups.findViewById(R.id.lv_group_chat_lv)).getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rl_bacg).performClick();
		runner.click(R.id.tv_title_right);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

		EMMessage sent = EMChatManager.getInstance().getConversation(group.getString("imId")).getLastMessage();
		assertEquals("分享street jam", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(String.valueOf(live), sent.getStringAttribute("liveId", ""));
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
	}

	@Test
	public void sharesAPlayedLiveWithAFanFromTheSharePopup() throws Exception {
		String fan = signIn("13900003006");
		signIn("13900003007");
		LiveTestSupport.postAs(server, fan, "/services/user/follow", "follow_user_id",
				String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		long live = LiveTestSupport.post(server, "/services/5/live/create", "name", "street jam").getLongValue("id");
		// a pushed live opens the older player, whose share button opens the popup
		runner.start(new Intent(runner.app, JiXingPushTransitActivity.class).putExtra("relation_id", live));
		Activity player = runner.click(R.id.btn_share);
		SharePopu popup = ReflectionHelpers.getField(player, "sharePopu");
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ll_share_qukanfriend).performClick();
		Activity friends = runner.follow();
		assertTrue(friends instanceof CommonShareFriendActivity);

		runner.click(R.id.tv_title_right);
		assertEquals("请先选择要添加的成员", ShadowToast.getTextOfLatestToast());
		ListView list = ((QKListView) friends.findViewById(R.id.lv_contacts)).getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ck_select).performClick();
		runner.click(R.id.tv_title_right);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(friends.isFinishing());

		JSONObject notice = ((JSONObject) LiveTestSupport.postValue(server, fan, "/services/notice/activity"))
				.getJSONArray("data").getJSONObject(0);
		assertEquals(live, notice.getLongValue("relation_id"));
		assertEquals("shared a live", notice.getString("title"));
	}

	/** The content of the popup last shown. */
	private View popup() {
		return org.robolectric.Shadows.shadowOf(runner.app).getLatestPopupWindow().getContentView();
	}

	/** Opens the group's page as the app does and goes on to its settings. */
	private Activity openSettings(long groupId) {
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", groupId));
		Activity settings = runner.click(R.id.ll_group_edit);
		assertTrue(settings instanceof GroupSettingActivity);
		return settings;
	}

	/** Signs a new user up on the server and to the chat; returns the session token. */
	private String signIn(String telephone) {
		LiveTestSupport.signIn(server, telephone);
		AccountManager.getInstance().logout();
		AccountManager.getInstance().login(String.valueOf(AppSession.getInstance().getCurrentUser().getId()), "secret1");
		return AppSession.getInstance().getSessionToken();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The member ids of the group as the server holds them. */
	private java.util.List<Long> members(long groupId) {
		java.util.List<Long> ids = new java.util.ArrayList<Long>();
		try {
			JSONArray l = LiveTestSupport.post(server, "/services/5/group/getWithMembers", "groupId",
					String.valueOf(groupId)).getJSONArray("memberList");
			for (int i = 0; i < l.size(); i++)
				ids.add(l.getJSONObject(i).getLongValue("id"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return ids;
	}

	/** The groups of the signed-in user, as the server holds them. */
	private JSONArray myGroups() {
		try {
			return (JSONArray) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(),
					"/services/5/my/group");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
