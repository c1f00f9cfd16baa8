/*
 * A group settings screen. It reads the group id and whether the user is the owner from the
 * intent, hides the rows that do not fit that role, and requests the group with its members. When
 * the reply arrives, the group is stored and fillData sets the notification switch and the
 * join-approval label. Flipping the switch adds or removes the group's chat id in a shared static
 * list and in chatStore, then sends the whole list to the chat SDK on a background thread. Clicks
 * open the owner transfer screen, popups, or a confirm dialog whose doSure dismisses or leaves the
 * group, deletes the local conversation and closes.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.SlipSwitch2;
import com.elririo.cydarex20.custom.SwitchListener;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 描述：群设置
 */
public class GroupSettingActivity extends BaseActivity implements GroupTipDialog.LogoutListener {

    @InjectView(id = R.id.ll_item_1, click = true)//群主管理权限转让
    private LinearLayout llItem_1;
    @InjectView(id = R.id.ll_item_2, click = true)//入群审核
    private LinearLayout llItem_2;
    @InjectView(id = R.id.ll_item_3, click = true)
    private LinearLayout llItem_3;
    @InjectView(id = R.id.ll_item_4, click = true)//清空聊天记录
    private LinearLayout llItem_4;
    @InjectView(id = R.id.ll_item_5, click = true)//投诉举报
    private LinearLayout llItem_5;
    @InjectView(id = R.id.tv_sub, click = true)//解散或退出该群
    private TextView tvSub;
    @InjectView(id = R.id.tv_apply, click = true)//加群申请设置
    private TextView tvApply;
    @InjectView(id = R.id.ss2_of, click = false)//开启、关闭消息通知
    SlipSwitch2 ss2Of;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    /**
     * Taken from the "id" extra, with 0 when it is absent. It is used for every server request and
     * popup on this screen.
     */
    long groupId;
    GroupApplySettingPupwindow applySettingPopup;
    boolean isNotifyEnabled;
    boolean isMaster;
    /**
     * Stays null until the first successful group-with-members reply. The switch listener,
     * clear-history, leave/dismiss and doSure all depend on it.
     */
    Group group;
    private GroupTipDialog tipDialog;
    CommonJuBaoPopwindow reportPopup;

    @Override
    public void onPreInject() {
        this.setContentView(R.layout.activity_group_setting);
    }

    @Override
    protected void initView() {
        tvTitle.setText("群组设置");
        // The role comes only from the "mast" extra and does not change for the life of the
        // screen. A cached tip dialog therefore always keeps its matching text.
        groupId = getIntent().getLongExtra("id", 0);
        isMaster = getIntent().getBooleanExtra("mast", false);
        // Members lose the transfer and approval rows and see the leave text. Owners lose row 3
        // and see the dismiss text.
        if (!isMaster) {
            llItem_1.setVisibility(View.GONE);
            llItem_2.setVisibility(View.GONE);
            tvSub.setText("退出该群");
        } else {
            llItem_3.setVisibility(View.GONE);
            tvSub.setText("解散该群");
        }
        // The switch shows off until the group loads. fillData then sets it from chatStore.
        ss2Of.setSwitchState(false);
        ss2Of.setOnSwitchListener(new MyOnSwitchListener(this));
        GroupApi.getGroupWithMembers(groupId);
        L.d("=====================>      GroupChatNotifyContent.group_list " + GroupChatNotifyContent.group_list);
    }

    @ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY_STATE")
    private void onGetState(String eventName, Object data) {
        // When the apply-state event fires, the group is fetched again so fillData updates the
        // apply label.
        GroupApi.getGroupWithMembers(groupId);
    }

