/*
 * A two-button prompt that ThreadDetail shows when the user lacks enough gifts. The caller sets
 * its texts through fillDataTip. Confirm opens the exchange screen for the gift currently selected
 * in the gift panel and then hides the prompt. Cancel only hides it.
 */
package com.elririo.cydarex20.ui.Thread;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftQdd2GiftExchangeActivity;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ThreadGiftLackFragment extends BaseFragment {
	@InjectParentActivity
	 ThreadDetail activity;

	@InjectView(click = true, id = R.id.btn_cancle)
	private Button btnCancle;
	@InjectView(click = true, id = R.id.btn_ensure)
	private Button btnEnsure;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_tip)
	private TextView tvTip;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_not_enough_tip, null);
	}

	/**
	 * Writes straight into the injected views, so it may only be called after this fragment's view
	 * has been created.
	 */
	public void fillDataTip(String title, String tip, String btnEnsureText, String btnCancleText) {
		tvTitle.setText(title);
		tvTip.setText(tip);
		btnEnsure.setText(btnEnsureText);
		btnCancle.setText(btnCancleText);
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnEnsure) {
			Intent intent = new Intent(activity, MyGiftQdd2GiftExchangeActivity.class);
			// The selected gift is read through the activity's gift fragment, so the exchange
			// screen gets the same gift the user tried to send.
			intent.putExtra("giftNew", activity.getFmActivity_gift().adapter.mGiftNew);
			activity.startActivity(intent);
			// The prompt is hidden after the activity starts, so it is gone when the user returns.
			activity.setFragmentVisible(false, this);

		} else if (view == btnCancle) {
			activity.setFragmentVisible(false, this);
		} else {
			L.w("unknown view, %s", view.toString());
		}
	}
}
