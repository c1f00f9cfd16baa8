package com.elririo.cydarex20.custom;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the end of a list refresh tells the user about the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QKListViewTest {

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return text.contentEquals(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		}
		return false;
	}

	private static Page<Object> page(int index, int total) {
		Page<Object> page = new Page<Object>();
		page.setPage_index(index);
		page.setPage_total(total);
		return page;
	}

	@Test
	public void footerSaysWhetherAnotherPageCanBeLoaded() {
		Context context = RuntimeEnvironment.getApplication();
		QKListView list = new QKListView(context);
		list.initRefresh(context, PullToRefreshBase.Mode.BOTH, new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		String more = context.getString(R.string.pull_up_to_load_more);
		String noMore = context.getString(R.string.no_more_data);

		list.onRefreshComplete(context, list, page(3, 3), false);
		assertTrue(shows(list, noMore));

		list.onRefreshComplete(context, list, page(1, 3), true);
		assertTrue(shows(list, more));
		assertTrue(!shows(list, noMore));
	}
}
