/*
 * Runs the combined search and shows one section per non-empty result group inside llContent.
 * fillData brings this fragment to the front through the parent activity and sends the request.
 * onGetActivity receives the answer, removes old sections on success, and adds up to three
 * SearchThemePartListPageView sections in the order tribes, movie bars, movies. Each group is
 * first converted to SearchThemeCommonData rows, so every section gets the same shape of data.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.SearchService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.MovieDoc;
import com.elririo.cydarex20.bean.discovery.SAllResp;
import com.elririo.cydarex20.bean.discovery.TribeDoc;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class SearchThemeFragment extends BaseFragment {
    /**
     * Holds the sections; it is emptied and refilled on each successful answer.
     */
    @InjectView(id = R.id.ll_content)
    private LinearLayout llContent;

    @InjectParentActivity
    private SearchNewActivity activity;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_theme, null);
    }

    @Override
    protected void onHandleClick(View v) {


    }

    @Override
    protected void initView() {

    }

    /**
     * str must not be null. An empty keyword only logs and sends nothing, and page is passed on
     * unchanged.
     */
    public void fillData(int page, String str) {

        if (str.equals("")) {
            L.d("keyword is  empty");
        } else {
            // Hides the other fragments before showing this one, and both happen before the
            // request is sent.
            activity.setFragmentInvisible();
            activity.setFragmentVisible(true, this);

            SearchService.searchAll(page, str);
        }
    }

    @ReceiveEvents(name = "SearchService.EVT_SEARCH_ALL")
    private void onGetActivity(String action, Object data) {
        LogMessage msg = (LogMessage) data;
        // On failure it shows a toast through getActivity() and keeps the sections from the
        // previous search.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            String info = msg.getCategory();
            ToastUtils.showToast(getActivity(), info);
            return;
        }

        Result<SAllResp> result = (Result<SAllResp>) msg.getData();

        String res = result.getResult();
        if (!"RESULT_OK".equals(res)) {
            String resId = ApiConfig.getResultMessage(res);
            ToastUtils.showToast(getActivity(), resId);
        } else {
            // A null value keeps the old sections. Otherwise they are removed before new ones are
            // added, even when all three lists are empty.
            if (result.getValue() != null) {
                SAllResp resp = result.getValue();
                llContent.removeAllViews();

                if (resp.getTribeList() != null && resp.getTribeList().size() != 0) {
                    List<SearchThemeCommonData> dataList = new ArrayList<>();
                    for (TribeDoc tribeDoc : resp.getTribeList()) {
                        SearchThemeCommonData data1 = new SearchThemeCommonData();
                        data1.setCapture(tribeDoc.getLogo());
                        // Ids arrive as strings and are parsed to long; a non-numeric id throws
                        // NumberFormatException and stops the whole build.
                        data1.setId(Long.parseLong(tribeDoc.getId()));
                        data1.setTime(tribeDoc.getCreate_time());
                        data1.setTitle(tribeDoc.getName());
                        dataList.add(data1);
                    }
                    final SearchThemePartListPageView searchThemePartListPageView = new SearchThemePartListPageView(activity);
                    // The section gets its rows, the "TRIBE" tag and the activity's current
                    // keyword.
                    searchThemePartListPageView.fillData(dataList, "TRIBE", activity.getKeyWord());
                    llContent.addView(searchThemePartListPageView.getPageView());

                }
                if (resp.getMovieBarList() != null && resp.getMovieBarList().size() != 0) {
                    List<SearchThemeCommonData> dataList = new ArrayList<>();
                    // Movie bars are read through the same TribeDoc fields as tribes and differ
                    // only in the "FORUM" tag.
                    for (TribeDoc tribeDoc : resp.getMovieBarList()) {
                        SearchThemeCommonData data1 = new SearchThemeCommonData();
                        data1.setCapture(tribeDoc.getLogo());
                        data1.setId(Long.parseLong(tribeDoc.getId()));
                        data1.setTime(tribeDoc.getCreate_time());
                        data1.setTitle(tribeDoc.getName());
                        dataList.add(data1);
                    }
                    final SearchThemePartListPageView searchThemePartListPageView = new SearchThemePartListPageView(activity);
                    searchThemePartListPageView.fillData(dataList, "FORUM", activity.getKeyWord());
                    llContent.addView(searchThemePartListPageView.getPageView());
                }
                if (resp.getMovieList() != null && resp.getMovieList().size() != 0) {
                    List<SearchThemeCommonData> dataList = new ArrayList<>();
                    for (MovieDoc movieDoc : resp.getMovieList()) {
                        SearchThemeCommonData data1 = new SearchThemeCommonData();
                        // Movies use the poster as the image and the publish date as the row time.
                        data1.setCapture(movieDoc.getPoster());
                        data1.setId(Long.parseLong(movieDoc.getId()));
                        data1.setTime(movieDoc.getPubdate());
                        data1.setTitle(movieDoc.getName());
                        dataList.add(data1);
                    }
                    final SearchThemePartListPageView searchThemePartListPageView = new SearchThemePartListPageView(activity);
                    searchThemePartListPageView.fillData(dataList, "MOVIE", activity.getKeyWord());
                    llContent.addView(searchThemePartListPageView.getPageView());
                }

            }
        }
    }

}
