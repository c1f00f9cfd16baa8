package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.view.View;
import android.widget.AdapterView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.ToastUtils;

/**
 * Row taps. Only an ordinary member (userType 0) acts: it sends an admin application as a chat
 * message to the creator.
 */
class TribeInfoMemberActivity$2 implements android.widget.AdapterView.OnItemClickListener {
    final TribeInfoMemberActivity activity;

    TribeInfoMemberActivity$2(TribeInfoMemberActivity tribeinfomemberactivity) {
        activity = tribeinfomemberactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // 普通成员点击申请项时向创建者发送管理员申请
        if (activity.userType == 0)
            if (activity.adminCount > 0) {
                // The application row sits at adminCount + 2 when admins exist, and at position 1
                // otherwise.
                if (i == activity.adminCount + 2) {
                    if (activity.user != null) {
                        ChatMessageSender.sendTextMessage(activity.user, (new StringBuilder()).append(AppSession.getInstance().getCurrentUser().getAlias()).append("\u7533\u8BF7\u6210\u4E3A\u90E8\u843D\u7BA1\u7406\u5458").toString());
                        ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u6210\u529F");
                    } else {
                        // With no creator known there is no recipient, so only the failure toast
                        // is shown.
                        ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u5931\u8D25");
                    }
                }
            } else if (i == 1)
                if (activity.user != null) {
                    ChatMessageSender.sendTextMessage(activity.user, (new StringBuilder()).append(AppSession.getInstance().getCurrentUser().getAlias()).append("\u7533\u8BF7\u6210\u4E3A\u90E8\u843D\u7BA1\u7406\u5458").toString());
                    ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u6210\u529F");
                } else {
                    ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u5931\u8D25");
                }
    }
}
