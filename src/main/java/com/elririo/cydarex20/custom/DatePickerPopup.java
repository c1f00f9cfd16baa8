package com.elririo.cydarex20.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

/**
 * A popup at the bottom of the screen that holds a date picker (the view given to setContentView)
 * under a "complete" button; the button hands the picked date to the DateSelectListener and
 * closes the popup.
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private View picker;
	private DateSelectListener listener;

	public DatePickerPopup(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setAnimationStyle(R.style.PopupAnimation);
	}

	@Override
	public void setContentView(View picker) {
		this.picker = picker;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView completeButton = new TextView(context);
		completeButton.setText(R.string.complete);
		completeButton.setGravity(Gravity.RIGHT);
		completeButton.setPadding(24, 24, 24, 24);
		completeButton.setOnClickListener(this);
		layout.addView(completeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.setContentView(layout);
	}

	public void setOnDateSelectListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public void setDateSelectListener(DateSelectListener listener) {
		setOnDateSelectListener(listener);
	}

	public void show() {
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (listener != null && picker instanceof com.aigestudio.wheelpicker.widget.curved.WheelDatePicker)
			listener.onComplete(((com.aigestudio.wheelpicker.widget.curved.WheelDatePicker) picker).getDate());
		dismiss();
	}
}
