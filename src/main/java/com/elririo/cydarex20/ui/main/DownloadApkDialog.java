package com.elririo.cydarex20.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.DownApkService;
import com.elririo.cydarex20.R;

/**
 * 下载新版本安装包：确定后由DownApkService在通知栏下载并安装，取消时告知调用者
 */
public class DownloadApkDialog extends Dialog implements View.OnClickListener {

	public interface DownloadListener {
		void cancelDownload(boolean cancel);
	}

	private final Context context;
	private final String url;
	private final DownloadListener listener;

	public DownloadApkDialog(Context context, String url, DownloadListener listener) {
		super(context, R.style.tip_dialog_style);
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dialog_update_tip);
		((TextView) findViewById(R.id.tv_title)).setText("发现新版本");
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			listener.cancelDownload(true);
			dismiss();
			break;
		case R.id.tv_update:
			Intent it = new Intent(context, DownApkService.class);
			it.putExtra("url", url);
			context.startService(it);
			dismiss();
			break;
		}
	}
}
