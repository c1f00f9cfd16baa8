/*
 * Second step of creating or modifying an activity. It reads a DetailActivityInfo from the
 * "activityInfo" extra and lets the user set start and end times through a wheel dialog. The
 * address comes from a text box or a map-marking screen. Values are held in fields until the next
 * button passes check(); they are then copied into activityInfo and its Address and forwarded to
 * PublishActivity. The flag field tells the shared time dialog which time it sets, so it must be
 * assigned before showTimeSelectorPopu is called.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.custom.time.TimeDataProvider;
import com.elririo.cydarex20.custom.time.TimeWheelView;
import com.elririo.cydarex20.util.CommonUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Calendar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 两个时间，活动地址Activity
 * 
 */
public class CreateSecondActivity extends BaseActivity {
	@Override
	public void onPreInject() {
		rootView = getLayoutInflater().inflate(
				R.layout.activity_create_activity_second, null);
		super.setContentView(rootView);
	}

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(click = true, id = R.id.rl_start_time)
	private RelativeLayout rlStartTime;
	@InjectView(click = true, id = R.id.rl_end_time)
	private RelativeLayout rlEndTime;
	@InjectView(id = R.id.tv_start_time)
	TextView tvStartTime;
	@InjectView(id = R.id.tv_end_time)
	TextView tvEndTime;
	@InjectView(id = R.id.edt_address)
	private EditText edtAddress;
	@InjectView(click = true, id = R.id.btn_map_mark)
	private TextView btnMapMark;
	@InjectView(id = R.id.iv_shot)
	private ImageView ivShot;
	@InjectView(id = R.id.ll_address_shot)
	private LinearLayout llAddressShot;
	@InjectView(id = R.id.tv_street)
	private TextView tvStreet;

	/**
	 * 时间选择器
	 */
	TimeWheelView wheelMain;
	/**
	 * Holds 1 while the start time is being edited and 2 for the end time; the dialog's confirm
	 * handler reads it.
	 */
	int flag = 0;
	/**
	 * 传给下一页的intent
	 */
	private Intent intent;
	private DetailActivityInfo activityInfo;
	private Address addressInfo;
	private View rootView = null;// 页面根布局
	long startTime = 0;
	long endTime = 0;
	private String addressTitle;
	private boolean isApply = false;
	/**
	 * Starts true, so check() accepts an address without a map mark; a map result also sets it
	 * true.
	 */
	private boolean isMark = true;
	private double longitude;
	private double latitude;
	private String cityName;
	private String street;
	{
		cityName = CommonUtil.getCityName();
	}

	@Override
	protected void onInit() {
		intent = getIntent();
		tvTitleRight.setText(getString(R.string.next));
		tvTitleRight.setVisibility(View.VISIBLE);
		btnMapMark.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fillData();
	}

	/**
	 * 回填数据
	 */
	private void fillData() {
		activityInfo = (DetailActivityInfo) intent
				.getSerializableExtra("activityInfo");
		// A zero time means unset. A missing start is replaced by the current time, while a
		// missing end stays zero and is not shown.
		startTime = activityInfo.getStartTime();
		endTime = activityInfo.getEndTime();
		addressInfo = activityInfo.getAddressInfo();
		// 数据回填
		if (startTime != 0) {
			tvStartTime.setText(CommonUtil.formatTime(startTime));

		} else {
			startTime = System.currentTimeMillis();
			tvStartTime.setText(CommonUtil.formatTime(startTime));
		}
		if (endTime != 0) {
			tvEndTime.setText(CommonUtil.formatTime(endTime));

		}
		if (addressInfo == null) {
			addressInfo = new Address();
		}
		addressTitle = addressInfo.getAddr();
		longitude = addressInfo.getLng();
		latitude = addressInfo.getLat();
		// With no saved address, the text box is prefilled with province, city and district joined
		// without separators, but only when a province is known.
		if (org.droidparts.util.Strings.isEmpty(addressTitle)) {
			if (!org.droidparts.util.Strings.isEmpty((QKApplication.province))) {
				addressTitle = QKApplication.province + QKApplication.city
						+ QKApplication.district;
			}
		}

		edtAddress.setText(addressTitle);
		String action = intent.getStringExtra("action");
		if (action.equals("modify")) {
			isMark = true;
			tvTitle.setText(getString(R.string.modify_activity_title));
		} else {
			tvTitle.setText(getString(R.string.create_activity_title));

		}
		if (!org.droidparts.util.Strings.isEmpty(activityInfo.getCityName())) {
			cityName = activityInfo.getCityName();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		// On success the fields are copied into activityInfo before it is put back on the intent,
		// so PublishActivity gets the edited times, coordinates, address and city.
		case R.id.tv_title_right:
			if (check()) {
				intent.setClass(this, PublishActivity.class);
				// 将数据传递给下个页面
				activityInfo.setStartTime(startTime);
				activityInfo.setEndTime(endTime);
				addressInfo.setLng(longitude);
				addressInfo.setLat(latitude);
				addressInfo.setAddr(addressTitle);
				activityInfo.setAddressInfo(addressInfo);
				activityInfo.setCityName(cityName);
				intent.putExtra("activityInfo", activityInfo);
				startActivity(intent);

			}
			break;
		case R.id.rl_start_time:// 活动开始时间
			flag = 1;
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			showTimeSelectorPopu(startTime);
			break;
		case R.id.rl_end_time:// 活动结束时间
			if (startTime == 0) {
				ToastUtils.show(this, "请先设置活动开始时间");
			} else {
				flag = 2;
				// Seeds the end time with now when unset, so the dialog's wheels open at the
				// present moment.
				if (endTime == 0) {
					endTime = System.currentTimeMillis();
				}
				showTimeSelectorPopu(endTime);
			}
			break;
		case R.id.btn_map_mark:
			// 地图打标
			Intent intent = new Intent(this, MapMarkActivity.class);
			intent.putExtra("keyWord", edtAddress.getText()
					.toString().trim());
			// Request 281 is matched in onActivityResult, where the map screen's coordinates,
			// title, street, city and screenshot are read.
			startActivityForResult(intent, 281);
			break;
		}
	}

