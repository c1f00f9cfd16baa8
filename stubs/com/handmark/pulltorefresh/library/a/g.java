/* Stand-in for the pull-to-refresh library: LoadingLayout (shortened name a.g), the header or footer row with an
 * icon, a label (pull / release / refreshing) and a last-updated line. */
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.m;

public class g extends LinearLayout {
	private final ImageView image;
	private final TextView label, subLabel;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;

	public g(Context context, m mode) {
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
		boolean end = mode == m.PULL_FROM_END;
		pullLabel = end ? "上拉加载更多" : "下拉刷新";
		releaseLabel = end ? "松开加载更多" : "松开刷新";
		refreshingLabel = "正在加载…";
		i();
	}

	public final void setLoadingDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	public final void setPullLabel(CharSequence text) {
		pullLabel = text;
		i();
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

	/** refreshing */
	public final void g() {
		label.setText(refreshingLabel);
		image.setVisibility(View.INVISIBLE);
	}

	/** reset */
	public final void i() {
		label.setText(pullLabel);
		image.setVisibility(View.VISIBLE);
	}

	/** hideAllViews */
	public final void e() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	/** showInvisibleViews */
	public final void j() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.INVISIBLE) {
				getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
