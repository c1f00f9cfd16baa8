package com.elririo.cydarex20.ui.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

/**
 * Shows the activity just published (the "activityInfo" extra PublishActivity hands on): poster, title, time and
 * address.
 */
public class PreviewActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.iv_capture)
	private ImageView ivCapture;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_time)
	private TextView tvTime;
	@InjectView(id = R.id.tv_address)
	private TextView tvAddress;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_preview);
	}

	@Override
	protected void initView() {
		tvTitle.setText("活动预览");
		DetailActivityInfo info = (DetailActivityInfo) getIntent().getSerializableExtra("activityInfo");
		if (info == null)
			return;
		tvName.setText(info.getName());
		tvTime.setText(CommonUtils.formatDateTimeMinute(info.getStartTime()) + " - " + CommonUtils.formatDateTimeMinute(info.getEndTime()));
		if (info.getAddressInfo() != null)
			tvAddress.setText(info.getAddressInfo().getAddr());
		ImageLoader.getInstance().displayImage(info.getCapture(), ivCapture, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack)
			close();
	}
}
