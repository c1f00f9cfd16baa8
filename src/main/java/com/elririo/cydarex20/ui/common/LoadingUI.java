/*
 * An overlay view with three states: a loading animation, a failure panel with a retry button, and
 * an empty panel with a message. loadingResult switches between them using a string code. The
 * layout is inflated once into this LinearLayout, and its frame animation starts immediately.
 * Tapping retry switches back to the loading state and calls the registered OnLoadingRefresh, so
 * the owner must set a listener before the user can reach that button.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import org.droidparts.util.L;

public class LoadingUI extends LinearLayout implements OnClickListener {

	private LinearLayout loadingLayout, failLayout, emptyLayout;
	private ImageView loadingImage;
	private ImageButton refreshButton;
	private TextView emptyText;

	private OnLoadingRefresh refreshListener;

	/**
	 * The owner restarts its data load in this callback, after the view has already switched to
	 * the loading state.
	 */
	public interface OnLoadingRefresh {
		void onRefreshTry();
	}

	public void setOnLoadingRefresh(OnLoadingRefresh listener) {
		this.refreshListener = listener;
	}

	public LoadingUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadingUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingUI(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater infalter = LayoutInflater.from(context);
		// The layout is inflated without a parent and then added below with match_parent params,
		// so it fills this view.
		View view = infalter.inflate(R.layout.view_loading_and_result, null);

		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		failLayout = (LinearLayout) view.findViewById(R.id.ll_loaded_fail);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_data_empty);
		emptyText = (TextView) view.findViewById(R.id.tv_empty);

		loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
		refreshButton = (ImageButton) view.findViewById(R.id.btn_refresh_try);
		refreshButton.setOnClickListener(this);

		loadingImage.setImageResource(R.drawable.load_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
		// The animation is started once here and keeps running; changing the visibility of the
		// layouts does not stop it.
		animationDrawable.start();

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Codes other than "loading", "fail" and the empty string become the empty-state text; for
	 * example, "No data" hides the loading and fail panels and shows "No data". A null code throws
	 * on equals.
	 */
	public void loadingResult(String resultcode) {
		this.setVisibility(View.VISIBLE);
		if (resultcode.equals("loading")) {
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
		} else if (resultcode.equals("fail")) {
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		} else if (resultcode.equals("")) {
			// Only this outer view is hidden; the child panels keep their last visibility until a
			// later code resets them.
			this.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(resultcode);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == refreshButton) {
			this.loadingResult("loading");
			// refreshListener is called without a null check, so setOnLoadingRefresh must have
			// been called first.
			refreshListener.onRefreshTry();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}
}
