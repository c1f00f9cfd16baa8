/*
 * Lists the user's groups page by page so that the message given by msgId can be forwarded into
 * one of them. Requests go through MineApi.loadContactGroups and results arrive as the
 * MineService.EVT_GET_CONTACT_GROUP bus event. There, firstPage, set by the pull handlers, decides
 * whether groups is replaced or extended before the adapter is refreshed. Choosing a group closes
 * any open chat screen and opens ChatActivity with chatType 2, msgId and the Group itself, then
 * closes this screen.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.social.ContactGroupLvAdapter;
import com.elririo.cydarex20.ui.social.ContactGroupLvAdapter.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ForwardGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener2<ListView>,LoadingUI.OnLoadingRefresh,ContactGroupLvAdapter.OnSelectListener{
	/**
	 * Last page received. Pull-up reads its index and total to pick the next page.
	 */
	private Page<Group> page;
	private List<Group>groups = new ArrayList<Group>();
	private ContactGroupLvAdapter adapter ;
	/**
	 * True replaces groups on the next result, and false appends. It starts true for the initial
	 * load.
	 */
	private boolean firstPage = true;
	/**当前消息的id*/
	private String msgId;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_group_chat_lv)
	private QKListView lvGroup;

	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;

	@Override
	public void onPreInject(){
		super.setContentView(R.layout.activity_group_chat_lv);
	}

	@Override
	protected void initView() {

		loadingUI.setOnLoadingRefresh(this);

		tvTitle.setText(getString(R.string.contact_title));

		lvGroup.setupPullToRefresh(this,Mode.BOTH, this);

		// false hides checkboxes. onSelect is implemented only to satisfy the listener type.
		adapter = new ContactGroupLvAdapter(this,false, this);
		lvGroup.setAdapter(adapter);
		lvGroup.setOnItemClickListener(this);

		Intent intent = getIntent();
		msgId = intent.getStringExtra("msgId");
		// The first page is requested straight away, with no check for a session user.
		MineApi.loadContactGroups(1);
	}

	@ReceiveEvents(name="MineService.EVT_GET_CONTACT_GROUP")
	private void onGetContactGroup(String c,Object o){
		LogMessage logMessage = (LogMessage)o;
		// A failure shows the category as a toast. The fail state appears only while the list is
		// still empty.
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){//捕捉到异常
			ToastUtils.showToast(this, logMessage.getCategory());
			if(adapter.getCount() == 0){
				loadingUI.loadingResult("fail");
			}
			return;
		}
		Result result=(Result)logMessage.getData();
		String cond=result.getResult();
		if(!"RESULT_OK".equals(cond)){
			ToastUtils.showToast(this, ApiConfig.getResultMessage(cond));
			return;
		}
		page = (Page<Group>)result.getValue();
		List<Group> data = page.getData();
		// An empty page shows the empty message only on a first-page load. A later empty page
		// changes nothing.
		if(data == null || data.isEmpty()){
			if(firstPage){
				loadingUI.loadingResult("您还没有创建或者加入任何群组");
			}
			return;
		}
		if(firstPage){
			loadingUI.loadingResult("ok");
			groups.clear();
			// page.getData() is the same list already checked as data.
			groups.addAll(page.getData());
		}else{
			groups.addAll(page.getData());
		}
		adapter.refreshData(groups);
	}

	@Override
	public void onSelect(int flag, long commAlbumid,boolean isSelect) {
		//不用实现，此Activity不需要此功能
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		}else {
			L.w("unknown view,%s", view.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		ActivityStack stack = ActivityStack.getInstance();
		// Any exception from closing the current chat instance is ignored, and finishActivity then
		// drops ChatActivity from the stack.
		try {
			ChatActivity.activityInstance.close();
		} catch (Exception e) {
		}
		stack.finishActivity(ChatActivity.class);
		
		Intent intent = new Intent(this, ChatActivity.class);
		Group group = groups.get(position);
		// chatType 2 travels with the Group under sGroup. Passing the Group as an extra requires
		// it to be Serializable or Parcelable.
		intent.putExtra("chatType", 2);
		intent.putExtra("msgId", msgId);
		intent.putExtra("sGroup",group);
		startActivity(intent);
		close();
	}
	@Override
	public void onRefreshTry() {
		// Retry requests page 1 and leaves firstPage as it was.
		MineApi.loadContactGroups(1);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		firstPage = true;
		MineApi.loadContactGroups(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		firstPage = false;
		// Paging stops once page_index reaches page_total. For example, index 1 of 2 requests page
		// 2, and index 2 of 2 requests nothing.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			MineApi.loadContactGroups(page.getPage_index() + 1);
		}
	}
}
