/*
 * Shows one award as a picture, a name and a price line. The price line starts with a fixed
 * three-character label in orange, followed by the price drawn at twice the text size. The item
 * has no click handling of its own, and its onPostStart does nothing.
 */
package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.Award;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class MovieZBItemPageView extends BasePageView {

	@InjectView(id = R.id.tv_price)
	private TextView tvPrice;

	@InjectView(id = R.id.tv_name)
	private TextView tvName;

	@InjectView(id = R.id.rriv_capture)
	private RoundRectImageView rriv_capture;

	public MovieZBItemPageView(Context context) {
		super(context);
	}

	public void fillData(Award award) {
		ImageLoader.getInstance().displayImage(
				award.getPicture(),
				rriv_capture,
				CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		tvName.setText(award.getName());
		// The label is exactly three characters long, so index 3 is where the price digits begin.
		SpannableString ss = new SpannableString("趣点点" + award.getPrice());
		// The span covers index 3 to the end, so only the price is doubled: a price of 50 makes
		// the text five characters long, and characters 3–4 are drawn at twice the size.
		ss.setSpan(new RelativeSizeSpan(2f), 3, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The 0–3 range colours just the label, leaving the enlarged price in the view's default
		// colour.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7e3a")), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPrice.setText(ss);
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_movie_zhoubian_list;
	}

	@Override
	protected void onHandleClick(View v) {
	}

	@Override
	public void onPostStart() {
	}

}
