/*
 * Offers an update in a dialog showing the new version's title and remark. Cancel only dismisses
 * it. Update starts UpdateService with the download URL and force flag, then dismisses.
 */
package com.elririo.cydarex20.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.UpdateService;
import com.elririo.cydarex20.bean.common.AppVersion;

public class UpdateTipDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final AppVersion appVersion;

	public UpdateTipDialog(Context context,AppVersion appVersion) {
		super(context,R.style.tip_dialog_style);
		this.context = context;
		this.appVersion = appVersion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be looked up after setContentView; their fields are declared below.
		super.setContentView(R.layout.dialog_update_tip);
		titleView = (TextView) findViewById(R.id.tv_title);
		remarkView = (TextView)findViewById(R.id.tv_remark);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		updateView = (TextView) findViewById(R.id.tv_update);
		cancelView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		// Example: a version_string of "2.1" gives the title 发现新版本V2.1.
		titleView.setText("发现新版本V"+appVersion.getVersion_string());
		remarkView.setText(appVersion.getRemark());
	}
	

	private TextView titleView,remarkView,cancelView,updateView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_update:
			Intent it = new Intent(context, UpdateService.class);
			it.putExtra("url", appVersion.getDownload_url());
			// The dialog dismisses after starting the service whatever update_force holds.
			it.putExtra("update_force", appVersion.getUpdate_force());
			context.startService(it);
			dismiss();
			break;
		}
	}
}
