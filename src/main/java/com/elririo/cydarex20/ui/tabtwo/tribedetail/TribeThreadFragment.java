/*
 * Lists the ordinary threads of either a tribe or a movie bar in one paged pull-to-refresh list,
 * depending on whether the activity's source string is "tribe" or "bar". Every load checks that
 * string to choose TribeService or MovieBarApi, whether it comes from resume, pull-down, pull-up
 * or a thread action. Replies arrive as two separate events whose handlers fill the same list and
 * page counters. Successful delete, pin, digest and digest-cancel events reload page 1 so the list
 * reflects the change. The adapter is always refreshed with the activity's user type, and
 * refreshUserType redraws with a new type without reloading.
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
import com.elririo.cydarex20.api.MovieBarApi;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Thread;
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
 * 砦·普通帖子
 */
public class TribeThreadFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectParentActivity
    TribeDetailActivity activity;
    @InjectView(id = R.id.qk_thread)
    private QKListView qkThread;
    @InjectView(id = R.id.iv_create, click = true)
    private ImageView ivCreate;

    /**
     * One list serves both sources; the adapter receives this same object on every refresh.
     */
    List<Thread> threads = new ArrayList<Thread>();
    AdapterThread adapter;
    /**
     * Page counters written by either load handler and read by the pull-up handler.
     */
    int pageIndex = 1;
    int pageTotal = 1;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tribe_thread, null);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show in the adapter on its
     * next refresh.
     */
    public List<Thread> getThreadList(){
        return this.threads;
    }

    @Override
    protected void initView() {
        qkThread.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
        if(activity.getHeadView() != null)
            qkThread.getRefreshableView().addHeaderView(activity.getHeadView());

        adapter = new AdapterThread(activity);
        qkThread.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens here rather than in initView, so every return to the fragment reloads
        // page 1; a source other than "tribe" or "bar" requests nothing.
        if (activity.getFrom().equals("tribe")) {
            TribeService.getCommonThreads(activity.getForumId(), 1);
        } else if (activity.getFrom().equals("bar")) {
            MovieBarApi.requestBarThreads(activity.getForumId(), 1);
        }
    }

    /**
     按用户类型刷新列表
     */
    public void refreshUserType(int userType){
        // Redraws the current items with a new user type; no request is made and the list is
        // unchanged.
        adapter.refreshData(threads, userType);
    }

    /**
     获取帖子
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_COMMON")
    private void onThread(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        // Stops the pull indicator on every reply before the outcome is checked.
        qkThread.onRefreshComplete();
        // A transport failure toasts the category; a result other than "RESULT_OK" toasts that
        // result and leaves the list as it was.
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<Thread>> result = (Result<Page<Thread>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<Thread> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Page 1 replaces the list and later pages append; the user type is read from
                    // the activity again at each refresh.
                    if (page.getPage_index() == 1) {
                        threads.clear();
                        threads.addAll(page.getData());
                        adapter.refreshData(threads, activity.getUserType());
                    } else {
                        threads.addAll(page.getData());
                        adapter.refreshData(threads, activity.getUserType());
                    }
                }
                // Kept even when the page has no data, so paging continues from the reply's index.
                if (page != null) {
                    pageTotal = page.getPage_total();
                    pageIndex = page.getPage_index();
                }
            }
        }
    }

    /**
     获取片吧帖子
     */
    @ReceiveEvents(name = "MovieBarService.EVT_BAR_THREAD")
    private void onBarThread(String e, Object data) {
        // Handled exactly like the tribe reply, but for movie bar threads; both handlers write the
        // same list and counters.
        LogMessage logMsg = (LogMessage) data;
        qkThread.onRefreshComplete();
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<Thread>> result = (Result<Page<Thread>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<Thread> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Example: bar page 1 with 20 threads rebuilds the list, and bar page 2 with
                    // 20 more makes it 40.
                    if (page.getPage_index() == 1) {
                        threads.clear();
                        threads.addAll(page.getData());
                        adapter.refreshData(threads, activity.getUserType());
                    } else {
                        threads.addAll(page.getData());
                        adapter.refreshData(threads, activity.getUserType());
                    }
                }
                if (page != null) {
                    pageTotal = page.getPage_total();
                    pageIndex = page.getPage_index();
                }
            }
        }
    }

    /**
     删除帖子返回
     */
    @ReceiveEvents(name = "ThreadService.EVT_THREAD_DELETE")
    private void onDelete(String e, Object data) {
        // Unlike the load handlers, the thread-action handlers leave the pull indicator alone.
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<String> result = (Result<String>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                // Reloads page 1 from the current source so the deleted thread leaves the list;
                // appended pages are dropped when the reply arrives.
                if (activity.getFrom().equals("tribe")) {
                    TribeService.getCommonThreads(activity.getForumId(), 1);
                } else if (activity.getFrom().equals("bar")) {
                    MovieBarApi.requestBarThreads(activity.getForumId(), 1);
                }
            }
        }
    }

    /**
     置顶帖子返回
     */
    @ReceiveEvents(name = "ThreadService.EVT_THREAD_TOP")
    private void onTop(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Thread> result = (Result<Thread>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                // After a successful pin, page 1 is fetched again from the current source so the
                // list follows the server's new state.
                if (activity.getFrom().equals("tribe")) {
                    TribeService.getCommonThreads(activity.getForumId(), 1);
                } else if (activity.getFrom().equals("bar")) {
                    MovieBarApi.requestBarThreads(activity.getForumId(), 1);
                }
            }
        }
    }

    /**
     加精帖子返回
     */
    @ReceiveEvents(name = "ThreadService.EVT_THREAD_DIGEST")
    private void onDigest(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Thread> result = (Result<Thread>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                // Reloads page 1 after a digest mark is added so the thread's item is redrawn from
                // fresh data.
                if (activity.getFrom().equals("tribe")) {
                    TribeService.getCommonThreads(activity.getForumId(), 1);
                } else if (activity.getFrom().equals("bar")) {
                    MovieBarApi.requestBarThreads(activity.getForumId(), 1);
                }
            }
        }
    }

    /**
     取消加精帖子返回
     */
    @ReceiveEvents(name = "ThreadService.EVT_THREAD_DIGEST_CANCEL")
    private void onDigestCancel(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Thread> result = (Result<Thread>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                // Runs the same page 1 reload as adding a digest, but after the mark is removed.
                if (activity.getFrom().equals("tribe")) {
                    TribeService.getCommonThreads(activity.getForumId(), 1);
                } else if (activity.getFrom().equals("bar")) {
                    MovieBarApi.requestBarThreads(activity.getForumId(), 1);
                }
            }
        }
    }


    @Override
    protected void onHandleClick(View view) {
        if (view == ivCreate) {
            Intent intent = new Intent(activity, PostCreate.class);
            // The editor receives the activity's source string as its type, matching the list the
            // post belongs to.
            intent.putExtra("type", activity.getFrom());
            intent.putExtra("forumId", activity.getForumId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always asks the matching source for page 1, and its reply replaces the list.
        if (activity.getFrom().equals("tribe")) {
            TribeService.getCommonThreads(activity.getForumId(), 1);
        } else if (activity.getFrom().equals("bar")) {
            MovieBarApi.requestBarThreads(activity.getForumId(), 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is requested once the last page is in, whichever source is used: the refresh
        // just ends.
        if (pageIndex < pageTotal) {
            // Example: on tribe page 1 of 4, a pull-up asks TribeService for page 2; a bar source
            // asks MovieBarApi instead.
            if (activity.getFrom().equals("tribe")) {
                TribeService.getCommonThreads(activity.getForumId(), pageIndex + 1);
            } else if (activity.getFrom().equals("bar")) {
                MovieBarApi.requestBarThreads(activity.getForumId(), pageIndex + 1);
            }
        } else {
            qkThread.onRefreshComplete();
        }
    }
}
