/*
 * Shows the playing activity's slide images in a swipeable pager with a "current/total" counter.
 * updateData reads the image list from VideoPlayActivity. A null or empty list makes the activity
 * hide its slide button. Otherwise it attaches a PPTViewPagerAdapter that reads this fragment's
 * imageLoader and pptsImageGroup fields directly. Both fields are set before the adapter is
 * created.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.custom.PPTViewPager;

import java.util.List;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.fragment.Fragment;

/**
 * 即兴直播PPT页面(fragment)
 */
public class PPTFragment extends Fragment implements ViewPager.OnPageChangeListener {

	@InjectParentActivity
	private VideoPlayActivity activity;

	/** ppt(view) */
	@InjectView(id = R.id.vp_ppt)
	private PPTViewPager vpPPT;
	/** 当前ppt页码(view) */
	@InjectView(id = R.id.tv_index)
	private TextView tvIndex;

	/**
	 * PPTViewPagerAdapter reads this field and pptsImageGroup directly, so both stay
	 * package-visible.
	 */
	ImageLoader imageLoader;
	/** ppt图片地址组 */
	List<String> pptsImageGroup;
	/** ppt适配器 */
	private PPTViewPagerAdapter pptAdapter;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_play_ppt, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 更新数据
	 */
	public void updateData() {
		ActivityInfo activityInfo = activity.getPlayActivityInfo();
		imageLoader = ImageLoader.getInstance();
		pptsImageGroup = activityInfo.getImgList();
		if(null==pptsImageGroup || pptsImageGroup.size()<=0){
			activity.hidePPTRb();
		}else{
			tvIndex.setText("1/" + pptsImageGroup.size());
			pptAdapter = new PPTViewPagerAdapter(this);
			vpPPT.setAdapter(pptAdapter);
			vpPPT.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0, so page 0 shows "1/n", the same text updateData sets first.
		tvIndex.setText((position + 1) + "/" + pptsImageGroup.size());
	}
}
