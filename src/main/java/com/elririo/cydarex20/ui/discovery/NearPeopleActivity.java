/*
 * Shows the list of nearby people. initView binds a NearPeopleLvAdapter in "near" mode and starts
 * a background fetch through DiscoveryBusiness. Its outcome arrives as an event, which
 * onGetNearPeople turns into list rows, an empty-list message or a fail state on the LoadingUI.
 * The same fetch runs again from the loading view's retry callback and after a login result. The
 * adapter reports follow taps by a logged-out user back through onGoLogin, which opens login;
 * returning with result code 272 while logged in reloads the list.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 附近的人Activity
 */
public class NearPeopleActivity extends BaseActivity implements
        LoadingUI.OnLoadingRefresh, NearPeopleLvAdapter.OnLoginListener {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.lv_people)
    private ListView lvPeople;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    private NearPeopleLvAdapter adapter;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_near_people);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.near_people));
        loadingUI.setOnLoadingRefresh(this);
        // The activity is passed both as the Context and as the OnLoginListener; "near" mode makes
        // each row show its distance followed by its tags.
        adapter = new NearPeopleLvAdapter(this, "near", this);
        lvPeople.setAdapter(adapter);
        getNearPeople();
    }

    // 请求附近的人数据
    private void getNearPeople() {
        // The network call runs off the UI thread and returns nothing here; its result comes back
        // only through the event handled by onGetNearPeople.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DiscoveryBusiness.getNearPeople();
            }
        });
    }

    // 获取附近人的完毕
    @ReceiveEvents(name = "CommonBusiness.EVT_GET_NEAR_PEOPLE")
    private void onGetNearPeople(String eventName, Object data) {
        CydarexEvent event = (CydarexEvent) data;
        String result;
        Result<List<NearPeople>> result2;
        // Transport failure is checked first, and getData is cast to a Result only otherwise, so
        // the cast relies on the status not being the failure value.
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, event.getMessage());
            loadingUI.loadingResult("fail");//网络异常...
        } else {
            result2 = (Result<List<NearPeople>>) event.getData();
            result = result2.getResult();
            if ("RESULT_OK".equals(result)) {
                // A null list and an empty list are treated alike: the loading view gets a text
                // message instead of "ok", and the adapter keeps whatever rows it already had.
                if (result2.getValue() == null || result2.getValue().isEmpty()) {
                    loadingUI.loadingResult("附近暂时没有趣客");
                } else {
                    adapter.refreshData(result2.getValue());
                    loadingUI.loadingResult("ok");
                }
            } else {
                // A non-OK result shows a toast and switches the loading view to its fail state.
                ToastUtils.show(this, ApiConfig.getResultMessage(result));
                loadingUI.loadingResult("fail");
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            close();
            break;
        }
    }

    @Override
    public void onRefreshTry() {
        getNearPeople();
    }

    @Override
    public void onGoLogin() {
        this.goLogin();
    }

    // 登录成功后重新加载数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the returning result code is 272 and the login check passes; the super
        // call runs in every case.
        if (resultCode == 272
                && LoginUtil.isLogin(this)) {
            getNearPeople();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
