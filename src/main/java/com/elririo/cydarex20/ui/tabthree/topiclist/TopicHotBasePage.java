/*
 * Lists discovery topics in a pull-to-refresh page. onPostStart connects the list to a
 * TopicHotAdapter and loads page 1. Pull-down asks for page 1 again, and pull-up asks for the page
 * index stored in the last response. Each response arrives in onMyGiftList, which adds the new
 * topics to the shared topics list, emptying it first when isRefresh is set, and then gives the
 * list to the adapter.
 */
package com.elririo.cydarex20.ui.tabthree.topiclist;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class TopicHotBasePage extends BasePageView implements OnRefreshListener2<ListView> {
    @InjectView(id = R.id.lv_hottopic_list, click = true)
    private QKListView lvHottopic_list;
    TopicHotAdapter adapter;
    /**
     * Replaced by every response that carries a value; pull-up reads its next-page index.
     */
    Page<Topic> page = new Page<Topic>();
    /**
     * Topics collected from every page loaded since the last page-1 response.
     */
    List<Topic> topics = new ArrayList<Topic>();
    /**
     * true makes the next response replace the list; false makes it append.
     */
    private boolean isRefresh = true;//是否刷新
    public TopicHotBasePage(Context context) {
        super(context);
    }

    @Override
    public int setPageViewR() {
        return R.layout.basepage_hottopic_list;
    }

    @Override
    public void onPostStart() {
        // Mode.BOTH turns on both pull directions, and this page receives both callbacks.
        lvHottopic_list.setupPullToRefresh(getContext(), Mode.BOTH, this);
        adapter = new TopicHotAdapter(getContext());
        lvHottopic_list.setAdapter(adapter);
        refreashData();
    }

    @Override
    protected void onHandleClick(View v) {

    }
    /**
     * Sends a request only while no topics are held, so calling it again on a filled page does
     * nothing.
     */
    public void refreashData(){
        if(topics == null || topics.isEmpty()){
            isRefresh = true;
            TopicService.getDiscoveryTopicList(1);
        }
    }
    @ReceiveEvents(name = "TopicService.EVT_GET_DISCOVERY_TOPIC_LIST")
    private void onMyGiftList(String method, Object obj) {
        LogMessage logMessage = (LogMessage) obj;
        // The refresh indicator is stopped before the result is checked, so every outcome,
        // failures included, ends the pull gesture.
        lvHottopic_list.onRefreshComplete();
        // An HTTP failure shows the category in a toast; a result other than RESULT_OK shows the
        // message; a null value or null data list is only logged and leaves the list unchanged.
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(getContext(), logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(getContext(), logMessage.getMessage());
            } else {
                if (result.getValue() == null) {
                    L.d("result.getValue() == null");
                } else {
                    page = (Page<Topic>) result.getValue();
                    if (page.getData() == null) {
                        L.d("mPage.getData() == null");
                    } else {
                        // For example, after pages 1 and 2 with 10 topics each the list holds 20.
                        // A pull-down sets isRefresh, so its page-1 response clears the list back
                        // to 10.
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 is fetched again, and its response replaces the list.
        isRefresh = true;
        TopicService.getDiscoveryTopicList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next response is appended after the topics already held.
        isRefresh = false;
        // A next-page index of 0 is taken as no further page: no request is made and the refresh ends.
        if (page.getNext_page_index() != 0) {
            TopicService.getDiscoveryTopicList(page.getNext_page_index());
        } else {
            lvHottopic_list.onRefreshComplete();
        }
    }
}
