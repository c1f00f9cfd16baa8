/*
 * Shows one of two sets of tabbed pages in a ViewPager, chosen by the "what" intent extra:
 * "live_square" gets two pages and "renqileitai" gets three. onCreate sets the layout, lets the
 * droidparts Injector bind the annotated views and click listeners, then onInit sets the page
 * count, hides the other set's radio buttons and attaches the adapter and page listener. Tab
 * clicks move the pager in onClick, and swipes check the matching tab again in PageChangeListener,
 * so the buttons and pages stay in step. The adapter and the listener both branch on `what` and
 * share the cached fragment fields.
 */
package com.elririo.cydarex20.ui.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.ui.discovery.livesquare_renqileitai.LiveSquareFragment1;
import com.elririo.cydarex20.ui.discovery.livesquare_renqileitai.LiveSquareFragment2;
import com.elririo.cydarex20.ui.discovery.livesquare_renqileitai.RenQiLeiTaiFragment1;
import com.elririo.cydarex20.ui.discovery.livesquare_renqileitai.RenQiLeiTaiFragment2;
import com.elririo.cydarex20.ui.discovery.livesquare_renqileitai.RenQiLeiTaiFragment3;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class LiveSquare_RenQiLeiTgaiActivity extends FragmentActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;	//标题
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;	//一个按钮
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;	//返回
	
	@InjectView(click = true, id = R.id.tab_livesquare_1)
	RadioButton tbLiveSquare1;
	@InjectView(click = true, id = R.id.tab_livesquare_2)
	RadioButton tbLiveSquare2;
	LiveSquareFragment1 liveSquareFragment1;
	LiveSquareFragment2 liveSquareFragment2;
	
	@InjectView(click = true, id = R.id.tab_renqileitai_1)
	RadioButton tbRenQiLeiTai1;
	@InjectView(click = true, id = R.id.tab_renqileitai_2)
	RadioButton tbRenQiLeiTai2;
	@InjectView(click = true, id = R.id.tab_renqileitai_3)
	RadioButton tbRenQiLeiTai3;
	RenQiLeiTaiFragment1 renQiLeiTaiFragment1;
	RenQiLeiTaiFragment2 renQiLeiTaiFragment2;
	RenQiLeiTaiFragment3 renQiLeiTaiFragment3;
	
	@InjectView(id = R.id.viewpager)
	private ViewPager viewPager;
	private int currentPosition;
	String what;
	int tabCount = 0;
	
	private MyPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before Injector.inject, because the injector finds the
		// annotated views by id in that layout; without it the fields would not be bound.
		onPreInject();
		Injector.inject(this);
		onInit();
	}
	public void onPreInject() {
		super.setContentView(R.layout.activity_live_square_renqileitai);
	}
	protected void onInit() {
		what = getIntent().getStringExtra("what");
		// The intent must carry a "what" extra. Any value other than the two handled leaves
		// tabCount at 0, so the pager shows no pages.
		if(what.equals("live_square")){
			tabCount = 2;
			tbRenQiLeiTai1.setVisibility(View.GONE);
			tbRenQiLeiTai2.setVisibility(View.GONE);
			tbRenQiLeiTai3.setVisibility(View.GONE);
			tbLiveSquare1.setChecked(true);
			tvTitle.setText(getString(R.string.jixing));
		}else if(what.equals("renqileitai")){	//人气擂台
			tabCount = 3;
			tbLiveSquare1.setVisibility(View.GONE);
			tbLiveSquare2.setVisibility(View.GONE);
			tbRenQiLeiTai1.setChecked(true);
			tvTitle.setText(getString(R.string.renqi_leitai));
		}
		
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);	
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Page 0 matches the radio button checked in the branch above.
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		// Only one set of tabs is visible at a time, so tabs at the same place in each set share a
		// case. Tab 3 exists only in the renqileitai set.
		switch (v.getId()) {
			case R.id.btn_back:		//返回
				finish();
				break;
			case R.id.tab_renqileitai_1:
			case R.id.tab_livesquare_1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tab_renqileitai_2:
			case R.id.tab_livesquare_2:
				viewPager.setCurrentItem(1);
				break;
			case R.id.tab_renqileitai_3:
				viewPager.setCurrentItem(2);
				break;
		}
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
	 * position, so the fields set here can stay null after a restore. That is why onPageSelected
	 * falls back to instantiateItem.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fg = null;
			// Renqileitai fragments are built once and reused from their fields. Live square
			// fragments are built anew on each call, replacing the field. A position the mode
			// doesn't cover returns null.
			if(what.equals("renqileitai")){
				if(position == 0){
					if(renQiLeiTaiFragment1 == null){
						renQiLeiTaiFragment1 = RenQiLeiTaiFragment1.newInstance(what, position);
					}
					fg = renQiLeiTaiFragment1;
				}else if(position == 1){
					if(renQiLeiTaiFragment2 == null){
						renQiLeiTaiFragment2 = RenQiLeiTaiFragment2.newInstance(what, position);
					}
					fg = renQiLeiTaiFragment2;
				}else if(position == 2){
					if(renQiLeiTaiFragment3 == null){
						renQiLeiTaiFragment3 = RenQiLeiTaiFragment3.newInstance(what, position);
					}
					fg = renQiLeiTaiFragment3;
				}
			}else if(what.equals("live_square")){
				if(position == 0){
					liveSquareFragment1 = LiveSquareFragment1.newInstance(what, position);
					fg = liveSquareFragment1;
				}else if(position == 1){
					liveSquareFragment2 = LiveSquareFragment2.newInstance(what, position);
					fg = liveSquareFragment2;
				}
			}
			return fg;
		}

		@Override
		public int getCount() {
			return tabCount;
		}
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, 
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the radio buttons in step with swipes. On the renqileitai pages it also calls
			// getQKActivity with 1, 2 and 1 for pages 0, 1 and 2. An empty field is taken from the
			// adapter, which returns the restored fragment for that page.
			if(what.equals("renqileitai")){
				if(position == 0){
					tbRenQiLeiTai1.setChecked(true);
					if(renQiLeiTaiFragment1 == null){
						renQiLeiTaiFragment1 = (RenQiLeiTaiFragment1) pagerAdapter.instantiateItem(viewPager, position);
					}
					renQiLeiTaiFragment1.getQKActivity(1);
				}else if(position == 1){
					tbRenQiLeiTai2.setChecked(true);
					if(renQiLeiTaiFragment2 == null){
						renQiLeiTaiFragment2 = (RenQiLeiTaiFragment2) pagerAdapter.instantiateItem(viewPager, position);
					}
					renQiLeiTaiFragment2.getQKActivity(2);
				}else if(position == 2){
					tbRenQiLeiTai3.setChecked(true);
					if(renQiLeiTaiFragment3 == null){
						renQiLeiTaiFragment3 = (RenQiLeiTaiFragment3) pagerAdapter.instantiateItem(viewPager, position);
					}
					renQiLeiTaiFragment3.getQKActivity(1);
				}
			}else if(what.equals("live_square")){
				// Live square pages only sync the radio button; their fragments are not called.
				if(position == 0){
					tbLiveSquare1.setChecked(true);
				}else if(position == 1){
					tbLiveSquare2.setChecked(true);
				}
			}
		}
		
	}
	/**
	 * 填充数据
	 */
	public List<DisActivityInfo> packageDisActivityInfo(List<SimpleActivityInfo> activityInfos){
		// Builds one DisActivityInfo per input item, in the same order. The item's capture becomes
		// the logo and its start time becomes create_time, and both counts come from its video
		// counter, which must be non-null. An empty input gives an empty list.
		List<DisActivityInfo> disActivityInfos = new ArrayList<DisActivityInfo>();
		for (SimpleActivityInfo simpleActivityInfo : activityInfos) {
			DisActivityInfo info = new DisActivityInfo();
			info.setId(simpleActivityInfo.getId());
			info.setName(simpleActivityInfo.getName());
			info.setLogo(simpleActivityInfo.getCapture());
			info.setPraise_count(simpleActivityInfo.getVideoCounter().getPraise_count());
			info.setAccess_count(simpleActivityInfo.getVideoCounter().getAccess_count());
			info.setCreate_time(simpleActivityInfo.getStartTime());
			disActivityInfos.add(info);
		}
		
		return disActivityInfos;
	}
}
