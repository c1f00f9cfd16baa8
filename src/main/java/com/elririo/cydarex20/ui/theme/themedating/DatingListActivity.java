/*
 * Shows dates one per page in a cube-transition pager. It loads them page by page from
 * DatingService and fills the movie popup from MovieApi, and both answers arrive as bus events
 * handled by the @ReceiveEvents methods. Page selection drives loading: landing on the first page
 * reloads page 1, and landing on the last loaded item fetches datingPage's next page index. In
 * both cases filterMode chooses between all dates and same-city dates. isRefresh, shared by both
 * result handlers, decides whether a response replaces or extends the current list. The nested
 * adapter reads datingList directly and rebuilds every existing page after each notify.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieResult;
import com.elririo.cydarex20.custom.viewpager.JazzyViewPager;
import com.elririo.cydarex20.custom.viewpager.PageTransformer;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class DatingListActivity extends BaseActivity implements OnPageChangeListener{
	/**
	 * Set by the adapter to the page it built most recently, which with pager preloading need not
	 * be the page on screen.
	 */
	DatingDetailPageView detailPageView; 
	DatingMoviePopup moviePopup;
	DatingPopupMore morePopup;	
	@InjectView(id = R.id.jvp, click = false)
	private JazzyViewPager jVp;
	ViewPagerAdapter pagerAdapter;	
	@InjectView(id = R.id.tv_total, click = true)//全部约会
	private TextView tvTotal;
	@InjectView(id = R.id.tv_right, click = true)//电影
	private TextView tvRight;
	@InjectView(id = R.id.tv_page, click = false)//页码
	private TextView tvPage;
	@InjectView(id = R.id.btn_back, click = true)//返回
	private ImageButton btnBack;	
	/**
	 * Last dating response; its next page index drives paging and its amount feeds the page
	 * counter.
	 */
	Page<Dating> datingPage=new Page<Dating>();
	List<Dating> datingList = new ArrayList<Dating>();
	List<MovieInfo> movieList = new ArrayList<MovieInfo>();
	String currentCity;
	/**
	 * 0 loads all dates and 1 loads dates in currentCity; set by onGetMore and onGetCity.
	 */
	int filterMode; 
	/**
	 * True when the next response should replace the list rather than append to it; starts true so
	 * the first load replaces.
	 */
	boolean isRefresh =true;
	int pageIndex = 0;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_dating_list);
	}
	@Override
	protected void initView() {
		pagerAdapter = new ViewPagerAdapter(this, this);
		jVp.setAdapter(pagerAdapter);
		jVp.addOnPageChangeListener(this);
		jVp.setCurrentItem(0);		
		jVp.setTransitionEffect(PageTransformer.CubeOut);
		// Both requests answer asynchronously through the @ReceiveEvents handlers below; the
		// loading dialog shown afterward is dismissed only by onMovieInfo.
		DatingService.listSimpleDatings(1);
		//取当前正在上映的电影
		MovieApi.requestMovieInfo(1, "now");
		// Cached for same-city filtering; onGetCity falls back to CommonUtils when this is empty.
		currentCity = AppSession.getInstance().getCurrentUser().getCity();
		loadingDialog.show();
	}
	
	/**
	 * 电影列表的回调
	 * @param eventName
	 * @param data
	 */
	@ReceiveEvents(name = { "MovieService.EVT_GET_MOVIE_INFO" })
	private void onMovieInfo(String eventName, Object data)
	{	
		LogMessage msg = (LogMessage) data;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();	
			if ("RESULT_OK".equals(resultCode)) {
				if(result.getValue()!=null){
					MovieResult info = (MovieResult)result.getValue();
					if(info.getMoviePage()!=null){
						Page<MovieInfo> page = info.getMoviePage();
						// isRefresh is the flag that dating paging sets, so whether old movies are
						// dropped follows the last dating request.
						if (isRefresh) {
							movieList.clear();
						}
						movieList.addAll(page.getData());	
						if (moviePopup == null) {
							moviePopup = new DatingMoviePopup(this);
						}							
						// Filled even while hidden, so the list is ready when the movie button
						// opens the popup.
						moviePopup.fillData(movieList);	
					}
				}
			} else {
				String str = ApiConfig.getResultMessage(resultCode);
				ToastUtils.showToast(this, str);
			}
		}
	}
	
	    /**
		 * 约会列表数据返回后回调的函数
		 * @param eventName
		 * @param data 数据对象
		 */
		@ReceiveEvents(name = { "DatingService.EVT_DATING_SIMPLELISTv3" })
		private void onGetDetail(String eventName, Object data)
		{	
			LogMessage msg = (LogMessage) data;
			if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
				ToastUtils.showToast(this, msg.getCategory());
			} else {
				Result result = (Result) msg.getData();
				String resultCode = result.getResult();	
				if ("RESULT_OK".equals(resultCode)) {
					if(result.getValue()!=null){
						// Kept whole so onPageSelected can read its next page index.
						datingPage=(Page<Dating>) result.getValue();
						if (isRefresh) {
							datingList.clear();
						}
						datingList.addAll(datingPage.getData());
						// Triggers the adapter's rebuild of all existing pages.
						pagerAdapter.notifyDataSetChanged();
						L.i("=========================>mList->size:"+datingList.size());					
						// Shows the current position over the amount; for example pageIndex 2 with
						// amount 15 gives 3/15.
						tvPage.setText((pageIndex+1)+"/"+datingPage.getAmount());
					}else{
						L.i("result.getValue() == null");
					}
				} else {
					String str = ApiConfig.getResultMessage(resultCode);
					ToastUtils.showToast(this, str);
				}
			}
		}
		
		@Override
		protected void onHandleClick(View view) {
			if (view == btnBack) {// 返回
				close();
			} else if (view == tvTotal) {//全部约会筛选框
			if(morePopup == null){
				morePopup = new DatingPopupMore(this);
				morePopup.setFocusable(true);
			}
				// Tapping the label while the filter popup is showing closes it instead of
				// reopening it.
				if (morePopup.isShowing())
					morePopup.dismiss();
				else morePopup.showAsDropDown(tvTotal);
			}else if(view == tvRight){//电影选取
				if(moviePopup == null){
					moviePopup = new DatingMoviePopup(this);
				}		
				// fillData ignores an empty list, so the popup keeps whatever rows it already had
				// until movies arrive.
				moviePopup.fillData(movieList);
				moviePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if(detailPageView != null){
				
				
			}
		}
		@Override
		public void onPageSelected(int position) {
			pageIndex = position;
			tvPage.setText((pageIndex+1)+"/"+datingPage.getAmount());
			// Landing on the first page reloads page 1 with the current filter and replaces the
			// list.
			if(position==0){//刷新
				isRefresh=true;
				if(filterMode==0){
					DatingService.listSimpleDatings(1);
				}else if(filterMode==1){
					DatingService.listSimpleDatingsByCity(1,currentCity);
				}
			}
            if(position==datingList.size()-1){//更多翻页
				isRefresh=false;
				// A next page index of 0 stops paging, so no further request is sent.
				if(datingPage.getNext_page_index()==0)return;
				if(filterMode==0){
					DatingService.listSimpleDatings(datingPage.getNext_page_index());
				}else if(filterMode==1){
					DatingService.listSimpleDatingsByCity(datingPage.getNext_page_index(),currentCity);
				}
			}
			if(detailPageView != null){


			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@ReceiveEvents(name = { "DatingEvt.EVT_MORE" })
		private void onGetMore(String eventName, Object data)
		{	
			// Sent by the filter popup's all-dates choice; resets the filter and reloads page 1 of
			// all dates.
			filterMode=0;
			tvTotal.setText("全部约会");
			isRefresh=true;
			DatingService.listSimpleDatings(1);
		}
		@ReceiveEvents(name = { "DatingEvt.EVT_CITY" })
		private void onGetCity(String eventName, Object data)
		{	
			filterMode=1;
			tvTotal.setText("同城约会");
			// Falls back to CommonUtils when the session gave no city. If that is also empty, a
			// toast is shown and no request is sent, although filterMode and the label have
			// already switched.
			if(currentCity == null || "".equals(currentCity)){
				currentCity=CommonUtils.getCurrentCity();
				if(currentCity == null || "".equals(currentCity)){
					ToastUtils.showToast(this, "没获取到城市信息！");
					return;
				}
			}
			isRefresh=true;	
		DatingService.listSimpleDatingsByCity(1,currentCity);
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			boolean bol = true;
			// Back while the movie popup is open only dismisses the popup and returns false
			// without calling super; every other key goes to super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& (moviePopup != null && moviePopup
							.isShowing())) {
				moviePopup.dismiss();
				bol = false;
			} 
			else if (bol) {
				bol = super.onKeyDown(keyCode, event);
			}
			return bol;
		}
		
	/**
	 * Static with an explicit activity reference; the page count and page data come straight from
	 * the activity's datingList.
	 */
	static class ViewPagerAdapter extends PagerAdapter {
		Context context;
		private int pendingRefreshCount = 0;
		final DatingListActivity activity;

		public ViewPagerAdapter(DatingListActivity activity, Context context) {

			this.activity = activity;
			this.context = context;
		}

		@Override
		public void notifyDataSetChanged() {
			// For example, with 10 dates the next 10 getItemPosition calls return -2
			// (PagerAdapter.POSITION_NONE), so ViewPager destroys and re-instantiates each page it
			// holds; later calls fall back to the default.
			this.pendingRefreshCount = this.getCount();
			super.notifyDataSetChanged();
		}

		// 刷新后让每个已有页面重新创建
		@Override
		public int getItemPosition(Object object) {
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
			// Builds a fresh page view for each position and also stores it in the activity's
			// detailPageView; the returned view is the key that isViewFromObject compares and
			// destroyItem removes.
			this.activity.detailPageView = new DatingDetailPageView(this.context);
			container.addView(this.activity.detailPageView.getPageView());
			this.activity.detailPageView.fillData(this.activity.datingList.get(position));
			return this.activity.detailPageView.getPageView();
		}
	}
}
