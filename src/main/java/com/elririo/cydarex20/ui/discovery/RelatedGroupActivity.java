/*
 * Lists groups for the "tag" Intent extra, refreshed by pull-down and paged by pull-up. Every load
 * goes through searchGroupByTag, which runs DiscoveryBusiness.searchGroupByTag on a background
 * executor. The reply comes back as the bus event named in @ReceiveEvents, and onSearchGroupByTag
 * merges it into data. isPullDown chooses replace or append, page tells pull-up whether another
 * page exists, and onGoLogin forwards the adapter's login request to goLogin.
 */
package com.elririo.cydarex20.ui.discovery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 相关群组
 * 
 */
public class RelatedGroupActivity extends BaseActivity
        implements LoadingUI.OnLoadingRefresh, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, GroupLvAdapter.OnLoginListener{

    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    @InjectView(id = R.id.lv_group)
    private QKListView lvGroup;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    private GroupLvAdapter adapter;

    private String tag;
    
    /**
     * Set by the pull callbacks before each request and read by the event handler when the reply
     * arrives.
     */
    private boolean isPullDown = true;
    private List<Group> data = new ArrayList<Group>();
    /**
     * Stays null until a RESULT_OK reply, which keeps pull-up from paging before the first
     * success.
     */
    private Page<Group> page;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_related_group);
    }

    @Override
    protected void onInit() {
        loadingUI.setOnLoadingRefresh(this);
        tvTitle.setText(getString(R.string.related_group));
        tag = getIntent().getStringExtra("tag");
        lvGroup.setOnItemClickListener(this);
        lvGroup.onInit(this, PullToRefreshBase.Mode.BOTH, this);
        adapter = new GroupLvAdapter(this, null, true);
        lvGroup.setAdapter(adapter);
        adapter.setOnLoginListener(this);
        searchGroupByTag(1);
    }

    private void searchGroupByTag(final int page) {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                DiscoveryBusiness.searchGroupByTag(tag, page);
            }
        });
    }

    @ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_GROUP_BY_TAG")
    private void onSearchGroupByTag(String evntName, Object eventData) {
        // Stops the pull indicator before any branch, using the page held from before this reply.
        lvGroup.onRefreshComplete(this, lvGroup, page, isPullDown);
        CydarexEvent cydarexEvent = (CydarexEvent) eventData;
        if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
            // argStr holds the failure text; the fail view appears only when the list is empty, so
            // existing rows survive a failed load-more.
            ToastUtils.showToast(this, cydarexEvent.getArgStr());
            if (adapter.getCount() == 0) {
                loadingUI.loadingResult("fail");
            }
        } else {
            Result<Page<Group>> result = (Result<Page<Group>>) cydarexEvent
                    .getObj();
            String sResult = result.getResult();
            if ("RESULT_OK".equals(sResult)) {
                // page is replaced even when the new page is empty, so page_index moves forward
                // and pull-up stops at the reported total.
                page = result.getValue();
                List<Group> tempList = page.getData();
                if (tempList != null && !tempList.isEmpty()) {
                    // Example: a refresh returning 10 rows clears data and loads those 10; a
                    // following load-more adds its rows after them.
                    if (isPullDown) {
                        loadingUI.loadingResult("ok");
                        data.clear();
                        data.addAll(page.getData());
                    }else{
                        data.addAll(page.getData());
                    }
                    adapter.refreshData(data);
                } else {
                    // An empty refresh shows the no-more-groups text; an empty load-more changes
                    // nothing.
                    if (isPullDown) {
                        loadingUI.loadingResult("没有更多的相关群组了");
                    }
                }
            } else {
                ToastUtils.showToast(this, HttpUtil.getErrorMsg(sResult));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            default:
                break;
        }
    }

    /**
     * Registered as the row listener in onInit, but the body is empty, so tapping a group does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullDown = true;
        searchGroupByTag(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested only while page_index < page_total; otherwise the indicator
        // is closed, for example after page 2 of 2.
        if (page != null && page.getPage_index() < page.getPage_total()) {
            isPullDown = false;
            searchGroupByTag(page.getPage_index() + 1);
        } else {
            lvGroup.onRefreshComplete(this, lvGroup, page, isPullDown);
        }
    }
    @Override
    public void onGoLogin() {
        goLogin();
    }
    @Override
    public void onRefreshTry() {
        // Retry asks for page 1 and leaves isPullDown as the last request set it, and that value
        // decides replace or append.
        searchGroupByTag(1);
    }
}
