/*
 * Ad banner built entirely in code: a ViewFlipper of ImageViews with a DotIndicator laid over it,
 * created by every constructor. setAds adds one image and one dot per ad. setAutoPlay schedules a
 * Timer whose BannerTimerTask posts to BannerHandler, which flips to the next page. A touch stops
 * the timer. On release, a horizontal swipe becomes a previous or next flip and a short tap
 * becomes an item click; the dot is then resynced and auto play restarts after 5 seconds.
 * BannerHandler reads the flipper, indicator and context fields directly.
 */
package com.elririo.cydarex20.custom.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.Ad.Ad;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout {
	Context context = null;

	ViewFlipper flipper;
	private float downX;
	/**
	 * Minimum horizontal travel, in pixels, for a release to count as a swipe. Travel between
	 * -clickOffset and +clickOffset counts as a tap.
	 */
	private int clickOffset = 2;


	private Timer timer;
	private TimerTask task;
	DotIndicator indicator;   //显示banner当前页的容器

	private BannerItemClickListener itemClickListener = null;

	/**
	 * Handler() binds to the looper of the thread that builds the view, so flips posted from the
	 * timer thread run there.
	 */
	Handler handler = new BannerHandler(this);

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		//初始化视图容器
		initViews();
	}

	public BannerView(Context context, AttributeSet attrs){
		super(context, attrs);

		this.context = context;
		//初始化视图容器
		initViews();
	}

	public BannerView(Context context){
		super(context);

		this.context = context;
		//初始化视图容器
		initViews();
	}

	/**
	 * 初始化视图容器
	 * */
	private void initViews(){
		//Banner 根容器，相对布局
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(params);

		addView(root);

		//Banner View 容器
		flipper = new ViewFlipper(context);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		flipper.setLayoutParams(params);
		root.addView(flipper);

		//当前页容器
		indicator = new DotIndicator(context);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		indicator.setLayoutParams(params);
		root.addView(indicator);

		// The indicator starts at bottom centre, which is the 90004 case in
		// setBannerPageIndicatorPosition.
		setBannerPageIndicatorPosition(90004);

		// A timer exists from construction, so setAutoPlay and onTouchEvent can cancel it before
		// auto play has ever been turned on.
		timer = new Timer();
	}

	/**
	 * 设置Banner中一组广告
	 * 
	 * @param adList
	 * 		广告列表
	 * */
	public void setAds(List<Ad> adList){
		// Clears both pages and dots before adding, so a repeat call replaces the ads instead of
		// appending. This keeps exactly one dot per page.
		flipper.removeAllViews();
		indicator.dotContainer.removeAllViews();
		//创建広告視図
		for(Ad ad : adList){
			ImageView imgView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			imgView.setLayoutParams(params);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(ad.getImage(), imgView);

			flipper.addView(imgView, params);
			indicator.addDot();
		}
	}

	// The name the movie tab uses for setAds.
	public void setBannerData(List<Ad> adList){
		setAds(adList);
	}

	// The name the movie tab uses for setAutoPlay.
	public void setBannerAutoScroll(boolean state, int delay){
		setAutoPlay(state, delay);
	}

	/**
	 * 设置banner item偏移点击位置范围
	 * 
	 * @param offset
	 * 		偏移范围值
	 * */
	public void setPositionClickOffset(int offset){
		// Stored as an absolute value because the swipe test compares the travel against both
		// +clickOffset and -clickOffset.
		clickOffset = Math.abs(offset);
	}

	/**
	 * 设置item点击事件监听器
	 * 
	 * @param listener
	 * 		点击事件监听器
	 * */
	public void setBannerItemClickListener(BannerItemClickListener listener){
		itemClickListener = listener;
	}

	/**
	 * 设置Banner 页面指示位置
	 * 
	 * @param position 
	 * 		页面指示位置
	 * */
	public void setBannerPageIndicatorPosition(int position){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Codes 90000 to 90002 place the indicator at top left, top centre and top right. Codes
		// 90003 to 90005 place it at bottom left, bottom centre and bottom right. Any other code
		// adds no rules, so the indicator sits at the parent's top-left corner.
		switch(position){
		case 90003:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;

		case 90004:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;

		case 90005:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;

		case 90000:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;

		case 90001:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;

		case 90002:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		}

		indicator.setLayoutParams(params);
	}

	/**
	 * 
	 * 设置默认广告
	 * 
	 * @param index
	 * 		广告在流索引
	 * */
	public void setBannerDefaultView(int index){
		// Moves the flipper and the dot indicator together, so the highlighted dot matches the
		// page shown.
		flipper.setDisplayedChild(index);
		indicator.setCurrentDot(index);
	}

	/**
	 * 
	 * 自动播放Banner中广告
	 * 
	 * @param state
	 * 		播放状态
	 * @param delay
	 * 		首次启动延时
	 * */
	public void setAutoPlay(boolean state, long delay){
		// A cancelled java.util.Timer cannot schedule again, so enabling always cancels the old
		// timer and builds a fresh one. The new task fires after delay ms and then every 12000 ms.
		if(state){
			timer.cancel();
			timer = new Timer();
			task = new BannerTimerTask(this); 

			timer.schedule(task, delay, 12000);
		}else{
			// Disabling only cancels the timer. The next call that enables auto play creates a new
			// one.
			timer.cancel();
		}
	}

	/**
	 * user touch event
	 *	@param event
	 *		the current user event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		//中断自动播放
		timer.cancel();

		// The timer has just been cancelled on every touch event, including moves. Auto play
		// therefore stays off while the finger is down and only restarts in the ACTION_UP branch.
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:

			// With clickOffset 2, pressing at x=100 and releasing at x=110 gives +10, a rightward
			// swipe that shows the previous page. A travel of -10 shows the next page. A travel
			// from -2 to 2 is a tap on the current page.
			if(event.getX() - downX > clickOffset){        
				//手指从左往右滑动 -- 查看前一个view
				flipper.setInAnimation(context, R.anim.banner_in_fromleft_toright);
				flipper.setOutAnimation(context, R.anim.banner_out_fromleft_toright);
				flipper.showPrevious();                
			}else if (event.getX() - downX < -clickOffset){         
				//手指从右向左滑动 -- 查看后一个view
				flipper.setInAnimation(context, R.anim.banner_in_fromright_toleft);
				flipper.setOutAnimation(context, R.anim.banner_out_fromright_toleft);
				flipper.showNext();                
			} else if(itemClickListener != null)
				itemClickListener.onBannerItemClickListener(flipper.getDisplayedChild());

			// Swipes and taps both end by pointing the dot at whichever child is now displayed.
			int count = flipper.getDisplayedChild();
			indicator.setCurrentDot(count);

			// Auto play resumes 5 seconds after release and then runs at the normal 12-second
			// period.
			setAutoPlay(true, 5000);
			break;
		}

		// Returning true for every action keeps the later events of the gesture, including
		// ACTION_UP, coming to this view.
		return true;
	}    

}
