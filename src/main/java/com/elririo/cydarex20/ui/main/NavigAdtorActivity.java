package com.elririo.cydarex20.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

/**
 * 第一次启动时的引导页，最后一页点击进入登录界面
 */
public class NavigAdtorActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@InjectView(id = R.id.vp_navigator)
	private ViewPager vpNavigator;
	@InjectView(click = true, id = R.id.iv_start)
	private ImageView ivStart;

	private final int[] pages = { R.drawable.yd1, R.drawable.yd2, R.drawable.yd3, R.drawable.yd4 };

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_navigator);
	}

	@Override
	protected void initView() {
		List<View> views = new ArrayList<View>();
		for (int page : pages) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(page);
			views.add(iv);
		}
		vpNavigator.setAdapter(new NavigtorViewpager(views));
		vpNavigator.setOnPageChangeListener(this);
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == ivStart) {
			createLoginMainActivity(this);
			close();
		}
	}

	@Override
	public void onPageSelected(int position) {
		ivStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
