/*
 * Shows live-stream figures for one activity. The "activityId" extra (0 when absent) is passed to
 * ActivityBusiness.getLiveDetail on BackgroundExecutor while a loading dialog is shown. The answer
 * arrives as an event named "ActivityBusiness.EVT_GET_LIVE_DETAIL" and is handled by
 * onGetUserFollows. That handler closes the dialog, then either fills the length, viewer and
 * retention fields or shows an error toast.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 直播活动数据
 * 
 */
public class LiveDetailActivity extends BaseActivity {

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_live_detail);
	}

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.tv_live_length)
	private TextView tvLiveLength;
	@InjectView(id = R.id.tv_watch_num)
	private TextView tvWatchNum;
	@InjectView(id = R.id.tv_live_video_time_length)
	private TextView tvVideoTimeLength;
	long activityId;

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.live_detail));
		activityId = getIntent().getLongExtra("activityId", 0);
		getLiveDetail();
	}

	/**
	 * 获取活动直播数据
	 */
	private void getLiveDetail() {
		// The dialog is dismissed only by the event handler below.
		loadingDialog.show(R.string.loading);

		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				ActivityBusiness.getLiveDetail(activityId);

			}
		});
	}

	/**
	 * Reads the data as a CydarexEvent, and an HTTP failure status shows the event's message.
	 * Otherwise the Result code decides: RESULT_OK casts the value to LiveDetail, and any other
	 * code is shown through ApiConfig.getResultMessage.
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_GET_LIVE_DETAIL")
	private void onGetUserFollows(String evtAction, Object data) {
		loadingDialog.dismiss();
		CydarexEvent response = (CydarexEvent) data;
		String status = response.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
		} else {
			Result result = (Result) response.getData();
			String code = result.getResult();
			if ("RESULT_OK".equals(code)) {// 成功
				LiveDetail liveDetail = (LiveDetail) result.getValue();
				// Each value is shown with a unit appended: a during of 45 becomes "45分钟", a
				// concurrent number of 120 becomes "120人", and a retention of 7 becomes "7天".
				tvLiveLength.setText(liveDetail.getDuring() + "分钟");
				tvWatchNum.setText(liveDetail.getConcurrentNum() + "人");
				tvVideoTimeLength.setText(liveDetail.getRetention() + "天");

			} else {// 失败
				ToastUtils.show(this, ApiConfig.getResultMessage(code));

			}
		}

	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}

}
