/*
 * Shows a tribe's star news feed as a paged pull-to-refresh list, with a create button that opens
 * the post editor in "star" mode. initView sets up the list and shared header and shows the button
 * only for a non-zero user type. Unless the activity came from "bar", initView also loads page 1
 * from TribeService. Feed pages arrive through the TribeService.EVT_TRIBE_NEWS event, and a
 * successful ThreadService.EVT_TRIBE_NEWS event makes the fragment reload page 1. The page
 * counters stored by the feed handler drive the pull-up handler.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeNewsResponse;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.tabtwo.post.PostCreate;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 砦·明星部落
 */
public class TribeStarFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectParentActivity
    TribeDetailActivity activity;
    @InjectView(id = R.id.qk_star)
    private QKListView qkStar;
    @InjectView(id = R.id.iv_star_create, click = true)
    private ImageView ivCreate;

    /**
     * Feed items held for the adapter; reloading page 1 clears the list and later pages append to
     * it.
     */
    List<TribeNewsResponse> news = new ArrayList<TribeNewsResponse>();
    AdapterStar adapter;
    /**
     * Updated only from replies that carry a page; both start at 1.
     */
    int pageIndex = 1;
    int pageTotal = 1;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tribe_star, null);
    }

    @Override
    protected void initView() {
        qkStar.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);

        if(activity.getHeadView() != null)
            qkStar.getRefreshableView().addHeaderView(activity.getHeadView());
        adapter = new AdapterStar(activity);
        qkStar.setAdapter(adapter);

        // A user type of 0 hides the create button; any other value shows it.
        if (activity.getUserType() == 0 ) {
            ivCreate.setVisibility(View.GONE);
        } else {
            ivCreate.setVisibility(View.VISIBLE);
        }

        if (!"bar".equals(activity.getFrom()))TribeService.getNewsThreads(activity.getForumId(), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     获取明星部落动态
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_NEWS")
    private void onStarThread(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        // Always called first, so the pull indicator stops on failures as well as successes.
        qkStar.onRefreshComplete();
        // A transport failure toasts the category; a result other than "RESULT_OK" toasts that
        // result.
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<TribeNewsResponse>> result = (Result<Page<TribeNewsResponse>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<TribeNewsResponse> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Example: a reload answered with page_index 1 drops all old items, while page
                    // 3 adds its items after pages 1 and 2.
                    if (page.getPage_index() == 1) {
                        news.clear();
                        news.addAll(page.getData());
                        adapter.refreshData(news);
                    }else {
                        news.addAll(page.getData());
                        adapter.refreshData(news);
                    }
                }
                // Stored even when the page carries no data list.
                if (page != null) {
                    pageTotal = page.getPage_total();
                    pageIndex = page.getPage_index();
                }
            }
        }
    }

    /**
     动态事件成功后刷新列表
     */
    @ReceiveEvents(name = "ThreadService.EVT_TRIBE_NEWS")
    private void onNews(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result result = (Result) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                // Reloading from page 1 replaces the whole list and resets pageIndex to 1 when the
                // reply arrives.
                TribeService.getNewsThreads(activity.getForumId(), 1);
            }
        }
    }

    @Override
    protected void onHandleClick(View view) {
        if (view == ivCreate) {
            Intent intent = new Intent(activity, PostCreate.class);
            // The post editor gets the fixed type "star" and the forum id of the current tribe.
            intent.putExtra("type", "star");
            intent.putExtra("forumId", activity.getForumId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always goes back to page 1, so appended pages are dropped when its reply
        // returns.
        TribeService.getNewsThreads(activity.getForumId(), 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is requested once the last page is in: the refresh just ends.
        if (pageIndex < pageTotal) TribeService.getNewsThreads(activity.getForumId(), pageIndex + 1);
        else qkStar.onRefreshComplete();
    }
}
