package com.elririo.cydarex20.ui.social;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.call;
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

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.group.GroupDeleteFriendsActivity;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;
import com.elririo.cydarex20.ui.group.GroupInvateFriendsActivity;
import com.elririo.cydarex20.ui.group.GroupMasterEditActivity;
import com.elririo.cydarex20.ui.group.GroupMasterInfoActivityT2;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.message.GroupMessageLvActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.message.ActivityMessageListActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.ui.social.chat.ForwardContactsActivity;
import com.elririo.cydarex20.ui.social.chat.ForwardGroupActivity;
import com.elririo.cydarex20.ui.social.share.ShareQukeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Group chat, forwarding, notices and group editing, from users signed up on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MoreSocialJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void sendsTextToAGroupConversation() {
		signUp("13900002001");
		Group group = createGroup("film club");
		Activity chat = runner.start(new Intent(runner.app, ChatActivity.class).putExtra("chatType", 2)
				.putExtra("sGroup", group));

		((EditText) chat.findViewById(R.id.edt_input)).setText("hello club");
		runner.click(R.id.btn_send);

		EMMessage sent = EMChatManager.getInstance().getConversation(group.getIm_id()).getLastMessage();
		assertEquals("hello club", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals(group.getIm_id(), sent.getTo());
	}

	@Test
	public void forwardsAMessageToAFan() {
		LoginResponse5 star = signUp("13900002002");
		LoginResponse5 fan = signUp("13900002003");
		follow(star.getUser().getId());
		signIn(star);

		runner.start(new Intent(runner.app, ChatActivity.class).putExtra("userId", 777).putExtra("alias", "bob"));
		((EditText) runner.current().findViewById(R.id.edt_input)).setText("see this");
		runner.click(R.id.btn_send);
		String msgId = EMChatManager.getInstance().getConversation("777").getLastMessage().getMsgId();

		Activity forward = runner.start(new Intent(runner.app, ForwardContactsActivity.class).putExtra("msgId", msgId));
		ListView list = ((QKListView) forward.findViewById(R.id.lv_contacts)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity next = runner.follow();

		assertTrue(next instanceof ChatActivity);
		assertEquals(fan.getUser().getId(), next.getIntent().getIntExtra("userId", 0));
		String to = String.valueOf(fan.getUser().getId());
		EMMessage forwarded = EMChatManager.getInstance().getConversation(to).getLastMessage();
		assertEquals("see this", ((TextMessageBody) forwarded.getBody()).getMessage());
		signIn(fan);
		EMMessage received = EMChatManager.getInstance().getConversation(String.valueOf(star.getUser().getId())).getLastMessage();
		assertEquals("see this", ((TextMessageBody) received.getBody()).getMessage());
	}

	@Test
	public void forwardsAMessageToAGroup() {
		signUp("13900002018");
		Group group = createGroup("film club");
		runner.start(new Intent(runner.app, ChatActivity.class).putExtra("userId", 777).putExtra("alias", "bob"));
		((EditText) runner.current().findViewById(R.id.edt_input)).setText("see this");
		runner.click(R.id.btn_send);
		String msgId = EMChatManager.getInstance().getConversation("777").getLastMessage().getMsgId();

		runner.start(new Intent(runner.app, ForwardContactsActivity.class).putExtra("msgId", msgId));
		// no select mode here: no 全选 box; the groups row shows its word
		assertFalse(runner.texts().contains("全选"));
		assertTrue(runner.texts().contains("群组"));
		Activity groups = runner.click(R.id.ll_group_header);
		assertTrue(groups instanceof ForwardGroupActivity);
		ListView list = ((QKListView) groups.findViewById(R.id.lv_group_chat_lv)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity chat = runner.follow();

		assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
		EMMessage forwarded = EMChatManager.getInstance().getConversation(group.getIm_id()).getLastMessage();
		assertEquals("see this", ((TextMessageBody) forwarded.getBody()).getMessage());
		assertEquals(EMMessage.ChatType.GroupChat, forwarded.getChatType());
	}

	@Test
	public void listsTheNoticeOfANewFollower() {
		LoginResponse5 star = signUp("13900002004");
		signUp("13900002005");
		follow(star.getUser().getId());
		signIn(star);

		runner.start(new Intent(runner.app, ActivityMessageListActivity.class));
		assertTrue(runner.texts().toString(), runner.texts().contains("follows you"));
		assertTrue(runner.texts().contains("来源 : host005"));
	}

	@Test
	public void theNoticesOfAnUnreachableServerSayWhy() {
		signUp("13900002021");
		server.stop();

		runner.start(new Intent(runner.app, ActivityMessageListActivity.class));
		assertEquals(runner.app.getString(R.string.http_exception), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editsTheGroupNameAndDescriptionAndRefusesAnEmptyName() {
		signUp("13900002006");
		Group group = createGroup("film club");
		Activity edit = runner.start(new Intent(runner.app, GroupMasterEditActivity.class).putExtra("id", group.getId()));
		assertEquals("film club", ((EditText) edit.findViewById(R.id.et_alias)).getText().toString());

		((EditText) edit.findViewById(R.id.et_alias)).setText("");
		runner.click(R.id.btn_save);
		assertEquals("请输入群组名", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.et_alias)).setText("movie club");
		((EditText) edit.findViewById(R.id.et_sign)).setText("films only");
		runner.click(R.id.btn_save);
		Result<?> r = call("TEST_GROUP_GET", () -> GroupApi.getGroup(group.getId(), "TEST_GROUP_GET"));
		assertEquals("movie club", ((Group) r.getValue()).getName());
		assertEquals("films only", ((Group) r.getValue()).getDescription());
	}

	@Test
	public void leavingTheGroupEditWithUnsavedChangesAsksFirst() {
		signUp("13900002016");
		Group group = createGroup("film club");
		Activity edit = runner.start(new Intent(runner.app, GroupMasterEditActivity.class).putExtra("id", group.getId()));
		((EditText) edit.findViewById(R.id.et_alias)).setText("movie club");
		runner.click(R.id.btn_back);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您尚未保存修改的信息，是否退出？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
		runner.click(ask.findViewById(R.id.tv_ok));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void appliesToJoinAGroupAndTheOwnerAgrees() {
		LoginResponse5 owner = signUp("13900002007");
		Group group = createGroup("film club");
		LoginResponse5 fan = signUp("13900002008");
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", group.getId()));
		runner.click(R.id.tv_apply);
		assertEquals("已发送申请", ShadowToast.getTextOfLatestToast());

		signIn(owner);
		Activity applies = runner.start(new Intent(runner.app, GroupMessageLvActivity.class));
		// the applicant's avatar and name open their profile
		assertEquals(fan.getUser().getId(), runner.click(R.id.ll_user_info).getIntent().getIntExtra("userId", 0));
		runner.back();
		row(applies, R.id.lv_group_msg, 0).findViewById(R.id.tv_join).performClick();
		runner.follow();
		assertTrue(members(group).contains(fan.getUser().getId()));
		// scrolled away and back, the row still shows the request agreed
		assertEquals("已同意", ((TextView) row(applies, R.id.lv_group_msg, 0).findViewById(R.id.tv_join)).getText().toString());

		signIn(fan);
		EMMessage told = EMChatManager.getInstance().getConversation(String.valueOf(owner.getUser().getId())).getLastMessage();
		assertTrue(((TextMessageBody) told.getBody()).getMessage().contains("film club"));
	}

	@Test
	public void appliesToJoinAGroupFromItsOlderInfoPage() throws Exception {
		LoginResponse5 owner = signUp("13900002019");
		Group group = createGroup("film club");
		LoginResponse5 fan = signUp("13900002020");
		// a group search hit or a profile's group list opens this page
		runner.start(new Intent(runner.app, GroupInfoActivity.class).putExtra("sGroup", group));
		runner.click(R.id.ll_send);
		assertEquals("已发送申请", ShadowToast.getTextOfLatestToast());
		com.alibaba.fastjson.JSONObject apply = ((com.alibaba.fastjson.JSONObject) LiveTestSupport.postValue(server,
				owner.getSession_token(), "/services/5/group/getApproverList")).getJSONArray("data").getJSONObject(0);
		assertEquals(fan.getUser().getId(), apply.getIntValue("userId"));
	}

	@Test
	public void invitesAFanIntoTheGroup() {
		LoginResponse5 owner = signUp("13900002009");
		LoginResponse5 fan = signUp("13900002010");
		follow(owner.getUser().getId());
		signIn(owner);
		Group group = createGroup("film club");
		Activity invite = runner.start(new Intent(runner.app, GroupInvateFriendsActivity.class).putExtra("groupId", group.getId()));

		runner.click(R.id.tv_title_right);
		assertEquals("请先选择要添加的成员", ShadowToast.getTextOfLatestToast());

		row(invite, R.id.lv_contacts, 0).findViewById(R.id.ck_select).performClick();
		runner.click(R.id.tv_title_right);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(members(group).contains(fan.getUser().getId()));
	}

	@Test
	public void aReloadedFanListInvitesNoFanTickedBefore() {
		LoginResponse5 owner = signUp("13900002021");
		LoginResponse5 fan = signUp("13900002022");
		follow(owner.getUser().getId());
		signIn(owner);
		Group group = createGroup("film club");
		GroupInvateFriendsActivity invite = (GroupInvateFriendsActivity) runner.start(
				new Intent(runner.app, GroupInvateFriendsActivity.class).putExtra("groupId", group.getId()));
		row(invite, R.id.lv_contacts, 0).findViewById(R.id.ck_select).performClick();

		// a pull-down reloads the fans, none ticked
		invite.onPullDownToRefresh((QKListView) invite.findViewById(R.id.lv_contacts));
		runner.follow();
		runner.click(R.id.tv_title_right);
		assertEquals("请先选择要添加的成员", ShadowToast.getTextOfLatestToast());
		assertFalse(members(group).contains(fan.getUser().getId()));
	}

	@Test
	public void removingAMemberAfterAPullUpListsEachMemberOnce() {
		LoginResponse5 owner = signUp("13900002023");
		LoginResponse5 fan = signUp("13900002024");
		LoginResponse5 other = signUp("13900002025");
		signIn(owner);
		Group group = createGroup("film club");
		call("GroupService.EVT_GROUP_ADD_MEMBER", () -> GroupApi.addGroupMembers(group.getId(),
				Arrays.asList(fan.getUser().getId(), other.getUser().getId())));
		GroupDeleteFriendsActivity members = (GroupDeleteFriendsActivity) runner.start(
				new Intent(runner.app, GroupDeleteFriendsActivity.class).putExtra("group", group));
		QKListView list = (QKListView) members.findViewById(R.id.lv_contacts);
		// the one page is all there is: pulling up loads nothing more
		members.onPullUpToRefresh(list);
		runner.follow();
		runner.click(R.id.tv_title_right);

		row(members, R.id.lv_contacts, 1).findViewById(R.id.ll_delete).performClick();
		runner.follow();
		assertEquals(1, members(group).size());
		// the owner and the member left
		assertEquals(2, list.getRefreshableView().getAdapter().getCount() - list.getRefreshableView().getHeaderViewsCount()
				- list.getRefreshableView().getFooterViewsCount());
	}

	@Test
	public void removesAMemberButNotTheOwner() {
		LoginResponse5 owner = signUp("13900002011");
		LoginResponse5 fan = signUp("13900002012");
		signIn(owner);
		Group group = createGroup("film club");
		call("GroupService.EVT_GROUP_ADD_MEMBER",
				() -> GroupApi.addGroupMembers(group.getId(), Arrays.asList(fan.getUser().getId())));
		Activity members = runner.start(new Intent(runner.app, GroupDeleteFriendsActivity.class).putExtra("group", group));
		runner.click(R.id.tv_title_right);

		row(members, R.id.lv_contacts, 0).findViewById(R.id.ll_delete).performClick();
		assertEquals("不能删除群主哦", ShadowToast.getTextOfLatestToast());
		row(members, R.id.lv_contacts, 1).findViewById(R.id.ll_delete).performClick();
		runner.follow();
		// the members but the owner: none left
		assertTrue(members(group).isEmpty());
	}

	@Test
	public void opensChatsFromTheContactsAndTheirGroups() {
		LoginResponse5 star = signUp("13900002013");
		LoginResponse5 fan = signUp("13900002014");
		follow(star.getUser().getId());
		signIn(star);
		Group group = createGroup("film club");

		Activity contacts = runner.start(new Intent(runner.app, ContactsActivity.class));
		ListView list = ((QKListView) contacts.findViewById(R.id.lv_contacts)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity chat = runner.follow();
		assertTrue(chat instanceof ChatActivity);
		assertEquals(fan.getUser().getId(), chat.getIntent().getIntExtra("userId", 0));
		runner.back();

		assertTrue(runner.texts().contains("群组"));
		Activity groups = runner.click(R.id.ll_group_header);
		assertTrue(groups instanceof ContactGroupLvActivity);
		ListView groupList = ((QKListView) groups.findViewById(R.id.lv_group_chat_lv)).getRefreshableView();
		groupList.performItemClick(null, groupList.getHeaderViewsCount(), 0);
		chat = runner.follow();
		assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
		assertEquals(group.getIm_id(), ((Group) chat.getIntent().getSerializableExtra("sGroup")).getIm_id());
	}

	@Test
	public void sharesALiveWithAFanInTheApp() {
		LoginResponse5 star = signUp("13900002015");
		LoginResponse5 fan = signUp("13900002016");
		follow(star.getUser().getId());
		signIn(star);
		Activity share = runner.start(new Intent(runner.app, ShareQukeActivity.class).putExtra("liveId", 42L)
				.putExtra("title", "my live"));

		runner.click(R.id.tv_title_right);
		assertEquals("请先选择要添加的成员", ShadowToast.getTextOfLatestToast());

		row(share, R.id.lv_contacts, 0).findViewById(R.id.ck_select).performClick();
		runner.click(R.id.tv_title_right);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		signIn(fan);
		EMMessage received = EMChatManager.getInstance().getConversation(String.valueOf(star.getUser().getId())).getLastMessage();
		assertEquals("my live", ((TextMessageBody) received.getBody()).getMessage());
		assertEquals("42", received.getStringAttribute("liveId", ""));
	}

	@Test
	public void systemMessagesSayWhenThereAreNone() {
		signUp("13900002017");
		// no notice at all, not even the operator's
		((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(server, "store"), "table",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "notice"))).clear();
		runner.start(new Intent(runner.app, SystemMessageLvActivity.class));
		assertTrue(runner.texts().toString(), runner.texts().contains("您暂时还没有系统消息"));
	}

	private Group createGroup(String name) {
		Result<?> r = call("GroupService.EVT_GROUP_CREATE",
				() -> GroupApi.createGroup(name, new ArrayList<Integer>(), 0));
		assertEquals("RESULT_OK", r.getResult());
		return (Group) r.getValue();
	}

	private void follow(int userId) {
		assertEquals("RESULT_OK", call("UserService.EVT_ATTENTTION", () -> UserService.setFollow(userId, false)).getResult());
	}

	/** Signs a new user up through the app's own register call and signs them in. */
	private LoginResponse5 signUp(String telephone) {
		LoginResponse5 login = LiveTestSupport.signUp(server, telephone, "secret12");
		signIn(login);
		return login;
	}

	/** Makes that user the one signed in, to the server and to the chat, as the login does. */
	private static void signIn(LoginResponse5 login) {
		AppSession.getInstance().applyLogin(login);
		AccountManager.getInstance().logout();
		AccountManager.getInstance().login(String.valueOf(login.getUser().getId()), "secret12");
	}

	/** The members of the group as the server holds them. */
	private static List<Integer> members(Group group) {
		List<Integer> ids = new ArrayList<Integer>();
		Result<?> r = call("GroupService.EVT_GROUP_GET_WITH_MEMBER", () -> GroupApi.getGroupWithMembers(group.getId()));
		for (SimpleUser u : ((Group) r.getValue()).getMemberList())
			ids.add(u.getId());
		return ids;
	}

	/** The view of the list's row at that position. */
	private static View row(Activity a, int listId, int position) {
		ListView list = ((QKListView) a.findViewById(listId)).getRefreshableView();
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}
}
