/*
 * Row holder built by ImpromptuGiftAdapter.getView for each row; the annotated fields are bound to
 * views inside the row layout. llSelected is marked click = true and handled by onClick. A tap
 * there makes the row's gift the adapter's selection and redraws the strip. When the user owns
 * none of that gift, it also opens the exchange screen for it.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftQdd2GiftExchangeActivity;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

class PlayGiftHolder extends ViewHolder implements View.OnClickListener {

	/**
	 * The adapter is shared with every holder; its gifts, mGiftNew and context are read and
	 * written directly.
	 */
	final ImpromptuGiftAdapter adapter;

	@InjectView(id = R.id.iv_gif)
	ImageView ivGif;

	@InjectView(id = R.id.tv_gif_num)
	TextView tvGifNum;

	@InjectView(id = R.id.tv_gif_duihuan)
	TextView tvGifDuiHuan;

	@InjectView(id = R.id.iv_hook)
	ImageView ivHook;
	
	@InjectView(id = R.id.ll_selected,click = true)
	LinearLayout llSelected;


	public PlayGiftHolder(ImpromptuGiftAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}
	
	/**
	 * getView sets this after constructing the holder; onClick relies on it to find the tapped
	 * gift.
	 */
	int position;

	@Override
	public void onClick(View view) {
		if (view == llSelected) {
			adapter.mGiftNew = adapter.gifts.get(position);
			// Redrawing is needed so getView moves the highlight and hook to the new selection.
			adapter.notifyDataSetChanged();
			// A count of zero means nothing is left to give, so the tap also sends the user to
			// exchange that gift.
			if(adapter.mGiftNew.getNum() == 0){
				Intent intent = new Intent(adapter.context, MyGiftQdd2GiftExchangeActivity.class);
				intent.putExtra("giftNew", adapter.mGiftNew);
				adapter.context.startActivity(intent);
			}
			
		}else{
			L.w("unknown view,%s", view.toString());
		} 
		
	}
}
