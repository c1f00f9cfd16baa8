/*
 * Draws an indicator bar that slides under equal-width tabs. fillData sizes the bar to one tab
 * width and must run before any move, or the width stays 0 and nothing slides. goPosition records
 * a target and posts EVT_MOVE; the receiver animates from the current tab to the target and then
 * makes the target current.
 */
package com.elririo.cydarex20.ui.tabfive.myinfo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseRootView;
import org.droidparts.bus.EventBus;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MyInfoBarRootView extends BaseRootView {
	@InjectView(id = R.id.tv_tab)
	private TextView tvTab;
	int currentPosition;
	int itemWidth;// 每一项的宽度
	int targetPosition;
	DisplayMetrics metrics;

	public MyInfoBarRootView(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.pageview_myinfo_bar;
	}

	@Override
	public void onHandleClick(View v) {
	}

	@Override
	public void onPostStart() {
	}

	public void fillData(int item_count) {
		metrics = CommonUtils.getDisplayMetrics(getContext());
		L.i("dm.widthPixels " + metrics.widthPixels);
		// Screen width split evenly, e.g. 1080 px over 3 tabs gives 360; an item_count of 0 throws
		// on the division.
		itemWidth = metrics.widthPixels / item_count;
		tvTab.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, 5));
	}

	public void goPosition(int target) {
		targetPosition = target;
		EventBus.postEvent("EVT_MOVE", 1);
	}

	@ReceiveEvents(name = "EVT_MOVE")
	private void onGetLoNear(String evtName, Object obj) {
		tvTab.startAnimation(setDirMove(currentPosition, targetPosition, itemWidth));
		// Updated after starting the move so the next animation begins where this one ends.
		currentPosition = targetPosition;
	}

	/**
	 * 方向移动光标
	 * 
	 * @param num1
	 *            起始位置
	 * @param num2
	 *            移动到的位置
	 * @param itemWidth
	 *            每一项的宽度
	 */
	public AnimationSet setDirMove(int num1, int num2, int itemWidth) {
		AnimationSet set = new AnimationSet(true);
		// Offsets are tab index times width, so moving from 0 to 2 at 360 px slides from 0 to 720
		// over 300 ms, and fill-after keeps the bar at the end.
		TranslateAnimation an = new TranslateAnimation(num1 * itemWidth, num2 * itemWidth, 0, 0);
		an.setDuration(300);
		set.addAnimation(an);
		set.setFillAfter(true);
		return set;
	}
}
