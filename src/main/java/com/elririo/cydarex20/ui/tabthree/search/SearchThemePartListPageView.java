/*
 * Shows one category section of the search results: a title, up to three items in a grid through
 * SearchThemeMax3Adapter, and a "more" link. onPostStart creates the adapter, so it must run
 * before fillData. fillData stores the category and keyword, and the "more" click later uses them
 * to log a search event and open SearchThemeMoreActivity.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.NGridView;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;

public class SearchThemePartListPageView extends BasePageView{
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.ngv_content)
    private NGridView ngvContent;
    @InjectView(id = R.id.ll_more, click = true)
    private LinearLayout llMore;
    @InjectView(id = R.id.tv_more)
    private TextView tvMore;
    /**
     * Created in onPostStart; it is null until then.
     */
    public SearchThemeMax3Adapter adapter;
    /**
     * type and keyword are stored by fillData and read when "more" is clicked.
     */
    String type;
    String keyword;

    public SearchThemePartListPageView(Context context) {
        super(context);
    }

    @Override
    protected void onHandleClick(View v) {
        if(v == llMore){
            // An event named after the type is logged first; for an unknown type nothing is
            // logged, but the activity still opens.
            if("ACTIVITY".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "activity", "");
            }else if("IMPROMPTU".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "impromptu", "");
            }else if("MOVIE".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "movie", "");
            }else if("TOPIC".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "topic", "");
            }else if("TRIBE".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "tribe", "");
            }else if("FORUM".equals(type)) {
                QKApplication.getInstance().contactStore.logEvent("search", "forum", "");
            }

            // The extra keys "keyword" and "type" are the ones SearchThemeMoreActivity.initView
            // reads.
            Intent intent = new Intent(getContext(), SearchThemeMoreActivity.class);
            intent.putExtra("keyword",keyword);
            intent.putExtra("type",type);
            getContext().startActivity(intent);
        }
    }

    @Override
    public int setPageViewR() {
        return R.layout.pageview_search_theme_partlist;
    }

    @Override
    public void onPostStart() {
        adapter = new SearchThemeMax3Adapter(getContext());
        ngvContent.setAdapter(adapter);

    }

    public void fillData(List<SearchThemeCommonData> themes, String category, String keyword){
        type = category;
        this.keyword = keyword;
        adapter.refreshData(themes, category);
        // The adapter shows three items, so "more" appears only when at least one is hidden: 4
        // items make it visible and 3 hide it. themes must not be null.
        if (themes.size()>=4){
            llMore.setVisibility(View.VISIBLE);
        }else{
            llMore.setVisibility(View.GONE);
        }
        // Sets the title and "more" labels from the category just stored.
        fillData(type);

    }
    /**
     * An unknown type leaves the labels as they were.
     */
    public void fillData(String type){
        if("TRIBE".equals(type)){
            tvTitle.setText("部落");
            tvMore.setText("更多部落");
        }else if("FORUM".equals(type)){
            tvTitle.setText("影吧");
            tvMore.setText("更多影吧");
        }else if("ACTIVITY".equals(type)){
            tvTitle.setText("活动直播");
            tvMore.setText("更多活动直播");
        }else if("IMPROMPTU".equals(type)){
            tvTitle.setText("即兴直播");
            tvMore.setText("更多即兴直播");
        }else if("MOVIE".equals(type)){
            tvTitle.setText("电影直播");
            tvMore.setText("更多电影直播");
        }else if("TOPIC".equals(type)){
            tvTitle.setText("话题直播");
            tvMore.setText("更多话题直播");
        }
    }
}
