/*
 * Edits the signed-in user's profile (photo grid, alias, signature, gender and tags) and saves it
 * to the server. initView takes the photo list from the session User and falls back to a one-item
 * list holding the logo. The first onResume fills the fields and attaches text watchers that
 * reject two-character insertions that StringUtils.isValidText refuses. Photos from camera,
 * gallery and crop are uploaded, and onUploadImage replaces the selected grid slot or appends a
 * new one; bus events delete or reorder photos. The title's right button validates input and calls
 * AttentionApi.updateUser, and onModifyProfile copies the edits into the session User on success.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.a.ImageUploader;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.f.ImagePicker;
import com.elririo.cydarex20.f.StringUtils;
import com.elririo.cydarex20.f.TagViewFactory;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.DragGridView;
import com.elririo.cydarex20.ui.common.EditPicturePopu;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.tabfive.activity.CropCaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class PersonalSettingActivity extends BaseActivity {

	/**
	 * Bus event names this screen subscribes to: one deletes the selected photo, the other
	 * delivers a reordered photo list.
	 */
	public static final String	EVT_PIC_DELETE		= "PersonalSettingActivity.EVT_PIC_DELETE";
	public static final String	EVT_REORDER			= "PersonalSettingActivity.EVT_REORDER";

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton			btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView			tvTitle;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView			tvTitleRight;

	@InjectView(click = true, id = R.id.rb_male)
	private RadioButton			rbMale;

	@InjectView(click = true, id = R.id.rb_female)
	private RadioButton			rbFemale;

	@InjectView(click = true, id = R.id.et_alias)
	EditText					etAlias;

	@InjectView(click = true, id = R.id.et_sign)
	EditText					etSign;

	@InjectView(click = true, id = R.id.fl_slt_tag)
	FlowLayout					fl_tag;

	/**
	 * Set just before a watcher restores the previous text, so the onTextChanged raised by that
	 * setText skips validation and only clears the flag.
	 */
	boolean						ignoreSignChange;
	boolean						ignoreAliasChange;
	/**
	 * Photo URLs shown in the grid; index 0 is sent as the logo on save.
	 */
	List<String>				photos;
	PickPicturePopu				pickPopup;
	EditPicturePopu				editPopup;

	private String				uploadedPhotoUrl	= "";	// 新上传的头像图片地址
	private ArrayList<String>	userTags	= new ArrayList<String>();

	/**
	 * True until the first onResume has run refreshView; refreshView also checks it to decide
	 * whether to load the text fields, gender and tags.
	 */
	private boolean				firstResume	= true;

	/**
	 * Set by the save button; onModifyProfile updates the session User and closes the screen only
	 * when it is true.
	 */
	private boolean				saving		= false;

	/**
	 * Grid slot tapped for editing, or -1 when the trailing add cell was tapped. It decides
	 * replace versus append after an upload, and which popup's photoPath the camera result reads.
	 */
	int							selectedPhotoIndex	= -1;

	/**
	 * Text before the latest change, captured in beforeTextChanged and restored when an insertion
	 * is rejected.
	 */
	private String				lastAlias;
	private String				lastSign;
	private String				unusedText	= "";

	/**
	 * Values captured by the save button and written into the User after a successful update.
	 */
	private String				alias		= "";
	private String				gender		= "";
	private String				sign		= "";

	/**
	 * Tags currently shown; each tag view removes its tag from this list on click, and the add-tag
	 * view receives the list.
	 */
	List<String>				tags;
	private List<String>		photoList;

	/** 布局 */
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_personal_setting);
	}

	@Override
	protected void initView() {
		photoList = AppSession.getInstance().getUser().getPhotoList();
		if (photoList == null) {
			photoList = new ArrayList<String>();
			photoList.add(AppSession.getInstance().getUser().getLogo());
		}
		// photos and photoList now refer to the same list object, so changes through photos show
		// in photoList too.
		photos = photoList;
	}

	/** 首次显示时初始化界面 */
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			refreshView();
			firstResume = false;
		}
	}

	private void refreshView() {
		final User user = AppSession.getInstance().getUser();
		if (user != null) {
			// An empty list is replaced by a new one holding only the logo, so the grid starts
			// with at least one photo.
			if (photos == null || photos.size() == 0) {
				photos = new ArrayList<String>();
				photos.add(user.getLogo());
			}
			DragGridView mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
			DragAdapter mDragAdapter = new DragAdapter(PersonalSettingActivity.this, photos);
			// A new adapter is built on every refresh, so the grid reflects photos after uploads,
			// deletes and replacements.
			mDragGridView.setDataSize(photos.size());
			mDragGridView.setAdapter(mDragAdapter);
			mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// A position equal to photos.size() is taken as the cell after the last photo.
					// With 3 photos, tapping position 3 opens the pick popup to add one, and
					// positions 0 to 2 open the edit popup for that slot.
					if (position == photos.size()) {
						selectedPhotoIndex = -1;
						if (pickPopup == null)
							pickPopup = new PickPicturePopu(PersonalSettingActivity.this);
						pickPopup.showAsDropDown(getLayoutInflater().inflate(R.layout.activity_personal_setting, null));
					} else {
						selectedPhotoIndex = position;
						if (editPopup == null)
							editPopup = new EditPicturePopu(PersonalSettingActivity.this);
						editPopup.showAsDropDown(getLayoutInflater().inflate(R.layout.activity_personal_setting, null));
					}
				}
			});
			tvTitle.setText("个人资料");
			// Only the first refresh loads alias, sign, gender and tags from the stored User and
			// adds the text watchers. Later refreshes keep unsaved edits to those fields.
			if (!firstResume)
				return;
			etAlias.setText(user.getAlias());
			etSign.setText(user.getSign());
			// A gender other than 男 or 女 leaves both buttons unchecked, and the save button then
			// asks for a gender.
			if (user.getGender().equals("男")) {
				rbMale.setChecked(true);
			} else if (user.getGender().equals("女")) {
				rbFemale.setChecked(true);
			}
			tags = new ArrayList<String>();
			fl_tag.removeAllViews();
			if (user.getTagList() != null) {
				// tags is built as a separate list, so removing a tag view does not change the
				// User's list until a save succeeds.
				userTags = new ArrayList<String>(user.getTagList());
				if (userTags != null && !userTags.isEmpty()) {
					tags.clear();
					for (final String s : userTags) {
						final FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.framelayout_show_tag, null);
						((TextView) layout.findViewById(R.id.tv_tag)).setText(s);
						fl_tag.addView(layout);

						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								fl_tag.removeView(layout);
								tags.remove(s);
							}
						});
						tags.add(s);
					}
				}
			}
			// The add-tag view goes after every tag view; the cast holds because tags was created
			// as an ArrayList.
			fl_tag.addView(TagViewFactory.createAddTagView(this, (ArrayList<String>) tags));
			etAlias.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!ignoreAliasChange) {
						// Only insertions of exactly two characters are checked, such as the two
						// UTF-16 chars of an emoji; typed after "ab", start is 2 and the substring
						// covers indices 2 and 3.
						if (count == 2) {
							boolean textValid = StringUtils.isValidText(s.toString().substring(start, start + 2));
							if (!textValid) {
								ignoreAliasChange = true;
								// setText raises onTextChanged again; the flag set just before
								// makes that call only clear the flag.
								etAlias.setText(lastAlias);
								etAlias.invalidate();
								// Moves the cursor to the end when the restored text is longer
								// than one character.
								if (etAlias.getText().length() > 1)
									Selection.setSelection(etAlias.getText(), etAlias.getText().length());
								ToastUtils.show(PersonalSettingActivity.this, "亲，不能输入表情哦~");
							}
						}
					} else {
						ignoreAliasChange = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (!ignoreAliasChange)
						lastAlias = s.toString();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// Same rule as the alias watcher, with its own flag and saved text.
			etSign.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!ignoreSignChange) {
						if (count == 2) {
							boolean textValid = StringUtils.isValidText(s.toString().substring(start, start + 2));
							if (!textValid) {
								ignoreSignChange = true;
								etSign.setText(lastSign);
								etSign.invalidate();
								if (etSign.getText().length() > 1)
									Selection.setSelection(etSign.getText(), etSign.getText().length());
								ToastUtils.show(PersonalSettingActivity.this, "亲，不能输入表情哦~");
							}
						}
					} else {
						ignoreSignChange = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (!ignoreSignChange)
						lastSign = s.toString();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	/**
	 * 拦截用户返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the pick popup if it is showing and otherwise closes the screen; the key
		// is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pickPopup != null && pickPopup.isShowing()) {
				progressDialog.dismiss();
				if (pickPopup.isShowing())
					pickPopup.dismiss();
			} else
				close();
			return true;
		}
		return false;
	}

	/** 回调结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 操作成功
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					// Camera result: the file path comes from whichever popup started the capture,
					// chosen by selectedPhotoIndex, and the photo is added to the gallery and
					// uploaded without cropping.
					case 278: // 相机拍照结果回调
						if (selectedPhotoIndex != -1) {
							if (!Strings.isEmpty(EditPicturePopu.photoPath)) {
								ImagePicker.addToGallery(EditPicturePopu.photoPath); // 增加到相册
								uploadPhoto(new File(EditPicturePopu.photoPath));
							} else
								ToastUtils.show(this, "获取照片失败");
						} else {
							if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
								ImagePicker.addToGallery(PickPicturePopu.photoPath); // 增加到相册
								uploadPhoto(new File(PickPicturePopu.photoPath));
							} else
								ToastUtils.show(this, "获取照片失败");
						}
						break;

					case 279: // 相册选择结果回调
						String path = ImagePicker.getPath(this, data);
						if (Strings.isEmpty(path)) {
							ToastUtils.show(this, "获取图片失败");
							return;
						}
						// 跳转图片裁剪界面 替换新的头像
						Intent intent = new Intent(this, CropCaptureActivity.class);
						intent.putExtra("picPath", path);
						intent.putExtra("action", "cropLogo");
						// The crop screen answers under request code 294 with the cropped file's
						// path in "picPath".
						startActivityForResult(intent, 294);
						break;

					case 294:
						// Whether the cropped photo replaces a slot or is appended is decided
						// later, in onUploadImage.
						String path2 = data.getStringExtra("picPath");
						File file = new File(path2);
						uploadPhoto(file);// 上传新选择的照片到服务器
						break;

					// 修改完标签页面返回结果回调
					case 280:
						// Tag screen result: every tag view and the tags list are rebuilt from the
						// returned list, then the add-tag view is appended; a null or empty list
						// leaves only the add view.
						ArrayList<String> tagList = data.getStringArrayListExtra("tagList");
						fl_tag.removeAllViews();
						tags.clear();
						if (tagList != null && !tagList.isEmpty()) {
							for (final String s : tagList) {
								tags.add(s);
								final FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.framelayout_show_tag, null);
								((TextView) layout.findViewById(R.id.tv_tag)).setText(s);
								fl_tag.addView(layout);
								layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fl_tag.removeView(layout);
										tags.remove(s);
									}
								});
							}
						}

						fl_tag.addView(TagViewFactory.createAddTagView(this, (ArrayList<String>) tags));
						break;
				}
				break;
		}
	}

	/** 上传照片 */
	private void uploadPhoto(File file) {
		progressDialog.showMessage(R.string.submiting);
		// The result arrives later through the MiscService.EVT_UPLOADIMAGE event, whose handler
		// dismisses the dialog.
		ImageUploader.upload(file);
	}

	/** 上传照片返回结果订阅方法 */
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String from, Object data) {
		LogMessage event = (LogMessage) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultType = result.getResult();
			if (!"RESULT_OK".equals(resultType)) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				ToastUtils.show(this, ApiConfig.getResultMessage(resultType));
			} else {
				// The returned URL replaces the selected slot. When the add cell was used, it is
				// appended only while at most 8 photos exist, so a list that already holds 9 drops
				// the new URL without a message.
				uploadedPhotoUrl = (String) result.getValue();
				if (selectedPhotoIndex != -1) {
					photos.remove(selectedPhotoIndex);
					photos.add(selectedPhotoIndex, uploadedPhotoUrl);
					refreshView();
				} else if (photos.size() <= 8) {
					photos.add(uploadedPhotoUrl);
					refreshView();
				}
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
	}

	/** 保存所有修改资料 */
	private void saveProfile(String logo, String alias, String gender, List<String> tagList, String sign, List<String> photoList) {
		AttentionApi.updateUser(logo, alias, gender, tagList, sign, photoList);
	}

	/** 保存个人资料的订阅方法 */
	@ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
	private void onModifyProfile(String from, Object data) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		LogMessage event = (LogMessage) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
			ToastUtils.show(this, event.getMessage());
		else {
			Result result = (Result) event.getData();
			String resultType = result.getResult();
			if (!"RESULT_OK".equals(resultType)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultType));
			} else {
				// Each accepted update caches the first photo as the logo, but the session User
				// changes only for a save started from the button.
				CacheUtil.saveLogo(photos.get(0));
				if (saving) {
					User user = AppSession.getInstance().getUser();
					user.setLogo(photos.get(0));
					user.setAlias(alias);
					user.setGender(gender);
					user.setTagList(tags);
					user.setSign(sign);
					user.setPhotoList(photos);
					ToastUtils.show(this, " 修改成功 ");
					close();
				}
			}
		}
	}

	@ReceiveEvents(name = EVT_PIC_DELETE)
	private void onDelete(String from) {
		// The last remaining photo can't be deleted; otherwise the selected slot is removed and
		// the grid rebuilt.
		if (photos.size() == 1) {
			ToastUtils.show(this, "至少保留一张图片做头像哦~");
		} else {
			if (selectedPhotoIndex != -1) {
				photos.remove(selectedPhotoIndex);
				refreshView();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = EVT_REORDER)
	private void onReOrder(String from, Object data) {
		// The reordered list replaces photos as a whole, and the grid is not rebuilt here; null or
		// empty data leaves photos unchanged and shows a toast.
		List<String> list = (List<String>) ((LogMessage) data).getData();
		if (list != null) {
			if (list.size() > 0) {
				photos = list;
			} else {
				ToastUtils.show(this, "drag error");
			}
		} else {
			ToastUtils.show(this, "drag error");
		}
	}

	/** 点击事件 */
	@Override
	public void onHandleClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_back: // 返回
				close();
				break;
			case R.id.tv_title_right: // 保存资料
				// saving is set before validation, so it stays true even when a check below stops
				// the save.
				saving = true;
				alias = etAlias.getText().toString();
				sign = etSign.getText().toString();
				if (rbMale.isChecked()) {
					gender = "男";
				} else if (rbFemale.isChecked()) {
					gender = "女";
				} else {
					ToastUtils.show(this, "请选择性别");
					return;
				}
				if (etAlias.getText().toString().equals("") || etAlias.getText().toString() == null) {
					ToastUtils.show(this, "请输入昵称");
				} else if (tags.size() == 0 || tags == null) {
					ToastUtils.show(this, "请选择标签");
				} else {
					// The in-memory User is updated and success is shown once the server accepts
					// the update.
					saveProfile(photos.get(0), alias, gender, tags, sign, photos);
				}
				break;
			case R.id.rb_male:
				gender = "男";
				break;
			case R.id.rb_female:
				gender = "女";
				break;
		}

	}
}
