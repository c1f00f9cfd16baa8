/*
 * Lists dynamic notices in a pull-to-refresh list backed by DongtaiMessageLvAdapter. initView asks
 * NoticeApi for page 1 of the dynamics. Each page then arrives as a NoticeService.EVT_GET_DONGTAI
 * bus event, and the handler replaces or extends the notices list according to the refreshing flag
 * set by the last pull gesture. After each non-empty page, the first notice is cached as a
 * MessageItem under CacheUtil.dtMsgKey and the whole list goes to the adapter.
 */
package com.elririo.cydarex20.ui.message;

import android.view.View;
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
import org.droidparts.util.L;

/**
 * 动态通知列表
 */
public class DongtaiMessageLvActivity extends BaseActivity implements OnRefreshListener2<ListView>,OnLoadingRefresh {

	private DongtaiMessageLvAdapter adapter;
	
	@InjectView(click=true,id=R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(click=true,id=R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(id=R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id=R.id.lv_dongtai_message)
	private QKListView lvDongtai_message;
	
	/**
	 * The page starts as an empty Page rather than null, so pull-up can read its index and total
	 * without a null check, even before any response.
	 */
	private Page<Notice> page = new Page<Notice>();
	private List<Notice> notices = new ArrayList<Notice>();
	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;
	private boolean refreshing = true ;
	MessageItem messageItem;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_dongtai_message_list);
	}
	

	@Override
	protected void initView() {
		tvTitle.setText("动态通知");
		
		loadingUI.setOnLoadingRefresh(this);
		lvDongtai_message.setupPullToRefresh(this, Mode.BOTH, this);
		
		adapter = new DongtaiMessageLvAdapter(this);
		lvDongtai_message.setAdapter(adapter);
		NoticeApi.requestDynamics(1);
		
	}

	/**
	 * 返回 动态消息通知列表
	 * @param name
	 * @param data
	 */
	@ReceiveEvents(name = "NoticeService.EVT_GET_DONGTAI")
	private void onGetSystemMessage(String name, Object data) {
		LogMessage msg = (LogMessage) data;
		// An HTTP failure only shows a toast with the message category; the loading view and the
		// list stay as they are.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return ;
		}

		Result result = (Result) msg.getData();
		String rs = result.getResult();
		if (!"RESULT_OK".equals(rs)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
		} else {
			/*数据正常返回*/			
			if(result.getValue()==null){
				L.d("result.getValue() == null");
				loadingUI.loadingResult("没有群认证消息");
			}else {
			page = (Page<Notice>) result.getValue();
			if (    page.getData() != null && !page.getData().isEmpty()) {
				List<Notice> ppNotices = page.getData();
				// The loading view is cleared on every non-empty page, whether it is the first
				// page or a later one.
				loadingUI.loadingResult("ok");
				// Example: with 10 rows shown and a new page of 10, refreshing true leaves 10 rows
				// and false leaves 20.
				if (refreshing) {  //刷新
					notices.clear();
				}
				notices.addAll(ppNotices);
				// After appends, index 0 is still the first notice of the latest refresh, so a
				// load-more caches the same summary again.
				messageItem = new MessageItem(10, notices.get(0).getMsg(), notices.get(0).getCreate_time());
				CacheUtil.saveObject(messageItem,CacheUtil.dtMsgKey);
				adapter.refreshData(notices);
				} else {
				L.d("page.getData() == null or empty");
				}
			}
			
		}
	}

	@Override
	protected void onHandleClick(View v) {
		// Views are compared by identity, and only btnBack closes the screen.
		if(v == btnBack) {
			close();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		/*下拉获取最新数据*/
		refreshing = true;
		NoticeApi.requestDynamics(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		/*上拉获取更多历史数据*/
		refreshing = false;
		// A next page is requested while page_index differs from page_total. Example: index 1 of 3
		// requests page 2, and index 3 of 3 requests nothing.
		if (page.getPage_index() !=	page.getPage_total() ) {
			NoticeApi.requestDynamics(page.getPage_index() + 1);
		}
	}

	@Override
	public void onRefreshTry() {
	}

}
