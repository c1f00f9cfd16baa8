/*
 * Second step of creating an activity. It reads the DetailActivityInfo from the intent, shows the
 * start and end times, and lets the user pick each one in a date-time wheel dialog built by
 * showTimePicker; pickerType tells that dialog which time it sets. startTime and endTime hold
 * epoch milliseconds, with 0 meaning unset, and are shared by the picker, validateTimes and the
 * next button. The next button copies both into the info and forwards the same intent to
 * PublishActivity.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.custom.time.DateTimeWheelHelper;
import com.elririo.cydarex20.custom.time.ScreenInfo;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Calendar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 创建活动 step 2
 */
public class CreateSecondActivity extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;

	@InjectView(id = R.id.tv_start_time)
	TextView tvStartTime;
	@InjectView(id = R.id.tv_end_time)
	TextView tvEndTime;

	@InjectView(click = true, id = R.id.ll_start_time)
	private LinearLayout rlStartTime; // 活动开始时间
	@InjectView(click = true, id = R.id.ll_end_time)
	private LinearLayout rlEndTime; // 活动结束时间

	DateTimeWheelHelper timePicker;
	int pickerType = 0; // 1:开始 2:结束
	private View rootView = null;

	long startTime = 0;
	long endTime = 0;
	private Intent intent;

	private DetailActivityInfo activityInfo;
	private boolean isLoaded = false;

	@Override
	public void onPreInject() {
		rootView = getLayoutInflater().inflate(R.layout.activity_create_activity_second, null);
		super.setContentView(rootView);
	}

	@Override
	protected void initView() {
		intent = getIntent();
		intent.getStringExtra("action");
		initData();
	}

	private void initData() {
		activityInfo = (DetailActivityInfo) intent.getSerializableExtra("activityInfo");
		// A stored start of 0 is replaced by the current time, so the start label always shows a
		// value. An unset end leaves its label as the layout defines it.
		startTime = activityInfo.getStartTime();
		endTime = activityInfo.getEndTime();
		if (startTime != 0) {
			tvStartTime.setText(CommonUtils.formatDateTimeMinute(startTime));
		} else {
			startTime = System.currentTimeMillis();
			tvStartTime.setText(CommonUtils.formatDateTimeMinute(startTime));
		}

		if (endTime != 0) {
			tvEndTime.setText(CommonUtils.formatDateTimeMinute(endTime));
		}
	}

	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			// go next step
			if (validateTimes()) {
				// The same intent is reused with a new target class, so earlier extras are carried
				// on to PublishActivity.
				intent.setClass(this, PublishActivity.class);
				activityInfo.setStartTime(startTime);
				activityInfo.setEndTime(endTime);
				intent.putExtra("activityInfo", activityInfo);
				startActivity(intent);
			}
			break;
		case R.id.ll_start_time:
			pickerType = 1;
			// An unset time is seeded with now before the dialog opens and keeps that value even
			// if the dialog is cancelled; the same holds for the end time below.
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			showTimePicker(startTime);
			break;
		case R.id.ll_end_time:
			if (startTime == 0) {
				ToastUtils.showToast(this, "请先设置活动开始时间");
				break;
			}
			pickerType = 2;
			if (endTime == 0) {
				endTime = System.currentTimeMillis();
			}
			showTimePicker(endTime);
			break;
		default:
			break;
		}
	}
	
	private boolean validateTimes() {
		boolean result = false;
		
		// The checks run in order, and only the first failure is shown.
		if (startTime == 0) {
			ToastUtils.showToast(this, "请选择活动开始时间");
		} else if (endTime == 0) {
			ToastUtils.showToast(this, "请选择活动结束时间");
		} else if (startTime < System.currentTimeMillis() && (System.currentTimeMillis() - startTime) > 5*60*1000) {
			ToastUtils.showToastResId(this, R.string.start_time_xiaoyu_currenttime);
		} else if ((((endTime/(1000*60)) - (startTime/(1000*60)) <= 0))) {
			ToastUtils.showToastResId(this, R.string.endtime_xiaoyu_starttime);
		} else if ((endTime - startTime) * 1.0 / (1000 * 60 * 60) > 24) {
			ToastUtils.showToast(this, "活动时间不能超过24小时");
		} else {
			result = true;
		}
		
		return result;
	}

	/**
	 * 弹出日期时间选择器
	 */
	private void showTimePicker(long time) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.view_timepicker,
				null);
		timePicker = new DateTimeWheelHelper(timepickerview, true);
		ScreenInfo screenInfo = new ScreenInfo(this);
		timePicker.textSize = screenInfo.getScreenHeight();

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January reaches setupWheels as 0.
		calendar.setTimeInMillis(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		timePicker.setupWheels(year, month, day, hour, minute);

		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (pickerType == 1) {
									// A value in the past is rejected and the previous one kept,
									// so the label always shows the value that is submitted.
									long selected = timePicker.getSelectedMillis();
									// This check is stricter than validateTimes: any moment before
									// now, even one minute back, is rejected here.
									if (selected < System.currentTimeMillis()) {
										ToastUtils.showToastResId(CreateSecondActivity.this, R.string.start_time_xiaoyu_currenttime);
									} else {
										startTime = selected;
										tvStartTime.setText(CommonUtils.formatDateTimeMinute(startTime));
									}
								} else if (pickerType == 2) {
									// endTime likewise keeps its previous value when the pick is
									// rejected; the checks below repeat the rules of validateTimes
									// after its "set" checks.
									long selected = timePicker.getSelectedMillis();
									// The current start is checked first, so an end pick is
									// refused with the start-time message once the start has
									// fallen more than five minutes behind.
									if (startTime < System.currentTimeMillis() && (System.currentTimeMillis() - startTime) > 5*60*1000) {
										ToastUtils.showToastResId(CreateSecondActivity.this, R.string.start_time_xiaoyu_currenttime);
									} else if ((((selected/(1000*60)) - (startTime/(1000*60)) <= 0))) {
										ToastUtils.showToastResId(CreateSecondActivity.this, R.string.endtime_xiaoyu_starttime);
									} else if ((selected - startTime) * 1.0 / (1000 * 60 * 60) > 24) {
										ToastUtils.showToast(CreateSecondActivity.this, "活动时间不能超过24小时");
									} else {
										endTime = selected;
										tvEndTime.setText(CommonUtils.formatDateTimeMinute(endTime));
									}
								}
								
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
		// No request code is handled here; every result is passed on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
