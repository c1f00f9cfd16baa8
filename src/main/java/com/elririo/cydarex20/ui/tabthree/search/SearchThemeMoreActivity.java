/*
 * Lists the search results of one category, with a search box and paged loading. initView reads
 * the category and keyword from the intent, sets the title and hint, and starts a
 * SearchService.searchTotal request. The reply arrives asynchronously as an event handled by
 * onGetTotol. That handler gathers documents across pages, converts them into
 * SearchThemeCommonData and hands them to the adapter. The refreshing flag must be set before each
 * request because it decides whether the reply replaces the list or appends to it. The editor
 * action, pull down and loading retry all restart at page 1, while pull up asks for the next page.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.SearchService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.TotolDoc;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class SearchThemeMoreActivity extends BaseActivity implements TextWatcher,PullToRefreshBase.OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh{
    @InjectView(id = R.id.loading_ui, click = true)
    private LoadingUI loadingUi;
    @InjectView(id = R.id.tv_theme)
    private TextView tvTheme;
    @InjectView(id = R.id.iv_close, click = true)
    private ImageView ivClose;
    @InjectView(id = R.id.edt_search)
    CustomEditText edt_search;
    @InjectView(id = R.id.lv_theme)
    private QKListView lvTheme;
    SearchThemeAdapter themeAdapter;

    /**
     * Metadata of the last page received. It starts empty and is replaced by each successful
     * reply, and onPullUpToRefresh reads its index and total.
     */
    Page<TotolDoc> page = new Page<TotolDoc>();
    /**
     * Collects the documents of every page loaded since the last refresh. themes is rebuilt from
     * it after each reply.
     */
    List<TotolDoc> docs = new ArrayList<TotolDoc>();
    List<SearchThemeCommonData> themes = new ArrayList<SearchThemeCommonData>();
    String type;
    String keyword;
    /**
     * Starts true so the first reply, from the search started in initView, replaces the empty
     * list.
     */
    boolean refreshing = true;
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_search_theme_more);
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        themeAdapter = new SearchThemeAdapter(this);
        lvTheme.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
        lvTheme.setAdapter(themeAdapter);
        loadingUi.setOnLoadingRefresh(this);
        loadingUi.loadingResult("ok");
        // The label stays empty for an unknown type. It feeds both the title and the search hint.
        String tv = "";
        if("TRIBE".equals(type)){
           tv = "部落";

        }else if("FORUM".equals(type)){
            tv = "影吧";

        }else if("ACTIVITY".equals(type)){
            tv = "活动直播";
        }else if("IMPROMPTU".equals(type)){
            tv = "即兴直播";
        }else if("MOVIE".equals(type)){
            tv = "电影";
        }else if("TOPIC".equals(type)){
            tv = "话题";
        }
        tvTheme.setText(tv);
        // With a keyword, page 1 is searched right away; otherwise only the hint is shown until
        // the user submits.
        if (keyword != null && !"".equals(keyword)){
            edt_search.setText(keyword);
            tsearcher(keyword, 1);
        }else {
            edt_search.setHint("在" + tv + "下搜索");
        }

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                L.d("actionId" + actionId);
                // Only the done, go and send actions start a search. Returning false leaves the
                // event unconsumed, so the default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    refreshing = true;
                    keyword = edt_search.getText().toString().trim();
                    tsearcher(keyword, 1);
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(this);

    }

    /**
     * Does not touch refreshing; each caller sets it first, and the call from initView relies on
     * its initial true.
     */
    public void tsearcher(String keyword, int page) {
        SearchService.searchTotal(page, keyword, type);
    }
    /**
     * Delivered through the droidparts event bus, with a LogMessage as the payload.
     */
    @ReceiveEvents(name = "SearchService.EVT_SEARCH_TOTOL")
    private void onGetTotol(String eventName, Object data) {
        LogMessage logMessage = (LogMessage) data;
        // On a network failure the category text is shown as a toast, and the list and page stay
        // as they were.
        if( logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
            ToastUtils.showToast(this,  logMessage.getCategory());
        }else{
            Result result = (Result) logMessage.getData();
            String resultCode = result.getResult();
            if(!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            }else{
                if(result.getValue() != null) {
                    page = (Page<TotolDoc>) result.getValue();
                    // Example: on a pull down refreshing is true, so page 1 replaces docs; on a
                    // pull up it is false, so page 2 is added after page 1.
                    if(refreshing)
                        docs.clear();
                    // For an empty page nothing is appended, the adapter is not refreshed, and the
                    // loading UI shows a message in place of the list.
                    if(page.getData() != null && !page.getData().isEmpty()){
                        docs.addAll(page.getData());
                        // themes is rebuilt from all of docs, since docs already holds every page
                        // loaded so far.
                        themes.clear();
                        for (TotolDoc doc : docs){
                            SearchThemeCommonData common = new SearchThemeCommonData();
                            // Only MOVIE, TRIBE and FORUM produce entries, and each reads its
                            // image and time from different fields; other types add nothing. An id
                            // that is not a decimal number makes Long.parseLong throw
                            // NumberFormatException.
                            if("MOVIE".equals(type)){//电影
                                common.setCapture(doc.getPoster());
                                common.setId(Long.parseLong(doc.getId()));
                                common.setTime(doc.getPubdate());
                                common.setTitle(doc.getName());
                                themes.add(common);
                            }else  if("TRIBE".equals(type)){//部落
                                common.setCapture(doc.getLogo());
                                common.setId(Long.parseLong(doc.getId()));
                                common.setTime(doc.getCreateTime());
                                common.setTitle(doc.getName());
                                themes.add(common);
                            }else  if("FORUM".equals(type)){//影吧
                                common.setCapture(doc.getLogo());
                                common.setId(Long.parseLong(doc.getId()));
                                common.setTime(doc.getCreate_time());
                                common.setTitle(doc.getName());
                                themes.add(common);
                            }
                        }
                        // refreshData copies themes into the adapter's own list.
                        themeAdapter.refreshData(themes, type);
                        loadingUi.loadingResult("ok");
                    }else{
                        loadingUi.loadingResult("没有结果还有过程");
                    }
                }
            }
        }
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == ivClose) {
           close();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The box text is read again here, so an edited keyword takes effect on the next pull.
        refreshing = true;
        keyword = edt_search.getText().toString().trim();
        SearchService.searchTotal(1, keyword, type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        keyword = edt_search.getText().toString().trim();
        // Example: with index 2 and total 3, page 3 is requested; with index 3 and total 3, no
        // request is sent.
        if(page.getPage_index() != page.getPage_total()) {//page为超出则不进入
            SearchService.searchTotal(page.getPage_index() + 1, keyword, type);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onRefreshTry() {
        // A retry from the loading UI restarts at page 1 with the current box text.
        refreshing = true;
        keyword = edt_search.getText().toString().trim();
        SearchService.searchTotal(1, keyword, type);
    }
}
