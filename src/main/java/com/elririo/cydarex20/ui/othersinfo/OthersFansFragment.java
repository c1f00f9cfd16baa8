/*
 * Shows another user's fans as a paged pull-to-refresh list. A background task asks SocialBusiness
 * for the data, and the reply comes back as a bus event handled by onGetUserFollows. The
 * isPullDown flag, set before each request, decides whether the reply replaces the list or extends
 * it. The latest Page sets the title count and whether pull-up fetches more. The parent
 * OthersInfoActivity gives the user id, records whether loading succeeded, and performs retries.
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

public class OthersFansFragment extends BaseFragment implements OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

    @InjectParentActivity
    private OthersInfoActivity activity;

    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;

    @InjectView(id = R.id.lv_fans)
    private QKListView lvFans;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Last successful page; null makes pull-up end without a request.
     */
    private Page<User> page;

    /**
     * Rows across all loaded pages, passed as the same list object to the adapter each time.
     */
    private List<User> data = new ArrayList<User>();

    private AttentionFansLvAdapter adapter;

    /**
     * True replaces rows on the next reply, false appends; written right before each request, read
     * when the reply arrives.
     */
    private boolean isPullDown = true;

    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_others_fans, null);
    }

    @Override
    protected void initView() {
        loadingUI.setOnLoadingRefresh(this);

        // Mode.BOTH turns on both pull-down reload and pull-up paging.
        lvFans.setupRefresh(activity, Mode.BOTH, this);

        adapter = new AttentionFansLvAdapter(activity, false);
        lvFans.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Each resume starts again from page 1 and replaces the shown rows.
        isPullDown = true;
        getUserFans(1);
        super.onResume();
    }

    @Override
    public void onHandleClick(View v) {

    }

    /**
     * 获取对方的粉丝列表
     */
    public void getUserFans(final int pageIndex) {
        // Taken on the calling thread, before the task is queued.
        final int userId = activity.getUserId();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Kind 2 requests fans (the attention screen uses 1); results arrive through the
                // fans event below.
                SocialBusiness.getUserFollowsOrFans(userId, pageIndex, 2, "other");
            }
        });
    }

    @ReceiveEvents(name = "SocialBusiness.EVT_GETUSERFANSO")
    private void onGetUserFollows(String event, Object args) {
        // Ends the spinner first so failures stop it too; the old page is passed since the reply
        // is not parsed yet.
        lvFans.finishRefresh(activity, lvFans, page, isPullDown);

        CydarexEvent rsp = (CydarexEvent) args;
        // On a transport failure the fail screen appears only when the list is empty; existing
        // rows stay, and a toast shows the message.
        if (rsp.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, rsp.getMessage());
            activity.setLoadedFans(false);

            if(adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            // Flagged loaded as soon as HTTP succeeds, whatever the server's result code.
            activity.setLoadedFans(true);

            Result result = (Result) rsp.getData();
            String res = result.getResult();
            if("RESULT_OK".equals(res)) {
                page = (Page<User>) result.getValue();

                List<User> users = page.getData();
                if(users != null && !users.isEmpty()) {
                    // Pull-down swaps in the new rows: 15 shown and 8 returned leaves 8. Pull-up
                    // adds them: 15 plus 8 gives 23.
                    if(isPullDown) {
                        loadingUI.loadingResult("ok");

                        data.clear();
                        data.addAll(users);

                        // The title uses the page's total amount, not the loaded row count.
                        if(page.getAmount() > 0) {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("TA的粉丝" + "(" + page.getAmount() + ")");
                        } else {
                            loadingUI.loadingResult("还没有其他人关注过TA");
                            tvTitle.setVisibility(View.GONE);
                        }

                    } else {
                        data.addAll(users);
                    }

                    adapter.refreshData(data);
                } else {
                    // Pull-up with an empty reply leaves the screen as is; pull-down shows the
                    // empty-state text and hides the title.
                    if(isPullDown) {
                        loadingUI.loadingResult("还没有其他人关注过TA");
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
        getUserFans(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = false;
        // Requests the next page only while page_index is below page_total; on 2 of 2 it just
        // finishes the refresh.
        if(page != null && page.getPage_index() < page.getPage_total()) {
            getUserFans(page.getPage_index() + 1);
        } else {
            lvFans.finishRefresh(activity, lvFans, page, isPullDown);
        }
    }

    @Override
    public void onRefreshTry() {
        // Delegates retry to the parent activity.
        activity.refresh();
    }
}
