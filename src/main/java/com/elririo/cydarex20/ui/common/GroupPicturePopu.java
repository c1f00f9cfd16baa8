/*
 * A full-screen popup for a group picture, offering camera, gallery, delete and cancel.
 * showAsDropDown stores the current picture path in the static photoPath before showing. The
 * camera choice overwrites photoPath with the path of a new file that the camera writes to, so the
 * hosting activity can read photoPath when request 278 returns. The gallery choice starts a pick
 * with request code 279. Each button closes the popup.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;

public class GroupPicturePopu extends PopupWindow implements OnClickListener {

	private Activity activity;

	private View contentView;
	private TextView deleteButton, cameraButton, photoButton, cancelButton;



	/**
	 * This field is static, so every instance shares it and it outlives the popup. It holds
	 * whatever was set last, by showAsDropDown or by the camera button.
	 */
	public static String photoPath;

	public GroupPicturePopu(Activity activity) {
		this.activity = activity;
		initViews();
	}

	protected void initViews() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		contentView = LayoutInflater.from(activity).inflate(R.layout.popup_edit_picture, null);
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow routes outside touches through its background, so an empty drawable is set
		// for setOutsideTouchable to take effect.
		setBackgroundDrawable(new BitmapDrawable());

		cameraButton = (TextView) contentView.findViewById(R.id.btn_camera);
		photoButton = (TextView) contentView.findViewById(R.id.btn_photo);
		cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
		deleteButton = (TextView) contentView.findViewById(R.id.btn_delete);

		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}

	public void showAsDropDown(View anchor, String group_picture) {
		GroupPicturePopu.photoPath = group_picture;
		super.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_camera:
				File file = null;
				// If getPhotoFile returns null, no camera is started, but the popup still closes
				// below.
				file = CommonUtils.getPhotoFile(activity);
				if (file != null) {
					// The absolute path is replaced at once by the Uri's path; for a file Uri
					// built from this file that is the same filesystem path.
					photoPath = file.getAbsolutePath();
					Uri uri = Uri.fromFile(file);
					photoPath = uri.getPath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					this.activity.startActivityForResult(intent, 278);
				}
				dismiss();
				break;
			case R.id.btn_photo:
				Intent pickIntent = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);
				this.activity.startActivityForResult(pickIntent, 279);
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_delete:
				// Delete only logs the event name, then closes the popup.
				Logger.logMessage("GroupEvt.EVT_PIC_DELETE");
				dismiss();
				break;
		}
	}
}
