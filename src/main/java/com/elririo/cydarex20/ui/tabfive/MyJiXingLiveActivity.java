/*
 * Lists improvised live sessions in a pull-to-refresh list, with paging, delete on long press and
 * a one-time hint. initViews, pull-down and retry request page 1, and pull-up requests the next
 * page. Replies arrive as MineService.EVT_GET_JIXING_LIVE events in onGetJiXingLive, which uses
 * the refreshing flag to decide whether to replace or append to activities, and saves the page for
 * later paging. A long press leads through confirmDelete to AttentionApi.deleteLive, and
 * onDeleteJiXing removes the chosen item. onResume copies counts from AppSession into the list.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.a.UserApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.f.ChatLauncher;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.JiXingLiveLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.common.LongClickDelTipPopu;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 即兴直播列表
 *
 */
public class MyJiXingLiveActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnRefreshListener2<ListView>, OnLoadingRefresh {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.lv_my_jixing_live)
	private QKListView lvMyJXLive;
	
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	/**
	 * Metadata of the last successful page reply. It stays null until the first one arrives, and
	 * while it is null pull-up sends no request.
	 */
	private Page<ActivityInfo> page;
	
	private JiXingLiveLvAdapter adapter;
	/**
	 * Source list for the adapter. Every change here is followed by adapter.refreshData so the
	 * rows match.
	 */
	private List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
	
	/**
	 * True means the next reply replaces the list as page 1, and false means it is appended. Each
	 * load path sets this before requesting.
	 */
	private boolean refreshing = true;
	
	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_my_jixing_live);
	}

	@Override
	protected void initViews() {
		tvTitle.setText(getString(R.string.mine_jixing_live));
		loadingUI.setOnLoadingRefresh(this);
		// Mode.BOTH enables both the pull-down and pull-up callbacks below.
		lvMyJXLive.initRefresh(this, Mode.BOTH, this);
		adapter = new JiXingLiveLvAdapter(this);
		lvMyJXLive.setAdapter(adapter);
		lvMyJXLive.setOnItemClickListener(this);
		((ListView)lvMyJXLive.getRefreshableView()).setOnItemLongClickListener(this);
		
		refreshing = true;
		loadActivities(1);
	}

	@Override
	protected void onResume() {
		// Copies the access and praise counts of the activity held in AppSession into the matching
		// list item, so counts that changed while it was open appear on return.
		refreshActivityStats();
		super.onResume();
	}
	
	/**
	 * refresh activity count info in list
	 */
	private void refreshActivityStats() {
		ActivityInfo info = AppSession.getInstance().getCurrentActivityInfo();
		if(info != null) {
			for(ActivityInfo ai : activities) {
				// Items are matched by id. Only the first match is updated, and the early return
				// means refreshData runs at most once.
				if(ai.getId() == info.getId()) {
					ai.getVideo_counter().setAccess_count(info.getVideo_counter().getAccess_count());
					ai.getVideo_counter().setPraise_count(info.getVideo_counter().getPraise_count());
					adapter.refreshData(activities);
					return;
				}
			}
		}
	}
	
	private void loadActivities(int pageIndex) {
		UserApi.getJiXingLive(0, pageIndex);
	}
	
	/**
	 * handle response of getting jixing live list
	 * @param eventName
	 * @param data
	 */
	@ReceiveEvents(name = "MineService.EVT_GET_JIXING_LIVE")
	private void onGetJiXingLive(String eventName, Object data) {
		// The refresh state is completed before the reply is parsed, so the indicator stops on
		// failures too. The page passed here comes from the previous reply, because page is
		// reassigned further down.
		lvMyJXLive.completeRefresh(this, lvMyJXLive, page, refreshing);
		LogMessage event = (LogMessage) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
			// The failure screen appears only when no rows are shown. Otherwise the existing rows
			// stay and only a toast appears.
			if(adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) event.getData();
			String resultCode = result.getResult();
			if(!"RESULT_OK".equals(resultCode)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			} else {
				page = (Page<ActivityInfo>) result.getValue();
				List<ActivityInfo> pageData = page.getData();
				// An empty page on refresh shows the empty-state message but leaves activities
				// unchanged. An empty page on load-more changes nothing.
				if(pageData == null || pageData.isEmpty()) {
					if(refreshing) {
						loadingUI.loadingResult("您还未进行过即兴直播, 赶紧尝试一下吧~");
					}
				} else {
					if(refreshing) {
						loadingUI.loadingResult("ok");
						activities.clear();
						activities.addAll(pageData);
						
						//show first time hint
						if(!AppPreferences.isTipShown(this, "jixing")) {
							if(popup == null) {
								popup = new LongClickDelTipPopu(this, "jixing");
							}
							popup.showAtLocation(lvMyJXLive, Gravity.CENTER, 0, 0);
							AppPreferences.setTipShown(this, "jixing");
						}
					} else {
						activities.addAll(pageData);
					}
					adapter.refreshData(activities);
				} 
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if(v == btnBack) {
			close();
		} else {
			org.droidparts.util.L.w("unknown view,%s",v.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as an index into activities.
		ChatLauncher.openActivityPage(activities.get(position).getId(),this);
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		loadActivities(1);
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// For example, page_index 2 of page_total 3 requests page 3, while 3 of 3 returns without
		// a request. refreshing is set to false either way.
		if(page == null || page.getPage_index() >= page.getPage_total()) return;
		loadActivities(page.getPage_index()+1);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		confirmDelete(activities.get(position));
		return true;
	}
	
	ActivityInfo selectedActivity;
	private void confirmDelete(ActivityInfo activity) {
		// The chosen item is kept until the delete reply arrives, because onDeleteJiXing removes
		// it by this reference.
		selectedActivity = activity;
		new AlertDialog.Builder(this).setTitle("提示")
		.setMessage("您确定要删除 \"" + selectedActivity.getDescription() + "\" ?")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadingDialog.show();
				AttentionApi.deleteLive(selectedActivity.getId(), "jixing");
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * handle response of deleting jixing live
	 * @param eventName
	 * @param data
	 */
	@ReceiveEvents(name = "UserService.EVT_DELETE_LIVE")
	private void onDeleteJiXing(String eventName, Object data) {
		if(loadingDialog.isShowing()) loadingDialog.dismiss();
		LogMessage event = (LogMessage) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultCode = result.getResult();
			if(!"RESULT_OK".equals(resultCode)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// List.remove(Object) uses equals, so this removes the first element equal to the
				// chosen item.
				activities.remove(selectedActivity);
				adapter.refreshData(activities);
				ToastUtils.show(this, "删除成功");
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first dismisses the hint popup if it is showing, and a later press closes the
			// screen. Returning true stops the default back handling. Other keys return false.
			if(popup != null && popup.isShowing()) {
				popup.dismiss();
			} else {
				close();
			}
			return true;
		}
		return false;
	}
	
	/** long click removing tip*/
	private LongClickDelTipPopu popup;
	
	@Override
	public void onRefreshTry() {
		// Retry always reloads page 1 as a refresh.
		refreshing = true;
		loadActivities(1);
	}
	
}
