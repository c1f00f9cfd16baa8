/*
 * Shows the current user's followed accounts in a pull-to-refresh list with paging. The first load
 * and every pull-down request page 1, and a pull-up requests the next page while page_index is
 * below page_total. Each reply arrives in onGetUserFollows, which reads the isRefresh flag set
 * before the request to decide whether to replace users or append to it, and updates the loading
 * view's state. The page field keeps the last successful page so pull-up knows where to continue.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/** 我的关注 */
public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>,
        OnLoadingRefresh {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.lv_my_attention)
    private QKListView lvMyAttention;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;

    /**
     * Null until the first successful reply; pull-up sends no request while it is null.
     */
    private Page<User> page;

    private MyAttentionAdapter adapter;
    private List<User> users = new ArrayList<User>();
    /**
     * True for the first load and for pull-down, false for pull-up; the reply handler relies on it
     * being set before the request.
     */
    private boolean isRefresh = true;
    /**
     * Stays 0 when there is no current user, and that value is still sent.
     */
    private int userId;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_my_attention);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.my_attention));

        loadingUI.setOnLoadingRefresh(this);
        adapter = new MyAttentionAdapter(this, true);
        lvMyAttention.setAdapter(adapter);
        lvMyAttention.setOnItemClickListener(this);
        lvMyAttention.setupPullToRefresh(this, Mode.BOTH, this);

        User user = AppSession.getInstance().getCurrentUser();
        if (user != null) {
            userId = user.getId();
        }
        loadFollows(1);
    }

    /** 加载关注列表 */
    private void loadFollows(int page) {
        MineApi.loadUserFollowsOrFans(userId, page, 1, "me");
    }

    /** 获取关注列表回调 */
    @ReceiveEvents(name = "MineService.EVT_GETUSERFOLLOWOR")
    private void onGetUserFollows(String name, Object value) {
        LogMessage message = (LogMessage) value;
        // The refresh indicator is stopped first so that it ends on every outcome.
        lvMyAttention.onRefreshComplete();
        if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getMessage());

            // The failure view is shown only when nothing is listed yet; a failed page load keeps
            // the rows already shown.
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            Result result = (Result) message.getValue();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                // 业务失败
                ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
            } else {
                page = (Page) result.getValue();
                List<User> followList = page.getData();
                if (followList == null || followList.isEmpty()) {
                    // An empty reply clears the list only on refresh; an empty later page leaves
                    // the rows as they are.
                    if (isRefresh) {
                        loadingUI.loadingResult("您还没有关注其他人,赶紧关注吧~");
                        users.clear();
                    }
                } else {
                    // 加载成功
                    if (isRefresh) {
                        loadingUI.loadingResult("ok");
                        users.clear();
                    }
                }
                if (followList != null) {
                    users.addAll(followList);
                }
                // The adapter receives the whole accumulated list, not just the new page.
                adapter.refreshData(users);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        loadFollows(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        if (page != null) {
            // Example: at page_index 2 of page_total 3 this loads page 3; at 3 of 3 it only stops
            // the indicator.
            if (page.getPage_index() < page.getPage_total()) {
                loadFollows(page.getPage_index() + 1);
            } else {
                lvMyAttention.onRefreshComplete();
            }
        }
    }

    @Override
    public void onRefreshTry() {
    }
}
