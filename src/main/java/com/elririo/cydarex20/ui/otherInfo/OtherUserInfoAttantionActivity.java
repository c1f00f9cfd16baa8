/*
 * Shows, page by page, the users that a given user follows; the user id comes from the launching
 * intent's "userId" extra and is 0 when that extra is absent. initView attaches an
 * OtherCommonAdapter and pull-to-refresh in both directions, then asks for page 1. Replies arrive
 * as the MineService.EVT_GETUSERFOLLOWOR event in onGetUserFollows. The refreshing flag, set by
 * whichever pull gesture ran last, decides whether a reply replaces the users list or is appended
 * to it, and the whole list is then handed to the adapter. The last page received is kept so that
 * a pull-up can ask for the next index.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class OtherUserInfoAttantionActivity extends BaseActivity implements
        OnItemClickListener, OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.lv_my_attention)
    private QKListView lvMyAttention;

    private OtherCommonAdapter adapter;
    // 下一页标记
    private Page<User> page;
    // 关注列表集合
    private List<User> users = new ArrayList<User>();
    /**
     * Starts true so that the first page loaded by initView replaces the list rather than
     * appending to it.
     */
    private boolean refreshing = true;
    private int userId;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_my_attention);
    }

    @Override
    protected void initView() {
        userId=getIntent().getIntExtra("userId", 0);
        tvTitle.setText("关注");
        loadingUI.setOnLoadingRefresh(this);
        // Each row's follow button is handled inside the adapter, which runs its own request and
        // event cycle.
        adapter = new OtherCommonAdapter(this,true);
        lvMyAttention.setAdapter(adapter);
        lvMyAttention.setOnItemClickListener(this);
        lvMyAttention.setupPullToRefresh(this, Mode.BOTH, this);
        loadFollows(1);
    }

    /**
     * 加载关注的人
     */
    private void loadFollows(int pageIndex) {
        // Type code 1 and "me" are passed unchanged to MineApi; the fans screen makes the same
        // call with code 2.
        MineApi.loadUserFollowsOrFans(userId, pageIndex, 1, "me");
    }

    /**
     * 获取关注的人
     */
    @ReceiveEvents(name = "MineService.EVT_GETUSERFOLLOWOR")
    private void onGetUserFollows(String type, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this,
                    logMsg.getCategory());
            // The failure view replaces the list only when no rows are shown yet; otherwise the
            // current rows stay and only the toast appears.
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            Result response = (Result) logMsg.getData();
            String userResult = response.getResult();
            if (!"RESULT_OK"
                    .equals(userResult)) {
                ToastUtils.showToast(this,
                        ApiConfig.getResultMessage(userResult));
            } else {
                // Stored even when the page is empty, so the pull-up bound always reflects the
                // latest reply.
                page = (Page<User>) response.getValue();
                List<User> list = page.getData();
                // An empty page shows the empty-list message and clears the list only on a refresh.
                // An empty appended page changes nothing.
                if (list == null || list.isEmpty()) {
                    if (refreshing) {
                        loadingUI.loadingResult("您还没有关注其他人,赶紧关注吧~");
                        users.clear();
                        adapter.refreshData(users);
                    }
                } else {
                    if (refreshing) {
                        loadingUI.loadingResult("ok");
                        users.clear();
                        users.addAll(list);
                    } else {
                        users.addAll(list);
                    }
                    // The adapter copies this list, so the users list remains the one that
                    // accumulates pages.
                    adapter.refreshData(users);
                }
            }
        }
    }

    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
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
        // Marks the next reply as a replacement of the whole list with page 1.
        refreshing = true;
        loadFollows(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        if (page != null) {
            // For example, at page_index 2 of page_total 3 this asks for page 3, while at 3 of 3
            // it asks for nothing.
            if (page.getPage_index() < page.getPage_total()) {
                loadFollows(page.getPage_index() + 1);
            }
        }
    }

    @Override
    public void onRefreshTry() {
        
    }

}
