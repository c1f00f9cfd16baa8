/*
 * Pages a ViewPager through the ImageView list held by the owning SlideShowView. Each stored
 * ImageView is both the page and the key object returned from instantiateItem. The page count
 * follows the size of imageViews, and every page is reported as POSITION_NONE. Images are loaded
 * through ImageLoader when a page is created. Saving and restoring state do nothing.
 */
package com.elririo.cydarex20.custom.banner;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

/**
 * 滑动视图adapter
 *
 */
class SlideShowAdapter extends PagerAdapter {

    SlideShowAdapter(SlideShowView slideShowView) {
        super();
        this.slideShowView = slideShowView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // the page shown, which setAds may have dropped from imageViews
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // setAds puts new views in imageViews, so each page shown is made again
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.slideShowView.imageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // 显示图像
        ImageView imageview = this.slideShowView.imageViews.get(position);
        // The ImageView's tag is the image source. Concatenating it with "" turns it into a
        // string, so a null tag becomes "null". The drawable is the placeholder passed into the
        // display options.
        ImageLoader.getInstance().displayImage(imageview.getTag()+"",imageview, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
        ((ViewPager) container).addView(this.slideShowView.imageViews.get(position));
        return slideShowView.imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    final SlideShowView slideShowView;

}
