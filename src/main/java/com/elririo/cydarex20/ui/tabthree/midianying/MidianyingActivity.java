/*
 * A two-tab screen that pages between a yingyouquan page and a hot-topic page in a
 * ListViewViewPager. Tapping a tab, or swiping, ends in checkState, which recolours both tab
 * headers and reloads the selected page's data. The right button shows a reused FaqiPupwindow. Its
 * live choice comes back as the "MiEvt.EVT_CAN_LIVE" event handled by onItemLive.
 */
package com.elririo.cydarex20.ui.tabthree.midianying;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.ListViewViewPager;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.tabthree.topiclist.TopicHotBasePage;
import com.elririo.cydarex20.ui.tabthree.yinyouquan.YingyouquanBasePage;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MidianyingActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@InjectView(id = R.id.tv_tableft, click = true)
	private TextView tvTableft;
	@InjectView(id = R.id.tv_tabright, click = true)
	private TextView tvTabright;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.ib_right, click = true)
	private ImageButton ibRight;
	@InjectView(id = R.id.lvvp_content)
	private ListViewViewPager lvvpContent;
	/**
	 * Package-private so ViewPagerAdapter can read the pages' views. They must be set before the
	 * adapter is attached.
	 */
	YingyouquanBasePage yingyouquanPage;
	TopicHotBasePage topicHotPage;
	FaqiPupwindow faqiPopup;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_midianying_list);
	}

	/**
	 * The pages are built before setAdapter because instantiateItem reads them as soon as the
	 * pager lays out.
	 */
	@Override
	protected void initView() {
		yingyouquanPage = new YingyouquanBasePage(this);
		topicHotPage = new TopicHotBasePage(this);

		lvvpContent.setAdapter(new ViewPagerAdapter(this));
		lvvpContent.addOnPageChangeListener(this);
		// checkState(0) is called directly so the first tab is styled and loaded without waiting
		// for a page-selected callback on the item already shown.
		lvvpContent.setCurrentItem(0);
		checkState(0);
	}

	/**
	 * 0 selects the left tab and 1 the right; any other value changes nothing. Each call reloads
	 * that page's data, so returning to a tab fetches it again.
	 */
	public void checkState(int num) {
		if (num == 0) {
			tvTabright.setBackground(getResources().getDrawable(
					R.drawable.rnd_color_grey_stoke_right));
			tvTableft.setBackground(getResources().getDrawable(
					R.drawable.rnd_color_orange_stoke_left));

			yingyouquanPage.refreashData();
		} else if (num == 1) {
			tvTabright.setBackground(getResources().getDrawable(
					R.drawable.rnd_color_orange_stoke_right));
			tvTableft.setBackground(getResources().getDrawable(
					R.drawable.rnd_color_grey_stoke_left));

			topicHotPage.refreashData();
		}
	}

	@Override
	protected void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if (view == ibRight) {
			// Created on first use and then kept, so later taps show the same popup instance.
			if (faqiPopup == null) {
				faqiPopup = new FaqiPupwindow(this);
			}
			faqiPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		} else if (view == tvTableft) {
			lvvpContent.setCurrentItem(0);
		} else if (view == tvTabright) {
			lvvpContent.setCurrentItem(1);

		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int num) {
		checkState(num);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * The live branch proceeds only when the current user's telephone is empty and their state is
	 * 0 at the same time; that case shows a confirm popup asking them to complete their profile.
	 * In every other case, LiveImActivity starts directly.
	 */
	@ReceiveEvents(name = "MiEvt.EVT_CAN_LIVE")
	private void onItemLive(String evt, Object data) {
		if (AppSession.getInstance().getCurrentUser().getTelephone().equals("")
				&& AppSession.getInstance().getCurrentUser().getState() == 0) {
			CommonAskSurePopwindow popwindow = new CommonAskSurePopwindow(this);
			popwindow.fillData("完善个人信息才能发起直播!");
			popwindow.showAtLocation(MidianyingActivity.this.getRootView(),
					Gravity.CENTER, 0, 0);
		} else {
			Intent intent = new Intent(this, LiveImActivity.class);
			this.startActivity(intent);
		}
	}
}
