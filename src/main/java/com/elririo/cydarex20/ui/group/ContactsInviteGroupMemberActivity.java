/*
 * Lists the current user's contacts page by page in a pull-to-refresh list with selectable rows,
 * then sends the chosen ids as an invitation to the group given by "groupId". initView loads page
 * 1, and getContacts sends each request on a background thread. Each answer arrives as an
 * EVT_GET_CONTACTS event; isPullDown decides whether that page replaces the list or is appended to
 * it. onSelect keeps guestList in step with the checked rows. The title button sends the invite,
 * and a successful EVT_INVITE_GROUP_MEMBER answer closes the screen.
 */
package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.social.ContactLvAdapter;
import com.elririo.cydarex20.ui.social.ContactLvAdapter.OnSelectListener;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ContactsInviteGroupMemberActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener,OnRefreshListener2<ListView>,OnLoadingRefresh, OnSelectListener {
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.ll_top)
	private LinearLayout llTop;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	
	private ContactLvAdapter adapter;
	/**
	 * The last page returned by the server; onPullUpToRefresh reads it to decide whether another
	 * page exists.
	 */
	private Page<User> page;
	private List<User> data=new ArrayList<User>();
	/**
	 * When true, the next contacts response replaces the list; when false, it is appended.
	 */
	private boolean isPullDown=true;
	
	/**
	 * activityId and showInPrivate stay 0 here and are passed unchanged to every getContacts
	 * request.
	 */
	long activityId =0;
	/**
	 * Ids of the selected contacts, sent as the invitation list.
	 */
	ArrayList<Integer> guestList=new ArrayList<Integer>();;
	int showInPrivate=0;
	
	/**
	 * Read from the "groupId" extra; it is 0 when the extra is missing.
	 */
	long  groupId;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_contacts);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		llTop.setVisibility(View.GONE);
		
		groupId = getIntent().getLongExtra("groupId",0);
		
		tvTitle.setText(getString(R.string.contact_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.invite_group_member));
		
		// 设置刷新模式
		lvContacts.setupRefresh(this, Mode.PULL_FROM_END, this);
		adapter=new ContactLvAdapter(this, true, this);
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);

		getContacts(1);
	}
	
	private void getContacts(final int pageIndex) {
		// With no current user, no request is sent and no event follows.
		User me = AppSession.getInstance().getCurrentUser();
		if (me != null) {
			final int userId = me.getId();
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					SocialBusiness.getContacts(userId, activityId, showInPrivate, pageIndex);
				}
			});
		}
	}


	@ReceiveEvents(name = "SocialBusiness.EVT_GET_CONTACTS")
	private void onGetCoontacts(String eventName, Object eventData) {
		// Ends the refresh animation first, using the page stored from the previous response.
		lvContacts.completeRefresh(this, lvContacts, page, isPullDown);
		LogMessage responseEvent = (LogMessage) eventData;
		if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(ContactsInviteGroupMemberActivity.this, responseEvent.getErrorMessage());
			// The failure screen appears only when nothing is shown yet, so rows that are already
			// loaded stay visible.
			if (adapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<User>> result = (Result<Page<User>>) responseEvent.getData();
			String resultCode=result.getResult();
			if ("RESULT_OK".equals(resultCode)){
				page = result.getValue();
				List<User> data = page.getData();
				// An empty later page leaves the list as it is; an empty first page shows a
				// message in the loading view.
				if (data != null && !data.isEmpty()) {
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(data);
					} else {
						this.data.addAll(data);
					}
					adapter.refreshData(this.data);
				} else {
					if (isPullDown) {
						loadingUI.loadingResult("您还没有粉丝");
					}
				}
			}else{
				ToastUtils.show(ContactsInviteGroupMemberActivity.this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
	private void inviteGroupMember() {
		// With nothing selected, a toast is shown and no request is made.
		if(guestList.isEmpty()){
			ToastUtils.show(this, "请选择要邀请的成员");
		}else{
			BackgroundExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					SocialBusiness.inviteGroupMember(groupId, guestList);
				}
			});
		}
	}
	
	@ReceiveEvents(name = "SocialBusiness.EVT_INVITE_GROUP_MEMBER")
	private void onInviteMember(String eventName, Object data) {
		LogMessage responseEvent = (LogMessage) data;
		if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, responseEvent.getErrorMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result<User> result = (Result<User>) responseEvent
					.getData();
			String resultCode = result.getResult();
			// A result code other than "RESULT_OK" shows nothing and keeps the screen open.
			if ("RESULT_OK".equals(resultCode)){
				ToastUtils.show(this, "邀请成功");
				close();
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			loadingDialog = null;
			break;
		case R.id.tv_title_right:
			inviteGroupMember();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}
	
	@Override
	public void onSelect(User contact, boolean isSelect) {
		if(isSelect){
			guestList.add(contact.getId());
		}else{
			// The cast to Integer selects remove(Object) rather than remove(int index). For
			// example, id 5 is removed as a value, not as the sixth element.
			if(guestList.contains(contact.getId()))
				guestList.remove((Integer)contact.getId());
		}
		// The button shows the selection count, so three checked contacts give a count of 3.
		tvTitleRight.setText("邀请("+guestList.size()+")");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown=true;
		getContacts(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown=false;
		// For example, page_index 2 of page_total 3 requests page 3; at 3 of 3 only the refresh
		// animation is ended.
		if(page!=null && page.getPage_index()<page.getPage_total()){
			getContacts(page.getPage_index()+1);
		}else{
			lvContacts.completeRefresh(this, lvContacts, page, isPullDown);
		}
	}

	@Override
	public void onRefreshTry() {
		// Retrying from the loading view starts again at page 1 in replace mode.
		isPullDown=true;
		getContacts(1);
	}

}
