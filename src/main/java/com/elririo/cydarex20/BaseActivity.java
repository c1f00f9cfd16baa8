/*
 * Common base for the app's activities. onCreate keeps the screen on, registers the activity with
 * ActivityStack, creates a LoadingDialog and only then calls the subclass's initView. onPause and
 * onResume report page ends and starts to the analytics agent, and use QKApplication.appKey to
 * notice when the activity that just paused is the one resuming. Clicks pass from onClick to the
 * abstract onHandleClick, and the back key goes to close. logout and createLoginMainActivity both
 * go through ActivityStack before opening LoginMaint3Activity.
 */
package com.elririo.cydarex20;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.common.TranslucentGLSurfaceViewActivity;
import com.elririo.cydarex20.ui.live.activity.LiveActivityHelper;
import com.elririo.cydarex20.ui.user.LoginMaint3Activity;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import org.droidparts.util.L;

public abstract class BaseActivity extends org.droidparts.activity.FragmentActivity implements View.OnClickListener {
	protected LoadingDialog loadingDialog;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	Animation animation;

	Vibrator vibrator;

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is visible.
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registered here and popped in onDestroy, so every live subclass instance is known to
		// ActivityStack.
		ActivityStack.getInstance().push(this);
		// The dialog exists before initView runs, so subclasses can use it while building their
		// views.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		initView();
	}

	/**
	 * 判断用户是否登录
	 */
	public static void isLogin(Activity activity) {
		// 判断是否登录;
		if (AppSession.getInstance().getCurrentUser() == null)
			BaseActivity.createLoginMainActivity(activity);
	}

	protected abstract void initView();

	public View getRootView() {
		return findViewById(android.R.id.content).getRootView();
	}

	@Override
	protected void onPause() {
		// A dialog still showing when the activity leaves the foreground is dismissed here, so it
		// is not left attached to a hidden window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Stores the class name of the activity that paused last; onResume compares against it to
		// detect a wake-up.
		QKApplication.appKey = this.getLocalClassName();
		MobclickAgent.onPause(this);
		// The page name is the simple class name: a local name such as "ui.main.SplashActivity"
		// becomes "SplashActivity" after the last dot.
		MobclickAgent.onPageEnd(this.getLocalClassName().substring(this.getLocalClassName().lastIndexOf(".") + 1));
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 唤醒成功 计数器
		if (this.getLocalClassName().equals(QKApplication.appKey)) {
			L.d("====================================>唤醒");
			QKApplication.getInstance();
			QKApplication.contactStore.recordEvent("wake", "direct", "");
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getLocalClassName().substring(this.getLocalClassName().lastIndexOf(".") + 1));
	}

	@Override
	public void onClick(View v) {
		onHandleClick(v);
	}

	protected abstract void onHandleClick(View v);

	public void close() {
		ActivityStack.getInstance().pop(this);
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		ActivityStack.getInstance().pop(this);
		super.onDestroy();
	}

	/**
	 * The steps run in this order: finish the other screens, wipe the saved password and user
	 * fields, reset the session token and refresh time, clear the cached contacts, logo and
	 * accounts, and only then open the login screen.
	 */
	protected void logout() {
		ActivityStack.getInstance().finishAll();
		AppPreferences.clearPassword(this);
		AppPreferences.saveUserInfo(this, "", "", "", "", "", "");
		AppSession.getInstance().resetRefreshTime();
		AppSession.getInstance().setSessionToken("");

		AppPreferences.saveActivityType(this, "");
		CacheUtil.saveObject(null, "cache_contact");
		LiveActivityHelper.getInstance().clearBmpLogo(this);
		AccountManager.getInstance().clear();
		BaseActivity.createLoginMainActivity(this);
	}

	/**
	 * 打开登录界面，当前界面留在下面（登录后回到原先界面）
	 */
	public void goLogin() {
		startActivity(new Intent(this, LoginMaint3Activity.class));
	}

	/**
	 * Synchronized and static so two callers cannot interleave the stack clean-up with the start
	 * of the login screen.
	 */
	public synchronized static void createLoginMainActivity(Activity context) {
		ActivityStack.getInstance().finishAllExcept(LoginMaint3Activity.class);
		context.startActivity(new Intent(context, LoginMaint3Activity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to close instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.close();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void SetAnimation(View v) {
		if (animation == null)
			animation = AnimationUtils.loadAnimation(this, R.anim.shark_lr);
		v.startAnimation(animation);
	}

	public void SetVibrator() {
		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// A 1 ms pulse, used as a short tap feedback.
		vibrator.vibrate(1);
	}

	public void SetGl() {
		this.startActivity(new Intent(this, TranslucentGLSurfaceViewActivity.class));
	}
}
