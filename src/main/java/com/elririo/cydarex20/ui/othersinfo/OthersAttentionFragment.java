/*
 * Shows the people another user follows as a paged pull-to-refresh list. Each request runs on a
 * background executor through SocialBusiness, and its reply arrives as a bus event handled by
 * onGetUserFollows. The isPullDown flag, set before each request, decides whether the reply
 * replaces the list or is appended to it. The last Page received drives the title count and
 * whether pull-up asks for another page. The parent OthersInfoActivity supplies the user id, is
 * told whether loading worked, and handles retry.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.AttentionFansLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class OthersAttentionFragment extends BaseFragment implements OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

    @InjectParentActivity
    private OthersInfoActivity activity;

    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;

    @InjectView(id = R.id.lv_attention)
    private QKListView lvAttention;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Most recent successful page; while null, pull-up makes no request and only ends the spinner.
     */
    private Page<User> page;

    /**
     * Rows gathered across pages; the same list object is handed to the adapter on each refresh.
     */
    private List<User> data = new ArrayList<User>();

    private AttentionFansLvAdapter adapter;

    /**
     * True means the next reply replaces the rows, false means it is appended; set just before
     * each request and read in the event handler.
     */
    private boolean isPullDown = true;

    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_others_attention, null);
    }

    @Override
    protected void initView() {
        loadingUI.setOnLoadingRefresh(this);

        // Mode.BOTH enables pull-down to reload and pull-up to load more on the same list.
        lvAttention.setupRefresh(activity, Mode.BOTH, this);

        adapter = new AttentionFansLvAdapter(activity, false);
        lvAttention.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1, replacing what was shown.
        isPullDown = true;
        getUserFollows(1);
        super.onResume();
    }

    @Override
    public void onHandleClick(View v) {

    }

    /**
     * 获取用户的关注列表
     */
    public void getUserFollows(final int pageIndex) {
        // Read on the calling thread before the background task starts.
        final int userId = activity.getUserId();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Kind 1 asks for the followed users (the fans screen passes 2); the reply comes
                // back through the event handled below, not as a return value.
                SocialBusiness.getUserFollowsOrFans(userId, pageIndex, 1, "other");
            }
        });
    }

    @ReceiveEvents(name = "SocialBusiness.EVT_GETUSERFOLLOWORO")
    private void onGetUserFollows(String event, Object args) {
        // Stopped before any branch so the spinner also ends on failure; it is passed the previous
        // page because the new one is not parsed yet.
        lvAttention.finishRefresh(activity, lvAttention, page, isPullDown);

        CydarexEvent rsp = (CydarexEvent) args;
        // A transport failure only switches to the fail screen when nothing is listed; rows
        // already shown stay, with a toast.
        if (rsp.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, rsp.getMessage());
            activity.setLoadedAttention(false);

            if(adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            // Marked loaded once HTTP succeeds, even if the server result code is not OK.
            activity.setLoadedAttention(true);

            Result result = (Result) rsp.getData();
            String res = result.getResult();
            if("RESULT_OK".equals(res)) {
                page = (Page<User>) result.getValue();

                List<User> users = page.getData();
                if(users != null && !users.isEmpty()) {
                    // Pull-down replaces the rows: with 20 shown and 10 returned for page 1, 10
                    // remain. Pull-up appends: 10 shown plus page 2's 10 gives 20.
                    if(isPullDown) {
                        loadingUI.loadingResult("ok");

                        data.clear();
                        data.addAll(users);

                        // The count in the title is the page's total amount, not the number of
                        // rows loaded so far.
                        if(page.getAmount() > 0) {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("TA关注的人" + "(" + page.getAmount() + ")");
                        } else {
                            loadingUI.loadingResult("TA还没有关注任何人");
                            tvTitle.setVisibility(View.GONE);
                        }

                    } else {
                        data.addAll(users);
                    }

                    adapter.refreshData(data);
                } else {
                    // An empty reply changes nothing on pull-up; on pull-down it shows the
                    // empty-state text and hides the title.
                    if(isPullDown) {
                        loadingUI.loadingResult("TA还没有关注任何人");
                        tvTitle.setVisibility(View.GONE);
                    }
                }

            } else {
                ToastUtils.show(activity, ApiConfig.getResultMessage(res));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = true;
        getUserFollows(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = false;
        // Loads page_index + 1 only while below page_total; for example, page 3 of 3 makes no
        // request and just ends the spinner.
        if(page != null && page.getPage_index() < page.getPage_total()) {
            getUserFollows(page.getPage_index() + 1);
        } else {
            lvAttention.finishRefresh(activity, lvAttention, page, isPullDown);
        }
    }

    @Override
    public void onRefreshTry() {
        // Retry from the loading screen is left to the parent activity.
        activity.refresh();
    }
}
