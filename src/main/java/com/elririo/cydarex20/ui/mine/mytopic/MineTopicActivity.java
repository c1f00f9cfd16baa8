/*
 * Shows the signed-in user's topics in a pull-to-refresh list and pages through them with
 * MineApi.loadMyTopics. Answers arrive as the "MineService.EVT_GET_MINE_TOPIC" event. Its handler
 * uses isRefresh, set by whichever pull started the request, to decide whether the page replaces
 * or extends the shared topics list, which then goes to the adapter. The response's Page is kept
 * in topicPage so that a later pull-up can ask for its next page index. The title bar's right text
 * opens topic creation and the back button closes the screen.
 */
package com.elririo.cydarex20.ui.mine.mytopic;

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
import com.elririo.cydarex20.api.MineApi;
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

public class MineTopicActivity extends BaseActivity implements OnRefreshListener2<ListView>
{

    /**
     * Built in initView; refreashData copies the list it is given, so topics stays owned by this
     * activity.
     */
    public MineTopicAdapter adapter;
    @InjectView(id = R.id.lv_my_topic, click = false)
    private QKListView lvMy_topic;

    @InjectView(id = R.id.tv_title, click = false)
    private TextView tvTitle;
    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitle_right;
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    /**
     * Holds the most recent page returned by the server; pull-up reads its next page index.
     */
    Page<Topic> topicPage = new Page<>();
    /**
     * Rows gathered across every page loaded since the last pull-down or first load.
     */
    List<Topic> topics = new ArrayList<>();
    /**
     * Written by the pull handlers before each request and read when the answer arrives. It starts
     * true so the first load from initView replaces the empty list rather than appending to it.
     */
    boolean isRefresh = true;

    @Override
    public void onPreInject()
    {
        super.setContentView(R.layout.activity_mine_topic);
    }

    @Override
    protected void initView()
    {
        // Mode.BOTH enables both pull directions, which reach this activity through its
        // OnRefreshListener2 methods.
        lvMy_topic.setupPullToRefresh(this, Mode.BOTH, this);

        tvTitle_right.setVisibility(View.VISIBLE);
        tvTitle_right.setText("新建");
        tvTitle.setText("话题");

        adapter = new MineTopicAdapter(this);
        lvMy_topic.setAdapter(adapter);

        // Loads page 1 with isRefresh still at its initial true, so the answer fills topics from
        // scratch.
        MineApi.loadMyTopics(1);
    }

    @Override
    public void onHandleClick(View v)
    {
        if (v == btnBack)
        {
            close();
        } else if (v == tvTitle_right)
        {
            startActivity(new Intent(MineTopicActivity.this, TopicCreateActivity.class));
        }
    }

    /**
     * HTTP failures toast the LogMessage category and server-side errors toast its message. A null
     * value or null data only logs, so the rows already shown stay as they are.
     */
    @ReceiveEvents(name = "MineService.EVT_GET_MINE_TOPIC")
    private void onMyGiftList(String action, Object arg)
    {
        LogMessage msg = (LogMessage) arg;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL"))
        {
            // 提示错误信息
            ToastUtils.showToast(MineTopicActivity.this, msg.getCategory());
        } else
        {
            // 接口调用成功
            Result<Page<Topic>> result = (Result<Page<Topic>>) msg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
            {
                // 服务器逻辑报错，如参数、登录异常
                ToastUtils.showToast(MineTopicActivity.this, msg.getMessage());
            } else
            {
                if (result.getValue() == null)
                {
                    L.d("result.getValue() == null");
                    return;
                } else
                {
                    // topicPage is replaced before its data is checked, so a page with null data
                    // still updates the next page index used by pull-up.
                    topicPage = result.getValue();
                    if (topicPage.getData() == null)
                    {
                        L.d("mPage.getData() == null");
                        return;
                    } else
                    {
                        // For example, with 10 rows shown, a pull-up that returns 10 more leaves
                        // 20 in topics, while a pull-down clears first and leaves only page 1's
                        // 10.
                        if (isRefresh)
                        {
                            topics.clear();
                        }
                        topics.addAll(topicPage.getData());
                        if (topics == null)
                        {
                            L.d("mGifts == null");
                            return;
                        } else
                        {
                            // 填充到界面中
                            adapter.refreashData(topics);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // 下拉刷新首页最新
        isRefresh = true;
        // Requests page 1 again; because isRefresh is now true, the handler clears topics before
        // adding it.
        MineApi.loadMyTopics(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = false;
        // A next page index of 0 means there is no further page: no request is sent and the
        // refresh ends. isRefresh has already been set to false either way.
        if (topicPage.getNext_page_index() != 0)
        {
            // Asks for the page the last response pointed to; the handler then appends it because
            // isRefresh is false.
            MineApi.loadMyTopics(topicPage.getNext_page_index());
        } else
        {
            lvMy_topic.onRefreshComplete();
        }
    }
}
