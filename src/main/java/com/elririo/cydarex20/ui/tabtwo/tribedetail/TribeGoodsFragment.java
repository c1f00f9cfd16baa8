/*
 * Shows a tribe's goods as a paged, pull-to-refresh list inside the tribe detail activity.
 * initView wires up the list and adds the activity's shared header view. Unless the activity came
 * from "bar", initView also asks TribeService for page 1. The reply arrives later as the
 * TribeService.EVT_TRIBE_GOODS event, which onStarThread handles by replacing or extending the
 * goods list. onStarThread also stores the page counters that the pull-up handler reads to decide
 * whether to ask for the next page.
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
import com.elririo.cydarex20.bean.shop.Product;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 砦·商品
 */
public class TribeGoodsFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectParentActivity
    TribeDetailActivity activity;
    @InjectView(id = R.id.qk_goods)
    private QKListView qkGoods;

    /**
     * Backing list handed to the adapter on every refresh; page 1 replaces its contents and later
     * pages append to it.
     */
    List<Product> goods = new ArrayList<Product>();
    AdapterGoods adapter;
    /**
     * Last page number loaded and total page count from the latest reply; both start at 1, so a
     * pull-up before any reply requests nothing.
     */
    int pageIndex = 1;
    int pageTotal = 1;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tribe_goods, null);
    }

    @Override
    protected void initView() {
        qkGoods.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
        if(activity.getHeadView() != null)
            qkGoods.getRefreshableView().addHeaderView(activity.getHeadView());

        adapter = new AdapterGoods(activity);
        qkGoods.setAdapter(adapter);
        // "bar".equals keeps a null source from throwing; the list is loaded once here and
        // onResume does not load it again.
        if(!"bar".equals(activity.getFrom())){
            TribeService.getTribeGoods(activity.getForumId(), 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     获取商品
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_GOODS")
    private void onStarThread(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        // Stops the pull indicator on every reply, failures included, before the outcome is
        // checked.
        qkGoods.onRefreshComplete();
        // A transport failure shows the message's category; a reply whose result is not
        // "RESULT_OK" shows that result string instead.
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<Product>> result = (Result<Page<Product>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<Product> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Example: a pull-down returns page_index 1 and the list is rebuilt; a pull-up
                    // returning page_index 2 adds its items after the existing ones.
                    if (page.getPage_index() == 1) {
                        goods.clear();
                        goods.addAll(page.getData());
                        adapter.refreshData(goods);
                    }else {
                        goods.addAll(page.getData());
                        adapter.refreshData(goods);
                    }
                }
                // Counters update whenever a page arrives, even one with no data, so a later
                // pull-up continues from this page.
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
        TribeService.getTribeGoods(activity.getForumId(), 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 2 of 3, a pull-up requests page 3; once page 3 is stored, 3 < 3
        // fails and the refresh just ends.
        if (pageIndex < pageTotal) TribeService.getTribeGoods(activity.getForumId(), pageIndex + 1);
        else qkGoods.onRefreshComplete();
    }
}
