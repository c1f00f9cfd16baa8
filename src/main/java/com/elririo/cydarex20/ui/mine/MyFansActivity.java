/*
 * Shows the current session user's fans in a pull-to-refresh list backed by MyFansAdapter.
 * Requests go out through MineApi.loadUserFollowsOrFans. Replies come back asynchronously as the
 * MineService.EVT_GETUSERFANS event, handled by onGetUserFollows. The firstPage flag, set by the
 * pull handlers before each request, tells that handler whether to replace the accumulated fans
 * list or append to it. The pageInfo from the last reply decides whether a pull-up asks for
 * another page, and after each good reply the whole fans list is handed to the adapter.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MyFansActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnLoadingRefresh {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.lv_my_fans)
    private QKListView lvMyFans;

    private MyFansAdapter adapter;
    /**
     * Paging info from the last successful reply; it stays null until one arrives, and while it is
     * null a pull-up does nothing.
     */
    private Page<User> pageInfo;
    /**
     * Only the pull handlers change this flag; the first load and onRefreshTry run with whatever
     * value it last had.
     */
    private boolean firstPage = true;
    private User user;

    /**
     * Every fan received so far across pages; the adapter copies it on each refreshData.
     */
    private List<User> fans = new ArrayList<User>();


    @Override
    public void onPreInject() {
        // The layout has to be set before injection so that the @InjectView ids resolve against
        // it.
        super.setContentView(R.layout.activity_my_fans);
    }

    @Override
    protected void initView() {
        tvTitle.setText(this.getString(R.string.my_fans));
        loadingUI.setOnLoadingRefresh(this);
        // Mode.BOTH turns on both pull-down, which reloads page 1, and pull-up, which fetches the
        // next page.
        lvMyFans.setupPullToRefresh(this, Mode.BOTH, this);
        adapter = new MyFansAdapter(this, false);
        lvMyFans.setAdapter(adapter);
        user = AppSession.getInstance().getCurrentUser();
        // With no session user nothing is requested, and the list stays empty.
        if (user != null)
            requestFans(user.getId(), 1);
    }

    private void requestFans(int userId, int page) {
        MineApi.loadUserFollowsOrFans(userId, page, 2, "me");
    }

    @ReceiveEvents(name = "MineService.EVT_GETUSERFANS")
    @SuppressWarnings("unchecked")
    private void onGetUserFollows(String evt, Object data) {

        LogMessage log = (LogMessage) data;
        if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, log.getCategory());
            // The fail state is shown only when no rows are on screen; when rows are already
            // shown, the toast is the only sign.
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            Result result = (Result) log.getData();
            String resultStr = result.getResult();
            if (!"RESULT_OK".equals(resultStr)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultStr));
            } else {
                // Unchecked cast: the result value is taken to be a page of User.
                pageInfo = (Page<User>) result.getValue();
                List<User> users = pageInfo.getData();
                // An empty first page shows the empty-state text and clears fans. An empty later
                // page changes nothing.
                if ((users == null) || (users.isEmpty())) {
                    if (firstPage) {
                        loadingUI.loadingResult("还没有其他人关注过您,加油哦~");
                        fans.clear();
                    }
                } else {
                    if (firstPage) {
                        loadingUI.loadingResult("ok");
                        fans.clear();
                    }
                }
                // For example, a first page of 20 fans followed by a pull-up page of 20 leaves 40
                // in fans; a null data list adds nothing.
                if (users != null) {
                    fans.addAll(users);
                }
                adapter.refreshData(fans);
            }
        }

    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                return;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        firstPage = true;
        if (user != null)
            requestFans(user.getId(), 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is cleared before the checks below, so it stays false even when no request is
        // sent.
        firstPage = false;
        if (pageInfo == null) {
            return;
        }

        // Page numbers start at 1: with page_index 2 of page_total 3 this asks for page 3, and at
        // 3 of 3 it stops.
        if (pageInfo.getPage_index() >= pageInfo.getPage_total()) {
            return;
        }
        requestFans(user.getId(), pageInfo.getPage_index() + 1);
    }

    @Override
    public void onRefreshTry() {
        // A retry from the loading view reloads page 1 without touching firstPage.
        if (user != null)
            requestFans(user.getId(), 1);
    }
}
