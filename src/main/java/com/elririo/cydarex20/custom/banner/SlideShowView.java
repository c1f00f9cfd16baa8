/*
 * Image carousel built on a ViewPager. The constructor creates the page and dot lists and starts
 * an AdLoadTask, which fills imageUrls and then calls initViews. It also starts a scheduler that
 * runs a SlideAdvanceTask every 4 seconds. That schedule is restarted on attach and after setAds,
 * and shut down on detach. initViews inflates the layout, creates one page and one dot per URL,
 * and installs the adapter and the PageChangeListener. setAds later rebuilds the pages and dots
 * from ad data.
 */
package com.elririo.cydarex20.custom.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.Ad.Ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 焦点广告界面
 * 
 * */
public class SlideShowView extends FrameLayout {

	/**图片轮播视图*/
	ViewPager viewPager;
	//轮播图片
	String[] imageUrls;
	/**
	 * Replaced on each start. stopAutoScroll shuts the previous scheduler down first, so only one
	 * periodic schedule is active.
	 */
	private ScheduledExecutorService scheduler;
	List<ImageView> imageViews;
	List<View> dots;
	/**
	 * Index of the selected page. PageChangeListener writes it and SlideShowHandler applies it to
	 * the pager.
	 */
	int currentPosition = 0;
	
	/**
	 * Handler：跟新UI
	 */
	Handler handler = new SlideShowHandler(this);
	Context context;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		/**初始化图片资源*/
		initLists();
		startAutoScroll();
	}

	/**
	 * 开启轮播
	 */
	private void startAutoScroll(){
		stopAutoScroll();
		scheduler = Executors.newSingleThreadScheduledExecutor(); 
		// The first run comes after 1 second and then every 4 seconds, on the scheduler's own
		// thread rather than the main thread.
		scheduler.scheduleAtFixedRate(new SlideAdvanceTask(this),1,4, TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播
	 */
	private void stopAutoScroll(){

		if(scheduler != null){
			scheduler.shutdown();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a schedule, but startAutoScroll shuts the previous
		// scheduler down before creating a new one, so schedules do not pile up.
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Shutting down on detach stops further periodic runs while the view is off the window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}


	private void initLists(){
		imageViews = new CopyOnWriteArrayList<ImageView>();
		dots = new CopyOnWriteArrayList<View>();

		// The task finishes asynchronously, so viewPager stays null until initViews runs on the
		// main thread.
		new AdLoadTask(this).execute("");
	}

	public void setAds(List<Ad> ads){
		// Ads passed in before initViews has created the pager are dropped, not queued.
		if(viewPager == null){
			return;
		}
		// Pages and dots are cleared and rebuilt in the same loop, so their counts stay equal.
		imageViews.clear();

		LinearLayout dotLayout = (LinearLayout)findViewById(R.id.dotLayout);
		if(dotLayout.getChildCount()>0){
			dotLayout.removeAllViews();
		}

		dots.clear();

		for(Ad ad : ads){

			ImageView img = new ImageView(context);


			img.setTag(ad.getImage());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new AdClickListener(this, ad));
			imageViews.add(img);

			ImageView dotImage = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			params .leftMargin = 4;
			params .rightMargin = 4;

			dotLayout.addView(dotImage, params);

			dots.add(dotImage);
		}

		// Tells the pager's adapter that the page list changed, then restarts the 4-second
		// schedule from the beginning.
		viewPager.getAdapter().notifyDataSetChanged();
		startAutoScroll();
	}

	/**
	 * 初始化灵件
	 */
	void initViews(Context context) {

		// With no URLs nothing is inflated, so viewPager stays null and setAds keeps returning
		// early.
		if (imageUrls == null || imageUrls.length == 0)
			return;

		// Inflates into this view with attachToRoot true, so the dotLayout and viewPager lookups
		// below find the inflated children.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// 热点个数与图片特殊相关
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView view = new ImageView(context);
			view.setTag(imageUrls[i]);

			if (i == 0) {// 给一个默认图片
				view.setBackgroundResource(R.drawable.iv_video_image_bg);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);
			dots.add(dotView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new SlideShowAdapter(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
}
