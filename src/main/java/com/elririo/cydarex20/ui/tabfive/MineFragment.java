/*
 * Shows the signed-in user's "mine" tab: a pull-to-refresh list whose adapter holds a user header
 * and a paged list of the user's lives. On resume, loadData fires the user-info, live-list, group,
 * gift and Qudd requests, but only while tab 5 is current. The @ReceiveEvents handlers take the
 * bus events that come back, each carrying a LogMessage, and feed successful results into the
 * adapter. The live-list handler, the pull gestures and getWatchedList share the page and
 * refreshing fields, which decide whether a response replaces or extends liveList and when paging
 * stops and the watched-history request is sent instead.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.GiftService;
import com.elririo.cydarex20.a.GroupActions;
import com.elririo.cydarex20.a.UserApi;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonModifyActivityPopwindow;
import com.elririo.cydarex20.ui.common.CommonModifyImpromptuPopwindow;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.tabfive.myinfo.MyInfoType;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class MineFragment extends BaseFragment implements OnRefreshListener2<ListView>{
	@InjectView(id = R.id.qk_myinfo)
	private QKListView qkMyinfo;
	/**
	 * Created in initView and used by the event handlers, so initView must run before any response
	 * arrives.
	 */
	MineAdapter adapter;
	@InjectParentActivity
	private TabMainActivity activity;

	private UserInfoPopWindow userInfoPopWindow;
	/**
	 * The last live-list Page received; onPullUpToRefresh and getWatchedList read its page_index,
	 * next_page_index and page_total.
	 */
	private Page page = new Page();
	/**
	 * When true, the next live-list response clears liveList and watchedList before adding its
	 * data.
	 */
	private boolean refreshing ;
	/**
	 * Collects live items across pages; the adapter is handed this whole list after each non-empty
	 * page.
	 */
	private ArrayList<LiveDetail> liveList = new ArrayList<>();
	List<LiveDetail> watchedList = new ArrayList<>();
	/**
	 * The item from the most recent edit event, kept so getMliveInfo can return it to other code.
	 */
	private LiveDetail liveInfo;
	private CommonModifyActivityPopwindow activityPopWindow;
	private CommonModifyImpromptuPopwindow impromptuPopWindow;

	@Override
	public View onPreCreateView(Bundle savedInstanceState,	LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		return view;
	}

	@Override
	protected void initView() {
		adapter = new MineAdapter(activity);
		qkMyinfo.setAdapter(adapter);
		// Mode.BOTH turns on both pull gestures, and passing this routes them to
		// onPullDownToRefresh and onPullUpToRefresh below.
		qkMyinfo.setup(activity, Mode.BOTH, this);
	}

	@ReceiveEvents(name = "EVT_TYPE")
	private void OnEvtType(String path, Object obj) {

	}

	@Override
	public void onHandleClick(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		loadData(true);
	}

	public void loadData(boolean refreashing) {
		// Does nothing when the flag is false or when the parent activity's current tab is not 5,
		// so resuming on another tab sends no requests.
		if((refreashing) && activity.getCurrentTab() == 5){
			org.droidparts.util.L.d("called ==================>");
			UserApi.getMyInfo(0);
			// Page 1 with an empty status, the same live-list request that refreashData makes, and
			// like it set to replace the collected lists rather than append to them.
			refreshing = true;
			UserApi.getMyLive(0,1,"");
			GroupActions.getGroupList();
			GiftService.getGiftList();
			UserApi.getMyQudd();
		}
	}
	
	/** 获取指定用户观看过的直播列表 */
	public void getWatchedLive(int userId) {
		UserApi.getMyWatchedLive(userId);
	}

	/** 获取我观看的直播列表 */
	@ReceiveEvents(name = "MineService.EVT_MY_WATCHED_LIVE")
	private void onGetWatchedLive(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		// Same pattern as every handler here: an HTTP failure shows the event message, and a
		// Result code other than RESULT_OK shows a toast; on success this handler reads nothing
		// from the Result.
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity,ApiConfig.getResultMessage(result));
			}
		}
	}

	/** 根据页码和状态加载直播列表 */
	public void fillLiveByPage(int pageIndex, String status) {
		UserApi.getMyLive(0, pageIndex, status);
	}

	@ReceiveEvents(name = "MineService.EVT_MY_QUDD")
	private void onMyGiftQudd(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity, status);
			}
		}
	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onMyGiftList(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity, status);
			} else {
				// The gift list is only checked for null and logged; the adapter is not updated
				// from it.
				List mGifts = (List) mResult.getValue();
				if (mGifts == null) {
					org.droidparts.util.L.d("mGifts == null");
				}
			}
		}
	}

	@ReceiveEvents(name = "MineService.EVT_MY_INFO")
	private void onMyInfo(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity, result);
			} else {
				DetailUser detailUser = (DetailUser) mResult.getValue();
				if (detailUser == null) {
					org.droidparts.util.L.d("detailUser == null");
				} else {
					// A successful user-info response is the only thing that refreshes the
					// adapter's user data.
					adapter.refreshUserData(detailUser);
				}
			}
		}
	}

	@ReceiveEvents(name = "MineService.EVT_MY_LIVE")
	private void onMyLive(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity,ApiConfig.getResultMessage(result));
			} else {
				// The response page replaces the stored one, so the next pull-up pages on from
				// this response.
				page = (Page) mResult.getValue();
				org.droidparts.util.L.d(page);
				List data = page.getData();
				// refreshing is true after refreashData or loadData, so the first page replaces the
				// collected lists. Pull-up sets it false so later pages append.
				if(refreshing){
					liveList.clear();
					watchedList.clear();
				}
				// A null or empty page leaves liveList untouched and gives the adapter that empty
				// data, not the accumulated list.
				if (data == null || data.isEmpty()) {
					org.droidparts.util.L.d("liveInfo is null or empty");
					adapter.refreshLiveData(data);
					adapter.notifyDataSetChanged();
				} else {
					liveList.addAll(data);
					adapter.refreshLiveData(liveList);
					// After a non-empty page, getWatchedList checks whether this was the last page
					// and, if so, may request the watched history.
					getWatchedList();
				}
			}

		}
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIST")
	private void onMyGroupList(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(activity, status);
			} else {
				List groups = (List) mResult.getValue();
				if (groups == null) {
					org.droidparts.util.L.d("groups == null");
				}
			}
		}
	}
	
	@ReceiveEvents(name = "CommonEvent.EVT_MY_POP")
	private void onMyPop(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		// Created lazily on the first pop event and reused afterwards.
		if (userInfoPopWindow == null) {
			userInfoPopWindow = new UserInfoPopWindow(activity);
		}
		userInfoPopWindow.showAtLocation(
				AppSession.getInstance().getUser(), activity.getInflate(),
				Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// MyInfoType.Type chooses what a pull-down reloads: 1 reloads groups, 2 reloads
				// gifts and Qudd, and any other value restarts the live list from page 1 through
				// refreashData.
				if(MyInfoType.Type == 1){
					GroupActions.getGroupList();
				}else if(MyInfoType.Type == 2){
					GiftService.getGiftList();
					UserApi.getMyQudd();
				}else{
					refreashData();
				}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 内存较小时只加载到第2页
		if (Runtime.getRuntime().maxMemory() <= CommonUtils.MEMORY_LIMIT
				&& page.getPage_index() == 2) {
			return;
		} else {
			// Cleared so the next live-list response is appended to liveList instead of replacing
			// it.
			refreshing = false;
			// Only the live section pages, and only while getWatchedList reports that more pages
			// remain.
			if(MyInfoType.Type == 0 && !getWatchedList()){
				// A next_page_index of 0 means "use the following page": with page_index 2 and
				// next 0 the request is for page 3; otherwise the server's next index is used.
				int pageIndex = page.getNext_page_index() == 0 ? page
						.getPage_index() + 1 : page.getNext_page_index();
						fillLiveByPage(pageIndex, page.getNext_page_state());
			}
		}
	}

	/**
	 * Returns false while more live pages remain. For example, page_index 2, next 3, total 3 gives
	 * false. Once the end is reached, for example page_index 3, next 0, total 3, it requests the
	 * watched history (only when watchedList is empty) and returns true, which stops
	 * onPullUpToRefresh from asking for another page.
	 */
	public boolean getWatchedList() {
		/** 获取我看过的历史 */
		if ((page.getNext_page_index() <= page.getPage_total())
				&& (page.getNext_page_index() != 0 || page.getPage_index() < page
						.getPage_total())) {
			return false;
		} else {
			if (watchedList == null || watchedList.size() == 0) {
				// Needs a logged-in user in AppSession, since the id comes from it.
				getWatchedLive(AppSession.getInstance().getUser().getId());
			}
			return true;
		}
	}
	
	public LiveDetail getMliveInfo(){
		return liveInfo;
	}
	
	//修改删除操作
	
	//编辑直播
	@ReceiveEvents(name = "CommonEvent.EVT_MIDEFY")
	private void getLiveComment(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		// Stores the edited item so getMliveInfo returns it after the popup is shown.
		liveInfo = (LiveDetail)mEvent.getData();
		LiveDetail live = liveInfo;

		// "share" items open the impromptu popup by id and "activity" items open the activity
		// popup with the full item; any other type shows nothing. Each popup is built once and
		// reused.
		if (live.getLiveType().equals("share")) {

			if (impromptuPopWindow == null) {
				impromptuPopWindow = new CommonModifyImpromptuPopwindow(
						activity);
			}
			impromptuPopWindow.fillData(live.getId());
			impromptuPopWindow.showAtLocation(activity.getInflate(),
					Gravity.CENTER, 0, 0);
		} else if (live.getLiveType().equals("activity")) {

			if (activityPopWindow == null) {
				activityPopWindow = new CommonModifyActivityPopwindow(activity);
			}
			activityPopWindow.fillData(live);
			activityPopWindow.showAtLocation(activity.getInflate(),
					Gravity.CENTER, 0, 0);
		}
	}
	/** 删除播放列表 */
    @ReceiveEvents(name = "CommonEvent.EVT_MIDEFY_DELETE")
	private void LiveDelete(String path, Object obj) {
		LogMessage mEvent = (LogMessage) obj;
		// After a delete, the live list restarts from page 1 and the user info is reloaded.
		refreashData();
	}
	
	/**
	 * Sets refreshing first so that the page-1 response replaces the lists rather than appending
	 * to them.
	 */
	public void refreashData() {
		refreshing = true;
		fillLiveByPage(1, "");
		UserApi.getMyInfo(0);
	}
}
