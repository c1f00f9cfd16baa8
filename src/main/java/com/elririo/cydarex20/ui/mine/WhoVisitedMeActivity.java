/*
 * Lists the users who visited the current user's profile, with pull-to-refresh and a retry screen.
 * initView wires the list and adapter, then starts a load. getData runs the UserBusiness request
 * on a background executor, and the response returns as a bus event. onGetData handles that event:
 * it stops the refresh indicator, then either reports an error or replaces the rows shown.
 * Pull-down and the loading screen's retry both restart the same load.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 谁访问过我
 */
public class WhoVisitedMeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadingUI.OnLoadingRefresh, NearPeopleLvAdapter.OnLoginListener {
    @InjectView(id = R.id.lv_user)
    private QKListView lvUser;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    private NearPeopleLvAdapter adapter;

    /**
     * Backing rows for the adapter. Each successful non-empty response clears and refills it
     * rather than appending.
     */
    private List<NearPeople> data = new ArrayList<NearPeople>();


    @Override
    public void onPreInject() {
        // Runs before view injection, so the layout must be set here for the @InjectView fields to
        // resolve.
        super.setContentView(R.layout.activity_who_visited_me);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.who_visited_me));
        loadingUI.setOnLoadingRefresh(this);
        lvUser.initRefresh(this, PullToRefreshBase.Mode.PULL_FROM_START, this);
        adapter = new NearPeopleLvAdapter(this, "whovisitme", this);
        lvUser.setAdapter(adapter);
        getData();
    }

    /**
     * Sends the request off the UI thread and returns at once. The result arrives only through the
     * event handled by onGetData, not as a return value.
     */
    private void getData() {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                UserBusiness.getWhoVisitedMe();
            }
        });

    }

    /**
     * Receives events posted under exactly this name string. The payload is cast to CydarexEvent,
     * and on success its data to Result.
     */
    @ReceiveEvents(name = "UserBusiness.EVT_GET_WHO_VISITED_ME")
    private void onGetData(String event, Object data) {
        // Stopped first so the pull indicator ends on every outcome, including the early return on
        // failure.
        lvUser.finishRefresh(this, lvUser, null, true);
        CydarexEvent resEvt = (CydarexEvent) data;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getMessage());
            // 第一次加载动画 或第一次加载错误 页面数据为空时
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
            return;
        }
        Result result = (Result) resEvt.getData();
        String resultCode = result.getResult();
        if ("RESULT_OK".equals(resultCode)) {
            List<NearPeople> dataResult = (List<NearPeople>) result.getValue();
            // An empty list puts the message on the loading view and leaves any earlier rows in
            // data as they were.
            if (dataResult == null || dataResult.isEmpty()) {
                loadingUI.loadingResult("还没有人访问过您哦~");
            } else {
                loadingUI.loadingResult("ok");
                this.data.clear();
                this.data.addAll(dataResult);
                adapter.refreshData(this.data);
            }

        } else {
            // A non-OK result code only shows its mapped message; the loading view is not updated
            // on this path.
            ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
        }

    }


    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            default:
                break;
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();

    }

    /**
     * The list is set to PULL_FROM_START, so pull-up is not expected here and loads nothing.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onRefreshTry() {
        getData();

    }

    @Override
    public void onGoLogin() {

    }


}
