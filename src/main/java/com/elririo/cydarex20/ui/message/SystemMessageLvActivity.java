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

/*  system类型的消息列表
 * 
 * */
public class SystemMessageLvActivity extends BaseActivity implements OnItemClickListener,OnRefreshListener2<ListView>,OnLoadingRefresh {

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
	private Page<Notice> page;
	MessageItem messageItem;
	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_activity_message_list);
	}
	
	private List<Notice> notices = new ArrayList<Notice>();

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.system_message_list_title));
		loadingUI.setOnLoadingRefresh(this);
		lvActivityMessage.setupPullToRefresh(this, Mode.BOTH, this);
		
		adapter = new ActivityMessageLvAdapter(this);
		lvActivityMessage.setAdapter(adapter);
		NoticeApi.requestNotices(1,"system");
		
	}

	/**
	 * 返回 消息列表
	 * @param name
	 * @param data
	 */
	@ReceiveEvents(name = "NoticeService.EVT_GET_MESSAGE")
	private void onGetSystemMessage(String name, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			if (adapter.getCount()==0) {
				loadingUI.loadingResult("fail");
			}
			return ;
		}

		Result result = (Result) msg.getData();
		String rs = result.getResult();
		if (!"RESULT_OK".equals(rs)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
		} else {
			/*数据正常返回*/			
			page = (Page<Notice>) result.getValue();
			List<Notice> ppNotices = page.getData();
			
			if (ppNotices != null && !ppNotices.isEmpty()) {
				if (refreshing) {
					/*清除loadingUI*/
					loadingUI.loadingResult("ok");
					notices.clear();
					notices.addAll(page.getData());
				}else {
					notices.addAll(page.getData());
				}
				messageItem = new MessageItem(8, notices.get(0).getMsg(), notices.get(0).getCreate_time());
				CacheUtil.saveObject(messageItem,CacheUtil.sysMsgKey);
				adapter.refreshData(notices);
			} else {
				if (refreshing) {
					loadingUI.loadingResult("您暂时还没有系统消息");
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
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
		NoticeApi.requestNotices(1,"system");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		/*上拉获取更多历史数据*/
		refreshing = false;
		// page stays null until the first successful response, so a pull-up before then requests
		// nothing. Index 2 of 3 requests page 3, and index 3 of 3 requests nothing.
		if (page != null) {
			if (page.getPage_index() < page.getPage_total()) {
				NoticeApi.requestNotices(page.getPage_index() + 1,"system");
			}
		}
	}

	@Override
	public void onRefreshTry() {
		NoticeApi.requestNotices(1,"system");
	}

}
