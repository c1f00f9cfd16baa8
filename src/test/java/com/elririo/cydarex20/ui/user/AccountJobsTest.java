package com.elririo.cydarex20.ui.user;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.post;
import static com.elririo.cydarex20.ui.live.LiveTestSupport.signIn;
import static com.elririo.cydarex20.ui.user.UserTestSupport.clickInPopup;
import static com.elririo.cydarex20.ui.user.UserTestSupport.myInfo;
import static com.elririo.cydarex20.ui.user.UserTestSupport.toast;
import static com.elririo.cydarex20.ui.user.UserTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.ModifyPwdActivity;
import com.elririo.cydarex20.ui.mine.setting.FeedbackActivity;
import com.elririo.cydarex20.ui.user.register.CompleteInfoActivity;
import com.elririo.cydarex20.ui.user.register.RegForgetPwdActivityT2;
import com.elririo.cydarex20.ui.user.register.RegForgetPwdStep2Activity;
import com.elririo.cydarex20.ui.user.register.RegForgetPwdStep3Activity;
import com.elririo.cydarex20.ui.user.register.RegStep2Activity;
import com.elririo.cydarex20.ui.user.register.RegStep3Activity;
import com.elririo.cydarex20.ui.user.register.RegStep4ChoiceSignActivity;
import com.elririo.cydarex20.ui.user.register.RegisterPersonalSettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The account jobs (register, reset the password, change it, feedback) from their screens to the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		// the phone's id, which a device has and the host leaves empty
	}

	@Test
	public void registersInThreeStepsWithTheSmsCodeAndTags() throws Exception {
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		assertEquals(LoginMaint3Activity.class, runner.launch().getClass());
		Activity a = runner.click(R.id.tv_register);
		assertTrue(a instanceof LoginConfirmation);
		type(a, R.id.edt_tel, "13800000001");
		type(a, R.id.edt_tel_pwd, "secret1");
		runner.click(R.id.tv_next);
		clickInPopup(R.id.tv_ok);
		a = runner.follow();
		assertTrue(a instanceof RegStep2Activity);

		type(a, R.id.edt_yzcode, "12");
		runner.click(R.id.tv_yz);
		assertEquals(a.getString(R.string.ac_is_short), toast());
		type(a, R.id.edt_yzcode, LocalServer.lastCaptcha("13800000001"));
		a = runner.click(R.id.tv_yz);
		assertTrue(a instanceof RegStep3Activity);

		type(a, R.id.edt_name, "newcomer");
		runner.click(R.id.tv_sex);
		clickInPopup(R.id.tv_man);
		runner.click(R.id.tv_sub);
		assertEquals("请上传头像", toast());
		UserTestSupport.pickAvatar(runner, a);
		assertFalse("the 提交中 box stays open", ((RegStep3Activity) a).getLoadingDialog().isShowing());
		a = runner.click(R.id.tv_sub);
		assertTrue(a instanceof RegStep4ChoiceSignActivity);

		runner.click(R.id.tv_sub);
		assertEquals("至少选择一个标签", toast());
		UserTestSupport.clickFirstCell(a, R.id.qkgv_content, R.id.tv_tag);
		a = runner.click(R.id.tv_sub);
		assertTrue(a instanceof TabMainActivity);

		JSONObject me = myInfo(server);
		assertEquals("newcomer", me.getString("alias"));
		assertEquals("13800000001", me.getString("telephone"));
		assertEquals("男", me.getString("gender"));
		assertEquals(1, me.getJSONArray("tagList").size());
	}

	@Test
	public void theOlderRegisterScreenKeepsThePickedTags() throws Exception {
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		runner.launch();
		post(server, "/services/user/send_captcha", "telephone", "13800000007", "type", "register");
		Activity a = runner.start(new Intent(runner.app, RegisterPersonalSettingActivity.class).putExtra("tel", "13800000007")
				.putExtra("pwd", "secret1").putExtra("ac", LocalServer.lastCaptcha("13800000007")));
		type(a, R.id.et_alias, "veteran");
		runner.click(R.id.rb_male);
		// the tag screen offers the first two tags of the init data
		runner.click(R.id.tv_tag);
		runner.click(R.id.tv_title_right);
		assertEquals("movie,music", ((TextView) a.findViewById(R.id.tv_tag)).getText().toString());
		UserTestSupport.pickAvatar(runner, a);
		runner.click(R.id.btn_finish);

		assertEquals(java.util.Arrays.asList("movie", "music"), myInfo(server).getJSONArray("tagList"));
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		signIn(server, "13800000002", "oldpass");
		Activity a = runner.start(new Intent(runner.app, RegForgetPwdActivityT2.class));
		type(a, R.id.edt_sjh, "1380000");
		runner.click(R.id.tv_sub);
		assertEquals(a.getString(R.string.tel_formate_not_right), toast());
		type(a, R.id.edt_sjh, "13800000002");
		runner.click(R.id.tv_sub);
		clickInPopup(R.id.tv_ok);
		a = runner.follow();
		assertTrue(a instanceof RegForgetPwdStep2Activity);
		type(a, R.id.edt_sjh, LocalServer.lastCaptcha("13800000002"));
		a = runner.click(R.id.tv_sub);
		assertTrue(a instanceof RegForgetPwdStep3Activity);
		type(a, R.id.edt_mima, "newpass1");
		runner.click(R.id.tv_sub);
		assertEquals("重置密码成功", toast());

		assertNotNull(post(server, "/services/5/user/login", "login_input", "13800000002", "password", "newpass1").getString("session_token"));
	}

	@Test
	public void aPasswordResetFromTheLoginScreenSignsInAtTheNextStart() throws Exception {
		LiveTestSupport.signUp(server, "13800000008", "oldpass");
		runner.app.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		assertEquals(LoginMaint3Activity.class, runner.launch().getClass());
		runner.click(R.id.tv_login);
		Activity a = runner.click(R.id.tv_forget_pwd);
		assertTrue(a instanceof RegForgetPwdActivityT2);
		type(a, R.id.edt_sjh, "13800000008");
		runner.click(R.id.tv_sub);
		clickInPopup(R.id.tv_ok);
		a = runner.follow();
		type(a, R.id.edt_sjh, LocalServer.lastCaptcha("13800000008"));
		a = runner.click(R.id.tv_sub);
		type(a, R.id.edt_mima, "newpass1");
		runner.click(R.id.tv_sub);
		assertEquals("重置密码成功", toast());

		runner.close();
		assertEquals(TabMainActivity.class, runner.launch().getClass());
		assertEquals("13800000008", AppSession.getInstance().getCurrentUser().getTelephone());
	}

	@Test
	public void theResetScreenAfterTheSmsCodeSetsTheNewPassword() throws Exception {
		LiveTestSupport.signUp(server, "13800000009", "oldpass");
		post(server, "/services/user/send_captcha", "telephone", "13800000009", "type", "resetPassword");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.user.register.ModifyPwdActivity.class)
				.putExtra("action", "resetPwd").putExtra("telephone", "13800000009")
				.putExtra("captcha", LocalServer.lastCaptcha("13800000009")));
		type(a, R.id.edt_new_pwd, "newpass1");
		type(a, R.id.edt_comfirm_pwd, "newpass1");
		runner.click(R.id.btn_sure);
		assertEquals("重置密码成功", toast());

		assertNotNull(post(server, "/services/5/user/login", "login_input", "13800000009", "password", "newpass1").getString("session_token"));
	}

	@Test
	public void completingTheNewProfileKeepsTheChosenGender() throws Exception {
		signIn(server, "13800000010", "secret1");
		Activity a = runner.start(new Intent(runner.app, CompleteInfoActivity.class).putExtra("nickname", "host010"));
		runner.click(R.id.btn_female);
		assertEquals(R.drawable.iv_register_famale_selected,
				shadowOf(a.findViewById(R.id.btn_female).getBackground()).getCreatedFromResId());
		runner.click(R.id.tv_title_right);

		assertEquals("女", myInfo(server).getString("gender"));
	}

	@Test
	public void changesThePassword() throws Exception {
		signIn(server, "13800000003", "oldpass");
		Activity a = runner.start(new Intent(runner.app, ModifyPwdActivity.class).putExtra("action", "modify"));
		type(a, R.id.edt_new_pwd, "newpass1");
		type(a, R.id.edt_comfirm_pwd, "newpass2");
		runner.click(R.id.btn_sure);
		assertEquals(a.getString(R.string.pwd_different_setting), toast());
		type(a, R.id.edt_comfirm_pwd, "newpass1");
		runner.click(R.id.btn_sure);

		assertNotNull(post(server, "/services/5/user/login", "login_input", "13800000003", "password", "newpass1").getString("session_token"));
	}

	@Test
	public void sendsFeedback() throws Exception {
		signIn(server, "13800000004", "secret1");
		Activity a = runner.start(new Intent(runner.app, FeedbackActivity.class));
		runner.click(R.id.tv_title_right);
		assertEquals("请输入您的问题反馈", toast());
		type(a, R.id.edt_feedback, "the player stutters");
		runner.click(R.id.tv_title_right);
		assertEquals("非常感谢您对我们的反馈!", toast());
	}

	@Test
	public void bindsANewPhone() throws Exception {
		signIn(server, "13800000005", "secret1");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.BoundTelphoneActivity.class));
		type(a, R.id.edt_tel, "123");
		runner.click(R.id.tv_get_yanzhengma);
		assertEquals(a.getString(R.string.tel_formate_not_right), toast());
		type(a, R.id.edt_tel, "13800000015");
		runner.click(R.id.tv_get_yanzhengma);
		assertEquals(a.getString(R.string.message_sended), toast());
		runner.click(R.id.btn_sure);
		assertEquals(a.getString(R.string.ac_is_empty), toast());
		type(a, R.id.edt_comfirm_pwd, LocalServer.lastCaptcha("13800000015"));
		runner.click(R.id.btn_sure);

		assertEquals("13800000015", myInfo(server).getString("telephone"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void createsAnEventUpToItsTime() throws Exception {
		signIn(server, "13800000006", "secret1");
		Activity a = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity.class).putExtra("action", "create"));
		type(a, R.id.et_titel, "a");
		runner.click(R.id.tv_title_right);
		assertEquals("活动标题不能少于2个字", toast());
		type(a, R.id.et_titel, "movie night");
		a = runner.click(R.id.tv_title_right);
		assertTrue(a instanceof com.elririo.cydarex20.ui.mine.activity.CreateSecondActivity);
		runner.click(R.id.tv_title_right);
		assertEquals("请选择活动结束时间", toast());
	}
}
