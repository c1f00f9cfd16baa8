/*
 * Shows group join applications in a pull-to-refresh list and opens a user-info popup on request.
 * The inflated layout root is kept in rootView so popups can be anchored to it. onResume and
 * pull-down request page 1 from GroupApi, and pull-up requests the next page. Each
 * GroupService.EVT_GROUP_APPLY_LIST event delivers one page: page 1 replaces the applies list and
 * any other page appends to it, then the first application is cached as a summary MessageItem
 * before the adapter receives the list. A CommonEvent.EVT_USERTIP event replaces any open user
 * popup with a new one for the given user id.
 */
package com.elririo.cydarex20.ui.message;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.bean.social.GroupApply;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class GroupMessageLvActivity extends BaseActivity implements OnRefreshListener2<ListView>,OnLoadingRefresh {

	GroupMessageLvAdapter adapter;
	@InjectView(click=true,id=R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id=R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id=R.id.lv_group_msg)
	private QKListView lvGroup_msg;
	
	private Page<GroupApply> page = new Page<GroupApply>();
	private List<GroupApply> applies = new ArrayList<GroupApply>();
	@InjectView(click = true,id=R.id.loading_ui)
	private LoadingUI loadingUi;
	private boolean refreshing = true ; 
	MessageItem messageItem;
	View rootView;

	@Override
	public void onPreInject() {
		// Inflating the root here, rather than passing a layout id, keeps a reference that
		// onUserTip needs for showAtLocation.
		rootView = getLayoutInflater().inflate(R.layout.activity_message_grouplv, null);
		super.setContentView(rootView);
	}

	@Override
	protected void initView() {
		tvTitle.setText("群通知");
		loadingUi.setOnLoadingRefresh(this);
		lvGroup_msg.setupPullToRefresh(this, Mode.BOTH, this);
		adapter = new GroupMessageLvAdapter(this);
		lvGroup_msg.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first request is made here rather than in initView, so page 1 is reloaded every time
		// the screen resumes.
		GroupApi.listGroupApplies(1);
	}
	public void fillData(int pageIndex){
		GroupApi.listGroupApplies(pageIndex);
	}
	/**
	 * 返回 群通知列表
	 * @param name
	 * @param data
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY_LIST")
	private void onGetSystemMessage(String name, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			// An HTTP failure only shows a toast with the category; the list and the loading view
			// stay unchanged.
			ToastUtils.showToast(this, msg.getCategory());
			return ;
		}

		Result result = (Result) msg.getData();
		String rs = result.getResult();
		if (!"RESULT_OK".equals(rs)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
		} else {
			/*数据正常返回*/			
			if(result.getValue()==null){
				L.d("result.getValue() == null");
				loadingUi.loadingResult("没有群认证消息");
			}else {
			page = (Page<GroupApply>) result.getValue();
			if (    page.getData() != null && !page.getData().isEmpty()) {
				List<GroupApply> ppNotices = page.getData();
				loadingUi.loadingResult("ok");
				// Replace or append is chosen from the page index the server returns. Example: a
				// response with page_index 1 replaces the list, and one with index 2 appends to
				// it.
				if (page.getPage_index() == 1) {  //刷新
					applies.clear();
					applies.addAll(ppNotices);
				}else {
					applies.addAll(ppNotices);
				}
				// The summary joins the applicant alias and group name of the first application,
				// and its time comes from getCreateTime().getTime(), so that first application
				// must have a create time.
				messageItem = new MessageItem(7, applies.get(0).getUserAlias()+"申请加入群 "+applies.get(0).getGroupName(),applies.get(0).getCreateTime().getTime());
				CacheUtil.saveObject(messageItem, CacheUtil.gpMsgKey);
				adapter.refreashData(applies);
				} else {
				// An empty page is only logged and changes nothing on screen.
				L.d("page.getData() == null or empty");
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}else {
			// Clicks from any other view are only logged as warnings.
			L.w("unknown view,%s", v.toString());
		}
	}
	@Override
	public void onRefreshTry() {
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		fillData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// No request is sent once page_index has reached page_total. Example: index 2 of 5 loads
		// page 3, and index 5 of 5 loads nothing.
		if(page !=null){
			if (page.getPage_index() < page.getPage_total() ) {
				fillData(page.getPage_index() + 1);
			}
		}
	}
	// 收到用户提示事件后显示用户信息弹窗
	CommonUserTipPupwindow userTipPopup;
	@ReceiveEvents(name = "CommonEvent.EVT_USERTIP")
	private void onUserTip(String name, Object data){
		LogMessage msg = (LogMessage) data;
		// The event data must be an Integer user id; the cast and unboxing fail on null or on any
		// other type.
		int userId = (Integer) msg.getData();
		// Dismissing the old popup first keeps at most one popup open.
		if (userTipPopup != null) {
			userTipPopup.dismiss();
			userTipPopup = null;
		}
		userTipPopup = new CommonUserTipPupwindow(this);
		// The popup is centred on rootView and then asked to load the user whose id came with the
		// event.
		userTipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		userTipPopup.urlGetUserInfo(userId);
	}
}
