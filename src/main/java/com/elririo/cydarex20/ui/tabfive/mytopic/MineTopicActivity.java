/*
 * Shows the signed-in user's topics in a pull-to-refresh list. initViews sets up the list and the
 * adapter, then asks MineService for page 1. The reply comes back as a bus event, and onMyGiftList
 * unpacks it into the adapter, replacing whatever was shown. The right title button opens the
 * topic creation screen, and the back button closes this one.
 */
package com.elririo.cydarex20.ui.tabfive.mytopic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.service.MineService;
import com.elririo.cydarex20.ui.tabthree.yinyouquan.TopicCreateActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MineTopicActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	public MineTopicAdapter adapter;
	@InjectView(id = R.id.lv_my_topic)
	private QKListView lvMy_topic;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	Page<Topic> page = new Page<Topic>();
	@InjectView(id = R.id.tv_title_right,click=true)
	private TextView tvTitle_right;
	@InjectView(id = R.id.btn_back,click=true)
	private ImageButton btnBack;

	@Override
	public void onPreInject() {
		// Runs before view injection, so the layout has to be in place here for the annotated
		// fields to resolve.
		super.setContentView(R.layout.activity_mine_topic);
	}

	@Override
	protected void initViews() {
		// Mode.BOTH allows pulling from either end, so this activity receives both refresh
		// callbacks below.
		lvMy_topic.init(this, Mode.BOTH, this);
		tvTitle_right.setVisibility(View.VISIBLE);
		tvTitle_right.setText("新建");
		tvTitle.setText("话题");
		adapter = new MineTopicAdapter(this);
		lvMy_topic.setAdapter(adapter);
		// Only page 1 is requested; its result arrives later through onMyGiftList rather than as a
		// return value.
		MineService.getMineTopic(1);
	}

	@Override
	public void onHandleClick(View v) {
		if(v == btnBack){
			close();
		}else if(v == tvTitle_right){
			startActivity(new Intent(this,TopicCreateActivity.class));
		}
		
	}
	@ReceiveEvents(name = "MineService.EVT_GET_MINE_TOPIC")
	private void onMyGiftList(String evtName, Object data) {
		LogMessage event = (LogMessage) data;
		// A transport failure shows the event's message. A reply whose result is not RESULT_OK
		// shows the event status instead.
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultStatus = result.getResult();
			if (!"RESULT_OK".equals(resultStatus)) {
				ToastUtils.show(this, event.getStatus());
			} else {
				// Each null check below logs and returns, leaving the adapter's list as it was.
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
					return;
				}
				// The page field is replaced by the received page even if its data later turns out
				// to be null.
				page = (Page<Topic>) result.getValue();
				if (page.getData() == null) {
					L.d("mPage.getData() == null");
					return;
				}
				List<Topic> mGifts = page.getData();
				if (mGifts == null) {
					L.d("mGifts == null");
					return;
				}
				adapter.refreashData(mGifts);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only page 1 is ever asked for: the refresh just ends.
		lvMy_topic.onRefreshComplete();
	}

}
