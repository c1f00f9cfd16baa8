package com.elririo.cydarex20.custom.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.zoom.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer that screens open on a list of image urls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePagerActivityTest {

	private static boolean holdsZoomImage(View view) {
		if (view instanceof ZoomImageView)
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (holdsZoomImage(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	@Test
	public void opensOnTheChosenImageAndCountsThePages() {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putStringArrayListExtra("image_urls", new ArrayList<String>(Arrays.asList("drawable://" + R.drawable.like_red, "drawable://" + R.drawable.like_blue, "drawable://" + R.drawable.like_green)));
		intent.putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(holdsZoomImage(activity.pager));

		activity.pager.setCurrentItem(2);
		assertEquals("3/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());

		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
