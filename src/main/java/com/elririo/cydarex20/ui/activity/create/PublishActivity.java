/*
 * Shows the last settings of an activity draft carried in the intent's "activityInfo" extra. It
 * lets the user pick a poster, switch between public and private, toggle applying, and choose
 * guests, then submits the draft. onInit wires the switches and calls fillData, which seeds the
 * shared fields isPublic, isApply, guestCount, capture and action from the draft. A chosen picture
 * goes through a crop screen and then a background upload, whose result arrives as an event.
 * Tapping the title's right button checks and packs the fields, submits them on a background
 * thread, and on success opens PreviewActivity and finishes the earlier create steps.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.activity.ActivityApi;
import com.elririo.cydarex20.business.base.FileUploader;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.CreateAcitivityResponse;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.error.request.RequestParams;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.OnSwitchListener;
import com.elririo.cydarex20.custom.SlipSwitch2;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.social.ContactsActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * Last step of creating an activity, also used to modify an existing one.
 * All the data comes from the DetailActivityInfo passed in the intent.
 */
public class PublishActivity extends BaseActivity {
	@InjectView(id = R.id.tv_type)
	TextView tvType;
	@InjectView(id = R.id.iv_add)
	private ImageView ivAdd;
	@InjectView(id = R.id.iv_capture)
	private ImageView ivCapture;
	@InjectView(id = R.id.ll_switch)
	private LinearLayout llSwitch;
	@InjectView(id = R.id.slipSwitch_apply)
	SlipSwitch2 slipSwitchApply;
	@InjectView(id = R.id.slipSwitch_public)
	ImageButton slipSwitchPublic;
	@InjectView(id = R.id.ll_apply)
	LinearLayout llApply;
	@InjectView(click = true, id = R.id.ll_capture)
	private RelativeLayout llCapture;
	@InjectView(click = true, id = R.id.ll_select_people)
	LinearLayout llSelectPeople;
	@InjectView(id = R.id.tv_select_num)
	TextView tvSelectNum;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	private PickPicturePopu pickPicturePopu;
	private Intent intent;
	private String capture;
	private String photoPath;

	/**
	 * Mirrors the public switch and is sent as isPrivate, 0 when true and 1 when false; fillData
	 * overwrites it from the draft.
	 */
	boolean isPublic = true;
	boolean isApply = true;
	/**
	 * Count shown next to the guest row; packRequestEntity rejects a private activity while it is
	 * 0.
	 */
	int guestCount;
	private int guestCount2;
	/**
	 * Set only when action is "modify"; otherwise it stays 0 and is still sent as the request's
	 * id.
	 */
	private long activityId;
	private DetailActivityInfo activityInfo;
	/**
	 * Read from the intent's "action" extra and passed to ActivityApi.publishOrModify; fillData
	 * calls equals on it, so the intent must carry it.
	 */
	String action;
	/**
	 * Guest ids; replaced whole by the list ContactsActivity returns and sent as guestList.
	 */
	ArrayList<Integer> guestList = new ArrayList<Integer>();

	private Address addressInfo;
	boolean isModify = false;

	@Override
	public void onPreInject() {
		// Sets the layout in the pre-injection hook so the InjectView fields can be resolved
		// against it.
		super.setContentView(R.layout.activity_publish_activity);
	}

