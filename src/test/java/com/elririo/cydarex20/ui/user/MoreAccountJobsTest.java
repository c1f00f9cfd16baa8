package com.elririo.cydarex20.ui.user;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signIn;
import static com.elririo.cydarex20.ui.user.UserTestSupport.clickInPopup;
import static com.elririo.cydarex20.ui.user.UserTestSupport.toast;
import static com.elririo.cydarex20.ui.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.mine.activity.RealNameAuthActivity;
import com.elririo.cydarex20.ui.mine.mylive.MyLiveActivity;
import com.elririo.cydarex20.ui.mine.setting.AboutUsActivity;
import com.elririo.cydarex20.ui.mine.setting.BlackListActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;
import com.elririo.cydarex20.ui.tabthree.dianyingzhoubian.DianyingzhoubianDingdanActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The Me tab's lists (lives, datings, orders, tribes, 观影团), the settings' blacklist, about and real-name jobs, tribe search. */
@RunWith(RobolectricTestRunner.class)
public class MoreAccountJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		// the phone's id, which a device has and the host leaves empty
	}

	@Test
	public void myLivesListTheLiveCreatedOnTheServer() throws Exception {
		signIn(server, "13700000001", "secret1");
		post(server, "/services/5/live/create", "name", "my first live");
		Activity a = runner.start(new Intent(runner.app, MyLiveActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_content)).getRefreshableView();
		assertEquals(1, rows(list));
	}

	@Test
	public void blacklistShowsTheBlockedUserAndRemovesThem() throws Exception {
		LoginResponse5 other = signIn(server, "13700000002", "secret1");
		signIn(server, "13700000003", "secret1");
		String otherId = String.valueOf(other.getUser().getId());
		post(server, "/services/5/user/addBlack", "userId", otherId);
		EMContactManager.getInstance().addUserToBlackList(otherId, false);
		Activity a = runner.start(new Intent(runner.app, BlackListActivity.class));
		ListView list = (ListView) a.findViewById(R.id.slv_blacklist);
		assertEquals(1, list.getAdapter().getCount());

		// the row's "解除" button of its swipe menu
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		runner.follow();
		assertEquals(0, ((com.alibaba.fastjson.JSONArray) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/user/getByBlack")).size());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void blacklistUnblocksOneRowAfterAnother() throws Exception {
		LoginResponse5 first = signIn(server, "13700000012", "secret1");
		LoginResponse5 second = signIn(server, "13700000013", "secret1");
		signIn(server, "13700000014", "secret1");
		for (LoginResponse5 other : new LoginResponse5[] { first, second }) {
			String otherId = String.valueOf(other.getUser().getId());
			post(server, "/services/5/user/addBlack", "userId", otherId);
			EMContactManager.getInstance().addUserToBlackList(otherId, false);
		}
		runner.start(new Intent(runner.app, BlackListActivity.class));
		ListView list = (ListView) runner.current().findViewById(R.id.slv_blacklist);
		assertEquals(2, list.getAdapter().getCount());

		// "解除" on the first row, then on the row left in its place
		for (int left = 1; left >= 0; left--) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
			((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
			runner.follow();
			assertEquals(left, ((com.alibaba.fastjson.JSONArray) LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/user/getByBlack")).size());
		}
	}

	@Test
	public void bindingANewPhoneAfterTurningDownAMergeBindsItWithoutMerging() throws Exception {
		signIn(server, "13700000015", "secret1");
		signIn(server, "13700000016", "secret1");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.BoundTelphoneActivity.class));
		type(a, R.id.edt_tel, "13700000015");
		runner.click(R.id.tv_get_yanzhengma);
		// the number has an account: the screen offers to merge, and the user declines
		runner.click(R.id.btn_cancle);
		type(a, R.id.edt_tel, "13700000017");
		runner.click(R.id.tv_get_yanzhengma);
		assertEquals(a.getString(R.string.message_sended), toast());
		type(a, R.id.edt_comfirm_pwd, LocalServer.lastCaptcha("13700000017"));
		runner.click(R.id.btn_sure);
		runner.follow();

		// a plain bind: no "合并成功", the code's toast is the last one
		assertEquals(a.getString(R.string.message_sended), toast());
		assertTrue(a.isFinishing());
		assertEquals("13700000017", UserTestSupport.myInfo(server).getString("telephone"));
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		Activity a = runner.start(new Intent(runner.app, AboutUsActivity.class));
		String text = ((TextView) a.findViewById(R.id.tv_about_version)).getText().toString();
		assertTrue(text, text.startsWith(a.getString(R.string.app_name) + ": v1.0\n"));
	}

	@Test
	public void creatingAnActivityAsksForRealNameVerificationWithTheBoundPhone() throws Exception {
		signIn(server, "13700000004", "secret1");
		runner.start(new Intent(runner.app, SettingActivity.class));
		runner.click(R.id.ll_apply);
		// no permission yet: the tip leads to the real-name form, which takes the bound phone and asks no code
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_auth).performClick();
		Activity a = runner.follow();
		assertTrue(a instanceof RealNameAuthActivity);
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_tel).getVisibility());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_ac).getVisibility());
		runner.click(R.id.btn_submit);
		assertEquals(a.getString(R.string.real_name_is_empty), toast());
		type(a, R.id.edt_real_name, "Zhang San");
		type(a, R.id.edt_iDCardNo, "123");
		runner.click(R.id.btn_submit);
		assertEquals(a.getString(R.string.id_card_no_is_not_right), toast());
		type(a, R.id.edt_iDCardNo, "11010519491231002X");
		runner.click(R.id.btn_submit);
		assertEquals(a.getString(R.string.cardimg1_is_empty), toast());

		// the ID card photo, taken with the camera
		runner.click(R.id.ll_capture);
		clickInPopup(R.id.btn_camera);
		runner.follow();
		Intent capture = runner.otherIntents().get(runner.otherIntents().size() - 1);
		File photo = new File(PickPicturePopu.photoPath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow();
		assertFalse(UserTestSupport.myInfo(server).getBooleanValue("canCreateActivity"));
		runner.click(R.id.btn_submit);
		assertTrue(a.isFinishing());
		assertTrue(UserTestSupport.myInfo(server).getBooleanValue("canCreateActivity"));
	}

	@Test
	public void myDatingListsMyInvitations() throws Exception {
		signIn(server, "13700000005", "secret1");
		post(server, "/services/5/dating/add", "type", "1", "gender", "0", "detail", "see a film", "city", "北京",
				"startTime", String.valueOf(System.currentTimeMillis() + 3600000));
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.mydating.MineDatingActivity.class));
		ListView list = (ListView) a.findViewById(R.id.pslv_mine_yaoyue_list);
		assertEquals(1, rows(list));
	}

	@Test
	public void myOrdersShowThePlaceholderThenTheUnpaidPurchase() throws Exception {
		signIn(server, "13700000006", "secret1");
		Intent orders = new Intent(runner.app, com.elririo.cydarex20.ui.mine.mydingdan.MyDingdangActivity.class);
		Activity a = runner.start(orders);
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_tribe_default).getVisibility());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.lv_content).getVisibility());
		runner.back();

		// buys the tribe's first product; the payment service stand-in answers unpaid
		a = runner.start(new Intent(runner.app, DianyingzhoubianDingdanActivity.class).putExtra("id", 1L));
		type(a, R.id.et_address_name, "Li Si");
		type(a, R.id.et_address_tel, "13700000006");
		type(a, R.id.et_address, "1 Film Road");
		type(a, R.id.et_address_zip, "100000");
		runner.click(R.id.tv_pay);
		LiveTestSupport.await(() -> "支付失败 如果未安装支付宝请安装".equals(toast()));
		runner.back();
		ListView list = ((QKListView) runner.start(orders).findViewById(R.id.lv_content)).getRefreshableView();
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("poster", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
	}

	@Test
	public void myTribesListTheTribeIJoinedAndMyMovieBarsTheBarIMade() throws Exception {
		signIn(server, "13700000007", "secret1");
		post(server, "/services/5/tribe/join", "tribeId", "1");
		post(server, "/services/5/movieBar/create", "name", "cinema", "description", "films", "badge", "b.png");
		for (String type : new String[] {"tribe", "moviebar"}) {
			Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.mytribe.MyTribeActivity.class).putExtra("type", type));
			ListView list = ((QKListView) a.findViewById(R.id.lv_content)).getRefreshableView();
			assertEquals(type, 1, rows(list));
			assertEquals(type, "tribe".equals(type), runner.texts().contains("movie"));
			assertEquals(type, "moviebar".equals(type), runner.texts().contains("cinema"));
			runner.back();
		}
	}

	@Test
	public void myGuanyintuanListsTheEventIApplyFor() throws Exception {
		signIn(server, "13700000008", "secret1");
		String id = post(server, "/services/activity/create", "name", "movie night", "start_time", String.valueOf(System.currentTimeMillis() + 3600000))
				.getString("id");
		signIn(server, "13700000009", "secret1");
		post(server, "/services/activity/apply", "activity_id", id);
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.myguanyintuan.MyGuanytActivity.class));
		ListView list = ((QKListView) a.findViewById(R.id.lv_content)).getRefreshableView();
		assertEquals(1, rows(list));
	}

	@Test
	public void publishesAnEventPastItsTimePicker() throws Exception {
		// a user with tags who passed the real-name check, whose phone keeps the account: Me, settings, 创建活动
		signIn(server, "13700000010", "secret1");
		post(server, "/services/user/identitySubmit", "realName", "Zhang San", "cardId", "11010519491231002X", "cardImg1", "c.jpg");
		post(server, "/services/5/user/updateTags", "tags", "movie");
		com.elririo.cydarex20.StartApp.saveAccount(runner.app, "13700000010", "secret1");
		runner.launch();
		runner.click(R.id.ll_mine);
		runner.click(R.id.ll_item_8);
		Activity a = runner.click(R.id.ll_apply);
		type(a, R.id.et_titel, "movie night");
		runner.click(R.id.tv_title_right);
		// the end an hour after the start, on the time picker
		runner.click(R.id.ll_end_time);
		android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		com.elririo.cydarex20.custom.time.WheelView hour = (com.elririo.cydarex20.custom.time.WheelView) picker.findViewById(R.id.hour);
		com.elririo.cydarex20.custom.time.WheelView day = (com.elririo.cydarex20.custom.time.WheelView) picker.findViewById(R.id.day);
		if (hour.getCurrentItem() < 23) {
			hour.setCurrentItem(hour.getCurrentItem() + 1);
		} else {
			day.setCurrentItem(day.getCurrentItem() + 1);
			hour.setCurrentItem(0);
		}
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		runner.follow();
		Activity publish = runner.click(R.id.tv_title_right);
		assertTrue(toast(), publish instanceof com.elririo.cydarex20.ui.mine.activity.PublishActivity);
		// the tags, not picked yet, show their word
		TextView tagWord = (TextView) publish.findViewById(R.id.tv_activity_tag);
		assertTrue(tagWord.isShown());
		assertEquals("", tagWord.getText().toString());
		assertEquals("活动标签", tagWord.getHint().toString());

		type(publish, R.id.edt_location, "Cinema Hall 1");
		runner.click(R.id.ll_poster_city);
		((ListView) runner.current().findViewById(R.id.lv_provice)).performItemClick(null, 10, 0); // 浙江
		runner.follow();
		((ListView) runner.current().findViewById(R.id.lv_city)).performItemClick(null, 0, 0); // 杭州
		runner.click(R.id.tv_title_right);
		runner.click(R.id.tv_title_right);
		assertEquals("请选择标签", toast());
		Activity tags = runner.click(R.id.tv_activity_tag);
		runner.click(R.id.tv_title_right);
		runner.click(R.id.tv_title_right);
		assertEquals("请先上传活动海报", toast());

		// the poster: a photo taken, cropped and uploaded
		runner.click(R.id.ll_capture);
		clickInPopup(R.id.btn_camera);
		runner.follow();
		Intent capture = runner.otherIntents().get(runner.otherIntents().size() - 1);
		File photo = new File(PickPicturePopu.photoPath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(publish).receiveResult(capture, Activity.RESULT_OK, null);
		Activity crop = runner.follow();
		runner.click(R.id.tv_ok);
		assertEquals("海报上传成功", toast());

		Activity preview = runner.click(R.id.tv_title_right);
		assertEquals("PreviewActivity", preview.getClass().getSimpleName());
		long id = preview.getIntent().getLongExtra("activityId", 0);
		com.alibaba.fastjson.JSONObject stored = post(server, "/services/activity/getOne", "activity_id", String.valueOf(id));
		assertEquals("movie night", stored.getString("name"));
		assertEquals("杭州", stored.getString("cityName"));
	}

	@Test
	public void opensATribeFoundBySearchAndOneOfItsThreads() throws Exception {
		serverAndApp.launchSignedUp("13700000011");
		LiveTestSupport.postValue(server, AppSession.getInstance().getSessionToken(), "/services/5/thread/tribe/addThread",
				"forumId", "2", "title", "", "description", "a thread");
		runner.click(R.id.ll_live);
		runner.click(R.id.rl_search);
		type(runner.current(), R.id.edt_search_tribe, "music");
		runner.click(R.id.btn_tribe_back);
		Activity tribe = runner.click(R.id.ll_tribe);
		assertEquals(2L, tribe.getIntent().getLongExtra("forumId", 0));
		Activity thread = runner.click(R.id.ll_tribe_detail_thread);
		assertEquals("a thread", ((TextView) thread.getWindow().getDecorView().findViewById(R.id.tv_thread_content)).getText().toString());
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
