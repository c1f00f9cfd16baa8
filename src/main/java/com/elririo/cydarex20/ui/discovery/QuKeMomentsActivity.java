/*
 * Shows a paged, pull-to-refresh list of activities fetched with the fixed title argument in
 * getQukeMoments. Pull down and the loading view's retry fetch page 1, while pull up fetches the
 * next page as long as one remains. Each request runs in the background and delivers its result to
 * onGetActivity. The isPullDown flag, set before each request, tells that handler whether to
 * replace or extend the activity-owned data list. page keeps the last successful page, so pull up
 * knows the current index and the total.
 */
package com.elririo.cydarex20.ui.discovery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 我的趣客圈
 */
public class QuKeMomentsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadingUI.OnLoadingRefresh {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.lv_activity)
    private QKListView lvActivity;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    private QuKeMomentsLvAdapter adapter;
    /**
     * Set before each request and read when its result event arrives; true means replace the rows,
     * false means append to them.
     */
    private boolean isPullDown = true;
    /**
     * Null until the first successful response, so a pull up before then just ends the refresh.
     */
    private Page<SimpleActivityInfo> page;
    /**
     * Owned by the activity and handed to the adapter after every change; clear and addAll always
     * mutate this one list.
     */
    private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_quke_moments);
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.my_quke_moments);
        loadingUI.setOnLoadingRefresh(this);
        // Mode BOTH enables pulling in both directions, which routes to onPullDownToRefresh and
        // onPullUpToRefresh.
        lvActivity.setup(this, PullToRefreshBase.Mode.BOTH, this);
        lvActivity.setOnItemClickListener(this);
        adapter = new QuKeMomentsLvAdapter(this);
        lvActivity.setAdapter(adapter);

        getQukeMoments(1);
    }

    // 获取我关注的人的activity
    private void getQukeMoments(final int index) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ActivityApi.fetchActivityListByTitle("", index, "我的关注",
                        false);
            }
        });
    }

    // 获取活动done
    @ReceiveEvents(name = "ActivityBusiness.EVT_GETACTIVITY2")
    private void onGetActivity(String eventName, Object data) {
        // Ends the refresh animation before the response is examined. It uses the page held from
        // the previous response, since page is only replaced further down.
        lvActivity.refreshComplete(this, lvActivity, page, isPullDown);
        CydarexEvent event = (CydarexEvent) data;
        String result;
        Result<Page<SimpleActivityInfo>> result2;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, event.getMessage());
            // On failure, rows already shown stay visible and only a toast appears; the fail state
            // is used only when the list is empty.
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");// 网络异常...
            }
        } else {
            result2 = (Result<Page<SimpleActivityInfo>>) event.getData();
            result = result2.getResult();
            if ("RESULT_OK".equals(result)) {
                page = result2.getValue();
                List<SimpleActivityInfo> d = page.getData();
                if (d == null || d.isEmpty()) {
                    // An empty page on pull down clears this.data and shows the empty text.
                    // On pull up nothing changes.
                    if (isPullDown) {
                        this.data.clear();
                        adapter.refreshData(this.data);
                        loadingUI.loadingResult("活在圈子，抱团取暖");
                    }
                } else {
                    // Pull down replaces the rows with page 1 and clears any empty or fail
                    // message. Pull up appends, e.g. 10 rows plus a 10-row page 2 gives 20.
                    if (isPullDown) {
                        loadingUI.loadingResult("ok");
                        this.data.clear();
                        this.data.addAll(d);
                    } else {
                        this.data.addAll(d);
                    }
                    adapter.refreshData(this.data);
                }
            } else {
                // A non-OK result leaves the rows and the loading view as they were and only shows
                // a toast.
                ToastUtils.show(this, ApiConfig.getResultMessage(result));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = true;
        getQukeMoments(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = false;
        // Requests page_index + 1 only while it is below page_total, e.g. page 2 of 3 requests
        // page 3. At 3 of 3, or before any page has loaded, no request is made and the refresh
        // ends directly.
        if (null != page && page.getPage_index() < page.getPage_total()) {
            getQukeMoments(page.getPage_index() + 1);
        } else {
            lvActivity.refreshComplete(this, lvActivity, page, isPullDown);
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
    public void onRefreshTry() {
        // A retry restarts from page 1 as a pull down.
        isPullDown = true;
        getQukeMoments(1);
    }
}
