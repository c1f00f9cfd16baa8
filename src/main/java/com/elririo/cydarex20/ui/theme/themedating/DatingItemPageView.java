/*
 * Shows one movie as a list row for starting a dating. fillData stores the movie id and shows the
 * poster, name and two counts. Tapping the row marks it as selected and opens dating creation for
 * that movie id.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class DatingItemPageView extends BasePageView {
	
	/**
	 * Set by fillData and used by the click; it stays 0 if the row is tapped before fillData.
	 */
	long movieId ;

	@InjectView(click = true, id = R.id.fl_content)
	private FrameLayout flContent;

	@InjectView(id = R.id.iv_back)
	private ImageView ivBack;
	@InjectView(id = R.id.iv_capture)
	private RoundRectImageView ivCapture;
	@InjectView(id = R.id.iv_check)
	private ImageView ivCheck;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_kd)
	private TextView tvKd;
	@InjectView(id = R.id.tv_cd)
	private TextView tvCd;

	public void fillData(MovieInfo  info) {
		movieId = info.getId();
		// The poster's index value is used as the image URI when a poster exists.
		String pic = info.getPoster()!=null?info.getPoster().getIndex():"";
		ImageLoader.getInstance().displayImage(pic,ivCapture,
				CommonUtils.createImageOptions(R.drawable.movielist_back));
		tvName.setText(info.getName());
		// Concatenating with "" turns the numeric counts into text.
		tvKd.setText(""+info.getProCount());
		tvCd.setText(""+info.getConCount());
	}

	public DatingItemPageView(Context context) {
		super(context);
	}

	@Override
	protected void onHandleClick(View v) {
		// Only the content frame is registered for clicks (click = true).
		if (v == flContent) {
			ivBack.setBackgroundColor(Color.parseColor(""));
			ivCheck.setVisibility(View.VISIBLE);
			AppNavigator.openDatingCreate(movieId,getContext());
			Logger.logMessage("");
		}
	}

	@Override
	public int setPageViewR() {
		// The layout whose ids the @InjectView fields are looked up in.
		return R.layout.item_dating_movie_list;
	}

	@Override
	public void onPostStart() {
	}

}
