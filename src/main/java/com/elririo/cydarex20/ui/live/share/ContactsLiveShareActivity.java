/*
 * Lets the user pick contacts from a paged list, with a select-all checkbox. getContacts asks
 * SocialBusiness for a page on a background thread, and onGetCoontacts receives the result event,
 * merges it into data and extends any active select-all to the new rows. The selection is held in
 * two parallel lists, guestList with the users and userIdList with their ids, which onSelect and
 * onAllSelect keep in step while isAllSelect mirrors the checkbox. The share button returns
 * userIdList with RESULT_OK. share and saveChatRecord send a share message to each selected user
 * and store a local record of it.
 */
package com.elririo.cydarex20.ui.live.share;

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
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveShareMsg;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.chat.ChatManager;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.dao.ChatMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.social.ContactLvAdapter;
import com.elririo.cydarex20.ui.social.ContactLvAdapter.OnSelectListener;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.jivesoftware.smack.Chat;

public class ContactsLiveShareActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadingUI.OnLoadingRefresh, ContactLvAdapter.OnSelectListener {
	@InjectView(id = R.id.lv_contacts) private QKListView lvContacts;
	@InjectView(id = R.id.btn_back,  click = true) private ImageButton btnBack;
	@InjectView(id = R.id.tv_title) private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true) private TextView tvTitleRight;
	/**
	 * A click on the checkbox is routed through onHandleClick to onAllSelect.
	 */
	@InjectView(id = R.id.ck_select, click = true) private CheckBox ckSelectAll;
	@InjectView(id = R.id.loading_ui) private LoadingUI loadingUI;
	@InjectView(id = R.id.ll_top) private LinearLayout llTop;
	@InjectView(id = R.id.ll_select_all) private LinearLayout llSelectAll;
	private ContactLvAdapter adapter;
	
	//部分更新，需知道起始位置，结束位置
	private Page<User> page;
	private User user;

	 /**
	  * activityId and showInPrivate are sent unchanged with every contacts request, and both are
	  * fixed at 0 on this screen.
	  */
	 long activityId = 0;

	 /**
	  * guestList holds the selected users, and userIdList just below holds their ids; both must be
	  * changed together.
	  */
	 ArrayList<User> guestList = new ArrayList<User>();
	    
	 private ArrayList<Integer> userIdList = new ArrayList<Integer>();
	 
	 int showInPrivate = 0;

	    
	    private List<User> data = new ArrayList<User>();
	    

	    //上拉加载更多，下拉刷新
	    private boolean isPullDown = true;
	    
	    /**
	     * Set when every row is selected, either from the checkbox or when manual picks reach the
	     * page amount; it drives the checkbox state.
	     */
	    private boolean isAllSelect = false;
	    
	    
	    String shareTitle;
	    String shareContent;
	    String shareUrl;
	    long shareId;
	    String shareImg;
	    
	    int userId;
		 

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_contacts);
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// The top bar is hidden and the select-all row is shown instead.
		llTop.setVisibility(View.GONE);
		llSelectAll.setVisibility(View.VISIBLE);
		loadingUI.setOnLoadingRefresh(this);
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		shareUrl = intent.getStringExtra("shareUrl");
		shareId = intent.getLongExtra("shareId", 0);
		user = AppSession.getInstance().getUser();
		shareImg = user.getLogo();
		userId = user.getId();
		
		tvTitle.setText(getString(R.string.contact_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.share));
		lvContacts.setup(this, PullToRefreshBase.Mode.PULL_FROM_END, this);
		adapter = new ContactLvAdapter(this, true, this);
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);
		getContacts(1);
	}

	 /**
	  * No request is made without a session user. The id is copied into a final local so the
	  * background Runnable can use it.
	  */
	 private void getContacts(final int pageIndex) {
		 if(user != null){
			 final int id = user.getId();
			 BackgroundExecutor.getInstance().execute(new Runnable() {
				 
				 @Override
				 public void run() {
					 SocialBusiness.getContacts(id, activityId, showInPrivate, pageIndex);
				 }
			 });
		 }
	 }
	 
	 @SuppressWarnings("unchecked")
	 @ReceiveEvents(name = "SocialBusiness.EVT_GET_CONTACTS")
		private void onGetCoontacts(String evtName, Object data) {
		 // The load indicator is reset before the result is examined, so it stops on failure as
		 // well.
		 lvContacts.updateLoadState(this, lvContacts, page, isPullDown);
			CydarexEvent re = (CydarexEvent) data;
			if (re.getStatus().equals("HTTP_RESPONSE_FAIL")) {
				ToastUtils.show(this, re.getMessage());
				if (adapter.getCount() == 0) {
					loadingUI.loadingResult("fail");
				}
			} else {
				
				Result<Page<User>> result = (Result<Page<User>>) re
						.getData();
				String errorCode = result.getResult();
				if ("RESULT_OK".equals(errorCode)) {
					page = result.getValue();
					List<User> newData = page.getData();
					// Pull-down replaces data and pull-up appends it. An empty pull-down page
					// shows the empty-state text and leaves the old rows in place.
					if (newData != null && !newData.isEmpty()) {
						if (isPullDown) {
							loadingUI.loadingResult("ok");
							this.data.clear();
							this.data.addAll(newData);
						} else {
							this.data.addAll(newData);
						}
						adapter.refreshData(this.data);
						
					} else {
						if (isPullDown) {
							loadingUI.loadingResult("您还没有粉丝");							
						}
					}
					
					// While select-all is on, every row, including ones just loaded by pull-up, is
					// marked invited (1) so it draws as checked, and is added to the selection.
					for (User ct : this.data) {
						if(isAllSelect){
							ct.setInvited(1);
							if(!userIdList.contains(ct.getId())){
								guestList.add(ct);
								userIdList.add(ct.getId());
							}
						}
					}
					

				} else {
					ToastUtils.show(this, ApiConfig.getResultMessage(errorCode));
				}
			}
		}
	 
	 /**
	  * Toggles select-all over the rows loaded so far. Selecting rebuilds guestList and userIdList from them;
	  * deselecting marks each row 0 and removes it.
	  */
	 public void onAllSelect(){
	    	// The adapter is put into select mode in both branches. Only the invited flags and the
	    	// lists change between selecting and deselecting.
	    	adapter.setAllSelect(true);
	    	if(!isAllSelect){
	    		ckSelectAll.setChecked(true);
	    		// Clearing first prevents duplicates from earlier manual picks. For example, 2
	    		// hand-picked users among 10 loaded rows end up as exactly 10 entries.
	    		guestList.clear();
	    		userIdList.clear();
	    		for (User ct : data) {
	    			ct.setInvited(1);
	    			guestList.add(ct);
	    			userIdList.add(ct.getId());
	    		}
	    		isAllSelect = true;
	    	}
	    	else{
	    		ckSelectAll.setChecked(false);
	    		for (User ct : data) {
	        		ct.setInvited(0);
	        		guestList.remove(ct);
	        		// The Integer cast makes this remove(Object), which removes by value. A plain
	        		// int would call remove(int index) instead.
	        		userIdList.remove((Integer) ct.getId());
	        	}
	    		isAllSelect = false;
	    	}
	    	// The redraw shows each row's check mark from its invited flag.
	    	adapter.refreshData(data);
	    }
	 
	 private void share(){
		 BackgroundExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					for(User user : guestList){
						Chat chat = ChatManager
								.getChat(""+user.getId());
					    LiveShareMsg msg = new LiveShareMsg(userId, shareImg, shareTitle, shareContent, shareUrl, shareId);
					    try {
							ChatManager.sendMessage("qk"+"://"+ "share" + "@" + JsonUtils.toJson(msg), chat);
							saveChatRecord(user.getId(),shareTitle);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	 }
	 
	 /**
	  * Builds an unread ChatMessage stamped with the current time, from the session user to
	  * touserId, carrying the share fields and str as its content, and saves it through
	  * AppPreferences. It reads the user field, so initView must have run first.
	  */
	 final void saveChatRecord(int touserId,String str) {
			ChatMessage chatMessage = new ChatMessage();
			long curTime = System.currentTimeMillis();
			chatMessage.setTime(curTime);
			boolean isread = false;
			chatMessage.setRead(isread);
			long toUserId = touserId;
			chatMessage.setToUserId(toUserId);
			int fromId = userId;
			chatMessage.setFromUserId(fromId);
			String fromImg = user.getLogo();
			chatMessage.setFromImg(fromImg);
			String fromName = user.getAlias();
			chatMessage.setFromName(fromName);
			
			chatMessage.setShareUrl(shareUrl);
			chatMessage.setShareTitle(shareTitle);
			chatMessage.setShareContent(shareContent);
			chatMessage.setShareImg(shareImg);
			chatMessage.setShareId(Long.valueOf(shareId));
			chatMessage.setContent(str);
			AppPreferences.saveChatMessage(chatMessage);
			return;
		}

	

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			close();
			loadingDialog = null;
			break;
		case R.id.tv_title_right:
			if(guestList!=null){
				// With nobody selected, a toast appears and the screen stays open.
				if(guestList.isEmpty()){
					ToastUtils.show(this, "请先选择要分享的成员");
					return;
				}
			}
			Intent intent = new Intent();
			// Only the ids are returned, as an ArrayList<Integer> under "userIdList"; guestList is
			// not passed back.
			intent.putExtra("userIdList", userIdList);
			setResult(RESULT_OK, intent);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}


	@Override
	public void onSelect(User u, boolean isSelect) {
		// Selecting appends to both lists. When the selection size reaches the page amount,
		// select-all turns on; for example, with an amount of 5, the fifth pick checks the box.
		// This reads page, which has already loaded once rows exist to select.
		if(isSelect){
			userIdList.add(u.getId());
			guestList.add(u);
			if(guestList.size() == page.getAmount()){
				ckSelectAll.setChecked(true);
				isAllSelect = true;
			}
		}
		else{
			if(guestList.contains(u)){
				guestList.remove(u);
			}
			if(userIdList.contains(u.getId())){
				// The cast makes this a remove by value rather than by index. Any deselection also
				// turns select-all off.
				userIdList.remove((Integer)u.getId());
			}
			if(isAllSelect){
				ckSelectAll.setChecked(false);
				isAllSelect = false;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefreshTry() {
		getContacts(1);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getContacts(1);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// As in the group screen, the next page is requested only while page_index is below
		// page_total; otherwise only the indicator is reset.
		if (page == null || page.getPage_index() >= page.getPage_total()) {
			lvContacts.updateLoadState(this, lvContacts, page, isPullDown);
			return;
		} else {
			getContacts(page.getPage_index() + 1);
		}
	}

}
