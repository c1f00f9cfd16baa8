/*
 * Lists the groups of a user whose id comes from the "userId" extra, using one unpaged request to
 * GroupApi.listUserGroups. The reply arrives as GroupService.EVT_GROUP_LIST in onMyGroupList,
 * which stops the pull indicator and then either shows an error toast or hands the group list to a
 * GroupListAdapter. Pull-down repeats the same request.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.tabfive.myinfo.GroupListAdapter;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class OtherUserInfoGroupActivity extends BaseActivity implements OnRefreshListener2<ListView> {

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click=true,id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.lv_my_group)
    private QKListView lvMy_group;
    int userId;
    public GroupListAdapter adapter;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_mine_group);
    }

    @Override
    protected void initView() {
        userId=getIntent().getIntExtra("userId", 0);
        tvTitle.setText("群组");
        lvMy_group.setupPullToRefresh(this, Mode.BOTH, this);
        adapter=new GroupListAdapter(this);
        lvMy_group.setAdapter(adapter);
       // The whole list is loaded at once; no page index is sent.
       GroupApi.listUserGroups(userId);
    }
    
    @ReceiveEvents(name="GroupService.EVT_GROUP_LIST")
    private void onMyGroupList(String type,Object data){
        LogMessage logMessage=(LogMessage)data;
        // Called before any branch, so the pull indicator stops for a failure, an error result and
        // a success alike.
        lvMy_group.onRefreshComplete();
        if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
            ToastUtils.showToast(OtherUserInfoGroupActivity.this, logMessage.getCategory());
        }else{
            Result result=(Result)logMessage.getData();
            if(!"RESULT_OK".equals(result.getResult())){
                ToastUtils.showToast(OtherUserInfoGroupActivity.this, logMessage.getMessage());
            }else{
                // The value is cast to a raw List and passed on as it is; a null value is only
                // logged, and the previous rows stay.
                List groups=(List)result.getValue();
                if(groups==null){
                    L.d("groups == null");
                }else{
                    adapter.refreshData(groups);
                }
            }
        }
    }

    @Override
    public void onHandleClick(View view) {
      if(view==btnBack){
          close();
      }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the full list; pull-up only ends the refresh because there are no
        // further pages.
        GroupApi.listUserGroups(userId);
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        lvMy_group.onRefreshComplete();
    }

}
