/*
 * Same dating-publish form as the other create screen, using a different layout, plus a gift-level
 * choice stored in flower. Radio clicks set numeric codes for type, gender and flower. The city
 * comes from the current city or from ModifyRegionActivity, and a live capture from LiveImActivity
 * supplies liveId and a preview. On the title-bar button, check gates submission. The fields,
 * including flower, go into a DatingReq sent by DatingService.addDating. The EVT_DATING_ADD event
 * then shows a success or failure toast and closes the screen.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.dating.DatingReq;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.mine.setting.ModifyRegionActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class DatingCreateActivityT2 extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	protected TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true)
	protected TextView tvTitle_right;
	@InjectView(id = R.id.ll_dating_live, click = true)
	protected LinearLayout llDating_live;
	@InjectView(id = R.id.btn_back, click = true)
	protected ImageButton btnBack;
	@InjectView(id = R.id.iv_live_capture)
	protected ImageView ivLive_capture;
	@InjectView(id = R.id.edt_readme)
	protected EditText edtReadme;
	@InjectView(id = R.id.tv_city, click = true)
	protected TextView tvCity;
	/**
	 * Defaults of 2, 2 and 1 match the first type button, the middle gender button and the first
	 * gift button.
	 */
	private Byte type = 2;
	private Byte gender = 2;
	private Byte flower = 1;
	// 约会类型
	@InjectView(id = R.id.rb_dating_type_1, click = true)
	protected RadioButton rbDating_type_1;
	@InjectView(id = R.id.rb_dating_type_2, click = true)
	protected RadioButton rbDating_type_2;
	@InjectView(id = R.id.rb_dating_type_3, click = true)
	protected RadioButton rbDating_type_3;
	// 活动性别
	@InjectView(id = R.id.rb_dating_gander_1, click = true)
	protected RadioButton rbDating_gander_1;
	@InjectView(id = R.id.rb_dating_gander_2, click = true)
	protected RadioButton rbDating_gander_2;
	@InjectView(id = R.id.rb_dating_gander_3, click = true)
	protected RadioButton rbDating_gander_3;
	// 礼物级别
	@InjectView(id = R.id.rb_dating_gift_1, click = true)
	protected RadioButton rbDating_gift_1;
	@InjectView(id = R.id.rb_dating_gift_2, click = true)
	protected RadioButton rbDating_gift_2;
	@InjectView(id = R.id.rb_dating_gift_3, click = true)
	protected RadioButton rbDating_gift_3;

	private DatingReq req;
	/**
	 * Set once in initView, so the submitted start time is the moment the form opened.
	 */
	private long startTimeMillis;
	String city;
	Address location;
	/**
	 * 0 until LiveImActivity returns a result with a "liveId" extra.
	 */
	long liveId;
	String liveCapturePath;
	private long activityId;

	@Override
	public void onPreInject() {
		// Must run before injection, since the injected ids live in this layout.
		super.setContentView(getLayoutInflater().inflate(
				R.layout.activity_date_publisht2, null));
	}

	@Override
	protected void initView() {
		tvTitle.setText("发布约会");
		tvTitle_right.setVisibility(View.VISIBLE);
		tvTitle_right.setText("完成");
		location = new Address();
		// Can be null; submission is then refused by check until a region is chosen.
		city = CommonUtils.getCurrentCity();
		location.setLng(QKApplication.getInstance().longitude);
		location.setLat(QKApplication.getInstance().latitude);
		req = new DatingReq();
		if (city != null)
			tvCity.setText(city);
		// A missing extra gives 0, which check rejects.
		activityId = getIntent().getLongExtra("activityId", 0);
		startTimeMillis = System.currentTimeMillis();
	}

	@Override
	public void onHandleClick(View v) {

		// Type buttons map 1, 2, 3 to codes 2, 3, 4; gender buttons map 1, 2, 3 to 3, 2, 1.
		if (v == rbDating_type_1) {
			type = 2;
		} else if (v == rbDating_type_2) {
			type = 3;
		} else if (v == rbDating_type_3) {
			type = 4;
		} else if (v == tvTitle_right) {
			if (check()) {
				// req is created once in initView, so every press overwrites all fields of the
				// same object before sending.
				req.setActivityId(activityId);
				req.setType(type);
				req.setCity(city);
				req.setGender(gender);
				req.setDetail(edtReadme.getText().toString());
				req.setLocationInfo(location);
				req.setLiveId(liveId);
				req.setStartTime(CommonUtils
						.formatDateTimeSecond(startTimeMillis));
				// The boxed Byte is unboxed by the cast; it holds whatever the last gift click
				// chose, or 1 if none was clicked.
				req.setFlower((byte) flower);
				DatingService.addDating(req);
			}
		} else if (v == tvCity) {
			// The result is recognised by resultCode 295 in onActivityResult, so the region screen
			// has to return that code.
			startActivityForResult(new Intent(this,
					ModifyRegionActivity.class), 295);
		} else if (v == rbDating_gander_1) {
			gender = 3;
		} else if (v == rbDating_gander_2) {
			gender = 2;
		} else if (v == rbDating_gander_3) {
			gender = 1;
		} else if (v == rbDating_gift_1) {
			// Gift buttons 1, 2, 3 map to flower values 1, 6, 0.
			flower = 1;
		} else if (v == rbDating_gift_2) {
			flower = 6;
		} else if (v == rbDating_gift_3) {
			flower = 0;
		} else if (v == llDating_live) {
			Intent intent = new Intent(this, LiveImActivity.class);
			intent.putExtra("from", "yuehui");
			intent.putExtra("title", edtReadme.getText().toString().trim());
			startActivityForResult(intent,
					304);
		} else if (v == btnBack) {
			close();
		}
	}

	/**
	 * The screen closes in both branches. Only a message equal to "HTTP_RESPONSE_FAIL" is treated
	 * as failure, with the category shown as the toast.
	 */
	@ReceiveEvents(name = "DatingService.EVT_DATING_ADD")
	private void onLogin(String id, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			close();
		} else {
			ToastUtils.showToast(this, "发起成功 ！");
			close();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent arg1) {

		L.i("===================>resultCode:304");
		if (resultCode == 295 && arg1 != null) {
			// A missing "region" extra sets city to null, which check then rejects.
			city = arg1.getStringExtra("region");
			tvCity.setText(city);

		}
		if (resultCode == 304
				&& arg1 != null) {
			L.i("===================>datagetStringExtra:"+arg1.getStringExtra("liveCapture"));
			// The live entry is hidden once a capture arrives, leaving the preview image in its
			// place.
			llDating_live.setVisibility(View.GONE);
			liveCapturePath = arg1.getStringExtra("liveCapture");
			liveId = arg1.getLongExtra("liveId", 0);
			ImageLoader.getInstance().displayImage(liveCapturePath, ivLive_capture);

			
		}

	}

	/**
	 * Returns at the first failing rule, in the order detail, activity id, city, with one toast.
	 * Untrimmed whitespace counts as a filled detail.
	 */
	public boolean check() {
		boolean bln = false;
		if (edtReadme.getText().toString() == null
				|| "".equals(edtReadme.getText().toString())) {
			ToastUtils.showToast(this, "请填写约会主题");
		} else if (activityId == 0) {
			ToastUtils.showToast(this, "活动Id error");
		} else if (city == null) {
			ToastUtils.showToast(this, "请选择城市");
		} else {
			bln = true;
		}
		return bln;
	}
}
