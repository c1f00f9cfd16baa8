/*
 * Hosts a two-page pager whose pages come from ListViewT2 and ListView2, with two header tabs that
 * follow the selected page. A tab click sets the pager's current item, and the page-selected
 * callback recolors the tabs through checkState, so both swipes and clicks end in the same
 * highlight. An add button opens one of two screens depending on the current user's create flag.
 * Each resume schedules an ad request two seconds later.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.custom.ListViewViewPager;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.tabone.listview1.ListViewT2;
import com.elririo.cydarex20.ui.tabone.listview2.ListView2;
import com.elririo.cydarex20.ui.tabthree.daka.GongzongHaoApplyActivity;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class TabOneFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	@InjectParentActivity
	private TabMainActivity activity;
	@InjectView(id = R.id.lvvp_content)
	private ListViewViewPager lvvpContent;
	@InjectView(id = R.id.tv_tableft, click = true)
	private TextView tvTableft;
	@InjectView(id = R.id.tv_tabright, click = true)
	private TextView tvTabright;
	@InjectView(id = R.id.iv_add, click = true)
	private ImageView ivAdd;

	ListViewT2 listViewT2;
	ListView2 listView2;
	private Handler handler;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_tabone, null);
	}

	@Override
	protected void initView() {
		lvvpContent.setAdapter(new ViewPagerAdapter());
		lvvpContent.addOnPageChangeListener(this);
		lvvpContent.setCurrentItem(0);
		// instantiateItem hands out these pages' views, so both objects must exist before the
		// pager populates its pages.
		listViewT2 = new ListViewT2(activity);
		listView2 = new ListView2(activity);
		handler = new Handler();

		// Visibility follows the create flag as it is read here; the onResume shown here does not
		// re-evaluate it.
		if (AppSession.getInstance().getCurrentUser().isCanCreateActivity()) {
			ivAdd.setVisibility(View.GONE);
		} else {
			ivAdd.setVisibility(View.VISIBLE);
		}
		// Setting item 0 on a pager already at 0 reports no page change, so the first tab's
		// highlight is applied directly.
		checkState(0);
	}

	@Override
	public void onResume() {
		super.onResume();

		//2秒后请求
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NoticeApi.requestLatestAd();
			}
		}, 2000);

	}

	/**
	 * Only 0 and 1 are handled. 0 makes the left tab orange and the right tab grey, and 1 does the
	 * reverse; any other value leaves both backgrounds unchanged.
	 */
	public void checkState(int tab) {
		if (tab == 0) {
			tvTabright.setBackground(activity.getResources().getDrawable(R.drawable.rnd_color_grey_stoke_right));
			tvTableft.setBackground(activity.getResources().getDrawable(R.drawable.rnd_color_orange_stoke_left));
		}
		else if (tab == 1) {
			tvTabright.setBackground(activity.getResources().getDrawable(R.drawable.rnd_color_orange_stoke_right));
			tvTableft.setBackground(activity.getResources().getDrawable(R.drawable.rnd_color_grey_stoke_left));
		}
	}

	/**
	 * Each page's own view serves as its key, so isViewFromObject compares by identity, and
	 * destroyItem detaches the view so it can be added again later.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		public ViewPagerAdapter() {
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0) {
				container.addView(listViewT2.getPageView());
				return listViewT2.getPageView();
			} else {
				container.addView(listView2.getPageView());
				return listView2.getPageView();
			}

		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == tvTableft) {
			lvvpContent.setCurrentItem(0);
		}
		else if (v == tvTabright) {
			lvvpContent.setCurrentItem(1);
		}
		else if (v == ivAdd) {
			// The target screen depends on the flag at click time. Users who can create activities
			// go to the live screen with from set to starLive, and all others go to the apply
			// screen.
			if (AppSession.getInstance().getCurrentUser().isCanCreateActivity()) {
				Intent intent = new Intent(activity, LiveImActivity.class);
				intent.putExtra("from", "starLive");
				startActivity(intent);
			} else {
				startActivity(new Intent(activity, GongzongHaoApplyActivity.class));
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		checkState(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
