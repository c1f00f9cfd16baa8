/*
 * Lets the user tick contacts from a paged list and hands the ticked user ids back to the calling
 * activity. Pages are requested through UserApi.getContacts, and each response arrives as an event
 * in onGetCoontacts, which either replaces or extends contactList depending on isRefresh.
 * Selection is tracked in two parallel lists, selectedUsers and selectedIds, plus the allSelected
 * flag. Row toggles reach onSelect through the adapter, and the check box toggles everything
 * through onAllSelect. The share button returns selectedIds as "userIdList" with RESULT_OK, while
 * the back button and back key return RESULT_CANCELED.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.social.ContactLvAdapter;
import com.elririo.cydarex20.ui.social.ContactLvAdapter.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ContactsLiveShareActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, OnLoadingRefresh, OnSelectListener {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.ll_top)
    private LinearLayout llTop;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(click = true,id=R.id.ck_select)
	private CheckBox ckSelectAll;
	
	@InjectView(id=R.id.ll_select_all)
	private LinearLayout llSelectAll;
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	/**
	 * Last page received; null until the first successful response. Its page index and total drive
	 * pull-up paging, and its amount is compared with the selection count in onSelect.
	 */
	private Page<User> contactPage;
	private ContactLvAdapter adapter;
	private long lastId = 0L;
	/**
	 * Kept in step with selectedIds: every path that adds or removes a user here does the same
	 * with that user's id.
	 */
	private ArrayList<User>selectedUsers=new ArrayList<User>();
	private ArrayList<Integer>selectedIds=new ArrayList<Integer>();

	private int offset = 0; // 第一次为0；
	
	private List<User> contactList = new ArrayList<User>();
	private int userId;
	private User user;

	/**
	 * True when the next response should replace the list (page 1); false when it should be
	 * appended.
	 */
	private boolean isRefresh = true;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String userLogo;
	private long shareId;
	private boolean allSelected = false;

	@Override
	public void onPreInject() {
		// The layout is set before injection so the @InjectView fields resolve against
		// activity_contacts.
		super.setContentView(R.layout.activity_contacts);
	}

	@Override
	protected void initViews() {
		// The shared contacts layout is adapted here: its top bar is hidden and its select-all row
		// is shown.
		llTop.setVisibility(View.GONE);
		llSelectAll.setVisibility(View.VISIBLE);
		loadingUI.setOnLoadingRefresh(this);
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		shareUrl = intent.getStringExtra("shareUrl");
		shareId = intent.getLongExtra("shareId", 0);

		user = AppSession.getInstance().getCurrentUser();
		userLogo = user.getLogo();
		userId = user.getId();

		tvTitle.setText(getString(R.string.contact_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.share));
		// Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
		// page.
		lvContacts.initRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		// Passing this as the listener routes each row's check change to onSelect.
		adapter = new ContactLvAdapter(this,true,this);
		
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);
		// The response arrives asynchronously in onGetCoontacts, not as a return value.
		loadPage(1);
	}

	/**
	 * Does nothing without a session user; otherwise fires the request, and the result is
	 * delivered later as an event.
	 */
	private void loadPage(int pageIndex) {
		if (user == null) {
			L.w("user is null");
			return;
		}
		UserApi.getContacts(userId, lastId, offset, pageIndex);
	}

	@ReceiveEvents(name = "MineService.EVT_GET_CONTACTS")
	private void onGetCoontacts(String name, Object data) {
		// The refresh indicator is stopped first so it ends on every outcome below.
		lvContacts.completeRefresh(this, lvContacts, contactPage, isRefresh);
		LogMessage event = (LogMessage) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
			// The failure view appears only when nothing is on screen yet; rows that are already
			// loaded are kept.
			if (adapter.getCount()==0) {
				loadingUI.loadingResult("fail");
			}
			return;
		}
		Result result = (Result) event.getData();
		String returnValue = result.getResult();
		// A server result other than RESULT_OK leaves contactPage and the list unchanged.
		if (!"RESULT_OK".equals(returnValue)) {
			ToastUtils.show(this, ApiConfig.getResultMessage(returnValue));
			return;
		}
		this.contactPage = (Page<User>) result.getValue();
		List<User> newContacts = this.contactPage.getData();
		if (newContacts == null || newContacts.isEmpty()) {
			// An empty page shows the empty-list text only on a refresh; an empty load-more
			// changes nothing.
			if (isRefresh) {
				loadingUI.loadingResult("您还没有粉丝");
			}
		}else{
			// A refresh replaces the rows and load-more appends, so two pages of 20 give 40 rows.
			if (isRefresh) {
				loadingUI.loadingResult("ok");
				contactList.clear();
				contactList.addAll(newContacts);
			}else{
				contactList.addAll(newContacts);
			}
			adapter.refreshData(contactList);
		}
		// While select-all is active, newly appended contacts are selected as well. The contains
		// check skips users already selected, so no id is duplicated.
		for (User user : contactList) {
			if (allSelected) {
				user.setState(1);
				if (!selectedIds.contains(user.getId())) {
					selectedIds.add(user.getId());
					selectedUsers.add(user);
				}
			}
		}
	}
	
	/**
	 * Toggles select-all. Selecting rebuilds both lists from every loaded contact with state 1.
	 * Deselecting sets state 0 and removes each loaded contact from both lists.
	 */
	public void onAllSelect(){
		adapter.setAllSelect(true);
		if (!allSelected) {
			ckSelectAll.setChecked(true);
			selectedUsers.clear();
			selectedIds.clear();
			for (User user : contactList) {
				user.setState(1);
				selectedUsers.add(user);
				selectedIds.add(user.getId());
			}
			allSelected=true;
		}else{
			ckSelectAll.setChecked(false);
			for (User user : contactList) {
				user.setState(0);
				selectedUsers.remove(user);
				// The Integer cast selects remove(Object) rather than remove(int index), so the id
				// value is removed instead of an element at that position.
				selectedIds.remove((Integer)user.getId());
			}
			allSelected=false;
		}
		adapter.refreshData(contactList);
	}

	@Override
	public void onHandleClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			close();
			currentActivity = null;
			
			break;
		case R.id.tv_title_right:
			// An empty selection keeps the activity open and shows a prompt instead of returning.
			if (selectedUsers!=null&&selectedUsers.isEmpty()) {
				ToastUtils.show(ContactsLiveShareActivity.this, "请先选择要分享的成员");
				return;
			}
			Intent intent=new Intent();
			// The ArrayList<Integer> is passed as a Serializable extra.
			intent.putExtra("userIdList",selectedIds);
			setResult(RESULT_OK,intent);
			close();
			break;
		case R.id.ck_select:
			onAllSelect();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg) {

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button and consumes the event; every other key gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			close();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onSelect(User user, boolean isChecked) {
		if (isChecked) {
			selectedIds.add(user.getId());
			selectedUsers.add(user);
			if (selectedUsers.size()==contactPage.getAmount()) {
				ckSelectAll.setChecked(true);
				allSelected=true;
			}
		}else {
			if (selectedUsers.contains(user)) {
				selectedUsers.remove(user);
			}
			if (selectedIds.contains(user.getId())) {
				// The cast again chooses removal by value, not by index.
				selectedIds.remove((Integer)user.getId());
			}
			if (allSelected) {
				ckSelectAll.setChecked(false);
				allSelected=false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 刷新
	 */

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more mode. If there is no page yet, or the last page is reached, only the indicator
		// is stopped. For example, index 2 of 3 requests page 3, while index 3 of 3 stops.
		isRefresh = false;
		if (contactPage == null) {
			lvContacts.completeRefresh(this, lvContacts, contactPage, isRefresh);
			return;
		}
		if (contactPage.getPage_index() < contactPage.getPage_total()) {
			loadPage(contactPage.getPage_index() + 1);
		} else {
			lvContacts.completeRefresh(this, lvContacts, contactPage, isRefresh);
		}
	}

	@Override
	public void onRefreshTry() {
		loadPage(1);
	}
}
