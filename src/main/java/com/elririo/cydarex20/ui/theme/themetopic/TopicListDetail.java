/*
 * Shows one topic's detail page: a pull-to-refresh list whose header is the topic and whose rows
 * are its lives, plus share and join actions. The topic id comes from the launching intent. Page 1
 * is requested at start and on pull-down, and the next page is requested on pull-up while
 * page_index is below page_total. Each response arrives as a bus event that updates the topic and
 * then replaces or extends the accumulated topicLives list before handing it to the adapter. The
 * refreshing flag set by the pull handlers decides whether the list is replaced or extended.
 */
package com.elririo.cydarex20.ui.theme.themetopic;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.RelateData;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.bean.topic.TopicList;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ShareUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 话题详情
 */
public class TopicListDetail extends BaseActivity implements
		OnRefreshListener2 {

	@InjectView(id = R.id.lv_movie_topic_list)
	private QKListView qkTopic;

	@InjectView(id = R.id.ll_join, click = true)
	private LinearLayout llJoin;

	@InjectView(click = true, id = R.id.iv_back)
	private ImageView ivBack; // 返回

	@InjectView(click = true, id = R.id.iv_menu)
	private ImageView ivMenu; // 分享

	TopicListAdapter adapter;
	Topic topic;

	/**
	 * Read from the intent's topicId extra, defaulting to 0 when it is absent; sent with every
	 * page request.
	 */
	private long topicId; // 点击前页面 topic的ID
	
	Page<LiveInfo> pageInfo = new Page<LiveInfo>();

	/**
	 * Sent both as the from extra and as the RelateData type when starting a live.
	 */
	private String type = "topic";

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_topic_list);
	}

	@Override
	protected void initView() {
		topicId = getIntent().getLongExtra("topicId", 0L);
		adapter = new TopicListAdapter(this);
		// Mode.BOTH enables both callbacks: pull-down reloads page 1 and pull-up fetches the next
		// page.
		qkTopic.setupPullToRefresh(TopicListDetail.this, Mode.BOTH, this);
		qkTopic.setAdapter(adapter);
		// refreshing starts true, so the reply to this first request replaces the empty list.
		MovieApi.requestLivePages(1, topicId); // 获取话题列表数据
	}

	/**
	 * 话题直播列表 callback
	 */
	@ReceiveEvents(name = "MovieService.EVT_GET_LIVE_PAGE_LIST")
	private void onTopicList(String eventName, Object data) {
		LogMessage msg = (LogMessage) data;
		// Ends the refresh indicator on every response, failures included, so a pull never stays
		// stuck.
		qkTopic.onRefreshComplete();
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
			} else {
				topic = ((TopicList) result.getValue()).getTopic();
				// A response without a topic keeps the previously shown header.
				if (topic != null) {
					adapter.refreshDataTopic(topic);
				}
				// A response without page info only logs and leaves both the list and pageInfo
				// unchanged.
				if(((TopicList) result.getValue()).getPageInfo()==null){
					L.i("result.getValue().getPageInfo() == null ");
				}else{
					pageInfo = ((TopicList) result.getValue()).getPageInfo();
					// Pull-down and the first load replace the accumulated lives, while pull-up
					// appends. For example, loading page 2 after page 1 passes both pages' lives
					// to refreshPage.
					if (refreshing) {
						topicLives.clear();
					} 
					topicLives.addAll(pageInfo.getData());
					adapter.refreshPage(topicLives);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {

		if (v == ivBack) {
			close();
		} else if (v == ivMenu) {
			ShareUtils.shareTopic(this,topic);
		} else if (v == llJoin) {
			// A user with an empty telephone and state 0 gets a prompt to complete the profile
			// instead of starting a live.
			if (AppSession.getInstance().getCurrentUser().getTelephone()
					.equals("")
					&& AppSession.getInstance().getCurrentUser().getState() == 0) {
				CommonAskSurePopwindow top = new CommonAskSurePopwindow(this);
				top.fillData("完善个人信息才能发起直播!");
				top.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);

			} else if (topic != null) {
				Intent intent = new Intent(this, LiveImActivity.class);
				intent.putExtra("from", type);
				intent.putExtra("title", topic.getTitle());
				RelateData relateData = new RelateData();
				relateData.setRelateType(type);
				relateData.setRelateId(topic.getId());
				// The topic is attached as the live's only related item, identified by type and
				// topic id.
				intent.putExtra("RelateData", new ArrayList<RelateData>(Arrays.asList(relateData)));
				startActivity(intent);
			}
		}

	}

	/**
	 * Set by the pull handlers and read in onTopicList to choose between replacing and appending;
	 * it starts true for the initial load.
	 */
	boolean refreshing = true;

	/**
	 * Accumulates lives across pages; the adapter copies it into its own list on each refresh.
	 */
	List<LiveInfo> topicLives = new ArrayList<LiveInfo>();
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		refreshing = true;
		MovieApi.requestLivePages(1, topicId);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
		refreshing = false;
		// Requests page_index + 1 only while pages remain, and otherwise just closes the
		// indicator. For example, index 2 of 3 fetches page 3, while index 3 of 3 fetches nothing.
		if(pageInfo.getPage_index()<pageInfo.getPage_total())
			MovieApi.requestLivePages(pageInfo.getPage_index()+1, topicId);
		else
			qkTopic.onRefreshComplete();
	}
}
