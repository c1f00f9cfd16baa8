package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动的影人：头像、名字、职务，点击弹出其部落（MovieEvt.EVT_TRIBE）
 */
public class ActivityStarPageView extends BasePageView {

	@InjectView(id = R.id.civ_profile, click = true)
	private CircleImageView civProfile;

	@InjectView(id = R.id.tv_name)
	private TextView tvName;

	@InjectView(id = R.id.tv_job)
	private TextView tvJob;

	private MoviePersion persion;

	public ActivityStarPageView(Context context) {
		super(context);
	}

	public void fillData(MoviePersion persion) {
		this.persion = persion;
		ImageLoader.getInstance().displayImage(persion.getLogo(), civProfile);
		tvName.setText(persion.getName());
		tvJob.setText(persion.getJob());
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_activity_star;
	}

	@Override
	protected void onHandleClick(View v) {
		Logger.logTaggedData("MovieEvt.EVT_TRIBE", persion);
	}
}
