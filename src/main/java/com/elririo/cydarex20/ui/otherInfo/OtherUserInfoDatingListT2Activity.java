/*
 * Lists another user's dating entries, with pull-down to reload and pull-up to page; the user id
 * comes from the intent's "userId" extra. initView sets up a MyDatingYaoyueAdapter and a row click
 * handler, then asks for page 1 with an empty state string. Replies come back as
 * MineService.EVT_GET_OTHER_DATING_LIST in onGetMineDating. loadingNextPage, set by the last pull
 * gesture, decides whether a reply replaces datings or is appended to it. The stored page's next
 * index and next state drive the following request. Tapping a row records a "date" entry and opens
 * that dating.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.mine.mydating.MyDatingYaoyueAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class OtherUserInfoDatingListT2Activity extends BaseActivity implements
        OnRefreshListener2<ListView> {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.lv_my_dating)
    private QKListView lv_my_dating;//我的约单列表
    MyDatingYaoyueAdapter adapter;//自定义的约单的adapter
    int userId;
    /**
     * Set before any reply so that onPullUpToRefresh can read its fields even if no page has
     * arrived yet.
     */
    Page<Dating> page=new Page<Dating>();
    List<Dating> datings=new ArrayList<Dating>();
    /**
     * False by default, so the reply to the initial request clears the list before adding rows.
     */
    private boolean loadingNextPage;
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_other_dating_listt2);
    }

    @Override
    protected void initView() {
        tvTitle.setText("Ta的约会");
        userId=getIntent().getIntExtra("userId", 0);
        adapter=new MyDatingYaoyueAdapter(OtherUserInfoDatingListT2Activity.this);
        lv_my_dating.setAdapter(adapter);
        lv_my_dating.setupPullToRefresh(this, Mode.BOTH, this);
        lv_my_dating.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                L.i("========================>position:"+position);
                // Rows are looked up in datings, the list last handed to the adapter; a null entry
                // opens nothing.
                if(datings.get(position)!=null){
                // The dating id is stored as its decimal string, so id 42 is recorded as "42" next
                // to the "date" and "home" labels.
                QKApplication.getInstance().contactStore.record(
                        "date",
                        Long.toString(datings.get(
                                position).getId()),
                        "home");
                AppNavigator.openDating(datings.get(
                        position).getId(),
                        OtherUserInfoDatingListT2Activity.this);
                }
            }
        });
        MineApi.loadOtherDating(userId, 1, "");
    }

    /**
     * 返回我的约单列表
     */
    @ReceiveEvents(name = "MineService.EVT_GET_OTHER_DATING_LIST")
    private void onGetMineDating(String user,Object data){
        LogMessage logMessage = (LogMessage) data;
        if (logMessage.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
               ToastUtils.showToast(this, logMessage.getCategory());
        } else {
        Result response = (Result) logMessage.getData();
        String userResult = response.getResult();
        if (!"RESULT_OK".equals(userResult)) {
            ToastUtils.showToast(this,
                    ApiConfig.getResultMessage(userResult));
        } else {
            // A null value is only logged, and the list and the stored page stay as they were.
            if(response.getValue()==null){
                L.i("result.getValue() == null");
            }else{
             page=(Page<Dating>) response.getValue();
             // A first-page response replaces the whole list; responses to pull-up append.
             if(!loadingNextPage){
                 datings.clear();
             }
             // page.getData() must be non-null here, because addAll throws on a null collection.
             datings.addAll(page.getData());
             adapter.refreshData(datings);
            }
        }
        }
    }
    
    
    @Override
    protected void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadingNextPage=false;
        MineApi.loadOtherDating(userId, 1, "");
    }
    

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
       // A next index of 0 means there are no more pages, and no request is sent; otherwise, for
       // example, index 3 with state s asks for page 3 with s.
       if(page.getNext_page_index()!=0){
           loadingNextPage=true;
           MineApi.loadOtherDating(userId, page.getNext_page_index(), page.getNext_page_state());
       }
    }

}
