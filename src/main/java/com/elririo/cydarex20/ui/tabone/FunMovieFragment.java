/*
 * Shows a pull-to-refresh list that combines a paged movie list, ads and hot groups with hot
 * dating and hot topic sections, all drawn by one FunMovieAdapter. Each get method only fires a
 * request through a static API or service call; the results come back as named bus events to the
 * ReceiveEvents handlers, which merge them into the lists kept here and push them to the adapter.
 * The isPullDown flag ties the two halves together: the refresh callbacks set it before
 * requesting, and the handlers read it to decide whether new data replaces or extends what is
 * shown. moviePage keeps the last movie page so pull-up knows which page to ask for next.
 */
package com.elririo.cydarex20.ui.tabone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieResult;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * Registered as its own refresh listener in initView, so both pull directions end up in the
 * callbacks below.
 */
public class FunMovieFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(id = R.id.lv_funmovie, click = true)  
	private QKListView lvFunmovie;
	
	@InjectParentActivity  
	private TabMainActivity activity;
	
	/**
	 * Created in initView; every event handler calls into it, so events must not arrive before
	 * initView has run.
	 */
	public FunMovieAdapter funMovieAdapter; 
	
	private List<Dating> datingList=new ArrayList<Dating>();
	Page<Dating> datingPage;
	private List<Topic> topicList=new ArrayList<Topic>();
	Page<Topic> topicPage;
	/**
	 * Stays at its last value between refreshes: true after a pull-down until the next pull-up,
	 * and false before any pull.
	 */
	public boolean isPullDown=false;
	
	/**
	 * Replaced by each successful movie response and read by onPullUpToRefresh for the current
	 * page index and total.
	 */
	private Page<MovieInfo> moviePage=new Page<MovieInfo>();
	private List<MovieInfo> movieList=new ArrayList<MovieInfo>();
	
	
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		// View 创建前的回调，解析布局，创建 View 实例
        return inflater.inflate(R.layout.fragment_funmovie,  null);
	}

	@Override
	protected void initView() {
		// Mode.BOTH enables both pull-down and pull-up, which drive the two refresh callbacks.
		lvFunmovie.initRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
		
		funMovieAdapter=new FunMovieAdapter(activity);
		lvFunmovie.setAdapter(funMovieAdapter);
		
		// The first load runs with isPullDown still false, so the movie handler appends to the
		// empty list and the dating and topic handlers replace their lists because the page index
		// is 1.
		getMovieInfoByPage(1);
		getHotDating(1);
		getHotTopic(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this fragment schedules another ad request.
		delaygetAd();
	}
	
	public void delaygetAd(){
		// Each call creates its own Timer thread. NoticeApi.requestLatestAd() runs on that thread after 5000 ms,
		// not on the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					NoticeApi.requestLatestAd();
				} finally {
					// Cancelling in finally ends the Timer thread even if the request throws.
					timer.cancel();
				}
			}
		}, 5000); // 在 5000毫秒之后开始执行
	}
	
	//通过查询获取影片列表的接口 
	public void getMovieInfoByPage(int target_page){   
		MovieApi.getMovieInfoByPage(target_page);
	}
	
	public void getHotDating(int pageIndex){
		DatingService.getHotDating(pageIndex);
	}
	
	public void getHotTopic(int pagenum){
		TopicService.getHotTopic(pagenum);
	}

	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_INFO")
	private void onMovieInfo(String event, Object data) {
		LogMessage resEvent = (LogMessage) data;  
        // A transport failure only shows the message and leaves the lists and the adapter
        // unchanged.
        if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {  
            ToastUtils.show(activity, resEvent.getMessage()); 
        } else {  
            Result result = (Result) resEvent.getData();
   
            String code = result.getResult();  
            if (!"RESULT_OK".equals(code)) {  
                ToastUtils.show(activity, ApiConfig.getResultMessage(code));  
            } else {  
            	if(result.getValue() != null) {
            		MovieResult movieResult = (MovieResult) result.getValue();
            		if(movieResult.getMoviePage() != null) {
            			moviePage=movieResult.getMoviePage();
            			// A pull-down replaces the list with page 1; otherwise the new page is
            			// appended, so with no pull yet, page 2 follows page 1 in order.
            			if(isPullDown) {
            				movieList.clear();
            			}
            			if (moviePage.getData() != null) {
            				movieList.addAll(moviePage.getData());
            			}
            			funMovieAdapter.refreshDataMovie(movieList); 
            		}
            		// Ads and hot groups are refreshed whenever a value is present, even if the
            		// response has no movie page.
            		funMovieAdapter.refreshDataAd(movieResult.getAdList(), movieResult.getHotGroupList());
            	}
            }  
        } 
	}
	
	@ReceiveEvents(name = "DatingService.EVT_DATING_LIST")
	private void onGetHotDating(String event, Object data) {
		// The dialog is dismissed before the status is checked, so it also closes on failure.
		if(funMovieAdapter.loadingDialog != null && funMovieAdapter.loadingDialog.isShowing()) {
			funMovieAdapter.loadingDialog.dismiss();	
		}
		LogMessage resEvent = (LogMessage) data;  
        if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {  
            ToastUtils.show(activity, resEvent.getMessage()); 
        } else {  
            Result result = (Result) resEvent.getData();  
            String code = result.getResult();    
            if (!"RESULT_OK".equals(code)) {  
                ToastUtils.show(activity, ApiConfig.getResultMessage(code));  
            } else {
            	// Any exception here, such as a null page or a value of another type, is logged
            	// and leaves the list as it was.
            	try {
					datingPage = (Page<Dating>) result.getValue();
					List<Dating> dList = datingPage.getData();
					if (dList != null && !dList.isEmpty()) {
						if (isPullDown == true) {
							datingList.clear();
							datingList.addAll(dList);
						} else {
							// Without a pull-down, page 1 replaces the list and later pages are
							// appended, e.g. index 1 then 2 yields both pages in order.
							if (datingPage.getPage_index() > 1) {
								datingList.addAll(dList);
							} else {
								datingList.clear();
								datingList.addAll(dList);
							}
						}
						funMovieAdapter.refreshDating(datingList,datingPage.getPage_total(), datingPage.getPage_index()); 
					} else {
						// An empty result only clears the list on a pull-down; it then reports one
						// page at index 1 so the section shows nothing.
						if (isPullDown) {
							datingList.clear();
							funMovieAdapter.refreshDating(datingList, 1, 1);
						}
					}
				} catch (Exception e) {
					org.droidparts.util.L.e(e);
				}
            	
           }
        }
	}
	
	@ReceiveEvents(name = "TopicService.EVT_GET_HOT_TOPIC_LIST")
	private void onGetHotTopic(String event, Object data) {
		if(funMovieAdapter.loadingDialog != null && funMovieAdapter.loadingDialog.isShowing()) {
			funMovieAdapter.loadingDialog.dismiss();	
		}
		LogMessage resEvent = (LogMessage) data;  
        if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {  
            ToastUtils.show(activity, resEvent.getMessage()); 
        } else {  
            Result result = (Result) resEvent.getData();  
            String code = result.getResult();    
            if (!"RESULT_OK".equals(code)) {  
                ToastUtils.show(activity, ApiConfig.getResultMessage(code));  
            } else {  
            	// Same merge rules as the dating handler, kept in a separate list and page.
            	try {
					topicPage = (Page<Topic>) result.getValue();
					List<Topic> tList = topicPage.getData();
					if (tList != null && !tList.isEmpty()) {
						if (isPullDown == true) {
							topicList.clear();
							topicList.addAll(tList);
						} else {
							if (topicPage.getPage_index() > 1) {
								topicList.addAll(tList);
							} else {
								topicList.clear();
								topicList.addAll(tList);
							}
						}
						funMovieAdapter.refreshTopic(topicList,topicPage.getPage_total(), topicPage.getPage_index()); 
					} else {
						if (isPullDown) {
							topicList.clear();
							// Unlike the dating handler, an empty pull-down result keeps the
							// server's own index and total.
							int pageIndex = topicPage.getPage_index();
							int pageTotal = topicPage.getPage_total();
							funMovieAdapter.refreshTopic(topicList, pageTotal, pageIndex);
						}
					}
				} catch (Exception e) {
					org.droidparts.util.L.e(e);
				}
            }
        }
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onHandleClick(View v) {
	}
	
	@Override  
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  
		// Set before the three requests so that each handler treats its response as a replacement.
		isPullDown=true;
		getMovieInfoByPage(1);
		getHotDating(1);
		getHotTopic(1);
    }  
  
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up only pages the movie list; the dating and topic sections are not requested
		// again.
		isPullDown=false;
		// Requests the next page only while pages remain, e.g. index 2 of 5 asks for page 3, while
		// index 5 of 5 requests nothing.
		if(moviePage.getPage_index()<moviePage.getPage_total()){
			getMovieInfoByPage(moviePage.getPage_index()+1);
		}	
	}
	
	@ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY")
	private void onApply(String event, Object data) {
		LogMessage resEvent = (LogMessage) data;  
        if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {  
            ToastUtils.show(activity, resEvent.getMessage()); 
        } else {  
            Result result = (Result) resEvent.getData();  
   
            String code = result.getResult();  
            if (!"RESULT_OK".equals(code)) {  
                ToastUtils.show(activity, ApiConfig.getResultMessage(code));  
            } else {
            	// Success only shows a confirmation; no list or adapter state changes.
            	ToastUtils.show(activity, "已发送申请");	
            }
        }
	}
	
}
