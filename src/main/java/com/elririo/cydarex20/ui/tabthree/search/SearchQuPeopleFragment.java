/*
 * Fills the search screen's people list: with recommended users when the search box is empty,
 * otherwise with search results for its trimmed text. Requests go out through UserService and
 * SearchService, and the answers arrive in the ReceiveEvents methods, which show a toast on
 * failure and set loadingUI. The refreshing flag decides whether a result page replaces peopleList
 * or is appended to it. searchPage keeps the last page's index and total, so pull-up can tell
 * whether another page exists, while pull-down restarts at page 1.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.SearchService;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class SearchQuPeopleFragment extends BaseFragment implements OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

    @InjectParentActivity
    private SearchNewActivity activity;
    @InjectView(id = R.id.lv_people)
    private QKListView lvPeople;
    private SearchQuDePeopleAdapter peopleAdapter;
    private Page<DetailUser> recommendPage;
    /**
     * Last search result page; onPullUpToRefresh reads its page_index and page_total.
     */
    private Page<DetailUser> searchPage;
    /**
     * When true, the next result page replaces peopleList; when false, it is appended. It starts
     * true so the first results replace the list.
     */
    private boolean refreshing = true;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;

    /**
     * Search results gathered across pages; recommendations skip it and go to the adapter
     * directly.
     */
    private List<DetailUser> peopleList = new ArrayList<>();
    private int currentPage = 1;//当前页面

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_peopel, null);
    }

    @Override
    public void onHandleClick(View v) {


    }

    @Override
    protected void initView() {
        // Mode.BOTH enables both pull-down and pull-up, which reach the two refresh callbacks
        // below.
        lvPeople.setupPullToRefresh(activity, Mode.BOTH, this);
        loadingUI.setOnLoadingRefresh(this);
        // Starts in the ok state so the list is visible before any answer arrives.
        loadingUI.loadingResult("ok");

        peopleAdapter = new SearchQuDePeopleAdapter(activity);
        lvPeople.setAdapter(peopleAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning here re-sends page 1 for the current text or
        // re-requests recommendations. Example: "  ab " searches "ab", while "   " trims to empty
        // and loads recommendations.
        if (activity.getEdtSearch().getText() != null) {
            if (!activity.getEdtSearch().getText().toString().trim().equals("")) {
                fillData(1, activity.getEdtSearch().getText().toString().trim());
            } else
                fillDefualt();

        } else {
            fillDefualt();
        }

    }

    public void fillDefualt() {

        // Always asks for recommendation page 1; the answer arrives in onGetRecommendPeople.
        UserService.getMainRecommend(1);
    }

    @ReceiveEvents(name = "UserService.EVT_USER_MAINRECOMMEND")
    private void onGetRecommendPeople(String action, Object data) {
        LogMessage msg = (LogMessage) data;
        // On HTTP failure it shows the category text and returns, leaving the rows and the loading
        // state as they were.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            String info = msg.getCategory();
            ToastUtils.showToast(activity, info);
            return;
        }

        Result<Page<DetailUser>> result = (Result<Page<DetailUser>>) msg.getData();

        String res = result.getResult();
        // A result error shows the mapped message and puts loadingUI into its fail state.
        if (!"RESULT_OK".equals(res)) {
            String resId = ApiConfig.getResultMessage(res);
            ToastUtils.showToast(activity, resId);
            loadingUI.loadingResult("fail");
        } else {
            recommendPage = result.getValue();
            List<DetailUser> userList = recommendPage.getData();
            // A non-empty list replaces the adapter rows. An empty or null list sets loadingUI
            // with an empty string and keeps the old rows.
            if (userList != null && !userList.isEmpty()) {
                loadingUI.loadingResult("ok");
                peopleAdapter.refreshData(userList);
            } else
                loadingUI.loadingResult("");
        }

    }

    /**
     * str must not be null. An empty keyword only logs and sends no request. Page 1 starts the
     * list over, whoever asks for it.
     */
    public void fillData(int page, String str) {
        // Other page numbers leave refreshing as the caller set it; onPullUpToRefresh clears it
        // before calling.
        if (page == 1)
            refreshing = true;

        // Example: fillData(1, "ab") sets refreshing and requests page 1 for "ab".
        if (str.equals("")) {
            L.i("keyword.equals(null)");
        } else
            SearchService.searchPeople(page, str);

    }

    @ReceiveEvents(name = "SearchService.EVT_SEARCH_PEOPLE")
    private void onGetSearchOldPeople(String action, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            String info = msg.getCategory();
            ToastUtils.showToast(activity, info);
            return;
        }

        Result<Page<DetailUser>> result = (Result<Page<DetailUser>>) msg.getData();

        String res = result.getResult();
        if (!"RESULT_OK".equals(res)) {
            String resId = ApiConfig.getResultMessage(res);
            ToastUtils.showToast(activity, resId);
        } else {
            searchPage = result.getValue();
            List<DetailUser> userList = searchPage.getData();
            // Example: with refreshing true, 10 new users replace the list; with false they are
            // appended, so two pages of 10 give 20 entries. The whole peopleList then goes to the
            // adapter. An empty page keeps the rows and shows a message in loadingUI.
            if (userList != null && !userList.isEmpty()) {
                if (refreshing) {
                    peopleList.clear();
                    peopleList.addAll(userList);
                } else
                    peopleList.addAll(userList);
                peopleAdapter.refreshData(peopleList);
                loadingUI.loadingResult("ok");
            } else
                loadingUI.loadingResult("没有结果还有过程");
        }
    }

    /**
     * Uses the same merge rule into peopleList as onGetSearchOldPeople and marks loadingUI ok,
     * without calling refreshData; an empty page only logs.
     */
    @ReceiveEvents(name = "SearchService.EVT_SEARCH_USER")
    private void onGetSearchPeople(String action, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            String info = msg.getCategory();
            ToastUtils.showToast(activity, info);
            return;
        }

        Result<Page<DetailUser>> result = (Result<Page<DetailUser>>) msg.getData();

        String res = result.getResult();
        if (!"RESULT_OK".equals(res)) {
            String resId = ApiConfig.getResultMessage(res);
            ToastUtils.showToast(activity, resId);
        } else {
            List<DetailUser> userList = result.getValue().getData();
            if (userList != null && !userList.isEmpty()) {
                if (refreshing) {
                    peopleList.clear();
                    peopleList.addAll(userList);
                } else
                    peopleList.addAll(userList);
                loadingUI.loadingResult("ok");
            } else
                L.d("searchUsers is null or empty");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Also set here, before fillData, so the page-1 answer replaces the list.
        refreshing = true;
        fillData(1, activity.getKeyWord());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        // Example: at page_index 2 of page_total 3, page 3 is requested. At 3 of 3, or before any
        // search answer, nothing is sent. The keyword comes from activity.getKeyWord.
        if (searchPage != null && searchPage.getPage_index() < searchPage.getPage_total()) {
            fillData(searchPage.getPage_index() + 1, activity.getKeyWord());
        }
    }

    @Override
    public void onRefreshTry() {

    }
}
