package com.elririo.cydarex20;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.postValue;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.igexin.sdk.PushConsts;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.SplashActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.setting.AboutUsActivity;
import com.elririo.cydarex20.ui.user.LoginConfirmation;
import com.elririo.cydarex20.ui.user.LoginMaint3Activity;
import com.elririo.cydarex20.util.AppPreferences;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The start's jobs, from the launcher on, against the replacement server (the first start: StartApp). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void savedAccountLogsInAndOpensTheMainTabs() throws Exception {
		signedIn("13800138001");

		assertEquals(TabMainActivity.class, runner.current().getClass());
		assertEquals("13800138001", AppSession.getInstance().getCurrentUser().getTelephone());
		assertShown(R.id.fm_taboneFragment);
	}

	@Test
	public void savedAccountThatTheServerRefusesGoesToLogin() throws Exception {
		signUp(server, "13800138002", "secret1");
		StartApp.saveAccount(runner.app, "13800138002", "changed1");

		Activity a = runner.launch();

		assertEquals(LoginMaint3Activity.class, a.getClass());
		assertEquals(ApiConfig.getResultMessage("RESULT_LOGIN_ERROR"), ShadowToast.getTextOfLatestToast());
		assertEquals("", AppPreferences.getPassword(runner.app));
	}

	@Test
	public void anUnreachableUpdateServerFallsBackToTheLastApiAddress() throws Exception {
		signedIn("13800138010");
		LocalServer gone = LocalServer.start();
		runner.pointAt(gone.getBaseUrl());
		gone.stop();

		runner.launch();

		assertEquals(TabMainActivity.class.getName(), lastOpened().getComponent().getClassName());
		assertEquals(2, runner.opened.stream().filter(i -> i.getComponent().getClassName().equals(TabMainActivity.class.getName())).count());
	}

	@Test
	public void savedWeiboUserSignsInWithItsGenderAndPicture() {
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		AppPreferences.saveUserInfo(runner.app, "wb-42", "Ann", "http://img.example/ann.png", "f", "", "sina");

		Activity a = runner.launch();

		assertEquals(TabMainActivity.class, a.getClass());
		assertEquals("http://img.example/ann.png", AppSession.getInstance().getCurrentUser().getLogo());
	}

	@Test
	public void theLoginScreenLogsInWithAccountAndPassword() throws Exception {
		signUp(server, "13800138009", "secret1");
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		assertEquals(LoginMaint3Activity.class, runner.launch().getClass());

		runner.click(R.id.tv_login);
		assertEquals(LoginConfirmation.class, runner.current().getClass());
		runner.click(R.id.tv_login);
		assertEquals(runner.app.getString(R.string.account_is_empty), ShadowToast.getTextOfLatestToast());

		type(R.id.edt_account, "13800138009");
		type(R.id.edt_pwd, "wrong12");
		runner.click(R.id.tv_login);
		assertEquals(ApiConfig.getResultMessage("RESULT_LOGIN_ERROR"), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginConfirmation.class, runner.current().getClass());

		type(R.id.edt_account, "13800138009");
		type(R.id.edt_pwd, "secret1");
		runner.click(R.id.tv_login);
		assertEquals(TabMainActivity.class, runner.current().getClass());
		assertEquals("13800138009", AppSession.getInstance().getCurrentUser().getTelephone());
		assertEquals("13800138009", AppPreferences.getAccount(runner.app));
		assertEquals("secret1", AppPreferences.getPassword(runner.app));
	}

	@Test
	public void tabsSwitchAndTheLoginOnesSendAUserWithoutOneToLogin() throws Exception {
		signedIn("13800138003");

		runner.click(R.id.ll_live);
		assertShown(R.id.fm_starliveFragment);
		runner.click(R.id.ll_message);
		assertShown(R.id.fm_tab3fragment);
		runner.click(R.id.ll_chat);
		assertShown(R.id.fm_friends);
		runner.click(R.id.ll_mine);
		// the first visit of Mine asks a user without tags to choose some
		assertEquals("com.elririo.cydarex20.ui.user.register.RegStep4ChoiceSignActivity", runner.current().getClass().getName());
		// the tag screen swallows the back key (tags must be chosen); close it to go on with the tabs
		runner.current().finish();
		runner.follow();
		assertShown(R.id.fm_mine);
		runner.click(R.id.ll_movie);
		assertShown(R.id.fm_taboneFragment);

		AppSession.getInstance().clearLoginInfo();
		runner.click(R.id.ll_chat);
		assertEquals(LoginMaint3Activity.class, runner.current().getClass());
	}

	@Test
	public void heartbeatShowsTheUnreadBadgeAndAnEndedSessionLogsOut() throws Exception {
		LoginResponse5 me = signedIn("13800138004");
		View badge = runner.current().findViewById(R.id.iv_msg);
		assertEquals(View.GONE, badge.getVisibility());

		LoginResponse5 fan = signUp(server, "13800138005", "secret1");
		postValue(server, fan.getSession_token(), "/services/user/follow", "follow_user_id", String.valueOf(me.getUser().getId()));
		heartbeat();
		assertEquals(View.VISIBLE, badge.getVisibility());

		// the server no longer knows the session
		AppSession.getInstance().setSessionToken("ended");
		heartbeat();
		assertEquals(LoginMaint3Activity.class, runner.current().getClass());
		assertEquals(ApiConfig.getResultMessage("RESULT_NO_LOGIN"), ShadowToast.getTextOfLatestToast());
		assertEquals("", AppPreferences.getPassword(runner.app));
	}

	@Test
	public void aPushNotificationOrALinkOpensItsScreenAfterTheStart() throws Exception {
		signUp(server, "13800138006", "secret1");
		StartApp.saveAccount(runner.app, "13800138006", "secret1");
		// the app is not running: a push ("a new fan") becomes a notification that starts it
		ActivityStack.isAppRunning = false;
		Intent push = new Intent().putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
				.putExtra("payload", "{\"t\":5,\"aid\":3,\"msg\":\"Ann follows you\"}".getBytes(StandardCharsets.UTF_8));
		new GeTuiPushReceiver().onReceive(runner.app, push);
		NotificationManager nm = (NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(9988);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

		runner.start(tap);
		assertEquals("com.elririo.cydarex20.ui.mine.MyFansActivity", runner.current().getClass().getName());
		assertEquals(TabMainActivity.class.getName(), runner.opened.get(runner.opened.size() - 2).getComponent().getClassName());

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cydarex://open?type=activity&id=7"))
				.setPackage(runner.app.getPackageName());
		runner.start(link);
		assertEquals("com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity",
				lastOpened().getComponent().getClassName());
		assertEquals(7L, lastOpened().getLongExtra("RelativeId", 0));
	}

	@Test
	public void aLinkWithoutAnIdStillStartsTheApp() throws Exception {
		signUp(server, "13800138011", "secret1");
		StartApp.saveAccount(runner.app, "13800138011", "secret1");
		runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("cydarex://open?type=activity"))
				.setPackage(runner.app.getPackageName()));
		assertEquals(TabMainActivity.class.getName(), runner.opened.get(runner.opened.size() - 2).getComponent().getClassName());
		assertEquals("com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity",
				lastOpened().getComponent().getClassName());
	}

	@Test
	public void aForcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
		byte[] apk = "a newer package".getBytes(StandardCharsets.UTF_8);
		server.publishVersion("9.0", 1, "must have", apk);

		signedIn("13800138007");
		UpdateService service = runner.service(UpdateService.class);
		assertNotNull(service);
		waitFor(() -> !runner.otherIntents().isEmpty());

		Intent install = runner.otherIntents().get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()));

		// a restart with no intent would leave it without its address
		Intent again = new Intent(runner.app, UpdateService.class).putExtra("url", service.downloadUrl).putExtra("update_force", 1);
		assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(again, 0, 2));
	}

	@Test
	public void aForcedUpdateWhosePackageIsMissingOffersARetry() throws Exception {
		server.publishVersion("9.0", 1, "must have", null);

		signedIn("13800138011");
		UpdateService service = runner.service(UpdateService.class);
		assertNotNull(service);
		waitFor(() -> !service.downloading);
		View shown = service.notification.contentView.apply(runner.app, null);
		assertEquals("下载失败,点击重试", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(runner.otherIntents().isEmpty());
	}

	@Test
	public void anOptionalUpdateAsksFirstOnce() throws Exception {
		server.publishVersion("9.0", 0, "a new look", new byte[] {1, 2, 3});

		signedIn("13800138008");
		assertFalse(runner.opened.stream().anyMatch(i -> i.getComponent().getClassName().endsWith(".UpdateService")));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("发现新版本V9.0", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("a new look", ((TextView) tip.findViewById(R.id.tv_remark)).getText().toString());

		tip.findViewById(R.id.tv_update).performClick();
		runner.follow();
		assertFalse(tip.isShowing());
		assertNotNull(runner.service(UpdateService.class));
		waitFor(() -> runner.service(UpdateService.class).downloadFinished);

		// the next start does not ask again
		runner.launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theAboutScreensDownloadAsksForItsIntentBackWhenTheSystemRestartsIt() throws Exception {
		server.publishVersion("9.0", 0, "a new look", new byte[] {1, 2, 3});
		signedIn("13800138012");
		runner.start(new Intent(runner.app, AboutUsActivity.class));
		runner.click(R.id.ly_version_update);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
		runner.follow();
		DownApkService service = runner.service(DownApkService.class);
		assertEquals(server.getBaseUrl() + "/files/app.apk", service.downloadUrl);

		// a restart with no intent would leave it without its address
		Intent again = new Intent(runner.app, DownApkService.class).putExtra("url", service.downloadUrl);
		assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(again, 0, 2));
	}

	// ---- helpers ----

	/** A user signed up on the server, its account saved on the device, the app started: the main tabs. */
	private LoginResponse5 signedIn(String telephone) throws Exception {
		LoginResponse5 me = signUp(server, telephone, "secret1");
		StartApp.saveAccount(runner.app, telephone, "secret1");
		Activity a = runner.launch();
		assertEquals(TabMainActivity.class, a.getClass());
		return me;
	}


	/** One tick of the heartbeat: UserService.keepAlive on a background thread, as TabMainActivity's loop calls it. */
	private void heartbeat() throws InterruptedException {
		Thread t = new Thread(UserService::keepAlive);
		t.start();
		t.join(10000);
		runner.follow();
	}

	private void type(int viewId, String text) {
		((EditText) runner.current().findViewById(viewId)).setText(text);
	}

	private void assertShown(int fragmentId) {
		for (int id : new int[] {R.id.fm_taboneFragment, R.id.fm_starliveFragment, R.id.fm_tab3fragment, R.id.fm_friends, R.id.fm_mine}) {
			Fragment f = runner.current().getFragmentManager().findFragmentById(id);
			assertEquals(runner.app.getResources().getResourceEntryName(id), id != fragmentId, f.isHidden());
		}
	}

	private Intent lastOpened() {
		return runner.opened.get(runner.opened.size() - 1);
	}

	private void waitFor(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			runner.follow();
		}
		assertTrue(done.getAsBoolean());
	}
}
