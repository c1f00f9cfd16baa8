/*
 * Shows the app, live SDK and play SDK versions, and offers an update when the session's
 * AppVersion says the installed build is not current. updateVersionInfo runs after super.onCreate
 * and fills the texts, sets apkUrl, and enables or disables the update row. Tapping that row opens
 * DownloadApkDialog with apkUrl and this activity as its listener.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.playsdk.PlaySdkUtils;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.main.DownloadApkDialog;
import com.elririo.cydarex20.ui.main.DownloadApkDialog.DownloadListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.AppUtils;
import org.droidparts.util.L;

public class AboutUsActivity extends BaseActivity implements
		DownloadListener {
	@InjectView(click = true, id = R.id.btn_back)
	protected ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	protected TextView tvTitle;
	@InjectView(id = R.id.tv_about_version)
	private TextView tvAboutVersion;
	@InjectView(id = R.id.tv_version_update)
	private TextView tvVersionUpdate;
	@InjectView(id = R.id.ly_version_update, click = true)
	private LinearLayout lyVersionUpdate;
	@InjectView(id = R.id.tv_new)
	private TextView tvNew;
	private String apkUrl;
	/**
	 * Both flags are static, so every instance shares them; onDestroy sets destroyed and clears
	 * downloading.
	 */
	private static AtomicBoolean downloading = new AtomicBoolean(false);
	private static AtomicBoolean destroyed = new AtomicBoolean(false);
	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_about_quk);
	}
	
	@Override
	protected void initViews() {
		tvTitle.setText(R.string.setting_about);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on super.onCreate having injected the views that updateVersionInfo writes to.
		updateVersionInfo();
	}

	@Override
	public void onHandleClick(View v) {
		if(v == btnBack){
			close();
		}else if(v == lyVersionUpdate){
			new DownloadApkDialog(this, apkUrl, this).show();
		}
		
	}

	@Override
	public void cancelDownload(boolean isCancel) {
		
	}
	protected void onDestroy() {
		destroyed.set(true);
		downloading.set(false);
		super.onDestroy();
	}
	private void updateVersionInfo() {
		// For example, a version name of 2.1 gives a first line of the app name followed by ":
		// v2.1", then a blank line and one line per SDK.
		String aboutInfo = String.format(
				"%s: v%s\n\nLiveSdk: v%s\nPlaySdk: v%s\n",
				getString(R.string.app_name), AppUtils.getVersionName(this, false),
				ClientSdk.getVersion(), PlaySdkUtils.getVersion());

		tvAboutVersion.setText(aboutInfo);
		tvAboutVersion.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so nothing further handles it.
				return true;
			}
		});
		AppVersion appVersion = AppSession.getInstance().getAppVersion();
		// A missing AppVersion counts as up to date; any is_current value other than 1 means an
		// update exists.
		if (appVersion != null && appVersion.getIs_current() != 1) {
			apkUrl = appVersion.getDownload_url();
			L.d("apkUrl='%s'", apkUrl);
			tvVersionUpdate.setTextColor(getResources().getColor(
					R.color.text_btn_color));
			tvVersionUpdate.setText("发现新版本");
			tvNew.setVisibility(View.VISIBLE);
			lyVersionUpdate.setEnabled(true);
		} else {
			// While disabled, the row ignores taps, so the dialog is not opened with apkUrl still
			// null.
			lyVersionUpdate.setEnabled(false);
			tvNew.setVisibility(View.GONE);
			tvVersionUpdate.setText("已经是最新版本");
		}
	}

}
