/*
 * Lists the topics of the user whose id comes in the launching intent, with pull-to-refresh at
 * both ends. initView and pull-down request page 1, and pull-up requests the next page index from
 * the last response. Results arrive asynchronously through the EVT_GET_OTHER_TOPIC event handler.
 * The refresh flag, set by whichever pull started the request, tells the handler whether to
 * replace or extend topics.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.mine.mytopic.MineTopicAdapter;
import com.elririo.cydarex20.ui.theme.themetopic.TopicCreateActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class OtherUserinfoTopicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.lv_my_topic)
    private QKListView lvMy_topic;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitle_right;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    /**
     * Replaced by each successful response, so pull-up always continues from the most recent page
     * received.
     */
    Page<Topic> page;
    List<Topic> topics;
    public MineTopicAdapter adapter;
    /**
     * Stays 0 when the launching intent has no "userId" extra.
     */
    int userId;
    boolean refresh;

    public OtherUserinfoTopicActivity() {
        page = new Page<Topic>();
        topics = new ArrayList<Topic>();
        // Starts true so the first response, requested by initView, replaces rather than appends.
        refresh = true;
    }

    @Override
    public void onPreInject() {
        // The layout must be set before injection so the InjectView fields can be found in it.
        super.setContentView(R.layout.activity_mine_topic);
    }

    @Override
    protected void initView() {
        userId = getIntent().getIntExtra("userId", 0);
        lvMy_topic.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);

        tvTitle.setText("话题");
        adapter = new MineTopicAdapter(this);
        lvMy_topic.setAdapter(adapter);
        MineApi.loadOtherTopics(userId, 1);
    }

    @Override
    public void onHandleClick(View view) {
        if (view == btnBack) {
            close();
        } else if (view == tvTitle_right) {
            Intent intent = new Intent(this, TopicCreateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The bus matches on the event name, not on the method name.
     */
    @ReceiveEvents(name = "MineService.EVT_GET_OTHER_TOPIC")
    private void onMyGiftList(String message, Object sender) {
        LogMessage msg = (LogMessage) sender;
        // On a transport failure, the category holds the text to show.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, msg.getMessage());
            } else {
                if (result.getValue() == null) {
                    L.d("result.getValue() == null");
                    return;
                }
                page = (Page<Topic>) result.getValue();
                if (page.getData() == null) {
                    L.d("mPage.getData() == null");
                    return;
                }
                // For example, page 1 brings 10 topics; a pull-up appends 10 more for 20; a later
                // pull-down clears the list and ends at 10 again.
                if (refresh) {
                    topics.clear();
                }
                topics.addAll(page.getData());
                if (topics == null) {
                    L.d("mGifts == null");
                    return;
                } else {
                    // The same topics list instance is passed each time, holding every page loaded
                    // so far.
                    adapter.refreashData(topics);
                }
            }
        }
    }

    
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh = true;
        MineApi.loadOtherTopics(userId, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before any request so the response appends to the rows already loaded.
        refresh = false;
        // A next_page_index of 0 means there is no further page: no request is sent and the
        // refresh ends.
        if(page.getNext_page_index() != 0) {
            MineApi.loadOtherTopics(userId, page.getNext_page_index());
        } else {
            lvMy_topic.onRefreshComplete();
        }
    }

}
