/*
 * Shows a paged, pull-to-refresh list of notices of one type, "activity" by default, and its
 * protected fields let a subclass change the type, title, item type, cache key and empty text.
 * initView sets up the header, the list and the loading view, then asks NoticeApi for page 1. The
 * answer arrives later as a NoticeService.EVT_GET_MESSAGE bus event, which onGetSystemMessage
 * handles. Pull-down and retry request page 1 and pull-up requests the next page; the shared
 * refreshing flag tells the handler whether to replace or append the notices it has collected.
 * After each non-empty page, the first notice is saved in the cache as a MessageItem and the
 * adapter receives the whole list.
 */
package com.elririo.cydarex20.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/*  activity类型的消息列表
 * 
 * */
public class ActivityMessageListActivity extends BaseActivity implements OnItemClickListener,OnRefreshListener2<ListView>,OnLoadingRefresh {

	private ActivityMessageLvAdapter adapter;
	@InjectView(click=true,id=R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id=R.id.lv_activity_message)
	private QKListView lvActivityMessage;
	
	@InjectView(click=true,id=R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(id=R.id.tv_title)
	private TextView tvTitle;
	
	private boolean refreshing = true;  // true 为刷新第一页，false 为加载更多
	/**
	 * The last page received, which is null until the first successful response, so pull-up does
	 * nothing before then.
	 */
	private Page<Notice> page;
	MessageItem messageItem;
	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;

	@Override
	public void onPreInject() {
		// Sets the layout in the pre-inject hook so the ids named by the @InjectView fields exist
		// when those fields are bound.
		super.setContentView(R.layout.activity_activity_message_list);
	}
	
	private List<Notice> notices = new ArrayList<Notice>();
	/** What this list shows; SystemMessageLvActivity sets them for the "system" notices. */
	protected String noticeType = "activity";
	/**
	 * initView reads the title and the event handler reads the item type, cache key and empty
	 * text, so a subclass must set them before either runs.
	 */
	protected int titleRes = R.string.activity_message_list_title;
	protected int itemType = 9;
	protected String cacheKey = CacheUtil.acMsgKey;
	protected String emptyText = "您暂时还没有活动消息";

	@Override
	protected void initView() {
		tvTitle.setText(getString(titleRes));
		loadingUI.setOnLoadingRefresh(this);
		lvActivityMessage.setupPullToRefresh(this, Mode.BOTH, this);
		
		adapter = new ActivityMessageLvAdapter(this);
		lvActivityMessage.setAdapter(adapter);
		// Only page 1 is requested here; later pages come from pull-up.
		NoticeApi.requestNotices(1,noticeType);
		
	}

	/**
	 * 返回 消息列表
	 * @param name
	 * @param data
	 */
	@ReceiveEvents(name = "NoticeService.EVT_GET_MESSAGE")
	private void onGetSystemMessage(String name, Object data) {
		LogMessage msg = (LogMessage) data;
		// On a failed HTTP call the error is shown as a toast, and the loading view switches to
		// its fail state only when no rows are listed, so a failed load-more keeps the rows
		// already shown.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getErrorMessage());
			if (adapter.getCount()==0) {
				loadingUI.loadingResult("fail");
			}
			return ;
		}

		Result result = (Result) msg.getData();
		String rs = result.getResult();
		// Any server result other than RESULT_OK is shown as a toast with text mapped by
		// ApiConfig, and the list stays unchanged.
		if (!"RESULT_OK".equals(rs)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
		} else {
			/*数据正常返回*/			
			page = (Page<Notice>) result.getValue();
			List<Notice> ppNotices = page.getData();
			
			if (ppNotices != null && !ppNotices.isEmpty()) {
				// The refreshing value set by the gesture that started this load decides the
				// outcome: true replaces the list and false appends to it. Example: with 10
				// notices from page 1, a pull-up that returns 10 more leaves 20 in notices.
				if (refreshing) {
					/*清除loadingUI*/
					loadingUI.loadingResult("ok");
					notices.clear();
					notices.addAll(page.getData());
				}else {
					notices.addAll(page.getData());
				}
				// After a load-more, index 0 is still the first notice of page 1. That notice is
				// cached under cacheKey.
				messageItem = new MessageItem(itemType, notices.get(0).getMsg(), notices.get(0).getCreate_time());
				CacheUtil.saveObject(messageItem,cacheKey);
				// The adapter copies the list into its own, so notices stays owned by this
				// activity.
				adapter.refreshData(notices);
			} else {
				// An empty page clears nothing; only a first-page load shows emptyText, and an
				// empty load-more is ignored.
				if (refreshing) {
					loadingUI.loadingResult(emptyText);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		// Only btn_back has a case; any other click does nothing.
		switch (v.getId()) {
		case R.id.btn_back:			
			close();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**	列表项的点击事件  */
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		/*下拉获取最新数据*/
		refreshing = true;
		NoticeApi.requestNotices(1,noticeType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		/*上拉获取更多历史数据*/
		refreshing = false;
		// No request is sent once page_index has reached page_total. Example: index 2 of 3
		// requests page 3, and index 3 of 3 requests nothing.
		if (page != null) {
			if (page.getPage_index() < page.getPage_total()) {
				NoticeApi.requestNotices(page.getPage_index() + 1,noticeType);
			}
		}
	}

	@Override
	public void onRefreshTry() {
		// The loading view's retry reloads from page 1.
		NoticeApi.requestNotices(1,noticeType);
	}

}
