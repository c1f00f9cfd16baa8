package com.elririo.cydarex20.custom.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.elririo.cydarex20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.Calendar;
import java.time.Duration;

/** The date and time wheels of the activity screens settle on the item under the centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeWheelHelperTest {

	/** Drags the wheel up by the given number of items, slowly (no fling), and lets it settle. */
	private static void dragUp(WheelView wheel, float items) {
		int distance = Math.round(items * wheel.getItemHeight());
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 50, 300 - distance * i / 10, 0));
		}
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 50, 300 - distance, 0));
		// The wheel's handler posts its next scroll step at once, so the clock is moved by hand.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 300 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			looper.runOneTask();
		}
	}

	@Test
	public void aDragSettlesOnTheNearestItem() {
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_timepicker, null);
		DateTimeWheelHelper helper = new DateTimeWheelHelper(view, true);
		helper.setupWheels(2015, 5, 10, 8, 30);

		dragUp(helper.dayWheel, 2.6f);
		dragUp((WheelView) view.findViewById(R.id.hour), 1.3f);

		Calendar picked = Calendar.getInstance();
		picked.setTimeInMillis(helper.getSelectedMillis());
		assertEquals(13, picked.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, picked.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, picked.get(Calendar.MINUTE));
		assertEquals(0, helper.dayWheel.scrollingOffset);
	}
}
