/*
 * Loads a pull-to-refresh movie grid page by page with the "future" type and shows the accumulated
 * results in its adapter. A request goes out through getMovieInfoByPage, and the reply arrives
 * separately in onMovieInfo, which listens only to EVT_GET_MOVIE_FUTURE, so replies meant for the
 * sibling pages do not reach it. clearOnLoad carries the choice of replacing or appending from the
 * request to its reply, and moviePage holds the last page's indexes for paging.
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

public class ListViewBno2 extends
        BasePageView implements PullToRefreshBase.OnRefreshListener2<GridView> {

    @InjectView(id = R.id.qkgv_content)
    private QKNGridView qkgvContent;
    FunGridViewAdapter yuGaoAdapter;

    public ListViewBno2(Context context) {
        super(context);
    }

    /**
     * The initial empty page lets a pull-up read indexes safely before the first reply arrives.
     */
    private Page<MovieInfo> moviePage = new Page<>();
    private List<MovieInfo> movieList = new ArrayList<>();

    @Override
    public int setPageViewR() {
        return R.layout.basepage_tabone_listview1no2;
    }

    @Override
    protected void onHandleClick(View v) {

    }

    @Override
    public void onPostStart() {
        qkgvContent.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);

        yuGaoAdapter = new FunGridViewAdapter(getContext());
        qkgvContent.setAdapter(yuGaoAdapter);
    }

    /**
     * Does nothing once any movies are loaded, so tab switches trigger a single initial load at
     * most.
     */
    public void refreashData() {
        if (movieList.isEmpty()) {
            clearOnLoad = true;
            getMovieInfoByPage(1);
        }
    }

    public void getMovieInfoByPage(int pageIndex) {
        MovieApi.requestMovieInfo(pageIndex, "future");
    }

    boolean clearOnLoad = true;

    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_FUTURE")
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
                        // Example: with 15 items shown, a pull-up reply carrying 15 more appends
                        // them for 30 in total, while a pull-down reply replaces the list with its
                        // own 15.
                        if (clearOnLoad) {
                            movieList.clear();
                        }
                        if (moviePage.getData() != null) {
                            movieList.addAll(moviePage.getData());
                        }
                        yuGaoAdapter.refreshData(movieList);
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
        // next_page_index 0 marks the last page, so nothing is requested and the indicator is
        // closed here. Otherwise the page after page_index is requested, for example page 2 after
        // page 1.
        if (moviePage.getNext_page_index() != 0) {
            getMovieInfoByPage(moviePage.getPage_index() + 1);
        } else {
            qkgvContent.onRefreshComplete();
        }
    }

}
