package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The swipe menu of the "my dating" and tribe member lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshSwipeMenuListViewTest {

	private static void touch(View view, int action, long downTime, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aSwipedRowShowsItsMenuAndReportsTheButtonTappedWithTheRowsPosition() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshSwipeMenuListView list = new PullToRefreshSwipeMenuListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		list.setMenuCreator(new MenuCreator() {
			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem terminate = new SwipeMenuItem(activity);
				terminate.setTitle("终止");
				terminate.setWidth(90);
				menu.addMenuItem(terminate);
				SwipeMenuItem delete = new SwipeMenuItem(activity);
				delete.setTitle("删除");
				delete.setWidth(90);
				menu.addMenuItem(delete);
			}
		});
		final int[] clicked = { -1, -1 };
		list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				clicked[1] = index;
			}
		});
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// Child 0 is the pull-to-refresh header, so child 2 holds the adapter's row 1.
		ViewGroup row = (ViewGroup) list.getChildAt(2);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, t, t, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, t, t + 50, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, t, t + 100, 200, y);
		touch(list, MotionEvent.ACTION_UP, t, t + 150, 200, y);
		assertEquals(180, row.getScrollX());

		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(1, clicked[0]);
		assertEquals(1, clicked[1]);
		assertEquals(0, row.getScrollX());
	}
}
