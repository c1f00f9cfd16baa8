package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;

/**
 * PopupWindow for a photo already in the profile: replace it from the camera (278) or the album (279), or delete it
 * (PersonalSettingActivity.EVT_PIC_DELETE).
 */
public class EditPicturePopu extends PopupWindow implements View.OnClickListener {

	private View rootView;
	private TextView btnCamera, btnPhoto, btnDelete, btnCancel;
	private Activity activity;
	public static String photoPath;

	public EditPicturePopu(Activity activity) {
		this.activity = activity;
		initView();
	}

	protected void initView() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		rootView = LayoutInflater.from(activity).inflate(R.layout.popup_edit_picture, null);
		setContentView(rootView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		btnCamera = (TextView) rootView.findViewById(R.id.btn_camera);
		btnPhoto = (TextView) rootView.findViewById(R.id.btn_photo);
		btnDelete = (TextView) rootView.findViewById(R.id.btn_delete);
		btnCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
		btnCamera.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnCamera) {
			File file = CommonUtils.getPhotoFile(activity);
			if (file != null) {
				Uri uri = Uri.fromFile(file);
				photoPath = uri.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, 278);
			}
		} else if (v == btnPhoto) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 279);
		} else if (v == btnDelete) {
			Logger.logMessage("PersonalSettingActivity.EVT_PIC_DELETE");
		}
		dismiss();
	}
}
