/*
 * Lists the current user's contacts page by page so that a message, given by the msgId extra, can
 * be forwarded to one of them, or to a group through the header. initView reads msgId and the user
 * id, then requests page 1. Results arrive asynchronously as the MineService.EVT_GET_CONTACTS bus
 * event. onGetCoontacts either replaces or extends users depending on firstPage, which the pull
 * handlers set before each request. Tapping a contact closes any open chat screen, opens a new
 * chat with that contact carrying msgId, and closes this screen.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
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

/**
 * 转发消息、显示所有联系人
 */
public class ForwardContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener2<ListView>,LoadingUI.OnLoadingRefresh,ContactLvAdapter.OnSelectListener{
	/**当前用户的id*/
	private int userId;
	/**
	 * Id of the message being forwarded. It is passed unchanged to the chat or group screen.
	 */
	private String msgId;
	/**
	 * The list accumulated across pages. Row positions index into it, and the adapter copies it on
	 * each refresh.
	 */
	private List<User>users = new ArrayList<User>();
	private ContactLvAdapter adapter ;
	/**
	 * True makes the next result replace the list, and false appends to it. It starts true so the
	 * first load replaces.
	 */
	private boolean firstPage = true;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(click = true,id = R.id.ll_group_header)
	private LinearLayout llGroupHeader;
	/**
	 * Last page received. Pull-up uses its index and total to pick the next page.
	 */
	private Page<User> page;

	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;

	@Override
	public void onPreInject(){
		super.setContentView(R.layout.activity_contacts);
	}

	@Override
	protected void initView() {

		loadingUI.setOnLoadingRefresh(this);

		tvTitle.setText(getString(R.string.contact_title));

		lvContacts.setupPullToRefresh(this,Mode.BOTH, this);
		// false hides the row checkboxes. This activity is passed as the listener, but its
		// onSelect does nothing.
		adapter = new ContactLvAdapter(this, false, this);
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);

		Intent intent = getIntent();
		msgId = intent.getStringExtra("msgId");

		User user = AppSession.getInstance().getCurrentUser();
		if(user != null){
			// userId stays 0 without a session user, and loadContacts then sends no request.
			userId = user.getId();
		}
		loadContacts(1);
	}

	/**
	 * 加载好友
	 * @param page 页面索引
	 */
	private void loadContacts(int page){
		if(AppSession.getInstance().getCurrentUser() != null){
			MineApi.loadContacts(userId,0,0,page);
		}
	}

	@ReceiveEvents(name="MineService.EVT_GET_CONTACTS")
	private void onGetCoontacts(String c,Object o){
		LogMessage logMessage = (LogMessage)o;
		// On a failed request the category is shown as a toast. The fail state appears only when
		// nothing is loaded yet, so a failed later page leaves the current list in place.
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){//捕捉到异常
			ToastUtils.showToast(this, logMessage.getCategory());
			if(adapter.getCount() == 0){
				loadingUI.loadingResult("fail");
			}
			return;
		}
		Result result=(Result)logMessage.getData();
		String cond=result.getResult();
		// A non-OK result code is turned into a message and the list is left unchanged.
		if(!"RESULT_OK".equals(cond)){
			ToastUtils.showToast(this, ApiConfig.getResultMessage(cond));
			return;
		}
		page = (Page<User>)result.getValue();
		List<User> data = page.getData();
		// An empty page shows the empty message only on a first-page load. On a later page nothing
		// changes, which ends paging.
		if(data == null || data.isEmpty()){
			if(firstPage){
				loadingUI.loadingResult("您还没有粉丝");
			}
			return;
		}
		if(firstPage){
			loadingUI.loadingResult("ok");
			users.clear();
			users.addAll(data);
		}else{
			users.addAll(data);
		}

		// The whole accumulated list is handed over, and the adapter resets its selection array to
		// the new length.
		adapter.refreshData(users);
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if(view == llGroupHeader){
			Intent intent = new Intent(this, ForwardGroupActivity.class);
			intent.putExtra("msgId", msgId);
			startActivity(intent);
		}else {
			L.w("unknown view,%s", view.toString());
		}
	}

	@Override
	public void onRefreshTry() {
		// Retry requests page 1 without changing firstPage.
		loadContacts(1);
	}

	@Override
	public void onSelect(User user, boolean isSelect) {
		//不用实现，此Activity不需要此功能
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		User user = users.get(position);
		ActivityStack stack = ActivityStack.getInstance();
		// Any exception from closing the current chat instance is ignored, and finishActivity then
		// drops ChatActivity from the stack before a new one starts.
		try {
			ChatActivity.activityInstance.close();
		} catch (Exception e) {
		}
		stack.finishActivity(ChatActivity.class);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", user.getId());
		intent.putExtra("alias", user.getAlias());
		intent.putExtra("logo", user.getLogo());
		intent.putExtra("msgId", msgId);
		startActivity(intent);
		close();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		firstPage = true;
		loadContacts(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		firstPage = false;
		// Asks for the next page only while page_index < page_total. For example, index 2 of 3
		// requests page 3, while index 3 of 3 requests nothing even though firstPage is already
		// false.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			loadContacts(page.getPage_index() + 1);
		}
	}
}
