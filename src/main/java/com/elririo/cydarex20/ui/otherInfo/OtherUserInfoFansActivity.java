/*
 * Shows, page by page, the fans of a given user whose id comes from the "userId" extra. It mirrors
 * the follows screen but sends type code 2 and listens for MineService.EVT_GETUSERFANS. initView
 * attaches an OtherCommonAdapter with pull-to-refresh in both directions and loads page 1. The
 * refreshing flag, set by the last pull gesture, chooses between replacing and appending fans
 * before the full list goes to the adapter. The last page received bounds how far pull-up can go.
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
import org.droidparts.util.L;

public class OtherUserInfoFansActivity extends BaseActivity implements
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
    private List<User> fans = new ArrayList<User>();
    /**
     * Starts true so that the first page from initView replaces the list.
     */
    private boolean refreshing = true;
    private int userId;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_my_attention);
    }

    @Override
    protected void initView() {
        loadingUI.setOnLoadingRefresh(this);
        tvTitle.setText("粉丝");
        adapter = new OtherCommonAdapter(this,true);
        lvMyAttention.setAdapter(adapter);
        lvMyAttention.setOnItemClickListener(this);
        lvMyAttention.setupPullToRefresh(this, Mode.BOTH, this);
        userId = getIntent().getIntExtra("userId", 0);
        loadFans(userId, 1);
    }

    /**
     * 加载粉丝
     */
    private void loadFans(int userId, int pageIndex) {
        // Type code 2 and "me" go to MineApi as they are; this is the same call the follows screen
        // makes with code 1.
        MineApi.loadUserFollowsOrFans(userId, pageIndex, 2, "me");
    }

    /**
     * 获取粉丝
     */
    @ReceiveEvents(name = "MineService.EVT_GETUSERFANS")
    private void onGetUserFollows(String type, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this,
                    logMsg.getCategory());
            // The failure view is shown only while the list is empty; rows already loaded stay
            // visible.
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
                // Kept even for an empty page, so onPullUpToRefresh compares against the latest
                // index and total.
                page = (Page<User>) response.getValue();
                List<User> list = page.getData();
                // An empty page shows the no-fans message and clears the list only on a refresh.
                // An empty appended page changes nothing.
                if (list == null || list.isEmpty()) {
                    if (refreshing) {
                        loadingUI.loadingResult("还没有粉丝呦~");
                        fans.clear();
                        adapter.refreshData(fans);
                    }
                } else {
                    if (refreshing) {
                        fans.clear();
                        fans.addAll(list);
                    } else {
                        fans.addAll(list);
                    }
                    // Set after every non-empty reply, appended pages included.
                    loadingUI.loadingResult("ok");
                    adapter.refreshData(fans);
                }
            }
        }
    }

    @Override
    public void onHandleClick(View view) {
        if (view == btnBack) {
            close();
        } else {
            // Any click other than the back button is only logged.
            L.w("unknown view,%s", view.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next reply replaces all fans with page 1.
        refreshing = true;
        loadFans(userId, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        if (page != null) {
            // For example, page_index 1 of page_total 2 loads page 2; once the index reaches the
            // total, pull-up sends nothing.
            if (page.getPage_index() < page.getPage_total()) {
                loadFans(userId, page.getPage_index() + 1);
            }
        }
    }

    @Override
    public void onRefreshTry() {
        
    }

}
