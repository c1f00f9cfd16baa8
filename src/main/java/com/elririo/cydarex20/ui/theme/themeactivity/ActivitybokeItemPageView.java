package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.RrbGetResponse;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动的一场播客（即兴直播）：截图和名称，点击进入即兴播放
 */
public class ActivitybokeItemPageView extends BasePageView {

	@InjectView(id = R.id.iv_capture, click = true)
	private ImageView ivCapture;

	@InjectView(id = R.id.tv_name)
	private TextView tvName;

	private RrbGetResponse rrb;

	public ActivitybokeItemPageView(Context context) {
		super(context);
	}

	public void fillDada(RrbGetResponse rrb) {
		this.rrb = rrb;
		ImageLoader.getInstance().displayImage(rrb.getCapture(), ivCapture, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		tvName.setText(rrb.getName());
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_activity_boke;
	}

	@Override
	protected void onHandleClick(View v) {
		AppNavigator.openImpromptuPlayer(rrb.getId(), getContext());
	}
}
