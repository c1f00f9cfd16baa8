/*
 * Crops the image named by the "picPath" extra and saves the crop as a new JPEG, returning its
 * absolute path as "picPath" with RESULT_OK. The "action" extra picks the crop frame: "cropLogo"
 * starts square and can be resized freely, and any other value fixes a 4:3 frame. Cancel returns
 * RESULT_CANCELED.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StoragePaths;
import com.elririo.cydarex20.util.BitmapUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.droidparts.annotation.inject.InjectView;

public class CropCaptureActivity extends BaseActivity {

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_crop_capture);
	}

	@InjectView(click = true, id = R.id.tv_cancel)
	private TextView tvCancel;
	@InjectView(click = true, id = R.id.tv_ok)
	private TextView tvOk;
	@InjectView(id = R.id.crop_view)
	private CropImageView cropViewCapture;
	private String picPath;
	private String action;

	@Override
	protected void onInit() {
		Intent intent = getIntent();
		picPath = intent.getStringExtra("picPath");
		action = intent.getStringExtra("action");
		if (action.equals("cropLogo")){
			cropViewCapture.setAspectRatio(1, 1);
			cropViewCapture.setFixedAspectRatio(false);
		}else {
			cropViewCapture.setAspectRatio(4, 3);
			cropViewCapture.setFixedAspectRatio(true);
		}
	
		cropViewCapture.setImageBitmap(BitmapUtil.decodeBitmap(this,
				picPath));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			setResult(RESULT_CANCELED);
			close();
			break;
		case R.id.tv_ok:
			// Any exception while cropping or saving, not only the IOException handled in crop(),
			// ends in the same failure toast and leaves the screen open.
			try {
				Bitmap bitmap = cropViewCapture.getCroppedImage();
				crop(bitmap);
			} catch (Exception e) {
				ToastUtils.show(this, "裁剪图片失败");

			}
			break;
		}
	}

	/**
	 * 保存裁剪后的图片
	 * 
	 * @param bitmap
	 *            裁剪后的图片
	 */
	private void crop(Bitmap bitmap) {
		String picDirPath = StoragePaths.picDir;
		File dir = new File(picDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 设置名字
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String picName = "MT" + format.format(date) + ".jpg";
		File destFile = new File(picDirPath, picName);
		FileOutputStream out;
		try {
			out = new FileOutputStream(destFile);
			// Quality 100 gives the highest JPEG quality, and the result is set only after the
			// stream has been flushed and closed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Intent intent = new Intent();
			intent.putExtra("picPath",
					destFile.getAbsolutePath());
			setResult(RESULT_OK, intent);
			close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.show(this, "裁剪图片失败");
		}

	}

}
