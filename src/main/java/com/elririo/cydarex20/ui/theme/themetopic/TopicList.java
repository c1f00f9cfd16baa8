/*
 * Shows one topic's header and a paged list of its live entries, loaded through
 * MovieApi.getLivePageList and delivered back as the "MovieService.EVT_GET_LIVE_PAGE_LIST" event.
 * initView requests page 1, and pull-down requests page 1 again. Pull-up requests the page after
 * the one last received, while pages remain. Each of these sets the shared isRefresh flag, which
 * the event handler reads to choose between replacing and appending the accumulated list. The
 * loaded topic is kept for the share popup and for starting a topic live session.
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
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.CommonSharePupwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class TopicList extends BaseActivity implements OnRefreshListener2 {
    @InjectView(id = R.id.lv_movie_topic_list)
    private QKListView qkTopic;
    @InjectView(id = R.id.iv_back, click = true)
    private ImageView ivBack;

    @InjectView(id = R.id.iv_menu, click = true)
    private ImageView ivMenu;

    @InjectView(id = R.id.ll_join, click = true)
    private LinearLayout llJoin;


    TopicListAdapter topicAdapter;
    CommonSharePupwindow sharePopwindow;
    /**
     * Metadata of the page most recently received. onPullUpToRefresh reads its index and total to
     * pick the next page to request.
     */
    Page<LiveInfo> pageInfo = new Page<LiveInfo>();
    private long topicId;
    private String liveType = "topic";
    /**
     * Every entry loaded so far, in page order. The same list is handed to the adapter after each
     * response.
     */
    List<LiveInfo> alMovieTopicList = new ArrayList<LiveInfo>();
    Topic topic;

    /**
     * Set by the pull handlers before each request and read when the response arrives. It starts
     * true, so the first load replaces the list rather than appending to it.
     */
    boolean isRefresh = true;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_topic_list);
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the extra is missing, and that value is then sent with every page
        // request.
        topicId = getIntent().getLongExtra("topicId", 0);
        topicAdapter = new TopicListAdapter(this);
        // Mode.BOTH turns on both pull directions, and both are reported to this activity's
        // OnRefreshListener2 methods.
        qkTopic.initRefresh(this, Mode.BOTH, this);
        qkTopic.setAdapter(topicAdapter);
        MovieApi.getLivePageList(1, topicId);
    }

    @ReceiveEvents(name = "MovieService.EVT_GET_LIVE_PAGE_LIST")
    private void onTopicList(String eventName, Object obj) {
        LogMessage event = (LogMessage) obj;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            String msg = event.getMessage();
            ToastUtils.show(this, msg);
        } else {
            @SuppressWarnings("unchecked")
            Result<com.elririo.cydarex20.bean.topic.TopicList> result = (Result<com.elririo.cydarex20.bean.topic.TopicList>) event.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            } else {
                // The topic header is refreshed before the page check below, so it still updates
                // when a response carries no page info.
                topic = result.getValue().getTopic();
                if (topic != null) topicAdapter.refreshDataTopic(topic);
                // Without page info, the list and pageInfo are left exactly as they were.
                if (result.getValue().getPageInfo() == null) {
                    L.i("result.getValue().getPageInfo() == null ");
                    return;
                }
                pageInfo = result.getValue().getPageInfo();
                // Pull-down replaces the list with page 1. Pull-up appends, so pages 1 and 2 of 10
                // entries each give 20 rows.
                if (isRefresh) {
                    alMovieTopicList.clear();
                }
                alMovieTopicList.addAll(pageInfo.getData());
                topicAdapter.refreshPage(alMovieTopicList);
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        if (v == ivBack) {
            close();
        } else if (v == ivMenu) {
            // The share popup is built on the first menu tap and reused afterwards. It is refilled
            // with the current topic on every tap.
            if (this.sharePopwindow == null) {
                this.sharePopwindow = new CommonSharePupwindow(TopicList.this);
            }

            sharePopwindow.utilCommonShare.fillDataTopic(topic);
            this.sharePopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        } else if (v == llJoin) {
            // Both conditions must hold for the prompt to show instead: the telephone number is
            // empty and the state is 0.
            if (AppSession.getInstance().getUserInfo().getTelephone().equals("") && AppSession.getInstance().getUserInfo().getState() == 0) {
                CommonAskSurePopwindow cspw = new CommonAskSurePopwindow(this);
                cspw.fillData("完善个人信息才能发起直播!");
                cspw.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            } else if (topic != null) {
                Intent img = new Intent(TopicList.this, LiveImActivity.class);
                img.putExtra("type", liveType);
                img.putExtra("topic", topic.getTitle());
                img.putExtra("topicId", topic.getId());
                startActivity(img);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        MovieApi.getLivePageList(1, topicId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        // With page_index 2 and page_total 3, this requests page 3, which is then appended. With
        // page_index 3, no request is sent.
        if (this.pageInfo.getPage_index() < this.pageInfo.getPage_total())
            MovieApi.getLivePageList(this.pageInfo.getPage_index() + 1, topicId);

    }
}
