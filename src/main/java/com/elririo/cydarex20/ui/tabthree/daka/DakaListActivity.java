/*
 * Shows a pull-to-refresh list of talks that MovieApi loads a page at a time. Requests go out from
 * initView and the two pull handlers, and every reply arrives in onGetLiveList. There the
 * isRefresh flag, set by the last request, decides whether the reply replaces the list or extends
 * it. The last page received is kept to work out the next page number. A header button to
 * GongzongHaoApplyActivity is shown only to users who cannot create activities.
 */
package com.elririo.cydarex20.ui.tabthree.daka;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class DakaListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.lv_daka)
    private QKListView lvDaka;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.ib_right)
    private ImageButton ibRight;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    public DakaAdapter adapter;
    /**
     * All rows loaded so far. After every successful page, the adapter is refreshed with this
     * whole list.
     */
    List<MovieTalkResp> talks = new ArrayList<MovieTalkResp>();
    /**
     * The last page received. Its index and total decide whether a pull-up asks for more.
     */
    Page<MovieTalkResp> page = new Page<MovieTalkResp>();
    /**
     * Starts true so the first reply replaces the list. Pull-down sets it to true and pull-up sets
     * it to false.
     */
    boolean isRefresh = true;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_daka_layout);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.discovery_list_item4));
        lvDaka.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
        adapter = new DakaAdapter(this);
        lvDaka.setAdapter(adapter);
        MovieApi.requestMovieTalks(1);

        if (AppSession.getInstance().getCurrentUser().isCanCreateActivity()) {
            ibRight.setVisibility(View.GONE);
        } else {
            ibRight.setVisibility(View.VISIBLE);
        }
    }

    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_T_LIST")
    private void onGetLiveList(String evtName, Object evtData) {
        LogMessage result = (LogMessage) evtData;
        if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, result.getCategory());
        } else {
            Result<Page<MovieTalkResp>> v = (Result) result.getData();
            String code = v.getResult();
            if ("RESULT_OK".equals(code)) {
                // A null value returns early and keeps both the list and the previous page.
                if (v.getValue() == null) {
                    L.i("result.getValue() == null");
                    return;
                }
                page = v.getValue();

                // Example: after page 1 with 10 items, a pull-up reply for page 2 with 10 items
                // gives 20 talks, and a later pull-down reply for page 1 replaces them with its
                // 10.
                if (isRefresh) {
                    talks.clear();
                }
                talks.addAll(page.getData());
                adapter.refreshData(talks);
            } else {
                ToastUtils.showToast(this, v.getResult());
            }
        }
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == ibRight) {
            startActivity(new Intent(this, GongzongHaoApplyActivity.class));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        MovieApi.requestMovieTalks(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // With index 2 of 3 this asks for page 3. After that reply, index 3 equals total 3 and
        // further pull-ups send nothing.
        if (page.getPage_index() != page.getPage_total()) {
            MovieApi.requestMovieTalks(page.getPage_index() + 1);
        }
    }
}