	/**
	 * 数据验证
	 * 
	 * @return
	 */
	private boolean check() {
		// This local flag is only the return value; it shadows the field that selects the dialog
		// mode.
		boolean flag = false;
		// The address is reread from the text box, so the text there at submit replaces any title
		// set by the map result.
		addressTitle = edtAddress.getText().toString().trim();
		if (startTime == 0) {
			ToastUtils.show(this, "请选择活动开始时间");
		} else if (endTime == 0) {
			ToastUtils.show(this, "请选择活动结束时间");
		} else if (org.droidparts.util.Strings.isEmpty(addressTitle)) {
			ToastUtils.show(this, "请输入活动地址");
		} else if (!isMark) {
			ToastUtils.show(this, "请进行地图标注");
		} else if (startTime < System.currentTimeMillis()
				&& System.currentTimeMillis() - startTime > 60 * 1000 * 5) {
			ToastUtils.show(this, R.string.start_time_xiaoyu_currenttime);
		} else if (endTime / (60 * 1000) - startTime / (60 * 1000) <= 0) {
			ToastUtils.show(this, R.string.endtime_xiaoyu_starttime);
		} else if (1.0 * (endTime - startTime) / (60 * 60 * 1000) > 24) {
			ToastUtils.show(this, "活动时间不能超过24小时");
		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * 显示时间设置dialog
	 * 
	 * @param time
	 */
	private void showTimeSelectorPopu(long time) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtAddress.getWindowToken(), 0);

		View selectTimeView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		wheelMain = new TimeWheelView(selectTimeView, true);
		TimeDataProvider provider = new TimeDataProvider(this);
		wheelMain.data = provider.getData();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// The wheels are set from the given time split into calendar fields; Calendar.MONTH is
		// zero-based and is passed unchanged.
		wheelMain.setTime(year, month, day, hour, minute);
		new AlertDialog.Builder(this).setTitle("选择时间")
				.setView(selectTimeView)// 自定义对话框样式
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike check(), the start chosen here may not be before now at all; a
						// rejected choice keeps the old value.
						if (flag == 1) {// 活动开始时间设置
							long selected = wheelMain.getTime();
							if (selected < System.currentTimeMillis()) {
								ToastUtils
										.show(CreateSecondActivity.this,
												R.string.start_time_xiaoyu_currenttime);
							} else {
								startTime = selected;
								tvStartTime.setText(CommonUtil.formatTime(startTime));
							}

						} else if (flag == 2) {// 活动结束时间设置
							long selected = wheelMain.getTime();
							// 不能小于当前时间
							if (startTime < System.currentTimeMillis()
									&& System.currentTimeMillis() - startTime > 60 * 1000 * 5) {
								ToastUtils
										.show(CreateSecondActivity.this,
												R.string.start_time_xiaoyu_currenttime);
							} else if (selected / (60 * 1000) - startTime
									/ (60 * 1000) <= 0) {
								ToastUtils
										.show(CreateSecondActivity.this,
												R.string.endtime_xiaoyu_starttime);
							} else if (1.0 * (selected - startTime)
									/ (60 * 60 * 1000) > 24) {
								ToastUtils
										.show(CreateSecondActivity.this,
												"活动时间不能超过24小时");
							} else {
								endTime = selected;
								tvEndTime.setText(CommonUtil.formatTime(endTime));
							}
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// 设置取消按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 281:
				// Only a non-null result updates the address. The screenshot path is loaded as a
				// local file, and isMark is set so check() accepts the address.
				if (data != null) {
					llAddressShot.setVisibility(View.VISIBLE);
					String shotUrl = data.getStringExtra("shot");
					latitude = data.getDoubleExtra("latitude", 0);
					longitude = data.getDoubleExtra("longitude", 0);
					addressTitle = data.getStringExtra("title");
					street = data.getStringExtra("snippet");
					cityName = data.getStringExtra("cityName");
					imageLoader.displayImage("file:///" + shotUrl, ivShot);
					tvStreet.setText(street);
					isMark = true;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
