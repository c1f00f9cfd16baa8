/*
 * A two-button prompt that the gift fragment shows when the user has too few of a gift.
 * fillDataTip sets its texts. Confirm opens the exchange screen with the gift currently selected
 * in the host's gift fragment and then hides this prompt. Cancel only hides it.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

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

/*
*    活动礼物不足提示和去充值
* */
public class ActivityGiftNoEnoughTip extends BaseFragment{

	@InjectParentActivity
	ActivityGiftHost activity;
	
	@InjectView(click = true, id = R.id.btn_ensure)
	private Button btnEnsure;
	
	@InjectView(click = true, id = R.id.btn_cancle)
	private Button btnCancle;
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.tv_tip)
	private TextView tvTip;
	
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_not_enough_tip, null);
	}
	
	/**
	 * Writes into injected views, so the fragment's view must already exist when this is called.
	 */
	public void fillDataTip(String title, String tip, String tvEnsure, String tvCancel) {
		tvTitle.setText(title);
		tvTip.setText(tip);
		btnEnsure.setText(tvEnsure);
		btnCancle.setText(tvCancel);
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnEnsure) {
			Intent intent = new Intent(activity, MyGiftQdd2GiftExchangeActivity.class);
			// Passes the gift selected in the host's gift fragment adapter, so the exchange screen
			// opens for the gift the user tried to give.
			intent.putExtra("giftNew", activity.getFmActivity_gift().adapter.mGiftNew);
			activity.startActivity(intent);
			
			activity.setFragmentVisible(false, this);
		} else if (view == btnCancle) {
			activity.setFragmentVisible(false, this);
		} else {
			L.w("unknown view, %s", view.toString());
		}
	}
}
