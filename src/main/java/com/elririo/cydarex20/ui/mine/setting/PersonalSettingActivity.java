/*
 * Loads a user profile with MineApi.loadOtherInfoV2(0), fills the edit form when the
 * MineService.EVT_OTHER_INFO event arrives, and sends every field through
 * UserService.updateUserProfile when the title-right view is clicked. Network results come back as
 * @ReceiveEvents handlers and child-activity results come back through onActivityResult. Both
 * write into shared fields such as photoList, tagList, movieList and selectedPhotoIndex. A photo
 * change runs from the pick or edit popup, through a capture or crop result, to an upload, and
 * ends in onUploadImage, which uses selectedPhotoIndex to choose between replacing and appending.
 * photoList and tagList are created in fillUserInfo, so saving relies on the profile having loaded
 * first.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.custom.DatePickerPopup;
import com.elririo.cydarex20.custom.DateSelectListener;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.DragGridView;
import com.elririo.cydarex20.ui.common.EditPicturePopu;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class PersonalSettingActivity extends BaseActivity {

	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.ll_city, click = true)
	private LinearLayout llCity;
	@InjectView(id = R.id.tv_city)
	private TextView tvCity;
	@InjectView(id = R.id.fl_slt_tag, click = true)
	FlowLayout fl_tag;
	@InjectView(id = R.id.fl_slt_movie)
	FlowLayout flSlt_movie;
	@InjectView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;
	@InjectView(id = R.id.et_alias, click = true)
	EditText etAlias;
	@InjectView(id = R.id.et_sign, click = true)
	EditText etSign;
	@InjectView(id = R.id.ll_movie)
	private LinearLayout llMovie;
	@InjectView(id = R.id.tv_date)
	TextView tvDate;
	/**
	 * Epoch milliseconds of the last date picked in datePopup, parsed as yyyy-MM-dd in the default
	 * time zone.
	 */
	long birthday;
	@InjectView(id = R.id.rb_male, click = true)
	private RadioButton rbMale;
	@InjectView(id = R.id.rb_female, click = true)
	private RadioButton rbFemale;
	PickPicturePopu pickPopup;
	EditPicturePopu editPopup;
	/**
	 * URL string returned by the most recent successful upload.
	 */
	private String uploadedUrl = "";
	/**
	 * Copy of the loaded profile's tag list, used only to build the tag chips in fillUserInfo.
	 */
	private ArrayList<String> userTags = new ArrayList<String>();
	private boolean initialFlag = true;
	/**
	 * Ordered photo URLs shown in the drag grid. Index 0 is sent as the logo and cached after a
	 * successful save. onReOrder replaces the whole list.
	 */
	List<String> photoList;
	/**
	 * Tags currently shown in fl_tag. The same list is handed to TagViews.createAddTagLayout and
	 * sent on save.
	 */
	List<String> tagList;
	private List<String> userPhotos;
	OtherInfoUser userInfo;

	public static final String EVT_PIC_DELETE = "PersonalSettingActivity.EVT_PIC_DELETE";
	public static final String EVT_REORDER = "PersonalSettingActivity.EVT_REORDER";
	/**
	 * Set only by the save click, so onModifyProfile closes the screen only for a save started
	 * here.
	 */
	private boolean closeOnSave = false;
	CommonAskSurePopwindow askSurePopup;
	/**
	 * -1 means the next upload adds a photo. Any other value is the grid position of the photo
	 * being replaced or deleted, set on grid click.
	 */
	int selectedPhotoIndex = -1;
	private String pendingText = "";
	private String aliasText = "";
	private String gender = "";
	private String signText = "";
	String city;
	DatePickerPopup datePopup;
	/**
	 * Movie entries shown in flSlt_movie. It is shared with the add chip from
	 * TagViews.createAddDyTagLayout and sent on save.
	 */
	List<String> movieList = new ArrayList<String>();
	/**
	 * Pixel sizes read once in initView and applied to the wheel date picker built on each date
	 * click.
	 */
	private int textSizeLarge;
	private int itemSpaceLarge;
	private int wheelPadding;

	@Override
	public void onPreInject() {
		// The layout is set here so that it exists before the @InjectView fields are resolved.
		super.setContentView(R.layout.activity_personal_setting);
	}

	@Override
	protected void initView() {
		datePopup = new DatePickerPopup(this);
		// The picked date string is shown as-is and also parsed. For example, 1990-05-12 becomes
		// midnight of that day. On a parse failure the stack trace is printed and birthday keeps
		// its old value.
		datePopup.setDateSelectListener(new DateSelectListener() {
			@Override
			public void onComplete(String date) {
				if (date != null) {
					tvDate.setText(date);
					try {
						Date timeDate = new 	SimpleDateFormat("yyyy-MM-dd").parse(date);
						if (date != null) {
							birthday = timeDate.getTime();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
		wheelPadding =getResources().getDimensionPixelSize(R.dimen.WheelPadding);
		textSizeLarge=getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
		itemSpaceLarge=getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
		// The response arrives asynchronously as MineService.EVT_OTHER_INFO and is handled by
		// onMyInfo.
		MineApi.loadOtherInfoV2(0);
	}

	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
	private void onMyInfo(String name, Object obj) {
		LogMessage msg = (LogMessage) obj;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String errorCode = result.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				OtherInfoUser detailUser = (OtherInfoUser) result.getValue();
				if (detailUser == null) {
					L.d("detailUser == null");
					return;
				}
				userInfo = detailUser;
				fillUserInfo();
			} else {
				ToastUtils.showToast(this, errorCode);
				return;
			}
		}
	}

	/**
	 * Builds a new adapter over photoList and tells the grid its size. It is called after every
	 * change to photoList so the grid matches it. The item click listener set in fillUserInfo
	 * stays on the same grid view.
	 */
	public void refreshPhoto() {
		DragGridView pic_gridView = (DragGridView) findViewById(R.id.dragGridView);
		DragAdapter dragAdapter = new DragAdapter(PersonalSettingActivity.this,
				photoList);
		pic_gridView.setDataSize(photoList.size());
		pic_gridView.setAdapter(dragAdapter);
	}

	private void fillUserInfo() {

		if (userInfo != null) {
			// City falls back from the profile value to CommonUtils.getCurrentCity, then to a
			// placeholder text. onHandleClick matches the same placeholder and sends an empty city
			// for it.
			if (userInfo.getCity() != null&& !"".equals(userInfo.getCity())) {
				tvCity.setText(userInfo.getCity());
			}else {
				String nowCity=CommonUtils.getCurrentCity();
				if (nowCity==null||"".equals(nowCity)) {
					nowCity="请选择";
				}
				tvCity.setText(nowCity);
			}
			// A birthday of 0 is treated as unset and shows the placeholder.
			if (userInfo.getBirthday() == 0) {
				tvDate.setText("请选择");
			} else {
				tvDate.setText(CommonUtils.formatDate( userInfo.getBirthday()));
			}
			// If the profile has no photo list, or an empty one, a one-item list holding the logo
			// is used. This keeps photoList.get(0) valid for the save path.
			userPhotos = userInfo.getPhotoList();
			if (userPhotos == null) {
				userPhotos = new ArrayList<String>();
				userPhotos.add(userInfo.getLogo());
			}
			photoList = userPhotos;
			if (photoList == null || photoList.size() == 0) {
				photoList = new ArrayList<String>();
				photoList.add(userInfo.getLogo());
			}

			DragGridView pic_gridView = (DragGridView) findViewById(R.id.dragGridView);
			DragAdapter dragAdapter = new DragAdapter(PersonalSettingActivity.this, photoList);
			pic_gridView.setDataSize(photoList.size());
			pic_gridView.setAdapter(dragAdapter);
			pic_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The cell after the last photo adds a new picture, the others edit one
					if (position == photoList.size()) {
						selectedPhotoIndex = -1;
						if (pickPopup == null) {
							pickPopup = new PickPicturePopu(
									PersonalSettingActivity.this);
						}
						View parentView;
						// The popup anchor is a newly inflated, unattached copy of the activity
						// layout, not a view on screen.
						parentView = getLayoutInflater().inflate(
								R.layout.activity_personal_setting, null);
						pickPopup.showAsDropDown(parentView);
					} else {
						selectedPhotoIndex = position;
						if (editPopup == null) {
							editPopup = new EditPicturePopu(
									PersonalSettingActivity.this);
						}
						View parentView;
						parentView = getLayoutInflater().inflate(
								R.layout.activity_personal_setting, null);
						editPopup.showAsDropDown(parentView);
					}
				}
			});

			tvTitle.setText("个人资料");
			etAlias.setText(userInfo.getAlias());
			etSign.setText(userInfo.getSign());
			// Gender is compared with two fixed strings. Any other value leaves both radio buttons
			// unchecked, so the user must choose one before saving.
			if (userInfo.getGender().equals("男")) {
				rbMale.setChecked(true);
			} else if (userInfo.getGender().equals("女")) {
				rbFemale.setChecked(true);
			}
			// tagList is recreated on every fill, discarding earlier chips' entries.
			tagList = new ArrayList<String>();
			flSlt_movie.removeAllViews();
			// Each movie chip removes both its view and its entry from movieList when clicked. The
			// add chip is appended after the loop so it always stays last in the flow.
			if (userInfo.getMovieList() != null&& !userInfo.getMovieList().isEmpty()) {

				movieList.clear();
				for (String userTag : userInfo.getMovieList()) {
					final FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
							.inflate(R.layout.framelayout_show_tag, null);
					TextView tvTag = (TextView) layout.findViewById(R.id.tv_tag);
					tvTag.setText(userTag);
					flSlt_movie.addView(layout);
					final String tag = userTag;
					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							flSlt_movie.removeView(layout);
							movieList.remove(tag);
						}
					});
					movieList.add(userTag);
				}
			}
			flSlt_movie.addView(TagViews
					.createAddDyTagLayout(this, (ArrayList) movieList));
			fl_tag.removeAllViews();
			if (userInfo.getTagList() != null) {

				// Tag chips follow the same click-to-remove pattern as the movie chips, backed by
				// tagList. The add tag chip is appended last.
				userTags = new ArrayList<String>(userInfo.getTagList());
				if (userTags != null && !userTags.isEmpty()) {
					tagList.clear();
					for (String userTag : userTags) {
						final FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
								.inflate(R.layout.framelayout_show_tag, null);
						TextView tvTag = (TextView) layout.findViewById(R.id.tv_tag);
						tvTag.setText(userTag);
						fl_tag.addView(layout);
						final String tag = userTag;
						layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								fl_tag.removeView(layout);
								tagList.remove(tag);
							}
						});
						tagList.add(userTag);
					}
				}
			}
			fl_tag.addView(TagViews .createAddTagLayout(this, (ArrayList) tagList));
			// beforeTextChanged records the text in lastAlias. When onTextChanged sees exactly two
			// new characters for which containsXmlChar is false, it sets aliasSkipChange and puts
			// lastAlias back. That setText fires the watcher again: beforeTextChanged then skips
			// recording, and onTextChanged clears the flag instead of checking. Example: typing
			// two characters into "abc" restores "abc".
			etAlias.addTextChangedListener(new TextWatcher() {	
				@Override
				public void onTextChanged(CharSequence s, int start, int arg2,
						int length) {
					// A rejected two-char insertion restores the previous text
					if (!aliasSkipChange) {
						if (length == 2) {
				            String subText = s.toString().substring(start, start + length);
				            if (!XmlCharUtil.containsXmlChar(subText)) {
				            	aliasSkipChange = true;
				            	etAlias.setText(lastAlias);
				            	etAlias.invalidate();
				                // The cursor is moved to the end only when the restored text is
				                // longer than one character.
				                if (etAlias.getText().length() > 1) {
				                	Selection.setSelection(etAlias.getText(), etAlias.getText()
				                              .length());
				                }
				                ToastUtils.showToast(PersonalSettingActivity.this, "亲，不能输入表情哦~");
				            }
				        }
					}else {
						aliasSkipChange = false;
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					if (!aliasSkipChange) {
						lastAlias = s.toString();
					} 		
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					
				}
			});
			
			// Same guard as the alias watcher, using lastSign and signSkipChange for the signature
			// field.
			etSign.addTextChangedListener(new TextWatcher() {	
				@Override
				public void onTextChanged(CharSequence s, int start, int arg2,
						int length) {
					// A rejected two-char insertion restores the previous text
					if (!signSkipChange) {
						if (length == 2) {
				            String subText = s.toString().substring(start, start + length);
				            if (!XmlCharUtil.containsXmlChar(subText)) {
				            	signSkipChange = true;
				            	etSign.setText(lastSign);
				            	etSign.invalidate();
				                if (etSign.getText().length() > 1) {
				                	Selection.setSelection(etSign.getText(), etSign.getText()
				                              .length());
				                }
				                ToastUtils.showToast(PersonalSettingActivity.this, "亲，不能输入表情哦~");
				            }
				        }
					}else {
						signSkipChange = false;
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					if (!signSkipChange) {
						lastSign = s.toString();
					} 		
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					
				}
			});
			
		}
	}

	/**
	 * State shared by the two watchers: the text before the current edit, and a flag that makes
	 * the watcher ignore its own restoring setText.
	 */
	String lastAlias;
	boolean aliasSkipChange;
	String lastSign;
	boolean signSkipChange;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pickPopup != null && pickPopup.isShowing()) {
				loadingDialog.dismiss();
				if (pickPopup.isShowing()) {
					pickPopup.dismiss();
				}
			} else {
				if (askSurePopup == null) {
					askSurePopup = new CommonAskSurePopwindow(
							PersonalSettingActivity.this);
				}
				askSurePopup.fillData("确定要放弃编辑?");
				askSurePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			}
			consumed = true;
		}
		return consumed;
	}

	@ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
	private void onASK_OK(String name, Object obj) {
		LogMessage msg = (LogMessage) obj;
		close();
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (resultCode == 295 && data != null) {
			String region = data.getStringExtra("region");
			tvCity.setText(region);
		}
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case 278:

				// Reads the static photoPath of whichever popup was opened: EditPicturePopu when
				// an existing photo was selected, otherwise PickPicturePopu. The image's rotation
				// is fixed before upload.
				if (selectedPhotoIndex != -1) {
					if (Strings.isEmpty(EditPicturePopu.photoPath)) {
						ToastUtils.showToast(PersonalSettingActivity.this,
								"获取照片失败");
					} else {
						ImageUtils.fixImageRotation(EditPicturePopu.photoPath);
						uploadPhoto(new File(EditPicturePopu.photoPath));
					}

				} else {
					if (Strings.isEmpty(PickPicturePopu.photoPath)) {
						ToastUtils.showToast(PersonalSettingActivity.this,
								"获取照片失败");
					} else {
						ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
						uploadPhoto(new File(PickPicturePopu.photoPath));
					}

				}

				break;
			case 279:
				// A path resolved from the returned intent is not uploaded directly. It goes to
				// CropCaptureActivity with action cropLogo, and the cropped result returns as
				// request 294.
				String filePath = ImageUtils.getImagePathFromIntent(
						PersonalSettingActivity.this, data);
				if (Strings.isEmpty(filePath)) {
					ToastUtils.showToast(PersonalSettingActivity.this, "获取图片失败");
				} else {
					Intent intent6 = new Intent(PersonalSettingActivity.this,
							CropCaptureActivity.class);
					intent6.putExtra("picPath", filePath);
					intent6.putExtra("action",
							"cropLogo");
					startActivityForResult(intent6,
							294);
				}
				break;
			case 294:
				// Uploads the path returned by the crop activity. onUploadImage then uses
				// selectedPhotoIndex to decide whether this replaces a photo or adds one.
				String photoPath = data.getStringExtra("picPath");
				uploadPhoto(new File(photoPath));

				break;

			case 280:
				// Rebuilds the tag chips from the returned list, then appends the add chip bound
				// to tagList.
				ArrayList<String> tagData = data.getStringArrayListExtra("tagList");

				fl_tag.removeAllViews();
				if (tagData != null && !tagData.isEmpty()) {

					tagList.clear();
					for (String userTag : tagData) {
						tagList.add(userTag);
						final FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
								.inflate(R.layout.framelayout_show_tag, null);
						TextView tvTag = (TextView) layout.findViewById(R.id.tv_tag);
						tvTag.setText(userTag);
						fl_tag.addView(layout);
						final String tag = userTag;
						layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								fl_tag.removeView(layout);
								tagList.remove(tag);
							}
						});
					}
				}
				fl_tag.addView(TagViews.createAddTagLayout(this,(ArrayList) tagList));
				break;
			case 307:
				// The movie picker also returns its entries under the tagList extra. flSlt_movie
				// and movieList are rebuilt the same way as the tags.
				ArrayList<String> movieData = data.getStringArrayListExtra("tagList");
				flSlt_movie.removeAllViews();
				if (movieData != null && !movieData.isEmpty()) {
					movieList.clear();
					for (String userTag : movieData) {
						movieList.add(userTag);
						final FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
								.inflate(R.layout.framelayout_show_tag, null);
						TextView tvTag = (TextView) layout.findViewById(R.id.tv_tag);
						tvTag.setText(userTag);
						flSlt_movie.addView(layout);
						final String tag = userTag;
						layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								flSlt_movie.removeView(layout);
								movieList.remove(tag);
							}
						});
					}
				}
				flSlt_movie.addView(TagViews.createAddDyTagLayout(this,(ArrayList) movieList));
				break;
			default:
				break;
			}
		}
	}

	private void uploadPhoto(File imageFile) {
		// The dialog stays up until onUploadImage handles MiscService.EVT_UPLOADIMAGE, which
		// dismisses it on every path.
		loadingDialog.showMessage(R.string.submiting);
		MiscApi.uploadImage900(imageFile);
	}

	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String name, Object obj) {
		LogMessage msg = (LogMessage) obj;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String errorCode = result.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				uploadedUrl = (String) result.getValue();
				if (selectedPhotoIndex != -1) {
					photoList.remove(selectedPhotoIndex);
					photoList.add(selectedPhotoIndex, uploadedUrl);
					refreshPhoto();
				} else {
					if (photoList.size() <= 8) {
						photoList.add(uploadedUrl);
						refreshPhoto();
					}
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(errorCode));
				return;
			}
		}
	}

	/**
	 * Forwards the form values unchanged. The server's answer arrives as
	 * UserService.EVT_USER_UPDATE in onModifyProfile.
	 */
	private void saveProfile(String logo, String alias, String gender2,
			List<String> tagList2, String sign, List<String> photoList2,
			String city2, long birthdayLong, List<String> mlist) {
		UserService.updateUserProfile(logo, alias, gender2, tagList2, sign,
				photoList2, city2, birthdayLong, mlist);
	}

	@ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
	private void onModifyProfile(String name, Object obj) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage msg = (LogMessage) obj;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String errorCode = result.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				CacheUtil.setProfileString(photoList.get(0));
				if (closeOnSave) {
					ToastUtils.showToast(this, " 修改成功 ");
					close();
				}
			} else {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(errorCode));
				return;
			}
		}
	}

	@ReceiveEvents(name = EVT_PIC_DELETE)
	private void onDelete(String name) {
		if (photoList.size() == 1) {
			ToastUtils.showToast(this, "至少保留一张图片做头像哦~");
		} else {
			if (selectedPhotoIndex != -1) {
				photoList.remove(selectedPhotoIndex);
				refreshPhoto();
			}
		}
	}

	@ReceiveEvents(name = EVT_REORDER)
	private void onReOrder(String name, Object obj) {
		LogMessage msg = (LogMessage) obj;
		List<String> list = (List) msg.getData();
		if (list != null) {
			if (list.size() > 0) {
				photoList = list;
			} else {
				ToastUtils.showToast(this, "drag error");
				return;
			}
		} else {
			ToastUtils.showToast(this, "drag error");
			return;
		}
	}


	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {	
			if (askSurePopup == null) {
				askSurePopup = new CommonAskSurePopwindow(
						PersonalSettingActivity.this);
			}
			askSurePopup.fillData("确定要放弃编辑?");
			askSurePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		} else if (v == tvTitleRight) {
			closeOnSave = true;
			aliasText = etAlias.getText().toString();
			signText = etSign.getText().toString();
			if (rbMale.isChecked()) {
				gender = "男";
			} else if (rbFemale.isChecked()) {
				gender = "女";
			} else {
				ToastUtils.showToast(this, "请选择性别");
				return;
			}
			if (etAlias.getText().toString().equals("")
					|| etAlias.getText().toString() == null) {
				ToastUtils.showToast(this, "请输入昵称");
				return;
			}
			if (tagList.size() == 0 || tagList == null) {
				ToastUtils.showToast(this, "请选择标签");
				return;
			} 
			// The placeholder city text is sent as an empty string.
			if ("请选择".equals(tvCity.getText().toString())) {
				city="";
			}else {
				city = tvCity.getText().toString();
			}
			
			// The birthday is read from the shown text. If it does not parse, for example the
			// placeholder, timeDate stays at 0, meaning no birthday, and that is sent.
			SimpleDateFormat sdf = new 	SimpleDateFormat("yyyy-MM-dd");
			Date timeDate = new Date(0);
			try {
				timeDate = sdf.parse(tvDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The first photo doubles as the logo, and the whole list is sent as well.
			saveProfile(photoList.get(0), aliasText, gender, tagList, signText,
					photoList, city, timeDate.getTime(),
					movieList);
			
			// The success toast is shown once the server confirms the update.

		} else if(v== llDate){
			// A new wheel picker is built on each click, styled with the sizes read in initView,
			// and starts at today's date. The chosen date reaches the form through the datePopup
			// listener.
			com.aigestudio.wheelpicker.widget.curved.WheelDatePicker datePicker = new com.aigestudio.wheelpicker.widget.curved.WheelDatePicker(this);
			
			datePicker.setPadding(wheelPadding, 0, wheelPadding, 0);
			datePicker.setBackgroundColor(0xFFF7B983);
			datePicker.setTextColor(0xFF7787C5);
			datePicker.setCurrentTextColor(0xFF7774B7);
			datePicker.setLabelColor(0xFF7774B7);
			datePicker.setTextSize(textSizeLarge);
			datePicker.setItemSpace(itemSpaceLarge);
			
			datePicker.setCurrentDate(Integer.valueOf(CommonUtils.formatYear(System.currentTimeMillis())), Integer.valueOf(CommonUtils.formatMonth(System.currentTimeMillis())), Integer.valueOf(CommonUtils.formatDayOfMonth(System.currentTimeMillis())));
			datePopup.setContentView(datePicker);
			datePopup.show();

		} else if(v== llCity) {
			// The chosen region returns with resultCode 295 and is shown by onActivityResult.
			Intent intent=new Intent(this,ModifyRegionActivity.class);
			this.startActivityForResult(intent,295);
		}else if (v==rbMale) {
			// Radio clicks update gender at once, but the save path sets gender again from the
			// checked state.
			gender="男";
		}else if (v==rbFemale) {
			gender="女";
		}
	}

}
