/* Stand-in for the pull-to-refresh library: LoadingLayout (package internal), the header or footer row with an
 * icon, a label (pull / release / refreshing) and a last-updated line. */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class LoadingLayout extends LinearLayout {
	private final ImageView image;
	private final TextView label, subLabel;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;

	public LoadingLayout(Context context, Mode mode) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		image = new ImageView(context);
		addView(image);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		label = new TextView(context);
		subLabel = new TextView(context);
		subLabel.setVisibility(View.GONE);
		texts.addView(label);
		texts.addView(subLabel);
		addView(texts);
		boolean end = mode == Mode.PULL_FROM_END;
		pullLabel = end ? "上拉加载更多" : "下拉刷新";
		releaseLabel = end ? "松开加载更多" : "松开刷新";
		refreshingLabel = "正在加载…";
		reset();
	}

	public final void setLoadingDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	public final void setPullLabel(CharSequence text) {
		pullLabel = text;
		reset();
	}

	public final void setReleaseLabel(CharSequence text) {
		releaseLabel = text;
	}

	public final void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public final void pullToRefresh() {
		label.setText(pullLabel);
	}

	public final void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	public final void refreshing() {
		label.setText(refreshingLabel);
		image.setVisibility(View.INVISIBLE);
	}

	public final void reset() {
		label.setText(pullLabel);
		image.setVisibility(View.VISIBLE);
	}

	public final void hideAllViews() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	public final void showInvisibleViews() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.INVISIBLE) {
				getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