	@Override
	protected void onInit() {
		// Kept in a field because onPublishActivity later reuses this same intent to start the
		// preview.
		intent = getIntent();

		tvTitleRight.setVisibility(View.VISIBLE);

		// Going private hides the apply row and forces applying off; going public shows the row
		// and forces applying back on, so a private activity is always sent with applied 0.
		slipSwitchPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isPublic) {
					isPublic = false;
					llSelectPeople.setVisibility(View.VISIBLE);
					llApply.setVisibility(View.GONE);
					slipSwitchApply.setSwitchState(false);
					isApply = false;

					// When creating, switching to private drops any earlier selection and shows 0;
					// when modifying, the existing guestCount is kept and shown.
					if (!isModify) {
						guestList.clear();
						guestCount = 0;
						tvSelectNum.setText(guestList.size() + "人");
					} else {
						tvSelectNum.setText(guestCount + "人");
					}
					slipSwitchPublic.setBackgroundResource(R.drawable.iv_switch_private);
					tvType.setText("私密活动");
				} else {
					isPublic = true;
					llSelectPeople.setVisibility(View.GONE);
					llApply.setVisibility(View.VISIBLE);

					slipSwitchPublic.setBackgroundResource(R.drawable.switch_bkg_on);

					slipSwitchApply.setSwitchState(true);
					isApply = true;
					tvType.setText("公开活动");
				}
			}
		});
		// Starts switched on; fillData then overwrites this with the draft's applied flag.
		slipSwitchApply.setSwitchState(true);
		slipSwitchApply.setOnSwitchListener(new OnSwitchListener() {

			@Override
			public void onSwitched(View view, boolean isSwitchOn) {
				// Keeps isApply in step with the visible switch, so the request sends what the
				// user sees.
				slipSwitchApply.setSwitchState(isSwitchOn);
				isApply = isSwitchOn;
			}
		});
		fillData();
	}

	/**
	 * fill data
	 */
	private void fillData() {
		// Every later step reads this draft, so the intent must carry it.
		activityInfo = (DetailActivityInfo) intent.getSerializableExtra("activityInfo");

		capture = activityInfo.getCapture();
		// Only when the draft already has a poster URL is the add icon replaced by the poster;
		// otherwise the icon stays until an upload succeeds.
		if (!Strings.isEmpty(capture)) {
			ivAdd.setVisibility(View.GONE);
			ivCapture.setVisibility(View.VISIBLE);
			imageLoader.displayImage(capture, ivCapture, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
		}

		// An isPrivate value of 1 means private; any other value, 0 included, counts as public.
		isPublic = (activityInfo.getIsPrivate() == 1) ? false : true;
		if (isPublic) {
			llSelectPeople.setVisibility(View.GONE);
			llApply.setVisibility(View.VISIBLE);
			tvType.setText("公开活动");
		} else {
			slipSwitchPublic.setBackgroundResource(R.drawable.iv_switch_private);
			llSelectPeople.setVisibility(View.VISIBLE);
			llApply.setVisibility(View.GONE);
			tvType.setText("私密活动");
		}

		isApply = activityInfo.getApplied() == 1;
		slipSwitchApply.setSwitchState(isApply);

		// Any price above zero hides the whole switch row, so public and apply keep the draft's
		// values.
		if (activityInfo.getPrice() > 0 || activityInfo.getPrice2() > 0) {
			llSwitch.setVisibility(View.GONE);
		}

		action = intent.getStringExtra("action");

		// Any action other than "modify" is handled as a new activity, leaving activityId at 0 and
		// labelling the button publish.
		if (action.equals("modify")) {
			isModify = true;
			tvTitleRight.setText(R.string.complete);
			activityId = activityInfo.getId();
			tvTitle.setText(getString(R.string.create_activity_title));
		} else {
			isModify = false;
			tvTitle.setText(getString(R.string.create_activity_title));
			tvTitleRight.setText(getString(R.string.publish));
		}
		// The count comes from the draft even though guestList starts empty, so a modified private
		// activity passes the zero-guest check without reselecting guests.
		guestCount = activityInfo.getGuestCount();
		tvSelectNum.setText(guestCount + "人");
		addressInfo = activityInfo.getAddressInfo();
	}

	private void showPickPicturePopu() {
		if (pickPicturePopu == null) {
			pickPicturePopu = new PickPicturePopu(this);
		}

		// The inflated view serves only as the anchor given to showAsDropDown, together with
		// photoPath.
		View layout = getLayoutInflater().inflate(R.layout.activity_personal_setting, null);
		pickPicturePopu.showAsDropDown(layout, photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both picture sources open the crop screen with request code 290, and that result
			// starts the upload.
			case 279: // picture picked from the gallery
				String picPath = FileUtil.getImagePath(this, data);
				if (!Strings.isEmpty(picPath)) {
					Intent intent = new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", picPath);
					intent.putExtra("action", "cropCapture");
					startActivityForResult(intent, 290);
				}
				break;
			case 278: // picture taken with the camera
				// The camera file path is read from the static PickPicturePopu.photoPath rather
				// than from the result data, and prepareImage runs on that file before cropping.
				if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
					FileUtil.prepareImage(PickPicturePopu.photoPath);
					Intent intent = new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", PickPicturePopu.photoPath);
					intent.putExtra("action", "cropCapture");
					startActivityForResult(intent, 290);
				} else {
					ToastUtils.show(this, "获取照片失败");
				}
				break;
			case 290: // cropped picture
				// The crop screen returns the cropped file's path in its "picPath" extra.
				String path = data.getStringExtra("picPath");
				uploadImage(new File(path));
				break;
			case 289: // selected contacts
				if (data != null) {
					// The returned list replaces the local one, and the count becomes its size in
					// both modes.
					guestList = data.getIntegerArrayListExtra("guestList");
					if (!isModify) {
						guestCount = guestList.size();
					} else {
						int addCount = data.getIntExtra("addCount", 0);
						int delCount = data.getIntExtra("delCount", 0);
						guestCount = guestList.size();
					}
					tvSelectNum.setText(guestCount + "人");
				}
				break;
			default:
				break;
			}

		}
	}

	private void uploadImage(final File file) {
		// The dialog shown here is dismissed by onUploadImage when the upload event arrives.
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				FileUploader.upload(file);
			}
		});
	}

	@ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
	private void onUploadImage(String event, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage response = (LogMessage) data;
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
		} else {
			Result result = (Result) response.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ToastUtils.show(this, "海报上传成功");
				pickPicturePopu.dismiss();
				// This URL is what packRequestEntity later sends as capture.
				capture = (String) result.getValue();
				ivAdd.setVisibility(View.GONE);
				ivCapture.setVisibility(View.VISIBLE);
				imageLoader.displayImage(capture, ivCapture);
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	private RequestParams packRequestEntity() {
		// Checks run in order (poster, start time, private guests); the first failure shows a
		// toast and returns null, so nothing is submitted.
		if (Strings.isEmpty(capture)) {
			ToastUtils.show(PublishActivity.this, "请先上传活动海报");
			return null;
		}

		long startTime = activityInfo.getStartTime();

		// the start time may lie at most five minutes in the past
		if (startTime < System.currentTimeMillis()) {
			// Example: a start 3 minutes ago passes (180,000 ms is not over 300,000), while 6
			// minutes ago is rejected; a future start always passes.
			if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
				ToastUtils.show(this, R.string.start_time_xiaoyu_currenttime);
				return null;
			}
		}

		if (!isPublic && (guestCount == 0)) {
			ToastUtils.show(PublishActivity.this, "私密活动要选择参加人员哦~~~");
			return null;
		}
		RequestParams entity = new RequestParams();
		// The id is activityId, which is 0 when creating.
		entity.put("id", activityId);
		entity.put("name", (Object) activityInfo.getName());
		entity.put("tagList", activityInfo.getTagList());
		entity.put("description", (Object) activityInfo.getDescription());
		long endTime = activityInfo.getEndTime();
		entity.put("start_time", (Object) CommonUtils.formatDateTime(startTime));
		entity.put("end_time", (Object) CommonUtils.formatDateTime(endTime));
		entity.put("addressInfo", addressInfo);
		entity.put("capture", (Object) capture);
		entity.put("guestList", guestList);
		// Booleans are sent as ints: isPrivate 0 for public, applied 1 when the switch is on.
		entity.put("isPrivate", isPublic ? 0 : 1);
		entity.put("applied", isApply ? 1 : 0);
		entity.put("cityName", (Object) activityInfo.getCityName());
		return entity;
	}

	private void publishOrModifyActivity() {
		// On a failed check nothing is sent and no dialog is shown, since the toast has already
		// explained why.
		final RequestParams entity = packRequestEntity();
		if (entity != null) {
			loadingDialog.showMessage(R.string.submiting);
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ActivityApi.publishOrModify(entity, action);
				}
			});
		}
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_PUBLISH_OR_MODIFY_ACTIVITY")
	private void onPublishActivity(String event, Object data) {
		loadingDialog.dismiss();
		LogMessage response = (LogMessage) data;
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
		} else {
			Result result = (Result) response.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// Only a create response carries the new id, share URL and activity count; they go
				// into both the reused intent and the draft so the preview has them.
				if (action.equals("create")) {
					CreateAcitivityResponse value = (CreateAcitivityResponse) result.getValue();
					intent.putExtra("activityId", value.getId());// 活动Id
					intent.putExtra("shareUrl", value.getShareUrl());
					intent.putExtra("activityCount", value.getActivityCount());
					activityInfo.setId(value.getId());
					activityInfo.setShareUrl(value.getShareUrl());
				}
				// The local choices are copied into the draft so the preview shows what was
				// submitted.
				activityInfo.setCapture(capture);
				activityInfo.setGuestCount(guestCount);
				activityInfo.setIsPrivate(isPublic ? 0 : 1);
				activityInfo.setApplied(isApply ? 1 : 0);

				// The reused intent, still holding its original extras, is redirected to
				// PreviewActivity, and "from" is "create" whatever the action.
				intent.putExtra("from", "create");
				intent.setClass(this, PreviewActivity.class);
				intent.putExtra("activityInfo", activityInfo);
				startActivity(intent);

				// The earlier create steps are finished through the activity stack before this
				// screen closes, so leaving the preview does not return to them.
				ActivityStack.getInstance().finishActivity(CreateFirstActivity.class);
				ActivityStack.getInstance().finishActivity(CreateSecondActivity.class);
				close();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			// Without a login the user is sent to log in instead of submitting.
			if (LoginUtil.isLoggedIn(PublishActivity.this)) {
				publishOrModifyActivity();
			} else
				goLogin();
			break;
		case R.id.ll_capture:
			showPickPicturePopu();
			break;
		case R.id.ll_select_people:
			// ContactsActivity gets the current guest list, the modify flag and activityId, and
			// replies under request code 289.
			Intent intent = new Intent(PublishActivity.this, ContactsActivity.class);
			intent.putExtra("select", true);
			intent.putExtra("isModify", isModify);
			intent.putExtra("activityId", activityId);

			intent.putIntegerArrayListExtra("guestList", guestList);
			intent.putExtra("type", "");
			startActivityForResult(intent, 289);
			break;
		default:
			break;
		}
	}
}
