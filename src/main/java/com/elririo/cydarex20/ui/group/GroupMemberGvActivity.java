/*
 * Shows, in a grid, the members of the group whose id arrives in the groupId Intent extra, using
 * the same adapter class as the list screen. initView wires the adapter and starts a background
 * fetch. onGetGroupMember appends the response to data and hands it to the adapter. Tapping an
 * item opens that member's profile.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.GroupMember;
import com.elririo.cydarex20.bean.social.GroupMemberList;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GroupMemberGvActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //title
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitleRight;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.gv_group_member)
    private GridView gvGroupMember;

    private GroupMemberLvAdatper adatper;
    /**
     * Backing list for the adapter and for onItemClick, so a grid position indexes directly into
     * it.
     */
    private List<GroupMember> data = new ArrayList<GroupMember>();

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_group_member_gv);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.group_member));
        adatper = new GroupMemberLvAdatper(this);
        gvGroupMember.setAdapter(adatper);
        gvGroupMember.setOnItemClickListener(this);


        // A missing extra gives 0, and that id is still requested.
        groupId = getIntent().getLongExtra("groupId", 0);
        getGroupMember();
    }

    /**
     * groupId must be set before getGroupMember runs, which initView ensures by assigning it
     * first.
     */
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
        // Closes the dialog opened in getGroupMember, whether the request succeeded or not.
        loadingDialog.dismiss();
        LogMessage resEvt = (LogMessage) threadData;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            GroupMemberList result = (GroupMemberList) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                if (result.getValue() != null) {
                    // Members are appended rather than replaced; this screen makes one fetch, from
                    // initView.
                    data.addAll(result.getValue());
                }

                // refreshData runs even when the value is null, so the adapter is refreshed with
                // the current list either way.
                adatper.refreshData(data);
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
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // data holds the same elements in the same order as the adapter, which is why position
        // alone picks the member.
        GroupMember groupMember = data.get(position);
        Intent intent = new Intent(this, OthersInfoActivity.class);
        intent.putExtra("userId", groupMember.getUserId());
        startActivity(intent);
    }
}
