/*
 * Shows the current user's groups as two paged lists in a swipe pager, one per type (1 and 2).
 * Each type has its own inflated view holding a pull-to-refresh list and a loading panel.
 * getUserGroup runs SocialBusiness.getUserGroup on BackgroundExecutor, and the reply comes back as
 * an event to onGetUserGroup. That handler stops the refresh spinner and hands the page to
 * refreshData, which replaces or extends that type's list. Each type keeps its own last page, data
 * list, pull-down flag and loaded flag, while `type` follows the visible pager page and drives
 * refresh and retry.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.custom.ListViewViewPager;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**我的群组页
 */

public class MyGroupActivity extends BaseActivity 
						   implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
						  			  PullToRefreshBase.OnRefreshListener2<ListView>, 
						  			  LoadingUI.OnLoadingRefresh {

	/**
	 * Fields with click = true are the views whose ids onHandleClick switches on.
	 */
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;

	@InjectView(click = true, id = R.id.btn_added_group)
	private RadioButton rbAddedGroup;

	@InjectView(click = true, id = R.id.btn_created_group)
	private RadioButton rbCreatedGroup;

	@InjectView(id = R.id.vp_my_group)
	private ListViewViewPager vpGroup;

	private LoadingUI loadingUIEnjoy;
	
	private LoadingUI loadingUICreated;

	private QKListView lvAddedGroup;

	private QKListView lvCreatedGroup;

	private GroupLvAdapter lvAddedAdapter;

	private GroupLvAdapter lvCreatedAdapter;

	// 已加入群组数据
	private List<Group> dataEnjoy = new ArrayList<Group>();

	// 我创建的群组数据
	private List<Group> dataCreated = new ArrayList<Group>();
	
	/**
	 * Last page received for type 1; it is null until the first reply, and its page_index and
	 * page_total decide whether pull-up asks for another page.
	 */
	private Page<Group> pageEnjoy; 
	
	private Page<Group> pageCreated;

	private User user;

	// 类型 1：加入的群,2：我创建的群
	private int type = 1;

	/**
	 * True while the pending type-1 request is for page 1, so its reply replaces the list instead
	 * of appending.
	 */
	private boolean isPullDownEnjoy = true;
	
	private boolean isPullDownCreated = true;

	/**
	 * Set after any type-1 reply reaches refreshData, even an empty one, so swiping back to that
	 * page does not fetch again.
	 */
	private boolean isLoadEnjoy = false;
	
	private boolean isLoadCreated = false;
	
	/**两个ListView的视图*/
	View enjoyRootView;
	/**
	 * ViewPagerAdapter shows enjoyRootView at position 0 and this view at position 1.
	 */
	View createdRootView;
	
	/**当前用户ID*/
	int userId;
	
	@Override
	public void onPreInject() {
		// The layout is set here, before the annotated views are injected, so their ids can be
		// found.
		super.setContentView(R.layout.activity_my_group);
	}

	@Override
	protected void initView() {

		tvTitle.setText(getString(R.string.my_group_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.add_group));

		user = AppSession.getInstance().getCurrentUser();
		// Without a current user the lists and the pager adapter are never created.
		if (user != null){
			userId = user.getId();
			initListView();
			// The adapter reads enjoyRootView and createdRootView, so initListView must run first.
			vpGroup.setAdapter(new ViewPagerAdapter(this));
			vpGroup.setOnPageChangeListener(this);
			vpGroup.setCurrentItem(0);
			rbAddedGroup.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		
		// 每次显示页面时重新加载当前类型的第一页
		getUserGroup(type, 1);
		// Every time the screen is shown, the first page of the currently visible type is
		// reloaded.
		super.onResume();		
	}
	
	/** 初始化ListView */
	private void initListView() {
		// 数据
		lvAddedAdapter = new GroupLvAdapter(this, null, false);

		lvCreatedAdapter = new GroupLvAdapter(this, null, false);
		
		// Both calls inflate the same layout, once per type, and assign the list fields that
		// setAdapter uses below.
		getListView(1);
		
		getListView(2);
		lvAddedGroup.setAdapter(lvAddedAdapter);

		lvCreatedGroup.setAdapter(lvCreatedAdapter);
	}

	private void getListView(int type) {
		if (type == 1) {
			enjoyRootView = this.getLayoutInflater()
					.inflate(R.layout.my_activity_lv, null);

			loadingUIEnjoy = (LoadingUI) enjoyRootView
					.findViewById(R.id.loading_ui);
			loadingUIEnjoy.setOnLoadingRefresh(this);
			
			lvAddedGroup = (QKListView) enjoyRootView
					.findViewById(R.id.lv_activity);
			// Mode.BOTH enables pull-down, which loads page 1, and pull-up, which loads the next
			// page; both report to this activity.
			lvAddedGroup.setupRefresh(this, PullToRefreshBase.Mode.BOTH, this);
			lvAddedGroup.setOnItemClickListener(this);
		} else {
			createdRootView = this.getLayoutInflater()
					.inflate(R.layout.my_activity_lv, null);

			loadingUICreated = (LoadingUI) createdRootView
					.findViewById(R.id.loading_ui);
			loadingUICreated.setOnLoadingRefresh(this);
			lvCreatedGroup = (QKListView) createdRootView
					.findViewById(R.id.lv_activity);
			lvCreatedGroup.setupRefresh(this, PullToRefreshBase.Mode.BOTH, this);
			lvCreatedGroup.setOnItemClickListener(this);
		}
	}

	/** 获取群组数据 */
	private void getUserGroup(final int type,final int page) {
		// This also records the type as current; the response callback routes its result by the
		// type the reply carries, as the current one may change before it arrives.
		this.type = type;
		if (type == 1) {
			isPullDownEnjoy = (page == 1) ? true : false;
		} else {
			isPullDownCreated = (page == 1) ? true : false;
		}

		// The request runs off the UI thread and returns nothing here; the result arrives through
		// the SocialBusiness.EVT_GETUSER_GROUP event.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				SocialBusiness.getUserGroup(page, userId, type);
			}
		});
	}

	/** 获取群组数据回调 */
	@ReceiveEvents(name = "SocialBusiness.EVT_GETUSER_GROUP")
	private void onGetUserGroup(String name, Object obj) {
		// The event's int argument is the type the request was made for.
		int type = ((CydarexEvent) obj).getArgInt();

		if (type == 1) {
			// The refresh is finished before the status is checked, so the spinner also stops on
			// failure.
			lvAddedGroup.finishRefresh(this, lvAddedGroup, pageEnjoy, isPullDownEnjoy);
		} else {
			lvCreatedGroup.finishRefresh(this, lvCreatedGroup, pageCreated, isPullDownCreated);
		}
		
		CydarexEvent cfgResponseEvent = (CydarexEvent) obj;
		if (cfgResponseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			String str = cfgResponseEvent.getErrorMessage();
			ToastUtils.show(this, str);
			
			// The failure panel appears only when that list has no rows; otherwise the existing
			// rows stay and only the toast is shown.
			if(type == 1 && lvAddedAdapter.getCount() == 0){
				loadingUIEnjoy.loadingResult("fail");
			}else if(type == 2 && lvCreatedAdapter.getCount() == 0){
				loadingUICreated.loadingResult("fail");
			}
			
		} else {
			Result<Page<Group>> result = (Result<Page<Group>>) cfgResponseEvent
					.getValue();
			String strResult = result.getResult();
			if ("RESULT_OK".equals(strResult)) {
				Page<Group> p = result.getValue();
				refreshData(p, type);

			} else {
				// A reply that arrives but carries a result code other than RESULT_OK is shown as
				// the message ApiConfig maps that code to.
				ToastUtils.show(this, ApiConfig.getResultMessage(strResult));
			}
		}
	}

	/** 刷新ListView数据 */
	private void refreshData(Page<Group> p, int type) {
		if (type == 1) {
			pageEnjoy = p;
			List<Group> items = p.getData();
			// An empty page 1 shows the empty-state text but leaves the adapter's previous rows
			// untouched; an empty later page changes nothing.
			if (items == null || items.isEmpty()) {
				if (isPullDownEnjoy) {
					loadingUIEnjoy.loadingResult("\u60a8\u8fd8\u672a\u52a0\u5165\u8fc7\u5176\u4ed6\u7fa4\u7ec4,\u8d76\u7d27\u52a0\u5165\u5427");
				} 
			} else {
				// Page 1 replaces the list and later pages append to it. For example, page 2 of 3
				// adds its groups after those of page 1.
				if (isPullDownEnjoy) {
					loadingUIEnjoy.loadingResult("ok");
					
					dataEnjoy.clear();
					dataEnjoy.addAll(items);
				} else {
					dataEnjoy.addAll(p.getData());
				}
				lvAddedAdapter.refreshData(dataEnjoy);
			}
			isLoadEnjoy = true;
		} else {
			pageCreated = p;
			List<Group> items = p.getData();
			if (items == null || items.isEmpty()) {
				if (isPullDownCreated) {
					loadingUICreated.loadingResult("\u60a8\u8fd8\u6ca1\u6709\u521b\u5efa\u8fc7\u7fa4\u7ec4\n\u5feb\u521b\u5efa\u4e00\u4e2a\u5427");
				}
			} else {
				if (isPullDownCreated) {
					loadingUICreated.loadingResult("ok");
					
					dataCreated.clear();
					dataCreated.addAll(items);
				} else {
					dataCreated.addAll(items);
				}
				lvCreatedAdapter.refreshData(dataCreated);
			}
			isLoadCreated = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {

		// Pager position 0 is type 1 and position 1 is type 2; the matching radio button is
		// checked and a fetch happens only if that type has never loaded.
		if (pos == 0) {
			rbAddedGroup.setChecked(true);
			type = 1;
			if(!isLoadEnjoy){
				getUserGroup(1, 1);
			}

		} else {
			rbCreatedGroup.setChecked(true);
			type = 2;
			if(!isLoadCreated){
				getUserGroup(2, 1);
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			
			this.close();
			break;
		case R.id.tv_title_right:
				
			// Without a current user the title action does nothing.
			if(user == null){
				
				break;
			}
			
			// The create screen opens only when getCanCreateGroup returns 1; any other value shows
			// a toast instead.
			if(user.getCanCreateGroup() == 1){
				
				Intent intent = new Intent(MyGroupActivity.this, 
						CreateGroupFirstActivity.class);
				startActivity(intent);
			}
			else{
				
				ToastUtils.show(this, "\u60a8\u4e0d\u80fd\u521b\u5efa\u7fa4");
			}
			break;
		case R.id.btn_added_group:

			// The radio buttons only move the pager, and onPageSelected then updates type and
			// loads if needed.
			vpGroup.setCurrentItem(0);
			break;
		case R.id.btn_created_group:

			vpGroup.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-down always reloads page 1 of the visible type.
		getUserGroup(type, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (type == 1) {
			// The flag is cleared before deciding, so finishRefresh below treats this as an
			// append; getUserGroup derives the same value from the page.
			isPullDownEnjoy = false;
			// With page_index 2 and page_total 3, page 3 is requested. At 3 of 3, or with no page
			// yet, only the spinner is stopped.
			if (pageEnjoy != null && pageEnjoy.getPage_index() < pageEnjoy.getPage_total()) {
				int page = pageEnjoy.getPage_index() + 1;
				getUserGroup(type, page);
			} else {
				lvAddedGroup.finishRefresh(this, lvAddedGroup, pageEnjoy, isPullDownEnjoy);
			}
		} else {
			isPullDownCreated = false;
			if (pageCreated != null && pageCreated.getPage_index() < pageCreated.getPage_total()) {
				int page = pageCreated.getPage_index() + 1;
				getUserGroup(type, page);
			} else {
				lvCreatedGroup.finishRefresh(this, lvCreatedGroup, pageCreated, isPullDownCreated);
			}
		}
	}

	@Override
	public void onRefreshTry() {
		
		// Both loading panels share this callback, so the retry reloads page 1 of whichever type
		// is visible.
		getUserGroup(type, 1);
	}
}
