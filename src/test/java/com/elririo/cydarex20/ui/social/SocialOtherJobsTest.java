package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.await;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.group.GroupMasterEditActivity;
import com.elririo.cydarex20.ui.group.GroupMasterInfoActivityT2;
import com.elririo.cydarex20.ui.group.GroupShowFriendsActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.message.DongtaiMessageLvActivity;
import com.elririo.cydarex20.ui.message.PushWebShowRaActivity;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;
import com.elririo.cydarex20.ui.social.chat.BaiduMapActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/** Social jobs no other test runs: chat media, gift and live, message lists, group photos and members, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SocialOtherJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void sendsAnEmojiPickedFromThePanel() {
		signIn("13900004001");
		Activity chat = openChat(777, "bob");
		runner.click(R.id.btn_expression);
		List<GridView> pages = ReflectionHelpers.getField(chat, "expressionPages");
		pages.get(1).performItemClick(null, 2, 2);
		assertEquals("[023]", ((EditText) chat.findViewById(R.id.edt_input)).getText().toString());
		runner.click(R.id.btn_send);
		assertEquals("[023]", ((TextMessageBody) last("777").getBody()).getMessage());
	}

	@Test
	public void sendsAPhotoTakenWithTheCameraButNotWithoutAStorageCard() throws Exception {
		signIn("13900004002");
		Activity chat = openChat(778, "bob");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		runner.click(R.id.btn_paizhao);
		assertEquals("SD卡不存在", getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		runner.click(R.id.btn_paizhao);
		Intent capture = lastOtherIntent();
		File photo = photoTaken(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow();
		EMMessage sent = last("778");
		assertEquals(EMMessage.Type.IMAGE, sent.getType());
		assertEquals(photo.getPath(), ((ImageMessageBody) sent.getBody()).getLocalUrl());
	}

	@Test
	public void sendsAVoiceMessageButNotOneTooShort() throws Exception {
		signIn("13900004003");
		Activity chat = openChat(779, "bob");
		runner.click(R.id.iv_voice);
		View talk = chat.findViewById(R.id.btn_send_voice);

		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(chat.getString(R.string.The_recording_time_is_too_short), getTextOfLatestToast());
		assertEquals(null, EMChatManager.getInstance().getConversation("779").getLastMessage());

		touch(talk, MotionEvent.ACTION_DOWN);
		// the recorder counts whole seconds of the phone's clock
		Thread.sleep(1100);
		touch(talk, MotionEvent.ACTION_UP);
		runner.follow();
		EMMessage sent = last("779");
		assertEquals(EMMessage.Type.VOICE, sent.getType());
		assertEquals(1, ((VoiceMessageBody) sent.getBody()).getLength());
	}

	@Test
	public void sendsMyLocationFromTheMapAndShowsIt() {
		signIn("13900004004");
		Activity chat = openChat(780, "bob");
		QKApplication.latitude = 31.23;
		QKApplication.longitude = 121.47;
		QKApplication.cityName = "";
		Activity map = runner.click(R.id.btn_location);
		runner.click(R.id.tv_title_right);
		assertEquals(chat.getString(R.string.unable_to_get_loaction), getTextOfLatestToast());
		assertEquals(null, EMChatManager.getInstance().getConversation("780").getLastMessage());

		QKApplication.cityName = "上海";
		map = runner.click(R.id.btn_location);
		runner.click(R.id.tv_title_right);
		LocationMessageBody body = (LocationMessageBody) last("780").getBody();
		assertEquals("上海", body.getAddress());
		assertEquals(31.23, body.getLatitude(), 1e-9);

		// the sent location opens on the map without Send
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat_record);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.tv_location).performClick();
		Activity shown = runner.follow();
		assertTrue(shown instanceof BaiduMapActivity);
		assertEquals(View.GONE, shown.findViewById(R.id.tv_title_right).getVisibility());
	}

	@Test
	public void givesAGiftInTheChatOnlyWhenHeld() throws Exception {
		String star = signIn("13900004005");
		long starId = AppSession.getInstance().getCurrentUser().getId();
		signIn("13900004006");
		LiveTestSupport.setWealth(server, AppSession.getInstance().getCurrentUser().getId(), 100);
		Activity chat = openChat((int) starId, "star");
		runner.click(R.id.btn_gift);
		PopupWindow popup = shadowOf(runner.app).getLatestPopupWindow();
		View v = popup.getContentView();
		TextView wealth = (TextView) v.findViewById(R.id.tv_qudd_num);
		await(() -> "100个".equals(wealth.getText().toString())
				&& ReflectionHelpers.getField(ReflectionHelpers.getField(popup, "adapter"), "mGiftNew") != null);
		((EditText) v.findViewById(R.id.gift_num)).setText("");
		v.findViewById(R.id.ll_present_gift).performClick();
		assertEquals("输入有误", getTextOfLatestToast());
		((EditText) v.findViewById(R.id.gift_num)).setText("1");
		v.findViewById(R.id.ll_present_gift).performClick();
		assertEquals("礼物数不足", getTextOfLatestToast());
		((EditText) v.findViewById(R.id.gift_num)).setText("0");
		v.findViewById(R.id.ll_present_gift).performClick();
		assertEquals("输入有误", getTextOfLatestToast());
		popup.dismiss();

		// buys one of the selected gift, then gives it
		GiftNew gift = ReflectionHelpers.getField(ReflectionHelpers.getField(popup, "adapter"), "mGiftNew");
		post(server, "/services/5/gift/wealth2gift", "giftId", String.valueOf(gift.getId()), "num", "1");
		runner.click(R.id.btn_gift);
		View v2 = popup();
		await(() -> !"100个".equals(((TextView) v2.findViewById(R.id.tv_qudd_num)).getText().toString()));
		v2.findViewById(R.id.ll_present_gift).performClick();
		runner.follow();

		EMMessage sent = last(String.valueOf(starId));
		assertEquals("gift", sent.getStringAttribute("isGift", ""));
		assertTrue(((TextMessageBody) sent.getBody()).getMessage().startsWith("host006发送了1"));
		await(() -> value(star, "/services/5/gift/log/list", "pageIndex", "1").getJSONArray("data").size() == 1);
		assertEquals(gift.getName(), value(star, "/services/5/gift/log/list", "pageIndex", "1").getJSONArray("data")
				.getJSONObject(0).getJSONObject("gift").getString("name"));
	}

	@Test
	public void messageTabListsAReceivedChatAndOpensItsHistory() throws Exception {
		int bob = messageFromANewUser("13900004008", "13900004007", "hi there");
		runner.click(R.id.ll_chat);
		assertTrue(runner.texts().contains("hi there"));
		// the chat replacement keeps earlier tests' chats of the same ids
		int unread = EMChatManager.getInstance().getConversation(String.valueOf(bob)).getUnreadMsgCount();
		assertTrue(runner.texts().contains(String.valueOf(unread)));
		ListView list = (ListView) runner.current().findViewById(R.id.lvMessage);
		// the chat is the last row, below the system notice's
		list.performItemClick(null, list.getCount() - list.getFooterViewsCount() - 1, 0);
		Activity chat = runner.follow();
		assertTrue(chat instanceof ChatActivity);
		assertEquals(bob, chat.getIntent().getIntExtra("userId", 0));
		assertTrue(runner.texts().contains("hi there"));
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(bob)).getUnreadMsgCount());
	}

	@Test
	public void reportsAMessageFromItsLongPressMenu() throws Exception {
		int bob = messageFromANewUser("13900004010", "13900004009", "buy cheap pills");
		Activity chat = openChat(bob, "bob");
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat_record);
		View row = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		row.findViewById(R.id.tv_chatcontent).performLongClick();
		popup().findViewById(R.id.tv_report).performClick();
		runner.follow();
		popup().findViewById(R.id.ll_police_ensure).performClick();
		await(() -> "举报成功".equals(getTextOfLatestToast()));
		java.util.Map<Long, JSONObject> reports = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(server, "store"), "table",
				ReflectionHelpers.ClassParameter.from(String.class, "report"));
		JSONObject report = reports.values().iterator().next();
		assertEquals("buy cheap pills", report.getString("comment"));
		assertEquals("spam", report.getString("reason"));
		assertEquals(bob, report.getIntValue("type"));
	}

	@Test
	public void sharesALiveStartedFromTheChatIntoIt() throws Exception {
		signIn("13900004017");
		openChat(781, "bob");
		LiveImActivity live = (LiveImActivity) runner.click(R.id.btn_jixing_live);
		assertEquals("im_single", live.getIntent().getStringExtra("from"));
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));
		((EditText) live.findViewById(R.id.live_title)).setText("Evening walk");
		live.findViewById(R.id.ll_live_start).performClick();
		await(() -> live.isLiveOpen());
		// the live's clock hands the live to the chat after five seconds
		for (int i = 0; i < 100 && last("781") == null; i++) {
			runner.follow();
			Thread.sleep(100);
		}
		EMMessage sent = last("781");
		assertEquals(String.valueOf(live.getLiveInfo().getId()), sent.getStringAttribute("liveId", ""));
		assertTrue(((TextMessageBody) sent.getBody()).getMessage().contains("Evening walk"));
	}

	@Test
	public void editsTheGroupPhotosKeepingAtLeastOne() throws Exception {
		signIn("13900004018");
		JSONObject group = post(server, "/services/5/group/create", "name", "film club");
		Activity edit = runner.start(new Intent(runner.app, GroupMasterEditActivity.class).putExtra("id", group.getLongValue("id")));
		GridView photos = (GridView) edit.findViewById(R.id.dragGridView);
		// a new group has no photo yet: its only cell adds one, taken with the camera
		photos.performItemClick(null, 0, 0);
		popup().findViewById(R.id.btn_camera).performClick();
		runner.follow();
		Intent capture = lastOtherIntent();
		photoTaken(PickPicturePopu.photoPath);
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		List<String> list = ReflectionHelpers.getField(edit, "photoList");
		await(() -> list.size() == 1);
		String uploaded = list.get(0);

		// with the storage card out, the camera of a photo's popup says so and opens nothing
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		int opened = runner.otherIntents().size();
		photos.performItemClick(null, 0, 0);
		popup().findViewById(R.id.btn_camera).performClick();
		runner.follow();
		assertEquals("SD卡不存在", getTextOfLatestToast());
		assertEquals(opened, runner.otherIntents().size());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		photos.performItemClick(null, 0, 0);
		popup().findViewById(R.id.btn_delete).performClick();
		runner.follow();
		assertEquals("至少保留一张图片做头像哦~", getTextOfLatestToast());
		assertEquals(1, list.size());
		runner.click(R.id.btn_save);
		await(() -> edit.isFinishing());
		JSONObject saved = post(server, "/services/5/group/get", "groupId", group.getString("id"));
		assertEquals(uploaded, saved.getString("logo"));
		assertEquals(1, saved.getJSONArray("photoList").size());
		assertEquals(uploaded, saved.getJSONArray("photoList").getString(0));
	}

	@Test
	public void theMasterLetsFansJoinWithoutApprovalAndTheySeeTheMembers() throws Exception {
		signIn("13900004019");
		long id = post(server, "/services/5/group/create", "name", "film club").getLongValue("id");
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		Activity settings = runner.click(R.id.ll_group_edit);
		TextView apply = (TextView) settings.findViewById(R.id.tv_apply);
		assertEquals("加群需要申请", apply.getText().toString());
		runner.click(R.id.ll_item_2);
		popup().findViewById(R.id.tv_2).performClick();
		await(() -> "加群免申请".equals(apply.getText().toString()));
		runner.close();

		signIn("13900004020");
		long fan = AppSession.getInstance().getCurrentUser().getId();
		runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		runner.click(R.id.tv_apply);
		JSONArray members = post(server, "/services/5/group/getWithMembers", "groupId",
				String.valueOf(id)).getJSONArray("memberList");
		assertEquals(1, members.size());
		assertEquals(fan, members.getJSONObject(0).getLongValue("id"));
		Activity info = runner.start(new Intent(runner.app, GroupMasterInfoActivityT2.class).putExtra("RelationId", id));
		// the creator first, then the one member, no slot past them
		assertEquals("host019", ((TextView) info.findViewById(R.id.tv_member1)).getText().toString());
		assertEquals("host020", ((TextView) info.findViewById(R.id.tv_member2)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.ll_member3).getVisibility());
		assertTrue(runner.click(R.id.iv_go) instanceof GroupShowFriendsActivity);
		assertTrue(runner.texts().contains("host019") && runner.texts().contains("host020"));
	}

	@Test
	public void createsAGroupWithAFanPickedFromTheGroupList() throws Exception {
		String fan = signIn("13900004012");
		signIn("13900004013");
		long starId = AppSession.getInstance().getCurrentUser().getId();
		postAs(server, fan, "/services/user/follow", "follow_user_id", String.valueOf(starId));
		runner.start(new Intent(runner.app, ContactGroupLvActivity.class));
		Activity create = runner.click(R.id.tv_title_right);
		assertTrue(create instanceof MyGroupCreate);
		runner.click(R.id.tv_title_right);
		assertEquals("请先选择要添加的成员", getTextOfLatestToast());

		ListView list = ((QKListView) create.findViewById(R.id.lv_contacts)).getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ck_select).performClick();
		Activity chat = runner.click(R.id.tv_title_right);
		assertTrue(chat instanceof ChatActivity);
		assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
		// the group chat shows its menu (清空记录 / 退出该群; both run in GroupSettingsJobsTest)
		assertTrue(chat.findViewById(R.id.ll_pop).isShown());
		JSONObject group = ((JSONArray) postValue(server, AppSession.getInstance().getSessionToken(),
				"/services/5/my/group")).getJSONObject(0);
		assertEquals("host012,", group.getString("name"));
		JSONArray members = post(server, "/services/5/group/getWithMembers", "groupId",
				group.getString("id")).getJSONArray("memberList");
		assertEquals(1, members.size());
		assertEquals("host012", members.getJSONObject(0).getString("alias"));
	}

	@Test
	public void listsTheLivesOfFollowedUsersAsDynamics() throws Exception {
		String star = signIn("13900004014");
		long starId = AppSession.getInstance().getCurrentUser().getId();
		postAs(server, star, "/services/5/live/create", "name", "street jam");
		signIn("13900004015");
		post(server, "/services/user/follow", "follow_user_id", String.valueOf(starId));
		runner.start(new Intent(runner.app, DongtaiMessageLvActivity.class));
		assertTrue(runner.texts().contains("street jam"));
	}

	@Test
	public void opensAPushedWebPageWithTheSession() {
		signIn("13900004016");
		String page = server.getBaseUrl() + "/web/help";
		Activity web = runner.start(new Intent(runner.app, PushWebShowRaActivity.class).putExtra("relateUrl", page)
				.putExtra("title", "help"));
		assertTrue(runner.texts().contains("help"));
		String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(page) && url.contains(AppSession.getInstance().getSessionToken()));
	}

	private JSONObject value(String token, String path, String... keyValues) {
		try {
			return postAs(server, token, path, keyValues);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void nearbyKeepsOneOfMapAndListChecked() {
		serverAndApp.launchSignedUp("13900004021");
		runner.click(R.id.ll_message);
		Activity near = runner.click(R.id.ll_item_7);
		RadioButton map = (RadioButton) near.findViewById(R.id.rb_map);
		RadioButton list = (RadioButton) near.findViewById(R.id.rb_quke);
		runner.click(map);
		assertTrue(map.isChecked());
		assertFalse(list.isChecked());
		runner.click(list);
		assertFalse(map.isChecked());
		assertTrue(list.isChecked());
	}

	@Test
	public void aDatingThatCanBeAppliedToShowsTheApplyWord() throws Exception {
		serverAndApp.launchSignedUp("13900004022");
		postValue(server, LiveTestSupport.signUp(server, "13900004023", "secret1").getSession_token(), "/services/5/dating/add",
				"activityId", "1", "type", "2", "gender", "3", "detail", "who comes", "city", "北京", "flower", "0");
		runner.click(R.id.ll_message);
		Activity datings = runner.click(R.id.ll_item_3);
		TextView apply = (TextView) datings.findViewById(R.id.tv_yingyue);
		assertTrue(apply.isShown());
		assertEquals(datings.getString(R.string.layout_a_my_apply), apply.getText().toString());
	}

	@Test
	public void chatMenuShowsItsThreeEntriesInsideItsWindowAndCopies() throws Exception {
		messageFromANewUser("13900004024", "13900004025", "see you at nine");
		runner.click(R.id.ll_chat);
		// the chat replacement keeps earlier tests' chats: the row of this one
		ListView list = (ListView) runner.current().findViewById(R.id.lvMessage);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_last_chat);
			if (text != null && text.getText().toString().contains("see you at nine"))
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
		}
		Activity chat = runner.follow();
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat_record);
		// scrolled down to the newest message
		lv.setSelection(lv.getCount() - 1);
		runner.follow();
		lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.tv_chatcontent).performLongClick();
		runner.follow();
		PopupWindow menu = shadowOf(runner.app).getLatestPopupWindow();
		for (int id : new int[] { R.id.tv_forward, R.id.tv_report, R.id.tv_copy }) {
			View entry = menu.getContentView().findViewById(id);
			int[] at = new int[2];
			entry.getLocationInWindow(at);
			assertTrue(entry.isShown() && at[0] >= 0 && at[1] >= 0 && at[0] + entry.getWidth() <= menu.getWidth()
					&& at[1] + entry.getHeight() <= menu.getHeight());
		}
		runner.click(menu.getContentView().findViewById(R.id.tv_copy));
		assertEquals("复制成功", getTextOfLatestToast());
		assertEquals("see you at nine", ((android.text.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
				.getText().toString());
	}

	@Test
	public void aContactRowsCheckboxHasNoSelectAllWord() throws Exception {
		String fan = LiveTestSupport.signUp(server, "13900004026", "secret1").getSession_token();
		long me = serverAndApp.launchSignedUp("13900004027").getUser().getId();
		postAs(server, fan, "/services/user/follow", "follow_user_id", String.valueOf(me));
		runner.click(R.id.ll_chat);
		runner.click(R.id.iv_title_right);
		runner.click(R.id.ll_mygroup);
		ListView list = ((QKListView) runner.click(R.id.tv_title_right).findViewById(R.id.lv_contacts)).getRefreshableView();
		android.widget.CheckBox box = (android.widget.CheckBox) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ck_select);
		assertEquals("", box.getText().toString());
		runner.click(box);
		assertTrue(box.isChecked());
	}

	@Test
	public void pullingMyGroupListDownShowsAGroupMadeSinceItOpened() throws Exception {
		serverAndApp.launchSignedUp("13900004028");
		post(server, "/services/5/group/create", "name", "early birds");
		runner.click(R.id.ll_chat);
		runner.click(R.id.iv_title_right);
		Activity groups = runner.click(R.id.ll_mygroup);
		assertTrue(groups instanceof ContactGroupLvActivity);
		assertTrue(runner.texts().contains("early birds"));
		post(server, "/services/5/group/create", "name", "night owls");
		pullDown(groups.findViewById(R.id.lv_group_chat_lv));
		runner.follow();
		assertTrue(runner.texts().contains("night owls"));
	}

	@Test
	public void tickingAllFansTicksEveryRowAndTickingAgainClearsThem() throws Exception {
		String fan = signIn("13900004029");
		signIn("13900004030");
		postAs(server, fan, "/services/user/follow", "follow_user_id",
				String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		Activity contacts = runner.start(new Intent(runner.app, ContactsActivity.class).putExtra("select", true)
				.putExtra("isShare", true));
		ListView list = ((QKListView) contacts.findViewById(R.id.lv_contacts)).getRefreshableView();
		View selectAll = contacts.findViewById(R.id.ll_select_all).findViewById(R.id.ck_select);
		runner.click(selectAll);
		assertTrue(rowTicked(list));
		runner.click(selectAll);
		assertFalse(rowTicked(list));
	}

	@Test
	public void reportsAPhotoFromItsMenu() throws Exception {
		serverAndApp.launchSignedUp("13900004031");
		Activity chat = openChat(779, "bob");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		runner.click(R.id.btn_paizhao);
		Intent capture = lastOtherIntent();
		photoTaken(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow();
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat_record);
		lv.setSelection(lv.getCount() - 1);
		runner.follow();
		lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.iv_sendPicture).performLongClick();
		runner.follow();
		PopupWindow menu = shadowOf(runner.app).getLatestPopupWindow();
		runner.click(menu.getContentView().findViewById(R.id.tv_report));
		runner.follow();
		// the report window opens over the chat
		assertTrue(shadowOf(runner.app).getLatestPopupWindow() != menu);
		assertTrue(shadowOf(runner.app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aSentTextShowsItWasReadOnceTheOtherOpensIt() throws Exception {
		int sender = messageFromANewUser("13900004032", "13900004033", "read me");
		int reader = AppSession.getInstance().getCurrentUser().getId();
		openChat(sender, "sender");
		runner.close();
		AccountManager.getInstance().logout();
		launchAs("13900004033");
		Activity chat = openChat(reader, "reader");
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat_record);
		lv.setSelection(lv.getCount() - 1);
		runner.follow();
		View row = lv.getChildAt(lv.getChildCount() - 1);
		assertEquals("read me", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_ack).getVisibility());
	}

	private static boolean rowTicked(ListView list) {
		return ((android.widget.CheckBox) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.ck_select)).isChecked();
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 20; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	private Activity openChat(int userId, String alias) {
		return runner.start(new Intent(runner.app, ChatActivity.class).putExtra("userId", userId).putExtra("alias", alias));
	}

	private View popup() {
		return shadowOf(runner.app).getLatestPopupWindow().getContentView();
	}

	private Intent lastOtherIntent() {
		return runner.otherIntents().get(runner.otherIntents().size() - 1);
	}

	private static EMMessage last(String conversation) {
		return EMChatManager.getInstance().getConversation(conversation).getLastMessage();
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	/** Signs a new user up on the server and to the chat; returns the session token. */
	private String signIn(String telephone) {
		LiveTestSupport.signIn(server, telephone);
		AccountManager.getInstance().logout();
		AccountManager.getInstance().login(String.valueOf(AppSession.getInstance().getCurrentUser().getId()), "secret1");
		return AppSession.getInstance().getSessionToken();
	}

	/** A new user gets the text from another new user, then the app starts signed in as the first. */
	private int messageFromANewUser(String telephone, String sender, String text) {
		signIn(telephone);
		int me = AppSession.getInstance().getCurrentUser().getId();
		signIn(sender);
		int sent = AppSession.getInstance().getCurrentUser().getId();
		((EditText) openChat(me, "me").findViewById(R.id.edt_input)).setText(text);
		runner.click(R.id.btn_send);
		runner.close();
		AccountManager.getInstance().logout();
		launchAs(telephone);
		return sent;
	}

	private static File photoTaken(String path) throws Exception {
		File photo = new File(path);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	/** Starts the app with the account saved on the device, past the first-start guide. */
	private void launchAs(String telephone) {
		AppSession.getInstance().clearLoginInfo();
		runner.pointAt(server.getBaseUrl());
		StartApp.saveAccount(runner.app, telephone, "secret1");
		assertEquals(TabMainActivity.class, runner.launch().getClass());
	}
}
