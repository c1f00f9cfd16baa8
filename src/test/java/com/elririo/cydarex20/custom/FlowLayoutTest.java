package com.elririo.cydarex20.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How FlowLayout places the tags it is given. */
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
}
