/*
 * Shows a tribe's short works as a paged pull-to-refresh list inside the tribe detail activity.
 * initView sets up the list with the activity's shared header and, unless the source is "bar",
 * loads page 1 from TribeService. Pull-down reloads page 1, and pull-up asks for the next page
 * while more pages remain. Replies arrive as the TribeService.EVT_TRIBE_WORKS event in
 * onStarThread. onStarThread rebuilds or extends the works list and saves the page counters that
 * the pull-up handler reads.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 砦·短片
 */
public class TribeWorksFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectParentActivity
    TribeDetailActivity activity;
    @InjectView(id = R.id.qk_works)
    private QKListView qkWorks;

    /**
     * Works shown by the adapter; page 1 replaces the list and later pages append to it.
     */
    List<MovieDetail> works = new ArrayList<MovieDetail>();
    AdapterWorks adapter;
    /**
     * Both start at 1, so a pull-up before the first reply just ends the refresh.
     */
    int pageIndex = 1;
    int pageTotal = 1;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tribe_works, null);
    }

    @Override
    protected void initView() {
        qkWorks.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
        if(activity.getHeadView() != null)
            qkWorks.getRefreshableView().addHeaderView(activity.getHeadView());
        adapter = new AdapterWorks(activity);
        qkWorks.setAdapter(adapter);
        // The list is loaded once here and onResume adds no reload; a "bar" source makes no
        // request.
        if (!"bar".equals(activity.getFrom()))TribeService.getTribeWorks(activity.getForumId(), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     获取短片
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_WORKS")
    private void onStarThread(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        // Stops the pull indicator first, so it also ends on failed and rejected replies.
        qkWorks.onRefreshComplete();
        // A transport failure shows the message's category; a reply whose result is not
        // "RESULT_OK" shows that result string instead.
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<MovieDetail>> result = (Result<Page<MovieDetail>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<MovieDetail> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Example: page_index 1 with 10 works rebuilds the list to 10 items, and
                    // page_index 2 with 10 more grows it to 20.
                    if (page.getPage_index() == 1) {
                        works.clear();
                        works.addAll(page.getData());
                        adapter.refreshData(works);
                    }else {
                        works.addAll(page.getData());
                        adapter.refreshData(works);
                    }
                }
                // Saved whenever a page is present, even if its data is null.
                if (page != null) {
                    pageTotal = page.getPage_total();
                    pageIndex = page.getPage_index();
                }
            }
        }
    }

    @Override
    protected void onHandleClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always requests page 1, so a pull-down drops appended pages once the reply replaces the
        // list.
        TribeService.getTribeWorks(activity.getForumId(), 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is requested once the last page has been loaded: the refresh just ends.
        if (pageIndex < pageTotal) TribeService.getTribeWorks(activity.getForumId(), pageIndex + 1);
        else qkWorks.onRefreshComplete();
    }
}
