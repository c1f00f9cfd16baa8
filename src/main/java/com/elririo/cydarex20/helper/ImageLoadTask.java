package com.elririo.cydarex20.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 后台加载聊天图片的缩略图，放进缓存，点击打开大图
 */
public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

	private String thumbnailPath;
	private String localFullSizePath;
	private ImageView iv;
	private Activity activity;
	private ArrayList<String> imageUrls;
	private int index;

	@SuppressWarnings("unchecked")
	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[2];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		imageUrls = (ArrayList<String>) args[7];
		index = (Integer) args[8];
		String path = thumbnailPath;
		if ((path == null || !new File(path).exists()) && localFullSizePath != null) {
			path = localFullSizePath;
		}
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		iv.setImageBitmap(bitmap);
		BitmapCache.getInstance().put(thumbnailPath, bitmap);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImagePagerActivity.class);
				intent.putExtra("image_urls", imageUrls);
				intent.putExtra("image_index", index);
				activity.startActivity(intent);
			}
		});
	}
}
