/*
 * Loads a pull-to-refresh movie grid page by page with the "now" type and fills the adapter from
 * the reply event. getMovieInfoByPage only sends a request, and onMovieInfo, bound by event name,
 * later merges the returned page into movieList. clearOnLoad is set by whichever action starts the
 * request and tells the reply whether to replace the list or append to it. moviePage keeps the
 * last page's indexes for the next pull-up.
 */
package com.elririo.cydarex20.ui.tabone.listview1;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.tabone.FunGridViewAdapter;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieResult;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ListViewBno1 extends
        BasePageView implements PullToRefreshBase.OnRefreshListener2<GridView> {

    @InjectView(id = R.id.qkgv_content)
    private QKNGridView qkgvContent;

    FunGridViewAdapter reYingAdapter;

    public ListViewBno1(Context context) {
        super(context);
    }

    /**
     * Starts as an empty page, so a pull-up can read its indexes before any reply has arrived.
     */
    private Page<MovieInfo> moviePage = new Page<>();
    private List<MovieInfo> movieList = new ArrayList<>();

    @Override
    public int setPageViewR() {
        return R.layout.basepage_tabone_listview1no1;
    }

    @Override
    protected void onHandleClick(View v) {

    }

    @Override
    public void onPostStart() {
        qkgvContent.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);

        reYingAdapter = new FunGridViewAdapter(getContext());
        qkgvContent.setAdapter(reYingAdapter);
    }

    /**
     * Requests page 1 only while nothing has been loaded, so returning to this tab does not fetch
     * again.
     */
    public void refreashData() {
        if (movieList.isEmpty()) {
            clearOnLoad = true;
            getMovieInfoByPage(1);
        }
    }


    public void getMovieInfoByPage(int pageIndex) {
        MovieApi.requestMovieInfo(pageIndex, "now");
    }

    boolean clearOnLoad = true;

    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_INFO")
    private void onMovieInfo(String evtCode, Object data) {
        LogMessage logMessage = (LogMessage) data;
        qkgvContent.onRefreshComplete();
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(getContext(), logMessage.getCategory());
        } else {
            Result res = (Result) logMessage.getData();
            String result = res.getResult();
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.showToast(getContext(), ApiConfig.getResultMessage(result));
            } else {
                if (res.getValue() != null) {
                    MovieResult movieResult = (MovieResult) res.getValue();
                    if (movieResult.getMoviePage() != null) {
                        moviePage = movieResult.getMoviePage();
                        // Example: after page 1 brings 20 items, a pull-up reply for page 2 with
                        // 20 more arrives with clearOnLoad false, so the adapter gets 40. A
                        // pull-down clears the list first and shows only the new 20.
                        if (clearOnLoad) {
                            movieList.clear();
                        }
                        if (moviePage.getData() != null) {
                            movieList.addAll(moviePage.getData());
                        }
                        reYingAdapter.refreshData(movieList);
                    }
                }

            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        clearOnLoad = true;
        getMovieInfoByPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        clearOnLoad = false;
        // A next_page_index of 0 means there is no further page. In that case the indicator is
        // stopped here, because no reply will come to stop it. Otherwise page_index plus one is
        // requested, for example page 3 after page 2.
        if (moviePage.getNext_page_index() != 0) {
            getMovieInfoByPage(moviePage.getPage_index() + 1);
        } else {
            qkgvContent.onRefreshComplete();
        }
    }
}
