package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page count and content are read straight from the activity's datingList, so that list must be
 * changed before notifyDataSetChanged.
 */
class DatingListActivity$ViewPagerAdapter extends PagerAdapter {
    Context context;
    private int pendingRefreshCount = 0;
    final DatingListActivity activity;

    public DatingListActivity$ViewPagerAdapter(DatingListActivity activity, Context context) {
        
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages must be recreated after this change.
        this.pendingRefreshCount = this.getCount();
        super.notifyDataSetChanged();
    }

    // 刷新后让每个已有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        // Returning -2 (POSITION_NONE) makes the ViewPager destroy and recreate each existing
        // page, so old views never keep stale dating data.
        if(this.pendingRefreshCount > 0) {
            --this.pendingRefreshCount;
            return -2;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public int getCount() {
        return this.activity.datingList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Holds the most recently built page, which can be a neighbour rather than the visible
        // page.
        this.activity.detailPageView = new DatingDetailPageView(this.context);
        container.addView(this.activity.detailPageView.getPageView());
        this.activity.detailPageView.fillData(this.activity.datingList.get(position));
        return this.activity.detailPageView.getPageView();
    }
}
