/*
 * Shows the group list on the search page. On startup it asks GroupApi for recommended groups, and
 * the reply on the "GroupService.EVT_GROUP_RECOMMENT" bus event goes straight to the adapter.
 * Keyword searches go through SearchService.searchGroup, and replies on
 * "SearchService.EVT_SEARCH_GROUP" are collected page by page into groups. The isRefresh flag
 * decides whether a reply replaces or extends that list. The page field keeps the last server page
 * so that pulling up can ask for the next one, using the keyword held by the parent activity.
 */
package com.elririo.cydarex20.ui.tabthree.search;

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
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.SearchService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 *
 *    <li>Filename:    SearchGroupFragment.java
 *    <li>Description: 群组
 */
public class SearchGroupFragment extends BaseFragment implements OnRefreshListener2<ListView>, OnLoadingRefresh {
	
	/**
	 * Used both as the Context for toasts and list setup and as the source of the current keyword
	 * during pull refreshes.
	 */
	@InjectParentActivity
	private SearchNewActivity activity;	
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI; 	
	@InjectView(id = R.id.lv_group)
	private QKListView lvGroup;//可刷新的ListView
	GroupLvAdapter adapter;//适配器
	
	/**
	 * True means the next search reply replaces groups, and false means it is appended. Replies do
	 * not reset it, so it keeps its value until the next pull or page-1 request.
	 */
	private boolean isRefresh = true;//是否在刷新
	
	/**
	 * Holds every page loaded so far for the current search. The whole list is handed to the
	 * adapter on each reply.
	 */
	private List<Group> groups = new ArrayList<Group>();//保存得到的群组列表
	/**
	 * Replaced by every successful search reply, even an empty one, so pull-up paging always
	 * follows the latest response.
	 */
	private Page<Group> page = new Page<Group>();//对应服务器端的分页数据
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_group, null);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		// Puts the loading view in the same "ok" state used for non-empty results before any data
		// has arrived.
		loadingUI.loadingResult("ok");
		// Mode.BOTH enables both pull-down (restart at page 1) and pull-up (next page), with this
		// fragment receiving both callbacks.
		lvGroup.setupPullToRefresh(activity, Mode.BOTH, this);//设置可刷新
		adapter = new GroupLvAdapter(activity, null, true);//实例化适配器
		lvGroup.setAdapter(adapter);//设置adapter
		// Runs after the adapter is set, because the recommendation handler writes into the
		// adapter.
		fillDefualt();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 加载推荐群组
	 */
	public void fillDefualt()
	{
		GroupApi.recommendGroups();
	}
	
	/**
	 * 获取搜索结果的群组列表
	 */
	public void fillData(int pageNumber,String key)
	{
		// Page 1 starts the list over, whoever asks for it.
		if (pageNumber == 1)
			isRefresh = true;
		// An empty key is only logged and sends no request, so pulling down with an empty search
		// box does nothing.
		if("".equals(key)){
			L.i("keyword.equals(null)");
		}else{
			SearchService.searchGroup(key,pageNumber);
		}
	}

	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "GroupService.EVT_GROUP_RECOMMENT")
	private void onGetRecomend(String key, Object data) {
		// A transport failure toasts the message category, and a non-OK result code toasts its
		// mapped text. An empty list switches the loading view to its no-result state. Recommended
		// groups bypass groups and page, so a later pull-up still pages from the last search
		// reply.
		LogMessage msg = (LogMessage) data;
		
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity,
					msg.getCategory());
		} else {// 此时已经确定访问服务器成功
			Result result = (Result) msg.getData();
			String re = result.getResult();
			if (!"RESULT_OK".equals(re)) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(re));
			} else {
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
				} else {
					List<Group> list = (List<Group>) result.getValue();
					if (list == null || list.isEmpty()) {
						loadingUI.loadingResult("没有结果还有过程");
					} else {
						loadingUI.loadingResult("ok");
						adapter.refreshData(list);
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "SearchService.EVT_SEARCH_GROUP")
	private void onGetSearchGroup(String key, Object data) {
		LogMessage msg = (LogMessage) data;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {

			ToastUtils.showToast(activity,
					msg.getCategory());
		} else {// 此时已经确定访问服务器成功
			Result result = (Result) msg.getData();
			String re = result.getResult();
			if (!"RESULT_OK".equals(re)) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(re));
			} else {
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
				} else {
					page = (Page<Group>) result.getValue();
					List<Group> list = page.getData();
					if (list == null || list.isEmpty()) {
						// 页面的切换
						loadingUI.loadingResult("没有结果还有过程");
					} else {
						loadingUI.loadingResult("ok");
						// Example: page 1 returns 20 groups with isRefresh true, so groups holds
						// 20. Pulling up sets isRefresh false, and page 2 adds 20 more to make 40.
						if (isRefresh) {
							groups.clear();
							groups.addAll(list);
						} else {
							groups.addAll(list);
						}
						adapter.refreshData(groups);
					}
				}
			}
		}
	}

	// 重新加载数据
	@Override
	public void onRefreshTry() {
		
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Pulling down always restarts at page 1, which also forces isRefresh true inside
		// fillData.
		fillData(1,activity.getKeyWord());
	}

	// 上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		if(page!=null){
			// With page_index 2 and page_total 3, this requests page 3. At 3 of 3 no request is
			// sent.
			if (page.getPage_index() < page.getPage_total()) {
				fillData(page.getPage_index()+1, activity.getKeyWord());// 调用方法加载下一页数据
			}
		}

	}
	
	@Override
	public void onHandleClick(View v) {

	}
	

}
