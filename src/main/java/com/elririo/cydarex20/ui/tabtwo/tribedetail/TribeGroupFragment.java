/*
 * Lists the groups of a tribe in a paged pull-to-refresh list and offers a header row for creating
 * a new group. initView sets up the list, adds the activity's shared header with the create-group
 * row beneath it, and attaches the create action. Unless the activity came from "bar", onResume
 * asks TribeService for page 1 with ten groups per page. Replies arrive as the
 * TribeService.EVT_TRIBE_GROUP event in onJoin. onJoin rebuilds or extends the group list and
 * records the page counters used by the pull-up handler.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 砦·群组
 */
public class TribeGroupFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectParentActivity
    TribeDetailActivity activity;
    @InjectView(id = R.id.qk_group)
    private QKListView qkGroup;

    LinearLayout createGroupView;
    /**
     * Shared with the adapter and read by the create-group click to see who owns the first group.
     */
    List<Group> groups = new ArrayList<Group>();
    AdapterGroup adapter;
    /**
     * Create-group row; it is always inflated but only added to the list when the activity
     * supplies its header view.
     */
    View headView;
    int pageIndex = 1;
    int pageTotal = 1;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tribe_group, null);
    }

    @Override
    protected void initView() {
        qkGroup.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
        headView = LayoutInflater.from(activity).inflate(R.layout.item_group_head, null);
        if(activity.getHeadView() != null) {
            qkGroup.getRefreshableView().addHeaderView(activity.getHeadView());
            // Added after the activity header, so it sits directly below it.
            qkGroup.getRefreshableView().addHeaderView(headView);
        }


        adapter = new AdapterGroup(activity);
        qkGroup.setAdapter(adapter);
        createGroupView = (LinearLayout) headView.findViewById(R.id.ll_create_group);
        createGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation is refused only when the first listed group belongs to the current
                // user; an empty list always opens the create screen.
                if(groups != null && groups.size()>0 && groups.get(0).getUser_id() == AppSession.getInstance().getCurrentUser().getId())
                {
                    ToastUtils.showToast(activity,"一个部落只能创建一个群组哦~");
                } else {
                    Intent intent = new Intent(activity,MyGroupCreate.class);
                    // The create screen receives the tribe id under the "tribeId" extra.
                    intent.putExtra("tribeId",activity.getForumId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the create screen reloads page 1 and shows a
        // newly made group.
        if (!"bar".equals(activity.getFrom())) TribeService.getTribeGroups(activity.getForumId(), 1, 10);
    }

    /**
     获取群组
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_GROUP")
    private void onJoin(String e, Object data) {
        LogMessage logMsg = (LogMessage) data;
        // Ends the pull indicator on every reply before any check, so a failed request does not
        // leave it spinning.
        qkGroup.onRefreshComplete();
        // A transport failure toasts the message's category; a result other than "RESULT_OK"
        // toasts the result string itself.
        if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL"))
            ToastUtils.showToast(activity, logMsg.getCategory());
        else {
            Result<Page<Group>> result = (Result<Page<Group>>) logMsg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
                ToastUtils.showToast(activity, result.getResult());
            else {
                Page<Group> page = result.getValue();
                if ((page != null) && (page.getData() != null)) {
                    // Page 1 replaces the list and any other page is appended; for example, page 2
                    // of ten groups grows the list from 10 to 20 items.
                    if (page.getPage_index() == 1) {
                        groups.clear();
                        groups.addAll(page.getData());
                        adapter.refreshData(groups);
                    }else {
                        groups.addAll(page.getData());
                        adapter.refreshData(groups);
                    }
                }
                // Counters are stored whenever a page is present, even if its data list is null.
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
        TribeService.getTribeGroups(activity.getForumId(), 1, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While the last stored page is below the total, the next page is requested with the same
        // page size of ten; otherwise the pull just completes.
        if (pageIndex < pageTotal) TribeService.getTribeGroups(activity.getForumId(), pageIndex + 1, 10);
        else qkGroup.onRefreshComplete();
    }
}
