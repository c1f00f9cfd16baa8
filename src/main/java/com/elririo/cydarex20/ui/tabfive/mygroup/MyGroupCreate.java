/*
 * Lets the user pick people from a paged, pull-to-refresh list of the current user's fans and
 * create a group from them. getUserFans requests a page through MineApi, and onGetUserFollows
 * receives it: it replaces the rows when isRefresh is set and appends them otherwise. The adapter
 * reports each tick through onSelect, which keeps selectedUsers and selectedUserIds in step. The
 * right title button sends GroupApi.createGroup, and onGetCreateGroup opens the new group's chat
 * and closes this screen.
 */
package com.elririo.cydarex20.ui.tabfive.mygroup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.group.GroupInvateContactAdapter;
import com.elririo.cydarex20.ui.group.GroupInvateContactAdapter.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

//选择粉丝作为群成员，用在群组创建
public class MyGroupCreate extends BaseActivity implements
		AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, OnLoadingRefresh,
		GroupInvateContactAdapter.OnSelectListener {

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvtitelRight;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	private GroupInvateContactAdapter contactAdapter;
	/**
	 * Holds the last page received; pull-up reads it to work out the next page number.
	 */
	private Page<User> userPage;
	/**
	 * True for a first-page load from initView or pull-down, and false for a pull-up page that is
	 * appended.
	 */
	private boolean isRefresh = true;
	/**
	 * onSelect updates both lists together. The users supply the names for the group, and the ids
	 * are sent to createGroup.
	 */
	private ArrayList<User> selectedUsers = new ArrayList<User>();
	private ArrayList<Integer> selectedUserIds=new ArrayList<Integer>();
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mygroup_create);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		tvTitel.setText("通讯录");
		tvtitelRight.setVisibility(TextView.VISIBLE);
		tvtitelRight.setText("完成");
		lvContacts.initRefresh(this, Mode.BOTH, this);
		contactAdapter = new GroupInvateContactAdapter(this, true, this);
		lvContacts.setAdapter(contactAdapter);
		lvContacts.setOnItemClickListener(this);
		getUserFans(1);
	}

	public void getUserFans(int index) {
		// The first argument is the session user's id, and index is the page number, starting at
		// 1.
		MineApi.loadUserFollowsOrFans(AppSession.getInstance().getUser().getId(), index,2, "other");
	}

	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "MineService.EVT_GETUSERFANSO")
	private void onGetUserFollows(String evtCode, Object evtData) {
		lvContacts.onLoadComplete(this, lvContacts, userPage, isRefresh);
		LogMessage evt = (LogMessage) evtData;
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, evt.getMessage());
			// The fail placeholder appears only when nothing has loaded yet; if a later page
			// fails, the rows already shown stay.
			if (contactAdapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		} else {
			Result b = (Result) evt.getData();
			String res_str = b.getResult();
			if (!"RESULT_OK".equals(res_str))
				ToastUtils.show(this, ApiConfig.getResultMessage(res_str));
			else {
				userPage = (Page<User>) b.getValue();
				List<User> data = userPage.getData();
				if (data != null && !data.isEmpty()) {
					if (isRefresh) {
						loadingUI.loadingResult("ok");
						// A refresh replaces every row, so reloading page 1 does not duplicate the
						// users already listed.
						contactAdapter.data.clear();
						contactAdapter.data.addAll(data);
						// An amount of zero or less swaps the "ok" state set just above for the
						// "TA" result.
						if (userPage.getAmount() <= 0) {
							loadingUI.loadingResult("TA");
						}
					} else
						contactAdapter.data.addAll(data);
					contactAdapter.refreshData();
				} else {
					// An empty page on pull-up changes nothing; an empty first page shows the
					// no-fans message.
					if (isRefresh)
						loadingUI.loadingResult("您还没有粉丝哦");
				}
			}
		}
	}

	@Override
	public void onRefreshTry() {

	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			if (selectedUsers!=null&&selectedUsers.isEmpty()) {
				ToastUtils.show(this, "请先选择要添加的成员");
			} else {
				// 群名取前四个成员的昵称
				String shortGroupName ="";
				// Only indexes 0 to 3 add a name, so picking A, B, C, D and E gives "A,B,C,D,",
				// while all five ids are still sent.
				for(int i=0 ; i<selectedUsers.size();i++){
					if(i<=3){
					User user = selectedUsers.get(i);
					shortGroupName+=user.getAlias()+",";
					}
				}
				// The tribeId extra defaults to 0 when the starting intent has none, as when
				// GroupListAdapter opens this screen.
				GroupApi.createGroup(shortGroupName,selectedUserIds,getIntent().getLongExtra("tribeId",0));
				// The button stays disabled until the create event arrives, so repeated taps
				// cannot send several create requests. It is re-enabled on every outcome.
				tvtitelRight.setEnabled(false);
			}
			break;
		default :
			
		}
	
	}


	@ReceiveEvents(name = "GroupService.EVT_GROUP_CREATE")
	private void onGetCreateGroup(String evtCode, Object evtData) {
		tvtitelRight.setEnabled(true);
		LogMessage evt = (LogMessage) evtData;
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL"))
			ToastUtils.show(this, evt.getMessage());
		else {
			Result b = (Result) evt.getData();
			String res_str = b.getResult();
			if (!"RESULT_OK".equals(res_str))
				ToastUtils.show(this, ApiConfig.getResultMessage(res_str));
			else {
				// On success the response value is the created Group.
				AppNavigator.openGroupChat((Group) b.getValue(),
						MyGroupCreate.this);
				this.close();
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		getUserFans(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Asks for the next page only while pages remain. For example, page 2 of 3 requests page
		// 3, and page 3 of 3 requests nothing.
		if (userPage != null
				&& userPage.getPage_index() < userPage.getPage_total()) {
			getUserFans(userPage.getPage_index() + 1);
		}
	}
	@Override
	public void onSelect(User data, boolean select) {
		if (select) {
		selectedUserIds.add(data.getId());
		selectedUsers.add(data);
		} else {
     if(selectedUsers.contains(data)){
    	 selectedUsers.remove(data);
     }
    	if(selectedUserIds.contains(data.getId()))
    		selectedUserIds.remove((Integer)data.getId());
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
