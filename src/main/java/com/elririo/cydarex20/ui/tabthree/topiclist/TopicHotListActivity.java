/*
 * Runs a full-screen pull-to-refresh list of discovery topics, with a back button and a title-bar
 * action that opens TopicCreateActivity. initView sets up the list and its TopicHotAdapter, then
 * asks for page 1. Pull-down asks for page 1 again, and pull-up asks for the next-page index
 * stored in the latest response. onMyGiftList handles each response: it clears topics when
 * isRefresh is set, appends the page's data and passes the list to the adapter. Loading and
 * merging work the same way as in TopicHotBasePage.
 */
package com.elririo.cydarex20.ui.tabthree.topiclist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.themetopic.TopicCreateActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class TopicHotListActivity extends BaseActivity implements OnRefreshListener2<ListView> {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitle_right;

    @InjectView(id = R.id.lv_hottopic_list, click = true)
    private QKListView lvHottopic_list;
    TopicHotAdapter adapter;
    /**
     * Holds the most recent response page; onPullUpToRefresh uses its next-page index.
     */
    Page<Topic> page = new Page<Topic>();
    /**
     * Topics collected across every page since the last page-1 load.
     */
    List<Topic> topics = new ArrayList<Topic>();
    private boolean isRefresh = true;//是否刷新

    @Override
    public void onPreInject() {
        // The layout is set here; each @InjectView field names an id inside
        // activity_hottopic_list.
        super.setContentView(R.layout.activity_hottopic_list);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.discovery_list_item2));
        tvTitle_right.setText("新建");
        tvTitle_right.setVisibility(View.VISIBLE);
        // Both pull directions are on, and this activity receives the callbacks.
        lvHottopic_list.setupPullToRefresh(this, Mode.BOTH, this);
        adapter = new TopicHotAdapter(this);
        lvHottopic_list.setAdapter(adapter);
        // Page 1 is requested whenever the view is set up, with no check on whether topics already
        // holds data.
        TopicService.getDiscoveryTopicList(1);
    }

    @ReceiveEvents(name = "TopicService.EVT_GET_DISCOVERY_TOPIC_LIST")
    private void onMyGiftList(String method, Object obj) {
        LogMessage logMessage = (LogMessage) obj;
        // Ending the refresh first means a failed or empty response still stops the spinner.
        lvHottopic_list.onRefreshComplete();
        // An HTTP failure shows the category in a toast; a result other than RESULT_OK shows the
        // message.
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, logMessage.getMessage());
            } else {
                if (result.getValue() == null) {
                    L.d("result.getValue() == null");
                } else {
                    // The page is replaced only when the response has a value, so a null value
                    // keeps the earlier next-page index.
                    page = (Page<Topic>) result.getValue();
                    if (page.getData() == null) {
                        L.d("mPage.getData() == null");
                    } else {
                        // With isRefresh still true from initView or a pull-down, the page-1 data
                        // replaces the list; after a pull-up, it is added to the end.
                        if (isRefresh) {
                            topics.clear();
                        }
                        topics.addAll(page.getData());
                        adapter.refreshData(topics);
                    }
                }

            }
        }
    }

    @Override
    protected void onHandleClick(View view) {
        // Back closes the screen; the right-hand title text starts TopicCreateActivity.
        if (view == btnBack) {
            close();
        } else if (view == tvTitle_right) {
            startActivity(new Intent(TopicHotListActivity.this, TopicCreateActivity.class));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is reset: the page-1 response clears the topics before adding its own.
        isRefresh = true;
        TopicService.getDiscoveryTopicList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the coming response as a continuation to append.
        isRefresh = false;
        // A next-page index of 0 is taken as no further page: no request is made and the refresh ends.
        if (page.getNext_page_index() != 0) {
            TopicService.getDiscoveryTopicList(page.getNext_page_index());
        } else {
            lvHottopic_list.onRefreshComplete();
        }
    }
}
