/*
 * Searches for people by keyword and shows the results in a pull-to-refresh list that loads
 * further pages when pulled at its end. search() resets the list and asks for page 1 on a
 * background thread. The business layer then posts an EVT_SEARCH_PEOPLE event, which
 * onGetSearchPeople receives to update the shared page and data fields and refresh the adapter.
 * The isPullDown flag, set before each request, decides whether a response replaces the list or is
 * appended to it. The keyword is kept so later page requests reuse it.
 */
package com.elririo.cydarex20.ui.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter.OnLoginListener;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class SearchPeopleFragment extends BaseFragment implements OnLoginListener,OnRefreshListener2<ListView>{

	@InjectParentActivity
	private SearchActivity activity;
	
	@InjectView(id=R.id.lv_people)
	private QKListView lvPeople;
	
	private NearPeopleLvAdapter adapter;
	
	private List<NearPeople> data = new ArrayList<NearPeople>();
	
	private String keyWord;
	
	private Page<NearPeople> page;
	private boolean isPullDown = true;
	
	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_people, null);
	}

	@Override
	protected void onInit() {
		// Only pulling from the end of the list is enabled, so the gesture leads to
		// onPullUpToRefresh and a request for the next page.
		lvPeople.onInit(activity,Mode.PULL_FROM_END,this);
		
		adapter = new NearPeopleLvAdapter(activity,"search", this);
		lvPeople.setAdapter(adapter);
	}
	
	/**
	 * Clearing data and refreshing the adapter before the request makes the previous keyword's
	 * results vanish at once; isPullDown is set so the response replaces rather than appends.
	 */
	public void search(String keyWord){
		this.keyWord = keyWord;
		isPullDown = true;
		data.clear();
		adapter.refreshData(data);
		searchPeople(1,keyWord);
	}
	
	/**
	 * The request runs off the UI thread and returns nothing here; its result arrives later as an
	 * event handled by onGetSearchPeople.
	 */
	private void searchPeople(final int page,final String keyWord){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				DiscoveryBusiness.searchPeople(page, keyWord);
			}
		});
	}
	
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_PEOPLE")
    private void onGetSearchPeople(String evntName,Object obj){
    	// The refresh indicator is stopped on every outcome, using the page from the previous
    	// response (null on the first search), since page is reassigned further down.
    	lvPeople.onRefreshComplete(activity, lvPeople, page, isPullDown);
    	activity.dismissDialog();
		CydarexEvent evt = (CydarexEvent)obj;
		// On a transport failure the message carried by the event is shown and page and data are
		// left as they were.
		if (evt.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, evt.getArgStr());
		} else {
			Result<Page<NearPeople>> ret = (Result<Page<NearPeople>>) evt.getObj();
			String err = ret.getResult();
			if ("RESULT_OK".equals(err)) {
				page = ret.getValue();
				List<NearPeople> userList = page.getData();
				if(userList!=null&&!userList.isEmpty()){
					// A new search replaces the list and hides the hot-search area; a next-page
					// load appends, so two pages of 20 people give 40 rows.
					if(isPullDown){
						activity.hideHotSearch();
						data.clear();
						data.addAll(page.getData());
					}else{
						data.addAll(page.getData());
						
					}
				}else{
					// An empty result keeps the current rows; the adapter is still refreshed
					// below.
					ToastUtils.showToast(activity, "未找到相关用户");
				}
				adapter.refreshData(data);
			} else {
				ToastUtils.showToast(activity, HttpUtil.getErrorMsg(err));
			}
		}    	
    }

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onGoLogin() {
		activity.goLogin();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchPeople(1, keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// With page_index 2 of page_total 3 this requests page 3; at 3 of 3, or before any
		// response, no request is made and only the refresh indicator is ended.
		if(page!=null && page.getPage_index()<page.getPage_total()){
			searchPeople(page.getPage_index()+1, keyWord);
		}else{
			 lvPeople.onRefreshComplete(activity, lvPeople, page, isPullDown);
		}
	}

}