    @ReceiveEvents(name = "GroupService.EVT_GROUP_GET_WITH_MEMBER")
    private void onGetMember(String eventName, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                // An OK result with no value is shown as a missing or dissolved group. The method
                // returns early, so any group loaded before is kept.
                if (result.getValue() == null) {
                    L.d("result.getValue() == null");
                    ToastUtils.showToast(this, "群不存在或者已解散");
                    return;
                }
                group = (Group) result.getValue();
                fillData();
            }
        }
    }


    public void fillData() {
        // The notification state is derived from whether chatStore holds the group's chat id. It
        // is not read back from the chat SDK.
        isNotifyEnabled = QKApplication.chatStore.contains(group.getIm_id());
        ss2Of.setSwitchState(isNotifyEnabled);
        if (group.isNotApply()) {
            // 免申请加入
            tvApply.setText("加群免申请");
        } else {
            // 加入需要申请
            tvApply.setText("加群需要申请");
        }
    }

    static class MyOnSwitchListener implements SwitchListener {

        final GroupSettingActivity activity;

        MyOnSwitchListener(GroupSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSwitched(View view, boolean isSwitchOn) {
            // Switch flips before the group has loaded are ignored and leave both lists unchanged.
            if (activity.group == null) {
                return;
            }

            if (view == activity.ss2Of) {
                if (isSwitchOn) {
                    // The static list and chatStore are updated together so fillData on a later
                    // visit reads the same state.
                    GroupChatNotifyContent.group_list.add(activity.group.getIm_id());
                    QKApplication.chatStore.add(activity.group.getIm_id());
                    // The full list, not just this group, is passed to the chat SDK off the UI
                    // thread. Failures there are only logged, so the toast appears either way.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        public void run() {
                            try {
                                L.d("=======================>group_list:" + GroupChatNotifyContent.group_list);
                                EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(GroupChatNotifyContent.group_list);
                            } catch (Exception e) {
                                L.d(e);
                            }
                        }
                    });
                    ToastUtils.showToast(activity, "开启");
                } else {
                    GroupChatNotifyContent.group_list.remove(activity.group.getIm_id());
                    QKApplication.chatStore.remove(activity.group.getIm_id());
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        public void run() {
                            try {
                                L.d("=======================>group_list:" + GroupChatNotifyContent.group_list);
                                EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(GroupChatNotifyContent.group_list);
                            } catch (Exception e) {
                                L.d(e);
                            }
                        }
                    });
                    ToastUtils.showToast(activity, "关闭");
                }
            }

        }
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == llItem_1) {//群主管理权限转让
            Intent intent = new Intent(this, GroupMasterEditActivity.class);
            intent.putExtra("id", groupId);
            startActivity(intent);
        } else if (v == llItem_2) {//入群审核
            // The popup is created once and reused. fillData reloads it with the group id before
            // each display.
            if (applySettingPopup == null) {
                applySettingPopup = new GroupApplySettingPupwindow(this);
            }
            applySettingPopup.fillData(groupId);
            applySettingPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        } else if (v == llItem_3) {
        } else if (v == llItem_4) {//清空聊天记录
            // Does nothing until the group has loaded, because the conversation is keyed by the
            // group's chat id.
            if (group != null) {
                EMChatManager.getInstance().clearConversation(group.getIm_id());//清除聊天记录
                ToastUtils.showToast(this, "消息已清空");
            }
        } else if (v == llItem_5) {//投诉举报
            if (reportPopup == null) {
                reportPopup = new CommonJuBaoPopwindow(this);
            }
            reportPopup.fillData(0, groupId, 4);
            reportPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        } else if (v == tvSub) {//解散或退出该群
            if (group != null) {
                // The dialog is built once, with text chosen by role, and shown only after the
                // group has loaded. This is what lets doSure use group.
                if (tipDialog == null) {
                    String content = "";
                    if (isMaster) {
                        content = "确定要解散该群？";
                    } else {
                        content = "确定要退出该群？";
                    }
                    tipDialog = new GroupTipDialog(this, this, content);
                }
                tipDialog.show();
            }
        }
    }

    @Override
    public void doSure() {
        // The owner dismisses the whole group; others leave with the current user's id. The local
        // conversation is then deleted and the screen closes without waiting for the server reply.
        if (isMaster) {
            GroupApi.dismissGroup(group.getId());
        } else {
            GroupApi.leaveGroup(AppSession.getInstance().getCurrentUser().getId(), group.getId());
        }
        EMChatManager.getInstance().deleteConversation(group.getIm_id());//删除该会话
        close();
    }
}
