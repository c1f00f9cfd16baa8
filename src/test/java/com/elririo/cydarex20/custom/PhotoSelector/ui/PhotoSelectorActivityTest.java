package com.elririo.cydarex20.custom.PhotoSelector.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The photo picker that the post, timeline and chat screens open for request 279. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSelectorActivityTest {

	@Test
	@SuppressWarnings("unchecked")
	public void returnsThePickedPhotosAndTakesNoMoreThanNine() {
		ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
		for (int i = 1; i <= 8; i++)
			selected.add(new PhotoItem("/sdcard/DCIM/" + i + ".jpg"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected", selected);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtras(bundle);
		PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();

		activity.onCheckedChanged(new PhotoItem("/sdcard/DCIM/9.jpg"), null, true);
		activity.onCheckedChanged(new PhotoItem("/sdcard/DCIM/10.jpg"), null, true);
		activity.onCheckedChanged(new PhotoItem("/sdcard/DCIM/1.jpg"), null, false);
		activity.findViewById(R.id.tv_title_right).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) shadowOf(activity).getResultIntent().getExtras().getSerializable("photos");
		assertEquals(8, photos.size());
		assertEquals("/sdcard/DCIM/9.jpg", photos.get(7).getPath());
	}
}
