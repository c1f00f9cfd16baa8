/*
 * Shows the app's version and the versions of two SDKs, and offers an APK download when the
 * session's stored version record says a newer build exists. onCreate fills the texts once through
 * showVersionInfo, which also decides whether the update row is enabled and stores the download
 * URL. A click on that row opens DownloadApkDialog with that URL and this activity as its
 * listener. onDestroy sets two static flags shared by every instance.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.playsdk.PlaySdkUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.ui.main.DownloadApkDialog;
import com.elririo.cydarex20.ui.main.DownloadApkDialog.DownloadListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.AppUtils;
import org.droidparts.util.L;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity implements DownloadListener{

	/**
	 * Static, so the value outlives a single instance and is shared by all instances of this
	 * activity; onDestroy sets it to true.
	 */
	private static AtomicBoolean destroyed = new AtomicBoolean(false);
	private static AtomicBoolean running = new AtomicBoolean(false);

	@InjectView(id = R.id.tv_version_update)
	private TextView tvVersionUpdate;
	// 最新会显示，没有就不显示
	@InjectView(id = R.id.tv_new)
	private TextView tvNew;

	@InjectView(click = true, id = R.id.btn_back)
	protected ImageButton btnBack;

	/**
	 * 整个检查更新的区域，在没有新版本的时候禁用点击事件
	 */
	@InjectView(click = true, id = R.id.ly_version_update)
	private LinearLayout lyVersionUpdate;
	/**
	 * 显示版本号
	 */
	@InjectView(id = R.id.tv_about_version)
	private TextView tvAboutVersion;

	@InjectView(id = R.id.tv_title)
	protected TextView tvTitle;
	// appversion给出的url地址
	private String downloadUrl;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_about_quk);
	}

	@Override
	protected void initView() {
		tvTitle.setText(R.string.setting_about);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showVersionInfo();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == lyVersionUpdate) {
			// Reached only while the row is enabled, and showVersionInfo enables it only after
			// setting downloadUrl from a non-current AppVersion, so the dialog gets that URL.
			DownloadApkDialog mDownloadDialog = new DownloadApkDialog(this,downloadUrl,this);
			mDownloadDialog.show();
		}

	}

	@SuppressWarnings("deprecation")
	private void showVersionInfo() {
		String versionName = AppUtils.getVersionName(this, false);
		//sdk的版本
		String clientSdkVersion = ClientSdk.getVersion();
		String playSdkVersion = PlaySdkUtils.getVersion();

		// Builds the app name with its version, then a blank line, then one line per SDK, each
		// version prefixed with "v".
		String txt = String.format("%s: v%s\n\n" 
				+ "LiveSdk: v%s\n" + "PlaySdk: v%s\n", 
				getString(R.string.app_name),
				versionName, 
				clientSdkVersion,
				playSdkVersion);

		tvAboutVersion.setText(txt);
		// 长按只消费事件，不做其他处理
		tvAboutVersion.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		AppVersion appVersion = AppSession.getInstance().getAppVersion();
		
		// A missing version record counts as up to date, so the null check comes first and
		// getIs_current is read only on a real record.
		if (appVersion==null || appVersion.getIs_current() == 1) {// 当前已经是最新版本了
			// 禁用点击事件
			lyVersionUpdate.setEnabled(false);
			tvNew.setVisibility(View.GONE);
			tvVersionUpdate.setText("已经是最新版本");
		} else {
			downloadUrl = appVersion.getDownload_url();
			L.d("apkUrl='%s'", downloadUrl);
			// Recolours the text for the update-available state; the disabled branch keeps the
			// colour from the layout.
			tvVersionUpdate.setTextColor(getResources().getColor(R.color.text_btn_color));
			tvVersionUpdate.setText("发现新版本");
			tvNew.setVisibility(View.VISIBLE);
			lyVersionUpdate.setEnabled(true);
		}

	}

	@Override
	protected void onDestroy() {
		destroyed.set(true);
		running.set(false);
		super.onDestroy();
	}

	@Override
	public void cancelDownload(boolean canel) {
		
	}

}
