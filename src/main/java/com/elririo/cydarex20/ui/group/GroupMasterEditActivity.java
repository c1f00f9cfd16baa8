/*
 * Lets the user edit a group's name, description and photo grid. initView requests the group by
 * the intent's id, and onGetMember stores the reply and calls refreshView, which fills the grid
 * and both text fields. Picking a photo goes through a popup, onActivityResult and uploadPhoto.
 * The upload reply in onUploadImage replaces or appends a URL in photoList, and delete and reorder
 * events edit the same list. Any edit sets dirty, so leaving asks for confirmation, while the save
 * button sends the name, the description, the first photo as logo and the whole list, and the
 * screen closes only when onModifyGroup sees success.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.DragGridView;
import com.elririo.cydarex20.ui.common.GroupPicturePopu;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.common.SaveEnsureDialog;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class GroupMasterEditActivity extends BaseActivity {

	/**
	 * Filled only by a successful onGetMember and null until then; the save button will not submit
	 * while it is null.
	 */
	private Group group;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.btn_save)
	private Button btnSave;
	@InjectView(click = true, id = R.id.et_alias)
	EditText etAlias;
	@InjectView(click = true, id = R.id.et_sign)
	EditText etSign;
	/**
	 * Last URL returned by the image upload; onUploadImage writes it into photoList at once.
	 */
	private String uploadedUrl = "";
	PickPicturePopu pickPopu;
	GroupPicturePopu groupPopu;
	/**
	 * Set by grid clicks before a popup opens, then read later by onActivityResult and by the
	 * upload and delete handlers.
	 */
	int selectedIndex = -1;// -1:add, not -1:change specific photo
	private List<String> groupPhotos;
	/**
	 * Working photo list shown in the grid and sent on save; its first entry becomes the logo.
	 */
	List<String> photoList;
	private String logoUrl = "";
	private String aliasText = "";
	private String signText = "";
	private boolean ready = true;
	/**
	 * Text typed so far, captured before each refreshView caused by a photo change, so the refresh
	 * refills the fields with it instead of the group's stored values.
	 */
	private String aliasDraft, signDraft;
	/**
	 * dirty marks unsaved edits and makes leaving show SaveEnsureDialog; each blocked flag marks a
	 * setText issued by its own watcher, so the nested callback skips the filter.
	 */
	boolean dirty, aliasBlocked, signBlocked;
	private boolean watchersAdded = false;
	/**
	 * Field text captured in beforeTextChanged, used to undo a rejected insertion.
	 */
	String lastAlias, lastSign;
	SaveEnsureDialog saveDialog;

	/**
	 * Set by the save button so that onModifyGroup closes the screen only after a save request
	 * succeeds.
	 */
	private boolean saving = false;
	long groupId;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_master_edit);
	}

	@Override
	protected void initView() {
		// Defaults to 0 when no id extra is passed; the reply arrives later as the
		// EVT_GROUP_GET_WITH_MEMBER event.
		groupId = this.getIntent().getLongExtra("id", 0);
		GroupApi.getGroupWithMembers(groupId);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_GET_WITH_MEMBER")
	private void onGetMember(String event, Object param) {
		// Handlers here read LogMessage the same way: the message tells a transport failure apart,
		// the category holds the text shown for it, and the data holds a Result.
		LogMessage logMessage = (LogMessage) param;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
					ToastUtils.showToast(this, "群不存在或者已解散");
				} else {
					group = (Group) result.getValue();
					refreshView();
				}
			}
		}
	}

	private void refreshView() {
		if (AppSession.getInstance().getCurrentUser() == null)
			return;
		if (group != null) {
			// photoList is seeded from the group only while empty, so refreshes after uploads,
			// deletes or reorders keep the edited list; a group without stored photos starts with
			// just its logo.
			if (photoList == null||photoList.size()==0) {
				photoList = new ArrayList<String>();
			}
			if (photoList.size() == 0) {
			groupPhotos = group.getPhotoList();
			if (groupPhotos == null) {
				groupPhotos = new ArrayList<String>();
				groupPhotos.add(group.getLogo());
			}
			photoList = groupPhotos;
			}
			// Adapter and data size are rebuilt on every refresh, which is how list edits reach
			// the grid.
			DragGridView dragGridView = (DragGridView) findViewById(R.id.dragGridView);
			GroupDragAdapter dragAdapter = new GroupDragAdapter(this, photoList);
			dragGridView.setDataSize(photoList.size());
			dragGridView.setAdapter(dragAdapter);
			// The cell just past the last photo adds one via PickPicturePopu; with 3 photos,
			// position 3 adds while positions 0 to 2 open GroupPicturePopu for that photo.
			dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 选照片popu弹出
					if (position == photoList.size()) {
						selectedIndex = -1;
						if (pickPopu == null) {
							pickPopu = new PickPicturePopu(
									GroupMasterEditActivity.this);
						}
						// The popup is anchored to a freshly inflated copy of the layout rather
						// than to a view on screen.
						LayoutInflater mLayoutInflater = getLayoutInflater();
						View convertView = mLayoutInflater.inflate(
								R.layout.activity_master_edit, null);
						pickPopu.showAsDropDown(convertView);
					} else {
						selectedIndex = position;
						if (groupPopu == null) {
							groupPopu = new GroupPicturePopu(
									GroupMasterEditActivity.this);
						}
						LayoutInflater mLayoutInflater = getLayoutInflater();
						View convertView = mLayoutInflater.inflate(
								R.layout.activity_master_edit, null);
						groupPopu.showAsDropDown(convertView);
					}
				}
			});

			// Drafts win over the group's stored values so that a refresh after a photo change
			// keeps the typed text.
			tvTitle.setText("修改群资料");
			// 群名称

			if (aliasDraft != null) {
				etAlias.setText(aliasDraft);

			} else {
				etAlias.setText(group.getName());
			}
			// 群签名
			if (signDraft != null) {
				etSign.setText(signDraft);

			} else {
				etSign.setText(group.getDescription());
			}
			etAlias.setSelection(etAlias.getText().length());
			etSign.setSelection(etSign.getText().length());
			// Watchers are attached only once because refreshView runs again after each photo
			// edit; on the first call they are added after the fields are filled, so loading the
			// group does not set dirty.
			if (!watchersAdded) {
			watchersAdded = true;
			etAlias.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

					if (!aliasBlocked) {
						// An insertion of exactly two characters that XmlCharUtil.containsXmlChar
						// rejects is undone by restoring lastAlias; typing two chars at index 4
						// checks substring(4, 6). Because setText fires this watcher again,
						// aliasBlocked makes that nested call only clear the flag, and
						// beforeTextChanged skips its snapshot so lastAlias keeps the text from
						// before the insertion.
						if (count == 2 && !XmlCharUtil.containsXmlChar(s.toString().substring(start, start + 2))) {
							aliasBlocked = true;
							etAlias.setText(lastAlias);
							etAlias.invalidate();
							if (etAlias.getText().length() > 1) {
								Selection.setSelection(etAlias.getText(),
										etAlias.getText().length());
							}
							ToastUtils.showToast(GroupMasterEditActivity.this,
									"亲，不能输入表情哦~");
						}
					} else {
						aliasBlocked = false;
					}
					// Every change counts as an edit, including the restore and the refill done by
					// a later refreshView.
					dirty = true;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					if (!aliasBlocked) {
						lastAlias = s.toString();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			etSign.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (!signBlocked) {
						// Same two-character filter and reentry guard as the name field, using
						// signBlocked and lastSign.
						if (count == 2 && !XmlCharUtil.containsXmlChar(s.toString().substring(start, start + 2))) {
							signBlocked = true;
							etSign.setText(lastSign);
							etSign.invalidate();
							if (etSign.getText().length() > 1) {
								Selection.setSelection(etSign.getText(),
										etSign.getText().length());
							}
							ToastUtils.showToast(GroupMasterEditActivity.this,
									"亲，不能输入表情哦~");
						}
					} else {
						signBlocked = false;
					}
					dirty = true;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					if (!signBlocked) {
						lastSign = s.toString();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮点击事件，因为其默认行为是Finish当前的Activity。
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open add-photo popup and otherwise behaves like btn_back;
			// returning true keeps the default back handling from running.
			if (pickPopu != null && pickPopu.isShowing()) {
				loadingDialog.dismiss();
				if (pickPopu.isShowing()) {
					pickPopu.dismiss();
				}
			} else {
				if (dirty) {
					if (saveDialog == null) {
						saveDialog = new SaveEnsureDialog(this);
					}
					saveDialog.show();
				} else {
					close();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Reads the path that the popup left in its static photoPath field: GroupPicturePopu
			// when replacing a photo, PickPicturePopu when adding one. Rotation is fixed in the
			// file before upload.
			case 278:
				File clipImage;
				if (selectedIndex != -1) {
					if (!Strings.isEmpty(GroupPicturePopu.photoPath)) {
						ImageUtils
								.fixImageRotation(GroupPicturePopu.photoPath);
						clipImage = new File(GroupPicturePopu.photoPath);
						uploadPhoto(clipImage);
					} else {
						ToastUtils.showToast(this, "获取照片失败");
					}
				} else {
					if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
						ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
						clipImage = new File(PickPicturePopu.photoPath);
						uploadPhoto(clipImage);
					} else {
						ToastUtils.showToast(this, "获取照片失败");
					}
				}
				break;
			case 279:
				// The picked image goes to CropCaptureActivity with action cropLogo, and its
				// result returns under request code 294.
				String path = ImageUtils.getImagePathFromIntent(this, data);
				if (!Strings.isEmpty(path)) {
					Intent intent = new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", path);
					intent.putExtra("action", "cropLogo");
					startActivityForResult(intent,
							294);
				} else {
					ToastUtils.showToast(this, "获取图片失败");
				}
				break;
			case 294:
				// The cropped file path comes back in the picPath extra and is uploaded directly.
				String picPath = data.getStringExtra("picPath");
				clipImage = new File(picPath);
				uploadPhoto(clipImage);
				break;
			}
		}
	}

	private void uploadPhoto(File file) {
		// Only the dialog text is set here; the upload reply arrives as the
		// MiscService.EVT_UPLOADIMAGE event.
		loadingDialog.setMessage(R.string.submiting);
		MiscApi.uploadImage900(file);
	}

	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String event, Object param) {
		LogMessage logMessage = (LogMessage) param;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtils.showToast(this, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				uploadedUrl = (String) result.getValue();
				// A chosen index is replaced in place; otherwise the URL is appended.
				if (selectedIndex != -1) {
					photoList.remove(selectedIndex);
					photoList.add(selectedIndex, uploadedUrl);
					// Drafts are taken before refreshView, which overwrites both fields.
					aliasDraft = etAlias.getText().toString();
					signDraft = etSign.getText().toString();
					refreshView();
					dirty = true;
				} else {
					// Appending is allowed while the list has at most 8 entries, so the grid holds
					// up to 9: at 8 photos the new one makes 9, and at 9 the uploaded URL is
					// dropped with no message.
					if (photoList.size() <= 8) {
						photoList.add(uploadedUrl);
						aliasDraft = etAlias.getText().toString();
						signDraft = etSign.getText().toString();
						refreshView();
						dirty = true;
					}
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	private void modifyGroup(long groupId, String name, String signature,
			String logo, List<String> photos) {
		GroupApi.updateGroup(groupId, name, signature, logo, photos);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_UPDATE")
	private void onModifyGroup(String event, Object param) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage logMessage = (LogMessage) param;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// A successful reply closes the screen only when the request came from the save
				// button.
				if (saving) {
					close();
				}

			}
		}
	}

	@ReceiveEvents(name = "GroupEvt.EVT_PIC_DELETE")
	private void onDelete(String event) {
		// The last photo cannot be removed, since the first entry serves as the logo on save.
		if (photoList.size() == 1) {
			ToastUtils.showToast(this, "至少保留一张图片做头像哦~");
		} else if (selectedIndex != -1) {
			photoList.remove(selectedIndex);
			aliasDraft = etAlias.getText().toString();
			signDraft = etSign.getText().toString();
			refreshView();
			dirty = true;
		}
	}

	@ReceiveEvents(name = "GroupEvt.EVT_REORDER")
	private void onReOrder(String event, Object param) {
		LogMessage logMessage = (LogMessage) param;
		// The grid sends its new order as the event data; a null or empty list is rejected and the
		// old order is kept.
		List<String> newPhotoList = (List<String>) logMessage.getData();
		if (newPhotoList != null) {
			if (newPhotoList.size() > 0) {
				photoList = newPhotoList;
				dirty = true;
			} else {
				ToastUtils.showToast(this, "drag error");
			}
		} else {
			ToastUtils.showToast(this, "drag error");
		}
	}

	/**
	 * Confirming the dialog closes the screen without sending the edits.
	 */
	@ReceiveEvents(name = "SaveEnsureDialog.EVT_SAVE_ENSURE")
	private void saveEnsure(String event) {
		close();
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			if (dirty) {
				if (saveDialog == null) {
					saveDialog = new SaveEnsureDialog(this);
				}
				saveDialog.show();
			} else {
				close();
			}
			break;
		case R.id.btn_save:// 完成
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show();
			saving = true;
			aliasText = etAlias.getText().toString();
			signText = etSign.getText().toString();
			// The first photo in grid order becomes the logo, so reordering changes the logo too;
			// with an empty list logoUrl keeps its previous value.
			if (photoList != null && photoList.size() != 0) {
				logoUrl = photoList.get(0);
			}
			// An empty name stops the save with a prompt, and a missing group stops it without
			// one.
			if (etAlias.getText().toString().equals("")
					|| etAlias.getText().toString() == null) {
				loadingDialog.dismiss();
				ToastUtils.showToast(this, "请输入群组名");
			} else if (group == null) {
				loadingDialog.dismiss();
			} else {
				modifyGroup(group.getId(), aliasText, signText, logoUrl,
						photoList);
			}
			break;
		}
	}
}
