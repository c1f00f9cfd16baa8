/*
 * Loads a pull-to-refresh movie list page by page with the "sort" type, feeding the shared grid
 * adapter class. getMovieInfoByPage only sends a request. onMovieInfo receives the matching
 * EVT_GET_MOVIE_SORT reply and replaces or extends movieList according to clearOnLoad, which the
 * triggering action sets. moviePage remembers the last page's indexes so that a pull-up knows
 * which page to ask for next.
 */
package com.elririo.cydarex20.ui.tabone.listview1;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.tabone.FunGridViewAdapter;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieResult;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ListViewBno3 extends
        BasePageView implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public ListViewBno3(Context context) {
        super(context);
    }

    @InjectView(id = R.id.qklv_content)
    private QKListView qklvContent;

    FunGridViewAdapter topAdapter;
    /**
     * Begins as an empty page so the indexes can be read before any reply; movieList holds every
     * item shown so far.
     */
    private Page<MovieInfo> moviePage = new Page<>();
    private List<MovieInfo> movieList = new ArrayList<>();

    @Override
    public int setPageViewR() {
        return R.layout.basepage_tabone_listview1no3;
    }

    @Override
    protected void onHandleClick(View v) {

    }

    @Override
    public void onPostStart() {
        qklvContent.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);
        topAdapter = new FunGridViewAdapter(getContext());
        qklvContent.setAdapter(topAdapter);
    }

    /**
     * Fetches only when the list is empty, so reselecting this tab keeps the loaded data instead
     * of fetching again.
     */
    public void refreashData() {
        if (movieList.isEmpty()) {
            clearOnLoad = true;
            getMovieInfoByPage(1);
        }
    }

    public void getMovieInfoByPage(int pageIndex) {
        MovieApi.requestMovieInfo(pageIndex, "sort");
    }

    boolean clearOnLoad = true;

    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_SORT")
    private void onMovieInfo(String evtCode, Object data) {
        LogMessage logMessage = (LogMessage) data;
        qklvContent.onRefreshComplete();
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
                        // Example: 10 items are shown. A pull-up reply with 10 more keeps
                        // clearOnLoad false and shows 20, while a pull-down reply clears the list
                        // and shows its 10.
                        if (clearOnLoad) {
                            movieList.clear();
                        }
                        if (moviePage.getData() != null) {
                            movieList.addAll(moviePage.getData());
                        }
                        topAdapter.refreshData(movieList);
                    }
                }

            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearOnLoad = true;
        getMovieInfoByPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearOnLoad = false;
        // When next_page_index is 0, no request is sent, so the indicator is closed directly.
        // Otherwise page_index plus one is requested, for example page 4 after page 3.
        if (moviePage.getNext_page_index() != 0) {
            getMovieInfoByPage(moviePage.getPage_index() + 1);
        } else {
            qklvContent.onRefreshComplete();
        }
    }
}
