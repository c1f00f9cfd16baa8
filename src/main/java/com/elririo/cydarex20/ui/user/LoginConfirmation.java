/*
 * Runs the account login screen and the first phone-number step of registration in one activity,
 * picking the layout from the "type" intent extra. Clicks go through onHandleClick. Login
 * validates the input and calls UserService.login, while registration validates the phone and
 * password, shows a confirmation popup and later requests a captcha. Replies arrive asynchronously
 * as named bus events handled by the @ReceiveEvents methods, each reading a LogMessage that wraps
 * a Result. The fields tel, account and password are shared: click handlers fill them before a
 * request is sent, and the event handlers read them when the reply comes back.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.LoginActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.user.register.RegForgetPwdActivityT2;
import com.elririo.cydarex20.ui.user.register.RegStep2Activity;
import com.elririo.cydarex20.ui.user.register.RegSureTelPupwindow;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 用户登录
 */
public class LoginConfirmation extends LoginActivity implements TextWatcher {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.edt_account, click = false)
	private CustomEditText edtAccount;
	@InjectView(id = R.id.edt_pwd, click = false)
	private CustomEditText edtPwd;
	@InjectView(click = true, id = R.id.tv_login)
	private TextView tvLogin;
	@InjectView(click = true, id = R.id.tv_forget_pwd)
	private TextView tvForget_pwd;
	@InjectView(click = true, id = R.id.iv_weixin)
	private ImageView ivWeixin;
	@InjectView(click = true, id = R.id.iv_weibo)
	private ImageView ivWeibo;
	@InjectView(click = true, id = R.id.iv_qq)
	private ImageView ivQq;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.edt_tel, click = false)
	private CustomEditText edtTel;
	@InjectView(id = R.id.edt_tel_pwd, click = false)
	private CustomEditText edtTel_pwd;
	@InjectView(click = true, id = R.id.tv_next)
	private TextView tvNext;
	@InjectView(id = R.id.ll_login)
	private LinearLayout llLogin;
	@InjectView(id = R.id.ll_regi)
	private LinearLayout llRegi;
	@InjectView(id = R.id.iv_agree, click = true)
	private ImageView ivAgree;
	@InjectView(id = R.id.tv_protocal, click = true)
	private TextView tvProtocal;

	/**
	 * Account last stored in preferences, prefilled into the account field in login mode.
	 */
	String savedAccount;
	/**
	 * Created on first use in showRegisterPopup and reused afterwards, only refilled with the new
	 * number each time.
	 */
	RegSureTelPupwindow telPopup;

	/**
	 * Starts true, matching the ticked drawable; toggled by taps on ivAgree and checked first in
	 * checkRegisterInput.
	 */
	private boolean agreed = true;// 是否阅读了协议
	/**
	 * Set in showRegisterPopup and checkRegisterInput, then reused as the captcha target in
	 * onSendAc1 and handed to RegStep2Activity in onSendAc.
	 */
	private String tel;
	/**
	 * Both start empty, so onLogin and onLoginWeixin skip saving credentials unless a password
	 * login or the register check has filled them.
	 */
	private String account = "";
	private String password = "";

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_login_confirmation);
	}

	@Override
	protected void initView() {
		// The type field read below is declared in the parent class.
		super.initAuth(true);
		L.d("==============>LoginConfirmation onPostCreate");
		type = getIntent().getStringExtra("type");// login or register

		// Only "login" and "regi" are recognised; any other value or a missing extra makes neither
		// panel visible here.
		if (type != null && "login".equals(type)) {
			llLogin.setVisibility(View.VISIBLE);
			tvTitle.setText("账号登录");
			savedAccount = AppPreferences.getAccount(this);
			edtAccount.setText(savedAccount);
			// Puts the cursor after the prefilled account so typing continues it.
			edtAccount.setSelection(savedAccount.length());
		} else if (type != null && "regi".equals(type)) {
			llRegi.setVisibility(View.VISIBLE);
			tvTitle.setText("填写手机号（1/3）");
		}

		// One watcher serves all four fields; onTextChanged uses type to decide which button to
		// recolor.
		edtAccount.addTextChangedListener(this);
		edtPwd.addTextChangedListener(this);
		edtTel.addTextChangedListener(this);
		edtTel_pwd.addTextChangedListener(this);

		// Signs out any existing session so the flow starts with AccountManager logged out;
		// enterMainActivity logs it in again after a successful login.
		if (AccountManager.getInstance().isLoggedIn()) {// 已登录则先退出
			AccountManager.getInstance().logout();
		}

	}

	@Override
	protected void onHandleClick(View view) {

		if (view == btnBack) {
			close();
		} else if (view == tvLogin) {
			// Input is trimmed before checking, so a field holding only spaces is rejected as
			// empty even though onTextChanged has already turned the button orange.
			account = edtAccount.getText().toString().trim();
			password = edtPwd.getText().toString().trim();
			if (checkLoginInput(account, password)) {
				login(this, account, password);
			}
		} else if (view == tvForget_pwd) {
			startActivity(new Intent(this, RegForgetPwdActivityT2.class));
		} else if (view == ivWeixin) {
			// The loading dialog shown here is dismissed by onLoginWeixin when its result event
			// arrives.
			loadingDialog.show();
			weixL();
		} else if (view == ivWeibo) {
			loadingDialog.show();
			sinaL();
		} else if (view == ivQq) {
			loadingDialog.show();
			qqL();
		} else if (view == ivAgree) {
			// Flips the flag and its drawable together: live_selectall means agreed,
			// live_selectpart means not agreed.
			if (agreed) {
				ivAgree.setBackgroundResource(R.drawable.live_selectpart);
				agreed = false;
			} else {
				ivAgree.setBackgroundResource(R.drawable.live_selectall);
				agreed = true;
			}
		} else if (view == tvProtocal) {
			startActivity(new Intent(this, RegisterArticleActivity.class));
		} else if (view == tvNext) {
			showRegisterPopup();
		}
	}

	/**
	 * Validates the registration fields and, if they pass, shows the popup centered over the root
	 * view with the number to confirm; no request is sent at this point.
	 */
	private void showRegisterPopup() {
		tel = edtTel.getText().toString().trim();
		if (checkRegisterInput()) {// 注册
			if (telPopup == null) {
				telPopup = new RegSureTelPupwindow(this);
			}
			telPopup.fillData(tel);
			telPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Sends the register captcha to the number held in tel when the RegEvt.tel event arrives; the
	 * reply comes back as UserService.EVT_REGISTER_SEND_AC.
	 */
	@ReceiveEvents(name = "RegEvt.tel")
	private void onSendAc1(String key, Object data) {
		UserService.sendCaptcha(tel, "register");
	}

	@ReceiveEvents(name = "UserService.EVT_REGISTER_SEND_AC")
	private void onSendAc(String key, Object data) {
		LogMessage msg = (LogMessage) data;

		// A network failure carries its text in the category; otherwise any result code other than
		// RESULT_OK is turned into a message by ApiConfig.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
			} else {

				// On success the number and the password captured by checkRegisterInput are passed
				// on to the next registration step.
				Intent intent = new Intent(this, RegStep2Activity.class);
				intent.putExtra("tel", tel);
				intent.putExtra("pwd", password);
				startActivity(intent);

			}
		}
	}

	/**
	 * Returns true only when the agreement is ticked, the phone is non-empty and valid, and the
	 * password is 6 to 16 bytes in GBK; the first failing check shows its toast. It also refreshes
	 * tel and password from the register fields.
	 */
	private boolean checkRegisterInput() {
		boolean res = false;
		tel = edtTel.getText().toString().trim();
		password = edtTel_pwd.getText().toString().trim();

		if (!agreed) {
			ToastUtils.showToast(this, "您未同意我们的协议");
		} else if (Strings.isEmpty(tel)) {
			ToastUtils.showToastResId(this, R.string.tel_is_empty);
		} else if (!CommonUtils.isValidPhoneNumber(tel)) {
			ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
		} else {
			int len = 0;
			try {
				// Length is counted in GBK bytes, so a Chinese character counts as two: "abc"
				// gives 3 and is too short, while four Chinese characters give 8 and pass. If the
				// encoding is unavailable, len stays 0 and the empty-password message is shown.
				len = password.getBytes("gbk").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (len <= 0) {
				ToastUtils.showToast(this, getString(R.string.pwd_not_null));
			} else if (len < 6) {
				ToastUtils.showToast(this, getString(R.string.pwd_short));
			} else if (len > 16) {
				ToastUtils.showToast(this, getString(R.string.pwd_long));
			} else {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Keeps the credentials for onLogin to save later and sends them with the push client id from
	 * PushManager; the answer arrives as UserService.EVT_USER_LOGIN.
	 */
	public void login(Context context, String userName, String password) {

		this.account = userName;
		this.password = password;
		String clientid = PushManager.getInstance().getClientid(context);
		L.d("client id=%s", clientid);
		loadingDialog.showMessage(R.string.logining);
		UserService.login(userName, password, clientid);
	}

	/**
	 * The account is checked first, so with both fields empty only the account message appears.
	 */
	private boolean checkLoginInput(String um, String pwd) {
		// um,password不能为空
		boolean input = true;
		if (Strings.isEmpty(um)) {
			input = false;
			ToastUtils.showToastResId(this, R.string.account_is_empty);
		} else {
			if (Strings.isEmpty(pwd)) {
				input = false;
				ToastUtils.showToastResId(this, R.string.pwd_is_empty);
			}
		}
		return input;
	}

	/**
	 * Dismisses the loading dialog first so it closes on every outcome. On RESULT_OK with a
	 * profile, it caches the user's logo, applies the login to AppSession, saves the typed
	 * credentials when both are non-empty and opens the main screen.
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_LOGIN")
	private void onLogin(String key, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		LogMessage msg = (LogMessage) data;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				// A RESULT_OK code with no value is still reported as a failed login.
				LoginResponse5 profile = (LoginResponse5) result.getValue();
				if (profile == null) {
					ToastUtils.showToast(this, "登录失败！");
				} else {
					CacheUtil.setProfileString(profile.getUser().getLogo());
					AppSession.getInstance().applyLogin(profile);
					if (!Strings.isEmpty(account) && !Strings.isEmpty(password)) {
						AppPreferences.saveLoginInfo(this, account, password);
					}
					enterMainActivity(false);
				}
			}
		}
	}

	/**
	 * If AccountManager is still logged out, logs it in with the session user's id and encoded
	 * password. It then opens TabMainActivity, clearing activities above it, passes the session's
	 * login tip, adds isfrom="sf" when the flag is true, and closes this screen after setting the
	 * transition animation.
	 */
	private void enterMainActivity(boolean isfrom) {
		if (!AccountManager.getInstance().isLoggedIn()) {// 未登录时用当前用户登录
			User user = AppSession.getInstance().getUser();
			if (user != null)
				AccountManager.getInstance().login(user.getId() + "", user.getEncodePassword());
		}

		Intent intent = new Intent(this, TabMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("loginTip", AppSession.getInstance().getTip());
		if (isfrom)
			intent.putExtra("isfrom", "sf");
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		close();
	}

	/**
	 * Handles the reply exactly as onLogin does. For any loginType other than "cydarex", it also
	 * stores the third-party profile fields held by the parent class, and it opens the main screen
	 * with isfrom set.
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_WEIXIN_LOGIN")
	private void onLoginWeixin(String key, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				LoginResponse5 profile = (LoginResponse5) result.getValue();
				if (profile == null) {
					ToastUtils.showToast(this, "登录失败！");
				} else {
					CacheUtil.setProfileString(profile.getUser().getLogo());
					AppSession.getInstance().applyLogin(profile);
					if (!Strings.isEmpty(account) && !Strings.isEmpty(password)) {
						AppPreferences.saveLoginInfo(this, account, password);
					}

					if (!loginType.equals("cydarex")) {
						AppPreferences.saveUserInfo(this, openId, name, headUrl,
								gender, unionid, loginType);
						// Overwrites the credentials saved just above, so after a third-party
						// login the stored account and password are empty.
						AppPreferences.saveLoginInfo(this, "", "");

					}

					if ("sina".equals(loginType)) {
						if (AppSession.getInstance().getCurrentUser()
								.getLastLogin().getTime() == 0) {
						}
					}
					enterMainActivity(true);
				}
			}

		}
	}

	/**
	 * Required by TextWatcher; only onTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Recolors only the current mode's button: grey with light text while either of its two fields
	 * is empty, orange once both have text. The check uses untrimmed text, so a single space
	 * already counts as filled.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// 登录判断
		if (type != null && "login".equals(type)) {
			if ("".equals(edtAccount.getText().toString())
					|| "".equals(edtPwd.getText().toString())) {
				tvLogin.setBackgroundResource(R.drawable.rnd_color_grey_login);
				tvLogin.setTextColor(Color.parseColor("#dddddd"));
			} else {
				tvLogin.setBackgroundResource(R.drawable.rnd_color_orange_login);
				tvLogin.setTextColor(Color.parseColor("#ff5712"));
			}
		}
		// 注册判断
		else if (type != null && "regi".equals(type)) {
			if ("".equals(edtTel.getText().toString())
					|| "".equals(edtTel_pwd.getText().toString())) {
				tvNext.setBackgroundResource(R.drawable.rnd_color_grey_login);
				tvNext.setTextColor(Color.parseColor("#dddddd"));
			} else {
				tvNext.setBackgroundResource(R.drawable.rnd_color_orange_login);
				tvNext.setTextColor(Color.parseColor("#ff5712"));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
