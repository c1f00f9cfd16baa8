package com.elririo.cydarex20.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.custom.banner.SlideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How the custom views place what they are given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

	private View tag(FlowLayout layout, int width, int height) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
		layout.addView(view);
		return view;
	}

	@Test
	public void startsANewLineWhenTheNextTagNoLongerFits() {
		FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
		View first = tag(layout, 40, 20);
		View second = tag(layout, 50, 30);
		View third = tag(layout, 40, 20);

		layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

		assertEquals(0, first.getLeft());
		assertEquals(40, second.getLeft());
		assertEquals(0, second.getTop());
		// 40 + 50 + 40 > 100: the third tag opens a line below the tallest tag of the first.
		assertEquals(0, third.getLeft());
		assertEquals(30, third.getTop());
		assertEquals(50, layout.getMeasuredHeight());
	}

	private static void drag(View view, int action, float y) {
		MotionEvent ev = MotionEvent.obtain(0, 0, action, 50, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void theDampViewPullsItsContentPastTheBottomEdge() {
		Context app = RuntimeEnvironment.getApplication();
		DampView damp = new DampView(app, null);
		View content = new View(app);
		content.setMinimumHeight(300);
		damp.addView(content);
		damp.onFinishInflate();
		ImageView image = new ImageView(app);
		image.layout(0, 0, 100, 50);
		damp.setImageView(image);
		damp.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		damp.layout(0, 0, 100, 100);
		damp.scrollTo(0, 200);

		drag(damp, MotionEvent.ACTION_DOWN, 80);
		drag(damp, MotionEvent.ACTION_MOVE, 80);
		drag(damp, MotionEvent.ACTION_MOVE, 20);
		// scrolled to the bottom, a 60 px upward move pulls the content a third of that and the image half as far
		assertEquals(-20, content.getTop());
		assertEquals(-10, image.getTop());
	}

	@Test
	public void theSlideShowShowsTheAdsItIsGivenInPlaceOfItsFirstPages() {
		Context app = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		SlideShowView show = new SlideShowView(app);
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(show);
		long end = System.currentTimeMillis() + 10000;
		while (show.findViewById(R.id.viewPager) == null && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pager = show.findViewById(R.id.viewPager);
		show.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		show.layout(0, 0, 360, 200);
		assertEquals(2, pager.getChildCount());

		Ad first = new Ad(), second = new Ad();
		first.setImage("drawable://" + R.drawable.like_red);
		second.setImage("drawable://" + R.drawable.like_blue);
		show.setAds(Arrays.asList(first, second));
		show.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		show.layout(0, 0, 360, 200);

		assertEquals(2, pager.getChildCount());
		assertEquals(new HashSet<Object>(Arrays.asList(first.getImage(), second.getImage())),
				new HashSet<Object>(Arrays.asList(pager.getChildAt(0).getTag(), pager.getChildAt(1).getTag())));
	}
}
