/*
 * Runs the last step of creating or editing an event: poster cover, title, description, city, map
 * location and tags. initData fills the form from the DetailActivityInfo passed in the launching
 * intent. Picker screens report back through onActivityResult. Poster upload and submission are
 * asynchronous, and their results arrive as bus events in onUploadImage and onPublishActivity.
 * buildRequestParams checks the form and copies its state into activityInfo before submitActivity
 * sends it. On success, the launching intent is reused to open PreviewActivity.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.CreateAcitivityResponse;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.mine.setting.ModifyRegionActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 发布活动三级 上传海报封面和描述。
 */
public class PublishActivity extends BaseActivity {
	/**
	 * Event name matched by sendComment; the category of a LogMessage posted under it is shown as
	 * the city label.
	 */
	public static final String EVT_PUB_CITY = "PublishActivity.EVT_PUB_CITY";
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_menu)
	private TextView tvMenu;
	@InjectView(click = true, id = R.id.ll_capture)
	private RelativeLayout llCapture;
	@InjectView(id = R.id.ll_poster_desp)
	private LinearLayout llPoster_desp;
	@InjectView(click = true, id = R.id.ll_poster_city)
	private LinearLayout llPoster_city;
	@InjectView(click = true, id = R.id.ll_poster_tag)
	private LinearLayout llPoster_tag;
	@InjectView(click = true, id = R.id.iv_poster_map)
	private ImageView ivPoster_map;
	@InjectView(click = true, id = R.id.tv_activity_tag)
	private TextView tvActivity_tag;
	@InjectView(id = R.id.edt_location)
	private EditText edtLocation;
	@InjectView(id = R.id.tv_city)
	private TextView tvCity;
	// 编辑封面
	@InjectView(id = R.id.iv_capture)
	private RoundRectImageView ivCapture;
	@InjectView(id = R.id.iv_add)
	private ImageView ivAdd;
	// 活动描述
	@InjectView(id = R.id.poster_describe)
	CustomEditText posterDescribe;
	/**
	 * Snapshot of the edited text taken before each change so a rejected insertion can be rolled
	 * back; the title and description watchers share this one field.
	 */
	String lastText;
	private PickPicturePopu picturePopup;
	private String popupAnchor;
	private Intent intent;
	private String action;
	private DetailActivityInfo activityInfo;
	private long activityId;
	private String posterUrl;
	@InjectView(click = true, id = R.id.edt_title)
	EditText edtTitle;
	/**
	 * Shared by both text watchers; it is true while a rollback's own setText is replayed, so that
	 * change is neither recorded in lastText nor checked again.
	 */
	boolean ignoreTextChange;
	private int guestCount;
	private boolean isPrivate = true;
	private boolean canApply = true;
	private boolean posterPending = false;
	/**
	 * Set only by a map pick (request 281); buildRequestParams reads it to decide whether
	 * coordinates overwrite the stored address.
	 */
	private boolean locationChanged;
	private String contentType = "";
	/**
	 * Current tags; the tag picker replaces the whole list and is handed this list so it opens on
	 * the current selection.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();
	private String locationText;
	private String snippet;
	private Address address;// 地图位置信息
	/**
	 * longitude and latitude start as the app-wide current position in initData and are
	 * overwritten by a map pick.
	 */
	private double longitude;
	private double latitude;
	/**
	 * cityName is what gets submitted, while city feeds the label and the map search; the region
	 * picker sets both, and a map pick sets only cityName.
	 */
	private String cityName;
	private String city;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_publish_activity);
	}

	@Override
	protected void initView() {
		// Kept as a field because onPublishActivity reuses this same Intent object, extras and
		// all, to start PreviewActivity.
		intent = getIntent();
		initData();
	}

	private void initData() {
		// action is compared against "modify" and "create"; activityInfo is dereferenced
		// unconditionally below, so the launching intent must carry one.
		action = intent.getStringExtra("action");
		activityInfo = (DetailActivityInfo) intent
				.getSerializableExtra("activityInfo");
		city = CommonUtils.getCurrentCity();
		cityName = city;
		tvCity.setText(city);

		// 修改活动时取已有的id
		if (action.equals("modify")) {
			// For any other action activityId stays 0, and that 0 is sent as the id.
			activityId = activityInfo.getId();
		}
		if (activityInfo.getName().isEmpty()) {
			edtTitle.setText("");
		} else {
			edtTitle.setText(activityInfo.getName());
		}
		edtTitle.setSelection(edtTitle.getText().length());
		// 海报图片
		posterUrl = activityInfo.getCapture();
		if (!Strings.isEmpty(posterUrl)) {
			ivAdd.setVisibility(View.GONE);
			ivCapture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(posterUrl, ivCapture,
					CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		}

		posterPending = false;
		tvTitle.setText("上传海报");
		tvTitleRight.setText(getString(R.string.publish));
		// An empty content type is treated as "text"; for "html" the description editor is hidden
		// and buildRequestParams sends originalDescription unchanged.
		contentType = activityInfo.getContentType();
		if (Strings.isEmpty(contentType)) {
			contentType = "text";
		}
		originalDescription = activityInfo.getDescription();
		// 海报描述
		if (contentType.equals("html")) {
			llPoster_desp.setVisibility(View.GONE);
		} else {
			posterDescribe.setText(originalDescription);
		}
		// This local list shadows the field; its items are copied into the field so later picks
		// start from them.
		List<String> tagList = activityInfo.getTagList();
		if (tagList != null && !tagList.isEmpty()) {
			this.tagList.addAll(tagList);
			showTags(tagList);
		}
		address = activityInfo.getAddressInfo();
		if (address == null) {
			address = new Address();
		}
		locationText = address.getAddr();
		// Coordinates default to the current position even when a stored address exists;
		// buildRequestParams applies them only after a map pick or when the stored address is
		// empty.
		longitude = QKApplication.longitude;
		latitude = QKApplication.latitude;
		// With no stored address, falls back to the province + city of the current
		// position.
		if (Strings.isEmpty(locationText) && !Strings.isEmpty(QKApplication.provinceName)) {
			locationText = QKApplication.provinceName + QKApplication.cityName;
		}
		edtLocation.setText(locationText);
		EditText content = edtTitle;
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!ignoreTextChange) {
					// Only an insertion of exactly two chars is examined, taken as
					// substring(start, start + 2); if XmlCharUtil rejects it, the field reverts to
					// lastText, the cursor goes to the end and a toast is shown.
					if (count == 2) {
						String str = s.toString().substring(start, start + 2);
						if (!XmlCharUtil.containsXmlChar(str)) {
							// The flag must be set before setText: the rollback re-enters
							// beforeTextChanged, which then keeps lastText, and onTextChanged,
							// whose else branch clears the flag.
							ignoreTextChange = true;
							edtTitle.setText(lastText);
							edtTitle.invalidate();
							if (edtTitle.getText().length() > 1) {
								Selection.setSelection(edtTitle.getText(),
										edtTitle.getText().length());
							}

							ToastUtils.showToast(PublishActivity.this, "亲，不能输入表情哦~");
						}
					}
				} else {
					ignoreTextChange = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!ignoreTextChange) {
					// Skipped during a rollback so the pre-edit text is not replaced by the
					// rejected text.
					lastText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same two-char check and rollback as the title watcher, sharing lastText and
		// ignoreTextChange.
		posterDescribe.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!ignoreTextChange) {
					if (count == 2) {
						String str = s.toString().substring(start, start + 2);
						if (!XmlCharUtil.containsXmlChar(str)) {
							ignoreTextChange = true;
							posterDescribe.setText(lastText);
							posterDescribe.invalidate();
							if (posterDescribe.getText().length() > 1) {
								Selection.setSelection(posterDescribe.getText(),
										posterDescribe.getText().length());
							}

							ToastUtils.showToast(PublishActivity.this,
									"亲，不能输入表情哦~");
						}
					}
				} else {
					ignoreTextChange = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!ignoreTextChange) {
					lastText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * The popup is created on first use and reused; onUploadImage dismisses it after a successful
	 * upload.
	 */
	private void showPicturePopup() {
		if (picturePopup == null) {
			picturePopup = new PickPicturePopu(this);
		}
		View content = getLayoutInflater().inflate(
				R.layout.activity_personal_setting, null);
		picturePopup.showAsDropDown(content, popupAnchor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 城市选择页以结果码 295 返回所选城市
		if (resultCode == 295 && data != null) {
			city = cityName = data.getStringExtra("region");
			tvCity.setText(city);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 278: // 拍照
				// The camera's output path is kept in the static PickPicturePopu.photoPath;
				// rotation is fixed in the file before cropping.
				if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
					ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
					Intent intent = new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", PickPicturePopu.photoPath);
					intent.putExtra("action", "cropCapture");
					// Both the camera and gallery branches send the image to the crop screen under
					// request 294, handled below.
					startActivityForResult(intent, 294);
				} else {
					ToastUtils.showToast(this, "获取照片失败");
				}
				break;

			case 279: // 从相册选取
				String picturePath = ImageUtils.getImagePathFromIntent(this,
						data);
				if (!Strings.isEmpty(picturePath)) {
					Intent intent1 = new Intent(this, CropCaptureActivity.class);
					intent1.putExtra("picPath", picturePath);
					intent1.putExtra("action", "cropCapture");
					startActivityForResult(intent1, 294);
				}
				break;
			case 280: // 选择标签
				if (data != null) {
					// The picker's list replaces both the field and activityInfo's list; showTags
					// leaves the label untouched if the list is empty.
					tagList = data.getStringArrayListExtra("tagList");
					activityInfo.setTagList(tagList);
					showTags(tagList);
				}
				break;
			case 281: // 地图选点
				if (data != null) {
					data.getStringExtra("shot");
					// A missing coordinate becomes 0.0.
					latitude = data.getDoubleExtra("latitude", 0.);
					longitude = data.getDoubleExtra("longitude", 0.);
					locationText = data.getStringExtra("title");
					snippet = data.getStringExtra("snippet");
					cityName = data.getStringExtra("cityName");
					edtLocation.setText(locationText);
					// locationChanged is set here. buildRequestParams reads it.
					locationChanged = true;
				}
				break;
			case 294: // 裁剪完成
				String picPath = data.getStringExtra("picPath");
				// The upload result arrives later through onUploadImage.
				uploadPoster(new File(picPath));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Joins tags with commas, e.g. ["run", "park"] gives "run,park"; null or empty input leaves
	 * the label as it was.
	 */
	private void showTags(List<String> tags) {
		StringBuffer tagsBuf = new StringBuffer();
		if (tags != null && !tags.isEmpty()) {
			for (String tag : tags) {
				tagsBuf.append(tag).append(",");
			}
			// Drops the comma appended after the last tag.
			tagsBuf.deleteCharAt(tagsBuf.length() - 1);
			tvActivity_tag.setText(tagsBuf.toString());
		}
	}

	private void uploadPoster(File poster) {
		// The dialog is dismissed in onUploadImage when the upload event arrives.
		loadingDialog.show();
		MiscApi.uploadImage800(poster);
	}

	/**
	 * HTTP_RESPONSE_FAIL shows the message category; otherwise RESULT_OK replaces posterUrl with
	 * the returned value, which is later sent as "capture".
	 */
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String name, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, "海报上传成功");
				picturePopup.dismiss();
				posterUrl = (String) result.getValue();
				ivCapture.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(posterUrl, ivCapture);
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	private String posterDescription;
	/**
	 * Read from the incoming activityInfo in initData and sent as-is for html content.
	 */
	private String originalDescription;

	/**
	 * Build request params for publishing or modifying an activity
	 */
	private RequestParams buildRequestParams() {
		// Returns null after a toast when there is no poster or the start is too old; otherwise it
		// also writes the form state into activityInfo.
		RequestParams params = null;
		if (Strings.isEmpty(posterUrl)) {
			ToastUtils.showToast(this, "请先上传活动海报");
			return params;
		}

		long startTime = activityInfo.getStartTime();
		// Rejects a start more than 300000 ms in the past: started 4 minutes ago passes (240000),
		// 6 minutes ago fails (360000), and any future start passes.
		if (startTime < System.currentTimeMillis()
				&& System.currentTimeMillis() - startTime > 300000) {
			ToastUtils.showToastResId(this, R.string.start_time_xiaoyu_currenttime);
			return params;
		}

		locationText = edtLocation.getText().toString().trim();
		// A stored address keeps its coordinates unless a map pick replaced them.
		if (locationChanged || Strings.isEmpty(address.getAddr())) {
			address.setLng(longitude);
			address.setLat(latitude);
		}
		// The address text always comes from the edit field, whatever the coordinates.
		address.setAddr(locationText);
		activityInfo.setAddressInfo(address);
		activityInfo.setCityName(cityName);
		posterDescription = contentType.equals("html") ? originalDescription
				: posterDescribe.getText().toString().trim();
		activityInfo.setDescription(posterDescription);
		params = new RequestParams();
		params.put("id", activityId);
		activityInfo.setName(edtTitle.getText().toString().trim());
		params.put("name", activityInfo.getName());
		params.put("tagList", activityInfo.getTagList());
		params.put("description", activityInfo.getDescription());
		long endTime = activityInfo.getEndTime();
		// Start and end are epoch milliseconds in activityInfo, formatted into strings here.
		params.put("start_time", CommonUtils.formatDateTimeSecond(startTime));
		params.put("end_time", CommonUtils.formatDateTimeSecond(endTime));
		params.put("addressInfo", address);
		params.put("capture", posterUrl);
		// true isPrivate is sent as 0 and true canApply as 1; onPublishActivity stores the same
		// mapping into activityInfo.
		params.put("isPrivate", isPrivate ? 0 : 1);
		params.put("applied", canApply ? 1 : 0);
		params.put("cityName", activityInfo.getCityName());
		return params;
	}

	/**
	 * 请求上传数据
	 */
	private void submitActivity() {
		// Null means a check failed and a toast was already shown.
		RequestParams params = buildRequestParams();
		if (params != null) {
			loadingDialog.show(R.string.submiting);
			// action chooses between create and modify; the reply arrives in onPublishActivity.
			ActivityApi.submitActivity(params, action);
		}
	}

	@ReceiveEvents(name = "ActivityService.EVT_PUBLISH_OR_MODIFY_ACTIVITY")
	private void onPublishActivity(String name, Object data) {
		// Dismissed on every outcome, including failure, since submitActivity showed it.
		loadingDialog.dismiss();
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// For a new event, the server's id, share URL and count go both into the intent
				// extras and into activityInfo.
				if (this.action.equals("create")) {
					CreateAcitivityResponse data1 = (CreateAcitivityResponse) result
							.getValue();
					intent.putExtra("activityId", data1.getId());
					intent.putExtra("shareUrl", data1.getShareUrl());
					intent.putExtra("activityCount", data1.getActivityCount());
					activityInfo.setActivityCount(data1.getActivityCount());
					activityInfo.setId(data1.getId());
					activityInfo.setShareUrl(data1.getShareUrl());
				}
				activityInfo.setCapture(posterUrl);
				activityInfo.setGuestCount(guestCount);
				activityInfo.setIsPrivate(isPrivate ? 0 : 1);
				activityInfo.setCanApply(canApply ? 1 : 0);
				intent.putExtra("from", this.action);
				// The original launching intent is retargeted, so its earlier extras reach
				// PreviewActivity along with the new ones.
				intent.setClass(this, PreviewActivity.class);
				intent.putExtra("activityInfo", activityInfo);
				startActivity(intent);
				// Finishes the earlier creation steps and the settings screen from the stack
				// before this screen closes.
				ActivityStack.getInstance().finishActivity(
						CreateFirstActivity.class);
				ActivityStack.getInstance().finishActivity(
						CreateSecondActivity.class);
				ActivityStack.getInstance().finishActivity(
						SettingActivity.class);
				this.close();
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.close();
			break;

		case R.id.tv_title_right:
			// Title, location and tag label are checked in that order; the first empty one shows a
			// toast and stops the submit.
			if (edtTitle.getText().toString().equals("")
					|| edtTitle.getText().toString() == null) {
				ToastUtils.showToast(this, "请输入标题");
				return;
			}
			if (edtLocation.getText().toString().equals("")
					|| edtLocation.getText().toString() == null) {
				ToastUtils.showToast(this, "请输入地址");
				return;
			}
			if (tvActivity_tag.getText().toString().equals("")
					|| tvActivity_tag.getText().toString() == null) {
				ToastUtils.showToast(this, "请选择标签");
				return;
			}
			// Without a login the login screen opens and nothing is submitted.
			if (AppPreferences.isLoggedIn(this)) {
				submitActivity();
			} else {
				BaseActivity.createLoginMainActivity(this);
			}
			break;

		case R.id.ll_capture:
			CommonUtils.hideKeyboard(this, edtTitle);
			showPicturePopup();
			break;
		case R.id.ll_poster_city:
			Intent intentpublish = new Intent(this,
					ModifyRegionActivity.class);
			// The region picker answers with result code 295, which onActivityResult reads
			// regardless of the request code.
			startActivityForResult(intentpublish, 295);
			break;
		case R.id.iv_poster_map:
			Intent regionIntent = new Intent(this, MapMarkActivity.class);
			// 搜索地址
			regionIntent.putExtra("city", city);
			regionIntent.putExtra("keyWord", edtLocation.getText().toString()
					.trim());
			startActivityForResult(regionIntent, 281);
			break;
		// The tag row and the tag label open the same picker.
		case R.id.ll_poster_tag:
			Intent intent = new Intent(this, AddTagActivity.class);
			intent.putStringArrayListExtra("tagList", tagList);
			startActivityForResult(intent, 280);
			break;
		case R.id.tv_activity_tag:
			Intent intent1 = new Intent(this, AddTagActivity.class);
			intent1.putStringArrayListExtra("tagList", tagList);
			startActivityForResult(intent1, 280);
			break;
		default:
			break;
		}
	}

	@ReceiveEvents(name = EVT_PUB_CITY)
	private void sendComment(String name, Object obj) {
		LogMessage msg = (LogMessage) obj;
		tvCity.setText(msg.getCategory());
	}
}
