/*
 * Hosts three movie pages in a swipeable pager under three underlined header tabs, and loads each
 * page's data when its tab is selected. Tab clicks move the pager. The pager's page-selected
 * callback then runs changeState, which recolors the tabs and asks the matching page to load; the
 * page loads only if its list is still empty. The adapter hands out the three pages' own views by
 * position.
 */
package com.elririo.cydarex20.ui.tabone.listview1;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.ListViewViewPager;
import com.elririo.cydarex20.custom.diy.TextViewUnderLine;

import org.droidparts.annotation.inject.InjectView;

public class ListViewT2 extends
        BasePageView implements ViewPager.OnPageChangeListener {

    @InjectView(id = R.id.lvvp_content)
    private ListViewViewPager lvvpContent;
    @InjectView(id = R.id.tv_tab1, click = true)
    private TextViewUnderLine tvTab1;
    @InjectView(id = R.id.tv_tab2, click = true)
    private TextViewUnderLine tvTab2;
    @InjectView(id = R.id.tv_tab3, click = true)
    private TextViewUnderLine tvTab3;
    ListViewBno1 reYingPage;
    ListViewBno2 yuGaoPage;
    ListViewBno3 topPage;
    public ListViewT2(Context context) {
        super(context);
    }

    @Override
    public int setPageViewR() {
        return R.layout.basepage_tabone_listviewt2;
    }

    @Override
    public void onPostStart() {
        lvvpContent.setAdapter(new ViewPagerAdapter());
        lvvpContent.addOnPageChangeListener(this);

        lvvpContent.setCurrentItem(0);

        // instantiateItem returns these pages' views, so the pages must be created before the
        // pager populates its pages.
        reYingPage = new ListViewBno1(getContext());
        yuGaoPage = new ListViewBno2(getContext());
        topPage = new ListViewBno3(getContext());

        // Setting item 0 on a fresh pager reports no selection, so the first tab is highlighted
        // and its data requested directly.
        changeState(0);

    }

    /**
     * Accepts 0 to 2, matching pager positions; other values leave all three tabs grey and request
     * nothing. Example: swiping to position 1 greys tvTab1 and tvTab3, underlines tvTab2 and has
     * the second page fetch page 1 if its list is empty.
     */
    public void changeState(int capital) {
        tvTab1.setTextColor(0xff888888);
        tvTab2.setTextColor(0xff888888);
        tvTab3.setTextColor(0xff888888);
        tvTab1.setUnderLine(false);
        tvTab2.setUnderLine(false);
        tvTab3.setUnderLine(false);
        if (capital == 0) {
            tvTab1.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab1.setUnderLine(true);
            reYingPage.refreashData();
        } else if (capital == 1) {
            tvTab2.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab2.setUnderLine(true);
            yuGaoPage.refreashData();
        } else if (capital == 2) {
            tvTab3.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab3.setUnderLine(true);
            topPage.refreashData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        changeState(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Positions 0 and 1 map to the first two pages, and any other position falls to the third.
     * Each page's own view is its key, so the comparison is by identity, and destroyItem detaches
     * it for reuse.
     */
    class ViewPagerAdapter extends PagerAdapter {
        public ViewPagerAdapter() {
        }

        @Override
        public int getCount() {
            return 3;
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
                container.addView(reYingPage.getPageView());
                return reYingPage.getPageView();
            } else if (position == 1) {
                container.addView(yuGaoPage.getPageView());
                return yuGaoPage.getPageView();
            } else {
                container.addView(topPage.getPageView());
                return topPage.getPageView();
            }

        }
    }

    @Override
    protected void onHandleClick(View v) {
        // Clicks only move the pager; the highlight and data load follow from onPageSelected.
        if (v == tvTab1) {
            lvvpContent.setCurrentItem(0);
        } else if (v == tvTab2) {
            lvvpContent.setCurrentItem(1);
        } else if (v == tvTab3) {
            lvvpContent.setCurrentItem(2);
        }
    }
}
