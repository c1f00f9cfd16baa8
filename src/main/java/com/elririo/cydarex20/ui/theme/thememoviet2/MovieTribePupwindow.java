package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.util.AppNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.droidparts.annotation.inject.InjectView;

/**
 * 影人的pupwindow：头像、名字、职务，点进入其部落.
 */
public class MovieTribePupwindow extends BasePopWindow {

	@InjectView(id = R.id.iv_logo)
	private ImageView ivLogo;

	@InjectView(id = R.id.tv_name)
	private TextView tvName;

	@InjectView(id = R.id.tv_job)
	private TextView tvJob;

	@InjectView(id = R.id.btn_ok, click = true)
	private TextView btnOk;

	private MoviePersion persion;

	public MovieTribePupwindow(Context context) {
		super(context);
	}

	public void fillData(MoviePersion persion) {
		this.persion = persion;
		tvName.setText(persion.getName());
		tvJob.setText(persion.getJob());
		ImageLoader.getInstance().displayImage(persion.getLogo(), ivLogo);
	}

	@Override
	public View setPopview() {
		return LayoutInflater.from(getContext()).inflate(R.layout.popup_movie_tribe, null);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk && persion.getTribeId() != 0) {
			AppNavigator.openTribe(persion.getTribeId(), getContext());
		}
		dismiss();
	}
}
