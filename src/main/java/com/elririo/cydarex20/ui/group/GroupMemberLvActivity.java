/*
 * Lists the members of the group held in AppSession and toggles a removal mode in the adapter.
 * initView reads the group id from the session and fetches members on a background thread.
 * onGetGroupMember then updates the session's member count and refreshes the list. The remove and
 * complete title buttons swap visibility so that one shows at a time, and they turn the adapter's
 * remove buttons on or off.
 */
package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.GroupMember;
import com.elririo.cydarex20.bean.social.GroupMemberList;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GroupMemberLvActivity extends BaseActivity {
    //title
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    @InjectView(id = R.id.tv_remove_group, click = true)
    private TextView tvRemoveGroup;

    @InjectView(id = R.id.tv_complete, click = true)
    private TextView tvComplete;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.lv_group_member)
    private ListView lvGroupMember;

    private GroupMemberLvAdatper adatper;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_group_member_lv);
    }

    @Override
    protected void initView() {
        adatper = new GroupMemberLvAdatper(this);
        lvGroupMember.setAdapter(adatper);

        // The group id comes from the session rather than an Intent, so AppSession.getGroup() must
        // already be set, as it is when this screen is opened from GroupManageActivity.
        groupId = AppSession.getInstance().getGroup().getId();
        getGroupMember();
    }


    long groupId;
    private void getGroupMember() {
        loadingDialog.showMessage(R.string.loading);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SocialBusiness.getGroupMember(groupId);
            }
        });
    }


    @ReceiveEvents(name = "SocialBusiness.EVT_GETGROUP_MEMBER")
    private void onGetGroupMember(String evtName, Object threadData) {
        // Closes the loading dialog from getGroupMember before either branch shows its result.
        loadingDialog.dismiss();
        LogMessage resEvt = (LogMessage) threadData;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            GroupMemberList result = (GroupMemberList) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                List<GroupMember> data = result.getValue();
                // A null or empty list leaves both the stored member count and the adapter
                // untouched.
                if (data != null && !data.isEmpty()) {

                    //更新群成员人数
                    AppSession.getInstance().getGroup().setMemberNum(data.size());
                    adatper.refreshData(data);
                }
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.tv_remove_group:
                //开启删除群成员模式
                adatper.setShowRemoveBtn(true);
                tvRemoveGroup.setVisibility(View.GONE);
                tvComplete.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_complete:
                //恢复模式
                adatper.setShowRemoveBtn(false);
                tvRemoveGroup.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.GONE);
                break;
        }
    }
}
