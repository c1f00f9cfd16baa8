/*
 * Lets the user pick contact groups from a paged list that loads more when pulled from the end.
 * getGroup asks SocialBusiness for one page on a background thread, and the answer comes back as
 * an event to onGetContactGroup, which replaces or extends data depending on isPullDown and
 * redraws the adapter. Adapter selection callbacks maintain groupIds, and the title-right button
 * returns them in a GroupBundle with RESULT_OK, while the back button and back key return
 * RESULT_CANCELED. initView reads the share fields from the launching intent and the session user.
 */
package com.elririo.cydarex20.ui.live.share;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveShareMsg;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.GroupBundle;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.chat.ChatManager;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.social.ContactGroupLvAdapter;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ContactGroupLiveShareLvActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh,
		ContactGroupLvAdapter.OnSelectListener {

	 @InjectView(id = R.id.lv_group_chat_lv) private QKListView lvGroup;
	 @InjectView(id = R.id.btn_back, click = true) private ImageButton btnBack;
	 @InjectView(id = R.id.tv_title) private TextView tvTitle;
	 @InjectView(id = R.id.tv_title_right, click = true) private TextView tvTitleRight;
	 @InjectView(id = R.id.loading_ui) private LoadingUI loadingUI;
	 private ContactGroupLvAdapter adapter;
	 
	 //部分更新，需知道起始位置，结束位置
	 private Page<Group> page;
	 /**
	  * All groups loaded so far, across pages; the adapter is always redrawn from this list.
	  */
	 private List<Group> data = new ArrayList<Group>();
	 //上拉加载更多，下拉刷新
	 private boolean isPullDown = true;
	 
	 private Intent intent;
	
	 private boolean isShare = false;
	 
	 /**
	  * Ids of the selected groups, in the order they were picked; this is what gets handed back to
	  * the caller.
	  */
	 ArrayList<Long> groupIds = new ArrayList<Long>();
	 
	 String shareTitle;
	 String shareContent;
	 String shareUrl;
	 long shareId;
	 String shareImg;
	 
	 int userId;
	 
	 private long activityId;
	 
	 
	 @Override
	 public void onPreInject() {
	  super.setContentView(R.layout.activity_group_chat_lv);
	 }
	
	 @SuppressWarnings("deprecation")
	 @Override
	 protected void initView() {
		 tvTitle.setText(getString(R.string.group_chat_lv));
		 loadingUI.setOnLoadingRefresh(this);
		 Intent intent = getIntent();
			
			shareTitle = intent.getStringExtra("shareTitle");
			shareContent = intent.getStringExtra("shareContent");
			shareUrl = intent.getStringExtra("shareUrl");
			shareId = intent.getLongExtra("shareId", 0);
			// The session user is dereferenced directly, so a logged-in user must exist before
			// this screen opens.
			User user = AppSession.getInstance().getUser();
			shareImg = user.getLogo();
			userId = user.getId();
			
			tvTitle.setText(getString(R.string.contact_title));
			tvTitleRight.setVisibility(View.VISIBLE);
			tvTitleRight.setText(getString(R.string.share));
			lvGroup.setup(this, PullToRefreshBase.Mode.PULL_FROM_END, this);
			adapter = new ContactGroupLvAdapter(this, true, this);
			lvGroup.setAdapter(adapter);
			lvGroup.setOnItemClickListener(this);
			// Pages are 1-based: onPullUpToRefresh compares page_index against page_total and asks
			// for page_index + 1.
			getGroup(1);
	 }
	 private void getGroup(final int pageIndex){
		 // The request runs off the UI thread and returns nothing; its result arrives later
		 // through the event handled by onGetContactGroup.
		 BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				SocialBusiness.getContactGroup(pageIndex);		
			}
		});
	 }
	 
	 @SuppressWarnings("unchecked")
	 @ReceiveEvents(name = "SocialBusiness.EVT_GET_CONTACT_GROUP")
		private void onGetContactGroup(String evtName, Object data) {
		 // The load indicator is reset with the previous page before the new one is stored, so it
		 // stops spinning whatever the outcome.
		 lvGroup.updateLoadState(this, lvGroup, page, isPullDown);
			CydarexEvent re = (CydarexEvent) data;
			if (re.getStatus().equals("HTTP_RESPONSE_FAIL")) {
				ToastUtils.show(this, re.getMessage());
				// The full-screen failure state appears only when no rows are shown; otherwise the
				// loaded rows stay and only a toast appears.
				if (adapter.getCount() == 0) {
					loadingUI.loadingResult("fail");
				}
			} else {
				Result<Page<Group>> result = (Result<Page<Group>>) re
						.getData();
				String errorCode = result.getResult();
				if ("RESULT_OK".equals(errorCode)) {
					page = result.getValue();
					List<Group> newData = page.getData();
					if (newData != null && !newData.isEmpty()) {
						// Pull-down replaces the list and pull-up appends. For example, page 1
						// with 10 groups gives 10 rows, and then page 2 with 10 more gives 20.
						if (isPullDown) {
							loadingUI.loadingResult("ok");
							this.data.clear();
							this.data.addAll(page.getData());
						} else {
							this.data.addAll(page.getData());
						}
						adapter.refreshData(this.data);
					} else {
						// An empty page leaves data unchanged; only a pull-down switches to the
						// empty-state message.
						if (isPullDown) {
							loadingUI.loadingResult("您还没有创建或者加入任何群组");
						}
					}
				} else {
					ToastUtils.show(this, ApiConfig.getResultMessage(errorCode));
				}
			}
		}
	 
	
	
	 
	
	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			close();
			break;
		case R.id.tv_title_right:
			// With nothing selected, a toast appears and the screen stays open.
			if(groupIds.isEmpty()){
				ToastUtils.show(this, "请选择要分享的群组");
				return;
			}
			Intent intent = new Intent();
			GroupBundle bundle = new GroupBundle();
			bundle.setGroupIdList(groupIds);
			// The caller reads the selected ids from the "groupIds" extra.
			intent.putExtra("groupIds", bundle);
			setResult(RESULT_OK, intent);
			close();
			break;
		default:
			break;
		}
	}
	 private void share(){
		 BackgroundExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					for(long id : groupIds){
						MultiUserChat muc = ChatManager
								.getMultiUserChat(""+id);
						if(muc != null)
							ChatManager.sendInvite(id, userId+"", muc);
						LiveShareMsg msg = new LiveShareMsg(userId, shareImg, shareTitle, shareContent, shareUrl, shareId);
					    try {
							ChatManager.sendGroupMessage("qk"+"://"+ "share" + "@" + JsonUtils.toJson(msg), muc);
							muc.leave();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	 }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void onRefreshTry() {
		getGroup(1);
		
	}
	
	/**
	 * The back key behaves like the back button (RESULT_CANCELED, then close) and returns true so
	 * the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED);
				close();
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getGroup(1);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// No request is made when nothing has loaded yet or the last page is already shown. For
		// example, index 3 of 3 only resets the indicator, while index 2 of 3 requests page 3.
		if (page == null || page.getPage_index() >= page.getPage_total()) {
			lvGroup.updateLoadState(this, lvGroup, page, isPullDown);
			return;
		} else {
			getGroup(page.getPage_index() + 1);
		}
	}
	/**
	 * A false isSelect adds the id and a true one removes it by value, since the long is boxed to
	 * Long and calls remove(Object). The title then shows the count, for example "分享(2)".
	 */
	@Override
	public void onSelect(int position, long groupId,  boolean isSelect) {
		if(!isSelect){
			groupIds.add(groupId);
		}
		else{
			if(groupIds.contains(groupId)){
				groupIds.remove(groupId);
			}
		}
		tvTitleRight.setText("分享("+groupIds.size()+")");
	}

}
