/*
 * Opening screen that plays a bundled video in a loop behind two buttons, each opening
 * LoginConfirmation with the "type" extra set to "login" or "regi". The video starts in initView
 * and is paused and resumed with the activity lifecycle. The back key needs two presses within two
 * seconds; the second press clears caches and session data, finishes all activities and ends the
 * process.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 登录选择页
 */
public class LoginMaint3Activity extends BaseActivity {

	/**
	 * Time of the last back press that showed the exit hint. It starts at zero, so the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime;

	@InjectView(click = true, id = R.id.tv_login)
	private TextView tvLogin;
	@InjectView(click = true, id = R.id.tv_register)
	private TextView tvRegister;

	@InjectView(click = true, id = R.id.vv)
	private VideoView vV;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_login_maint3);
	}

	@Override
	protected void initView() {
		try {
			// Points the VideoView at the raw resource through an android.resource URI built from
			// the package name.
			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video);
			vV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// Looping is set once the player is prepared, so the video restarts by itself when
				// it ends; errors during setup are only logged.
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					mp.setLooping(true);
				}
			});

			vV.setVideoURI(uri);// 设置播放路径
			vV.start();
		} catch (Exception e) {
			L.d("===================>" + e);
		}
	}

	protected void onResume() {
		super.onResume();
		vV.resume();
	};

	protected void onPause() {
		vV.pause();
		super.onPause();
	};

	@Override
	protected void onHandleClick(View view) {
		if (view == tvLogin) {
			Intent intent = new Intent(this, LoginConfirmation.class);
			intent.putExtra("type", "login");
			startActivity(intent);
		} else if (view == tvRegister) {
			// Records a register entry with the device id before opening the phone-number step.
			QKApplication.getInstance().contactStore.record(
					"register", CommonUtils
							.getDeviceId2(LoginMaint3Activity.this), "");
			Intent i = new Intent(LoginMaint3Activity.this,
					LoginConfirmation.class);
			i.putExtra("type", "regi");
			startActivity(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a press at 10000 ms shows the hint. Another at 11500 ms falls within 2000
			// ms and exits, while one at 12500 ms shows the hint again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showToast(this, getResources().getString(
						R.string.press_again_exit));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				ImageLoader.getInstance().clearMemoryCache();
				AppSession.getInstance().resetRefreshTime();
				ActivityStack.getInstance().finishAll(this, false);
				AppSession.getInstance().setAppVersion((AppVersion) null);
				AppSession.getInstance().setInitData((InitData) null);
				System.exit(0);
			}
			// Back is always consumed here; other keys return false without calling the parent
			// handler.
			return true;
		}
		return false;
	}

}
