/*
 * Shows the groups a viewed user has created and joined, as one list split into two titled
 * sections. Each resume sends a background request through SocialBusiness. The reply comes back as
 * an event handled by onGetUserGroup, which either reports a failure or passes the UserGroup to
 * refreshData. refreshData rebuilds the shared dataItems list and hands it to the adapter, and
 * onItemClick reads that same list by position, so the two must stay in step. The parent
 * OthersInfoActivity supplies the user id, the loaded flag and the retry action.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.UserGroup;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class OthersGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadingUI.OnLoadingRefresh{

	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id=R.id.lv_group)
	private ListView lvActivity;

	private OthersGroupAdapter othersGroupAdapter;

	@InjectParentActivity
	OthersInfoActivity activity;

	/**
	 * Backing list for the adapter, where an index equals the list position passed to onItemClick.
	 * Title items have type 1 and group items have type 0.
	 */
	private List<Item> dataItems = new ArrayList<Item>();

	boolean isSync = false;


	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater mInflater,
			ViewGroup container) {
		View view = mInflater.inflate(R.layout.fragment_others_group, null);
		return view;
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		// The adapter takes the parent activity as its context and stays empty until refreshData
		// supplies items.
		othersGroupAdapter = new OthersGroupAdapter(activity);
		lvActivity.setAdapter(othersGroupAdapter);
		lvActivity.setOnItemClickListener(this);

	}

	@Override
	public void onResume() {
		// Fetches again on every resume, so returning from another screen reloads the list.
		getUserGroup();

		super.onResume();
	}
	@Override
	public void onHandleClick(View v) {

	}


	//获取该用户的群组
	public void getUserGroup(){
		// The request is handed to BackgroundExecutor, so the result arrives later through the event
		// handler.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				SocialBusiness.getOthersGroup(1,activity.getUserId());
			}
		});
	}

	@ReceiveEvents(name = "SocialBusiness.EVT_GET_OTHERS_GROUP")
	private void onGetUserGroup(String event, Object data) {

		// The event carries the status, and the Result payload is read only when the status is not
		// a failure.
		CydarexEvent resEvent = (CydarexEvent) data;
		if(resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(activity, resEvent.getMessage());
			activity.setLoadedGroup(false);
			// On failure the fail state replaces the list only when nothing is shown yet, so an
			// earlier list stays visible.
			if(othersGroupAdapter.getCount()==0){
				loadingUI.loadingResult("fail");
			}
		}else{
			// A response that reached this branch counts as loaded even when the result code is
			// not RESULT_OK; other codes become a message through ApiConfig.
			activity.setLoadedGroup(true);
			Result result = (Result)resEvent.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				refreshData((UserGroup)result.getValue());
			}else {
				ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
			}
		}
	}


	//用返回的群组数据刷新列表
	private void refreshData(UserGroup userGroup){

		Page createPage = userGroup.getCreatePage();
		Page participatePage = userGroup.getParticipatePage();

		// When either page is missing, the request is sent again and the current list is left
		// unchanged.
		if(createPage == null || participatePage == null) {
			getUserGroup();
			return;
		}

		//清空承接的数据
		dataItems.clear();

		boolean createGroupEmpty = false;
		if(createPage != null && createPage.getAmount() > 0) {

			//显示创建群组部分
			Item createTitleItem = new Item(1, "TA\u521b\u5efa\u7684\u7fa4\u7ec4("+createPage.getAmount()+")");
			// Title items get the section index and a fixed listPosition, while the group items
			// below get 0-based positions within their section.
			createTitleItem.sectionPosition = 0;
			createTitleItem.listPosition = 1;
			dataItems.add(createTitleItem);

			int position = 0;
			Item dataItem ;
			for(Group group : (List<Group>) createPage.getData()){
				dataItem = new Item(0,group);
				dataItem.sectionPosition = 0;
				dataItem.listPosition = position;
				dataItems.add(dataItem);
				position++;

			}

		}else {
			createGroupEmpty = true;
		}

		boolean participateGroupEmpty = false;
		// The joined section follows the created one. With two created groups and one joined group
		// returned, the list is title, group, group, title, group, and the second title sits at
		// index 3.
		if(participatePage != null && participatePage.getAmount() > 0 ) {
			// 显示加入群组部分
			Item participateTitleItem = new Item(1, "TA\u52a0\u5165\u7684\u7fa4\u7ec4("+participatePage.getAmount()+")");
			participateTitleItem.sectionPosition = 1;
			participateTitleItem.listPosition = 2;
			dataItems.add(participateTitleItem);

			int position = 0;
			Item dataItem ;
			for(Group group : (List<Group>) participatePage.getData()){
				dataItem = new Item(0,group);
				dataItem.sectionPosition = 1;
				dataItem.listPosition = position;
				dataItems.add(dataItem);
				position++;
			}
		}else {
			participateGroupEmpty = true;
		}


		// The adapter is refreshed in both cases so it always matches dataItems.
		if(createGroupEmpty&&participateGroupEmpty){
			othersGroupAdapter.refreshData(dataItems);
			// With both sections empty, the adapter gets an empty list and the loading UI shows
			// the empty-state text instead.
			loadingUI.loadingResult("TA\u8fd8\u6ca1\u6709\u521b\u5efa\u8fc7\u7fa4\u7ec4\u4e5f\u6ca1\u6709\u52a0\u5165\u8fc7\u7fa4\u7ec4");
		}else{
			//显示成功视图
			loadingUI.loadingResult("ok");
			//刷新适配器
			othersGroupAdapter.refreshData(dataItems);
		}

	}

	//Item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = dataItems.get(position);
		// A title item opens TAGroupActivity for its section: section 0 (created) sends type 2 and
		// section 1 (joined) sends type 1. In the example above, tapping index 3 sends type 1.
		if(item.type == 1){
			//创建查看更多群组的intent
			Intent intent = new Intent(activity,TAGroupActivity.class);

			if(item.getSectionPosition() == 0){
				intent.putExtra("type", 2);
			}else {
				intent.putExtra("type", 1);
			}

			intent.putExtra("userId", activity.getUserId());
			activity.startActivity(intent);
		}else{
			//进入到群组详情里面去
			Group group = (Group)item.getValue();
			//传值给详情界面
			AppSession.getInstance().setCurrentGroup(group);
			// The group is stored in AppSession and also put in the intent; this putExtra overload
			// needs Group to be Serializable or Parcelable.
			Intent intent2 = new Intent(activity, GroupInfoActivity.class);
			intent2.putExtra("sGroup", group);
			activity.startActivity(intent2);
		}

	}

	@Override
	public void onRefreshTry() {
		// Retry goes through the parent activity rather than calling getUserGroup directly.
		activity.refresh();
	}
}
